/*
 * Binds GuideBar's child views by id into its package-visible fields and clears them again on
 * unbind. The constructor looks up each view under the source view and stores it directly in the
 * target's fields. unbind drops the target reference and sets each field back to null. GuideBar
 * reaches this class through ButterKnife.bind(this, view) to do the lookup.
 */
package com.dalvito.taochengbao.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class GuideBar_ViewBinding implements Unbinder {
  private GuideBar target;

  @UiThread
  public GuideBar_ViewBinding(GuideBar target) {
    // GuideBar is itself the view that holds the inflated children, so it serves as both target
    // and source.
    this(target, target);
  }

  @UiThread
  public GuideBar_ViewBinding(GuideBar target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw an exception naming the quoted field if
    // the id is missing or the view has the wrong type. The layout must therefore contain every id
    // bound here.
    target.barContainer = Utils.findRequiredViewAsType(source, R.id.bar_container, "field 'barContainer'", RelativeLayout.class);
    target.barContent = Utils.findRequiredView(source, R.id.barContent, "field 'barContent'");
    target.left_layout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'left_layout'", LinearLayout.class);
    target.left_layout_back = Utils.findRequiredViewAsType(source, R.id.left_layout_back, "field 'left_layout_back'", LinearLayout.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    target.centerLayout = Utils.findRequiredView(source, R.id.center_layout, "field 'centerLayout'");
    target.right_layout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'right_layout'", LinearLayout.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.searchLayout = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout'");
    target.btnSearch = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
    target.tvHintSearch = Utils.findRequiredViewAsType(source, R.id.tv_hint_search, "field 'tvHintSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideBar target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barContainer = null;
    target.barContent = null;
    target.left_layout = null;
    target.left_layout_back = null;
    target.btn_back = null;
    target.tv_center = null;
    target.centerLayout = null;
    target.right_layout = null;
    target.tv_right = null;
    target.searchLayout = null;
    target.btnSearch = null;
    target.tvHintSearch = null;
  }
}
