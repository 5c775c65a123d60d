/*
 * Loads one remote image as a bitmap and shows it in a DragZoomImageView inside contentLayout. The
 * image is scaled so that its shorter side matches the container width, and negative margins
 * centre it. initView starts the load only if SystemUtils reports storage permission, and asks for
 * it otherwise. onRequestPermissionsResult then either runs the same init on a grant or shows a
 * dialog that leads to the app settings.
 */
package com.dalvito.taochengbao.test;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.widget.DragZoomImageView;
import com.dalvito.taochengbao.widget.NormalTipDialog;

public class TestCActivity extends BaseActivity {
    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;
    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_testc;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (SystemUtils.checkStoragePermission(TestCActivity.this)){
            init();
        }else {
            SystemUtils.getStoragePermission(TestCActivity.this);
        }
    }

    private void init() {
        // Glide hands the decoded bitmap to onResourceReady, and all sizing runs there, so
        // contentLayout's width is read after the load completes rather than when init is called.
        Glide.with(this).load("http://img01.taopic.com/170325/240455-1F32516320089.jpg")
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int pic_w = resource.getWidth();
                LogUtils.show("pic w ="+pic_w);
                int pic_h = resource.getHeight();
                LogUtils.show("pic h ="+pic_h);
                int contentLayout_w = contentLayout.getWidth();
                LogUtils.show("contentLayout w ="+contentLayout_w);

                      /*
                      自由缩放 算法
                      将图片的宽/高 与容器进行比较，得出缩放比例。
                       */
                int  dstMin = Math.min(pic_h,pic_w);
                // The longer side is stretched by the image's aspect ratio so that the shorter
                // side equals the container width. Example: an 800x600 image in a 400-wide layout
                // takes the else branch and gets params of 533x400, since integer division drops
                // the fraction.
                int param_w, param_h ;
                if (pic_h >= pic_w){
                    param_w = contentLayout_w;
                    param_h = (int) (contentLayout_w*pic_h / pic_w);
                }else {
                    param_w = (int) (contentLayout_w*pic_w / pic_h);
                    param_h = contentLayout_w;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        param_w, param_h );

                DragZoomImageView dragZoomImageView = new DragZoomImageView(TestCActivity.this);
                dragZoomImageView.setScaleType(ImageView.ScaleType.MATRIX);

                // scale maps the shorter side (dstMin) onto the container width. With the same
                // 800x600 image, scale is 400/600 ≈ 0.667 and the resized bitmap is about 533x400,
                // matching the layout params.
                float  scale = (float) ((float)contentLayout_w/dstMin);
                Matrix matrix = new Matrix();
                matrix.postScale(scale,scale);//长和宽放大缩小的比例
                Bitmap resizeBmp = Bitmap.createBitmap(resource,0,0,pic_w,pic_h,matrix,true);
                dragZoomImageView.setImageBitmap(resizeBmp); //显示缩放后的图片
                // Each negative margin shifts the view by half of how far the scaled image
                // overruns the container width on that axis, which centres it. In the example,
                // left is -(533.3-400)/2 = -66 and top is 0.
                layoutParams.setMargins(-(int)(( pic_w*scale - contentLayout_w)/2) ,-(int)((pic_h*scale - contentLayout_w)/2) ,0 ,0 );
                contentLayout.addView(dragZoomImageView,layoutParams);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 132 is acted on. A grant in the first result element starts the load,
        // while an empty or denied result shows the tip dialog.
        switch (requestCode){
            case 132:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    init();
                } else {
                    final NormalTipDialog normalTipDialog = new NormalTipDialog(this);
                    normalTipDialog.setmTitile("需要存储权限，确定去应用设置？");
                    // The first listener opens the app settings through SystemUtils and then
                    // finishes. The second only finishes, so either choice closes this screen.
                    normalTipDialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemUtils.skipAppSetting(TestCActivity.this);
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    normalTipDialog.showView(false);
                }
                break;
            default:
                break;
        }
    }
}
