/*
 * Assigns MyVideoView's image, video and mask fields from the views with matching ids on
 * construction and sets them back to null in unbind, allowed once.
 */
package com.dalvito.taochengbao.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class MyVideoView_ViewBinding implements Unbinder {
  private MyVideoView target;

  @UiThread
  public MyVideoView_ViewBinding(MyVideoView target) {
    // The target serves as its own search root.
    this(target, target);
  }

  @UiThread
  public MyVideoView_ViewBinding(MyVideoView target, View source) {
    this.target = target;

    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    // videoMask has no specific type, so it is looked up as a plain View without a cast.
    target.videoMask = Utils.findRequiredView(source, R.id.video_mask, "field 'videoMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideoView target = this.target;
    // Throws on a second call, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideo = null;
    target.videoView = null;
    target.videoMask = null;
  }
}
