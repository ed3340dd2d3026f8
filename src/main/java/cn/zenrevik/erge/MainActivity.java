/*
 * Main screen: a FragmentTabHost with four tabs and a draggable floating button. onCreate sets the
 * static Instance and computes isGuest, then sets up the button before the tabs, starts stats and
 * handles the launch intent. The static FragmentNavigator.isSaveInstanceState is set true in
 * onSaveInstanceState and false again in onStart, onResume and handleIntent. Back pops a fragment
 * or asks before leaving, and onDestroy ends the whole process.
 */
package cn.zenrevik.erge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zenrevik.erge.fragment.CartoonFragment;
import cn.zenrevik.erge.fragment.CategoryFragment;
import cn.zenrevik.erge.fragment.DownloadFragment;
import cn.zenrevik.erge.fragment.FragmentNavigator;
import cn.zenrevik.erge.fragment.SettingFragment;
import cn.zenrevik.erge.fragment.SongFragment;
import cn.zenrevik.erge.utils.AppUtils;
import cn.zenrevik.erge.utils.DensityUtils;
import cn.zenrevik.erge.utils.DragTouchListener;
import cn.zenrevik.erge.utils.PreferenceUtils;
import cn.zenrevik.erge.utils.ScreenSize;
import cn.zenrevik.erge.utils.StatsHelper;

public class MainActivity extends FragmentActivity {

	/****tabs*****/
	private LayoutInflater inflater;
	private FragmentTabHost tabHost;
	/**
	 * These three arrays are read by the same tab index, so they must keep equal length and
	 * matching order; index 1 is the starting tab and index 3 gets the badge.
	 */
	private Class[] tabClasses = { CategoryFragment.class, SongFragment.class, CartoonFragment.class, DownloadFragment.class };
	private int[] tabIcons = { R.drawable.icon_item_2, R.drawable.icon_item_1, R.drawable.icon_item_3, R.drawable.icon_item_4 };
	private String[] tabTitles = { "分类", "歌曲", "动画", "下载" };
	
	/****global button****/
	private RelativeLayout globalButtonView;
	/**
	 * Static, but reassigned from online config in each initGlobalButton; once the close button
	 * clears it, showButton leaves the view hidden.
	 */
	public static boolean showGlobalButton = true;

	public static MainActivity Instance = null;
	
	
	public boolean isGuest;

	/****tabs*****/
	private View createTabView(final int index) {

		View tabView = inflater.inflate(R.layout.layout_tab, null);

		ImageView tabIconView = (ImageView) tabView.findViewById(R.id.img_icon);
		// Overwritten on every call, so after createTabView(i) it holds tab i's badge; initTabs
		// relies on this when it shows the badge right after building tab 3.
		badgeView = (ImageView) tabView.findViewById(R.id.img_badge);
		tabIconView.setImageResource(tabIcons[index]);

		TextView tabTitleView = (TextView) tabView.findViewById(R.id.txt_title);
		tabTitleView.setText(tabTitles[index]);

		return tabView;
	}
	
	/**
	 * Only an extra type of 8 opens SettingFragment; a missing extra reads as -1 and does nothing.
	 * The check is on the field this.intent, which onCreate and onNewIntent assign before calling.
	 */
	private void handleIntent(Intent intent) {
		if(this.intent != null) {
			int type = intent.getIntExtra("type", -1);
			if(type == 8) {
			  FragmentNavigator.showFragment(new SettingFragment());
			}
		}
		FragmentNavigator.isSaveInstanceState = false;
	}
	private Intent intent;
	
	private ScreenSize screen;

	
	public static MainActivity getInstance() {
		return Instance;
	}

	private void initGlobalButton() {
		// The config defaults to "1", so the button is enabled unless the online value is
		// something else.
		showGlobalButton = "1".equals(StatsHelper.getOnlineConfig("GlobalButton", "1"));
		globalButtonView = (RelativeLayout) findViewById(R.id.layout_global_button);
		updateButtonPosition();
		globalButtonView.setOnTouchListener(new GlobalButtonToggle(this));
		findViewById(R.id.btn_close).setOnClickListener(new HideButtonClickListener(this));

		// A guest never sees the button at start, even when the config enables it.
		if (showGlobalButton && !isGuest) {
			showButton();
		} else {
			hideButton();
		}
	}

	private void initTabs() {
		inflater = LayoutInflater.from(this);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int tabCount = tabClasses.length;
		for (int i = 0; i < tabCount; i++) {
			// Each tab's tag is its title, and its indicator is the view built for that index.
			TabHost.TabSpec tabspec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));

			if(i == 3 && !isGuest) {
				badgeView.setVisibility(View.VISIBLE);
			}
			
			tabHost.addTab(tabspec, tabClasses[i], null);
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_indicator);
		}
		
		tabHost.setCurrentTab(1);
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this)
			.setTitle("退出")
			.setMessage("不再让宝宝多玩会？")
			.setPositiveButton("确定", new ExitConfirmListener(this))
			.setNegativeButton("取消", null)
			.show();
	}

	/**
	 * Uses the saved drag position or a default: x is the screen width minus 100dp, y is half the
	 * screen height minus 100dp. For example, on a 1080x1920 screen where 100dp is 300px, left is
	 * 780 and top is 660. Needs screen and Instance, so it is only valid after onCreate has set
	 * them.
	 */
	public void updateButtonPosition() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) globalButtonView.getLayoutParams();

		int dragX = PreferenceUtils.getInt(DragTouchListener.SP_DRAG_X, screen.width - DensityUtils.dipToPx(Instance, 100.0F));
		int dragY = PreferenceUtils.getInt(DragTouchListener.SP_DRAG_Y, screen.height / 2 - DensityUtils.dipToPx(Instance, 100.0F));

		params.leftMargin = dragX;
		params.topMargin = dragY;
		globalButtonView.setLayoutParams(params);
	}
	
	/**
	 * Visibility follows showGlobalButton, but the position is refreshed either way.
	 */
	public void showButton() {
		if (showGlobalButton) {
			globalButtonView.setVisibility(View.VISIBLE);
		}

		updateButtonPosition();
	}

	
	public void hideButton() {
		globalButtonView.setVisibility(View.GONE);
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		Instance = this;
		// isGuest is true when the app named by productCode is installed; onStart computes it
		// again.
		isGuest = AppUtils.isAppInstalled(Instance, AppUtils.getString(R.string.productCode));
		
		
		//widgets
		screen = new ScreenSize();
		// Must run after screen is created, because updateButtonPosition reads its size.
		initGlobalButton();
		initTabs();
		
		// stats
		StatsHelper.init(this);

		// handle intent
		intent = getIntent();
		handleIntent(intent);
    }


	
	protected void onDestroy() {
		super.onDestroy();

		// kill process
		System.exit(0);
	}

	
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// popFragment returns false when there is nothing to pop, and then the dialog asks
				// before leaving. Returning true consumes the key, so the default back handling
				// never finishes the activity.
				if(!FragmentNavigator.popFragment()) {
					showExitDialog();
				}
				break;
	
			default:
				return super.onKeyDown(keyCode, event);
		}
	
		return true;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the launch one.
		setIntent(intent);
		this.intent = intent;
		handleIntent(this.intent);
	}

	
	protected void onPause() {
		super.onPause();

		StatsHelper.onPause();
	}

	
	protected void onResume() {
		super.onResume();

		StatsHelper.trackExistingUser();
		FragmentNavigator.isSaveInstanceState = false;
	}

	protected final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FragmentNavigator.isSaveInstanceState = true;
	}

	
	protected void onStart() {
		super.onStart();
		// Recomputed on every start, so installing or removing that app while away counts on
		// return. Only the button's position is refreshed here, not its visibility.
		isGuest = AppUtils.isAppInstalled(Instance, AppUtils.getString(R.string.productCode));
		updateButtonPosition();
		FragmentNavigator.isSaveInstanceState = false;
	}
	
	
   /**
    * tab 的强提示标识
    */
	private ImageView badgeView;
}
