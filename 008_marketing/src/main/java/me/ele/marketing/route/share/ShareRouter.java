/*
 * Maps an integer share type to the handler that performs the share. Callers get a handler from
 * create, call handle with the routed request, and may call shareBitmap when supportsBitmap is
 * true. The three WeChat types share one handler class and the two QQ types share another, and
 * each handler keeps its type to adjust its behavior.
 */
package me.ele.marketing.route.share;

import android.content.Context;
import android.graphics.Bitmap;

import me.ele.ShareListener;
import me.ele.UrlRouter;

public class ShareRouter {
    static final int TYPE_WECHAT = 0;
    static final int TYPE_WECHAT_TIMELINE = 1;
    static final int TYPE_WEIBO = 2;
    static final int TYPE_OTHER = 3;
    static final int TYPE_QQ = 4;
    static final int TYPE_QQ_ZONE = 5;
    static final int TYPE_COPY = 6;
    static final int TYPE_WECHAT_MINI = 7;

    /**
     * Returns a new handler on every call, or null for any value outside 0 to 7, so callers must
     * check the result.
     */
    public static ShareHandler create(int shareType) {
        ShareHandler handler = null;
        switch (shareType) {
            case TYPE_WECHAT:
            case TYPE_WECHAT_TIMELINE:
            case TYPE_WECHAT_MINI:
                handler = new WeChatShareHandler(shareType);
                break;

            case TYPE_QQ:
            case TYPE_QQ_ZONE:
                handler = new QQShareHandler(shareType);
                break;

            case TYPE_WEIBO:
                handler = new WeiboShareHandler();
                break;

            case TYPE_OTHER:
                handler = new OtherShareHandler();
                break;

            case TYPE_COPY:
                handler = new CopyShareHandler();
                break;

            default:
                break;
        }
        return handler;
    }

    /**
     * Base for every handler returned by create; only handle must be implemented.
     */
    public static abstract class ShareHandler {
        public abstract void handle(UrlRouter ur, ShareListener listener);

        /**
         * The default does nothing, which matches supportsBitmap returning false.
         */
        public void shareBitmap(Context context, Bitmap bitmap, ShareListener listener) {
        }

        public boolean supportsBitmap() {
            return false;
        }
    }
}
