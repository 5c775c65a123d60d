/*
 * Connects FragmentDisclose to its layout. The constructor looks up each annotated view in the
 * source root, stores it in the matching fragment field, and wires the submit and add buttons to
 * their handler methods. unbind undoes all of this once, nulling the fields and removing the click
 * listeners so the views stop calling into the fragment.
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
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.SelectImageView;

public class FragmentDisclose_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value afterwards marks the bindings as cleared.
   */
  private FragmentDisclose target;

  /**
   * Kept so unbind can remove their click listeners.
   */
  private View suggestView;
  private View addView;

  @UiThread
  public FragmentDisclose_ViewBinding(final FragmentDisclose target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in the message.
    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.siv1 = Utils.findRequiredViewAsType(source, R.id.siv_1, "field 'siv1'", SelectImageView.class);
    target.siv2 = Utils.findRequiredViewAsType(source, R.id.siv_2, "field 'siv2'", SelectImageView.class);
    target.siv3 = Utils.findRequiredViewAsType(source, R.id.siv_3, "field 'siv3'", SelectImageView.class);
    target.siv4 = Utils.findRequiredViewAsType(source, R.id.siv_4, "field 'siv4'", SelectImageView.class);
    target.siv5 = Utils.findRequiredViewAsType(source, R.id.siv_5, "field 'siv5'", SelectImageView.class);
    target.siv6 = Utils.findRequiredViewAsType(source, R.id.siv_6, "field 'siv6'", SelectImageView.class);
    target.siv7 = Utils.findRequiredViewAsType(source, R.id.siv_7, "field 'siv7'", SelectImageView.class);
    target.siv8 = Utils.findRequiredViewAsType(source, R.id.siv_8, "field 'siv8'", SelectImageView.class);
    target.siv9 = Utils.findRequiredViewAsType(source, R.id.siv_9, "field 'siv9'", SelectImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_suggest, "method 'onCLickSuggest'");
    suggestView = view;
    // Debounced listener, so rapid repeat taps do not start a second submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickSuggest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddPicture'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPicture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDisclose target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the views set to null, callbacks that check etContent for null can tell the fragment is
    // unbound.
    target.guideBar = null;
    target.tvCount = null;
    target.etContent = null;
    target.etContact = null;
    target.siv1 = null;
    target.siv2 = null;
    target.siv3 = null;
    target.siv4 = null;
    target.siv5 = null;
    target.siv6 = null;
    target.siv7 = null;
    target.siv8 = null;
    target.siv9 = null;

    suggestView.setOnClickListener(null);
    suggestView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
