/*
 * Shares a link to DingTalk and relays DingTalk's reply back to the app. share() opens a share
 * statistic, creates the DingTalk API for the activity and builds a webpage request from the
 * ShareContent. It then loads a thumbnail image; when the load succeeds or fails, the request is
 * sent, after a background thread shrinks the image to fit THUMB_MAX_BYTES as PNG. DingTalk's
 * answer later arrives as an Intent given to matchesIntent(), which passes it to handleResp() to
 * notify the stored callback, post a ShareResultEvent and commit the statistic. share() must run
 * before matchesIntent(), because ddShareApi is only assigned there.
 */
package me.ele.marketing.share;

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
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StreamUtils;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.MarketingLog;
import me.ele.marketing.util.StatMonitor2;
import me.ele.naivetoast.NaiveToast;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.share.IntentChecker;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.ShareCallbackExt;
import me.ele.service.share.wrapper.ShareResultEvent;
import me.ele.service.share2.ShareContent;

@ModuleRegistration(type = IntentChecker.class)
@Singleton
public class DingTalkShareHelper implements IntentChecker {

    /**
     * Upper bound for the thumbnail PNG data: 32 * 1024 = 32768 bytes; compressToLimit keeps
     * shrinking until the encoded size is at or below it.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final String LOG_TAG = "DingTalkApi";

    /**
     * Replaced on each share() call, so matchesIntent always uses the instance from the latest
     * share.
     */
    private IDDShareApi ddShareApi;
    /**
     * Kept from the latest share() so handleResp can report the outcome when the reply arrives;
     * clearCallback sets it to null.
     */
    private ShareCallback shareCallback;

    public static DingTalkShareHelper getInstance() {
        return BaseApplication.getInstance(DingTalkShareHelper.class);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // Returns whatever handleIntent returns; only responses are acted on, and incoming
        // requests are ignored.
        return ddShareApi.handleIntent(intent, new IDDAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                handleResp(baseResp);
            }
        });
    }

    public void share(Activity activity, ShareContent shareContent, ShareCallback callback) {
        // Opens a statistic tagged as a DingTalk session link share; it is committed on the
        // not-installed path below, on a failed send in sendRequest, or when handleResp gets the
        // reply.
        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.DING_DING);
        StatMonitor2.ShareStat.getInstance().getState().setScene(StatMonitor2.Scene.SESSION);
        StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.LINK);

        shareCallback = callback;
        // 通过DDShareApiFactory工厂，获取IDDShareApi的实例
        ddShareApi = DDShareApiFactory.createDDShareApi(activity, AppConfig2.CREDENTIALS.DING_TALK_APP_ID, false);

        // Without an installed client that supports the API, the share ends at once with a toast,
        // onShareFinished and a FAILED statistic whose cause is APP_NOT_INSTALLED.
        if (!ddShareApi.isDDAppInstalled() || !ddShareApi.isDDSupportAPI()) {

            NaiveToast.makeText(activity, "安装钉钉客户端后才可以分享哦~", 1500).show();
            callback.onShareFinished();

            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();

            return;
        }

        // 初始化一个DDWebpageMessage，填写url
        final DDWebpageMessage webPage = new DDWebpageMessage();
        // buildShareUrl appends a DingTalk channel tag to the link URL.
        webPage.mUrl = DingTalkShareHelper.buildShareUrl(shareContent);

        // 用DDWebpageMessage对象初始化一个DDMediaMessage对象
        final DDMediaMessage msg = new DDMediaMessage();
        msg.mMediaObject = webPage;
        msg.mTitle = shareContent.getTitle();
        msg.mContent = shareContent.getImageUrl();

        //构造一个Req
        final SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = msg;

        // Sending continues asynchronously, so share() returns before the request reaches
        // DingTalk.
        loadThumbAndSend(shareContent, req, callback, ddShareApi);
    }

    private void loadThumbAndSend(ShareContent shareContent, final SendMessageToDD.Req req, final ShareCallback callback, final IDDShareApi ddShareApi) {

        // onShareStarted fires before the image load; the listener's onFinish later calls
        // onShareFinished.
        if (callback != null) {
            callback.onShareStarted();
        }

        // Loads the image from the URL returned by getDescription(), with setSquare(60) applied to
        // the URL builder.
        EleImageLoader.load(ImageUrlBuilder.of(shareContent.getDescription()).setSquare(60))
                .setListener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable resource) {
                        Bitmap image = resource.getBitmap();

                        // A missing or recycled bitmap cannot be encoded, so the request is sent
                        // without a thumbnail, as it also is when the load fails.
                        if (image != null && !image.isRecycled()) {
                            compressThumbThenSend(req, THUMB_MAX_BYTES, image, callback, ddShareApi);
                        } else {
                            DingTalkShareHelper.this.sendRequest(ddShareApi, req);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        DingTalkShareHelper.this.sendRequest(ddShareApi, req);
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onShareFinished();
                        }
                    }
                }).execute();
    }

    /**
     * Returns whether DingTalk accepted the request; an exception from sendReq is logged and
     * counts as false, and any false result commits a FAILED statistic with cause
     * THIRD_PARTY_API_ERROR.
     */
    public boolean sendRequest(IDDShareApi ddShareApi, SendMessageToDD.Req req) {
        boolean result = false;
        try {
            result = ddShareApi.sendReq(req);
        } catch (Exception e) {
            MarketingLog.info(LOG_TAG, "---[sendReq]---req---" + req + "---e---" + e);
        }

        if (!result) {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.THIRD_PARTY_API_ERROR);
            StatMonitor2.ShareStat.getInstance().getState().commit();
        }
        return result;
    }

    private void compressThumbThenSend(final SendMessageToDD.Req req, final long maxBytes,
                                              final Bitmap bitmap,
                                              final ShareCallback callback,
                                              final IDDShareApi ddShareApi) {
        // PNG encoding and repeated downscaling run off the main thread; the send is then posted
        // back to the UI handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DDMediaMessage msg = req.mMediaMessage;
                if (msg != null) {
                    byte[] thumbData = compressToLimit(bitmap, maxBytes);
                    // For an image message the bytes become the image payload; otherwise, as for
                    // the webpage message built in share(), they become the thumbnail.
                    if (msg.mMediaObject instanceof DDImageMessage) {
                        ((DDImageMessage) msg.mMediaObject).mImageData = thumbData;
                    } else {
                        req.mMediaMessage.mThumbData = thumbData;
                    }

                    MainHandler2.UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onShareFinished();
                            }

                            DingTalkShareHelper.this.sendRequest(ddShareApi, req);
                        }
                    });
                }
            }
        }, "compressThumbThenSendReq").start();
    }

    /**
     * Encodes the source as PNG and, while the data exceeds maxSize, extracts a new thumbnail from
     * the original at 1/2, 1/3, 1/4 and so on of its size. Example: a 120x120 image over 32768
     * bytes is tried at 60x60, then 40x40, then 30x30, stopping at the first that fits.
     */
    private byte[] compressToLimit(@NonNull Bitmap source, long maxSize) {
        byte[] bytes = bitmapToPng(source);

        int height = source.getHeight();
        int width = source.getWidth();
        int ratio = 2;
        // 逐步缩小尺寸，直到 PNG 数据不超过上限
        while (bytes.length > maxSize) {
            Bitmap thumb = ThumbnailUtils.extractThumbnail(source, width / ratio, height / ratio);
            bytes = bitmapToPng(thumb);
            // Only the encoded bytes are kept, so each intermediate thumbnail is recycled right
            // away.
            thumb.recycle();
            ratio++;
        }
        return bytes;
    }

    private byte[] bitmapToPng(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not affect the size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try {
            baos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // toByteArray still works after closing, because closing a ByteArrayOutputStream has
            // no effect on its buffer.
            StreamUtils.closeQuietly(baos);
        }
        return baos.toByteArray();
    }

    private void handleResp(BaseResp resp) {
        // Error code 0 means success; any other code reports false to a ShareCallbackExt callback,
        // posts a failed "dd_talk" event and records the cause as "DINGDING_" plus the error
        // string.
        if (resp.mErrCode != 0) {
            if (shareCallback instanceof ShareCallbackExt) {
                ((ShareCallbackExt) shareCallback).onShareResult(false);
            }
            EventBusWrapper.getDefault().post(new ShareResultEvent("dd_talk", false));

            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.FailureCause.of("DINGDING_" + resp.mErrStr));
            StatMonitor2.ShareStat.getInstance().getState().commit();
        } else {
            if (shareCallback instanceof ShareCallbackExt) {
                ((ShareCallbackExt) shareCallback).onShareResult(true);
            }
            EventBusWrapper.getDefault().post(new ShareResultEvent("dd_talk", true));

            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.SUCCEEDED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
        }
    }

    public void clearCallback() {
        // After this, a later reply still posts events and commits statistics but notifies no
        // callback.
        shareCallback = null;
    }

    @Nullable
    private static String buildShareUrl(ShareContent shareContent) {
        return LTrafficUtils.appendTagToUrl(shareContent.getLinkUrl(), LTrafficUtils.ShareChannel.DINGDING);
    }

}
