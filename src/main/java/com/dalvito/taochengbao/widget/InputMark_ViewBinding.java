/*
 * Binds InputMark's etContent and tvContentHint to the views with ids et_content and
 * tv_content_hint, and unbind sets both back to null.
 */
package com.dalvito.taochengbao.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class InputMark_ViewBinding implements Unbinder {
  private InputMark target;

  @UiThread
  public InputMark_ViewBinding(InputMark target) {
    // Searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public InputMark_ViewBinding(InputMark target, View source) {
    this.target = target;

    // A missing view, or one not of the field's type, throws IllegalStateException with the field
    // description.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", MarkEditText.class);
    target.tvContentHint = Utils.findRequiredViewAsType(source, R.id.tv_content_hint, "field 'tvContentHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputMark target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvContentHint = null;
  }
}
