package cn.zenrevik.erge.ui.view;

import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final UpdateDialog dialog;
    private final File file;
    private final UpdateResponse updateInfo;


    UpdateDismissListener(UpdateDialog dialog, File file, UpdateResponse updateInfo){
        this.dialog = dialog;
        this.file = file;
        this.updateInfo = updateInfo;

    }
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Code 7 ignores this version. Code 5 installs the file when one was given, or starts the
		// download otherwise. Code 6 does nothing.
		switch (dialog.resultCode[0]) {
		case 7:
			UmengUpdateAgent.ignoreUpdate(dialog.context, updateInfo);
			break;
		case 5:
			if(file == null){
				UmengUpdateAgent.startDownload(dialog.context, updateInfo);
			}else{
				UmengUpdateAgent.startInstall(dialog.context, file);
			}
			break;
		default:
			break;
		}
	}
}
