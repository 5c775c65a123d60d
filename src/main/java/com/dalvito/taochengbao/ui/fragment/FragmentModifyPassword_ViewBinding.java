/*
 * Binds FragmentModifyPassword's title, code button, password and code fields, and forwards taps
 * on btn_code, btn_back and btn_finish to onClickSendCode, onClickBack and onClickFinish. btn_code
 * is looked up once for both the field and its listener. unbind clears four fragment fields and
 * three listeners, and throws if called twice.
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
 * Binds FragmentModifyPassword's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentModifyPassword_ViewBinding implements Unbinder {
  private FragmentModifyPassword target;

  /**
   * These three view fields exist so unbind can still reach the tapped views after the fragment
   * fields are nulled.
   */
  private View btnCodeView;

  private View btnBackView;

  private View btnFinishView;

  @UiThread
  public FragmentModifyPassword_ViewBinding(final FragmentModifyPassword target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // castView checks that the btn_code view is a TextView and reports the field name if not.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClickSendCode'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeView = view;
    // Debouncing drops a second tap that comes before the first one's re-enable step runs, so a
    // quick double tap asks for one code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendCode();
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    btnBackView = view;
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
    FragmentModifyPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCode = null;
    target.etPassword = null;
    target.etCode = null;

    // Removing the listeners releases the fragment captured by each anonymous listener.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
