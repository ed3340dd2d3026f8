/*
 * Shows one page of programs in a grid. newInstance stores a title (argName) and a type, and
 * loader 11 runs ProgramLoader with those arguments. onCreateView chooses how to load based on the
 * type, and updateGrid shows the result, the empty icon or an error view with a reload button.
 * Tapping an item stores the list and the tapped program in App, then opens a cartoon or song
 * player.
 */
package cn.zenrevik.erge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.adapter.ProgramGridAdapter;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.loader.ProgramLoader;
import cn.zenrevik.erge.play.PlayCartoon;
import cn.zenrevik.erge.play.PlaySong;
import cn.zenrevik.erge.utils.StatsHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProgramGridFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    private ProgramGridAdapter adapter;
    private ImageView emptyImage;
    private View loadingView;
    private View errorView;
    /**
     * Built when the field is initialised and holds this fragment, so GridScrollListener can reach
     * imageLoader later.
     */
    private AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);
    /**
     * Package-visible for GridScrollListener. It is null until onCreateView takes it from the
     * adapter.
     */
    ImageLoader imageLoader;
    
    public static ProgramGridFragment newInstance(String argName, int type) {
        ProgramGridFragment f = new ProgramGridFragment();
        Bundle args = new Bundle();
        args.putString("argName", argName);
        args.putInt("kweg_fragment_type", type);
        f.setArguments(args);
        return f;
    }
    
    public void showEmptyView() {
        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        emptyImage.setVisibility(View.GONE);
        return new ProgramLoader(getActivity(), args);
    }

    public GridView getGridView() {
        return gridView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.program_grid_layout, null);
    	
        gridView = (GridView) rootView.findViewById(R.id.program_grid);
    	
        adapter = new ProgramGridAdapter(this);
        imageLoader = adapter.getImageLoader();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(scrollListener);

        emptyImage = (ImageView) rootView.findViewById(R.id.empty_icon);
        errorView = rootView.findViewById(R.id.load_error_container);
        loadingView = rootView.findViewById(R.id.load_fragment_progress);
        ((Button) rootView.findViewById(R.id.reload_button)).setOnClickListener(this);
        // type 16 lists the downloaded programs, which need the storage card
        int type = getArguments().getInt("kweg_fragment_type");
        // Without storage, the downloads page shows the empty icon and a toast, and no loader is
        // started.
        if (type == 16 && !StorageHelper.isStorageMounted()) {
            emptyImage.setVisibility(View.VISIBLE);
            App.getInstance().showToast(R.string.SD_availible);
        } else if (type == 16) {
            // restartLoader discards any earlier result, so the downloads list is read again each
            // time the view is created. Other pages use initLoader, which reuses an existing
            // loader and hands back its last data.
            getLoaderManager().restartLoader(11, getArguments(), this);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            getLoaderManager().initLoader(11, getArguments(), this);
        }
        
        return rootView;

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateGrid(loader, (List) data);
    }

    public void updateGrid(Loader loader, List result) {
        if (result == null || result.size() <= 0) {

            String title = getArguments().getString("argName");
            // The title is compared with localised strings. On the collection and downloaded songs
            // pages, no results is normal and shows the empty icon. On any other page, no results
            // counts as a failed load and shows the error view with reload.
            if (TextUtils.equals(title, getString(R.string.my_collection))
                    || TextUtils.equals(title, getString(R.string.downloaded_songs))) {
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
            return;
        }

        adapter.addItems(result);
        emptyImage.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

    }

    /**
     * DownloadFragment calls this on both pages together. The refresh makes every item redraw in
     * the new mode.
     */
    public void setSelectionMode(boolean selectable) {
        adapter.setEditable(selectable);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_button:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // Loads again with the same arguments and replaces the error view with the loading
                // view.
                getLoaderManager().restartLoader(11, getArguments(), this);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.i("MotionEvent", "click");
        // Playback is refused while storage is not mounted, before any App state is changed.
        if (!StorageHelper.isStorageMounted()) {
            App.getInstance().showToast(R.string.SD_availible);
            return;
        }
        // Both the intent extra and App's play list take an ArrayList, so the adapter's list must
        // be one.
        ArrayList<ProgramItem> items = (ArrayList<ProgramItem>) adapter.getItems();

        String title = getArguments().getString("argName");
        Intent toPlay;
        ProgramItem item = items.get(position);
        // types 15 and 19 are played as cartoons
        if(item.type == 15||item.type == 19){
            toPlay = new Intent(getActivity(), PlayCartoon.class);
        }
        else {
            toPlay = new Intent(getActivity(), PlaySong.class);
        }
        // App keeps the program, the list and the title, so other screens can reopen the player
        // later, as CartoonFragment.onClick does.
        App.getInstance().setCurrentProgram(items.get(position));
        App.getInstance().setPlayList(items);
        App.getInstance().setCurrentTitle(getArguments().getString("argName"));
        toPlay.putExtra("single", items.get(position));
        toPlay.putParcelableArrayListExtra("all", items);
        getActivity().startActivity(toPlay);
        // The same type test that chose the player also decides whether the event is counted as a
        // video click or a music click.
        if(item.type == 15||item.type == 19){
            StatsHelper.trackEventWithSource(StatsHelper.EVENT_CLICK_MV, title);
        }else{
            StatsHelper.trackEventWithSource(StatsHelper.EVENT_CLICK_MUSIC, title);
        }
    }
}
