/*
 * A RelativeLayout kept square: its height always follows its width.
 */
package cn.zenrevik.erge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KwGridItem extends RelativeLayout{

	
	 public KwGridItem(Context context) {
	        super(context);

	    }

	    public KwGridItem(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public KwGridItem(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // Takes the width the parent allows (0 when unspecified), then measures with an exact
	        // spec of that width for both axes, so the parent's height is ignored; a 200px-wide
	        // cell becomes 200x200.
	        setMeasuredDimension(
	                getDefaultSize(0, widthMeasureSpec),
	                getDefaultSize(0, heightMeasureSpec));
	        int childWidthSize = getMeasuredWidth();
	        int childHeightSize = getMeasuredHeight();
	        //高度和宽度一样
	        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }


}
