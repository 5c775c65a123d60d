/*
 * Binds FragmentSetting's three SwitchButton toggles and title, and sends taps on btn_back to
 * onClickBack. unbind nulls the four fields and removes the listener, and throws if called a
 * second time.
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
import com.dalvito.taochengbao.widget.SwitchButton.SwitchButton;

/**
 * Binds FragmentSetting's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentSetting_ViewBinding implements Unbinder {
  private FragmentSetting target;

  private View btnBackView;

  @UiThread
  public FragmentSetting_ViewBinding(final FragmentSetting target, View source) {
    this.target = target;

    View view;
    // Each toggle must be the app's SwitchButton widget; findRequiredViewAsType throws if the
    // layout holds another class under these ids.
    target.commentMode = Utils.findRequiredViewAsType(source, R.id.comment_mode, "field 'commentMode'", SwitchButton.class);
    target.posterMode = Utils.findRequiredViewAsType(source, R.id.poster_mode, "field 'posterMode'", SwitchButton.class);
    target.collectMode = Utils.findRequiredViewAsType(source, R.id.collect_mode, "field 'collectMode'", SwitchButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    btnBackView = view;
    // A DebouncingOnClickListener ignores a tap arriving before the previous one's re-enable step
    // has run, so a double tap goes back once.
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
    FragmentSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentMode = null;
    target.posterMode = null;
    target.collectMode = null;
    target.tvTitle = null;

    // Detaching the listener ends the view's hold on the fragment.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
