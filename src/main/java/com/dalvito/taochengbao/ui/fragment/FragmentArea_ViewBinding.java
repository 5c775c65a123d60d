/*
 * Looks up five views in the inflated layout by id and stores them in FragmentArea's fields, then
 * sets the same fields back to null on unbind. The binding keeps the fragment in target until
 * unbind, and unbind works only once.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;

/**
 * Binds FragmentArea's views to the inflated layout; unbind clears them again.
 */
public class FragmentArea_ViewBinding implements Unbinder {
  private FragmentArea target;

  /**
   * Each lookup throws if the id is missing from source, and each typed lookup also throws if the
   * view has another class, so a layout change fails here rather than later.
   */
  @UiThread
  public FragmentArea_ViewBinding(FragmentArea target, View source) {
    this.target = target;

    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentArea target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideBar = null;
    target.list = null;
    target.rlTitle = null;
    target.tvAddress = null;
    target.line1 = null;
  }
}
