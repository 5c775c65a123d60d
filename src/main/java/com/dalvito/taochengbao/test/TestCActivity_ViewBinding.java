/*
 * Assigns TestCActivity's contentLayout field from the given root view and clears it in unbind.
 */
package com.dalvito.taochengbao.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

/**
 * Binds TestCActivity's views to the inflated layout; unbind clears them again.
 */
public class TestCActivity_ViewBinding implements Unbinder {
  private TestCActivity target;

  @UiThread
  public TestCActivity_ViewBinding(TestCActivity target) {
    // Without a root view, the window's decor view is searched, which covers the whole inflated
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestCActivity_ViewBinding(TestCActivity target, View source) {
    this.target = target;

    // Throws if contentLayout is missing from the layout or is not a RelativeLayout, rather than
    // leaving the field null.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestCActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
  }
}
