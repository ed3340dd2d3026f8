/*
 * Category grid screen: a header from the base class over a GridView of five fixed album
 * categories, each with its own id and background drawable. Tapping a category pushes a
 * ProgramListFragment built from the item's name and numeric type. The header action button opens
 * the player with whatever App currently holds as program and playlist, or shows a notice when the
 * global player is off.
 */
package cn.zenrevik.erge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.adapter.ResourceItemAdapter;
import cn.zenrevik.erge.entity.CategoryItem;
import cn.zenrevik.erge.play.PlaySong;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener
{
	private List categories = new ArrayList();
	private ResourceItemAdapter categoryAdapter;
	private GridView categoryGrid;

	public CategoryFragment()
	{
		setTitle("分类");
	}

	private void loadCategories()
	{
		// Fills the list only once; when the view is rebuilt the list is already full and the
		// adapter made in onCreate still holds it, so nothing is added twice.
		if (this.categories.size() == 0)
		{
			// The numbers 101 to 105 become the page type of the list fragment that onItemClick
			// opens.
			categories.add(new CategoryItem(101, getResources().getString(R.string.album_rhyme),
					R.drawable.program_baike_bg));
			categories.add(new CategoryItem(102, getResources().getString(
					R.string.album_xinhua), R.drawable.edu_item_background));
			categories.add(new CategoryItem(103, getResources().getString(
					R.string.album_crm), R.drawable.happy_background));
			categories
					.add(new CategoryItem(104, getResources()
							.getString(R.string.album_story),
							R.drawable.compute_background));
			categories.add(new CategoryItem(105, getResources().getString(
					R.string.album_poetry), R.drawable.health_background));
			this.categoryAdapter.setItems(this.categories);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		initHeader(contentView);

		final LinearLayout parentView = ((LinearLayout) contentView
				.findViewById(R.id.fragment_container));
		final RelativeLayout elementView = ((RelativeLayout) inflater.inflate(
				R.layout.category_fragment_layout, null));
		this.categoryGrid = ((GridView) elementView
				.findViewById(R.id.category_grid_view));
		// categoryAdapter is created in onCreate, which must run before this view is built.
		this.categoryGrid.setAdapter(this.categoryAdapter);
		this.categoryGrid.setOnItemClickListener(this);
		loadCategories();
		// The grid layout is nested inside the base layout's container, below the header.
		parentView.addView(elementView);
		return contentView;
	}

	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.categoryAdapter = new ResourceItemAdapter(this.getActivity());
	}

	public void onClick(View view)
	{
		if (App.getInstance().isGlobalButtonOn())
		{
			Intent intent = new Intent(this.getActivity(), PlaySong.class);
			// Same extra keys and App state that ProgramListFragment sets when a song is tapped,
			// so the player gets the last chosen program and list.
			intent.putExtra("single", App.getInstance().getCurrentProgram());
			intent.putParcelableArrayListExtra("all", App.getInstance().getPlayList());
			this.getActivity().startActivity(intent);
		}
		else
		{
			Toast.makeText(this.getActivity(), R.string.global_player_msg, Toast.LENGTH_LONG).show();
		}
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id)
	{
		CategoryItem item = (CategoryItem) this.categoryAdapter.getItem(position);
		if (item != null)
		{
			FragmentNavigator.showFragment(new ProgramListFragment(
					item.name, item.type));
		}
	}
}
