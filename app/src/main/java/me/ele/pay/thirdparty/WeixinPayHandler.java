/*
 * Connects the app's payment flow to the WeChat Open SDK. A lazily created singleton owns one
 * IWXAPI, registered under a static app id. Each entry point checks its input and the installed
 * WeChat, then sends one of three requests: a PayReq built from an '&'-joined key=value string, a
 * mini-program launch or a business webview. Results arrive later, when an Intent is passed to
 * handleIntent, which forwards each response to handleResponse. There the payCallback field picks
 * the route: a stored callback is notified through PayCallbackNotifier, otherwise PayManager is
 * told. payWithCallback stores that callback, pay2 clears it, and payParams keeps the last string
 * sent so the trackers can report it with the result.
 */
package me.ele.pay.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppConfig2;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Application;
import me.ele.pay.PayManager;
import me.ele.pay.api2.PayLogger;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.callback.PayCallbackNotifier;
import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayMethod;

public class WeixinPayHandler implements ThirdPartyPayer {

    /**
     * Checked at the top of most methods below. When AndroidInstantRuntime.support accepts it for
     * that method's key, the whole call goes to ipc$dispatch and the rest of the body is skipped.
     * The constructor has no such check.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "WeixinApi";
    /**
     * Static, so it can be set through setWeixinAppId before the singleton exists. In that case
     * the constructor picks up the new value instead of the AppConfig2 fallback.
     */
    private static String appId;
    /**
     * Created on first use by getInstance. getInstance does no locking, so every caller shares
     * this one instance and its mutable fields.
     */
    private static WeixinPayHandler instance;
    /**
     * Created once in the constructor with the app id known at that moment. A later setWeixinAppId
     * only calls registerApp on it again.
     */
    private final IWXAPI wxApi;
    /**
     * Field initializers run before the constructor body, so this application context is already
     * set when createWXAPI uses it.
     */
    protected Context context = Application.getApplicationContext();
    /**
     * 当前支付的payCallback
     * 如果有payCallback，表示当前请求是使用的payCallback形式
     * 如果没有，就是使用的PayManager形式
     */
    @Nullable
    private PayCallback payCallback;
    /**
     * The last params string passed to payWithCallback or pay2. handleResponse sends it to
     * ThirdPartyTracker with the result, so a response is reported against whatever payment sent a
     * string most recently.
     */
    private String payParams;

    private WeixinPayHandler() {
        PayLogger.info(TAG, "---[WeixinApi]------------------------------------------------------------");
        PayLogger.info(TAG, "---[WeixinApi]---weixinAppId---" + appId);
        // Falls back to the configured credential only when no id was set earlier. Both null and
        // "" count as unset.
        if (TextUtils.isEmpty(appId)) {
            appId = AppConfig2.CREDENTIALS.appId;
        }

        // The SDK object has to exist before registerApp. Every later isWXAppInstalled, sendReq
        // and handleIntent call goes through it.
        this.wxApi = WXAPIFactory.createWXAPI(this.context, appId, true);
        this.wxApi.registerApp(appId);
    }

    /**
     * Call order matters here. If the singleton does not exist yet, getInstance builds it with the
     * id just stored, so registerApp runs twice with the same id. If it already exists, the IWXAPI
     * created earlier is only registered again under the new id.
     */
    public static void setWeixinAppId(String weixinAppId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133650")) {
            ipChange.ipc$dispatch("133650", new Object[]{weixinAppId});
            return;
        }
        PayLogger.info(TAG, "---[setWeixinAppId]-------------------------------------------------------");
        PayLogger.info(TAG, "---[setWeixinAppId]---weixinAppId---" + weixinAppId);
        // Stored before getInstance on purpose, so a constructor running inside that call reads
        // this value.
        appId = weixinAppId;

        getInstance().wxApi.registerApp(weixinAppId);
    }

    public static WeixinPayHandler getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133405")) {
            return (WeixinPayHandler) ipChange.ipc$dispatch("133405", new Object[0]);
        }
        // Lazy creation. Two threads arriving here at once could each build an instance, because
        // the null check is not synchronized.
        if (instance == null) {
            instance = new WeixinPayHandler();
        }
        return instance;
    }

    /**
     * Validates input and WeChat availability, then asks WeChat to open a mini program at the
     * given path. Failures found before sending are reported straight to the supplied callback.
     * The callback is not stored in the payCallback field, so routing of the later type-19
     * response depends on whatever that field holds then.
     */
    public void launchMiniProgram(Activity activity, String payMethodName, String payMiniAppName,
                                  String payMiniAppPatharams, PayCallback payCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133643")) {
            ipChange.ipc$dispatch("133643", new Object[]{this, activity, payMethodName, payMiniAppName, payMiniAppPatharams, payCallback});
            return;
        }
        PayLogger.info(TAG, "pay, activity: " + activity
                + ", payMethodName: " + payMethodName
                + ", payMiniAppName: " + payMiniAppName
                + ", ppayMiniAppPatharams: " + payMiniAppPatharams
                + ", payCallback: " + payCallback);
        // Both the mini-program name and the path must be non-empty. Either one being null or ""
        // fails with code -1 and the "switch payment method" message, and nothing is sent.
        if (TextUtils.isEmpty(payMiniAppPatharams) || TextUtils.isEmpty(payMiniAppName)) {
            ThirdPartyTracker.reportFailure("EMPTY_PARAMS", PayMethod.WEIXIN_PAY.name(),
                    payMiniAppPatharams,
                    "请切换其他支付方式重试");
            PayCallbackNotifier.notifyFailure(payCallback,
                    "0",
                    String.valueOf(-1),
                    "请切换其他支付方式重试");
            return;
        }

        // Fails early when WeChat is missing. sendReq would otherwise have no app to reach.
        if (!this.wxApi.isWXAppInstalled()) {
            ThirdPartyTracker.reportFailure("NOT_INSTALL", PayMethod.WEIXIN_PAY.name(),
                    payMiniAppPatharams,
                    "未安装微信");
            PayCallbackNotifier.notifyFailure(payCallback,
                    "0",
                    String.valueOf(-1),
                    "未安装微信");
            return;
        }

        // The same minimum SDK level is required in all three request paths and in isPayAvailable.
        // An installed WeChat that reports a lower value is treated as unable to pay.
        if (this.wxApi.getWXAppSupportAPI() < 570425345) {
            ThirdPartyTracker.reportFailure("NOT_SUPPORT", PayMethod.WEIXIN_PAY.name(),
                    payMiniAppPatharams,
                    "您的微信版本不支持支付，请安装最新版");
            PayCallbackNotifier.notifyFailure(payCallback,
                    "0",
                    String.valueOf(-1),
                    "您的微信版本不支持支付，请安装最新版");
            return;
        }

        // userName takes the mini-program name and path takes the page path with its query. The
        // sendReq result is ignored here, unlike in the pay methods.
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = payMiniAppName;
        launchMiniProgramReq.path = payMiniAppPatharams;
        launchMiniProgramReq.miniprogramType = 0;// 可选打开 开发版，体验版和正式版

        this.wxApi.sendReq(launchMiniProgramReq);
    }

    /**
     * Callback-style payment. Early failures go only to payCallback and leave the stored field
     * untouched. On success the callback is stored until handleResponse, or a failed sendReq,
     * clears it.
     */
    @Override
    public void payWithCallback(Activity activity, String payMethodName, String payUrls, String params, PayCallback payCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133645")) {
            ipChange.ipc$dispatch("133645", new Object[]{this, activity, payMethodName, payUrls, params, payCallback});
            return;
        }
        PayLogger.info(TAG, "pay, activity: " + activity
                + ", payMethodName: " + payMethodName
                + ", payUrls: " + payUrls
                + ", params: " + params
                + ", payCallback: " + payCallback);
        // An empty params string fails before anything is stored, so payParams and payCallback
        // keep their earlier values.
        if (TextUtils.isEmpty(params)) {
            ThirdPartyTracker.reportFailure("EMPTY_PARAMS", PayMethod.WEIXIN_PAY.name(),
                    payUrls,
                    "请切换其他支付方式重试");
            PayCallbackNotifier.notifyFailure(payCallback,
                    "0",
                    String.valueOf(-1),
                    "请切换其他支付方式重试");
            return;
        }

        if (!this.wxApi.isWXAppInstalled()) {
            ThirdPartyTracker.reportFailure("NOT_INSTALL", PayMethod.WEIXIN_PAY.name(),
                    payUrls,
                    "未安装微信");
            PayCallbackNotifier.notifyFailure(payCallback,
                    "0",
                    String.valueOf(-1),
                    "未安装微信");
            return;
        }

        if (this.wxApi.getWXAppSupportAPI() < 570425345) {
            ThirdPartyTracker.reportFailure("NOT_SUPPORT", PayMethod.WEIXIN_PAY.name(),
                    payUrls,
                    "您的微信版本不支持支付，请安装最新版");
            PayCallbackNotifier.notifyFailure(payCallback,
                    "0",
                    String.valueOf(-1),
                    "您的微信版本不支持支付，请安装最新版");
            return;
        }

        // Saved before parsing so handleResponse can attach it to the success or failure report
        // for this payment.
        this.payParams = params;
        PayReq req = new PayReq();
        // Every chunk must contain '=', because a chunk without one makes substring(0, -1) throw.
        // Only the first '=' splits a chunk, so "package=Sign=WXPay" gives key "package" and value
        // "Sign=WXPay". Keys are lowercased, so "appId=wx1" sets appId. Unknown keys are ignored,
        // and for a repeated key the later chunk wins.
        String[] paramsChunk = params.split("&");
        for (String param : paramsChunk) {
            int index = param.indexOf('=');
            String key = param.substring(0, index).toLowerCase();
            String value = param.substring(index + 1);
            // A PayReq field with no matching chunk stays null and is still sent.
            switch (key) {
                case "appid":
                    req.appId = value;
                    break;
                case "partnerid":
                    req.partnerId = value;
                    break;
                case "prepayid":
                    req.prepayId = value;
                    break;
                case "package":
                    req.packageValue = value;
                    break;
                case "noncestr":
                    req.nonceStr = value;
                    break;
                case "timestamp":
                    req.timeStamp = value;
                    break;
                case "sign":
                    req.sign = value;
            }
        }

        // Reports the prepay id before sending. It is null if the string had no prepayid chunk.
        reportTradeMonitor(req.prepayId);

        // Stored before sendReq so the response is routed to this callback and not to PayManager.
        this.payCallback = payCallback;
        PayCallbackNotifier.notifyStart(payCallback);
        // A false return means the SDK refused the request. The callback gets "支付参数错误" and is
        // cleared so a later response falls back to PayManager. notifyStart has already fired by
        // then.
        if (!this.wxApi.sendReq(req)) {
            PayCallbackNotifier.notifyFailure(payCallback,
                    "0",
                    String.valueOf(-1),
                    "支付参数错误");
            this.payCallback = null;
        }
    }

    /**
     * Sends a "TradePay_Monitor" custom event marked as a wxpay trade. tradeId is the prepay id
     * and ltrafficSrc comes from LTrafficUtil.
     */
    private void reportTradeMonitor(String prepayId){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133651")) {
            ipChange.ipc$dispatch("133651", new Object[]{this, prepayId});
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("tradeType", "wxpay");
        param.put("tradeId", prepayId);
        param.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        UTTrackerUtil.customAdvance("19997", "TradePay_Monitor", param);
    }

    /**
     * PayManager-style payment. Failures are reported as PayFailure objects with codes: "2005" for
     * empty params or a refused sendReq, "2006" for WeChat missing and "2007" for an unsupported
     * version. The final result arrives through handleResponse.
     */
    @Override
    public void pay2(
            Activity activity,
            String payMethodName,
            String payUrls,
            String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133646")) {
            ipChange.ipc$dispatch("133646", new Object[]{this, activity, payMethodName, payUrls, params});
            return;
        }
        PayLogger.info(TAG, "pay, activity: " + activity
                + ", payMethodName: " + payMethodName
                + ", url: " + payUrls
                + ", params: " + params);
        // Cleared first so handleResponse routes this payment's result to PayManager, even if an
        // earlier payWithCallback left a callback stored.
        payCallback = null;
        if (TextUtils.isEmpty(params)) {
            ThirdPartyTracker.reportFailure("EMPTY_PARAMS", PayMethod.WEIXIN_PAY.name(),
                    payUrls, "请切换其他支付方式重试");
            // Each failure path builds a fresh PayFailure with a fixed code and message.
            // PayManager.markBusy has not run on these early paths.
            PayManager.failPayment(new PayFailure() {
                private static transient IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133658")) {
                        return (String) ipChange.ipc$dispatch("133658", new Object[]{this});
                    }
                    return "2005";
                }

                @Override
                public String getMessage() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133660")) {
                        return (String) ipChange.ipc$dispatch("133660", new Object[]{this});
                    }
                    return "请切换其他支付方式重试";
                }
            });
            return;
        }

        // The same installation check as payWithCallback, but the failure goes to PayManager with
        // code "2006".
        if (!this.wxApi.isWXAppInstalled()) {
            ThirdPartyTracker.reportFailure("NOT_INSTALL", PayMethod.WEIXIN_PAY.name(),
                    payUrls, "未安装微信");
            PayManager.failPayment(new PayFailure() {
                private static transient IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133654")) {
                        return (String) ipChange.ipc$dispatch("133654", new Object[]{this});
                    }
                    return "2006";
                }

                @Override
                public String getMessage() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133656")) {
                        return (String) ipChange.ipc$dispatch("133656", new Object[]{this});
                    }
                    return "未安装微信";
                }
            });
            return;
        }

        // The same version threshold as elsewhere. Below it the payment fails with code "2007".
        if (this.wxApi.getWXAppSupportAPI() < 570425345) {
            ThirdPartyTracker.reportFailure("NOT_SUPPORT", PayMethod.WEIXIN_PAY.name(),
                    payUrls, "您的微信版本不支持支付，请安装最新版");
            PayManager.failPayment(new PayFailure() {
                private static transient IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133381")) {
                        return (String) ipChange.ipc$dispatch("133381", new Object[]{this});
                    }
                    return "2007";
                }

                @Override
                public String getMessage() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133388")) {
                        return (String) ipChange.ipc$dispatch("133388", new Object[]{this});
                    }
                    return "您的微信版本不支持支付，请安装最新版";
                }
            });
            return;
        }

        // Parsing below follows the same rules as payWithCallback: the first '=' splits each
        // chunk, keys are lowercased and unknown keys are skipped.
        this.payParams = params;
        PayReq req = new PayReq();
        String[] paramsChunk = params.split("&");
        for (String param : paramsChunk) {
            int index = param.indexOf('=');
            String key = param.substring(0, index).toLowerCase();
            String value = param.substring(index + 1);
            switch (key) {
                case "appid":
                    req.appId = value;
                    break;
                case "partnerid":
                    req.partnerId = value;
                    break;
                case "prepayid":
                    req.prepayId = value;
                    break;
                case "package":
                    req.packageValue = value;
                    break;
                case "noncestr":
                    req.nonceStr = value;
                    break;
                case "timestamp":
                    req.timeStamp = value;
                    break;
                case "sign":
                    req.sign = value;
            }
        }
        // Marks PayManager busy only after every check passes and the request is built, just
        // before the send.
        PayManager.markBusy();

        reportTradeMonitor(req.prepayId);

        // When the SDK refuses the request, PayManager fails the payment with code "2005" and the
        // parameter-error message. payCallback is already null on this path.
        if (!this.wxApi.sendReq(req)) {
            PayManager.failPayment(new PayFailure() {
                private static transient IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133666")) {
                        return (String) ipChange.ipc$dispatch("133666", new Object[]{this});
                    }
                    return "2005";
                }

                @Override
                public String getMessage() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133667")) {
                        return (String) ipChange.ipc$dispatch("133667", new Object[]{this});
                    }
                    return "支付参数错误";
                }
            });
        }
    }

    /**
     * Returns true only when WeChat is installed and its reported API level is at least the
     * threshold used by the request paths. The pay methods run the same checks on their own, so
     * calling this first is optional.
     */
    public boolean isPayAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133640")) {
            return ((Boolean) ipChange.ipc$dispatch("133640", new Object[]{this})).booleanValue();
        }
        return this.wxApi.isWXAppInstalled()
                && this.wxApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * Must be given the Intent that WeChat delivers back to the app. The return value is whatever
     * IWXAPI.handleIntent reports.
     */
    public boolean handleIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133417")) {
            return ((Boolean) ipChange.ipc$dispatch("133417", new Object[]{this, intent})).booleanValue();
        }
        LogUtil2.error("me.ele.hd", "--handleIntent--->" + intent);
        PayLogger.info(TAG, "---[handleIntent]---------------------------------------------------------");
        PayLogger.info(TAG, "---[handleIntent]---intent---" + intent);
        // Each intent is handled by a new anonymous handler. Only onResp carries results on to
        // handleResponse; onReq only logs.
        return this.wxApi.handleIntent(intent, new IWXAPIEventHandler() {

            private static transient IpChange $ipChange;

            @Override
            public void onResp(BaseResp resp) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133346")) {
                    ipChange.ipc$dispatch("133346", new Object[]{this, resp});
                    return;
                }
                PayLogger.info(TAG, "---[handleIntent.onResp]----------------------------------------------");
                PayLogger.info(TAG, "---[handleIntent.onResp]---resp.openId--------" + resp.openId);
                PayLogger.info(TAG, "---[handleIntent.onResp]---resp.transaction---" + resp.transaction);
                PayLogger.info(TAG, "---[handleIntent.onResp]---resp.getType-------" + resp.getType());
                PayLogger.info(TAG, "---[handleIntent.onResp]---resp.errCode-------" + resp.errCode);
                PayLogger.info(TAG, "---[handleIntent.onResp]---resp.errStr--------" + resp.errStr);
                LogUtil2.error("me.ele.hd", "--BaseResp--->" + resp);
                // Runs after the log lines above. Every response reaches handleResponse, whatever
                // its type.
                handleResponse(resp);
            }

            @Override
            public void onReq(BaseReq req) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133342")) {
                    ipChange.ipc$dispatch("133342", new Object[]{this, req});
                    return;
                }
                PayLogger.info(TAG, "---[handleIntent.onReq]-----------------------------------------------");
                PayLogger.info(TAG, "---[handleIntent.onReq]---req.openId--------" + req.openId);
                PayLogger.info(TAG, "---[handleIntent.onReq]---req.transaction---" + req.transaction);
                PayLogger.info(TAG, "---[handleIntent.onReq]---req.getType-------" + req.getType());
            }
        });
    }

    /**
     * 处理微信支付及小程序支付返回的resp
     */
    private void handleResponse(BaseResp resp) {
        // Routes a WeChat response by type: 5 for payment and 19 for mini-program launch, as the
        // case comments say. Any other type is ignored. The result goes to payCallback when it is
        // set, otherwise to PayManager.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133420")) {
            ipChange.ipc$dispatch("133420", new Object[]{this, resp});
            return;
        }
        LogUtil2.error("me.ele.hd", "--handleResponse--->" + resp.getType());

        switch (resp.getType()) {
            // 微信支付
            case 5:
                // Success clears payCallback after notifying, so a duplicate response would go to
                // PayManager.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    ThirdPartyTracker.reportSuccess(PayMethod.WEIXIN_PAY.name(), payParams);
                    if (payCallback != null) {
                        PayCallbackNotifier.notifySuccess(payCallback,
                                "1",
                                String.valueOf(resp.errCode),
                                "支付成功");
                    } else {
                        PayManager.succeedPayment(PayMethod.WEIXIN_PAY);
                    }
                    payCallback = null;
                } else if (-2 == resp.errCode) {
                    // Cancel (-2) is reported with the code followed by errStr. For example,
                    // errCode -2 with errStr "cancel" becomes "-2cancel". A stored callback gets
                    // notifyAbort with status "2".
                    ThirdPartyTracker.reportFailure("USER_CANCEL", PayMethod.WEIXIN_PAY.name(), payParams, resp.errCode + resp.errStr);
                    if (payCallback != null) {
                        PayCallbackNotifier.notifyAbort(payCallback,
                                "2",
                                String.valueOf(resp.errCode),
                                "用户取消");
                        payCallback = null;
                    } else {
                        PayManager.cancelPayment();
                    }
                } else {
                    ThirdPartyTracker.reportFailure("PAY_FAIL", PayMethod.WEIXIN_PAY.name(), payParams, resp.errCode + resp.errStr);
                    if (payCallback != null) {
                        PayCallbackNotifier.notifyFailure(payCallback,
                                "0",
                                String.valueOf(resp.errCode),
                                "支付失败");
                    } else {
                        // Without a callback, the failure code is the raw errCode as text. The
                        // message comes from getErrorMessage, so errCode -1 gives "微信支付失败：一般错误".
                        PayManager.failPayment(new PayFailure() {

                            private static transient IpChange $ipChange;

                            @Override
                            public String getCode() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "133661")) {
                                    return (String) ipChange.ipc$dispatch("133661", new Object[]{this});
                                }
                                return Integer.toString(resp.errCode);
                            }

                            @Override
                            public String getMessage() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "133664")) {
                                    return (String) ipChange.ipc$dispatch("133664", new Object[]{this});
                                }
                                return getErrorMessage(resp.errCode);
                            }
                        });
                    }
                    // Cleared on every non-cancel failure, whichever route was used.
                    payCallback = null;
                }
                break;
            // 拉起小程序
            case 19:
                // Only a successful launch response is examined. A non-OK errCode for type 19 does
                // nothing and leaves payCallback set.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    LogUtil2.error("me.ele.hd", "--onResponse-->ERR_OK");

                    // The result is read from the JSON in extMsg, which is expected to hold a
                    // payStatus property.
                    if (resp != null && resp instanceof WXLaunchMiniProgram.Resp) {
                        String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
                        String payStatus;
                        // Any parse exception is logged and treated as "UNKNOWN". Missing JSON or
                        // a missing payStatus key gives a status that is neither "SUCCESS" nor
                        // "FAIL", so nothing is reported and payCallback is kept.
                        try {
                            payStatus = JSON.parseObject(extMsg).getString("payStatus");
                        } catch (Exception e) {
                            e.printStackTrace();
                            payStatus = "UNKNOWN";
                        }
                        LogUtil2.error("me.ele.hd", "--onResponse-->" + payStatus);
                        // Success is tracked and settled as WECHAT_MINI_APP, not WEIXIN_PAY. The
                        // payStatus text is passed as the callback's code.
                        if ("SUCCESS".equals(payStatus)) {
                            ThirdPartyTracker.reportSuccess(PayMethod.WECHAT_MINI_APP.name(), payParams);
                            if (payCallback != null) {
                                PayCallbackNotifier.notifySuccess(payCallback,
                                        "1",
                                        payStatus,
                                        "支付成功");
                            } else {
                                PayManager.succeedPayment(PayMethod.WECHAT_MINI_APP);
                            }
                            LogUtil2.error("me.ele.hd", "--onResponse-->success");
                            payCallback = null;
                        } else if ("FAIL".equals(payStatus)) {
                            // Without a callback, the failure uses the fixed code -99.
                            // getErrorMessage(-99) matches no case, so the message is just the
                            // "微信支付失败：" prefix.
                            ThirdPartyTracker.reportFailure("PAY_FAIL", PayMethod.WECHAT_MINI_APP.name(), payParams, payStatus);
                            if (payCallback != null) {
                                PayCallbackNotifier.notifyFailure(payCallback,
                                        "0",
                                        payStatus,
                                        "支付失败");
                                LogUtil2.error("me.ele.hd", "--onResponse-->fail");
                            } else {
                                PayManager.failPayment(new PayFailure() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public String getCode() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "133358")) {
                                            return (String) ipChange.ipc$dispatch("133358", new Object[]{this});
                                        }
                                        return Integer.toString(-99);
                                    }

                                    @Override
                                    public String getMessage() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "133363")) {
                                            return (String) ipChange.ipc$dispatch("133363", new Object[]{this});
                                        }
                                        return getErrorMessage(-99);
                                    }
                                });
                            }
                            payCallback = null;
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Maps a WeChat error code to a display message, built from a prefix and a suffix.
     */
    private String getErrorMessage(int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133409")) {
            return (String) ipChange.ipc$dispatch("133409", new Object[]{this, Integer.valueOf(errorCode)});
        }
        // Code 0 gives the success prefix, and any other code gives the failure prefix ending in a
        // colon.
        String errorMessage = errorCode == 0 ? "微信支付成功" : "微信支付失败：";
        // Only -5 to -1 add a suffix. For example, -3 gives "微信支付失败：发送失败", while 0 or any unlisted
        // code returns just the prefix.
        switch (errorCode) {
            case -5:
                errorMessage = errorMessage + "当前微信版本不支持微信支付";
                break;
            case -4:
                errorMessage = errorMessage + "认证被否决";
                break;
            case -3:
                errorMessage = errorMessage + "发送失败";
                break;
            case -2:
                errorMessage = errorMessage + "微信支付已取消";
                break;
            case -1:
                errorMessage = errorMessage + "一般错误";
                break;
        }
        return errorMessage;
    }

    /**
     * 小程序原生页
     */
    public void openBusinessWebview(HashMap queryInfo, int businessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133642")) {
            ipChange.ipc$dispatch("133642", new Object[]{this, queryInfo, Integer.valueOf(businessType)});
            return;
        }
        // Sent without checking installation, version or the sendReq result. The queryInfo map is
        // assigned to the request as given, and its keys depend on businessType.
        WXOpenBusinessWebview.Req launchMiniProgramReq = new WXOpenBusinessWebview.Req();
        launchMiniProgramReq.businessType = businessType;
        launchMiniProgramReq.queryInfo = queryInfo;
        this.wxApi.sendReq(launchMiniProgramReq);
    }
}
