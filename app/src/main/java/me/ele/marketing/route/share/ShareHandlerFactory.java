/*
 * Maps an integer share type and an epwd flag to a handler. WeChat and QQ types get a password
 * handler when epwd is set and a direct handler otherwise. The two password types always get
 * password handlers, and each remaining known type gets its fixed handler. Unknown types return
 * null, so callers must check the result. ShareHandler is the common base whose share() every
 * handler implements, with image sharing off by default.
 */
package me.ele.marketing.route.share;

import android.content.Context;
import android.graphics.Bitmap;

import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;

public class ShareHandlerFactory {
    /**
     * These constants are the type codes passed to createShare and stored in handlers as channel
     * or shareType; no constant has the value 11.
     */
    public static final int TYPE_WECHAT = 0;//微信好友
    public static final int TYPE_WECHAT_MOMENTS = 1;//微信朋友圈
    public static final int TYPE_SMS = 2;
    public static final int TYPE_EMAIL = 3;
    public static final int TYPE_QQ = 4;
    public static final int TYPE_QZONE = 5;
    public static final int TYPE_CLIPBOARD = 6;
    public static final int TYPE_WECHAT_FAVORITE = 7;//微信收藏
    public static final int TYPE_DINGDING = 8;
    public static final int TYPE_PASSWORD_DIALOG = 9;//口令弹窗
    public static final int TYPE_PASSWORD_CLIPBOARD = 10;//口令复制到粘贴板
    public static final int TYPE_ALIPAY = 12;//支付宝

    /**
     * The epwd flag matters only for the WeChat and QQ types. Example: createShare(TYPE_QQ, true)
     * returns an EpwdSocialShareHandler, and createShare(TYPE_QQ, false) returns a QQShareHandler.
     */
    public static ShareHandler createShare(int type, boolean epwd) {
        switch (type) {
            case TYPE_WECHAT://微信好友
            case TYPE_WECHAT_MOMENTS://朋友圈
            case TYPE_WECHAT_FAVORITE:
                if (epwd) {
                    return new EpwdSocialShareHandler(type);
                } else {
                    return new WeixinShareHandler(type);
                }
            case TYPE_SMS:
                return new WeiboShareHandler();
            case TYPE_EMAIL:
                return new EmailShareHandler();
            case TYPE_QQ:
            case TYPE_QZONE:
                if (epwd) {
                    return new EpwdSocialShareHandler(type);
                } else {
                    return new QQShareHandler(type);
                }
            case TYPE_CLIPBOARD:
                return new ClipboardShareHandler();
            case TYPE_PASSWORD_DIALOG:
                return new EpwdDialogShareHandler(type);
            case TYPE_PASSWORD_CLIPBOARD:
                return new EpwdClipboardShareHandler(type);
            case TYPE_DINGDING:
                return new DingDingShareHandler(type);
            case TYPE_ALIPAY:
                return new AlipayShareHandler(type);
        }
        // Any type without a case, such as 11 or a negative value, ends here.
        return null;
    }

    public static abstract class ShareHandler {

        public abstract void share(RouteRequest request, ShareCallback shareCallback);

        /**
         * Does nothing by default; only handlers that override it send a bitmap.
         */
        public void shareImage(Context context, Bitmap bmp, ShareCallback shareCallback) {

        }

        /**
         * Returns false by default; QQShareHandler overrides it to return true for TYPE_QQ.
         */
        public boolean isImageOnly() {
            return false;
        }
    }
}
