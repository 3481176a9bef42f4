/*
 * Handles the "share" route: it reads an integer type, builds share data from the request and asks
 * ShareFactory for a handler. Handlers of the BaseEpwdShare kind get the whole request. Other
 * handlers get the request too, unless the "media" or "img" parameter asks for a picture. In that
 * case a Callable supplies a Bitmap, and shareBitmap checks support, runs the Callable and hands
 * the result to the handler. One callback from createShareListener is used on every path, so a
 * loading dialog shows while sharing when the context is an Activity.
 */
package me.ele.marketing.route;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import me.ele.base.LifecycleUtils;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.AppWebActivity;
import me.ele.marketing.route.share.BaseEpwdShare;
import me.ele.marketing.route.share.ShareFactory;
import me.ele.marketing.util.MarketingLog;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;
import me.ele.service.account.AvatarManager;
import me.ele.service.share.ShareCallback;
import me.ele.share.codeword.EPwdShareData;

@RouteAlias(value = "eleme://share")
@Params(value = ":i{type}+")
public class ShareSchemeRoute implements Action3 {

    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "ShareRoute";

    /**
     * A shared no-op callback for contexts that cannot host a dialog.
     */
    private static final ShareCallback DEFAULT_SHARE_LISTENER = new ShareCallback() {

        @Override
        public void onShareFinished() {

        }

        @Override
        public void onShareStarted() {

        }
    };

    /**
     * Set by injection. The screenshot provider calls it with no null check, so it must be set
     * before a screenshot request runs.
     */
    @Inject
    protected AvatarManager accountService;

    public ShareSchemeRoute() {
        LifecycleUtils.watch(this);
    }

    @Override
    public void execute(Request2 request) throws Exception {
        log("---[execute]----------------------------------------------------------------------------");
        log("---[execute]---scheme---" + request);

        // Defaults to -1 when the parameter is absent.
        int type = request.getInt("type", -1);
        EPwdShareData eps = EPwdShareData.build(request);
        // The flag is true only for a positive degrade value: 1 gives true, while 0 or a negative
        // value gives false.
        ShareFactory.ShareHandler handler = ShareFactory.create(type, eps.getWxShareDegradeToPassword() > 0);
        // With no handler for the type, the request ends silently, with no toast.
        if (handler == null) {
            return;
        }
        final Context context = request.getContext();

        // Built once before the branches, so every share path reports to the same listener.
        ShareCallback listener = createShareListener(context);
        Tencent.setIsPermissionGranted(true);
        // Checked first, so "media" and "img" are ignored for these handlers.
        if (handler instanceof BaseEpwdShare) {
            handler.share(request, listener);
        } else if ("screenshot".equalsIgnoreCase(request.getString("media"))) {
            shareBitmap(context, handler, listener, new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return captureScreenshot();
                }

                public Bitmap captureScreenshot() throws Exception {
                    Bitmap avatar = accountService.getAvatar();
                    if (avatar != null) {
                        return avatar;
                    }
                    if (context instanceof AppWebActivity) {
                        Bitmap b = ((AppWebActivity) context).captureScreenshot();
                        return b;
                    } else {
                        // Returning null after this toast makes shareBitmap show its own failure
                        // toast as well.
                        NaiveToast.makeText(context, "该页面无法生成分享截图", 1500).show();
                    }
                    return null;
                }
            });
        } else if (StringUtils2.isNotEmpty(request.getString("img"))) {
            // 返回的是base64编码的bitmap数据, 需要解码后进行分享
            final String img = request.getString("img");

            shareBitmap(context, handler, listener, new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return captureScreenshot();
                }

                public Bitmap captureScreenshot() throws Exception {
                    // Decoding is deferred to the Callable, so it runs only after shareBitmap has
                    // confirmed that the handler supports images.
                    return decodeBitmap(img);
                }
            });
        } else {
            handler.share(request, listener);
        }
    }

    private void shareBitmap(Context context, ShareFactory.ShareHandler handler, ShareCallback listener, Callable<Bitmap> bitmapProvider) {
        log("---[shareBitmap]-----------------------------------------------------------------------");

        log("---[shareBitmap]----share---" + handler);
        // Checked before the provider is called, so no capture or decoding is done for a handler
        // that cannot take an image.
        if (!handler.supportsImage()) {
            NaiveToast.makeText(context, "不支持纯图片分享", 1500).show();
            return;
        }

        Bitmap bitmap = null;
        // Any exception from the provider is swallowed and leaves the bitmap null, which ends in
        // the failure toast below.
        try {
            bitmap = bitmapProvider.call();
        } catch (Exception ignored) {
        }

        if (bitmap == null) {
            NaiveToast.makeText(context, "生成分享图片失败", 1500).show();
            return;
        }

        handler.shareBitmap(context, bitmap, listener);
    }

    private ShareCallback createShareListener(Context context) {
        ShareCallback listener;
        // A dialog needs an Activity window, so other contexts get the no-op listener.
        if (context instanceof Activity) {
            final LoadingDialog dialog = new LoadingDialog(context);
            listener = new ShareCallback() {
                @Override
                public void onShareStarted() {
                    dialog.show();
                }

                @Override
                public void onShareFinished() {
                    dialog.dismiss();
                }
            };
        } else {
            listener = DEFAULT_SHARE_LISTENER;
        }
        return listener;
    }

    private static Bitmap decodeBitmap(String base64) {
        byte[] decode = null;
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which is
            // caught and leaves the bytes null.
            decode = Base64.decode(base64, 0);
        } catch (IllegalArgumentException e) {

        }
        // decodeByteArray returns null when the bytes are not a decodable image, so callers get
        // null for both bad Base64 and bad image data.
        return decode != null ? BitmapFactory.decodeByteArray(decode, 0, decode.length) : null;
    }

    private static void log(@NonNull String msg) {
        if (DEBUG) {
            MarketingLog.info(LOG_TAG, msg);
        }
    }
}
