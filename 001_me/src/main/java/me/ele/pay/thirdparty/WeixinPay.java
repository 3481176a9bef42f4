/*
 * Connects the app's payment flow to the WeChat open SDK through a lazily created singleton that
 * owns one IWXAPI registered with a static app id. pay2 and pay3 both validate the params string
 * and check that WeChat is installed and new enough. They then parse the '&'-joined key=value
 * params into a PayReq and send it. The outcome arrives later through handleIntent, which passes
 * the SDK response to handleResp. pay2 leaves its listener in pendingCallback for handleResp to
 * notify, while pay3 clears that field, so handleResp reports through PayManager's static success,
 * cancel and fail calls instead.
 */
package me.ele.pay.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Application;
import me.ele.pay.PayManager;
import me.ele.pay.callback.PayResultListener;
import me.ele.pay.callback.PayResultNotifier;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayResult;
import me.ele.pay.network.PayLog;

public class WeixinPay implements ThirdPay {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Tag for every PayLog line in this class, including those written from the anonymous SDK
     * handler.
     */
    private static final String TAG = "WeixinApi";
    /**
     * Created on the first getInstance call, without synchronization.
     */
    private static WeixinPay instance;
    /**
     * The constructor reads this value, so it must be set before the first getInstance call for
     * the handle to be built with it.
     */
    private static String weixinAppId;
    /**
     * Built once in the constructor; setWeixinAppId later calls registerApp on this same handle
     * instead of creating a new one.
     */
    private final IWXAPI api;
    /**
     * The SDK handle is built from this application context, not from the activity passed to pay2
     * or pay3.
     */
    protected Context context = Application.getApplicationContext();
    @Nullable
    private PayResultListener pendingCallback;
    /**
     * Params of the last request that passed the checks. handleResp sends them to ThirdPayTracker
     * as pay info, and they stay set after the response.
     */
    private String payParams;

    static {
        ReportUtil.addClassCallTime(347059319);
        ReportUtil.addClassCallTime(803556858);
    }

    private WeixinPay() {
        PayLog.info(TAG, "---[WeixinApi]------------------------------------------------------------");
        PayLog.info(TAG, "---[WeixinApi]---weixinAppId---" + weixinAppId);
        // The true flag asks the SDK to verify the WeChat app's signature; registerApp then
        // registers the app id with WeChat.
        this.api = WXAPIFactory.createWXAPI(this.context, weixinAppId, true);
        this.api.registerApp(weixinAppId);
    }

    public static void setWeixinAppId(String appId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63346")) {
            ipChange.ipc$dispatch("63346", new Object[]{appId});
            return;
        }
        PayLog.info(TAG, "---[setWeixinAppId]-------------------------------------------------------");
        PayLog.info(TAG, "---[setWeixinAppId]---weixinAppId---" + appId);
        weixinAppId = appId;
        // The id is assigned before getInstance runs. If no instance exists yet, the constructor
        // already registers the new id, and this line registers it a second time.
        getInstance().api.registerApp(appId);
    }

    public static WeixinPay getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63202")) {
            return (WeixinPay) ipChange.ipc$dispatch("63202", new Object[0]);
        }
        if (instance == null) {
            instance = new WeixinPay();
        }
        return instance;
    }

    @Override // me.ele.pay.thirdparty.ThirdPay
    public void pay2(Activity activity, String payMethodName, String payUrls, String params, PayResultListener callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63265")) {
            ipChange.ipc$dispatch("63265", new Object[]{this, activity, payMethodName, payUrls, params, callback});
            return;
        }
        PayLog.info(TAG, "pay, activity: " + activity + ", payMethodName: " + payMethodName + ", payUrls: " + payUrls + ", params: " + params + ", payCallback: " + callback);
        // The checks run in order: empty params, then WeChat not installed, then a supported API
        // level below the bound. The first match tracks the failure, gives the listener result "0"
        // with code "-1" and the same message, and ends the call.
        if (TextUtils.isEmpty(params)) {
            ThirdPayTracker.trackFailure(PayMethod.WEIXIN_PAY.name(), payUrls, "请切换其他支付方式重试");
            PayResultNotifier.notifyFailure(callback, "0", String.valueOf(-1), "请切换其他支付方式重试");
        } else if (!this.api.isWXAppInstalled()) {
            ThirdPayTracker.trackFailure(PayMethod.WEIXIN_PAY.name(), payUrls, "未安装微信");
            PayResultNotifier.notifyFailure(callback, "0", String.valueOf(-1), "未安装微信");
        } else if (this.api.getWXAppSupportAPI() < 570425345) {
            ThirdPayTracker.trackFailure(PayMethod.WEIXIN_PAY.name(), payUrls, "您的微信版本不支持支付，请安装最新版");
            PayResultNotifier.notifyFailure(callback, "0", String.valueOf(-1), "您的微信版本不支持支付，请安装最新版");
        } else {
            // Stored before parsing so that handleResp can track the eventual result with these
            // params.
            this.payParams = params;
            PayReq req = new PayReq();
            // params is a list of key=value pairs joined by '&'
            for (String kv : params.split("&")) {
                // 61 is the char code of '='. A pair with no '=' gives -1, and substring(0, -1)
                // then throws StringIndexOutOfBoundsException out of pay2.
                int index = kv.indexOf(61);
                String key = kv.substring(0, index).toLowerCase();
                // Only the first '=' splits the pair, so a value such as "a=b" keeps its inner
                // '='.
                String value = kv.substring(index + 1);
                switch (key) {
                    case "package":
                        req.packageValue = value;
                        break;
                    case "appid":
                        req.appId = value;
                        break;
                    case "sign":
                        req.sign = value;
                        break;
                    case "partnerid":
                        req.partnerId = value;
                        break;
                    case "prepayid":
                        req.prepayId = value;
                        break;
                    case "noncestr":
                        req.nonceStr = value;
                        break;
                    case "timestamp":
                        req.timeStamp = value;
                        break;
                    default:
                        break;
                }
            }
            // Runs before sending and reports prepayId, which stays null if the params had no
            // prepayid key.
            trackTradePay(req.prepayId);
            // Set before sendReq so that the listener is in place when the response comes back
            // through handleIntent.
            this.pendingCallback = callback;
            // When sendReq returns false, the listener gets result "0" with "支付参数错误", and the
            // field is cleared so that no later response reports to it.
            if (!this.api.sendReq(req)) {
                PayResultNotifier.notifyFailure(callback, "0", String.valueOf(-1), "支付参数错误");
                this.pendingCallback = null;
            }
        }
    }

    /**
     * Sends a "TradePay_Monitor" event of type "wxpay" with the prepay id and the traffic source
     * from LTrafficUtil; it is called once for each request, just before sendReq.
     */
    private void trackTradePay(String prepayId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63355")) {
            ipChange.ipc$dispatch("63355", new Object[]{this, prepayId});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tradeType", "wxpay");
        params.put("tradeId", prepayId);
        params.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        UTTrackerUtil.trackEvent("TradePay_Monitor", params);
    }

    @Override // me.ele.pay.thirdparty.ThirdPay
    public void pay3(Activity activity, String payMethodName, String payUrls, String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63304")) {
            ipChange.ipc$dispatch("63304", new Object[]{this, activity, payMethodName, payUrls, params});
            return;
        }
        PayLog.info(TAG, "pay, activity: " + activity + ", payMethodName: " + payMethodName + ", url: " + payUrls + ", params: " + params);
        // Cleared first so that a listener left over from an earlier pay2 call is dropped and the
        // response goes through PayManager.
        this.pendingCallback = null;
        // Runs the same three checks as pay2, but failures go to PayManager.onPayFail with codes
        // "2005" (empty params), "2006" (not installed) and "2007" (version too old).
        if (TextUtils.isEmpty(params)) {
            ThirdPayTracker.trackFailure(PayMethod.WEIXIN_PAY.name(), payUrls, "请切换其他支付方式重试");
            PayManager.onPayFail(new PayResult() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1483442364);
                    ReportUtil.addClassCallTime(2074087989);
                }

                @Override // me.ele.pay.model.PayResult
                public String getResultCode() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "63170") ? (String) ipChange.ipc$dispatch("63170", new Object[]{this}) : "2005";
                }

                @Override // me.ele.pay.model.PayResult
                public String getResultMessage() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "63186") ? (String) ipChange.ipc$dispatch("63186", new Object[]{this}) : "请切换其他支付方式重试";
                }
            });
        } else if (!this.api.isWXAppInstalled()) {
            ThirdPayTracker.trackFailure(PayMethod.WEIXIN_PAY.name(), payUrls, "未安装微信");
            PayManager.onPayFail(new PayResult() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1483442363);
                    ReportUtil.addClassCallTime(2074087989);
                }

                @Override // me.ele.pay.model.PayResult
                public String getResultCode() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "63442") ? (String) ipChange.ipc$dispatch("63442", new Object[]{this}) : "2006";
                }

                @Override // me.ele.pay.model.PayResult
                public String getResultMessage() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "63457") ? (String) ipChange.ipc$dispatch("63457", new Object[]{this}) : "未安装微信";
                }
            });
        } else if (this.api.getWXAppSupportAPI() < 570425345) {
            ThirdPayTracker.trackFailure(PayMethod.WEIXIN_PAY.name(), payUrls, "您的微信版本不支持支付，请安装最新版");
            PayManager.onPayFail(new PayResult() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1483442362);
                    ReportUtil.addClassCallTime(2074087989);
                }

                @Override // me.ele.pay.model.PayResult
                public String getResultCode() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "63410") ? (String) ipChange.ipc$dispatch("63410", new Object[]{this}) : "2007";
                }

                @Override // me.ele.pay.model.PayResult
                public String getResultMessage() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "63426") ? (String) ipChange.ipc$dispatch("63426", new Object[]{this}) : "您的微信版本不支持支付，请安装最新版";
                }
            });
        } else {
            // Parsed exactly as in pay2, including the exception for a pair that has no '='.
            this.payParams = params;
            PayReq req = new PayReq();
            // params is a list of key=value pairs joined by '&'
            for (String kv : params.split("&")) {
                int index = kv.indexOf(61);
                String key = kv.substring(0, index).toLowerCase();
                String value = kv.substring(index + 1);
                switch (key) {
                    case "package":
                        req.packageValue = value;
                        break;
                    case "appid":
                        req.appId = value;
                        break;
                    case "sign":
                        req.sign = value;
                        break;
                    case "partnerid":
                        req.partnerId = value;
                        break;
                    case "prepayid":
                        req.prepayId = value;
                        break;
                    case "noncestr":
                        req.nonceStr = value;
                        break;
                    case "timestamp":
                        req.timeStamp = value;
                        break;
                    default:
                        break;
                }
            }
            // Called only on this path, after parsing and before the request is sent; pay2 never
            // calls it.
            PayManager.markCancelPending();
            trackTradePay(req.prepayId);
            // A failed send is reported with code "2005" and "支付参数错误", reusing the code from the
            // empty-params case.
            if (!this.api.sendReq(req)) {
                PayManager.onPayFail(new PayResult() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1483442361);
                        ReportUtil.addClassCallTime(2074087989);
                    }

                    @Override // me.ele.pay.model.PayResult
                    public String getResultCode() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "63150") ? (String) ipChange.ipc$dispatch("63150", new Object[]{this}) : "2005";
                    }

                    @Override // me.ele.pay.model.PayResult
                    public String getResultMessage() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "63156") ? (String) ipChange.ipc$dispatch("63156", new Object[]{this}) : "支付参数错误";
                    }
                });
            }
        }
    }

    /**
     * Returns true only when WeChat is installed and its supported API level reaches the same
     * bound that pay2 and pay3 check. It does not look at the app id or at any params.
     */
    public boolean isAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63247")) {
            return ((Boolean) ipChange.ipc$dispatch("63247", new Object[]{this})).booleanValue();
        }
        if (!this.api.isWXAppInstalled() || this.api.getWXAppSupportAPI() < 570425345) {
            return false;
        }
        return true;
    }

    /**
     * Entry point for the intent WeChat returns: the SDK parses it and calls onResp or onReq on
     * the handler below, and this method returns the SDK's own boolean result.
     */
    public boolean handleIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63234")) {
            return ((Boolean) ipChange.ipc$dispatch("63234", new Object[]{this, intent})).booleanValue();
        }
        PayLog.info(TAG, "---[handleIntent]---------------------------------------------------------");
        PayLog.info(TAG, "---[handleIntent]---intent---" + intent);
        return this.api.handleIntent(intent, new IWXAPIEventHandler() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1483442360);
                ReportUtil.addClassCallTime(-854132651);
            }

            @Override
            public void onResp(BaseResp resp) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63136")) {
                    ipChange.ipc$dispatch("63136", new Object[]{this, resp});
                    return;
                }
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onResp]----------------------------------------------");
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onResp]---resp.openId--------" + resp.openId);
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onResp]---resp.transaction---" + resp.transaction);
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onResp]---resp.getType-------" + resp.getType());
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onResp]---resp.errCode-------" + resp.errCode);
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onResp]---resp.errStr--------" + resp.errStr);
                // Only responses reach the payment logic; onReq below only writes to the log.
                WeixinPay.this.handleResp(resp);
            }

            @Override
            public void onReq(BaseReq req) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63130")) {
                    ipChange.ipc$dispatch("63130", new Object[]{this, req});
                    return;
                }
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onReq]-----------------------------------------------");
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onReq]---req.openId--------" + req.openId);
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onReq]---req.transaction---" + req.transaction);
                PayLog.info(WeixinPay.TAG, "---[handleIntent.onReq]---req.getType-------" + req.getType());
            }
        });
    }

    /**
     * Turns one SDK response into exactly one notification: to the waiting pay2 listener if there
     * is one, otherwise through PayManager.
     */
    private void handleResp(final BaseResp resp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63241")) {
            ipChange.ipc$dispatch("63241", new Object[]{this, resp});
            return;
        }
        // type 5 is the pay response
        if (resp.getType() == 5) {
            // Code 0 tracks success with payParams, then notifies the listener with "1" or, if
            // there is none, calls PayManager.onPaySuccess with WEIXIN_PAY.
            if (resp.errCode == 0) {
                ThirdPayTracker.trackSuccess(PayMethod.WEIXIN_PAY.name(), this.payParams);
                if (this.pendingCallback != null) {
                    PayResultNotifier.notifySuccess(this.pendingCallback, "1", String.valueOf(resp.errCode), "支付成功");
                } else {
                    PayManager.onPaySuccess(PayMethod.WEIXIN_PAY);
                }
                // Cleared so that a listener receives at most one result.
                this.pendingCallback = null;
                return;
            }
            // Every non-zero code is tracked as a failure whose message joins the code and errStr
            // as text; for example, code -1 with a null errStr gives "-1null".
            ThirdPayTracker.trackFailure(PayMethod.WEIXIN_PAY.name(), this.payParams, resp.errCode + resp.errStr);
            // -2 sends an abort with "2" and "用户取消" to the listener, or calls
            // PayManager.onPayCancel when there is none; in that branch pendingCallback is already
            // null, so nothing needs clearing.
            if (-2 == resp.errCode) {
                if (this.pendingCallback != null) {
                    PayResultNotifier.notifyAbort(this.pendingCallback, "2", String.valueOf(resp.errCode), "用户取消");
                    this.pendingCallback = null;
                    return;
                }
                PayManager.onPayCancel();
            } else if (this.pendingCallback != null) {
                PayResultNotifier.notifyFailure(this.pendingCallback, "0", String.valueOf(resp.errCode), "支付失败");
                this.pendingCallback = null;
            } else {
                PayManager.onPayFail(new PayResult() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1483442359);
                        ReportUtil.addClassCallTime(2074087989);
                    }

                    @Override // me.ele.pay.model.PayResult
                    public String getResultCode() {
                        IpChange ipChange = $ipChange;
                        // Example: errCode -3 gives "-3" as the result code.
                        return AndroidInstantRuntime.support(ipChange, "63378") ? (String) ipChange.ipc$dispatch("63378", new Object[]{this}) : Integer.toString(resp.errCode);
                    }

                    @Override // me.ele.pay.model.PayResult
                    public String getResultMessage() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "63386") ? (String) ipChange.ipc$dispatch("63386", new Object[]{this}) : WeixinPay.this.getErrorMessage(resp.errCode);
                    }
                });
            }
        }
    }

    /**
     * Picks a success or failure prefix, then appends a description for codes -5 through -1; any
     * other code, 0 included, returns the prefix alone. Example: -3 gives "微信支付失败：发送失败" and 0
     * gives "微信支付成功".
     */
    private String getErrorMessage(int errCode) {
        String msg;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63211")) {
            return (String) ipChange.ipc$dispatch("63211", new Object[]{this, Integer.valueOf(errCode)});
        } else if (errCode == 0) {
            msg = "微信支付成功";
        } else {
            msg = "微信支付失败：";
        }
        if (errCode == -5) {
            return msg + "当前微信版本不支持微信支付";
        } else if (errCode == -4) {
            return msg + "认证被否决";
        } else if (errCode == -3) {
            return msg + "发送失败";
        } else if (errCode == -2) {
            return msg + "微信支付已取消";
        } else if (errCode != -1) {
            return msg;
        } else {
            return msg + "一般错误";
        }
    }
}
