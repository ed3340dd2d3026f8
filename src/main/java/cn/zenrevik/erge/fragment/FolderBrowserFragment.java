/*
 * Folder picker for the download location. It starts in the saved path from preferences, lists
 * subdirectories through DirectoryScanner, and lets the user enter a folder by tapping its row,
 * pick one with its radio button, go up to the parent, or create a folder through a dialog whose
 * listeners call back into setDialogShowing and createFolder. currentDir, savePath, folderChosen
 * and the folders list are shared state that these paths keep in step. Confirming stores savePath
 * under the savePath preference only when a folder is chosen and writable, then pops the fragment.
 */
package cn.zenrevik.erge.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.adapter.RadioListAdapter;
import cn.zenrevik.erge.cache.DirectoryScanner;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.entity.FileEntry;
import cn.zenrevik.erge.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FolderBrowserFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * External storage root, the default when no savePath preference exists.
	 */
	private static final String ROOT_DIR;

	static
	{
		ROOT_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}

	private RadioListAdapter folderAdapter;
	private List folders = new ArrayList();
	private TextView parentButton;
	private File currentDir;
	private TextView pathView;
	private TextView createFolderButton;
	private ListView folderList;
	/**
	 * Set when an entry matching savePath is found, a folder is created or a radio button is
	 * tapped; cleared only on entering a folder, and required by confirm.
	 */
	private boolean folderChosen = false;
	private String savePath;
	private File defaultDir = new File(PreferenceUtils.getString(
			"savePath", Environment.getExternalStorageDirectory()
					.getAbsolutePath()));
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * Rescans currentDir and checks the first entry whose canonical path equals savePath; position
	 * counts the entries before it, so a match on the third row scrolls the list to index 2. A
	 * miss leaves folderChosen as it was. The create button is only ever shown here; hiding it
	 * happens in onClick.
	 */
	private final void refreshFolders()
	{
		folders = DirectoryScanner.getInstance().listDirectories(
				currentDir);
		int position = 0;
		if ((folders != null) && (folders.size() != 0))
		{
			try
			{
				position = 0;
				Iterator iterator = this.folders.iterator();
				while (iterator.hasNext())
				{
					FileEntry folderEntry = (FileEntry) iterator.next();
					if (folderEntry.file.getCanonicalPath().equals(
							this.savePath))
					{
						folderEntry.checked = true;
						this.folderChosen = true;
						break;
					}
					++position;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		this.folderAdapter.setItems(this.folders);
		if (this.folderChosen)
		{
			this.folderList.setSelection(position);
		}
		else
		{
			this.folderList.setSelection(0);
		}
		if (currentDir.canWrite())
		{
			this.createFolderButton.setVisibility(View.VISIBLE);
		}
	}

	private void showCreateFolderDialog()
	{
		final EditText editText = new EditText(this.getActivity());
		editText.setText("新建文件夹");
		editText.setSelectAllOnFocus(true);
		editText.requestFocus();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		// Names are capped at 14 characters, and the default text is selected on focus so typing
		// replaces it.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
		builder.setTitle("新建文件夹").setIcon(R.drawable.folder)
				.setView(editText)
				.setNegativeButton("取消",
						new CancelCreateFolderListener(this, editText));
		builder.setPositiveButton("确定",
				new ConfirmCreateFolderListener(this, editText));
		builder.show();
	}

	/**
	 * Writes the private mShowing field declared in the dialog's superclass by reflection. The
	 * confirm listener passes false after a rejected name so the dialog's own dismiss, which
	 * checks this flag, does nothing; true lets the click close it. Any failure is only printed.
	 */
	void setDialogShowing(DialogInterface dialog ,boolean isShowing)
	{
		try
		{
			Field mShowing = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			mShowing.setAccessible(true);
			mShowing.set(dialog, isShowing);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called by the confirm listener with a non-empty name without spaces. It rescans, then
	 * compares names exactly: for folders a, b, c and the name b, b is checked, a message reports
	 * the clash and position becomes 1. Otherwise it makes the directory, rescans and checks the
	 * entry whose canonical path equals currentDir plus a slash plus the name. Either way savePath
	 * then points to that folder and its row is selected.
	 */
	void createFolder(String folderName)
	{
		try
		{
			refreshFolders();
			boolean isNameDuplicate = false;

			int position = 0;
			int refreshPosition = 0;
			Iterator iterator = this.folders.iterator();
			while (iterator.hasNext())
			{
				FileEntry folderEntry = (FileEntry) iterator.next();
				if (!folderEntry.name.equals(folderName))
				{
					// Also unchecks an entry the rescan checked for the old savePath, leaving at
					// most the named folder checked.
					folderEntry.checked = false;
				}
				else
				{
					folderEntry.checked = true;
					App.getInstance().showMessage("此文件夹已存在，命名失败");
					isNameDuplicate = true;
					position = refreshPosition;
				}
				refreshPosition++;
			}
			if (!isNameDuplicate)
			{
				File placeholder = new File(this.currentDir
						.getCanonicalFile()
						+ "/" + folderName);
				// Created before the refresh so the new entry appears in the listing and can be
				// checked. A folder that could not be made is reported, and the choice stays.
				placeholder.mkdirs();
				if (!placeholder.isDirectory())
				{
					App.getInstance().showMessage("新建文件夹失败");
					refreshFolders();
					return;
				}
				refreshFolders();
				int refreshPosition2 = 0;
				Iterator iterator2 = this.folders.iterator();
				while (iterator2.hasNext())
				{
					FileEntry folderEntry2 = (FileEntry) iterator2.next();
					if (!folderEntry2.file.getCanonicalPath().equals(
							this.currentDir.getCanonicalFile() + "/"
									+ folderName))
					{
						folderEntry2.checked = false;
					}
					else
					{
						folderEntry2.checked = true;

						position = refreshPosition2;
					}
					refreshPosition2++;
				}

			}
			this.folderAdapter.notifyDataSetChanged();
			this.savePath = this.currentDir.getCanonicalFile() + "/"
					+ folderName;
			this.pathView.setText(this.savePath);
			this.folderChosen = true;
			this.folderList.setSelection(position);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved aborts the rest, leaving savePath and the selection
			// unchanged.
			e.printStackTrace();
		}
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.folder_browser_layout,
				container, false);
		this.initViews(contentView);
		this.refreshFolders();
		return contentView;
	}

	public final void initViews(View contentView)
	{
		// currentDir and savePath come from the same preference with the same default, so browsing
		// opens inside the saved folder.
		this.currentDir = this.defaultDir;
		this.savePath = PreferenceUtils.getString("savePath",
				ROOT_DIR);
		contentView.findViewById(R.id.go_back).setOnClickListener(this);
		this.confirmButton = ((Button) contentView
				.findViewById(R.id.confirm_save));
		this.confirmButton.setOnClickListener(this);
		this.cancelButton = ((Button) contentView
				.findViewById(R.id.cancel_save));
		this.cancelButton.setOnClickListener(this);
		this.parentButton = ((TextView) contentView
				.findViewById(R.id.to_parent_button));
		this.parentButton.setOnClickListener(this);
		this.pathView = ((TextView) contentView
				.findViewById(R.id.text_current_dir));
		try
		{
			this.pathView.setText(this.currentDir.getCanonicalPath());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		this.createFolderButton = ((TextView) contentView
				.findViewById(R.id.create_folder_button));
		this.createFolderButton.setOnClickListener(this);
		this.folderList = ((ListView) contentView
				.findViewById(R.id.folder_list));
		// folderAdapter is created in onCreate, which must run before the view is built.
		this.folderList.setAdapter(this.folderAdapter);
		this.folderList.setOnItemClickListener(this);
		// This fragment is also the adapter's click listener; onClick's rb case expects the
		// clicked view's tag to be the row index.
		this.folderAdapter.setClickListener(this);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.folderAdapter = new RadioListAdapter(this.getActivity());
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.create_folder_button:
			showCreateFolderDialog();
			break;
		case R.id.to_parent_button:
			// Going up is skipped when currentDir has no parent; after moving, the parent button
			// is hidden at the top and the create button is hidden if the new folder is not
			// writable, after refreshFolders may have shown it.
			if (this.currentDir.getParentFile() != null)
			{
				try
				{
					this.currentDir = this.currentDir.getParentFile();
					this.pathView.setText(this.currentDir
							.getCanonicalPath());
					this.refreshFolders();
					if (this.currentDir.getParentFile() == null)
					{
						this.parentButton.setVisibility(View.GONE);
					}
					if (!this.currentDir.canWrite())
					{
						this.createFolderButton.setVisibility(View.GONE);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			break;
		case R.id.confirm_save:
			if (this.folderChosen)
			{

				// Write access is checked at confirm time, not when the folder was picked, and the
				// preference is written before StorageHelper.loadSavePath is called.
				if (new File(this.savePath).canWrite())
				{
					PreferenceUtils.putString("savePath",
							this.savePath);
					StorageHelper.loadSavePath();
					App.getInstance().showMessage("成功设置"+this.savePath+"为下载路径");
					FragmentNavigator.popFragment();
				}
				else
				{
					App.getInstance().showMessage("无法保存至此文件夹，请重设");
				}
			}
			else
			{
				App.getInstance().showMessage("请选择存放的文件夹");
			}
			break;
		case R.id.cancel_save:
		case R.id.go_back:
			FragmentNavigator.popFragment();
			break;
		case R.id.rb:
			// After the loop clears every entry the flag read next is always false, so the tapped
			// row always ends up checked and its path becomes savePath.
			int position = (Integer) view.getTag();
			Iterator iterator = this.folders.iterator();
			while (iterator.hasNext())
			{
				((FileEntry) iterator.next()).checked = false;
			}
			boolean isFolderChecked = ((FileEntry) this.folders.get(position)).checked;
			((FileEntry) this.folders.get(position)).checked = !isFolderChecked;
			try
			{
				this.savePath = ((FileEntry) this.folders.get(position)).file
						.getCanonicalPath();
				this.pathView.setText(this.savePath);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			this.folderAdapter.notifyDataSetChanged();
			this.folderChosen = true;
			break;
		}
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id)
	{
		// Only entries that FileEntry.isBrowsable accepts are entered; entering clears
		// folderChosen, so a folder must be picked or matched again by the rescan before
		// confirming, and the parent button is shown since a parent now exists.
		if (FileEntry
				.isBrowsable(((FileEntry) this.folders.get(position)).file))
		{
			this.folderChosen = false;
			this.currentDir = ((FileEntry) this.folders
					.get(position)).file;
			try
			{
				this.pathView.setText(this.currentDir.getCanonicalPath());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			this.parentButton.setVisibility(View.VISIBLE);
			this.refreshFolders();
		}
	}
}
