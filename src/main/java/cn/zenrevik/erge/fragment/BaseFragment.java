/*
 * Shared base for the app's screen fragments: it inflates a common layout, wires a header with a
 * title and an action button, and can host a ViewPager of child pages. In onCreate it builds a
 * ProgramPagerAdapter on the child fragment manager, fed by getItemsFor with the current title and
 * by pageType, so subclasses set those first; initViewPager later attaches that adapter. Page
 * selections are forwarded to onTabSelected, the hook subclasses override. On detach it clears the
 * framework's child fragment manager field by reflection.
 */
package cn.zenrevik.erge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.adapter.ProgramPagerAdapter;
import cn.zenrevik.erge.ui.view.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	public String tag = "BaseFragment";
	public Button actionButton;
	public ProgramPagerAdapter pagerAdapter;
	/**
	 * Passed to the pager adapter in onCreate; stays 0 unless setPageType runs earlier.
	 */
	public int pageType = 0;
	public RelativeLayout headerLayout;
	public String title;
	public ViewPagerFixed viewPager;
	public TextView titleView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the root element's layout_ attributes are not applied;
		// subclasses add their own content to its fragment_container.
		return inflater.inflate(R.layout.base_fragment_layout, null);
	}

	/**
	 * Maps a tab title to its page labels by comparing it with string resources: the program tab
	 * yields eight labels, album five and music two. Any other title, including null, gives null,
	 * which onCreate hands to the pager adapter as is.
	 */
	public ArrayList getItemsFor(String item)
	{
		ArrayList list = new ArrayList();
		if (TextUtils.equals(getString(R.string.tab_album), item))
		{
			list.add(getResources().getString(R.string.album_rhyme));
			list.add(getResources().getString(R.string.album_story));
			list.add(getResources().getString(R.string.album_xinhua));
			list.add(getResources().getString(R.string.album_crm));
			list.add(getResources().getString(R.string.album_poetry));
		}
		else if (TextUtils.equals(getString(R.string.tab_program), item))
		{
			list.add(getResources().getString(R.string.label_program_benchui));
			list.add(getResources().getString(R.string.program_classic));
			list.add(getResources().getString(R.string.program_lewen));
			list.add(getResources().getString(R.string.program_jianxun));
			list.add(getResources().getString(R.string.program_baike));
			list.add(getResources().getString(R.string.program_xijun));
			list.add(getResources().getString(R.string.program_jiaoyu));
			list.add(getResources().getString(R.string.program_tangshi));
		}
		else if (TextUtils.equals(getString(R.string.tab_music), item))
		{
			list.add(getResources().getString(R.string.label_program_new));
			list.add(getResources().getString(R.string.label_program_hot));
		}
		else
		{
			list = null;
		}
		return list;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * Expects header_view, header_title and global_action_btn inside contentView; the title shown
	 * is whatever setTitle stored before this call, and action-button taps go to this fragment's
	 * onClick.
	 */
	public void initHeader(View contentView)
	{
		this.headerLayout = ((RelativeLayout) contentView
				.findViewById(R.id.header_view));
		this.titleView = ((TextView) contentView
				.findViewById(R.id.header_title));
		this.titleView.setText(this.title);
		this.actionButton = ((Button) contentView
				.findViewById(R.id.global_action_btn));
		this.actionButton.setOnClickListener(this);
	}

	public void onPageSelected(int position)
	{
		onTabSelected(position);
	}

	/**
	 * Called for every page change; tabbed screens keep their tab bar in step here.
	 */
	public void onTabSelected(int position)
	{
	}

	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * Binds the pager to the adapter built in onCreate, so it must run after onCreate; this
	 * fragment receives the page changes, and two pages on each side of the current one stay
	 * loaded.
	 */
	public void initViewPager(View contentView)
	{
		this.viewPager = ((ViewPagerFixed) contentView
				.findViewById(R.id.programs_pager));
		this.viewPager.setVisibility(View.VISIBLE);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.setOffscreenPageLimit(2);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setPageType(int pageType)
	{
		this.pageType = pageType;
	}

	/**
	 * title and pageType are read here, so setTitle and setPageType must be called before this
	 * runs.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.pagerAdapter = new ProgramPagerAdapter(getChildFragmentManager());
		this.pagerAdapter.setPaths(getItemsFor(this.title));
		this.pagerAdapter.setPageType(this.pageType);
		// Dereferences the static MainActivity.Instance, so this fragment must be created while
		// that field is set.
		MainActivity.Instance.updateButtonPosition();
	}

	public void onResume()
	{
		super.onResume();
		// Each resume of any fragment of this family clears the navigator's shared flag.
		FragmentNavigator.isSaveInstanceState = false;
	}

	public void onPause()
	{
		super.onPause();
	}

	public void onStop()
	{
		super.onStop();
	}

	public void onDetach()
	{
		// clear the Fragment's private field "mChildFragmentManager" through reflection
		super.onDetach();
		try
		{
			Field childManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childManager.setAccessible(true);
			childManager.set(this, null);
		}
		catch (NoSuchFieldException e)
		{
			// A missing field fails loudly instead of leaving the child manager set.
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
