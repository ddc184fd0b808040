/*
 * Connects ChooseCountryActivity to its layout. The search box and its container, the pinned list,
 * the centred letter label, the letter index, the title and the back button are found in source
 * and put in the activity's fields. Back taps call the activity's no-argument onClick(). unbind()
 * clears those fields and the listener, and it can run only once.
 */
package com.am.shitan.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.am.shitan.view.LetterIndexView;
import com.am.shitan.view.PinnedSectionListView;

/**
 * Binds the country list screen's seven fields; the back button is also its one click target.
 */
public class ChooseCountryActivity_ViewBinding<T extends ChooseCountryActivity> implements Unbinder {
  protected T target;

  /**
   * The back button, kept so unbind() can remove the listener it was given.
   */
  private View view2131296518;

  @UiThread
  public ChooseCountryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Shared because the back button is both a field and a click target, so it is looked up only
    // once.
    View view;
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", PinnedSectionListView.class);
    target.mCityTxtCenter = Utils.findRequiredViewAsType(source, R.id.city_txt_center, "field 'mCityTxtCenter'", TextView.class);
    target.mLetterindexview = Utils.findRequiredViewAsType(source, R.id.letterindexview, "field 'mLetterindexview'", LetterIndexView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    // castView checks that the found view is an ImageView and throws IllegalStateException naming
    // the field if it is not.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, since the activity's handler takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditSearch = null;
    target.mRlSearch = null;
    target.mListview = null;
    target.mCityTxtCenter = null;
    target.mLetterindexview = null;
    target.mTvTitle = null;
    target.mIvBack = null;

    view2131296518.setOnClickListener(null);
    view2131296518 = null;

    // Cleared last, so if unbind() is called again the null check above throws.
    this.target = null;
  }
}
