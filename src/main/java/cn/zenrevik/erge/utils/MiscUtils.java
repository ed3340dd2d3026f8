/*
 * Two helpers: one hides the soft keyboard for a view, the other sorts any List in place through
 * an array copy.
 */
package cn.zenrevik.erge.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class MiscUtils {

    public static void hideKeyboard(FragmentActivity activity, View view) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏Android输入法窗口
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressWarnings({"UseOfObsoleteCollectionType", "unchecked"})
    public static void sortList(List list, Comparator comparator) {

        // 把list转换为一个数组
        Object arr[] = list.toArray(new Object[list.size()]);

        // 排序数组
        if (comparator != null) {
            Arrays.sort(arr, comparator);
        } else {
            // Without a comparator the elements must be Comparable, or Arrays.sort throws
            // ClassCastException.
            Arrays.sort(arr);
        }

        // 遍历list中的元素，用有序的值代替
        ListIterator it = list.listIterator();
        // Writing back through the iterator keeps the list's own type and size, but needs an
        // iterator that supports set.
        for (int i = 0, arrSize = arr.length; it.hasNext() && i < arrSize; i++) {
            it.next();
            it.set(arr[i]);
        }
    }


}
