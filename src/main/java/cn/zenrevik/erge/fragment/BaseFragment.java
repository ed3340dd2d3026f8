package cn.zenrevik.erge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ch;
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

/**
 * Base for the tabbed screens. It builds a pager adapter from the title and page type, and wires
 * up a shared header.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ch
{
	public String tag = "BaseFragment";
	public Button actionButton;
	public ProgramPagerAdapter pagerAdapter;
	public int pageType = 0;
	public RelativeLayout headerLayout;
	public String title;
	public ViewPagerFixed viewPager;
	public TextView titleView;

	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the root's XML layout params are not applied.
		return inflater.inflate(R.layout.base_fragment_layout, null);
	}

	/**
	 * Maps a tab title to its page labels, and the order here is the page order. An unknown title
	 * returns null, which is passed straight to setPaths.
	 */
	public ArrayList getItemsFor(String item)
	{
		ArrayList list = new ArrayList();
		// Compared against localized tab strings, so the title must come from the same resources.
		if (TextUtils.equals(a(R.string.tab_album), item))
		{
			list.add(d().getString(R.string.album_rhyme));
			list.add(d().getString(R.string.album_story));
			list.add(d().getString(R.string.album_xinhua));
			list.add(d().getString(R.string.album_crm));
			list.add(d().getString(R.string.album_poetry));
		}
		else if (TextUtils.equals(a(R.string.tab_program), item))
		{
			list.add(d().getString(R.string.label_program_benchui));
			list.add(d().getString(R.string.program_classic));
			list.add(d().getString(R.string.program_lewen));
			list.add(d().getString(R.string.program_jianxun));
			list.add(d().getString(R.string.program_baike));
			list.add(d().getString(R.string.program_xijun));
			list.add(d().getString(R.string.program_jiaoyu));
			list.add(d().getString(R.string.program_tangshi));
		}
		else if (TextUtils.equals(a(R.string.tab_music), item))
		{
			list.add(d().getString(R.string.label_program_new));
			list.add(d().getString(R.string.label_program_hot));
		}
		else
		{
			list = null;
		}
		return list;
	}

	public void a(int arg0, float arg1, int arg2)
	{
	}

	/**
	 * contentView must contain header_view, header_title and global_action_btn. The header shows
	 * whatever title was set beforehand.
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

	public void a_(int arg0)
	{
	}

	public void b(int arg0)
	{
	}

	public void initViewPager(View contentView)
	{
		this.viewPager = ((ViewPagerFixed) contentView
				.findViewById(R.id.programs_pager));
		this.viewPager.setVisibility(View.VISIBLE);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		// Keeps two pages on each side of the current one alive.
		this.viewPager.setOffscreenPageLimit(2);
	}

	public void setTitle2(String title)
	{
		this.title = title;
	}

	public void setPageType(int pageType)
	{
		this.pageType = pageType;
	}

	/**
	 * title and pageType are read here, so setTitle2 and setPageType must be called before this
	 * runs.
	 */
	public void d(Bundle savedInstanceState)
	{
		super.d(savedInstanceState);
		this.pagerAdapter = new ProgramPagerAdapter(e());
		this.pagerAdapter.setPaths(getItemsFor(this.title));
		this.pagerAdapter.setPageType(this.pageType);
		MainActivity.Instance.updateButtonPosition();
	}

	public void k()
	{
		super.k();
		FragmentController.isSaveInstanceState = false;
	}

	public void l()
	{
		super.l();
	}

	public void m()
	{
		super.m();
	}

	public void r()
	{
		// clear the Fragment's private field "v" through reflection
		super.r();
		try
		{
			Field mView = Fragment.class.getDeclaredField("v");
			mView.setAccessible(true);
			mView.set(this, null);
		}
		catch (NoSuchFieldException e)
		{
			// A missing field fails loudly instead of leaving the view reference set.
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
