/*
 * Puts the title and list views of source into ContactsActivity's fields and makes the back button
 * call the activity's onClick(). unbind() undoes both and throws if it runs twice.
 */
package com.am.shitan.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

/**
 * Binds the contacts screen's title and list; the back button is its one click target.
 */
public class ContactsActivity_ViewBinding<T extends ContactsActivity> implements Unbinder {
  protected T target;

  /**
   * The back button, held only so unbind() can take its listener off; the activity has no field
   * for it.
   */
  private View view2131296518;

  @UiThread
  public ContactsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view2131296518 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296518.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerview = null;

    view2131296518.setOnClickListener(null);
    view2131296518 = null;

    // Cleared last, so a second unbind() fails at the null check.
    this.target = null;
  }
}
