/*
 * Shows program items as numbered list rows with an optional pending badge; bindView holds all row
 * binding and is static, so code outside this adapter can fill rows the same way.
 */
package cn.zenrevik.erge.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.erge.R;
import cn.zenrevik.erge.entity.ProgramItem;

public class ProgramListAdapter extends BaseItemAdapter {
	
	public boolean showBadge = true;
	public ProgramListAdapter(Activity activity) {
		super(activity);
		
	}
	public static View bindView(Activity context,View convertView,int position,ProgramItem p,boolean showBadge){
		ProgramListHolder holder = null;
		if(convertView == null){
			convertView = context.getLayoutInflater().inflate(R.layout.item_program_list,null);
			holder = new ProgramListHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_label);
			holder.indexView = (TextView)convertView.findViewById(R.id.tv_index);
			holder.badgeView = (ImageView)convertView.findViewById(R.id.iv_pending);
			convertView.setTag(holder);	
		}else{
			holder = (ProgramListHolder)convertView.getTag(); 
		}
		holder.titleView.setText(p.songName);
		// Numbers are shown from 1, so position 0 displays "1".
		holder.indexView.setText(String.valueOf(position+1));
		// The badge shows only when badges are enabled and the item is pending; otherwise it is
		// hidden, which also clears a badge left on a recycled row.
		if(showBadge && p.pending){
			holder.badgeView.setVisibility(View.VISIBLE);
		}else{
			holder.badgeView.setVisibility(View.GONE);
		}		
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramItem p = (ProgramItem)getItem(position);
		return bindView(this.activity,convertView, position, p,this.showBadge);
	}

}
