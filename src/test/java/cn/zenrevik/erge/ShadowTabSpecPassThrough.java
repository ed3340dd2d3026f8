package cn.zenrevik.erge;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host setup: the real TabHost.TabSpec code runs, paired with ShadowTabHostPassThrough.
 */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpecPassThrough {
}
