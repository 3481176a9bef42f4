/*
 * Turns a routed share request into WeChat shares through WeChatShareManager. handle copies the
 * route parameters into ShareLinkParams for a link, image or mini-program message, and shareBitmap
 * sends a captured image. The type given at construction selects the timeline scene and decides
 * bitmap support.
 */
package me.ele.marketing.route.share;

import android.content.Context;
import android.graphics.Bitmap;

import me.ele.ShareLinkParams;
import me.ele.ShareListener;
import me.ele.UrlRouter;
import me.ele.marketing.share.WeChatShareManager;

class WeChatShareHandler extends ShareRouter.ShareHandler {
    private final int type;
    private WeChatShareManager wechatShareManager;

    WeChatShareHandler(int type) {
        this.type = type;
        wechatShareManager = WeChatShareManager.getInstance();
    }

    @Override
    public void handle(UrlRouter ur, ShareListener listener) {
        // Only TYPE_WECHAT_TIMELINE posts to the timeline, so TYPE_WECHAT_MINI goes to a chat; a
        // share becomes a mini-program message only when both path and weapp_id are non-empty.
        ShareLinkParams sp = new ShareLinkParams.ShareParamsBuilder()
            .setTitle(ur.getParam("title"))
            .setText(ur.getParam("text"))
            .setUrl(ur.getParam("url"))
            .setImageUrl(ur.getParam("image_url"))
            .setPath(ur.getParam("path"))
            .setWeappId(ur.getParam("weapp_id"))
            .setTimeline(type == ShareRouter.TYPE_WECHAT_TIMELINE)
            .setImageOnly(ur.getIntParam("image_only", 0) == 1)
            .build();

        wechatShareManager.shareMessage(sp, listener);
    }

    @Override
    public void shareBitmap(Context context, Bitmap bitmap, ShareListener listener) {
        if (!supportsBitmap()) {
            return;
        }
        wechatShareManager.shareImage(bitmap, type == ShareRouter.TYPE_WECHAT_TIMELINE, listener);
    }

    @Override
    public boolean supportsBitmap() {
        // TYPE_WECHAT_MINI is excluded, so shareBitmap returns without sending for it.
        return type == ShareRouter.TYPE_WECHAT || type == ShareRouter.TYPE_WECHAT_TIMELINE;
    }
}
