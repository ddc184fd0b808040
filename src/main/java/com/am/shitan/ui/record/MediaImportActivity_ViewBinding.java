/*
 * ButterKnife binding for MediaImportActivity: the constructor looks up each required view in
 * source, casts it and writes it into the activity's fields, and wires the back and next views to
 * the activity's onClick(View). unbind reverses this by nulling the fields and removing both
 * listeners, and it may run only once per binding.
 */
package com.am.shitan.ui.record;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.am.shitan.videorange.HorizontalListView;
import com.am.shitan.videorange.VideoRangeSeekBar;

public class MediaImportActivity_ViewBinding<T extends MediaImportActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener from the back view; view2131296390 plays the
   * same role for the next button.
   */
  private View view2131296518;

  private View view2131296390;

  @UiThread
  public MediaImportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception whose message names this field and method when the
    // layout lacks the view, so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296518 = view;
    // Both clickable views call the same target.onClick(View), so the activity tells them apart
    // only by the view passed in; the debouncing base listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoRangeLayout = Utils.findRequiredViewAsType(source, R.id.video_range_choose, "field 'mVideoRangeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.click_to_next, "field 'mClickToNext' and method 'onClick'");
    target.mClickToNext = Utils.castView(view, R.id.click_to_next, "field 'mClickToNext'", Button.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoRangeTitle = Utils.findRequiredViewAsType(source, R.id.video_range_title, "field 'mVideoRangeTitle'", TextView.class);
    target.mVideoRangeStart = Utils.findRequiredViewAsType(source, R.id.range_start, "field 'mVideoRangeStart'", TextView.class);
    target.mVideoRange = Utils.findRequiredViewAsType(source, R.id.range, "field 'mVideoRange'", TextView.class);
    target.mVideoRangeEnd = Utils.findRequiredViewAsType(source, R.id.range_end, "field 'mVideoRangeEnd'", TextView.class);
    target.mVideoThumbnailList = Utils.findRequiredViewAsType(source, R.id.hlistview, "field 'mVideoThumbnailList'", HorizontalListView.class);
    target.mVideoRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mVideoRangeSeekBar'", VideoRangeSeekBar.class);
    target.mEditPreviewView = Utils.findRequiredViewAsType(source, R.id.edit_preview, "field 'mEditPreviewView'", GLSurfaceView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of touching released views, because the first call
    // clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mVideoRangeLayout = null;
    target.mClickToNext = null;
    target.mVideoRangeTitle = null;
    target.mVideoRangeStart = null;
    target.mVideoRange = null;
    target.mVideoRangeEnd = null;
    target.mVideoThumbnailList = null;
    target.mVideoRangeSeekBar = null;
    target.mEditPreviewView = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;

    this.target = null;
  }
}
