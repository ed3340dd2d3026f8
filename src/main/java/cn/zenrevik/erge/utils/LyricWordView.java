/*
 * Draws a word's text in two colors split at the playback point, reading progress from a seek bar
 * against the from–to range set by setFromTo.
 */
package cn.zenrevik.erge.utils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.SeekBar;
import android.widget.TextView;

public class LyricWordView extends TextView {

	private Paint paint = new Paint();
	private int from;
	private int to;

	private SeekBar seekBar;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a seek bar there is no position, and only the plain text is drawn.
		if (this.getText() != null && seekBar != null) {
			float l = 0.0F;
			float r = 1.0F;

			long position = seekBar.getProgress();
			// Maps progress to a 0–1 fraction: from 1000, to 3000 and progress 2000 give 0.5. The
			// 0.98 cap keeps the second stop, pos + 0.01, below 1.
			float pos = (position - from) * 1.0f / (to - from);

			if (pos > 0.98f) {
				pos = 0.98f;
			}

			int[] colors = { 0xFFFF0000, 0xFF0000FF };
			float[] positions = { pos, pos + 0.01f };

			LinearGradient gl = new LinearGradient(l, 0, r * getWidth(), 0,
					colors, positions, Shader.TileMode.CLAMP);
			paint.setShader(gl);

			canvas.drawText(this.getText().toString(), 0, 20, paint);
		}
	}

	public void setFromTo(int from, int to) {
		this.from = from;
		this.to = to;
	}

	protected LyricWordView() {
		super(null);
	}
}
