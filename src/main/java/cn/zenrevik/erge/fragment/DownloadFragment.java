/*
 * Builds the downloads screen: a header with a settings icon and a select-all action button, the
 * pager from BaseFragment, and a two-radio tab strip added to the header container. Radio checks
 * reach switchTab through TabCheckListener, and pager changes reach it through onTabSelected, so
 * the tabs and the pages stay in step. A ClearCacheReceiver is active while the view exists and
 * refreshes the pager on the clear-cache action. The action button switches selection mode on both
 * pages together.
 */
package cn.zenrevik.erge.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;

public class DownloadFragment extends BaseFragment {
    public String fragmentName = "DownloadedFragment";
    /**
     * registerClearReceiver uses this field for its filter and ClearCacheReceiver uses it for its
     * check, so both always see the same value.
     */
    public static String ACTION_CLEAR_CACHE = "clearCache";
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    /**
     * True while the action button shows its cancel image. onCreateView resets it because
     * initHeader redraws the button with the select-all image.
     */
    private boolean allSelected = false;
    private boolean isLoggedIn = false;
    private ImageView settingIcon;
    private boolean isInstalled;
    private RadioGroup radioGroup;
    /**
     * Created once per fragment instance. It is registered in onCreateView and unregistered in
     * onDestroyView, so those two calls must stay paired.
     */
    private BroadcastReceiver clearCacheReceiver = new ClearCacheReceiver(this);
    public DownloadFragment() {
        setTitle("下载");
        setPageType(16);
    }
    private void unregisterClearReceiver() {
        getActivity().unregisterReceiver(clearCacheReceiver);
    }
    private RadioGroup setupRadioGroup(LinearLayout root) {
        radioGroup = (RadioGroup) root.findViewById(R.id.download_tab);
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        firstRadio = (RadioButton) radioGroup.findViewById(R.id.tab_downloaded_song);
        // Marks the song radio as selected from the start, which is the same state switchTab(0)
        // produces.
        firstRadio.setSelected(true);
        secondRadio = (RadioButton) radioGroup.findViewById(R.id.tab_downloaded_cartoon);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(layoutParams);
        return radioGroup;
    }
    /**
     * Keeps the radios' selected and checked state and the pager page in step, so a tap on either
     * radio after a swipe still switches the page. Any index other than 0 or 1 is ignored.
     */
    void switchTab(int index) {
        switch (index) {
            case 0:
                firstRadio.setSelected(true);
                // If this changes the check, RadioGroup calls TabCheckListener, which runs
                // switchTab(0) again. In that second call the radio is already checked, so no
                // further callback happens.
                firstRadio.setChecked(true);
                secondRadio.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                firstRadio.setSelected(false);
                secondRadio.setSelected(true);
                secondRadio.setChecked(true);
                viewPager.setCurrentItem(1);
                break;
        }
    }
    public void registerClearReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLEAR_CACHE);
        getActivity().registerReceiver(clearCacheReceiver, filter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initHeader(root);
        initViewPager(root);
        LinearLayout rl = (LinearLayout) root.findViewById(R.id.frame_msg_head_container);
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.download_tab, null);
        radioGroup = setupRadioGroup(rootView);
        rl.addView(rootView);
        allSelected = false;
        // Runs on every view creation and must be matched by the unregister in onDestroyView.
        registerClearReceiver();
        return root;
    }
        @Override
    public void initHeader(View root) {
		super.initHeader(root);
		actionButton.setBackgroundResource(R.drawable.button_selectall_det);
		ViewGroup.LayoutParams layoutParams = actionButton.getLayoutParams();
		float scale = getResources().getDimension(
				R.dimen.button_size_of_selection_delete);
		// The same dimension is used for width and height, so the button is square. Despite its
		// name, scale holds a pixel size.
		layoutParams.width = (int) scale;
		layoutParams.height = (int) scale;
		actionButton.setLayoutParams(layoutParams);

		headerLayout.setVisibility(View.VISIBLE);
		settingIcon = (ImageView) headerLayout
				.findViewById(R.id.display_fragment_icon);
		System.out.println(isLoggedIn + "++++" + isInstalled+"");
		// Both flags are set only in onCreate and are false until then. The plain settings icon shows
		// only when both are true; otherwise the _new icon shows.
		if (isLoggedIn && isInstalled) {
			settingIcon.setImageResource(R.drawable.top_left_setting);
			System.out.println("++top_left_setting");
		} else {
			settingIcon.setImageResource(R.drawable.top_left_setting_new);
			System.out.println("--top_left_setting_new");
		}
		headerLayout.setOnClickListener(this);
    }
	@Override
    public void onTabSelected(int index) {
	    switchTab(index);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These are read once per fragment instance. onClick can later set isLoggedIn to true.
		isLoggedIn = App.getInstance().isGlobalButtonLocked();
		isInstalled = MainActivity.Instance.isGuest;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterClearReceiver();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_view:
			FragmentNavigator.showFragment(new SettingFragment());
			// After settings has been opened once, the icon becomes the plain one only if
			// isInstalled is also true. If isInstalled is false, the new icon stays.
			isLoggedIn = true;
			if (isInstalled){
				settingIcon.setImageResource(R.drawable.top_left_setting);
				System.out.println("isInstallTS");
			}
			break;

		case R.id.global_action_btn:
			// Toggles between selecting and cancelling. If either page fragment is not available
			// yet, neither page is changed, but allSelected and the button image still flip.
			if (allSelected) {
				allSelected = false;
				actionButton.setBackgroundResource(R.drawable.button_selectall_det);
				ProgramGridFragment f1 = pagerAdapter.getFragment(0);
				ProgramGridFragment f2 = pagerAdapter.getFragment(1);
				if (f1 != null && f2 != null) {
					f1.setSelectionMode(false);
					f2.setSelectionMode(false);
				}
			} else {
				allSelected = true;
				actionButton.setBackgroundResource(R.drawable.button_cencel_selection_det);
				ProgramGridFragment f1 = pagerAdapter.getFragment(0);
				ProgramGridFragment f2 = pagerAdapter.getFragment(1);
				if (f1 != null && f2 != null) {
					f1.setSelectionMode(true);
					f2.setSelectionMode(true);
				}
			}
			break;
		}
	}
}
