/*
 * Shares a web-page link to DingTalk through its share SDK and reports the outcome to a
 * ShareCallback, the event bus and the ShareMonitor point. share() opens a monitor point, creates
 * the SDK api, checks that DingTalk can receive the share and builds a link request.
 * shareWithImage then loads the share image at size 60 and either attaches a PNG thumbnail capped
 * at 32 KB or sends without one. The thumbnail is compressed on a new thread, and the request is
 * sent from a runnable posted to the main handler. The api and callback fields are set by share()
 * and read later by matchesIntent and handleResponse when DingTalk answers.
 */
package me.ele.marketing.share;

import static me.ele.marketing.util.StatMonitor.NOT_INSTALLED_CHANNEL;
import static me.ele.marketing.util.StatMonitor.THIRD_PARTY_API_ERROR;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import java.io.ByteArrayOutputStream;

import javax.inject.Singleton;

import me.ele.base.AppConfig2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.IoUtils;
import me.ele.base.utils.MainHandler;
import me.ele.j.reflect.ImplementsModule;
import me.ele.marketing.util.LogUtils2;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.StatMonitor.Channel;
import me.ele.marketing.util.StatMonitor.ContentType;
import me.ele.marketing.util.StatMonitor.ErrorCause;
import me.ele.marketing.util.StatMonitor.ResultState;
import me.ele.marketing.util.StatMonitor.Scene;
import me.ele.marketing.util.StatMonitor.ShareMonitor;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.share.IntentChecker;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.ShareObserver;
import me.ele.service.share.holder.ShareChannel;
import me.ele.service.share2.ShareInfo;

/**
 * Marked singleton and registered as the IntentChecker implementation, so the api and callback
 * fields belong to the one instance that getInstance returns from BaseApplication.
 */
@Singleton
@ImplementsModule(implementation = IntentChecker.class)
public class DingTalkShare implements IntentChecker {
    private static final String TAG = "DingTalkApi";
    /**
     * 1024 shifted left by 5 is 32768 bytes; compressToLimit keeps shrinking the PNG thumbnail
     * until its byte length is at or below this.
     */
    private static final int THUMB_SIZE_LIMIT = (1024 << 5); // 32k

    /**
     * Created anew by each share() call; matchesIntent expects it to have been set by an earlier
     * share().
     */
    private IDDShareApi api;
    /**
     * Stored by share() so that handleResponse can notify it when DingTalk replies; clearCallback
     * sets it back to null.
     */
    private ShareCallback callback;


    public static DingTalkShare getInstance() {
        return BaseApplication.getInstance(DingTalkShare.class);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // Lets the SDK parse an intent returning from DingTalk: responses go to handleResponse,
        // requests are ignored, and the SDK's boolean is returned as the match result.
        return api.handleIntent(intent, new IDDAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                handleResponse(resp);
            }

            @Override
            public void onReq(BaseReq baseReq) {

            }
        });
    }


    /**
     * Tags the monitor point as a DingTalk session link share, then either stops early or builds a
     * webpage message with title, content and tagged link and hands it to shareWithImage.
     */
    public void share(final Activity activity, ShareInfo shareInfo, final ShareCallback callback) {
        ShareMonitor.getInstance().getPoint().begin();
        ShareMonitor.getInstance().getPoint().setChannel(Channel.DING_DING);
        ShareMonitor.getInstance().getPoint().setScene(Scene.SESSION);
        ShareMonitor.getInstance().getPoint().setContent(ContentType.LINK);

        // Kept in the field so the later DingTalk response, delivered through matchesIntent, can
        // reach it.
        this.callback = callback;

        api = DDShareApiFactory.createDDShareApi(activity, AppConfig2.CREDENTIALS.DING_TALK_APP_ID, false);

        // When the app is missing or lacks API support, a toast is shown for 1500 ms, the callback
        // is finished and the point is committed as failed with NOT_INSTALLED_CHANNEL; no request
        // is sent.
        if (!api.isDDAppInstalled() || !api.isDDSupportAPI()) {
            NaiveToast.makeText(activity, "安装钉钉客户端后才可以分享哦~", 1500).show();
            callback.onShareFinished();
            ShareMonitor.getInstance().getPoint().setResult(ResultState.FAILED);
            ShareMonitor.getInstance().getPoint().setCause(NOT_INSTALLED_CHANNEL);
            ShareMonitor.getInstance().getPoint().commit();
            return;
        }

        // init webPageObj
        DDWebpageMessage webPageObj = new DDWebpageMessage();
        // The link gets a DingTalk traffic tag from LTrafficUtils and may be null, as buildLink is
        // annotated.
        webPageObj.mUrl = buildLink(shareInfo);

        // init mediaMessage
        DDMediaMessage msg = new DDMediaMessage();
        msg.mMediaObject = webPageObj;
        msg.mTitle = shareInfo.getTitle();
        msg.mContent = shareInfo.getContent();

        SendMessageToDD.Req request = new SendMessageToDD.Req();
        request.mMediaMessage = msg;

        shareWithImage(shareInfo, request, callback, api);
    }

    /**
     * Calls onShareStarted, then loads the image at size 60; a live bitmap goes to
     * attachThumbAndSend, while a null or recycled bitmap or a load failure sends the request
     * without a thumbnail.
     */
    private void shareWithImage(ShareInfo shareInfo, final SendMessageToDD.Req request, final ShareCallback callback,
            final IDDShareApi api) {
        if (callback != null) {
            callback.onShareStarted();
        }
        ImageLoader2.load(ImageUrlBuilder.create(shareInfo.getImageUrl()).setSize(60))
                .listener(new ImageListenerAdapter() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        final Bitmap bitmap = drawable.getBitmap();

                        if (bitmap != null && !bitmap.isRecycled()) {
                            // compress image before share
                            attachThumbAndSend(request, (long) THUMB_SIZE_LIMIT, bitmap, callback, api);
                        } else {
                            // no image, share only
                            sendRequest(api, request);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        sendRequest(api, request);
                    }

                    @Override
                    public void onFinish() {
                        // Runs when the loader reports the load as done, after whichever of
                        // onSuccess or onFailure ran.
                        if (callback != null) {
                            callback.onShareFinished();
                        }
                    }
                }).fetch();
    }

    /**
     * Returns the SDK's result, with an exception from sendReq logged and treated as false. Only a
     * failure is committed to the monitor here; success is committed later by handleResponse.
     */
    public boolean sendRequest(final IDDShareApi api, final SendMessageToDD.Req request) {
        boolean success = false;
        try {
            success = api.sendReq(request);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "---[sendReq]---req---" + request + "---e---" + e);
        }

        if (!success) {
            ShareMonitor.getInstance().getPoint().setResult(ResultState.FAILED);
            ShareMonitor.getInstance().getPoint().setCause(THIRD_PARTY_API_ERROR);
            ShareMonitor.getInstance().getPoint().commit();
        }

        return success;
    }


    /**
     * Keeps the repeated PNG encoding off the main thread; the bytes go into mImageData for an
     * image message or into mThumbData otherwise, and the send is then posted back to the main
     * handler.
     */
    private void attachThumbAndSend(final SendMessageToDD.Req req, final long bytesLimit, final Bitmap bitmap,
            final ShareCallback callback, final IDDShareApi api) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DDMediaMessage msg = req.mMediaMessage;
                // With no media message there is nowhere to attach the bytes, so the thread ends
                // and no request is sent.
                if (msg == null) {
                    return;
                }
                final byte[] bytes = compressToLimit(bitmap, bytesLimit);

                if (msg.mMediaObject instanceof DDImageMessage) {
                    ((DDImageMessage) msg.mMediaObject).mImageData = bytes;
                } else {
                    req.mMediaMessage.mThumbData = bytes;
                }
                // The callback and the send both run on the main thread, after the bytes are
                // attached.
                MainHandler.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onShareFinished();
                        }
                        sendRequest(api, req);
                    }
                });

            }
        }).start();
    }

    /**
     * Tries the full-size PNG first, then thumbnails at 1/2, 1/3, 1/4 and so on of the original
     * size until the bytes fit; for example, a 600x300 bitmap over the limit becomes 300x150, then
     * 200x100, then 150x75.
     */
    private byte[] compressToLimit(Bitmap bitmap, long limit) {
        byte[] bytes = toPngBytes(bitmap);

        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();

        int index = 2;
        while (bytes.length > limit) {
            // Each pass scales from the original bitmap, not from the previous thumbnail, and the
            // thumbnail is recycled once it is encoded.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, origWidth / index, origHeight / index);
            bytes = toPngBytes(thumb);
            thumb.recycle();

            index++;
        }
        return bytes;
    }

    private byte[] toPngBytes(Bitmap thumb) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and only a smaller pixel size lowers
        // the byte count.
        thumb.compress(Bitmap.CompressFormat.PNG, 100, bao);
        try {
            bao.flush();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bao);
        }
        // Reading the bytes after close is fine, since closing a ByteArrayOutputStream leaves its
        // buffer readable.
        return bao.toByteArray();
    }

    // Reports the DingTalk share result to the callback, the event bus and the monitor
    private void handleResponse(BaseResp resp) {
        // A nonzero mErrCode counts as failure: the observer gets false, a dd_talk
        // ShareChannel(false) event is posted, and the cause is built from mErrStr with the
        // DINGDING_ prefix.
        if (resp.mErrCode != 0) {

            if (callback instanceof ShareObserver) {
                ((ShareObserver) callback).onSharePanelToggled(false);
            }
            EventBusManager.getDefault().post(new ShareChannel("dd_talk", false));

            ShareMonitor.getInstance().getPoint().setResult(ResultState.FAILED);
            ShareMonitor.getInstance().getPoint().setCause(ErrorCause.of("DINGDING_" + resp.mErrStr));
            ShareMonitor.getInstance().getPoint().commit();
        } else {
            if (callback instanceof ShareObserver) {
                ((ShareObserver) callback).onSharePanelToggled(true);
            }
            EventBusManager.getDefault().post(new ShareChannel("dd_talk", true));

            ShareMonitor.getInstance().getPoint().setResult(ResultState.SUCCEEDED);
            ShareMonitor.getInstance().getPoint().commit();
        }
    }

    /**
     * Drops the stored callback so that a later response only updates the event bus and the
     * monitor.
     */
    public void clearCallback() {
        callback = null;
    }

    @Nullable
    private static String buildLink(ShareInfo shareInfo) {
        return LTrafficUtils.appendTagToUrl(shareInfo.getLink(), LTrafficUtils.ShareChannel.DINGDING);
    }
}
