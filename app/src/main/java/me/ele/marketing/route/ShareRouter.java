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

import me.ele.base.LeakWatcher;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.AppWebActivity;
import me.ele.marketing.route.share.EpwdShareBase;
import me.ele.marketing.route.share.ShareHandlerFactory;
import me.ele.marketing.util.MarketingLog;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AvatarProvider;
import me.ele.service.share.ShareCallback;
import me.ele.share.codeword.EPwdShareData;

@Params(value = {
        ":i{type}+"})
@RouterAlias(value = "eleme://share")
public class ShareRouter implements Executor2 {

    // Log tag used by logInfo for every MarketingLog line from this router.
    private static final String TAG = "ShareRoute";

    private static final boolean LOG_ENABLED = true;

    // Shared by every request whose host context is not an Activity, since no loading dialog can
    // be attached there.
    private static final ShareCallback NOOP_LISTENER = new ShareCallback() {
        @Override
        public void onShareStarted() {
            //do nothing
        }

        @Override
        public void onShareFinished() {
            //do nothing
        }
    };
    // Set by ShareRouterMembersInjector through ShareRouterComponent. A screenshot request
    // arriving before injection would dereference null inside the bitmap loader, and shareBitmap
    // would then report it as a failed image.
    @Inject
    protected AvatarProvider accountService;

    public ShareRouter() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        logInfo("---[execute]----------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);
        // A missing "type" becomes -1. The flag is true only for a positive value, so 1 gives true
        // and 0 or a negative value gives false. A null handler ends the request with no callback
        // and no message.
        ShareHandlerFactory.ShareHandler share = ShareHandlerFactory.createShare(request.getInt("type", -1),
                EPwdShareData.build(request).getWxShareDegradeToPassword() > 0);
        if (share == null) {
            return;
        }
        Context hostContext = request.getContext();
        ShareCallback shareCallback = createListener(hostContext);
        Tencent.setIsPermissionGranted(true);
        // Branch order matters. EpwdShareBase handlers always receive the whole request. Next,
        // "media" equal to "screenshot" in any letter case, so "SCREENSHOT" also matches. Next, a
        // non-empty "img". Anything else falls back to a plain share.
        if (share instanceof EpwdShareBase) {
            share.share(request, shareCallback);
        } else if ("screenshot".equalsIgnoreCase(request.getString("media"))) {
            shareBitmap(hostContext, share, shareCallback, new Callable() {
                @Override
                public Object call() throws Exception {
                    return loadBitmap();
                }

                public Bitmap loadBitmap() throws Exception {
                    // A non-null account avatar is returned before any screenshot is tried. A
                    // capture happens only when the avatar is null and the host is an
                    // AppWebActivity. Otherwise null comes back, and shareBitmap treats that as a
                    // failure.
                    Bitmap avatar = accountService.getAvatar();
                    if (avatar != null) {
                        return avatar;
                    }
                    Bitmap screenshot = null;
                    if (hostContext instanceof AppWebActivity) {
                        AppWebActivity webActivity = (AppWebActivity) hostContext;
                        screenshot = webActivity.captureScreenshot();
                    } else {
                        NaiveToast.makeText(
                                        hostContext,
                                        "该页面无法生成分享截图",
                                        1500)
                                .cancel();
                    }
                    return screenshot;
                }
            });
            //非本地海报
        } else if (StringUtils2.isNotEmpty(request.getString("img"))) {
            // Read once and captured for the Callable. It is decoded only if shareBitmap gets past
            // the image-only check and calls the loader.
            final String img = request.getString("img");
            shareBitmap(hostContext, share, shareCallback, new Callable() {
                @Override
                public Object call() throws Exception {
                    return loadBitmap();
                }

                public Bitmap loadBitmap() throws Exception {
                    Bitmap screenshot = null;
                    screenshot = decodeBase64Bitmap(img);
                    return screenshot;
                }
            });

        } else {
            share.share(request, shareCallback);
        }
    }

    private void shareBitmap(Context context, ShareHandlerFactory.ShareHandler shareHandler, ShareCallback listener, Callable<Bitmap> bitmapLoader) {
        logInfo("---[shareBitmap]-----------------------------------------------------------------------");
        logInfo("---[shareBitmap]----share---" + shareHandler);
        // This check runs before the loader, so a handler that is not image-only triggers no
        // avatar lookup, screenshot or Base64 decode, and its callbacks are never reached.
        if (!shareHandler.isImageOnly()) {
            NaiveToast.makeText(context, "不支持纯图片分享", 1500).cancel();
            return;
        }
        Bitmap bitmap = null;
        // Any exception from the loader leaves bitmap null, so it takes the same exit as a loader
        // that returns null.
        try {
            bitmap = bitmapLoader.call();
        } catch (Exception ignored) {
            //该异常不用处理
        }
        if (null == bitmap) {
            NaiveToast.makeText(context, "生成分享图片失败", 1500).cancel();
            return;
        }
        shareHandler.shareImage(context, bitmap, listener);
    }

    // Each Activity-hosted request gets its own dialog. It appears only when the handler calls
    // onShareStarted and is dismissed on onShareFinished, so a handler that never calls these
    // shows nothing.
    private ShareCallback createListener(Context context) {
        if (context instanceof Activity) {
            final LoadingDialog dialog = new LoadingDialog(context);
            return new ShareCallback() {
                @Override
                public void onShareStarted() {
                    dialog.show();
                }

                @Override
                public void onShareFinished() {
                    dialog.dismiss();
                }
            };
        }
        return NOOP_LISTENER;
    }

    // Malformed Base64 throws IllegalArgumentException, which ends in null. Bytes that decode but
    // are not an image also give null from BitmapFactory.decodeByteArray. Both cases reach
    // shareBitmap's failure path.
    private static Bitmap decodeBase64Bitmap(String img) {
        byte[] decodedBytes = null;
        try {
            decodedBytes = Base64.decode(img, Base64.DEFAULT);
        } catch (IllegalArgumentException ignored) {
        }
        return decodedBytes != null
                ? BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length)
                : null;
    }

    private static void logInfo(@NonNull String msg) {
        MarketingLog.info(TAG, msg);
    }
}
