/*
 * Fills a fragment's grid with program items, choosing a cell layout per item type and loading
 * each thumbnail through Universal Image Loader. A thumbnail touch passes through
 * GridItemTouchListener, which clicks the grid at that cell. In edit mode, cells of types 18 and
 * 19 show a delete button whose click removes the item from the list, deletes its saved media and
 * lyric files, removes it through DownloadDao, and then either shows the host's empty view or
 * redraws.
 */
package cn.zenrevik.erge.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.database.DownloadDao;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.fragment.ProgramGridFragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.List;

public class ProgramGridAdapter extends BaseAdapter implements OnClickListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ProgramGridFragment host;
	private DisplayImageOptions displayOptions;
	private List items;
	private boolean editable;
	/**
	 * Package-visible so GridItemTouchListener can call performItemClick on it; taken from the
	 * host once, at construction.
	 */
	GridView gridView ;

	public ProgramGridAdapter(ProgramGridFragment host) {
		this.host = host;
		this.gridView = host.getGridView();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.host.getActivity()));
		// The same placeholder shows while loading and on failure; images fade in over 1000 ms,
		// are downsampled by an integer factor, cached in memory and on disk, and decoded as
		// RGB_565 at two bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thumb_play_grid).showImageOnFail(
				R.drawable.thumb_play_grid).displayer(new FadeInBitmapDisplayer(1000))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// layout used for each program type
	private int getIconResource(int type) {
		// Any other type leaves the id at 0.
		int sourceId = 0;
		switch (type) {
		case 14:
			sourceId = R.layout.tab_program_fm;
			break;
		case 15:
			sourceId = R.layout.tab_program_song;
			break;
		case 18:
			sourceId = R.layout.tab_program_music;
			break;
		case 19:
			sourceId = R.layout.tab_program_vedio;
			break;
		}
		return sourceId;
	}

	public ProgramItem getProgramItem(int position) {
		return (ProgramItem) items.get(position);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void addItems(List list) {
		if (list == null || list.isEmpty())
			return;
		// With no list yet the given list object itself becomes the backing list; otherwise only
		// entries not already present by equals are appended, so items [a, b] plus [b, c] gives
		// [a, b, c] and one redraw, while all-duplicate input leaves the count unchanged and skips
		// the redraw.
		if (items == null || list.isEmpty()) {
			items = list;
			notifyDataSetChanged();
		} else {
			int count0 = items.size();
			for (Object o : list) {
				if (!items.contains(o)) {
					items.add(o);
				}
			}
			int count1 = items.size();
			if (count0 != count1)
				notifyDataSetChanged();
		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getProgramItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProgramItem item = getProgramItem(position);
		GridItemHolder holder = null;
		if (convertView == null) {
			holder = new GridItemHolder();
			convertView = View.inflate(host.getActivity(), getIconResource(item.type),
					null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_program_title);
			// Only types 18 and 19 have a delete button, so for other types the holder's
			// deleteButton stays null and is never touched.
			if (item.type == 19
					|| item.type == 18) {
				holder.deleteButton = (ImageButton) convertView
						.findViewById(R.id.imgbtn_delete);
			}
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}

		imageLoader.displayImage(item.iconUrl, holder.thumbnail, displayOptions);
		if (item.type == 19
				|| item.type == 18) {
			if (editable) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
			// The tag carries the item, so onClick can find what to remove from the clicked button
			// alone.
			holder.deleteButton.setOnClickListener(this);
			holder.deleteButton.setTag(getProgramItem(position));
		}

		holder.titleView.setText(getProgramItem(position).songName);
		// A new listener on each bind keeps the stored position in step with the item this
		// recycled cell now shows.
		holder.thumbnail.setOnTouchListener(new GridItemTouchListener(this,position,convertView));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (items != null) {
			// v is a delete button, whose tag was set in getView.
			ProgramItem p = (ProgramItem) v.getTag();
			items.remove(p);
			
			String path = p.savePath;
			if (path != null) {
				File media = new File(path);
				if (media.exists()) {
					boolean success = media.delete();
					Log.d("ItemGridViewAdapter",
							"delete media:" + p.songName + success);
				}
			}
			
			if(p.type != 15){
				// The lyric's local path is derived from its URL; a null path skips deletion.
				String lyricPath = StorageHelper.getLocalPath(p.lyricUrl);
					if (lyricPath != null) {
						File lrc = new File(lyricPath);
						if(lrc.exists()){
							boolean success = lrc.delete();
							Log.d("ItemGridViewAdapter",
									"delete lyric:" + p.songName + " " + success);
						}
					
					}
			
			}
			
			DownloadDao.removeItem(p);
			// An empty list switches the host to its empty view instead of redrawing the grid.
			if (items.isEmpty()) {
				host.showEmptyView();
			} else {
				this.notifyDataSetChanged();
			}
		}
	}

}
