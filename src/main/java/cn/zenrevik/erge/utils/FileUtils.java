/*
 * Byte-level file and stream helpers: the two readers buffer the whole input in memory 1 KB at a
 * time and decode it with the platform default charset, and writeFile creates missing parent
 * directories before writing. Errors are printed, not thrown, so callers get partial or empty text
 * or an unwritten file instead of an exception.
 */
package cn.zenrevik.erge.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static String ERGE_DEFAULT_BG = "erge.jpg";

    /**
     * Reads the whole file into memory and decodes it with the platform default charset. On
     * IOException the error is printed and whatever was read so far is returned; the file is
     * closed either way.
     */
    public static String readFile(File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            InputStream fis = new FileInputStream(file);
            try {
                while (true) {

                    // read returns -1 at end of stream; a count of 0 writes nothing and the loop
                    // reads again.
                    int ret = fis.read(buf, 0, buf.length);
                    if (ret < 0) {
                        break;
                    }
                    baos.write(buf, 0, ret);
                }
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(baos.toByteArray());
    }

    /**
     * Same loop as readFile; the stream is closed here once end of stream is reached, so callers
     * should not reuse it afterwards.
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (true) {

                int ret = is.read(buf, 0, buf.length);
                if (ret < 0) {
                    break;
                }
                baos.write(buf, 0, ret);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(baos.toByteArray());
    }

    public static void writeFile(String path, byte[] data) {
        final File file = new File(path);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        try {
            // createNewFile does nothing when the file exists; the FileOutputStream then truncates
            // it, so old content is replaced, not appended to.
            file.createNewFile();
            final FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(data);
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
