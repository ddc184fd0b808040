/*
 * Binds ChooseCoverActivity's views through ButterKnife. The constructor finds the cancel, save,
 * cover image, seek hint and seek bar views in the source view and assigns them to the activity's
 * fields. It also routes clicks on cancel and save to the activity's onClick(View) through
 * debouncing listeners. unbind clears those fields and listeners and may run only once; a second
 * call throws IllegalStateException.
 */
package com.am.shitan.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class ChooseCoverActivity_ViewBinding<T extends ChooseCoverActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131296370;

  private View view2131296807;

  @UiThread
  public ChooseCoverActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    view2131296370 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap on save does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImage'", ImageView.class);
    target.mSeekHint = Utils.findRequiredViewAsType(source, R.id.seek_hint, "field 'mSeekHint'", TextView.class);
    target.mCoverSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_seekBar, "field 'mCoverSeekBar'", AppCompatSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCancel = null;
    target.mSave = null;
    target.mCoverImage = null;
    target.mSeekHint = null;
    target.mCoverSeekBar = null;

    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;

    this.target = null;
  }
}
