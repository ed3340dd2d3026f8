/*
 * Paints the text with a horizontal rainbow gradient that slides across it. onSizeChanged builds
 * the gradient once, on the first nonzero measured width, and sets it as the text paint's shader.
 * onDraw then shifts the gradient's local matrix by a tenth of the width and asks for the next
 * frame 50 ms later, so the sweep repeats while running is true.
 */
package cn.zenrevik.erge.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class KwGradientRainbowTextView extends TextView {

    private int        width    = 0;//组件的宽
    private int        offset   = 0;//渐变的平移量
    private boolean    running  = true;
    private Paint      paint;
    private Matrix     matrix;
    private LinearGradient gradient;
    private int[]      colors   = { Color.RED, Color.YELLOW, Color.rgb(0, 0xFF, 0xFF),
            Color.rgb(160, 32, 240), Color.rgb(0, 0xFF, 0xFF), Color.YELLOW, Color.RED };
    /**
     * Each stop belongs to the color at the same index, so both arrays must keep the same length,
     * seven here.
     */
    private float[]    positions = { 0f,
            0.09f, 0.27f, 0.45f, 0.63f, 0.81f,
            1f };

    public KwGradientRainbowTextView(Context context) {
        super(context);
    }

    public KwGradientRainbowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KwGradientRainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running && matrix != null) {
            offset += width / 10;// 依配景的长度调一个合适的步长
            // Example with width 300: offset grows by 30 per frame, reaches 630 after passing 600,
            // and wraps to -300 to restart the sweep from the left.
            if (offset > width * 2) {
                offset = -width;
            }
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(50);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (width == 0) {
            width = this.getMeasuredWidth();
            if (width > 0) {
                paint = this.getPaint();
                gradient = new LinearGradient(-width, 0, 0, 0, colors, positions, Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                matrix = new Matrix();
            }
        }
    }
}
