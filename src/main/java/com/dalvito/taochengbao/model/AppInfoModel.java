/*
 * Contract for app-level calls: system info, areas, splash, version, file upload and download, and
 * feedback or disclosure submissions. Each method returns void and hands its result to the
 * listener it is given.
 */
package com.dalvito.taochengbao.model;

import com.dalvito.taochengbao.bean.Area;
import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.SplashInfo;
import com.dalvito.taochengbao.bean.SystemInfo;
import com.dalvito.taochengbao.bean.Version;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public interface AppInfoModel extends BaseModel {
    void getSystemInfo(onBaseResultListener<SystemInfo> listener);

    void getArea(String adcode, onBaseResultListener<ArrayList<Area>> listener);

    void getSplash(onBaseResultListener<SplashInfo> listener);

    void uploadFile(List<File> files, onBaseResultListener<List<MFile>> listener);

    void onSuggest(String sContent, List<String> images, String contact,onBaseResultListener<Boolean> listener);

    /**
     * The raw okhttp ResponseBody reaches the listener, so reading and closing its stream is left
     * to the caller.
     */
    void downFile(String fileUrl, onBaseResultListener<ResponseBody> listener);

    void getVersion(onBaseResultListener<Version> listener);

    void onDisclose(String dContent, List<String> images, String contact, onBaseResultListener<Boolean> listener);
}
