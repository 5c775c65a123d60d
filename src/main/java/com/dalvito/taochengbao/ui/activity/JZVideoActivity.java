/*
 * Plays one fixed video in a JZVideoPlayerStandard bound by ButterKnife. initData sets the source
 * and title and loads a cover into the player's thumbnail, with default_cover as both placeholder
 * and error image. The play button starts playback, the stop button releases the player, and
 * onDestroy releases every player before the base teardown.
 */
package com.dalvito.taochengbao.ui.activity;

import android.os.Bundle;
import android.widget.MediaController;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;

public class JZVideoActivity extends BaseActivity {

    @BindView(R.id.videoView)
    JZVideoPlayerStandard videoView;

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zjvideo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The screen-mode argument passed here is 0, alongside the source and the title.
        videoView.setUp("http://flashmedia.eastday.com/newdate/news/2016-11/shznews1125-19.mp4", 0, "饺子闭眼睛");

        Glide.with(this)
                .load("http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640")
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .into(videoView.thumbImageView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Every player is released before super.onDestroy runs.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
    MediaController controller;

    @OnClick(R.id.btn_play)
    public void onCLickplay(){

        videoView.startVideo();
    }

    @OnClick(R.id.btn_pause)
    public void onClickPause(){

    }

    @OnClick(R.id.btn_stop)
    public void onClickStop(){
        videoView.release();
    }
}
