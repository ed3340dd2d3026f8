/*
 * Animation listener that, once a hide animation ends, detaches the text view's click handler and
 * removes it from layout; start and repeat events are ignored.
 */
package cn.zenrevik.erge.utils;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideAnimationListener implements Animation.AnimationListener {
    private final TextView view;
    final KeywordsFlow flow;

    HideAnimationListener(KeywordsFlow keywordsflow, TextView textview) {
        this.flow = keywordsflow;
        view = textview;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the listener and clickability together means a hidden view can no longer fire a
        // click.
        view.setOnClickListener(null);
        view.setClickable(false);
        // Gone, so the view also stops taking layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
