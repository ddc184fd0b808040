/*
 * Shows a searchable, letter-indexed list of countries with dialing codes and returns the tapped
 * one as "name" and "areaCode" extras. initData loads a locale-dependent string array, sorts the
 * entries by English name and builds list_show, where a TITLE header row precedes the first
 * country of each head character. map_IsHead records each header's position. Each search edit
 * rebuilds both collections from list_all, and the letter index scrolls to a header's recorded
 * position. The caller's "swith" extra chooses which result code is sent back.
 */
package com.am.shitan.ui.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.entity.Country;
import com.am.shitan.manager.AppManager;
import com.am.shitan.view.LetterIndexView;
import com.am.shitan.view.PinnedSectionListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class ChooseCountryActivity extends BaseActivity {

    @BindView(R.id.edit_search)
    EditText mEditSearch;
    @BindView(R.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R.id.listview)
    PinnedSectionListView mListview;
    @BindView(R.id.city_txt_center)
    TextView mCityTxtCenter;
    @BindView(R.id.letterindexview)
    LetterIndexView mLetterindexview;

    private ChooseCountryAdapter mChooseCountryAdapter;
    /**
     * Full sorted country list, built once in initData and filtered by each search into list_show.
     */
    private ArrayList<Country> list_all = new ArrayList<>();
    private ArrayList<Country> list_show = new ArrayList<>();
    /**
     * Maps a head character to the list_show index of its header row. It is always rebuilt
     * together with list_show.
     */
    public HashMap<String, Integer> map_IsHead = new HashMap<String, Integer>();
    private String[] mCountryList;
    private ProgressDialog mProgressDialog;

    /**
     * Row types set on Country: only ITEM rows can be picked, while TITLE rows are section
     * headers.
     */
    public static final int ITEM = 0;
    public static final int TITLE = 1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    /**
     * Taken from the caller's "swith" extra. It is 0 when absent, which selects the
     * ChangePhoneActivity result code.
     */
    private int mSwithActivity=0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_country;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        Bundle swithBundle = this.getIntent().getExtras();
        if (swithBundle != null) {

            mSwithActivity = swithBundle.getInt("swith", 0);
        }
        mTvTitle.setText(getResources().getString(R.string.input_country));
        // The adapter is built over list_show and map_IsHead and is refreshed with
        // notifyDataSetChanged after they change.
        mChooseCountryAdapter = new ChooseCountryAdapter(mContext, list_show, map_IsHead);
        mListview.setAdapter(mChooseCountryAdapter);
        // initData dismisses this dialog once the list is built.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
        }
        mProgressDialog.show();
        initData();
        initLetterindexview();

    }

    private void initLetterindexview() {

        mLetterindexview.init(new LetterIndexView.OnTouchLetterIndex() {
            @Override
            public void touchLetterWitch(String touchLetter) {
                mCityTxtCenter.setVisibility(View.VISIBLE);
                mCityTxtCenter.setText(touchLetter);
                // A letter with no header, for example one removed by the current search, leaves
                // the list position unchanged.
                if (mChooseCountryAdapter.map_IsHead.containsKey(touchLetter)) {
                    int key = mChooseCountryAdapter.map_IsHead.get(touchLetter);
                    mListview.setSelection(key);
                }
            }

            @Override
            public void touchFinish() {
                mCityTxtCenter.setVisibility(View.GONE);
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both collections are rebuilt from list_all on every edit, so header positions
                // match the rows now shown.
                list_show.clear();
                map_IsHead.clear();
                // The query is trimmed and upper-cased before the case-sensitive indexOf match. An
                // empty query restores the full grouped list.
                String temp = s.toString().trim().toUpperCase();
                if (TextUtils.isEmpty(temp)) {
                    for (int i = 0; i < list_all.size(); i++) {
                        Country country = list_all.get(i);
                        if (!map_IsHead.containsKey(country.getHeadChar())) {
                            // The header copies the name of the first country in its group. Its
                            // getHeadChar result becomes the map key that later countries are
                            // checked against, so each group gets one header.
                            Country item_head = new Country();
                            item_head.setName(country.getName());
                            item_head.setType(TITLE);
                            list_show.add(item_head);
                            map_IsHead.put(item_head.getHeadChar(), list_show.size() - 1);
                        }
                        // The same list_all objects are reused across rebuilds, so the type is set
                        // again each time.
                        country.setType(ITEM);
                        list_show.add(country);
                    }

                } else {
                    for (int i = 0; i < list_all.size(); i++) {
                        Country country = list_all.get(i);
                        // A country matches when the query occurs in either its name or its
                        // English name.
                        if (country.getName().indexOf(temp) != -1 || country.getName_en().indexOf(temp) != -1) {

                            if (!map_IsHead.containsKey(country.getHeadChar())) {
                                Country item_head = new Country();
                                item_head.setName(country.getName());
                                item_head.setType(TITLE);
                                list_show.add(item_head);
                                map_IsHead.put(item_head.getHeadChar(), list_show.size() - 1);
                            }
                            country.setType(ITEM);
                            list_show.add(country);

                        }
                    }
                }

                mChooseCountryAdapter.notifyDataSetChanged();
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on header rows are ignored.
                if (list_show.get(position).getType() == ITEM) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", list_show.get(position).getName());
                    bundle.putString("areaCode",list_show.get(position).getAreaCode());
                    intent.putExtras(bundle);
                    // A caller that sent SettingInfoActivity's code gets that activity's
                    // RESULT_CODE_OK. Any other value, including the default 0, gets
                    // ChangePhoneActivity's.
                    if (mSwithActivity==SettingInfoActivity.CHOOSE_COUNTYR_CODE_SETTIGN){
                        intent.setClass(mActivity, SettingInfoActivity.class);
                        setResult(SettingInfoActivity.RESULT_CODE_OK, intent);
                    }else {
                        intent.setClass(mActivity, LoginActivity.class);
                        setResult(ChangePhoneActivity.RESULT_CODE_OK, intent);
                    }
                    // Closes this screen through AppManager after setResult, so the result is
                    // delivered to the caller.
                    AppManager.getAppManager().finishActivity(ChooseCountryActivity.class);
                }
            }
        });
    }

    private void initData() {
        // Only a CN country in the current locale selects the Chinese array. Every other locale
        // gets the English one.
        String locale = getResources().getConfiguration().locale.getCountry();
        if (locale.equals("CN")) {

            mCountryList = getResources().getStringArray(R.array.country_code_list_ch);
        } else {

            mCountryList = getResources().getStringArray(R.array.country_code_list_en);
        }

        for (int i = 0, length = mCountryList.length; i < length; i++) {
            // Each entry is split on "*": part 0 is the name and part 1 the dialing code, so
            // "X*+1" gives name X and code +1. An entry without "*" throws
            // ArrayIndexOutOfBoundsException.
            String[] country = mCountryList[i].split("\\*");
            String name = country[0];
            String areacode= country[1];
            Country temp = new Country();
            temp.setName(name);
            temp.setAreaCode(areacode);
            list_all.add(temp);
        }

        MemberSortUtil comparator = new MemberSortUtil();
        // Sorting before grouping puts countries with the same head character next to each other
        // under their one header.
        Collections.sort(list_all, comparator);

        for (int i = 0; i < list_all.size(); i++) {
            Country country = list_all.get(i);
            if (!map_IsHead.containsKey(country.getHeadChar())) {
                Country item_head = new Country();
                item_head.setName(country.getName());
                item_head.setType(TITLE);
                list_show.add(item_head);
                map_IsHead.put(item_head.getHeadChar(), list_show.size() - 1);
            }
            list_show.add(country);
        }

        mChooseCountryAdapter.notifyDataSetChanged();
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public class MemberSortUtil implements Comparator<Country> {

        @Override
        public int compare(Country lhs, Country rhs) {
            // Both locale arrays are ordered by getName_en, compared with a Collator for the China
            // locale.
            String o1_m = lhs.getName_en();
            String o2_m = rhs.getName_en();
            return Collator.getInstance(Locale.CHINA).compare(o1_m, o2_m);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
