/*
 * Negative-button handler for the create-folder dialog: it hides the soft keyboard opened for the
 * name field and marks the dialog as showing, so the dialog's normal dismissal on this click goes
 * ahead.
 */
package cn.zenrevik.erge.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.zenrevik.erge.utils.MiscUtils;

class CancelCreateFolderListener implements DialogInterface.OnClickListener
{

	final FolderBrowserFragment folderFragment;
	private final EditText nameInput;

	CancelCreateFolderListener(FolderBrowserFragment folderFragment,
			EditText nameInput)
	{
		this.folderFragment = folderFragment;
		this.nameInput = nameInput;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		MiscUtils.hideKeyboard(this.folderFragment.getActivity(),
				this.nameInput);
		folderFragment.setDialogShowing(dialog, true);
	}
}
