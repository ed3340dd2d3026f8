/*
 * Process-wide switches held in mutable static fields readable from anywhere.
 */
package cn.zenrevik.erge.utils;

public class GlobalFlags {

    // 搜索结果是否已关闭
    public static boolean SEARCH_RESULT_CLOSED  = true;
    // 是否切换页面
    public static boolean IF_CHANGE_PAGE = false;

}
