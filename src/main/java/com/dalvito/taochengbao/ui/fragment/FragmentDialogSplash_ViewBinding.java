/*
 * Finds splashLayout and startNoneLayout in the inflated view when constructed, failing if either
 * id is missing. unbind clears both fields and the target reference.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class FragmentDialogSplash_ViewBinding implements Unbinder {
  private FragmentDialogSplash target;

  @UiThread
  public FragmentDialogSplash_ViewBinding(FragmentDialogSplash target, View source) {
    this.target = target;

    target.splashLayout = Utils.findRequiredViewAsType(source, R.id.splash_layout, "field 'splashLayout'", LinearLayout.class);
    target.startNoneLayout = Utils.findRequiredView(source, R.id.start_none_layout, "field 'startNoneLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDialogSplash target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashLayout = null;
    target.startNoneLayout = null;
  }
}
