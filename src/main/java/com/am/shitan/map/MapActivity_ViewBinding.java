/*
 * Connects a MapActivity to its layout. The constructor looks up each required view by id, casts
 * it and stores it in the activity's fields, then wires the three map-type radio buttons and the
 * back icon to the activity's onClick through debounced listeners. unbind undoes this by clearing
 * the fields and listeners, and it can succeed only once per binding.
 */
package com.am.shitan.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.amap.api.maps.MapView;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View basicmapView;

  private View rsmapView;

  private View nightmapView;

  private View ivBackView;

  @UiThread
  public MapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
    View view;
    // The description string names the field and method that need this view, for the error raised
    // when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.basicmap, "field 'mBasicmap' and method 'onClick'");
    target.mBasicmap = Utils.castView(view, R.id.basicmap, "field 'mBasicmap'", RadioButton.class);
    basicmapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rsmap, "field 'mRsmap' and method 'onClick'");
    target.mRsmap = Utils.castView(view, R.id.rsmap, "field 'mRsmap'", RadioButton.class);
    rsmapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nightmap, "field 'mNightmap' and method 'onClick'");
    target.mNightmap = Utils.castView(view, R.id.nightmap, "field 'mNightmap'", RadioButton.class);
    nightmapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The back icon has no field, only a click binding, so unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mMap = null;
    target.mBasicmap = null;
    target.mRsmap = null;
    target.mNightmap = null;
    target.mRg = null;
    target.mTvTitle = null;

    basicmapView.setOnClickListener(null);
    basicmapView = null;
    rsmapView.setOnClickListener(null);
    rsmapView = null;
    nightmapView.setOnClickListener(null);
    nightmapView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    // Cleared last so that the check above rejects any later call.
    this.target = null;
  }
}
