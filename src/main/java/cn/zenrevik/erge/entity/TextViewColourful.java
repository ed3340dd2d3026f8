package cn.zenrevik.erge.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 七彩界面
 *
 */
public class TextViewColourful extends TextView{

	//七彩色
    private int colors[] = { 0xffff0000, 0xffffa500, 0xffffff00, 0xff00ff00,
            	0xff00ffff, 0xff0000ff, 0xffa020f0};
    private LinearGradient gradient ;
    private String text = "三十六天罡,七十二地煞,乃是天地正邪之氣所生";
    private int lineWidth ;

	public TextViewColourful(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false); // needed so that onDraw is called
	}
	public TextViewColourful(Context context, AttributeSet attrs) {
		super(context, attrs);	
		setWillNotDraw(false); // needed so that onDraw is called
	}

	public TextViewColourful(Context context) {
		super(context);
		setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)
		);
		setWillNotDraw(false); // needed so that onDraw is called
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	 // With zero (unspecified) specs, the measured height is the unconstrained single-line
    	 // height; it is also used below as the line step.
    	 measure(0,0);
         Paint p = new Paint();
         p.setStyle(Paint.Style.FILL_AND_STROKE);
         // The gradient runs diagonally from the origin to (width, measured height), and REPEAT
         // tiles the colours beyond that.
         gradient =  new LinearGradient(0, 0, getWidth(), getMeasuredHeight(), 
         	colors, null, Shader.TileMode.REPEAT);
         p.setShader(gradient);
         lineWidth = 0;
         float []width = new float[text.length()];
         p.getTextWidths(text, width);
         Log.i("Tag", "Width.length= "+width.length );
        
         int istart = 0;
         int y = 10;
         
         // wrap the text manually, one line per view width
         for( int i = 0 ; i < text.length() ; i ++)
         {
        	 // Each width is rounded up before summing, so a line can break slightly before the
        	 // text truly fills the view. A line always keeps its first character, even one wider
        	 // than the view.
        	 lineWidth += (int) Math.ceil(width[i]);
        	 if(lineWidth > getWidth() && i > istart)
        	 {
        		 canvas.drawText(text.substring(istart, i), 0, y, p);  
        		 lineWidth = 0 ;
        		 istart = i ;
        		 y += (getMeasuredHeight() + 5);
        		 // Step back so the character that overflowed is measured again as the first
        		 // character of the next line.
        		 i -- ;
        	 }	
         }
         // Draws the remaining text that did not overflow the width.
         if( lineWidth > 0)
        	 canvas.drawText(text.substring(istart), 0, y, p);            
    	
    }
	
	

}
