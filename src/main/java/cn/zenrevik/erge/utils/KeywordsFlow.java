package cn.zenrevik.erge.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The hot-word cloud: queued words fly in at scattered places, one row each, and the words
 * shown before fly out the same way. Tapping a word searches it.
 */
public class KeywordsFlow extends FrameLayout {
	private static final int[] COLORS = { 0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA };

	private final List keywords = new ArrayList();
	private final Random random = new Random();
	private long duration = 800;

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	/**
	 * Empties the queue; the words on screen stay until the next showKeywords.
	 */
	public void clearKeywords() {
		keywords.clear();
	}

	/**
	 * Direction 1 moves the words downwards, 2 upwards.
	 */
	public void showKeywords(int direction) {
		float way = direction == 2 ? -1 : 1;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			TextView old = (TextView) getChildAt(i);
			if (old.getVisibility() != View.VISIBLE) {
				removeViewAt(i);
			} else {
				Animation out = move(0, way);
				out.setAnimationListener(new HideAnimationListener(this, old));
				old.startAnimation(out);
			}
		}
		int count = keywords.size();
		for (int i = 0; i < count; i++) {
			String word = (String) keywords.get(i);
			TextView view = new TextView(getContext());
			view.setText(word);
			view.setTextSize(16 + random.nextInt(10));
			view.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			// Where the word sits, as fractions of the free width and of the height.
			view.setTag(new float[] { random.nextFloat(), (i + 0.5f) / count });
			view.setOnClickListener(new KeywordClickListener(this, word));
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			view.startAnimation(move(-way, 0));
		}
	}

	private Animation move(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float[] at = (float[]) child.getTag();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = (int) (at[0] * Math.max(0, getWidth() - w));
			int y = Math.max(0, Math.min((int) (at[1] * getHeight()) - h / 2, getHeight() - h));
			child.layout(x, y, x + w, y + h);
		}
	}
}
