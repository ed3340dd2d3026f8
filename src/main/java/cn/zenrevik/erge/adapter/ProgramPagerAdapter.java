/*
 * Pages through grid fragments, one per path, each built from that path and the current page type
 * and cached by position until the pager destroys it; setPaths and setPageType must be called
 * before pages are requested.
 */
package cn.zenrevik.erge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import cn.zenrevik.erge.fragment.ProgramGridFragment;

import java.util.ArrayList;

public class ProgramPagerAdapter  extends FragmentStatePagerAdapter{
	
	private ArrayList paths;
	
	/**
	 * Holds only pages that are alive: destroyItem removes the entry, so getFragment returns null
	 * for a page the pager has discarded.
	 */
	private SparseArray fragments = new SparseArray<ProgramGridFragment>();
	
	private int pageType;
	
	public ProgramPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	// position none: pages are always recreated
	@Override
	public int getItemPosition(Object object) {
		 return POSITION_NONE;  
	}

	@Override
	public Fragment getItem(int position) {
		ProgramGridFragment fragment = (ProgramGridFragment)fragments.get(position);
		if(fragment == null){
			fragment = ProgramGridFragment.newInstance((String)paths.get(position),pageType);
			fragments.put(position, fragment);
		}
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Dropping the cache entry lets the next getItem build a fresh fragment from the current
		// paths and page type.
		fragments.remove(position);
	}


	public void setPaths(ArrayList paths){
		this.paths = paths;
	}
	
	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
	
	public ProgramGridFragment getFragment(int position){
		return (ProgramGridFragment)fragments.get(position);
	}

}
