/*
 * Runnable that CartoonFragment posts after its view is created. When it runs, it scrolls the tab
 * strip to the fragment's current tab.
 */
package cn.zenrevik.erge.fragment;

class ScrollToTabTask implements Runnable{
    final CartoonFragment fragment;

    ScrollToTabTask(CartoonFragment cartoonFragment) {
        this.fragment=cartoonFragment;
    }
    
    @Override
    public void run() {
        fragment.scrollToTab(fragment.currentTab);
        
    }
    
}
