/*
 * Connects the views of an inflated layout to the fields and click handlers of a FragmentMine
 * instance, and later disconnects them. The constructor looks up each id under the given root view
 * and casts it where the fragment field has a narrower type. It stores each view into the
 * fragment. For sixteen clickable views it also attaches a debounced listener that calls a
 * no-argument handler on the fragment. Those clickable views are kept in this object's own fields,
 * including three the fragment has no field for, so unbind can detach their listeners. The
 * constructor runs on the UI thread after inflation, and unbind may succeed only once per
 * instance.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private FragmentMine target;

  /**
   * One field per clickable view, kept only so unbind can remove the listener set in the
   * constructor; btnCacheView, btnNewsView and btnReadTextView are the only references to their
   * views, since the fragment has no field for them.
   */
  private View btnExitView;
  private View btnLoadModeAllView;
  private View btnLoadModeWifiView;
  private View btnLoadModeNoneView;
  private View btnModifyPasswordView;
  private View btnEditView;
  private View btnPushView;
  private View btnSettingView;
  private View btnAboutView;
  private View btnRecommendView;
  private View btnSuggestView;
  private View btnDiscloseView;
  private View btnReadModeView;
  private View btnCacheView;
  private View btnNewsView;
  private View btnReadTextView;

  /**
   * Every lookup below is required. If source has no view with the id, or the view is not of the
   * requested class, the library throws an IllegalStateException whose message includes the quoted
   * description. A layout missing any of these ids therefore fails here instead of leaving a null
   * field.
   */
  @UiThread
  public FragmentMine_ViewBinding(final FragmentMine target, View source) {
    this.target = target;

    // Reused for each clickable lookup so the same view can be cast into the fragment field,
    // stored for unbind and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onClickExit'");
    // btnExit is typed as RelativeLayout, so a layout that uses another view class for btn_exit
    // fails at this cast.
    target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", RelativeLayout.class);
    btnExitView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a re-enable it posts to the main thread has run, so a quick double tap calls onClickExit
    // once. The anonymous listener captures target, which is why unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
    target.tvCacheValue = Utils.findRequiredViewAsType(source, R.id.tv_cache_value, "field 'tvCacheValue'", TextView.class);
    target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
    // redPoint, like backgroundView, funcLayout and btnImageMode, is bound as a plain View with no
    // cast, so any view class is accepted.
    target.redPoint = Utils.findRequiredView(source, R.id.redPoint, "field 'redPoint'");
    // Each of the three image-load buttons calls its own handler; this class does not track which
    // mode is chosen.
    view = Utils.findRequiredView(source, R.id.btnLoadModeALL, "field 'btnLoadModeALL' and method 'onClickImageLoadAll'");
    target.btnLoadModeALL = Utils.castView(view, R.id.btnLoadModeALL, "field 'btnLoadModeALL'", TextView.class);
    btnLoadModeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImageLoadAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoadModeWifi, "field 'btnLoadModeWifi' and method 'onClickImageLoadWifi'");
    target.btnLoadModeWifi = Utils.castView(view, R.id.btnLoadModeWifi, "field 'btnLoadModeWifi'", TextView.class);
    btnLoadModeWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImageLoadWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoadModeNone, "field 'btnLoadModeNone' and method 'onClickImageLoadNone'");
    target.btnLoadModeNone = Utils.castView(view, R.id.btnLoadModeNone, "field 'btnLoadModeNone'", TextView.class);
    btnLoadModeNoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImageLoadNone();
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The fragment field is btnModifyPasswd while the id is btn_modify_password and the stored
    // view is btnModifyPasswordView; no cast is done because the field is a plain View.
    view = Utils.findRequiredView(source, R.id.btn_modify_password, "field 'btnModifyPasswd' and method 'onClickModifyPassword'");
    target.btnModifyPasswd = view;
    btnModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClickEdit'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", TextView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.ivReadMode = Utils.findRequiredViewAsType(source, R.id.iv_read_mode, "field 'ivReadMode'", ImageView.class);
    target.tvReadMode = Utils.findRequiredViewAsType(source, R.id.tv_read_mode, "field 'tvReadMode'", TextView.class);
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tvNews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_push, "field 'btnPush' and method 'onClickPushMore'");
    target.btnPush = view;
    btnPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPushMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClickSetting'");
    target.btnSetting = view;
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "field 'btnAbout' and method 'onClickAbout'");
    target.btnAbout = view;
    btnAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recommend, "field 'btnRecommend' and method 'onClickRecommend'");
    target.btnRecommend = view;
    btnRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecommend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_suggest, "field 'btnSuggest' and method 'onClickSuggest'");
    target.btnSuggest = view;
    btnSuggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSuggest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disclose, "field 'btnDisclose' and method 'onClickDisclose'");
    target.btnDisclose = view;
    btnDiscloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisclose();
      }
    });
    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    target.funcLayout = Utils.findRequiredView(source, R.id.funcLayout, "field 'funcLayout'");
    // btnImageMode is bound but, unlike the other btn_ ids handled here, gets no listener.
    target.btnImageMode = Utils.findRequiredView(source, R.id.btn_image_mode, "field 'btnImageMode'");
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.tvModifyPassword = Utils.findRequiredViewAsType(source, R.id.tv_modify_password, "field 'tvModifyPassword'", TextView.class);
    target.tvDisclose = Utils.findRequiredViewAsType(source, R.id.tv_disclose, "field 'tvDisclose'", TextView.class);
    target.tvHintDisclose = Utils.findRequiredViewAsType(source, R.id.tv_hint_disclose, "field 'tvHintDisclose'", TextView.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
    target.tvHintSuggest = Utils.findRequiredViewAsType(source, R.id.tv_hint_suggest, "field 'tvHintSuggest'", TextView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.tvHintRecommend = Utils.findRequiredViewAsType(source, R.id.tv_hint_recommend, "field 'tvHintRecommend'", TextView.class);
    target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvImageMode = Utils.findRequiredViewAsType(source, R.id.tv_image_mode, "field 'tvImageMode'", TextView.class);
    target.tvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'tvPush'", TextView.class);
    target.tvHintPush = Utils.findRequiredViewAsType(source, R.id.tv_hint_push, "field 'tvHintPush'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_read_mode, "field 'btnReadMode' and method 'onClickReadMode'");
    target.btnReadMode = view;
    btnReadModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadMode();
      }
    });
    // btn_cache, btn_news and btn_read_text are looked up only to attach listeners, so the
    // description names just the handler that could not be wired if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_cache, "method 'onClickCache'");
    btnCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_news, "method 'onClickNews'");
    btnNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_read_text, "method 'onClickReadText'");
    btnReadTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views, so the fragment does not
    // keep a discarded view hierarchy alive, and any later use of these fields fails with a
    // NullPointerException instead of touching stale views.
    target.btnExit = null;
    target.tvCacheValue = null;
    target.tvFontSize = null;
    target.redPoint = null;
    target.btnLoadModeALL = null;
    target.btnLoadModeWifi = null;
    target.btnLoadModeNone = null;
    target.tvSign = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.btnModifyPasswd = null;
    target.btnEdit = null;
    target.ivReadMode = null;
    target.tvReadMode = null;
    target.tvNews = null;
    target.btnPush = null;
    target.btnSetting = null;
    target.btnAbout = null;
    target.btnRecommend = null;
    target.btnSuggest = null;
    target.btnDisclose = null;
    target.backgroundView = null;
    target.funcLayout = null;
    target.btnImageMode = null;
    target.tvLogout = null;
    target.tvModifyPassword = null;
    target.tvDisclose = null;
    target.tvHintDisclose = null;
    target.tvSuggest = null;
    target.tvHintSuggest = null;
    target.tvRecommend = null;
    target.tvHintRecommend = null;
    target.tvAboutUs = null;
    target.tvSetting = null;
    target.tvImageMode = null;
    target.tvPush = null;
    target.tvHintPush = null;
    target.btnReadMode = null;

    // Each listener holds the fragment, so removing it breaks the link from the views back to it.
    // None of these fields is null here, because the constructor either assigns all sixteen or
    // throws.
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    btnLoadModeAllView.setOnClickListener(null);
    btnLoadModeAllView = null;
    btnLoadModeWifiView.setOnClickListener(null);
    btnLoadModeWifiView = null;
    btnLoadModeNoneView.setOnClickListener(null);
    btnLoadModeNoneView = null;
    btnModifyPasswordView.setOnClickListener(null);
    btnModifyPasswordView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnPushView.setOnClickListener(null);
    btnPushView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnAboutView.setOnClickListener(null);
    btnAboutView = null;
    btnRecommendView.setOnClickListener(null);
    btnRecommendView = null;
    btnSuggestView.setOnClickListener(null);
    btnSuggestView = null;
    btnDiscloseView.setOnClickListener(null);
    btnDiscloseView = null;
    btnReadModeView.setOnClickListener(null);
    btnReadModeView = null;
    btnCacheView.setOnClickListener(null);
    btnCacheView = null;
    btnNewsView.setOnClickListener(null);
    btnNewsView = null;
    btnReadTextView.setOnClickListener(null);
    btnReadTextView = null;
  }
}
