/*
 * Connects SearchActivity's annotated fields to views found in the source layout and sends clicks
 * on five views to its onClick. Each required lookup fails if the id is missing or the view is of
 * a different type. The clickable views are kept in fields so unbind can remove their listeners
 * later. unbind sets the target's view fields to null, detaches the five listeners and clears
 * target, so a second unbind throws.
 */
package com.am.shitan.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.am.shitan.view.CustomViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields hold the views that received click listeners, so unbind can find them again
   * and detach each listener.
   */
  private View view2131296527;

  private View view2131296937;

  private View view2131296940;

  private View view2131296518;

  private View view2131296795;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id in source and casts the view to the given class; the
    // string names the field in the error message.
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // When a view is both a field and a click target, it is looked up once, cast into the field,
    // kept for unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'mIvClearText' and method 'onClick'");
    target.mIvClearText = Utils.castView(view, R.id.iv_clear_text, "field 'mIvClearText'", ImageView.class);
    view2131296527 = view;
    // The debouncing listener ignores repeated clicks that come too quickly before it forwards one
    // to onClick, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'mRlSearch' and method 'onClick'");
    target.mRlSearch = Utils.castView(view, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    view2131296795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only assigned to fields; none of them gets a listener here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mHotSearchRecycleView = Utils.findRequiredViewAsType(source, R.id.hot_search_recycle, "field 'mHotSearchRecycleView'", RecyclerView.class);
    target.mHistorySearchRecycleView = Utils.findRequiredViewAsType(source, R.id.history_search_recycle, "field 'mHistorySearchRecycleView'", RecyclerView.class);
    target.mSearchUi = Utils.findRequiredViewAsType(source, R.id.search_ui, "field 'mSearchUi'", NestedScrollView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mSearchResultUi = Utils.findRequiredViewAsType(source, R.id.search_result_ui, "field 'mSearchResultUi'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
    // iv_back and tv_clear have no matching field in SearchActivity, so only their click listener
    // is attached and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    view2131296940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so calling it a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears each bound field so the activity no longer refers to the views after unbinding.
    target.mLlParent = null;
    target.mEtSearch = null;
    target.mIvClearText = null;
    target.mRlSearch = null;
    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mHotSearchRecycleView = null;
    target.mHistorySearchRecycleView = null;
    target.mSearchUi = null;
    target.mTabLayout = null;
    target.mSearchResultUi = null;
    target.mViewPager = null;

    // Removing each listener drops the views' references to the activity, and setting the field to
    // null drops this binding's reference to the view.
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296940.setOnClickListener(null);
    view2131296940 = null;

    this.target = null;
  }
}
