/*
 * Copies the ignore checkbox state into the dialog's shared flag, which the click listener reads
 * on close.
 */
package cn.zenrevik.erge.ui.view;

import android.widget.CompoundButton;

class UpdateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UpdateDialog dialog;
    UpdateCheckedListener(UpdateDialog dialog){
        this.dialog = dialog;
    }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.dialog.checkedFlags[0] = isChecked;
	}
}
