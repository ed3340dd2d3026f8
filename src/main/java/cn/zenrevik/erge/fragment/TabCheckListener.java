/*
 * Turns the download tab's checked radio id into a page index for DownloadFragment.switchTab: the
 * song radio gives 0 and the cartoon radio gives 1. Any other id is ignored.
 */
package cn.zenrevik.erge.fragment;

import android.widget.RadioGroup;

import cn.zenrevik.erge.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener{
    final DownloadFragment fragment;
    
    TabCheckListener(DownloadFragment downloadFragment){
        this.fragment=downloadFragment;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      if (checkedId == R.id.tab_downloaded_song) {
        fragment.switchTab(0);
      } else if (checkedId == R.id.tab_downloaded_cartoon) {
        fragment.switchTab(1);
      }
    }
}
