/*
 * Click listener for CartoonFragment's header. It opens a new search fragment built from that
 * fragment's activity, and FragmentNavigator puts it on the back stack.
 */
package cn.zenrevik.erge.fragment;

import android.view.View;

class ShowSearchListener implements View.OnClickListener{
     final CartoonFragment fragment;
     
     ShowSearchListener(CartoonFragment cartoonFragment) {
         this.fragment=cartoonFragment;
    }
    
    @Override
    public void onClick(View v) {
        FragmentNavigator.showFragment(new SearchFragment(fragment.getActivity()));
    }
}
