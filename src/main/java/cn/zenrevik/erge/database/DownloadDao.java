/*
 * Keeps an in-memory copy of the saved download rows, split into a song list and a video list, and
 * writes each change to Table_download as well. The static initializer opens the writable database
 * and fills both lists through loadAll when the class is first used, so every other method relies
 * on both lists and the database already existing. Saved items carry type 18 for songs and 19 for
 * videos, and loadAll uses that type to decide which list a row joins.
 */
package cn.zenrevik.erge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.entity.ProgramItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao {

    /**
     * Raw lists of ProgramItem. The getters return these same objects, so callers see every change
     * that saveItem, removeItem and clearAll make.
     */
    private static List songList;
    private static List videoList;
    private static SQLiteDatabase database;

    static {
        if (database == null) {
            DatabaseHelper baseHelper = new DatabaseHelper(MainActivity.getInstance());
            DownloadDao.database = baseHelper.getWritableDatabase();
            // loadAll reads through the database field, so it has to run after the assignment
            // above.
            loadAll();
        }
    }

    public DownloadDao() {
    }

    public static List getSongList() {
        return songList;
    }

    public static List getVideoList() {
        return videoList;
    }

    /**
     * The list removal goes through ProgramItem.equals (rid, songId and songName), but the row
     * deletion matches rid alone. The result reflects only the table: true when at least one row
     * with that rid was deleted.
     */
    public static boolean removeItem(ProgramItem item) {
        if (songList.contains(item)) {
            songList.remove(item);
        } else if (videoList.contains(item)) {
            videoList.remove(item);
        }
        int delete = database.delete("Table_download", "Rid = " + item.rid, null);
        return delete > 0;
    }

    /**
     * A flag of 1 searches the song list and any other value searches the video list. Only rid is
     * compared.
     */
    public static boolean containsItem(ProgramItem item, int flag) {
        boolean contained = false;
        int length = 0;
        if (flag == 1) {
            length = songList.size();
            for (int i = 0; i < length; i++) {
                if (((ProgramItem) songList.get(i)).rid == item.rid) {
                    contained = true;
                    break;
                }
            }
            return contained;
        } else {
            length = videoList.size();
            for (int i = 0; i < length; i++) {
                if (((ProgramItem) videoList.get(i)).rid == item.rid) {
                    contained = true;
                    break;
                }
            }
            return contained;
        }
    }

    /**
     * Returns the cached instance with the same rid, checking songs before videos, or null when
     * neither list has it.
     */
    public static ProgramItem findItem(ProgramItem item) {
        int length = songList.size();
        for (int i = 0; i < length; i++) {
            if (((ProgramItem) songList.get(i)).rid == item.rid) {
                return ((ProgramItem) songList.get(i));
            }
        }
        length = videoList.size();
        for (int i = 0; i < length; i++) {
            if (((ProgramItem) videoList.get(i)).rid == item.rid) {
                return ((ProgramItem) videoList.get(i));
            }
        }
        return null;
    }

    public static void saveItem(ProgramItem item) {
        // Type 15 is stored as video type 19, and every other type as song type 18. loadAll reads
        // back only rows of type 18 or 19. A rid already in its list is not stored again.
        if (containsItem(item, item.type == 15 ? 2 : 1)) {
            return;
        }
        if (item.type == 14) {
            if (!containsItem(item, 1)) {
                item.type = 18;
                songList.add(item);
            }
        } else if (item.type == 15) {
            if (!containsItem(item, 2)) {
                item.type = 19;
                videoList.add(item);
            }
        } else {
            if (!containsItem(item, 1)) {
                item.type = 18;
                songList.add(item);
            }
        }
        // The caller's object is changed in place: its type is now 18 or 19, it gets the current
        // time, and this same object is the one held in the list.
        item.downloadedTime = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put("DownloadedTime", item.downloadedTime);
        contentValues.put("Rid", item.rid);
        contentValues.put("SongID", item.songId);
        contentValues.put("SongName", item.songName);
        contentValues.put("Type", item.type);
        contentValues.put("mFrom", item.from);
        contentValues.put("SavePath", item.savePath);
        contentValues.put("AudioFileURL", item.audioUrl);
        contentValues.put("ImageFileName", item.iconUrl);
        contentValues.put("BackgroundImage", item.backgroundUrl);
        contentValues.put("LyricFileName", item.lyricUrl);
        database.insert("Table_download", null, contentValues);
    }

    /**
     * Returns true only if the table had at least one row; the lists are cleared either way.
     */
    public static boolean clearAll() {
        int delete = database.delete("Table_download", null, null);
        songList.clear();
        videoList.clear();
        return delete > 0;
    }

    private static void loadAll() {
        songList = new ArrayList();
        videoList = new ArrayList();
        // Each name's position in this array is its cursor index below; for example, index 8 is
        // DownloadedTime, read with getLong(8).
        String s[] = new String[11];
        s[0] = "Rid";
        s[1] = "SongID";
        s[2] = "Type";
        s[3] = "SongName";
        s[4] = "ImageFileName";
        s[5] = "BackgroundImage";
        s[6] = "LyricFileName";
        s[7] = "AudioFileURL";
        s[8] = "DownloadedTime";
        s[9] = "SavePath";
        s[10] = "mFrom";
        Cursor query = database.query("Table_download", s, null, null, null, null, null);
        while (query.moveToNext()) {
            ProgramItem item = new ProgramItem();
            item.rid = query.getInt(0);
            item.songId = query.getInt(1);
            item.songName = query.getString(3);
            item.type = query.getInt(2);
            item.from = query.getString(10);
            item.savePath = query.getString(9);
            item.audioUrl = query.getString(7);
            item.iconUrl = query.getString(4);
            item.backgroundUrl = query.getString(5);
            item.lyricUrl = query.getString(6);
            item.downloadedTime = query.getLong(8);
            // Rows with a type other than 18 or 19 are read but kept in neither list.
            if (item.type == 18) {
                songList.add(item);
                continue;
            }
            if (item.type == 19) {
                videoList.add(item);
            }
        }
        query.close();
    }

}
