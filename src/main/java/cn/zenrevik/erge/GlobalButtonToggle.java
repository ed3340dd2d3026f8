/*
 * Touch listener for MainActivity's floating button: DragTouchListener handles dragging, and a tap
 * calls AppUtils.openMarket with the productCode string and the tag GlobalButton.
 */
package cn.zenrevik.erge;

import cn.zenrevik.erge.utils.AppUtils;
import cn.zenrevik.erge.utils.DragTouchListener;

class GlobalButtonToggle extends DragTouchListener {
	final MainActivity activity;


	GlobalButtonToggle(MainActivity activity) {
		this.activity = activity;
	}

	public void onTap() {
		AppUtils.openMarket(AppUtils.getString(R.string.productCode), "GlobalButton");
	}
}
