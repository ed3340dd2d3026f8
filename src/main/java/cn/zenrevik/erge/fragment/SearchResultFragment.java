/*
 * Shows search results in a list loaded by ProgramLoader under loader id 11. keyword and
 * fragmentType are kept both as fields and in the argument bundle. reloadSearch copies the fields
 * back into the bundle before it restarts the loader. onCreateView registers an App listener and a
 * broadcast receiver, and onDestroyView removes both. A null result shows the error view, an empty
 * one shows the no-result view, and a tap plays the item as a song.
 */
package cn.zenrevik.erge.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import cn.zenrevik.erge.utils.GlobalFlags;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView resultList;
	ProgramListAdapter searchAdapter;
	private View loadingView;
	private View errorView;
	private View noResultView;
	/**
	 * Matches the type that the no-argument constructor puts into the arguments.
	 */
	private int fragmentType = 20;
	String keyword = "";
	ButtonStateListener searchCallback = new SearchCallbackImpl(this);

	public SearchResultFragment() {
		Bundle args = new Bundle();
		args.putString("argName", "");
		args.putInt("kweg_fragment_type", 20);
		setArguments(args);
	}

	/**
	 * Sets the fields and the arguments to the same word and type, so the first load and later
	 * reloads ask for the same search.
	 */
	public SearchResultFragment(String word, int type) {
		Bundle bundle = new Bundle();
		bundle.putString("argName", word);
		bundle.putInt("kweg_fragment_type", type);
		setArguments(bundle);
		fragmentType = type;
		keyword = word;
	}

    final void reloadSearch() {
        Bundle args = getArguments();
        // getArguments returns the fragment's own bundle, so these changes reach the restarted
        // loader.
        args.putString("argName", keyword);
        args.putInt("kweg_fragment_type", fragmentType);
        getLoaderManager().restartLoader(11, getArguments(), this);
        loadingView.setVisibility(View.VISIBLE);
    }

    private BroadcastReceiver searchReceiver = new SearchReceiver(this);
    private void registerSearchReceiver() {
        // The action must match the string that SearchReceiver checks.
        IntentFilter filter = new IntentFilter("SearchResult");
        getActivity().registerReceiver(searchReceiver, filter);
    }

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new ProgramLoader(getActivity(), args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout root = (RelativeLayout) inflater.inflate(
				R.layout.fragment_search_result, container, false);

		resultList = (ListView) root.findViewById(R.id.search_result_container);

		searchAdapter = new ProgramListAdapter(getActivity());
		resultList.setAdapter(searchAdapter);

        resultList.setOnItemClickListener(this);

		errorView = root.findViewById(R.id.load_error_container);
		loadingView = root.findViewById(R.id.load_fragment_progress);
		noResultView = root.findViewById(R.id.no_result_container);
		((Button) root.findViewById(R.id.reload_button)).setOnClickListener(this);

		loadingView.setVisibility(View.VISIBLE);
		// initLoader reuses a loader that already exists, together with its old arguments. A
		// changed keyword only takes effect through reloadSearch.
		getLoaderManager().initLoader(11, getArguments(), this);

		// Both the callback and the receiver are removed in onDestroyView(), so registration here must stay
		// matched with that.
		App.getInstance().setListener(searchCallback);
        registerSearchReceiver();
		return root;
	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		updateResults(loader, (List<ProgramItem>) data);
	}

	public void updateResults(Loader loader, List<ProgramItem> result) {
		if (result == null || result.size() <= 0) {
		    // null means the load failed, so the error view with reload is shown. An empty list
		    // replaces the old results and shows the no-result view instead.
		    if(result == null) {
		        
                loadingView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
		    }else {
                searchAdapter.setItems(result);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
            }
		} else {
			searchAdapter.setItems(result);
			noResultView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the listener stops App from calling back into this fragment after its view is
		// gone.
		App.getInstance().setListener(null);
        getActivity().unregisterReceiver(searchReceiver);
        GlobalFlags.SEARCH_RESULT_CLOSED = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_button:
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			getLoaderManager().restartLoader(11, getArguments(), this);
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!StorageHelper.isStorageMounted()) {
			App.getInstance().showToast(R.string.SD_availible);
			return;
		}
		ArrayList<ProgramItem> items = (ArrayList<ProgramItem>) searchAdapter.getItems();

		// Search results always open the song player, whatever their type.
		Intent toPlay = new Intent(getActivity(), PlaySong.class);

		App.getInstance().setCurrentProgram(items.get(position));
		App.getInstance().setPlayList(items);
		// Sets a fixed search title instead of the keyword.
		App.getInstance().setCurrentTitle("搜索");

		toPlay.putExtra("single", items.get(position));
		toPlay.putParcelableArrayListExtra("all", items);

		getActivity().startActivity(toPlay);
	}
}
