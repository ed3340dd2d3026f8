/*
 * Shows resource items as rows with a label and an icon, reusing each recycled row's holder from
 * its tag.
 */
package cn.zenrevik.erge.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.erge.R;
import cn.zenrevik.erge.entity.ResourceItem;

public class ResourceItemAdapter extends BaseItemAdapter {

	public ResourceItemAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceItemHolder holder = null;
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.item_resource,null);
			holder = new ResourceItemHolder();
			holder.label = (TextView)convertView.findViewById(R.id.tv_label);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);	
		}else{
			holder = (ResourceItemHolder)convertView.getTag(); 
		}
		ResourceItem r = (ResourceItem)getItem(position);
		holder.label.setText(r.label);
		// r.icon is used as a drawable resource id and set as the icon view's background rather
		// than its image.
		holder.icon.setBackgroundResource(r.icon);
		return convertView;
	}

}
