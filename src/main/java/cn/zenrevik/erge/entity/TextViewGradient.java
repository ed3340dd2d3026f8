/*
 * Draws a TextView's text with a horizontal colour band that sweeps left to right and repeats.
 * onSizeChanged builds the gradient and matrix once, on the first nonzero width, and onDraw then
 * shifts the gradient and schedules the next frame, so the sweep starts only after layout.
 */
package cn.zenrevik.erge.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewGradient extends TextView {
	private Matrix matrix;
    private LinearGradient gradient;
    private Paint paint;
    private int viewWidth = 0;
    private int offset = 0;
    private boolean animating = true;

    private int colors[] = { 0xffff0000, 0xffffff00,
            	0xff00ffff, 0xffa020f0, 0xff00ffff, 0xffffff00, 0xffff0000 };
    private float positions[] = { 0.0f, 0.09f, 0.27f,0.45f,0.63f,0.81f, 1.0f };

    public TextViewGradient(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewGradient(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewGradient(Context context) {
		super(context);
	}

	 @Override
	 protected void onDraw(Canvas canvas) {
	       super.onDraw(canvas);
	      
	       // matrix stays null until a nonzero width is seen, so nothing moves before then.
	       if (animating && matrix != null) {
	           offset += viewWidth / 10;
	           // With viewWidth 300, offset steps by 30 and resets to -300 once it passes 600.
	           if (offset > viewWidth*2) {
	               offset = -viewWidth;
	           }
	           // The shift is set after super.onDraw, so it shows on the next frame.
	           matrix.setTranslate(offset, 0);
	           gradient.setLocalMatrix(matrix);
	           postInvalidateDelayed(50);
	       }
	 }
	 @Override
	 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);
	       
	        // Runs once, so later size changes keep the first width.
	        if (viewWidth == 0) {
	            viewWidth =  getMeasuredWidth();
	            if (viewWidth > 0) {
	            	paint = getPaint();
	                //因为是水平方向，为了能看到递变过程，取viewWidth*1
	                gradient = new LinearGradient(-viewWidth, 0, 0, 0,
	                      colors, positions, Shader.TileMode.CLAMP);

	                paint.setShader(gradient);
	                matrix = new Matrix();
	                
	                
	            }
	        }
	    }

	
	

}
