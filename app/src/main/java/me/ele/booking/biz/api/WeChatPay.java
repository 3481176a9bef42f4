/*
 * Wraps the WeChat open SDK as an app-wide singleton that starts WeChat payments and routes their
 * results back to the caller. release() creates and registers the IWXAPI in wxApi, and every other
 * method uses that field, so release() must run first. sendPayRequest copies PayParams into a
 * PayReq and stores the caller's PayCallback. When WeChat later returns an Intent, accepts passes
 * it to the SDK, whose onResp reaches handleResponse, which picks the callback method from the
 * error code. Install and version checks gate payment, and promptInstallWeChat sends the user to
 * the store when WeChat is missing.
 */
package me.ele.booking.biz.api;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.AppConfig2;
import me.ele.booking.biz.model.PayParams;
import me.ele.component2.Releasable2;
import me.ele.m.module.ModuleRegistration;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.BookingIntentChecker;

@Singleton
@ModuleRegistration(moduleClass = BookingIntentChecker.class)
public class WeChatPay implements Releasable2, BookingIntentChecker {

    /**
     * Application context used by the SDK factory, the toast and the store Intent.
     */
    protected Application application = BaseApplication.get();
    private IWXAPI wxApi;
    /**
     * Only sendPayRequest sets this, and each call replaces the previous callback; it is read when
     * a pay response arrives.
     */
    private PayCallback payCallback;

    public static WeChatPay getInstance() {
        return BaseApplication.getInstance(WeChatPay.class);
    }

    @Override
    public void release() {
        // The SDK handle is created here rather than at construction, so calls made before
        // release() find wxApi null.
        wxApi = WXAPIFactory.createWXAPI(application, AppConfig2.WeixinAppConfig.appId, true);
        wxApi.registerApp(AppConfig2.WeixinAppConfig.appId);
    }

    public IWXAPI getApi() {
        return wxApi;
    }

    public boolean sendRequest(BaseReq request) {
        return wxApi.sendReq(request);
    }

    public boolean sendPayRequest(PayParams payParams, PayCallback callback) {
        // A null parameter object sends nothing and leaves the stored callback unchanged.
        if (payParams == null) {
            return false;
        }

        // Stored before sending because the response arrives later through accepts, which needs
        // this callback.
        this.payCallback = callback;
        PayReq request = new PayReq();
        request.appId = payParams.getAppId();
        request.partnerId = payParams.getPartnerId();
        request.prepayId = payParams.getPrepayId();
        request.nonceStr = payParams.getNonceString();
        request.timeStamp = payParams.getTimestamp();
        request.packageValue = payParams.getPackageString();
        request.sign = payParams.getAppSignature();
        return wxApi.sendReq(request);
    }

    public boolean isWeChatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void promptInstallWeChat(String tips) {
        if (!isWeChatInstalled()) {
            NaiveToast.makeText(application, tips, 2500).enqueue();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The application context has no activity task, so starting an activity from it
                // needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                // If the store cannot be opened, for example when no app handles market links, the
                // exception is swallowed after the toast has been queued.
                application.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isPaySupported() {
        // lowest WeChat API level that supports payment
        return isWeChatInstalled() && wxApi.getWXAppSupportAPI() >= 570425345;
    }

    @Override
    public boolean accepts(Intent intent) {
        // Returns whether the SDK recognised the Intent; requests sent from WeChat are ignored.
        return wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp baseResp) {
                handleResponse(baseResp);
            }

            @Override
            public void onReq(BaseReq baseReq) {

            }
        });
    }

    private void handleResponse(BaseResp baseResp) {
        // 5 is the pay response type
        if (baseResp.getType() == 5) {
            // A pay response that arrives with no callback set is dropped.
            if (payCallback == null) {
                return;
            }
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                payCallback.onSuccess();
            } else {
                // A cancel calls onCancel and then onError, so callbacks must tolerate both
                // firing.
                if (BaseResp.ErrCode.ERR_USER_CANCEL == baseResp.errCode) {
                    payCallback.onCancel();
                }
                payCallback.onError(getResultMessage(baseResp.errCode));
            }
        }
    }

    private String getResultMessage(int errorCode) {
        // Code 0 gives only the success text. Any other code gets the failure prefix, plus a
        // reason for the listed codes, so an unlisted code returns the bare prefix.
        String msg = errorCode == 0 ? "微信支付成功" : "微信支付失败：";
        switch (errorCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg += "认证被否决";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                msg += "一般错误";
                break;
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                msg += "发送失败";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                msg += "当前微信版本不支持微信支付";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg += "微信支付已取消";
                break;
        }
        return msg;
    }
}
