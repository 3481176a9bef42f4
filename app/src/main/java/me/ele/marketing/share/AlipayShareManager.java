/*
 * Sends shares to Alipay through the SDK's IAPApi and records each attempt in StatMonitor2's share
 * statistics. share() marks the callback started and opens a stat record for the Alipay channel
 * and session scene. If the client is installed and supports the API, it picks one content kind
 * and calls the matching builder. Each builder wraps a media object in an APMediaMessage inside a
 * SendMessageToZFB request. The boolean from sendReq decides whether the record commits as
 * succeeded or failed, and the callback is finished on every path.
 */
package me.ele.marketing.share;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.component2.Releasable2;
import me.ele.marketing.model.AlipayShareInfo;
import me.ele.marketing.util.StatMonitor2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.wrapper.ShareChannel;

public class AlipayShareManager implements Releasable2 {
    /**
     * A method whose id AndroidInstantRuntime.support accepts forwards its arguments to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    /**
     * Injected Application. It is used to create the SDK client and as the context for the
     * not-installed toast.
     */
    protected @Inject Application application;

    private static final String TAG = "a";
    /**
     * Assigned only in release(). share() and handleIntent() dereference it, so release() must
     * have run on the instance before either is called.
     */
    private IAPApi api;

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43082");
        if (hasAndroidInstantRuntimeSupport) {
            ipChange.ipc$dispatch("43082", new Object[]{this});
            return;
        }
        // Builds a new client on every call, replacing any client made by an earlier call.
        api = APAPIFactory.createZFBApi(application, APP_ID, false);
    }

    public boolean handleIntent(Intent data, IAPAPIEventHandler handler) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43061");
        if (hasAndroidInstantRuntimeSupport) {
            return (Boolean) ipChange.ipc$dispatch("43061", new Object[]{this, data, handler});
        }
        // Passes an incoming intent to the SDK client, which reports to handler; the returned
        // boolean is the SDK's answer.
        return api.handleIntent(data, handler);
    }

    public static AlipayShareManager getInstance() {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43058");
        if (hasAndroidInstantRuntimeSupport) {
            return (AlipayShareManager) ipChange.ipc$dispatch("43058", new Object[0]);
        }
        // The instance is looked up from BaseApplication by class; this class never constructs
        // itself here.
        return BaseApplication.getInstance(AlipayShareManager.class);
    }

    public void share(final AlipayShareInfo shareInfo, final ShareCallback callback) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43085");
        if (hasAndroidInstantRuntimeSupport) {
            ipChange.ipc$dispatch("43085", new Object[]{this, shareInfo, callback});
            return;
        }
        if (null != callback) {
            callback.onShareStarted();
        }

        // Stays false when no content branch applies, for example when webpage URL, thumb URL,
        // description and title are all empty. That case is then committed as a third-party API
        // failure.
        boolean res = false;
        // begin() opens the record that the setters below fill. Each branch of share() then
        // commits it exactly once.
        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.ALIPAY);
        StatMonitor2.ShareStat.getInstance().getState().setScene(StatMonitor2.Scene.SESSION);

        // Both checks must pass. If only API support is missing, the else branch still reports
        // APP_NOT_INSTALLED.
        if (api.isZFBAppInstalled() && api.isZFBSupportAPI()) {
            // A web page link wins over an image, an image over plain text.
            if (!TextUtils.isEmpty(shareInfo.getWebpageUrl())) {
                StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.LINK);
                res = shareWebpage(shareInfo, callback);
            } else if (!TextUtils.isEmpty(shareInfo.getThumbUrl())) {
                StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.IMAGE);
                res = shareImage(shareInfo, callback);
            } else if (!TextUtils.isEmpty(shareInfo.getDescription()) || !TextUtils.isEmpty(shareInfo.getTitle())) {
                StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.UNDEF);
                res = shareText(shareInfo, callback);
            }

            LogUtil2.verbose(TAG, "Alipay SDK API share result = " + res);

            if (!res) {
                StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
                StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.THIRD_PARTY_API_ERROR);
                StatMonitor2.ShareStat.getInstance().getState().commit();

            } else {
                // Only a successful send posts a ShareChannel event, tagged alipay_session and
                // true, on the default event bus.
                ShareChannel shareChannel = new ShareChannel("alipay_session", true);
                EventBusWrapper.getDefault().post(shareChannel);

                StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.SUCCEEDED);
                StatMonitor2.ShareStat.getInstance().getState().commit();
            }

            // On this path the callback is finished after the stat commit; on the not-installed
            // path below, it is finished before the commit.
            if (null != callback) {
                callback.onShareFinished();
            }
        } else {
            NaiveToast.makeText(application, "安装支付宝客户端后才可以分享哦~", 1500).show();

            if (null != callback) {
                callback.onShareFinished();
            }

            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
        }
    }

    private boolean shareText(AlipayShareInfo shareInfo, ShareCallback callback) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43092");
        if (hasAndroidInstantRuntimeSupport) {
            return (Boolean) ipChange.ipc$dispatch("43092", new Object[]{this, shareInfo, callback});
        }
        APTextObject obj = new APTextObject();
        obj.text = shareInfo.getTitle();
        // Falls back to the description when the title is null or empty. For example, title ""
        // with description "Hi" sends "Hi".
        if (TextUtils.isEmpty(obj.text)) {
            obj.text = shareInfo.getDescription();
        }

        APMediaMessage msg = new APMediaMessage();
        msg.mediaObject = obj;

        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = msg;

        return api.sendReq(req);
    }

    private boolean shareImage(AlipayShareInfo shareInfo, ShareCallback callback) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43068");
        if (hasAndroidInstantRuntimeSupport) {
            return (Boolean) ipChange.ipc$dispatch("43068", new Object[]{this, shareInfo, callback});
        }
        APImageObject obj = new APImageObject();
        // Only the thumb URL is sent; the image is referenced by URL and not loaded here.
        obj.imageUrl = shareInfo.getThumbUrl();

        APMediaMessage msg = new APMediaMessage();
        msg.mediaObject = obj;

        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = msg;
        req.transaction = buildTransaction("image");

        return api.sendReq(req);
    }

    private boolean shareWebpage(AlipayShareInfo shareInfo, ShareCallback callback) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43096");
        if (hasAndroidInstantRuntimeSupport) {
            return (Boolean) ipChange.ipc$dispatch("43096", new Object[]{this, shareInfo, callback});
        }
        APWebPageObject webPage = new APWebPageObject();
        webPage.webpageUrl = shareInfo.getWebpageUrl();

        APMediaMessage msg = new APMediaMessage();
        // Title, description and thumb URL travel with the link. None of them is checked, so any
        // may be null.
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getDescription();
        msg.mediaObject = webPage;
        msg.thumbUrl = shareInfo.getThumbUrl();

        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = msg;
        req.transaction = buildTransaction("webpage");
        req.scene = 0;

        return api.sendReq(req);
    }

    private boolean isApiSupported() {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43079");
        if (hasAndroidInstantRuntimeSupport) {
            return (Boolean) ipChange.ipc$dispatch("43079", new Object[]{this});
        }
        return api.getZFBVersionCode() >= 101;
    }

    private String buildTransaction(final String type) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43045");
        if (hasAndroidInstantRuntimeSupport) {
            return (String) ipChange.ipc$dispatch("43045", new Object[]{this, type});
        }
        // Returns the type followed by the current time in milliseconds, so "image" gives "image"
        // plus that count. A null type gives the number alone, and two calls with the same type in
        // the same millisecond produce equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
