/*
 * Shows the about page inside the header container that BaseFragment's view provides, with a line
 * giving a group number. onCreate fetches the number from online config before onCreateView reads
 * it, and a tap on the header pops back to the previous fragment.
 */
package cn.zenrevik.erge.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.erge.R;
import cn.zenrevik.erge.utils.StatsHelper;

public class AboutFragment extends BaseFragment {

	private TextView groupText;
	private String qqGroup;
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rView = super.onCreateView(inflater, container, savedInstanceState);
		initHeader(rView);
		// Inflated with no parent, so the layout is added below with the container's default
		// layout parameters.
		View root = inflater.inflate(R.layout.about_erge, null);
		LinearLayout rl = (LinearLayout) rView
				.findViewById(R.id.frame_msg_head_container);
		groupText = (TextView) root.findViewById(R.id.about_erge_group_number);
		// getOnlineConfig already has a fallback, but an empty result is also replaced by the same
		// fallback so the label is never left with only its prefix.
		if (!TextUtils.isEmpty(qqGroup)) {
			groupText.setText(getActivity().getString(R.string.about_erge_group_number)
					+ qqGroup);
		} else {
			groupText.setText(getActivity().getString(R.string.about_erge_group_number)
					+ "123456789");
		}
		rl.addView(root);

		return rView;

	}

	@Override
	public void initHeader(View root) {
		super.initHeader(root);
		headerLayout.setVisibility(View.VISIBLE);
		headerLayout.setOnClickListener(this);
		// The about page has no action, so the header's action button is hidden.
		actionButton.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatsHelper.trackEventLog(StatsHelper.EVENT_PAGE, "关于我们");
		// onCreate runs before onCreateView, so qqGroup is already set when the label is built.
		qqGroup = StatsHelper.getOnlineConfig("QQGroup", "123456789");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_view) {
			FragmentNavigator.popFragment();
		}
	}
}
