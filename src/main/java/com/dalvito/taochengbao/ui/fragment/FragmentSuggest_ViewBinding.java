/*
 * Binds FragmentSuggest's fields to views found by id under the given root and attaches its two
 * button handlers, then undoes all of it in unbind. Each required lookup fails on a missing view
 * or, for typed lookups, on a view of the wrong class. The two button views are kept in fields so
 * unbind can detach their listeners. unbind may run only once, since it clears target and throws
 * if called again.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.SelectImageView;

public class FragmentSuggest_ViewBinding implements Unbinder {
  private FragmentSuggest target;

  /**
   * Holds the btn_suggest view, kept so unbind can remove its click listener.
   */
  private View view2131230837;

  /**
   * Holds the btn_add view, kept so unbind can remove its click listener.
   */
  private View view2131230779;

  /**
   * Runs on the UI thread once the fragment's layout exists; the string arguments name the field
   * or method in any failure message.
   */
  @UiThread
  public FragmentSuggest_ViewBinding(final FragmentSuggest target, View source) {
    this.target = target;

    View view;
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
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LinearLayout.class);
    target.pictureLayout = Utils.findRequiredView(source, R.id.pictureLayout, "field 'pictureLayout'");
    view = Utils.findRequiredView(source, R.id.btn_suggest, "method 'onCLickSuggest'");
    view2131230837 = view;
    // The debouncing listener suppresses a rapid second tap, so one press triggers a single
    // submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickSuggest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddPicture'");
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPicture();
      }
    });
  }

  /**
   * Nulls every bound field and detaches both click listeners, so the fragment holds no views once
   * they are released; subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentSuggest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above.
    this.target = null;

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
    target.scrollView = null;
    target.pictureLayout = null;

    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
  }
}
