/*
 * Connects TestaActivity's zanView field and its onClickBtn handler to views in the activity's
 * layout, and unbind undoes both. The lookups use the required-view helpers, so a missing id fails
 * at bind time. Clicks pass through a debouncing listener that drops rapid repeated taps.
 */
package com.dalvito.taochengbao.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class TestaActivity_ViewBinding implements Unbinder {
  private TestaActivity target;

  private View btn1View;

  @UiThread
  public TestaActivity_ViewBinding(TestaActivity target) {
    // With no explicit source, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestaActivity_ViewBinding(final TestaActivity target, View source) {
    this.target = target;

    View view;
    target.zanView = Utils.findRequiredViewAsType(source, R.id.zanview, "field 'zanView'", ZanView.class);
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onClickBtn'");
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestaActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zanView = null;

    btn1View.setOnClickListener(null);
    btn1View = null;
  }
}
