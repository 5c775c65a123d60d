/*
 * Binds FragmentPushSetting's title and routes taps on iv_back to onClickBack; unbind nulls the
 * title and detaches the listener, and throws on a second call.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

/**
 * Binds FragmentPushSetting's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentPushSetting_ViewBinding implements Unbinder {
  private FragmentPushSetting target;

  /**
   * Held so unbind can reach the view after the constructor ends.
   */
  private View ivBackView;

  @UiThread
  public FragmentPushSetting_ViewBinding(final FragmentPushSetting target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The error text names onClickBack, so a layout without iv_back fails at bind time with that
    // handler named.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPushSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Removing the listener drops the anonymous class holding the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
