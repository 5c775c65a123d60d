/*
 * Binds PosterWeek's three year TextViews by id from a view hierarchy and clears them on unbind.
 * The single-argument constructor searches the target itself, so all three ids must be present
 * there as TextViews.
 */
package com.dalvito.taochengbao.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class PosterWeek_ViewBinding implements Unbinder {
  private PosterWeek target;

  @UiThread
  public PosterWeek_ViewBinding(PosterWeek target) {
    // Uses the target as its own source view, so the ids are looked up among its own children.
    this(target, target);
  }

  @UiThread
  public PosterWeek_ViewBinding(PosterWeek target, View source) {
    this.target = target;

    target.tv_year_1 = Utils.findRequiredViewAsType(source, R.id.tv_year_1, "field 'tv_year_1'", TextView.class);
    target.tv_year_2 = Utils.findRequiredViewAsType(source, R.id.tv_year_2, "field 'tv_year_2'", TextView.class);
    target.tv_year_3 = Utils.findRequiredViewAsType(source, R.id.tv_year_3, "field 'tv_year_3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterWeek target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_year_1 = null;
    target.tv_year_2 = null;
    target.tv_year_3 = null;
  }
}
