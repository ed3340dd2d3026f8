/*
 * Turns a dialog button tap into a result code, then dismisses the dialog.
 */
package cn.zenrevik.erge.ui.view;

import android.view.View;

import cn.zenrevik.erge.R;

class UpdateClickListener implements View.OnClickListener {
    final UpdateDialog dialog;
    UpdateClickListener(UpdateDialog dialog){
        this.dialog = dialog;
    }
	@Override
	public void onClick(View v) {
		if(R.id.umeng_update_id_ok == v.getId()){
			dialog.resultCode[0] = 5;
		}else if(R.id.umeng_update_id_ignore == v.getId()){
			dialog.resultCode[0] = 7;
		}else if(dialog.checkedFlags[0]){
			dialog.resultCode[0] = 7;
		}
		dialog.dialog.dismiss();
	}
}
