/*
 * Static helpers that go through the App and MainActivity singletons: string lookup, sending the
 * user to a store listing with a browser download as fallback, and an installed-package test.
 * openMarket starts both of its intents from MainActivity.Instance, so that must be set.
 */
package cn.zenrevik.erge.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.MainActivity;

public class AppUtils {

    /**
     * Resolves through App's resources rather than an activity's.
     */
    public static String getString(int rId) {
        Resources res = App.getInstance().getResources();
        return res.getString(rId);
    }

    /**
     * 打开应用市场，失败时改用浏览器下载
     */
    public static void openMarket(String pkgName, String pageUrl) {
        // Any exception from starting the market intent, such as no handler for the market scheme,
        // falls through to the browser path; OPEN_MARKET is logged only when the start returned.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkgName));
            MainActivity.Instance.startActivity(intent);
            StatsHelper.trackEventLog(StatsHelper.OPEN_MARKET, pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            App.getInstance().showMessage("未找到合适的应用商店，使用浏览器下载");

            // A second failure is caught on its own, so the user still sees a message and
            // DOWNLOAD_LINK records ERROR instead of SUCCEED.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String url = "http://downloads.example/android/app.apk";
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                MainActivity.Instance.startActivity(intent);
                StatsHelper.trackEventLog(StatsHelper.DOWNLOAD_LINK, "SUCCEED");
            } catch (Exception e2) {
                e2.printStackTrace();
                App.getInstance().showMessage("使用浏览器下载失败");
                StatsHelper.trackEventLog(StatsHelper.DOWNLOAD_LINK, "ERROR");
            }
        }
    }

    /**
     * 判断是否已安装某软件
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without asking PackageManager; otherwise
        // NameNotFoundException means not installed.
        if (packageName != null && !"".equals(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

}
