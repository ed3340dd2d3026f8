/*
 * Positive-button handler for the create-folder dialog: an empty name or one containing a space is
 * refused with a message, and the dialog's showing flag is set false so it stays open for another
 * try. A valid name hides the keyboard, lets the dialog close and asks FolderBrowserFragment to
 * create and select that folder.
 */
package cn.zenrevik.erge.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.utils.MiscUtils;

class ConfirmCreateFolderListener implements DialogInterface.OnClickListener
{

	final FolderBrowserFragment folderFragment;
	private final EditText nameInput;

	ConfirmCreateFolderListener(FolderBrowserFragment folderFragment,
			EditText nameInput)
	{
		this.folderFragment = folderFragment;
		this.nameInput = nameInput;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		String folderName = this.nameInput.getText().toString();
		if ((folderName != null) && (!(folderName.equals(""))))
		{
			if (folderName.contains(" "))
			{
				App.getInstance().showMessage("文件夹名称不能包含空格");
				folderFragment.setDialogShowing(dialog, false);
			}
			else
			{
				MiscUtils.hideKeyboard(
						this.folderFragment.getActivity(),
						this.nameInput);
				folderFragment.setDialogShowing(dialog, true);
				this.folderFragment.createFolder(folderName);
			}
		}
		else
		{
			App.getInstance().showMessage("请输入文件名称");
			folderFragment.setDialogShowing(dialog, false);

		}
	}
}
