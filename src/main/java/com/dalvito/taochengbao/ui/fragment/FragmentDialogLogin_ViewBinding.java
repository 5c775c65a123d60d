/*
 * Connects FragmentDialogLogin to its inflated layout. It fills the fragment's four view fields
 * and routes seven click targets to the fragment's handler methods. The constructor resolves each
 * view by id, fails when a required view is missing or of the wrong type, and attaches debouncing
 * listeners. unbind is allowed once and clears everything the constructor set.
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

public class FragmentDialogLogin_ViewBinding implements Unbinder {
  private FragmentDialogLogin target;

  /**
   * Each field keeps a clicked view only so unbind can detach its listener later.
   */
  private View view2131231050;

  private View view2131231032;

  private View view2131230807;

  private View view2131230804;

  private View view2131230796;

  private View view2131230832;

  private View view2131231171;

  @UiThread
  public FragmentDialogLogin_ViewBinding(final FragmentDialogLogin target, View source) {
    this.target = target;

    View view;
    // tv_hint is both a bound field and a click target, so it is looked up once, cast, and stored
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_hint, "field 'tvProtol' and method 'onClickProtol'");
    target.tvProtol = Utils.castView(view, R.id.tv_hint, "field 'tvProtol'", TextView.class);
    view2131231171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtol();
      }
    });
    // The two input fields take no clicks, so they are looked up directly as EditText and kept in
    // no view field.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etCode'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClickSendCode'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
    view2131230832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.parentView, "method 'onClickFinsh'");
    view2131231050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFinsh();
      }
    });
    view = Utils.findRequiredView(source, R.id.maskLayout, "method 'onClickBG'");
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBG();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_wx, "method 'onClickLoginWX'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginWX();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClickExit'");
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDialogLogin target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields makes the fragment's btnSend null checks skip pending network and timer
    // callbacks after unbinding.
    target.tvProtol = null;
    target.etCode = null;
    target.etPhone = null;
    target.btnSend = null;

    // Listeners are removed so the views no longer hold references back to the fragment.
    view2131231171.setOnClickListener(null);
    view2131231171 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131231050.setOnClickListener(null);
    view2131231050 = null;
    view2131231032.setOnClickListener(null);
    view2131231032 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
