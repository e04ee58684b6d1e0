/*
 * Each share call builds ShareSDK web-page parameters, looks up the named platform and registers
 * this object as its listener. The platform's completion, error or cancel then arrives at one of
 * the three Callback methods. ShareSDK is initialised in the constructor, so an instance must
 * exist before any share.
 */
package com.elviza.xwkt.Unit;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Shares a web page (link, title, text, picture) to WeChat friends or moments and reports the
 * outcome through Callback.
 */
public class ShareUtils implements PlatformActionListener {

    public interface Callback {
        void shareSucceed();

        void shareFailure();

        void shareCancel();
    }

    private Callback callback;

    public ShareUtils(Context context, Callback callback) {
        this.callback = callback;
        ShareSDK.initSDK(context);
    }

    public void shareWechat(String url, String title, String text, String imageUrl) {
        share(Wechat.NAME, url, title, text, imageUrl);
    }

    // Moments (朋友圈)
    public void shareFriend(String url, String title, String text, String imageUrl) {
        share(WechatMoments.NAME, url, title, text, imageUrl);
    }

    /**
     * ShareSDK carries out the share itself, and this method returns before the outcome is known.
     */
    private void share(String platformName, String url, String title, String text, String imageUrl) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    /**
     * Any completed action counts as success; the platform, the action and the result map are not
     * examined.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        callback.shareSucceed();
    }

    /**
     * The throwable is dropped, so callers learn only that sharing failed.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        callback.shareFailure();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        callback.shareCancel();
    }
}
