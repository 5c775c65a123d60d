/*
 * Binds JZVideoActivity's views. The constructor finds videoView and the play, pause and stop
 * buttons in the source view, and gives each button a DebouncingOnClickListener that calls the
 * matching activity method. It keeps the button views so that unbind can detach them; unbind may
 * run only once per binding.
 */
package com.dalvito.taochengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.dalvito.taochengbao.R;

public class JZVideoActivity_ViewBinding implements Unbinder {
  private JZVideoActivity target;

  private View view2131230819;

  private View view2131230818;

  private View view2131230836;

  @UiThread
  public JZVideoActivity_ViewBinding(JZVideoActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JZVideoActivity_ViewBinding(final JZVideoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field or method, when its id is missing from the
    // layout.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", JZVideoPlayerStandard.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onCLickplay'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "method 'onClickPause'");
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "method 'onClickStop'");
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JZVideoActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    // Removing the listeners stops the buttons from calling into the activity after unbind.
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
  }
}
