package cn.zenrevik.erge.utils;

import android.content.Context;

import com.umeng.update.p;

class UpdateCallback implements com.umeng.update.l {
    private final Context context;

    UpdateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(int status, p updateInfo) {
        // Only status 0 is passed on; every other status is ignored.
        switch (status) {
            case 0:
                StatsHelper.handleUpdateResponse(context, updateInfo);
                break;
            default:
                break;
        }

    }

}
