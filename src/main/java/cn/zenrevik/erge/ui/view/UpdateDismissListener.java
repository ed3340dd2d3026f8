package cn.zenrevik.erge.ui.view;

import android.content.DialogInterface;

import com.umeng.update.c_2;
import com.umeng.update.p;

import java.io.File;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final UpdateDialog dialog;
    private final File file;
    private final p updateInfo;


    UpdateDismissListener(UpdateDialog dialog, File file, p updateInfo){
        this.dialog = dialog;
        this.file = file;
        this.updateInfo = updateInfo;

    }
	@Override
	public void onDismiss(DialogInterface arg0) {
		// Code 7 passes updateInfo to c_2.c. Code 5 uses c_2.a when a file was given, or c_2.d
		// otherwise. Code 6 does nothing.
		switch (dialog.resultCode[0]) {
		case 7:
			c_2.c(dialog.context, updateInfo);
			break;
		case 5:
			if(file == null){
				c_2.d(dialog.context, updateInfo);
			}else{
				c_2.a(dialog.context, file);
			}
			break;
		default:
			break;
		}
	}
}
