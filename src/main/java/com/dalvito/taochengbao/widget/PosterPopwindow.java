/*
 * Shows a popup menu for one article at given coordinates, with a poster button and a collect
 * toggle, and puts a translucent full-window mask view into the activity's decor view. Tapping the
 * mask dismisses the popup, and the dismiss listener removes the mask again. The mask and decor
 * view are kept in instance fields, so one instance can track only one shown popup at a time; a
 * later show overwrites the fields.
 */
package com.dalvito.taochengbao.widget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;

public class PosterPopwindow {

    private View maskView;
    private View decorView;

    /**
     * x and y are offsets from the top-start corner of the window holding the fragment's view. The
     * returned popup lets the caller dismiss it.
     */
    public PopupWindow show(final BaseFragment fragment, final int position, final Article article, final onClickPosterListener listener, int x, int y){
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.popwindow_more, null);
        final ImageView ivCollect = (ImageView) view.findViewById(R.id.iv_collect);
        // The collect icon starts out showing the article's current isCollect state.
        if(article.isCollect){
            ivCollect.setBackgroundResource(R.mipmap.collection_r_3x);
        }else{
            ivCollect.setBackgroundResource(R.mipmap.collection_3x);
        }
        final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.btn_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(listener != null){
                    listener.onClickPoster(article);
                }
            }
        });
        view.findViewById(R.id.btn_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing its own listener stops repeated taps during the 200 ms delay from
                // calling onClickCollect more than once.
                v.setOnClickListener(null);
                // Only the icon is flipped here, as immediate feedback. article.isCollect keeps
                // its old value when it is passed to onClickCollect.
                if(article.isCollect){
                    ivCollect.setBackgroundResource(R.mipmap.collection_3x);
                }else{
                    ivCollect.setBackgroundResource(R.mipmap.collection_r_3x);
                }
                // The delay keeps the toggled icon visible briefly before the popup closes.
                fragment.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        if(listener != null){
                            listener.onClickCollect(position,article);
                        }
                    }
                },200);

            }
        });
        popupWindow.setAnimationStyle(R.style.dialog_anim_right);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the mask whichever way the popup is dismissed: a button, a mask tap or
                // the caller.
                if(decorView != null&&maskView != null){
                    ((ViewGroup)decorView).removeView(maskView);
                }
            }
        });
        // With no focus and no outside-touch dismissal, taps outside the popup land on the mask,
        // whose click handler does the dismissing.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(fragment.getView(), Gravity.TOP|Gravity.START,x,y);
        showMask(popupWindow,fragment);
        return popupWindow;
    }
    /**
     * The decor view is cast to ViewGroup so the MATCH_PARENT mask can be added over the whole
     * activity content. The popup is its own window, so it stays above the mask.
     */
    private void showMask(PopupWindow popupWindow,BaseFragment fragment) {
        decorView = fragment.getActivity().getWindow().getDecorView();
        maskView = new View(fragment.getContext());
        maskView.setBackgroundColor(fragment.getResources().getColor(R.color.poster_mask));
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup)decorView).addView(maskView, layoutParam);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    public interface onClickPosterListener {
        public void onClickCollect(int position,Article article);
        public void onClickPoster(Article article);
    }
}
