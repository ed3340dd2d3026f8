/*
 * A VideoView whose measured size comes only from the parent's measure specs.
 */
package cn.zenrevik.erge.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class KuwoVideoView extends VideoView {

    public KuwoVideoView(Context context) {
        super(context);
    }

    public KuwoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KuwoVideoView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    // Takes the size offered by the parent, regardless of the video's aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// With a default of 0, an exact or at-most spec yields its size and an unspecified spec
    	// yields 0, so the view collapses when the parent gives no bound.
    	int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
