/*
 * Shows the detail of one comment: the author's avatar, name and signature, a cover image, a hot
 * badge, the like state and count, the content, the time, and a list of replies. It also lets the
 * user toggle a like. The fragment is built either from a Comment object or from an ID. initView
 * uses the passed object when present; otherwise it fetches the comment by ID and then calls
 * initData to render it. Both the fetch and the like call handle an expired token by logging out,
 * showing a toast and, after 300 ms, popping the entire back stack.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.Comment;
import com.dalvito.taochengbao.bean.CommentItem;
import com.dalvito.taochengbao.model.impl.CommentModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.utils.CircleTransformation;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SmileUtils;
import com.dalvito.taochengbao.utils.TimeFormate;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.ItemComment;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.List;

public class FragmentCommentDetail extends BaseFragment implements ItemComment.onClickCommentItemListener {
    @BindView(R.id.guideBar)
    GuideBar guideBar;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_hot)
    ImageView ivHot;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_like_cont)
    TextView tvLikeCont;
    @BindView(R.id.commentLayout)
    View commentLayout;
    @BindView(R.id.commentItemLayout)
    LinearLayout commentItemLayout;

    /**
     * The comment ID from "KEY_STRING", or an empty string when the fragment was built from an
     * object.
     */
    private String id;
    /**
     * Set from the arguments or by the fetch, then mutated in place by the like handler. initData
     * renders nothing while it is null.
     */
    private Comment data;
    CommentModelImpl model;
    /**
     * The two factories store their value under different keys ("KEY_OBJECT" or "KEY_STRING"), and
     * initView reads both.
     */
    public static FragmentCommentDetail newInstance(Comment comment) {
        Bundle args = new Bundle();
        FragmentCommentDetail fragment = new FragmentCommentDetail();
        args.putSerializable("KEY_OBJECT", comment);
        fragment.setArguments(args);
        return fragment;
    }
    public static FragmentCommentDetail newInstance(String id) {
        Bundle args = new Bundle();
        FragmentCommentDetail fragment = new FragmentCommentDetail();
        args.putString("KEY_STRING", id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_detal;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        model = new CommentModelImpl();
        setEnableBarColor(false);
        guideBar.setOnCenterTitle("详情");
        data= (Comment) getArguments().getSerializable("KEY_OBJECT");
        id=getArguments().getString("KEY_STRING","");
        // The fetch runs only when no object was passed and an ID exists; if both are missing,
        // nothing is loaded.
        if(data==null&&!TextUtils.isEmpty(id)){
            model.getCommentDetail(id, new onBaseResultListener<Comment>() {
                @Override
                public void onSuccess(Comment comment) {
                    if (!isDetached()&&comment!=null) {
                        data=comment;
                        // Rendering is triggered directly with a null bundle, which initData does
                        // not read.
                        initData(null);
                    }
                }
                @Override
                public void onError(int status, String msg) {
                    if (!isDetached()) {
                        // An expired token logs out and shows a toast. Then, 300 ms later,
                        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every
                        // back-stack entry.
                        if(ProtocolStatus.isTokenOutTime(status)){
                            LoginUtils.exitLogin();//token过期，退出登录
                            ToastUtils.show(getActivity(), getString(R.string.token_out));
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                            }, 300);
                        }else {
                            ToastUtils.show(getActivity(), status,msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Also covers a fetch that completes after the views were unbound.
        if (data != null&&!isDetached()&&ivAvatar!=null) {
            // The default avatar depends on the author's sex: "男" picks r1, "女" picks h1, anything
            // else keeps mh2. That image is used both as the placeholder and as the error image.
            int imgHeadDef=R.mipmap.mh2_3x;
            if(!TextUtils.isEmpty(data.user.sex)&&data.user.sex.equals("男")){
                imgHeadDef=R.mipmap.r1_3x;
            }else if(!TextUtils.isEmpty(data.user.sex)&&data.user.sex.equals("女")){
                imgHeadDef=R.mipmap.h1_3x;
            }
            // Loads the avatar through CircleTransformation so it is drawn as a circle.
            Glide.with(getActivity())  //加载图片圆角处理
                    .load(data.user.avatar)
                    .placeholder(imgHeadDef)
                    .bitmapTransform(new CircleTransformation(getActivity()))
                    .error(imgHeadDef).into(ivAvatar);
            Glide.with(getActivity())
                    .load(data.cover)
                    .placeholder(R.mipmap.default_cover)
                    .error(R.mipmap.default_cover).into(ivCover);
            // INVISIBLE rather than GONE, so the badge keeps its space in the layout.
            ivHot.setVisibility(data.isHot?View.VISIBLE:View.INVISIBLE);
            if(data.isLike){
                ivZan.setBackgroundResource(R.mipmap.z_r_3x);
            }else{
                ivZan.setBackgroundResource(R.mipmap.z_3x);
            }
            tvName.setText(TextUtils.isEmpty(data.user.name)?"":data.user.name);
            tvSign.setText(TextUtils.isEmpty(data.user.sign)?"":data.user.sign);
            // The content is framed by the tokens "[太阳]" and "[月亮]" and passed through
            // SmileUtils.getSmiledText. For example, content "hi" becomes "[太阳] hi [月亮]", and
            // empty content becomes "[太阳] [月亮]".
            Spannable span = SmileUtils.getSmiledText(getContext(),  "[太阳]" + (TextUtils.isEmpty(data.content)?" ":" "+data.content+" ") + "[月亮]");
            tvContent.setText(span, TextView.BufferType.SPANNABLE);

            tvTitle.setText(TextUtils.isEmpty(data.title)?"":data.title);
            // A negative count is shown as "0".
            tvLikeCont.setText(data.likeCout>=0?String.valueOf(data.likeCout):"0");
            String time= TimeFormate.formate(data.createTime);
            tvTime.setText(TextUtils.isEmpty(time)?"":time);
            // The replies section is hidden when the list is null or empty, which also keeps
            // updateFindView from receiving null.
            if (data.commentItems != null && data.commentItems.size() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                updateFindView(data,0, data.commentItems, commentItemLayout);
            }else{
                commentLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Clears rootView, then adds one ItemComment per item, passing its index and the total count
     * and this fragment as the click listener. findItems must be non-null because size() is called
     * on it without a check.
     */
    private void updateFindView(Comment comment,int depth, List<CommentItem> findItems, LinearLayout rootView) {
        if (rootView != null) {
            int length = 0;
            int childLength = rootView.getChildCount();
            if (childLength > 0) {
                rootView.removeAllViews();
            }
            length = findItems.size();
            for (int i = 0; i < length; i++) {
                ItemComment commentItem = ItemComment.newInstance(getActivity());
                commentItem.setup(findItems.get(i), i, length, this);
                rootView.addView(commentItem);
            }
        }
    }
    @Override
    protected void initListener() {
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @OnClick({R.id.tv_submit})
    public void onClickCommentLike() {
        // Does nothing until the comment has been passed in or fetched.
        if (data == null) return;
        model.onClickLikeByComment(data.id, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean finds) {
                if (!isDetached()) {
                    if (ivZan != null) {
                        // On success the local state is flipped rather than re-fetched: the count
                        // goes up by 1 on like and down by 1 on unlike, with 0 as the floor. For
                        // example, unliking at a count of 0 gives -1, which is clamped to 0.
                        data.isLike=!data.isLike;
                        data.likeCout=data.isLike?data.likeCout+1:data.likeCout-1;
                        data.likeCout=Math.max(0,data.likeCout);
                        ivZan.setBackgroundResource(data.isLike?R.mipmap.z_r_3x:R.mipmap.z_3x);
                        tvLikeCont.setText(data.likeCout>=0?String.valueOf(data.likeCout):"0");
                    }
                }
            }

            @Override
            public void onError(int status, String msg) {
                if (!isDetached()) {
                    if (ProtocolStatus.isTokenOutTime(status)) {
                        LoginUtils.exitLogin();//token过期，退出登录
                        ToastUtils.show(getActivity(), getString(R.string.token_out));
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }, 300);
                    } else {
                        ToastUtils.show(getActivity(), status,msg);
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_more})
    public void onClickMore() {
    }
    @Override
    public void onClickLike(int position,CommentItem item) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The model is released after the base view teardown.
        model.onDestroy();
    }
}
