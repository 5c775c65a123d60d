package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK: hands out its share and sign-in platforms by name.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        switch (name) {
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            case QQ.NAME:
                return new QQ();
            default:
                return null;
        }
    }
}
