/*
 * Static wrapper over MobclickAgent and the update and feedback agents: init stores the context
 * every later call uses, refreshes online config and starts an update check. Events go out as a
 * bare name, a name with one string label, or a name with a one-entry parameter map. Update
 * results return through UpdateCallback into handleUpdateResponse, which builds an UpdateDialog
 * and makes it a forced update that exits on Back when the online ForceUdpateVersionCode is
 * positive and at or above the installed versionCode.
 */
package cn.zenrevik.erge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.ui.view.UpdateDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.HashMap;

/**
 * 使用友盟记录统计数据.
 */
public class StatsHelper {

    /**
     * Set only by init; getOnlineConfig is the only method that checks it for null, falling back
     * to its default before init runs.
     */
    private static Context appContext;
    public static String EVENT_CLICK = "click";
    public static String EVENT_PAGE = "pageAccess";
    public static String EVENT_CLICK_MUSIC = "clickMusic";
    public static String EVENT_CLICK_MV = "clickMv";
    public static String EVENT_PLAY_MUSIC = "playMusic";
    public static String EVENT_PLAY_MV = "playMv";
    // 需要记录的异常状态
    public static String EVENT_DOWNLOAD = "downloadFailed";
    /**
     * Attribute key used by trackEventWithSource.
     */
    public static String PARA_TYPE_SRC = "类型";
    public static final String DOWNLOAD_LINK = "DownloadLink";
    public static final String EXIST_KWTINGSHU = "Exist_KwTingShu";
    public static final String OPEN_MARKET = "OpenMarket";

    public static final String EVENT_SEARCH = "search";
    public static final String EVENT_EMPTY = "empty";


    public static void init(Context context) {
        appContext = context;
        MobclickAgent.setDebugMode(false);
        MobclickAgent.updateOnlineConfig(appContext);
        initUpdate(appContext);
    }

    /**
     * 暂停统计，并只记录一次听书应用存在的事件
     */
    public static void trackExistingUser() {
        // Resumes session tracking; the Record_KwTingShu preference then lets EXIST_KWTINGSHU fire
        // at most once until that preference is cleared, and only while
        // MainActivity.Instance.isGuest is true.
        MobclickAgent.onResume(appContext);
        if (!PreferenceUtils.getBoolean("Record_KwTingShu", false) && MainActivity.Instance.isGuest) {
            trackEvent(EXIST_KWTINGSHU);
            PreferenceUtils.putBoolean("Record_KwTingShu", true);
        }
    }

    public static void onPause() {
        MobclickAgent.onPause(appContext);
    }

    public static void reportError(String error) {
        MobclickAgent.reportError(appContext, error);
    }

    public static void trackSearch(String keyword) {
        MobclickAgent.onEvent(appContext, EVENT_SEARCH, keyword);
    }


    /**
     * 记录事件
     */
    public static void trackEvent(String eventName) {
        System.out.println("*****UMeng Event: " + eventName);
        MobclickAgent.onEvent(appContext, eventName);
    }

    public static void trackEventLog(String event, String log) {
        System.out.println("*****UMeng Event: " + event + " - " + log);
        MobclickAgent.onEvent(appContext, event, log);
    }

    /**
     * Sends the source as the single PARA_TYPE_SRC attribute.
     */
    public static void trackEventWithSource(String event, String source) {
        HashMap<String, String> itemParams = new HashMap<String, String>();
        itemParams.put(PARA_TYPE_SRC, source);
        MobclickAgent.onEvent(appContext, event, itemParams);
    }


    public static void trackEventWithParam(String event, String paraName, String paraValue) {
        HashMap<String, String> itemParams = new HashMap<String, String>();
        itemParams.put(paraName, paraValue);
        MobclickAgent.onEvent(appContext, event, itemParams);
    }

    /**
     * 当文件下载完成时，更新到友盟服务器
     */
    public static void trackDownloadSuccess() {
        HashMap<String, String> itemParams = new HashMap<String, String>();
        itemParams.put("异常", "Success");
        MobclickAgent.onEvent(appContext, EVENT_DOWNLOAD, itemParams);
    }

    /**
     * 当文件下载出错时，将错误描述发送给友盟服务器
     */
    public static void trackDownloadError(String errorInfo, String url, String stackTrace) {
        // The URL suffix picks a label appended to the error text; other URLs add nothing.
        String type = "";
        // get file type
        if (url.endsWith("aac")) {
            type = "歌曲";
        }
        else if (url.endsWith("mp4")) {
            type = "mv";
        }
        else if (url.endsWith("lrc")) {
            type = "歌词";
        }

        HashMap<String, String> itemParams = new HashMap<String, String>();
        // Only text before the first colon is kept: "Timeout: read failed" with a URL ending in
        // mp4 records "Timeoutmv"; text with no colon is kept whole.
        String[] s = errorInfo.split(":");
        itemParams.put("异常", s[0] + type);
        MobclickAgent.onEvent(appContext, EVENT_DOWNLOAD, itemParams);
    }

    public static String getOnlineConfig(String name, String defaultValue) {
        String value = defaultValue;
        if (appContext != null) {
            String config = MobclickAgent.getConfigParams(appContext, name);
            // Blank or whitespace-only values count as unset, so callers always get either a
            // non-blank config value or their default.
            if (config != null && config.length() != 0 && !config.trim().equals("")) {
                value = config;
            }
        }
        return value;
    }

    public static void initUpdate(Context context) {
        try {
            // Auto popup is turned off so UpdateCallback decides what happens; any Throwable is
            // swallowed so init still completes.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UpdateCallback(context));
            UmengUpdateAgent.update(context);
        } catch (Throwable e) {
            // 更新检查失败时忽略
        }
    }


    static void handleUpdateResponse(Context context, UpdateResponse updateInfo) {
        if (!UmengUpdateAgent.isIgnore(context, updateInfo)) {
            File file = UmengUpdateAgent.downloadedFile(context, updateInfo);
            // A non-null file means the update package is already downloaded; the dialog gets both
            // the flag and the file.
            boolean isFileExist = file != null;

            final UpdateDialog dialog = new UpdateDialog(context, updateInfo, isFileExist,
                    file);

            String val = StatsHelper.getOnlineConfig("ForceUdpateVersionCode", "-1");
            // The default "-1" keeps forcing off, because the check below needs a positive value.
            int forceUpgradeVersionCode = Integer.parseInt(val);
            int currentVersionCode = -1;

            try {
                // ---获取当前版本号---
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                currentVersionCode = pi.versionCode;

                // With ForceUdpateVersionCode 12, an installed versionCode of 12 or lower is
                // forced and 13 is not.
                if (forceUpgradeVersionCode > 0 && currentVersionCode <= forceUpgradeVersionCode) {
                    // 强制更新：返回键直接退出应用
                    dialog.hideButtons(true);

                    // BackKeyListener casts this context to MainActivity, so a forced update needs
                    // that activity as its context.
                    dialog.setKeyListener(new BackKeyListener(context));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void syncFeedback() {
        // A new FeedbackAgent is built on each call from the stored context.
        FeedbackAgent agent = new FeedbackAgent(appContext);
        agent.sync();
    }
}
