package me.ele.marketing.route.share;

import android.content.Context;
import android.graphics.Bitmap;

import me.ele.router.Request2;
import me.ele.service.share.ShareCallback;

public class ShareFactory {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;

    /**
     * Returns null for any type outside 0 to 10, so callers must check. supportEPwd only matters
     * for the WeChat and QQ types: 9 and 10 always get e-password handlers, and the rest never do.
     */
    public static ShareHandler create(int shareType, boolean supportEPwd) {
        switch (shareType) {
            case TYPE_0: // 微信
            case TYPE_1: // 微信
            case TYPE_7: // 微信
                return supportEPwd ? new WechatQqEpwdShare(shareType) : new WeixinShareHandler(shareType);
            case TYPE_2:
                return new WeiboShareHandler();
            case TYPE_3:
                return new SystemShare();
            case TYPE_4: // QQ
            case TYPE_5: // QQ
                return supportEPwd ? new WechatQqEpwdShare(shareType) : new QqShare(shareType);
            case TYPE_6:
                return new CopyShare();
            case TYPE_8:
                return new DingDingShare(shareType);
            case TYPE_9:
                return new DialogEpwdShare(shareType);
            case TYPE_10:
                return new ClipboardEpwdShare(shareType);
            default:
                return null;
        }
    }

    /**
     * Subclasses must implement share. By default bitmap sharing does nothing and supportsImage
     * reports false. QqShare overrides both and checks supportsImage itself.
     */
    public abstract static class ShareHandler {
        public abstract void share(Request2 request2, ShareCallback shareListener);

        public void shareBitmap(Context context, Bitmap bitmap, ShareCallback shareListener) {

        }

        public boolean supportsImage() {
            return false;
        }
    }
}
