/*
 * Runs a search screen that switches between two views: a suggestion view with fixed hot terms and
 * the ten newest history rows from the greenDAO store, and a result view with two tabbed
 * fragments. A search can start from a hot term tap, a history tap or the keyboard's search
 * action. Each path saves the term through insertOrReplace, hides the suggestion view, shows the
 * result view and asks the fragment picked by mCurrentPage to search. mSearchKey and mCurrentPage
 * are shared by those three paths and by onTabSelect, which reruns the last key when the tab
 * changes. Cancel restores the suggestion view and reloads history from the database.
 */
package com.am.shitan.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.db.manager.DaoManager;
import com.am.shitan.entity.db.SearchHistory;
import com.am.shitan.greendao.DaoSession;
import com.am.shitan.greendao.SearchHistoryDao;
import com.am.shitan.manager.SoftKeyBroadManager;
import com.am.shitan.ui.search.adapter.HistorySearchAdapter;
import com.am.shitan.ui.search.adapter.HotSearchAdapter;
import com.am.shitan.ui.search.adapter.MyPagerAdapter;
import com.am.shitan.ui.search.fragment.SearchNicknameFragment;
import com.am.shitan.ui.search.fragment.SearchWilloIdFragment;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.KeyBoardUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.CustomViewPager;
import com.am.shitan.widget.NoScrollGridLayoutManager;
import com.am.shitan.widget.NoScrollStaggeredGridLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnTabSelectListener {
    /**
     * Tab positions; they also index mFragments and mTitles, so the order of the adds in initData
     * must match them.
     */
    public static final int WILLO_ID = 0;
    public static final int NICK_NAME = 1;
    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_clear_text)
    ImageView mIvClearText;
    @BindView(R.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.hot_search_recycle)
    RecyclerView mHotSearchRecycleView;
    @BindView(R.id.history_search_recycle)
    RecyclerView mHistorySearchRecycleView;
    @BindView(R.id.search_ui)
    NestedScrollView mSearchUi;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.search_result_ui)
    LinearLayout mSearchResultUi;
    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;
    /**
     * Holds the fragments in tab order: index 0 is the ID search and index 1 the nickname search,
     * matching WILLO_ID and NICK_NAME.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Read from resources when the field is initialised, so BaseApplication's resources must be
     * reachable before this activity is constructed.
     */
    private final String[] mTitles = { BaseApplication.getAppResources().getString(R.string.willo_id),
                                     BaseApplication.getAppResources().getString(R.string.nick_name) };
    private SearchWilloIdFragment mSearchWilloIdFragment;
    private SearchNicknameFragment mSearchNicknameFragment;
    /**
     * Fixed terms for the hot-search grid; nothing loads or updates them at runtime.
     */
    private String[] mHotSearch = { "Dashamei", "kristenhancher", "lorengray", "ALLA", "babyariel", "WillO", "Saber" };
    /**
     * Last submitted term. It starts empty, so onTabSelect does not search before anything has
     * been submitted.
     */
    private String mSearchKey;
    private DaoSession mDaoSession;
    private HistorySearchAdapter mHistorySearchAdapter;
    private SoftKeyBroadManager mSoftKeyBroadManager;
    /**
     * Active tab; every search path reads it to choose which fragment to call.
     */
    private int mCurrentPage = WILLO_ID;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The session must exist before the history query below and before any listener writes a
        // history row.
        mDaoSession = DaoManager.getInstance(mContext).getDaoSession();
        mSearchKey = "";
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.found));
        mSearchWilloIdFragment = (SearchWilloIdFragment) SearchWilloIdFragment.newInstance(SearchWilloIdFragment.class,
                                                                                           null);
        mSearchNicknameFragment = (SearchNicknameFragment) SearchNicknameFragment.newInstance(
                SearchNicknameFragment.class,
                null);
        mFragments.add(mSearchWilloIdFragment);
        mFragments.add(mSearchNicknameFragment);
        mViewPager.setScanScroll(false);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        // Keeps the visible tab in step with mCurrentPage's initial WILLO_ID.
        mTabLayout.setCurrentTab(WILLO_ID);
        mTabLayout.setOnTabSelectListener(this);

        // With HORIZONTAL orientation the span count of 3 is the number of rows, so the seven hot
        // terms fill three rows and flow sideways.
        NoScrollStaggeredGridLayoutManager staggeredGridLayoutManager = new NoScrollStaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.HORIZONTAL);
        staggeredGridLayoutManager.setScrollEnabled(false);
        // Arrays.asList returns a fixed-size list backed by mHotSearch, so adding or removing
        // items through the adapter would throw UnsupportedOperationException.
        List<String> tags = Arrays.asList(mHotSearch);
        HotSearchAdapter mHotSearchAdapter = new HotSearchAdapter(tags);
        mHotSearchRecycleView.setLayoutManager(staggeredGridLayoutManager);
        mHotSearchRecycleView.setAdapter(mHotSearchAdapter);
        mHotSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String s = (String) adapter.getData()
                        .get(position);
                mSearchKey = s;
                mEtSearch.setText(s);
                // Saves the tapped term as a new history entity before the search runs, so it
                // appears when cancel reloads history.
                SearchHistory mSearchHistory = new SearchHistory();
                mSearchHistory.setTitle(mEtSearch.getText()
                                                .toString());
                mDaoSession.getSearchHistoryDao()
                        .insertOrReplace(mSearchHistory);
                // The same hide, show and dispatch sequence is used by the history tap and the
                // keyboard action; a change to one should be made in all three.
                mSearchUi.setVisibility(View.GONE);
                mSearchResultUi.setVisibility(View.VISIBLE);
                if (mCurrentPage == WILLO_ID) {
                    if (mSearchWilloIdFragment != null) {
                        mSearchWilloIdFragment.searchWilloID(mSearchKey, false);
                    }
                } else if (mCurrentPage == NICK_NAME) {
                    if (mSearchNicknameFragment != null) {
                        mSearchNicknameFragment.searchNick(mSearchKey, false);
                    }
                }
            }
        });

        // Sorting by Id descending and limiting to 10 returns the rows with the highest ids; with
        // ids 1 to 15 stored, ids 15 down to 6 are shown.
        List<SearchHistory> searchHistories = mDaoSession.getSearchHistoryDao()
                .queryBuilder()
                .limit(10)
                .orderDesc(SearchHistoryDao.Properties.Id)
                .list();
        // A single-column grid, so history entries stack as a vertical list.
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(this, 1);
        manager.setScrollEnabled(false);
        mHistorySearchAdapter = new HistorySearchAdapter(searchHistories);
        mHistorySearchRecycleView.setLayoutManager(manager);
        mHistorySearchRecycleView.setAdapter(mHistorySearchAdapter);
        mHistorySearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchHistory searchHistory = (SearchHistory) adapter.getData()
                        .get(position);
                // The entity came from the query and carries its key, so the insertOrReplace below
                // writes over that row instead of adding a second one.
                mSearchKey = searchHistory.getTitle();
                mEtSearch.setText(mSearchKey);
                searchHistory.setTitle(mEtSearch.getText()
                        .toString());
                mDaoSession.getSearchHistoryDao()
                        .insertOrReplace(searchHistory);
                mSearchUi.setVisibility(View.GONE);
                mSearchResultUi.setVisibility(View.VISIBLE);
                if (mCurrentPage == WILLO_ID) {
                    if (mSearchWilloIdFragment != null) {
                        mSearchWilloIdFragment.searchWilloID(mSearchKey, false);
                    }
                } else if (mCurrentPage == NICK_NAME) {
                    if (mSearchNicknameFragment != null) {
                        mSearchNicknameFragment.searchNick(mSearchKey, false);
                    }
                }
            }
        });

        // Called last because the editor listener uses both the bound views and mDaoSession.
        initListener();
    }

    /**
     * The null check creates the keyboard manager and registers the listener only once, even if
     * this method runs again.
     */
    private void initListener() {
        if (mSoftKeyBroadManager == null) {
            mSoftKeyBroadManager = new SoftKeyBroadManager(mLlParent);
            mSoftKeyBroadManager.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input shows a toast and consumes the action without saving history or
                    // changing mSearchKey, so onTabSelect keeps rerunning the previous key.
                    if (EmptyUtils.isEmpty(mEtSearch.getText()
                                                   .toString())) {
                        ToastUitls.showShort(BaseApplication.getAppResources()
                                                     .getString(R.string.search_empty));
                        return true;
                    }
                    SearchHistory mSearchHistory = new SearchHistory();
                    mSearchHistory.setTitle(mEtSearch.getText()
                                                    .toString());
                    mDaoSession.getSearchHistoryDao()
                            .insertOrReplace(mSearchHistory);
                    // Unlike the two tap paths, this one closes the keyboard before showing the
                    // results.
                    KeyBoardUtils.closeKeybord(mEtSearch, mContext);
                    mSearchKey = mEtSearch.getText()
                            .toString();
                    mSearchUi.setVisibility(View.GONE);
                    mSearchResultUi.setVisibility(View.VISIBLE);
                    if (mCurrentPage == WILLO_ID) {
                        if (mSearchWilloIdFragment != null) {
                            mSearchWilloIdFragment.searchWilloID(mSearchKey, false);
                        }
                    } else if (mCurrentPage == NICK_NAME) {
                        if (mSearchNicknameFragment != null) {
                            mSearchNicknameFragment.searchNick(mSearchKey, false);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon is visible exactly while the field holds text; setText(null) in
            // onClick empties the field and so hides the icon again.
            @Override public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    mIvClearText.setVisibility(View.VISIBLE);
                } else {
                    mIvClearText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * removeSoftKeyBroadManager removes this exact instance, so it must stay the same object that
     * initListener registers.
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyBroadManager
            .SoftKeyboardStateListener() {
        @Override public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            mTvCancel.setVisibility(View.VISIBLE);
        }

        @Override public void onSoftKeyboardClosed() {
            mTvCancel.setVisibility(View.GONE);
        }
    };

    /**
     * Detaches the listener and drops the manager; a second call does nothing because of the null
     * check.
     */
    public void removeSoftKeyBroadManager() {
        if (mSoftKeyBroadManager != null) {
            mSoftKeyBroadManager.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
            mSoftKeyBroadManager = null;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener when the activity is destroyed.
        removeSoftKeyBroadManager();
    }

    @OnClick({ R.id.iv_clear_text, R.id.rl_search, R.id.tv_cancel, R.id.iv_back, R.id.tv_clear })
    public void onClick(View view) {
        switch (view.getId()) {
            // Emptying the field hides the clear icon through afterTextChanged, and cancel is
            // shown so the user can still go back to suggestions.
            case R.id.iv_clear_text:
                mEtSearch.setText(null);
                mTvCancel.setVisibility(View.VISIBLE);
                break;
            // Goes back to the suggestion view and queries history again with the same ten-newest
            // rule, so terms saved since initData appear.
            case R.id.tv_cancel:
                mSearchUi.setVisibility(View.VISIBLE);
                mSearchResultUi.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
                List<SearchHistory> searchHistories = mDaoSession.getSearchHistoryDao()
                        .queryBuilder()
                        .limit(10)
                        .orderDesc(SearchHistoryDao.Properties.Id)
                        .list();
                // setNewData replaces the adapter's whole list rather than appending to it.
                mHistorySearchAdapter.setNewData(searchHistories);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Empties the list on screen and deletes every SearchHistory row, so the next cancel
            // reload finds nothing.
            case R.id.tv_clear:
                if (mHistorySearchAdapter != null) {
                    mHistorySearchAdapter.setNewData(null);
                    mDaoSession.deleteAll(SearchHistory.class);
                }
                break;
        }
    }

    /**
     * Stores the new tab and, once a term has been searched, runs the same key in that tab's
     * fragment so both tabs show results for it.
     */
    @Override public void onTabSelect(int position) {
        // Logs each selected position at error level.
        Log.e("SearchActivity","position:"+position);
        if (position == WILLO_ID) {
            mCurrentPage = WILLO_ID;
            if (mSearchWilloIdFragment != null && EmptyUtils.isNotEmpty(mSearchKey)) {
                mSearchWilloIdFragment.searchWilloID(mSearchKey, false);
            }
        } else if (position == NICK_NAME) {
            mCurrentPage = NICK_NAME;
            if (mSearchNicknameFragment != null && EmptyUtils.isNotEmpty(mSearchKey)) {
                mSearchNicknameFragment.searchNick(mSearchKey, false);
            }
        }
    }

    /**
     * Selecting the tab that is already active does nothing.
     */
    @Override public void onTabReselect(int position) {

    }

}
