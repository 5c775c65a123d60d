/*
 * Looks up the six dot ImageViews of BananaIndicationPoint by id and assigns them to its fields,
 * and on unbind sets those fields back to null.
 */
package com.dalvito.taochengbao.widget.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class BananaIndicationPoint_ViewBinding implements Unbinder {
  private BananaIndicationPoint target;

  @UiThread
  public BananaIndicationPoint_ViewBinding(BananaIndicationPoint target) {
    // Uses the indicator itself as the view to search, as it holds the inflated layout.
    this(target, target);
  }

  @UiThread
  public BananaIndicationPoint_ViewBinding(BananaIndicationPoint target, View source) {
    this.target = target;

    // Assignment order does not matter; each lookup throws if its id is missing from source or is
    // not an ImageView, so construction fails rather than leaving a null dot.
    target.iv_point1 = Utils.findRequiredViewAsType(source, R.id.iv_point1, "field 'iv_point1'", ImageView.class);
    target.iv_point2 = Utils.findRequiredViewAsType(source, R.id.iv_point2, "field 'iv_point2'", ImageView.class);
    target.iv_point3 = Utils.findRequiredViewAsType(source, R.id.iv_point3, "field 'iv_point3'", ImageView.class);
    target.iv_point0 = Utils.findRequiredViewAsType(source, R.id.iv_point0, "field 'iv_point0'", ImageView.class);
    target.iv_point4 = Utils.findRequiredViewAsType(source, R.id.iv_point4, "field 'iv_point4'", ImageView.class);
    target.iv_point5 = Utils.findRequiredViewAsType(source, R.id.iv_point5, "field 'iv_point5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BananaIndicationPoint target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_point1 = null;
    target.iv_point2 = null;
    target.iv_point3 = null;
    target.iv_point0 = null;
    target.iv_point4 = null;
    target.iv_point5 = null;
  }
}
