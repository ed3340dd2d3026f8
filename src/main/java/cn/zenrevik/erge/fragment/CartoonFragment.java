/*
 * Shows the cartoon section as a horizontally scrolling strip of tab labels above the ViewPager
 * from BaseFragment. A tap on a tab goes through onItemClick to selectTab and the pager, and pager
 * changes come back through onTabSelected. selectTab restyles the old and new labels, then
 * scrollToTab centres the chosen one and stores it in currentTab. A delayed ScrollToTabTask
 * repeats that scroll once the strip has a width. The header opens search, and other clicks open
 * the player for App's current program, or show a toast when the global button is off.
 */
package cn.zenrevik.erge.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.adapter.TabLabelAdapter;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.play.PlaySong;

import java.util.ArrayList;

public class CartoonFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public String fragmentName = "MediaFragment";

    private HorizontalScrollView tabScroll;
    private GridView tabGrid;
    private TabLabelAdapter tabAdapter;
    private int itemWidth;
    private float scale;
    /**
     * Package-visible so ScrollToTabTask can scroll back to the last tab chosen.
     */
    int currentTab = 0;
    /**
     * Reference density for label text sizes. onCreate divides the screen density by it to get
     * scale.
     */
    private float baseDensity = 1.5F;

    public CartoonFragment() {
        setTitle("动画");
        setPageType(15);
    }

    /**
     * Centres tab index in the visible strip. With itemWidth 100 and a strip width of 300, index 3
     * gives 300 - 100 = 200, so the tab from 300 to 400 sits in the middle of the 200 to 500 view.
     * Index 0 gives a negative position, and HorizontalScrollView keeps that within its scroll
     * range. Before layout the strip width is 0, which is why ScrollToTabTask calls this method
     * again later.
     */
    void scrollToTab(int index) {
        if (tabScroll != null) {
            int width = tabScroll.getWidth();

            int position = itemWidth * index - (width - itemWidth) / 2;
            tabScroll.smoothScrollTo(position, 0);
            currentTab = index;
            MainActivity.Instance.updateButtonPosition();
        }
    }

    private void initTabGrid(View root) {
        tabGrid = (GridView) root.findViewById(R.id.tab_grid);
        tabAdapter = new TabLabelAdapter(getActivity(), title, scale);
        ViewGroup.LayoutParams layoutParams = tabGrid.getLayoutParams();
        // Makes the grid one row wide enough for every tab, so the HorizontalScrollView around it
        // does the scrolling.
        layoutParams.width = tabAdapter.getCount() * itemWidth;
        tabGrid.setLayoutParams(layoutParams);
        tabGrid.setNumColumns(tabAdapter.getCount());
        tabGrid.setAdapter(tabAdapter);

        tabGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tabGrid.setOnItemClickListener(this);
    }

    private void selectTab(int index) {
        int previousIndex = tabAdapter.getSelectedIndex();
        // getChildAt returns null before the grid has laid out its children, so both restyle steps
        // are guarded. The adapter's selected index is still updated, so the adapter can style the
        // label later.
        TextView prevText = (TextView) tabGrid.getChildAt(previousIndex);
        if (prevText != null) {
            // getDimension gives pixels and setTextSize takes sp. On a density 3.0 screen scale is
            // 2, so a 30 px dimension becomes text size 15.
            prevText.setTextSize(getResources().getDimension(R.dimen.actionbar_text_size) / scale);
            prevText.setTextColor(getResources().getColor(R.color.tab_text_unselected));
            prevText.setBackgroundDrawable(null);
        }
        tabAdapter.setSelectedIndex(index);
        TextView currentText = (TextView) tabGrid.getChildAt(index);
        if (currentText != null) {
            currentText.setTextSize(getResources().getDimension(R.dimen.actionbar_text_size_selected) / scale);
            currentText.setTextColor(getResources().getColor(R.color.tab_text_selected));
            currentText.setBackgroundResource(R.drawable.button_tabbar_selected);
        }

        scrollToTab(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        View tabView = inflater.inflate(R.layout.tab_control_layout, null);
        tabScroll = (HorizontalScrollView) tabView.findViewById(R.id.tab_grid_scroll);
        initTabGrid(tabView);
        LinearLayout rl = (LinearLayout) root.findViewById(R.id.frame_msg_head_container);
        rl.addView(tabView);
        initHeader(root);
        initViewPager(root);
        return root;
    }

    @Override
    public void initHeader(View root) {
        super.initHeader(root);
        headerLayout.setVisibility(View.VISIBLE);
        ImageView searchIcon= (ImageView) root.findViewById(R.id.display_fragment_icon);
        searchIcon.setBackgroundResource(R.drawable.search_icon);
        headerLayout.setOnClickListener(new ShowSearchListener(this));
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // scroll the tab bar to the current tab once it has been laid out
        Handler h = new Handler();
        h.postDelayed(new ScrollToTabTask(this), 50);
    }

    @Override
    public void onTabSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemWidth = (int) getResources().getDimension(R.dimen.feed_tab_min_size);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        scale = metrics.density / baseDensity;
    }

	/**
	 * The header uses ShowSearchListener, so this handles the other views that report to this
	 * fragment. It reuses the program and play list that a grid tap last stored in App.
	 */
	@Override
	public void onClick(View v) {
	    if(App.getInstance().isGlobalButtonOn()){
            Intent toPlay=new Intent(getActivity(),PlaySong.class);
            ProgramItem single=App.getInstance().getCurrentProgram();
            ArrayList<ProgramItem>all=App.getInstance().getPlayList();
            toPlay.putExtra("single", single);
            toPlay.putParcelableArrayListExtra("all", all);
            getActivity().startActivity(toPlay);
        }else{
            Toast.makeText(getActivity(), R.string.should_buy, Toast.LENGTH_LONG).show();
        }
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectTab(position);
        // The label is restyled first. The pager is then moved to match the tapped tab.
        viewPager.setCurrentItem(position);
	}
}
