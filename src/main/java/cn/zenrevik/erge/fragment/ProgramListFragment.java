/*
 * Program list screen: a back-style header over a ListView filled by a ProgramLoader built from
 * the fragment's arguments, with loading and empty views switched by the result. Tapping a row
 * while storage is mounted stores the program, list and title in App and opens the player with
 * them; a reload button restarts the loader. While the view exists a ProgramDataListener is
 * registered with App, so global-button changes refresh the list.
 */
package cn.zenrevik.erge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.ButtonStateListener;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.adapter.ProgramListAdapter;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.loader.ProgramLoader;
import cn.zenrevik.erge.play.PlaySong;
import cn.zenrevik.erge.utils.StatsHelper;

import java.util.ArrayList;
import java.util.List;

public class ProgramListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
		AdapterView.OnItemClickListener
{
	private View emptyView;
	private View loadingView;
	ProgramListAdapter programAdapter;
	private ListView listView;

	ButtonStateListener dataChangeListener = new ProgramDataListener(this);

	/**
	 * Fragments need a public no-argument constructor; this one fills the same argument keys with
	 * an empty name and type 101.
	 */
	public ProgramListFragment()
	{
		Bundle bundle = new Bundle();
		bundle.putString("argName", "");
		bundle.putInt("kweg_fragment_type", 101);
		setArguments(bundle);
	}

	public ProgramListFragment(String title, int pageType)
	{
		Bundle bundle = new Bundle();
		bundle.putString("argName", title);
		// The type reaches the loader only through the arguments and is not passed to setPageType;
		// the title also goes through setTitle so the header and BaseFragment.onCreate see it.
		bundle.putInt("kweg_fragment_type", pageType);
		setArguments(bundle);
		setTitle(title);
	}

	public Loader onCreateLoader(int id, Bundle args)
	{
		return new ProgramLoader(getActivity(), args);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		initHeader(contentView);

		final LinearLayout parentView = ((LinearLayout) contentView
				.findViewById(R.id.fragment_container));
		final RelativeLayout elementView = ((RelativeLayout) inflater.inflate(
				R.layout.program_list_layout, null));

		// init listview
		this.listView = ((ListView) elementView
				.findViewById(R.id.programs_list));
		this.programAdapter = new ProgramListAdapter(getActivity());
		this.listView.setAdapter(this.programAdapter);
		this.listView.setOnItemClickListener(this);
		this.emptyView = elementView.findViewById(R.id.empty_view);
		this.loadingView = elementView.findViewById(R.id.loading_view);

		((Button) elementView.findViewById(R.id.reload_bn)).setOnClickListener(this);
		this.loadingView.setVisibility(View.VISIBLE);
		// Loader id 11 is reused by the reload button; initLoader reuses an existing loader with
		// that id, and the loading view stays up until a result arrives.
		getLoaderManager().initLoader(11, getArguments(), this);
		parentView.addView(elementView);
		// Registered while the view exists; onDestroyView sets the listener back to null.
		App.getInstance().setListener(this.dataChangeListener);
		return contentView;
	}

	public void onLoaderReset(Loader loader)
	{
	}

	public void onLoadFinished(Loader loader, Object data)
	{
		updateList(loader, (List) data);
	}

	public void updateList(Loader programLoader,
			List result)
	{
		// An empty or null result hides the loading view and shows the empty view, except for the
		// new and hot labels, where the views are left as they are.
		if ((result == null) || (result.size() <= 0))
		{
			String argName = (String) getArguments().get("argName");
			if (TextUtils.equals(argName, getString(R.string.label_program_new))
					|| TextUtils
							.equals(argName, getString(R.string.label_program_hot)))
			{

			}
			else
			{
				this.loadingView.setVisibility(View.GONE);
				this.emptyView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			this.programAdapter.setItems(result);
			this.emptyView.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.GONE);
		}
	}

	public void initHeader(View contentView)
	{
		super.initHeader(contentView);
		this.actionButton.setVisibility(View.GONE);
		this.headerLayout.setVisibility(View.VISIBLE);
		((ImageView) this.headerLayout.findViewById(R.id.back_bn))
				.setImageResource(R.drawable.slt_back_button);
		// The whole header acts as the back button: its click reaches onClick under header_view
		// and pops this fragment.
		this.headerLayout.setOnClickListener(this);
	}

	public void onDestroyView()
	{
		super.onDestroyView();
		App.getInstance().setListener(null);
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.reload_bn:
			getLoaderManager().restartLoader(11, this.getArguments(), this);
			break;
		case R.id.header_view:
			FragmentNavigator.popFragment();
			break;
		}
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long id)
	{
		if (!StorageHelper.isStorageMounted())
		{
			App.getInstance().showToast(R.string.mounted_error);
		}
		else
		{
			// The adapter's items are cast to ArrayList so the same list can be handed to App and
			// sent as the all extra.
			ArrayList list = (ArrayList) this.programAdapter.getItems();
			String title = this.getArguments().getString("argName");
			Intent intent = new Intent(this.getActivity(), PlaySong.class);
			App.getInstance().setCurrentProgram(
					(ProgramItem) list.get(position));
			App.getInstance().setPlayList(list);
			App.getInstance().setCurrentTitle(this.getArguments().getString("argName"));
			intent.putExtra("single", (Parcelable) list.get(position));
			intent.putParcelableArrayListExtra("all", list);
			this.getActivity().startActivity(intent);
			StatsHelper.trackEventWithSource(StatsHelper.EVENT_CLICK_MUSIC,
					title);
		}
	}
}
