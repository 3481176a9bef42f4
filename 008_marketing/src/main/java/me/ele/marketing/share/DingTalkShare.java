/*
 * Shares a web page link to DingTalk through its share SDK and reports the outcome. share builds a
 * webpage request from ShareMediaParams, and loadThumbnailAndSend then fetches the share image.
 * When a usable bitmap arrives, sendWithThumbnail compresses it on a worker thread to at most
 * THUMB_MAX_BYTES and posts the send back to the main thread; otherwise the request goes out
 * without a thumbnail. DingTalk's reply reaches handleIntent, which passes it to handleResponse to
 * notify the stored listener and post a ShareResultEvent. The shareApi and listener fields are
 * shared across these calls, so handleIntent relies on shareApi having been created by an earlier
 * share.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;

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

import me.ele.BindsTo;
import me.ele.MainHandler;
import me.ele.PindanApi;
import me.ele.ShareMediaParams;
import me.ele.ShareListener;
import me.ele.ShareResultEvent;
import me.ele.ShareStatusListener;
import me.ele.StreamUtils;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.login.LoginConfig;
import me.ele.naivetoast.NaiveToast;

@Singleton
@BindsTo(value = PindanApi.class)
public class DingTalkShare implements PindanApi {

    /**
     * PNG byte limit for the thumbnail, 32 * 1024 = 32768 bytes; compressToLimit keeps shrinking
     * the image until its PNG fits under it.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Created anew on every share call and reused by handleIntent and the send helpers.
     */
    private IDDShareApi shareApi;
    /**
     * Listener of the latest share; handleResponse reports the result to it and clearListener
     * drops it.
     */
    private ShareListener listener;

    public static DingTalkShare getInstance() {
        return (DingTalkShare) ServiceLocator.getInstance(DingTalkShare.class);
    }

    /**
     * Lets DingTalk's SDK parse the callback intent and returns what the SDK reports; only
     * responses are acted on, and incoming requests are ignored.
     */
    public boolean handleIntent(Intent intent) {
        return shareApi.handleIntent(intent, new IDDAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                handleResponse(baseResp);
            }
        });
    }

    @Override
    public void share(final Activity activity, ShareMediaParams data, ShareListener listener) {
        this.listener = listener;
        // The API object is bound to this activity and the app id, and the field keeps it for
        // handleIntent.
        shareApi = DDShareApiFactory.createDDShareApi(activity, LoginConfig.DING_TALK_APP_ID);
        // Sending needs both an installed DingTalk app and API support; otherwise a toast is shown
        // and the listener is finished at once without sending.
        if (shareApi.isDDAppInstalled() && shareApi.isDDSupportAPI()) {
            DDWebpageMessage webpageMessage = new DDWebpageMessage();
            webpageMessage.mUrl = data.getUrl();

            // The page is wrapped as the media object, with title and content as the visible text;
            // the thumbnail is added later.
            DDMediaMessage mediaMessage = new DDMediaMessage();
            mediaMessage.mMediaObject = webpageMessage;
            mediaMessage.mTitle = data.getTitle();
            mediaMessage.mContent = data.getContent();

            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = mediaMessage;
            loadThumbnailAndSend(data, req, listener, shareApi);
        } else {
            NaiveToast.makeText(activity, "安装钉钉客户端后才可以拼单哦~", 2000).show();
            listener.onFinish();
        }
    }

    private void loadThumbnailAndSend(ShareMediaParams params, final SendMessageToDD.Req req,
                                      final ShareListener listener,
                                      final IDDShareApi api) {
        ImageLoader2 imageLoader = ImageLoader.create();
        imageLoader.size(60);
        imageLoader.load(params.getImageUrl()).listener(new ImageLoadListener() {
            // onStart fires when the image fetch begins, so the caller sees the share as started
            // before the request is sent.
            public void onLoadStarted(String url, View v) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onLoadComplete(String url, View v, Drawable drawable) {
                // Only a non-recycled bitmap from an ImageDrawable is used; the thumbnail path
                // then takes over sending and finishing, hence the early return.
                if (drawable != null) {
                    Bitmap bitmap = ((ImageDrawable) drawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        sendWithThumbnail(req, THUMB_MAX_BYTES, bitmap, listener, api);
                        return;
                    }
                }

                // With no usable bitmap, the request is sent without a thumbnail and the listener
                // is finished.
                sendRequest(api, req);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            // A failed image load still sends the request, just without a thumbnail.
            public void onLoadFailed(String url, View v, ImageInfo2 info) {
                if (listener != null) {
                    listener.onFinish();
                }
                sendRequest(api, req);
            }

            // A cancelled load only finishes the listener; no request is sent.
            public void onLoadCancelled(String url, View v) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }).fetch();
    }

    /**
     * Returns whether the SDK accepted the request; the callers in this class do not use the
     * result.
     */
    public boolean sendRequest(IDDShareApi api, SendMessageToDD.Req req) {
        return api.sendReq(req);
    }

    private void sendWithThumbnail(final SendMessageToDD.Req req, final long maxBytes,
                                   final Bitmap bitmap, final ShareListener listener,
                                   final IDDShareApi api) {
        // Compression can take several PNG passes, so it runs off the main thread; onFinish and
        // the send are posted back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DDMediaMessage mediaMessage = req.mMediaMessage;
                if (mediaMessage != null) {
                    byte[] data = compressToLimit(bitmap, maxBytes);
                    // Image messages carry the bytes as their image data and other messages as the
                    // thumbnail; requests built by share hold a webpage message, so they take the
                    // thumbnail branch.
                    if (mediaMessage.mMediaObject instanceof DDImageMessage) {
                        ((DDImageMessage) mediaMessage.mMediaObject).mImageData = data;
                    } else {
                        req.mMediaMessage.mThumbData = data;
                    }
                    MainHandler.MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinish();
                            }
                            sendRequest(api, req);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 将bitmap压缩到限额以内
     * 1. 首先转换为png压缩
     * 2. 压缩失败，缩小bitmap后压缩直到压缩后的数据小于限额
     *
     * @param bitmap   要压缩的bitmap
     * @param maxBytes 最大字节数
     * @return 压缩后的数据
     */
    private byte[] compressToLimit(Bitmap bitmap, long maxBytes) {
        // Each pass scales the original bitmap, not the previous result, to 1/factor of its size.
        // Example: a 120x120 image whose PNG is over 32768 bytes is retried at 60x60, then 40x40,
        // then 30x30, until the PNG fits.
        byte[] result = compressPng(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int factor = 2;
        while (result.length > maxBytes) {
            Bitmap nBitmap = ThumbnailUtils.extractThumbnail(bitmap, width / factor,
                    height / factor);
            result = compressPng(nBitmap);
            // The scaled copy is freed right after encoding; only its bytes are kept.
            nBitmap.recycle();
            factor++;
        }
        return result;
    }

    /**
     * Encodes as PNG, a lossless format that ignores the quality hint of 100. Closing a
     * ByteArrayOutputStream does not discard its buffer, so toByteArray after the close still
     * returns the data.
     */
    private byte[] compressPng(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] result;
        try {
            baos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(baos);
        }
        result = baos.toByteArray();
        return result;
    }

    private void handleResponse(BaseResp resp) {
        // An error code of 0 counts as success and any other code as failure; both paths notify
        // the listener if it is a ShareStatusListener and post a ShareResultEvent tagged dd_talk.
        switch (resp.mErrCode) {
            case 0:
                if (listener instanceof ShareStatusListener) {
                    ((ShareStatusListener) listener).onResult(true);
                }
                EventBus2.getDefault().post(new ShareResultEvent("dd_talk", true));
                break;
            default:
                if (listener instanceof ShareStatusListener) {
                    ((ShareStatusListener) listener).onResult(false);
                }
                EventBus2.getDefault().post(new ShareResultEvent("dd_talk", false));
                break;
        }
    }

    @Override
    public void clearListener() {
        // After this, later DingTalk responses still post a ShareResultEvent but no longer reach a
        // listener.
        listener = null;
    }

}
