/*
 * Binds FragmentDialogForget's title, code button and three edit fields, and sends taps on
 * btn_code, iv_back and btn_finish to onClickSendCode, onClickBack and onClickFinish. btn_code is
 * both a field and a click target, so one lookup serves both. unbind clears five fragment fields
 * and three listeners and may run once.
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
 * Binds FragmentDialogForget's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentDialogForget_ViewBinding implements Unbinder {
  private FragmentDialogForget target;

  private View btnCodeView;

  private View ivBackView;

  private View btnFinishView;

  @UiThread
  public FragmentDialogForget_ViewBinding(final FragmentDialogForget target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description covers field and method so the error names both if btn_code is absent;
    // castView then checks that the same view is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClickSendCode'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    // Stored apart from target.btnCode because unbind nulls the fragment field but still needs the
    // view to remove its listener.
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendCode();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClickFinish'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDialogForget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;

    // Listeners are removed after the fragment fields are nulled; this works because the binding's
    // own view references are still set.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
