/*
 * Click listener that runs a search for its fixed keyword through SearchFragment.searchWithText,
 * skipping null or empty keywords.
 */
package cn.zenrevik.erge.utils;

import android.view.View;

import cn.zenrevik.erge.fragment.SearchFragment;

class KeywordClickListener implements View.OnClickListener {
    private final String keyword;
    final KeywordsFlow flow;

    KeywordClickListener (KeywordsFlow keywordsflow, String s) {
        this.flow = keywordsflow;
        keyword = s;
    }

    @Override
    public void onClick(View view) {
        if (keyword != null && !keyword.equals("")) {
            SearchFragment.searchWithText(keyword);
        }
    }
}
