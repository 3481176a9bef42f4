/*
 * Connects the app to the WeChat open SDK for payment: it builds a PayReq from PrepayParams, sends
 * it through IWXAPI, and turns the SDK's pay responses into PayCallback calls. The wxApi field is
 * created and registered only in release(), so release() must run before any method that uses
 * wxApi, or that method throws NullPointerException. sendPayRequest stores the callback, and
 * handleIntent later routes the result back through handleResponse to it. Only one callback is
 * kept, so a newer pay request replaces the older one's callback.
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

import me.ele.base.AppConfig2;
import me.ele.base.BaseApplication;
import me.ele.booking.biz.model.PrepayParams;
import me.ele.component2.Releasable2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.BookingIntentHandler;

@Singleton
@ModuleRegistration(type = BookingIntentHandler.class)
public class WechatPayManager implements Releasable2, BookingIntentHandler {
    private IWXAPI wxApi;
    private PayCallback callback;
    protected Application appContext;

    {
        // Instance initializer takes the application context, so toasts and the store intent need
        // no Activity.
        appContext = BaseApplication.get();
    }

    public static WechatPayManager getInstance() {
        return BaseApplication.getInstance(WechatPayManager.class);
    }

    @Override
    public void release() {
        // The true argument is the SDK's signature-check flag; the same app id is then registered
        // with WeChat.
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig2.CREDENTIALS.appId, true);
        wxApi.registerApp(AppConfig2.CREDENTIALS.appId);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public boolean sendRequest(BaseReq req){
        return wxApi.sendReq(req);
    }

    /**
     * Returns false without sending when params is null, which leaves any earlier callback in
     * place; otherwise the result only says whether the SDK accepted the request, not how the
     * payment ended.
     */
    public boolean sendPayRequest(PrepayParams params, PayCallback callback){
        if(params == null){
            return false;
        }
        this.callback = callback;
        PayReq payReq = new PayReq();
        payReq.appId = params.getAppId();
        payReq.partnerId = params.getPartnerId();
        payReq.prepayId = params.getPrepayId();
        payReq.nonceStr = params.getNonceString();
        payReq.timeStamp = params.getTimestamp();
        payReq.packageValue = params.getPackageString();
        payReq.sign = params.getAppSignature();
        return wxApi.sendReq(payReq);
    }

    public boolean isWxAppInstalled(){
        return wxApi.isWXAppInstalled();
    }

    public void promptWxInstall(String notice){
        if(!isWxAppInstalled()){
            NaiveToast.makeText(appContext, notice, 2500).cancel();
            // Any failure to open the store page, such as no app handling market URIs, is
            // swallowed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                appContext.startActivity(intent);
            } catch (Exception ignored) { }
        }
    }

    public boolean isWxPayAvailable() {
        // minimum WeChat API level required for pay
        return isWxAppInstalled() && wxApi.getWXAppSupportAPI() >= 570425345;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // A new handler is made per call; requests coming from WeChat are ignored and only
        // responses are forwarded.
        return wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                handleResponse(baseResp);
            }
        });
    }
    private void handleResponse(BaseResp resp){
        // only pay responses are handled
        if (resp.getType() != 5) {
            return;
        }
        // Responses that arrive with no stored callback, for example before any pay request, are
        // dropped.
        if(callback == null ){
            return;
        }
        if (resp.errCode == 0) {
            callback.onSuccess();
        } else {
            // A user cancel calls onCancel and then still goes on to onError with the cancel
            // message.
            if(BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
                callback.onCancel();
            }
            callback.onError(getResultMessage(resp.errCode));
        }
    }

    private String getResultMessage(int code) {
        // Starts with the success text for 0 and a failure prefix otherwise; known error codes
        // append a reason, and unknown codes get only the prefix.
        String result = code == 0 ? "微信支付成功" : "微信支付失败：";
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result += "认证被否决";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result += "当前微信版本不支持微信支付";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result += "微信支付已取消";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result += "一般错误";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                result += "发送失败";
                break;
            default:
                break;
        }
        return result;

    }
}
