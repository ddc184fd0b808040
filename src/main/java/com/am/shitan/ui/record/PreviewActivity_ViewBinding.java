/*
 * ButterKnife binding for PreviewActivity: it fills the player and the three info text views from
 * source, and routes clicks on the top view to the activity's no-argument onClick. unbind clears
 * all of this once.
 */
package com.am.shitan.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
  protected T target;

  private View view2131296908;

  @UiThread
  public PreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", PLVideoTextureView.class);
    target.mIdPalyerScreenhinit = Utils.findRequiredViewAsType(source, R.id.id_palyer_screenhinit, "field 'mIdPalyerScreenhinit'", TextView.class);
    target.mIdPalyerVideoRatio = Utils.findRequiredViewAsType(source, R.id.id_palyer_videoRatio, "field 'mIdPalyerVideoRatio'", TextView.class);
    target.mIdPalyerVideoduration = Utils.findRequiredViewAsType(source, R.id.id_palyer_videoduration, "field 'mIdPalyerVideoduration'", TextView.class);
    // topView is bound only for its click, so no field receives it; view2131296908 keeps it so
    // that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.topView, "method 'onClick'");
    view2131296908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mIdPalyerScreenhinit = null;
    target.mIdPalyerVideoRatio = null;
    target.mIdPalyerVideoduration = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131296908.setOnClickListener(null);
    view2131296908 = null;

    this.target = null;
  }
}
