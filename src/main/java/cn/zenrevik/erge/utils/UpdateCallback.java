/*
 * Update-check listener that passes status 0 results, with its stored context, to
 * StatsHelper.handleUpdateResponse and ignores every other status.
 */
package cn.zenrevik.erge.utils;

import android.content.Context;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateCallback implements UmengUpdateListener {
    private final Context context;

    UpdateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse updateInfo) {
        switch (status) {
            case 0:
                StatsHelper.handleUpdateResponse(context, updateInfo);
                break;
            default:
                break;
        }

    }

}
