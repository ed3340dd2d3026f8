/*
 * Dialog key listener that closes the whole activity on Back; onKey casts the stored context, so
 * it must be a MainActivity.
 */
package cn.zenrevik.erge.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.zenrevik.erge.MainActivity;

class BackKeyListener implements DialogInterface.OnKeyListener {
    private final Context context;

    BackKeyListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        // Returning true consumes Back; other keys return false so the dialog still handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainActivity activity = (MainActivity) context;
            activity.finish();
            result = true;
        }

        return result;
    }
}
