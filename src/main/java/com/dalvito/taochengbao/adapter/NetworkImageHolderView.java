/*
 * Renders one banner page for a ConvenientBanner. createView makes the ImageView once per holder
 * and UpdateUI loads into that same view, so createView must run first.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.Advertise;
import com.dalvito.taochengbao.utils.DeviceUtils;

/**
 * One banner page: the ad's picture, loaded only when the picture-load mode allows it (0 always,
 * 1 on Wi-Fi only); otherwise default_cover shows.
 */
public class NetworkImageHolderView implements Holder<Advertise> {
    private ImageView imageView;
    private int loadPictureMode;

    public NetworkImageHolderView(int loadPictureMode) {
        this.loadPictureMode = loadPictureMode;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Advertise data) {
        String url = "";
        // Any mode other than 0 or 1 never loads. Mode 1 on mobile data also leaves url empty.
        if (0 == loadPictureMode || (1 == loadPictureMode && DeviceUtils.isWifi(context))) {
            url = data.image;
        }
        // The placeholder shows while loading and the error image shows on failure; both are
        // default_cover.
        Glide.with(context).load(url).placeholder(R.mipmap.default_cover).error(R.mipmap.default_cover).into(imageView);
    }
}
