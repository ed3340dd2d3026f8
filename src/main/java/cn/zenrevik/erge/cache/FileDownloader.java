/*
 * Downloads a program's audio or lyric file to a local path with resume support, and fetches
 * category or search JSON through a file cache. The caller sets the program and listener, then
 * calls downloadProgram or downloadLyric. Each of these resets the cancel and progress flags and
 * uses handleDownload to look for an existing local file. If none is found, it streams into a .tmp
 * file with downloadToFile, which renames the file once its size matches. cancel flips an
 * AtomicBoolean that the copy loop reads.
 */
package cn.zenrevik.erge.cache;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.erge.database.DownloadDao;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.url.UrlBuilder;
import cn.zenrevik.erge.utils.FileUtils;
import cn.zenrevik.erge.utils.HttpUtils;
import cn.zenrevik.erge.utils.StatsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloader {
	private ProgramItem program;
	private DownloadListener listener;
	/**
	 * Stays false until the first progress callback of a download, so that first percent is always
	 * sent.
	 */
	private AtomicBoolean progressReported = new AtomicBoolean();

	/**
	 * 请求分类或搜索数据。非搜索请求带上缓存中的sign；请求失败时返回原缓存内容，结果写回缓存文件。
	 */
	public static String fetchWithCache(String category, String sign) {
		String retStr = null;
		String url = null;
		InputStream is = null;
		String cache_path = Environment.getExternalStorageDirectory()
				+ "/kwErge/cache/" + category.hashCode();
		// For category "301" the sign argument goes to searchUrl and no cache is read, so retStr
		// stays null unless the request succeeds.
		if (category.equals("301")) { // 搜素
			url = UrlBuilder.searchUrl(sign);
		} else {

			File f = new File(cache_path);
			String signStr = "";

			if (f.exists()) {
				retStr = FileUtils.readFile(f);
				JSONObject json;
				try {
					json = new JSONObject(retStr);
					// If the cache is not valid JSON or has no "sign", an empty sign is sent, but
					// retStr still holds the raw cached text.
					signStr = json.getString("sign");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			url = UrlBuilder.categoryUrl(category, signStr);
		}
		HttpURLConnection connection = HttpUtils.openConnection(url);
		if (connection != null) {

			try {
				is = connection.getInputStream();
				String response = FileUtils.readStream(is);
				JSONObject responseJson = new JSONObject(response);
				int ret = responseJson.getInt("ret");
				// Only ret 200 replaces retStr; any other value keeps the old cache text, which is
				// then written back.
				if (ret == 200) {
					retStr = response;
				}
				// 请求失败时写回的是原缓存内容
				FileUtils.writeFile(cache_path, retStr.getBytes());

			} catch (Exception e) {
				// Any failure, including a bad response body, leaves retStr as it was before the
				// request.
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		// Returns the fresh response, else the old cache text, else null.
		return retStr;
	}

	/**
	 * 打开从file末尾继续下载的连接
	 */
	private HttpURLConnection openRangeConnection(File file, String url) {
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			// 关键值：设置连接，如果file中有值，代表已经下载了一部分文件，继续下载将投Range，实现断点续传。
			connection.addRequestProperty("Range", "bytes=" + file.length()
					+ "-");
			// Identity encoding keeps the content length equal to the raw bytes written, which the
			// size check in downloadToFile depends on.
			connection.addRequestProperty("Accept-Encoding", "identity");
			connection.connect();
			// 200 instead of 206: the server ignored the Range and sends the whole file, so the
			// partial file is dropped and the download starts over.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				file.delete();
			}
			return connection;
		} catch (MalformedURLException e) {
			StatsHelper.trackDownloadError(e.toString(), url, program.songName);
			e.printStackTrace();
		} catch (IOException e) {
			StatsHelper.trackDownloadError(e.toString(), url, program.songName);
			e.printStackTrace();
		}
		// Null tells downloadToFile to return false; the error tracking reads program.songName, so
		// a program must be set.
		return null;
	}

	/**
	 * 断点续传下载：先写入savePath.tmp，下载完整后重命名为savePath，成功返回true。
	 * 
	 * @param url
	 *            下载地址
	 * @param savePath
	 *            保存
	 * @param what
	 *            311 下载歌曲（回调进度并更新数据库），312 下载歌词（不回调错误）
	 */
	private boolean downloadToFile(String url, String savePath, int what) {
		final int HINT_LEN = 8192;

		File tmpFile = new File(savePath + ".tmp");
		File parentDir = tmpFile.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}
		HttpURLConnection connection = openRangeConnection(tmpFile, url);
		if (connection == null)
			return false;
		// Expected final size is the remaining length plus the bytes already on disk; for example,
		// 3000 on disk plus 7000 left gives 10000. With an unknown length (-1) and an empty file
		// the sum is -1, and no progress is reported.
		int downloadSize = (int) (connection.getContentLength() + tmpFile
				.length());
		// 建一个8k大小的byte用于写文件
		byte[] buffer = new byte[HINT_LEN];
		InputStream is = null;
		FileOutputStream fos = null;
		boolean errorFlag = false;

		try {
			is = connection.getInputStream();
			// Append mode puts resumed bytes after the existing ones; after a 200 reply the file
			// was deleted, so writing starts fresh.
			fos = new FileOutputStream(tmpFile, true);
			int len = is.read(buffer);
			// A cancel stops the loop between reads; the partial .tmp file is kept, the size check
			// fails, and the method returns false.
			while ((len != -1) && (!cancelled.get())) {
				fos.write(buffer, 0, len);
				len = is.read(buffer);

				/**
				 * 关键：计算当前进度
				 */
				if (what == 311) {

					if (downloadSize != -1 && null != listener) {
						// Percent of the expected size, computed in long; for example, 2500 of
						// 10000 bytes gives 25.
						int position = (int) (tmpFile.length() * 100 / downloadSize);
						if (!progressReported.get()) {
							// 第一次的进度总是立即回调
							progressReported.set(true);
							listener.onProgress(position);
						} else if (lastProgress != position) {
							listener.onProgress(position);
						}
						lastProgress = position;
					}
				}
			}
			// The rename happens only when the .tmp file reaches exactly the expected size;
			// otherwise it stays on disk for a later resume.
			if (downloadSize == tmpFile.length()) {
				File destFile = new File(savePath);
				if (destFile.exists()) {
					destFile.delete();
				}

				if (tmpFile.renameTo(destFile)) {
					if (what == 311) {
						// Storing the path in the database lets a later downloadProgram find the
						// file through findItem.
						program.savePath = savePath;
						DownloadDao.saveItem(program);// 更新数据库
						StatsHelper.trackDownloadSuccess();
					}
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			// IOException and NullPointerException are handled the same way: tracked, then onError
			// is called for song downloads only; lyric (312) failures stay silent.
			errorFlag = true;
			try {
				StatsHelper.trackDownloadError(e.toString(), url, program.songName);
				e.printStackTrace();
			} finally {
				if (errorFlag && listener != null) {
					if (what != 312) {
						listener.onError(url);
					}
				}
			}
			return false;
		} catch (NullPointerException e) {
			errorFlag = true;
			try {
				StatsHelper.trackDownloadError(e.toString(), url, program.songName);
				e.printStackTrace();
			} finally {
				if (errorFlag && listener != null) {
					if (what != 312) {
						listener.onError(url);
					}
				}
			}
			return false;
		} finally {
			// Streams are flushed and closed here even after an early return.
			try {
				// 关闭文件流。
				if (null != fos) {
					fos.flush();
					fos.close();
				}
				if (null != is) {
					is.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 判断文件是否是存在的
	 */
	public boolean fileExists(String filePath) {
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Set by cancel, possibly from another thread, and cleared at the start of each download.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * Last percent sent, so a repeated percent does not trigger another callback.
	 */
	private int lastProgress;

	/**
	 * 取消任务
	 */
	public void cancel() {
		cancelled.set(true);
	}

	/**
	 * 设置任务事件监听
	 */
	public void setListener(DownloadListener l) {
		listener = l;
	}

	/**
	 * 设置需要下载的任务
	 */
	public void setProgram(ProgramItem p) {
		program = p;
	}

	/**
	 * 下载逻辑：
	 * 如果"当前下载列表"里找到了这条记录，则查找地址否存在，如果存在，则直接使用；如果不存在，重新下载。
	 * 如果"当前下载列表"里没有找到记录，则说明真的没有下载过。再次下载并放入"当前下载列表"
	 */
	public boolean downloadProgram() {
		boolean hasprogress = false;
		if (program != null) {
			// Resetting the flags keeps an earlier cancel from stopping this new download.
			progressReported.set(false);
			cancelled.set(false);
			String urlPath = program.audioUrl; // 下载文件的url

			String localpath = StorageHelper.getLocalPath(urlPath);// 本地路基

			// An empty path is only logged; the download is still attempted.
			if(TextUtils.isEmpty(localpath)){
				StatsHelper.trackEventLog("empty", "url为空："+program.audioUrl);
			}
			// The path saved in the database is checked as well as the computed path, because the
			// computed path depends on CUSTOM_SAVE_PATH.
			ProgramItem existingDownloadItem = DownloadDao.findItem(program);
			String localPathNew = (existingDownloadItem != null) ? existingDownloadItem.savePath
					: null;

			// Short-circuit: downloadToFile runs only when no local file exists. handleDownload
			// only notifies, so low space or no network still lead to downloadToFile.
			hasprogress = handleDownload(program.audioUrl, localPathNew,
					localpath, 311)
					|| downloadToFile(program.audioUrl, localpath,
							311);

		}
		return hasprogress;
	}

	public boolean downloadLyric() {
		boolean hasLyric = false;
		if (program != null) {
			progressReported.set(false);
			cancelled.set(false);
			String urlPath = program.lyricUrl; // 下载文件的url
			// A missing lyric URL returns false without any listener callback.
			if (urlPath == null || urlPath.length() == 0) {
				Log.d("LyricPath", "歌词路径为空");
				return false;
			}
			String localpath = StorageHelper.getLocalPath(urlPath);
			// Lyrics have no database path, so only the computed path is checked.
			hasLyric = handleDownload(program.lyricUrl, null, localpath,
					312) || downloadToFile(
					program.lyricUrl, localpath, 312);
		}
		return hasLyric;
	}

	/**
	 * 本地文件已存在时返回true；否则检查空间和网络并通知监听
	 */
	private boolean handleDownload(String url, String localPathNew,
			String localpath, int what) {
		boolean hasProgram = false;
		// fileExists accepts null, so a missing database record simply falls back to the computed
		// path.
		if (fileExists(localPathNew) || fileExists(localpath)) {
			hasProgram = true;
		} else {
			// 检测网络 及 空间
			if (!StorageHelper.hasEnoughSpace()) {
				if (listener != null) {
					listener.onStorageFull();
				}
			} else {
				// Lyrics skip the network check and its error callback; low storage is reported
				// for both kinds.
				if (what != 312) {
					if (!StorageHelper.isNetworkAvailable()) {
						if (listener != null)
							listener.onError(url);
					}
				}
			}
		}

		return hasProgram;
	}
}
