/*
 * Shows the app-update prompt and turns the user's choice into an action once the dialog closes.
 * The constructor calls showDialog, which inflates the layout, wires the listeners in initViews,
 * fills the text from buildMessage and shows the dialog. The listeners share state with this
 * object through single-slot arrays: the checkbox listener writes the flag, the click listener
 * sets the code and dismisses, and the dismiss listener acts on that code.
 */
package cn.zenrevik.erge.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.zenrevik.erge.R;

import com.umeng.update.UpdateResponse;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateDialog {
	
	/**
	 * Slot 0 holds whether the ignore box is ticked; the checkbox listener writes it and the click
	 * listener reads it.
	 */
	final boolean checkedFlags[] = new boolean[1];
    // 关闭对话框时的选择：5 确定，7 忽略，6 未选择
    final int[] resultCode = {6};
    CompoundButton.OnCheckedChangeListener checkListener = new UpdateCheckedListener(this);
    View.OnClickListener clickListener = new UpdateClickListener(this);
    Context context;
    /**
     * Set in showDialog, so setKeyListener and hideButtons work once the constructor has returned.
     */
    Dialog dialog;
    
    private TextView infoText;
    private boolean isDownloaded;
    
	public UpdateDialog(Context context,UpdateResponse updateInfo, boolean isDownloaded, File file) {
    	this.context = context;
    	this.isDownloaded = isDownloaded;
        showDialog(updateInfo, file);
    }
    
    
    /**
     * Unparseable input comes back unchanged. Otherwise units step by 1024 with two decimals:
     * "500" gives 500B, "1536" gives 1.50K, "3145728" gives 3.00M.
     */
    public static String formatSize(String str_size) {
        long size;
        try {
            size = Long.valueOf(str_size);
        } catch (NumberFormatException e) {
            return str_size;
        }
        if (size < 1024) {
            return (int) size + "B";
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024 * 1024) {
            return df.format(size / 1024f) + "K";
        }

        if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024f / 1024f) + "M";
        }
        return df.format(size / 1024f / 1024f / 1024f) + "G";
    }
    
    private void initViews(View contentView){
    	NetworkInfo info = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState = info.getState();
        
        // The ignore checkbox panel is shown only when wifi is not connected and the update file is
        // not downloaded yet.
        boolean visible = (NetworkInfo.State.CONNECTED != wifiState && !isDownloaded); 
        contentView.findViewById(R.id.umeng_update_id_check_panel)
        	.setVisibility(visible?View.VISIBLE:View.GONE);
        
        // All four buttons share one click listener, which tells them apart by view id.
        contentView.findViewById(R.id.umeng_update_id_ok).setOnClickListener(clickListener);
        contentView.findViewById(R.id.umeng_update_id_cancel).setOnClickListener(clickListener);
        contentView.findViewById(R.id.umeng_update_id_ignore).setOnClickListener(clickListener);
        contentView.findViewById(R.id.umeng_update_id_close).setOnClickListener(clickListener);
        
        ((CheckBox) contentView.findViewById(R.id.umeng_update_id_check)).setOnCheckedChangeListener(checkListener);
        infoText = (TextView) contentView.findViewById(R.id.umeng_update_content);
    }
    
    
    /**
     * When isDownloaded is true (the update file is already there), the message has the version, the
     * prompt and the change log. Otherwise it has the version, the new file size, a patch size line only when
     * updateInfo.delta is true, and the change log.
     */
    public String buildMessage(UpdateResponse updateInfo, boolean isDownloaded) {
        String updateContent = "";
        String version =  context.getString(R.string.erge_UMVersion);
        String newFile = context.getString(R.string.erge_UMNewFile);
        String patchFile = context.getString(R.string.erge_UMPatchFile);
        String changeLog = context.getString(R.string.erge_UMUpdateContent);
        String forceMsg = context.getString(R.string.erge_umeng_update_force_prompt);
        	
        if(isDownloaded){
        	updateContent = String.format("%s %s\n" + "%s\n\n" + "%s\n%s\n", version, updateInfo.version, forceMsg, changeLog, updateInfo.updateLog);
        }else{
        	// patchMsg starts with a newline, so the patch size sits on its own line under the new
        	// file size; without delta nothing is added.
        	String patchMsg = updateInfo.delta ? "\n" + patchFile + " " + formatSize(updateInfo.size) : "";
        	updateContent = String.format("%s %s\n" + "%s %s%s\n" + "\n%s\n%s\n", version, updateInfo.version, newFile, formatSize(updateInfo.target_size), patchMsg, changeLog, updateInfo.updateLog);
        }
        return updateContent;
        
    }
    
    public void setKeyListener(DialogInterface.OnKeyListener listener){
    	dialog.setOnKeyListener(listener);
    }
    
    /**
     * Each call builds a new Dialog with a translucent, title-less theme and replaces the dialog
     * field.
     */
    public void showDialog(UpdateResponse updateInfo,  File file) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = LayoutInflater.from(context).inflate(R.layout.erge_umeng_update_dialog, null);
        
        // Must run before the text is set, because it looks up infoText.
        initViews(contentView);
        
        String updateInfoStr = buildMessage(updateInfo, isDownloaded);
    
       
        infoText.requestFocus();
        infoText.setText(updateInfoStr);
        
        
        // The dismiss listener gets the file and update info, and chooses install, download or
        // ignore from the result code.
        dialog.setOnDismissListener(new UpdateDismissListener(this, file, updateInfo));
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Works on the shown dialog; outside a quick update it leaves every button as it is.
     */
    public void hideButtons(boolean isQuickUpdate){
        if(isQuickUpdate){
            dialog.findViewById(R.id.umeng_update_id_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.umeng_update_id_check).setVisibility(View.GONE);
        }
    }

}
