/*
 * Runs the search page: a query history behind the input's dropdown, a cloud of hot words, and a
 * slot for results. Hot words come from online config with a built-in fallback and are dealt into
 * three groups at class load; fillKeywords shows the groups in turn. A search puts the query at
 * the front of the history, then either broadcasts it to an open result page or opens a new one.
 * The history is saved to preferences when the view goes and read back when no list is in memory.
 */
package cn.zenrevik.erge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.play.PlaySong;
import cn.zenrevik.erge.utils.GlobalFlags;
import cn.zenrevik.erge.utils.KeywordsFlow;
import cn.zenrevik.erge.utils.MiscUtils;
import cn.zenrevik.erge.utils.PreferenceUtils;
import cn.zenrevik.erge.utils.StatsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Search screen with a hot-word cloud, a history dropdown on the input and a slot for results.
 * Most fields are static, so every instance shares them; those that hold the page's views are
 * cleared when the view is gone.
 */
public class SearchFragment extends BaseFragment implements OnTouchListener{
	
	private ImageView clearButton;
	
	KeywordsFlow keywordsFlow;
	
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	
	private OnItemClickListener itemClickListener = new SearchItemClickListener(this);
	
	private OnFocusChangeListener focusListener = new SearchFocusListener(this);
	
	/**
	 * Static so the listener classes and the static search methods can reach the input; null
	 * between onDestroyView and the next onCreateView.
	 */
	static AutoCompleteTextView searchInput;

	private static View rootView;
	
	static FragmentActivity activity;
	
	/**
	 * Newest first, and set to null whenever it would be empty, which the listeners take as no
	 * history.
	 */
	static List searchHistory;
	
	private static ArrayAdapter historyAdapter;
	
	private static GestureDetector gestureDetector;
	
	private static List hotSearchWords = new ArrayList();
	
	private static String[] historyItems = null;
	
	private static List hotWordGroups = new ArrayList();
	
	private static int groupIndex = 0;
	
	private static String defaultHotSearch = "喜洋洋,小兔,老虎,健康歌,葫芦娃,找朋友,猴哥,幸福,江南,三个和尚,羊,大公鸡,字母";
	
	static {
		// Runs once per class load; grouping must follow loading, or the three groups stay empty.
		loadHotSearchWords();
		groupHotSearchWords();
	}
	
	
	public SearchFragment() {
	}
	
	public SearchFragment(FragmentActivity activity) {
        this.activity = activity;
    }

	/**
	 * Run from the reload button: without network the cloud stays hidden and the reload control
	 * reappears with a message; with network the cloud is shown and refilled.
	 */
	private void refreshContentState() {
		if (!StorageHelper.isNetworkAvailable()) {
			rootView.findViewById(R.id.keywords_layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.search_empty).setVisibility(View.GONE);
			rootView.findViewById(R.id.search_reload).setVisibility(View.VISIBLE);
			App.getInstance().showMessage("网络似乎有点问题，请检查数据连接或wifi设置。");
		} else {
			rootView.findViewById(R.id.search_empty).setVisibility(View.GONE);			
			rootView.findViewById(R.id.keywords_layout).setVisibility(View.VISIBLE);
			startKeywordsFlow();
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base fragment's layout is what gets returned; the search layout is added into its
		// content container.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		initHeader(rootView);
		LinearLayout content = (LinearLayout) rootView.findViewById(R.id.content);
		View searchView = inflater.inflate(R.layout.fragment_search, null);
		// Stored before initViews, which looks up every view through the static rootView.
		SearchFragment.rootView = searchView;
		initViews();
		refreshHistoryAdapter();
		startKeywordsFlow();
		content.addView(searchView);
		return rootView;
	}
	
	static void clearSearchHistory() {
		// After clearing, refreshHistoryAdapter finds the list empty, detaches the adapter and
		// sets searchHistory to null.
		searchHistory.clear();
		refreshHistoryAdapter();
	}
	
	private static void refreshHistoryAdapter() {
		if (searchHistory == null) {
			// Runs whenever the list is null: the saved text is split on comma plus space, so "a,
			// b" gives two entries; a null or empty value leaves the list null.
			String hotKeywords = PreferenceUtils.getHotKeywords(activity);
			if (hotKeywords != null && hotKeywords.length() != 0) {
				String items[] = hotKeywords.split(", ");
				int size = items.length;
				searchHistory = new ArrayList();
				for (int i = 0; i < size; i++) {
					searchHistory.add(items[i]);
				}
			}
		}
	
		if (searchHistory == null || searchHistory.size() == 0) {
			searchInput.setAdapter(null);
			searchHistory = null;
			historyItems = null;
			return;
		}
		
		// Example: history ["a", "b"] gives three rows, and the clear entry sits at index 2, equal
		// to the history size that SearchItemClickListener checks.
		historyItems = new String[searchHistory.size() + 1];
		for (int i = 0; i < searchHistory.size(); i++) {
			historyItems[i] = (String) searchHistory.get(i);
		}	
		
		// The last entry clears the history when picked.
		historyItems[historyItems.length - 1] = "清空搜索记录";
		
		historyAdapter = new ArrayAdapter(activity, 
			   R.layout.simple_list_item1, historyItems);
		searchInput.setAdapter(historyAdapter);
	}
	
	private void startKeywordsFlow() {
		if (!StorageHelper.isNetworkAvailable()) {
			rootView.findViewById(R.id.search_reload).setVisibility(View.VISIBLE);
		} else {
			keywordsFlow.setDuration(800);
			keywordsFlow.setOnTouchListener(this);
			fillKeywords(keywordsFlow);
			keywordsFlow.showKeywords(1);
		}
	
	}
	
	private static void loadHotSearchWords() {
		if (hotSearchWords.size() != 0) {
			return;
		}
		
		// The built-in list is passed as the default; values are split on a bare comma, so the
		// built-in list gives 13 words.
		String keywords = StatsHelper.getOnlineConfig("HotSearch", defaultHotSearch);
		if (keywords != null) {
			String words[] = keywords.split(",");
			int length = words.length;
			for (int i = 0; i < length; i++) {
				hotSearchWords.add(words[i]);
			}
		}
	
	}
	
	/**
	 * Deals each hot word into one of 3 groups at random. A group can end up empty, and the split
	 * changes on every class load. The 3 must match the group count in fillKeywords.
	 */
	private static void groupHotSearchWords() {
		int size = 3;
		for (int i = 0; i < size; i++) {
			hotWordGroups.add(new ArrayList());
		}
		
		Random random = new Random();
		Iterator iterator = hotSearchWords.iterator();
		while (iterator.hasNext()) {
			String word = (String) iterator.next();
			int index = random.nextInt(size);
			((List)hotWordGroups.get(index)).add(word);
		}
		
	}
	
	void updateClearButton(CharSequence charSequence) {
		// Runs on every text change through SearchTextWatcher; the clear button is visible and
		// clickable only while there is text.
		if (charSequence.length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setClickable(true);
		} else {
			clearButton.setVisibility(View.GONE);
			clearButton.setClickable(false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		// Also set for a page the system recreates with the empty constructor.
		activity = getActivity();
	}
	
	public static final void replaceFragment(int id, Fragment fragment) {
		// Uses the static activity, so it works from the static search methods; the back-stack
		// entry lets back undo the replacement.
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.replace(id, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	static void fillKeywords(KeywordsFlow keywordsFlow) {
		int size = 3;
		// Cycles groups 0, 1, 2, 0, so the fourth call shows group 0 again; an empty group adds no
		// keywords.
		int index = groupIndex++ % size;
		
		List words = (List) hotWordGroups.get(index);
		Iterator iterator = words.iterator();
		while (iterator.hasNext()) {
			keywordsFlow.addKeyword((String) iterator.next());
		}
	}
	
	public static void search(String query) {
		saveSearchHistory(query);
		// The flag is false while a result page is open; that page then gets the query by
		// broadcast instead of being replaced.
		if (!GlobalFlags.SEARCH_RESULT_CLOSED) {
			Intent intent = new Intent("SearchResult");
			intent.putExtra("keywords", query);
			activity.sendBroadcast(intent);
		} else {
			rootView.findViewById(R.id.search_result_fragment).setVisibility(View.VISIBLE);
			replaceFragment(R.id.search_result_fragment, new SearchResultFragment(query, 20));
			// With the flag false, the next search broadcasts to the new page instead of replacing
			// it.
			GlobalFlags.SEARCH_RESULT_CLOSED = false;
		}
	}
	
	public static void searchWithText(String text) {
		// Unlike search, always replaces the result slot whatever the flag says; clearing focus
		// lets the focus listener hide the keyboard.
		searchInput.setText(text);
		searchInput.clearFocus();
		saveSearchHistory(text);
		rootView.findViewById(R.id.search_result_fragment).setVisibility(View.VISIBLE);
		replaceFragment(R.id.search_result_fragment, new SearchResultFragment(text, 20));
		GlobalFlags.SEARCH_RESULT_CLOSED = false;
	}
	
	private static void saveSearchHistory(String query) {
		// Tracked even for repeats; a repeat keeps its place instead of moving to the front.
		StatsHelper.trackSearch(query);
		if (searchHistory == null) {
			searchHistory = new ArrayList();
		}
		if (searchHistory.contains(query)) {
			return;
		}
		// Newest at index 0, so the dropdown lists recent queries first.
		searchHistory.add(0, query);
		refreshHistoryAdapter();
	}
	
	public final void initViews() {
		keywordsFlow = (KeywordsFlow) rootView.findViewById(R.id.keywordsflow);
		// Clicks on the reload, search and clear views and on the input itself all go to this
		// fragment's onClick.
		rootView.findViewById(R.id.search_reload).setOnClickListener(this);
		rootView.findViewById(R.id.search_button).setOnClickListener(this);
		searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.search_key);
		searchInput.setOnItemClickListener(itemClickListener);
		searchInput.setOnFocusChangeListener(focusListener);
		searchInput.setThreshold(0);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnClickListener(this);
		clearButton = (ImageView) rootView.findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);
		// Read by onTouch, which the keywords cloud calls once startKeywordsFlow registers this
		// fragment as its touch listener.
		gestureDetector = new GestureDetector(activity, new SwipeGestureListener(this));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saved before the views are dropped; the in-memory history is kept, so the next view
		// reuses it without reading preferences.
		PreferenceUtils.saveHotKeywords(searchHistory);
		// Nulls the static view references so the shared fields don't keep this view after it is
		// gone.
		rootView = null;
		searchInput = null;
		historyAdapter = null;
		gestureDetector = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.global_action_btn:
				if (App.getInstance().isGlobalButtonOn()) {
					Intent intent = new Intent(getActivity(), PlaySong.class);
					intent.putExtra("single", App.getInstance().getCurrentProgram());
					intent.putParcelableArrayListExtra("all", App.getInstance().getPlayList());
					getActivity().startActivity(intent);
				} else {
					Toast.makeText(getActivity(), R.string.playlist_empty, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.search_reload:
				rootView.findViewById(R.id.keywords_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.search_reload).setVisibility(View.GONE);
				rootView.findViewById(R.id.search_empty).setVisibility(View.VISIBLE);
				refreshContentState();
				break;
			case R.id.search_key:
				if (searchHistory == null || searchHistory.size() == 0) {
					break;
				}
				try {
					searchInput.showDropDown();
				} catch (Exception e) {
				}
				break;
			case R.id.search_button:
				MiscUtils.hideKeyboard(activity, v);
				// Checks network, then that the trimmed input isn't blank, and searches with the
				// trimmed text.
				if (!StorageHelper.isNetworkAvailable()) {
					App.getInstance().showMessage("网络似乎有点问题，请检查数据连接或wifi设置");
				} else if (searchInput.getText().toString().trim().equals("") || 
						searchInput.getText() == null) {
					App.getInstance().showMessage("请输入歌曲名");
				} else {
					search(searchInput.getText().toString().trim());
				}
				break;
			case R.id.search_clear:
				searchInput.setText("");
				break;
		}
		
	}
	
	@Override
	public void initHeader(View rootView) {
		super.initHeader(rootView);
		headerLayout.setVisibility(View.VISIBLE);
        ImageView headerHint = (ImageView) rootView.findViewById(R.id.header_hint);
        headerHint.setBackgroundResource(R.drawable.return_clicked);
        headerLayout.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The detector's result decides whether the touch is consumed.
		return gestureDetector.onTouchEvent(event);
	}

}
