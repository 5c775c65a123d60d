/*
 * Binds thirteen views of FragmentCommentDetail, from the avatar and like count to the comment
 * containers, and wires tv_submit to onClickCommentLike and iv_more to onClickMore. Field lookups
 * run first, then the two click views, each kept in a private field of this binding. unbind nulls
 * the fragment fields and detaches both listeners, and can run once.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;

/**
 * Binds FragmentCommentDetail's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentCommentDetail_ViewBinding implements Unbinder {
  private FragmentCommentDetail target;

  /**
   * tvSubmitView and ivMoreView exist only so unbind can clear the listeners; this binding sets no
   * fragment field for either view.
   */
  private View tvSubmitView;

  private View ivMoreView;

  @UiThread
  public FragmentCommentDetail_ViewBinding(final FragmentCommentDetail target, View source) {
    this.target = target;

    View view;
    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLikeCont = Utils.findRequiredViewAsType(source, R.id.tv_like_cont, "field 'tvLikeCont'", TextView.class);
    // commentLayout is taken as a plain View with no cast, while commentItemLayout right after
    // must be a LinearLayout or the lookup throws.
    target.commentLayout = Utils.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.commentItemLayout = Utils.findRequiredViewAsType(source, R.id.commentItemLayout, "field 'commentItemLayout'", LinearLayout.class);
    // The error text names the handler, so a missing tv_submit is reported as a missing target for
    // onClickCommentLike.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickCommentLike'");
    tvSubmitView = view;
    // The listener captures the final target, so taps reach the fragment until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommentLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickMore'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCommentDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching any field makes a repeated unbind throw at the check above
    // instead of running again.
    this.target = null;

    target.guideBar = null;
    target.ivAvatar = null;
    target.ivHot = null;
    target.ivZan = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvSign = null;
    target.tvContent = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvLikeCont = null;
    target.commentLayout = null;
    target.commentItemLayout = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
