/*
 * Binds FragmentPushMessage's tvRight and tvTitle and sends taps on iv_back to onClickBack; unbind
 * clears both fields and the listener and may run once.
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
 * Binds FragmentPushMessage's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentPushMessage_ViewBinding implements Unbinder {
  private FragmentPushMessage target;

  /**
   * Kept only so unbind can remove the listener; the fragment gets no field for iv_back.
   */
  private View ivBackView;

  @UiThread
  public FragmentPushMessage_ViewBinding(final FragmentPushMessage target, View source) {
    this.target = target;

    View view;
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    ivBackView = view;
    // The listener captures target, so it is removed in unbind to stop the view holding the
    // fragment.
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
    FragmentPushMessage target = this.target;
    // A repeated unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.tvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
