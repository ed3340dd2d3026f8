/*
 * Static helpers that swap fragments in the main activity's display container. While
 * isSaveInstanceState is true, both methods do nothing, so no transaction is started after the
 * activity has saved its state. showFragment puts each replacement on the back stack, and
 * popFragment removes only the newest entry. It returns true only when something was popped.
 */
package cn.zenrevik.erge.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;

public class FragmentNavigator {
    public static boolean isSaveInstanceState;
    public static void showFragment(BaseFragment fragment) {
        System.out.println("n====" + isSaveInstanceState);
        if (isSaveInstanceState) {
            return;
        }
        FragmentTransaction transaction = MainActivity.getInstance().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_display_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    public static boolean popFragment() {
        System.out.println("b====" + isSaveInstanceState);
        FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && !isSaveInstanceState) {
            int index = fm.getBackStackEntryCount() - 1;
            FragmentManager.BackStackEntry back = fm.getBackStackEntryAt(index);
            // With the top entry's id and the inclusive flag, exactly that one entry is popped.
            fm.popBackStack(back.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }
}
