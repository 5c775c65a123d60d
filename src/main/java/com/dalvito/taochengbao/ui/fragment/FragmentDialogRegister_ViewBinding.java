/*
 * Binds FragmentDialogRegister's three edit fields, code button, title and hint, and forwards taps
 * on btn_code, btn_register, tv_back and tv_protrol to onClickSendCode, onClickRegister,
 * onClickBack and onClickProtol. Each tapped view is kept in a field here so unbind can detach it,
 * and btn_code is also handed to the fragment as a TextView.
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
 * Binds FragmentDialogRegister's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentDialogRegister_ViewBinding implements Unbinder {
  private FragmentDialogRegister target;

  /**
   * The four view fields below pair one-to-one with the four listeners set in the constructor and
   * cleared in unbind.
   */
  private View btnCodeView;

  private View btnRegisterView;

  private View tvBackView;

  private View tvProtrolView;

  @UiThread
  public FragmentDialogRegister_ViewBinding(final FragmentDialogRegister target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // One lookup feeds both the btnCode field and the click wiring, so the view is found once and
    // type-checked by castView.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClickSendCode'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendCode();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClickRegister'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The id tv_protrol and the handler onClickProtol are used exactly as spelled; the layout and
    // the fragment must match them.
    view = Utils.findRequiredView(source, R.id.tv_protrol, "method 'onClickProtol'");
    tvProtrolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDialogRegister target = this.target;
    // Guards against a second unbind; the first one nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.btnCode = null;
    target.tvTitle = null;
    target.tvHint = null;

    // Dropping each listener ends the view's hold on the fragment that the anonymous listeners
    // capture.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvProtrolView.setOnClickListener(null);
    tvProtrolView = null;
  }
}
