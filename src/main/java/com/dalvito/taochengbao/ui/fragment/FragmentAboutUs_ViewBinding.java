/*
 * Assigns FragmentAboutUs's guideBar and tvVersion from the fragment's root view, and clears both
 * in unbind.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;

/**
 * Binds FragmentAboutUs's views to the inflated layout; unbind clears them again.
 */
public class FragmentAboutUs_ViewBinding implements Unbinder {
  private FragmentAboutUs target;

  /**
   * Unlike the activity bindings, there is no one-argument constructor: a fragment has no window
   * of its own, so the caller passes the root view it inflated.
   */
  @UiThread
  public FragmentAboutUs_ViewBinding(FragmentAboutUs target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAboutUs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.guideBar = null;
    target.tvVersion = null;
  }
}
