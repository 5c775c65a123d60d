/*
 * Fills FragmentBindOpenId's phone, password, title and hint fields from the layout and routes
 * taps on two views to its onClickBind and onClickBack. The tapped views are kept in this
 * binding's own fields so unbind can detach their listeners; the binding sets no fragment field
 * for them.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

/**
 * Binds FragmentBindOpenId's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentBindOpenId_ViewBinding implements Unbinder {
  private FragmentBindOpenId target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View tvBindView;

  private View ivBackView;

  @UiThread
  public FragmentBindOpenId_ViewBinding(final FragmentBindOpenId target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onClickBind'");
    tvBindView = view;
    // A DebouncingOnClickListener ignores a tap that arrives before the main thread has run its
    // re-enable step after the previous one, so a quick double tap calls onClickBind once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBind();
      }
    });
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
    FragmentBindOpenId target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPassword = null;
    target.tvTitle = null;
    target.tvHint = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    tvBindView.setOnClickListener(null);
    tvBindView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
