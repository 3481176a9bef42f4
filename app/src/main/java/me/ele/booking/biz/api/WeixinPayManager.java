/*
 * Wraps the WeChat open SDK for app payments. release() creates and registers the IWXAPI, pay()
 * turns PaymentParams into a PayReq and remembers the callback, and canHandle() passes a returned
 * intent back to the SDK so the pay response reaches that callback. Methods that touch api need
 * release() to have run first, which in turn needs the injected application.
 */
package me.ele.booking.biz.api;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.AppConfig2;
import me.ele.booking.biz.model.PaymentParams;
import me.ele.component2.Releasable2;
import me.ele.j.reflect.ImplementsModule;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.IntentChecker;

@Singleton
@ImplementsModule(implementation = IntentChecker.class)
public class WeixinPayManager implements Releasable2, IntentChecker {

    @Inject
    protected Application application;
    /**
     * Null until release() runs; pay, send, isWeixinInstalled, isPaySupported, promptInstall and
     * canHandle all dereference it.
     */
    private IWXAPI api;
    /**
     * Holds only the most recent callback passed to pay, so a response to an earlier request is
     * delivered to the newer callback.
     */
    private WeixinPayCallback callback;

    public static WeixinPayManager getInstance() {
        return BaseApplication.getInstance(WeixinPayManager.class);
    }

    /**
     * Each call builds a new IWXAPI for the configured app id and registers it, replacing any
     * earlier instance.
     */
    @Override
    public void release() {
        this.api = WXAPIFactory.createWXAPI(this.application, AppConfig2.WeixinAppConfig.appId, true);
        this.api.registerApp(AppConfig2.WeixinAppConfig.appId);
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean send(BaseReq req) {
        return api.sendReq(req);
    }

    public boolean pay(PaymentParams params, WeixinPayCallback callback) {
        if (params == null) {
            return false;
        }

        // Stored before sending so the callback is in place when the SDK's response later comes
        // through canHandle.
        this.callback = callback;
        PayReq req = new PayReq();
        req.appId = params.getAppId();
        req.partnerId = params.getPartnerId();
        req.prepayId = params.getPrepayId();
        req.nonceStr = params.getNonceString();
        req.timeStamp = params.getTimestamp();
        req.packageValue = params.getPackageString();
        req.sign = params.getAppSignature();
        return api.sendReq(req);
    }

    public boolean isWeixinInstalled() {
        return api.isWXAppInstalled();
    }

    public void promptInstall(String message) {
        if (!isWeixinInstalled()) {
            NaiveToast.makeText(application, message, 2500).show();
            // Failures to start the store listing, such as no app handling the market URI, are
            // ignored after the toast has been shown.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Required because the activity is started from the Application context rather
                // than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                application.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    public boolean isPaySupported() {
        // lowest WeChat API level that supports payment
        return isWeixinInstalled() && api.getWXAppSupportAPI() >= 570425345;
    }

    @Override
    public boolean canHandle(Intent intent) {
        // Returns the SDK's verdict on whether the intent was its own; requests from WeChat are
        // ignored and only responses are forwarded.
        return api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                onResponse(resp);
            }

            @Override
            public void onReq(BaseReq req) {
            }
        });
    }

    private void onResponse(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (callback == null) return;

            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onSuccess();
            } else { // error occurred
                // A user cancel calls onCancel and then still falls through to onFailure with the
                // cancel description.
                if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode)
                    callback.onCancel();
                callback.onFailure(describeError(resp.errCode));
            }
        }
    }

    private String describeError(int code) {
        // The prefix depends on whether code is 0, and the switch appends a reason only for the
        // five listed codes; any other code gets the bare prefix.
        String describe = code == 0 ? "微信支付成功" : "微信支付失败：";
        switch (code) {
            case BaseResp.ErrCode.ERR_COMM:
                describe += "一般错误";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                describe += "发送失败";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                describe += "认证被否决";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                describe += "当前微信版本不支持微信支付";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                describe += "微信支付已取消";
                break;
        }
        return describe;
    }

}
