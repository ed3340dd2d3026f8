/*
 * Scroll listener that ProgramGridFragment attaches to its grid. It reads the fragment's
 * imageLoader field, which onCreateView sets before it attaches this listener.
 */
package cn.zenrevik.erge.fragment;

import android.widget.AbsListView;

import cn.zenrevik.erge.MainActivity;

class GridScrollListener implements AbsListView.OnScrollListener{
    final ProgramGridFragment fragment;
          
    GridScrollListener(ProgramGridFragment fragment){
        this.fragment=fragment;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On idle, imageLoader.resume() runs and MainActivity repositions its button. Touch scrolling
        // and flinging both call imageLoader.pause().
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            fragment.imageLoader.resume();
            MainActivity.Instance.updateButtonPosition();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            fragment.imageLoader.pause();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            fragment.imageLoader.pause();
            break;

        default:
            break;
        }
    }

}
