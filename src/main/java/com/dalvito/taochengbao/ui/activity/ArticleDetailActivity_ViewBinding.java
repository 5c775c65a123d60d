/*
 * Binds the article detail screen's views to fields of ArticleDetailActivity, routes their clicks
 * to its handler methods, and undoes all of it in unbind. The constructor looks up each view by id
 * under a source view and assigns the target's fields. For every clickable view it attaches a
 * DebouncingOnClickListener that calls one handler method, and keeps a private reference to that
 * view. unbind uses those references to detach the listeners and nulls the target's fields. The
 * binding must be made on the UI thread after the layout is inflated, and it can be unbound only
 * once.
 */
package com.dalvito.taochengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.InputMarkMaxHeight;
import com.dalvito.taochengbao.widget.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null here marks the binding as already cleared.
     */
    private ArticleDetailActivity target;

    /**
     * These references exist only so unbind can remove the listeners; back, comment, zan and share
     * have no field on the target, so these are their only references here.
     */
    private View maskLayoutView;
    private View btnSureView;
    private View btnMessageView;
    private View btnBackView;
    private View btnCommentView;
    private View btnZanView;
    private View btnShareView;

    @UiThread
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
        this.target = target;

        // Temporary slot reused for each view that gets both a field (or none) and a click
        // listener.
        View view;
        // Each description string names the field or method that needed the view, for the error
        // raised when the id is not found in source.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
        target.progressLayout = Utils.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
        // maskLayout is both stored on the target and made clickable, so it appears in both the
        // field nulling and the listener removal in unbind.
        view = Utils.findRequiredView(source, R.id.maskLayout, "field 'maskLayout' and method 'onClickHiddenInputLayout'");
        target.maskLayout = view;
        maskLayoutView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a fast double tap calls onClickHiddenInputLayout once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHiddenInputLayout();
            }
        });
        target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
        target.functionView = Utils.findRequiredView(source, R.id.functionView, "field 'functionView'");
        target.tvCommentCont = Utils.findRequiredViewAsType(source, R.id.tv_comment_cont, "field 'tvCommentCont'", TextView.class);
        target.tvLikeCont = Utils.findRequiredViewAsType(source, R.id.tv_like_cont, "field 'tvLikeCont'", TextView.class);
        target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
        target.inputLayout = Utils.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'");
        // btnSure follows the same pattern as maskLayout: field on the target plus a listener
        // calling onClickInputSure.
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClickInputSure'");
        target.btnSure = view;
        btnSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInputSure();
            }
        });
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_mark, "field 'inputEdit'", InputMarkMaxHeight.class);
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        view = Utils.findRequiredView(source, R.id.btn_message, "field 'btnMessage' and method 'onClickMessage'");
        target.btnMessage = view;
        btnMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMessage();
            }
        });
        // Only a click handler is bound here; the target gets no btnBack field, so the local
        // btnBackView is what lets unbind detach it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onClickComment'");
        btnCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zan, "method 'onClickZan'");
        btnZanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickZan();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClickShare'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleDetailActivity target = this.target;
        // Guards against a second unbind; the first call sets target to null, so a repeat call
        // throws instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressLayout = null;
        target.maskLayout = null;
        target.bottomView = null;
        target.functionView = null;
        target.tvCommentCont = null;
        target.tvLikeCont = null;
        target.ivZan = null;
        target.inputLayout = null;
        target.btnSure = null;
        target.tvSize = null;
        target.inputEdit = null;
        target.rootLayout = null;
        target.btnMessage = null;

        // Clearing the listeners drops the anonymous listeners, each of which holds the target
        // activity; after this the views no longer reach it.
        maskLayoutView.setOnClickListener(null);
        maskLayoutView = null;
        btnSureView.setOnClickListener(null);
        btnSureView = null;
        btnMessageView.setOnClickListener(null);
        btnMessageView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnCommentView.setOnClickListener(null);
        btnCommentView = null;
        btnZanView.setOnClickListener(null);
        btnZanView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
    }
}
