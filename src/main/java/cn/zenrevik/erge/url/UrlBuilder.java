/*
 * Builds the search and category request URLs. searchUrl percent-encodes the keyword with
 * Uri.encode, while categoryUrl appends category and sign as given.
 */
package cn.zenrevik.erge.url;

import android.net.Uri;

public class UrlBuilder {

    public static final String URL_SERVER_SEARCH = "http://service.example/service/search.php?act=q&q=";

    public static String categoryUrl(String category, String sign) {
        return "http://service.example/service/get.php?group=erge&act=cat&cid=" + category + "&sign=" + sign;
    }

    public static String searchUrl(String keyword) {
        return URL_SERVER_SEARCH + Uri.encode(keyword);
    }

}
