package cn.zenrevik.erge;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setup: lets the real TabHost code run, so tab indicators land in the TabWidget as on a
 * phone (Robolectric's own TabHost shadow adds them to the TabHost itself).
 */
@Implements(TabHost.class)
public class ShadowTabHostPassThrough extends ShadowViewGroup {
}
