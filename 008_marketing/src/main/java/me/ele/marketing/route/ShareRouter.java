/*
 * Handles share routes. The integer type parameter picks a ShareHandler, and the media and img
 * parameters decide whether a screenshot, a Base64 image or the handler's own route-based flow is
 * shared. Bitmap sources are wrapped in Callables and passed to shareBitmap, which checks handler
 * support before running them and turns any exception or null result into a toast. A
 * loading-dialog listener is used only when the context is an Activity.
 */
package me.ele.marketing.route;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import me.ele.ActivityTracker;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.ShareListener;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.base.ui.LoadingDialog;
import me.ele.component.web.AppWebActivity;
import me.ele.marketing.route.share.ShareRouter.ShareHandler;
import me.ele.naivetoast.NaiveToast;

@Route(path = "eleme://share")
@Params(value = ":i{type}+")
public class ShareRouter implements RouteHandler {

    /**
     * Shared listener that ignores show and dismiss, used when no Activity is available to host a
     * loading dialog.
     */
    private static final ShareListener NO_OP_CALLBACK = new ShareListener() {
        @Override
        public void show() {
        }

        @Override
        public void dismiss() {
        }
    };

    @Inject
    protected ActivityTracker screenshotProvider;

    public ShareRouter() {
        // screenshotProvider must be set here, before route() reads it inside the screenshot task.
        ViewInjector.inject(this);
    }

    @Override
    public void route(UrlRouter router) throws Exception {
        // A missing type becomes -1. A type with no handler yields null, and the route ends
        // without any message.
        final ShareHandler shareHandler = me.ele.marketing.route.share.ShareRouter.create(router.getParam("type", -1));
        if (shareHandler == null) {
            return;
        }

        final Context context = router.getContext();
        final ShareListener callback = createShareCallbacks(context);
        // The media check is case-insensitive, so "SCREENSHOT" also matches. It takes priority
        // over img: when both are given, img is ignored.
        if ("screenshot".equalsIgnoreCase(router.getString("media"))) {
            shareBitmap(context, shareHandler, callback, new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    // The tracker's screenshot is tried first, and an AppWebActivity falls back to
                    // its web content. Any other context gets a toast and null, after which
                    // shareBitmap shows its own failure toast as well.
                    Bitmap bitmap = screenshotProvider.getScreenshot();
                    if (bitmap == null) {
                        // 对于 app web 兜底为 web 的截图
                        if (context instanceof AppWebActivity) {
                            bitmap = ((AppWebActivity) context).getWebScreenshot();
                        } else {
                            NaiveToast.makeText(context, "该页面无法生成分享截图", 2000).show();
                        }
                    }
                    return bitmap;
                }
            });
        } else if (StringUtils2.isNotEmpty(router.getString("img"))) {
            final String img = router.getString("img");
            shareBitmap(context, shareHandler, callback, new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return decodeBase64Bitmap(img);
                }
            });
        } else {
            // With neither media nor img, the handler reads everything it needs from the router
            // itself.
            shareHandler.handle(router, callback);
        }
    }

    private void shareBitmap(Context context, ShareHandler shareHandler, ShareListener callback, Callable<Bitmap> decodeTask) {
        // Support is checked before the task runs, so no screenshot or decoding happens for
        // handlers that cannot share images.
        if (!shareHandler.supportsBitmap()) {
            NaiveToast.makeText(context, "不支持纯图片分享", 2000).show();
            return;
        }

        Bitmap bitmap = null;
        try {
            // An exception from the task is swallowed and treated the same as a null bitmap.
            bitmap = decodeTask.call();
        } catch (Exception e) {
            // nil bitmap will be check out below.
        }

        if (bitmap == null) {
            NaiveToast.makeText(context, "生成分享图片失败", 2000).show();
        } else {
            shareHandler.shareBitmap(context, bitmap, callback);
        }
    }

    /**
     * Flag 0 is Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException, which is caught
     * and gives a null blob. Bytes that are not an image make decodeByteArray return null, so both
     * cases end in shareBitmap's failure toast.
     */
    private static Bitmap decodeBase64Bitmap(String base64) {
        byte[] blob = null;
        try {
            blob = Base64.decode(base64, 0);
        } catch (IllegalArgumentException e) {
            // nil blob will be check out below.
        }

        return blob != null ? BitmapFactory.decodeByteArray(blob, 0, blob.length) : null;
    }

    private ShareListener createShareCallbacks(Context context) {
        // LoadingDialog is created only for an Activity context. One dialog is made per route
        // call, and the handler drives it through show and dismiss.
        if (context instanceof Activity) {
            final LoadingDialog dialog = new LoadingDialog(context);
            return new ShareListener() {
                @Override
                public void show() {
                    dialog.show();
                }

                @Override
                public void dismiss() {
                    dialog.dismiss();
                }
            };
        }

        return NO_OP_CALLBACK;
    }
}
