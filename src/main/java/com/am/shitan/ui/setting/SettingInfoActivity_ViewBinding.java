/*
 * Butter Knife binding that fills SettingInfoActivity's view fields from a source view, attaches
 * click listeners, and clears both again on unbind. The constructor looks up each required view by
 * id, checks its type and stores it on the target. Clickable views are also wrapped in a
 * DebouncingOnClickListener that forwards to target.onClick. Construct it once, then call unbind
 * once; a second unbind throws IllegalStateException.
 */
package com.am.shitan.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds SettingInfoActivity's layout views into its fields and routes seven clickable views to one
 * onClick(View). That handler must switch on view id to tell them apart.
 */
public class SettingInfoActivity_ViewBinding<T extends SettingInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is how unbind detects that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can detach their
   * listeners. This includes rl_constellation, rl_country and rl_sign, which have no field on the target.
   */
  private View ivBackView;

  private View rlIconView;

  private View tvSexView;

  private View brnSaveView;

  private View rlConstellationView;

  private View rlCountryView;

  private View rlSignView;

  @UiThread
  public SettingInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists in source; the description string
    // only feeds that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    // castView checks that the found view is an ImageView, so iv_back serves as both the mIvBack
    // field and a click source.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views get a field but no listener; findRequiredViewAsType does the lookup and the type
    // check in one call.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_icon, "field 'mRlIcon' and method 'onClick'");
    target.mRlIcon = Utils.castView(view, R.id.rl_icon, "field 'mRlIcon'", RelativeLayout.class);
    rlIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mRlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'mTvSex' and method 'onClick'");
    target.mTvSex = Utils.castView(view, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'mRlSex'", RelativeLayout.class);
    target.mEtAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'mEtAge'", EditText.class);
    target.mRlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'mRlAge'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.brn_save, "field 'mBrnSave' and method 'onClick'");
    target.mBrnSave = Utils.castView(view, R.id.brn_save, "field 'mBrnSave'", Button.class);
    brnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a click is bound here, so this view is reachable only through rlConstellationView, the
    // field unbind needs to detach it.
    view = Utils.findRequiredView(source, R.id.rl_constellation, "method 'onClick'");
    rlConstellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_country, "method 'onClick'");
    rlCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign, "method 'onClick'");
    rlSignView = view;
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
    // Guards against a second unbind, which would otherwise hit null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding the views after unbind.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvConstellation = null;
    target.mTvCountry = null;
    target.mTvSign = null;
    target.mIvIcon = null;
    target.mRlIcon = null;
    target.mEtName = null;
    target.mRlName = null;
    target.mTvSex = null;
    target.mRlSex = null;
    target.mEtAge = null;
    target.mRlAge = null;
    target.mBrnSave = null;

    // Each listener captures target, so it is detached before the view reference is dropped;
    // otherwise the views would keep the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlIconView.setOnClickListener(null);
    rlIconView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    brnSaveView.setOnClickListener(null);
    brnSaveView = null;
    rlConstellationView.setOnClickListener(null);
    rlConstellationView = null;
    rlCountryView.setOnClickListener(null);
    rlCountryView = null;
    rlSignView.setOnClickListener(null);
    rlSignView = null;

    // Marks this binding as cleared for the guard above.
    this.target = null;
  }
}
