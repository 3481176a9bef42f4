/*
 * Connects the app's payment flow to the WeChat SDK. One lazily created instance wraps a single
 * IWXAPI, turns an &-joined key=value string into a PayReq or starts a mini program, and later
 * maps the SDK's response back to whoever started the payment. There are two ways to report a
 * result: the callback-taking pay uses PayCallbacks, while the callback-free pay clears the stored
 * callback so results go through PayDispatcher's static methods. Results come back only when
 * handleIntent is given an Intent, which passes through handleResponse to onPayResponse or
 * onMiniProgramAPIResponse. The callback and pendingParams fields carry state from request to
 * response, so a newer request overwrites what an older one left.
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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Application;
import me.ele.pay.PayDispatcher;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.callback.PayCallbacks;
import me.ele.pay.model.MethodMainTipsData;
import me.ele.pay.model.PayMethod;
import me.ele.pay.util.PayLogger;

public class WeixinPayApi implements PayApi {
    /**
     * Read at the start of every method of the outer class; when AndroidInstantRuntime.support
     * accepts it for that method's id, the call goes to ipc$dispatch and the body is skipped. Each
     * anonymous class below declares its own field for its own methods.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "WeixinApi";
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static WeixinPayApi instance;
    /**
     * Field initializers run before the constructor body, so this context is already set when the
     * constructor passes it to WXAPIFactory.
     */
    protected Context context = Application.getApplicationContext();
    /**
     * Static and read by the constructor, so the id the SDK object is built with is whatever value
     * is set when getInstance first runs.
     */
    private static String appId;
    /**
     * The one SDK handle, used for install and version checks, for sending requests and for
     * decoding result Intents.
     */
    private final IWXAPI wxApi;
    @Nullable
    private PayCallback callback;
    /**
     * Raw parameter string of the last payment that passed every check; the result handlers pass
     * it to PayTrackUtils. launchMiniProgram never sets it.
     */
    private String pendingParams;

    /**
     * Stores the id and registers it with the SDK. Because appId is assigned before getInstance
     * runs, a first call here builds the instance with this id, and registerApp then runs a second
     * time on the same handle.
     */
    public static void setAppId(String weixinAppId) {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102771")) {
            $ipChange.ipc$dispatch("102771", new Object[]{weixinAppId});
            return;
        }

        PayLogger.info(LOG_TAG, "---[setWeixinAppId]-------------------------------------------------------");
        PayLogger.info(LOG_TAG, "---[setWeixinAppId]---weixinAppId---" + weixinAppId);
        WeixinPayApi.appId = weixinAppId;
        getInstance().wxApi.registerApp(weixinAppId);
    }

    /**
     * Private, so instances come only from getInstance. The handle is created and registered with
     * the static appId as it stands at this moment.
     */
    private WeixinPayApi() {
        PayLogger.info(LOG_TAG, "---[WeixinApi]------------------------------------------------------------");
        PayLogger.info(LOG_TAG, "---[WeixinApi]---weixinAppId---" + appId);
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
    }

    /**
     * Lazy creation with a plain null check. The first caller triggers the constructor and with it
     * the SDK registration.
     */
    public static WeixinPayApi getInstance() {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102068")) {
            return (WeixinPayApi) $ipChange.ipc$dispatch("102068", new Object[0]);
        }

        if (instance == null) {
            instance = new WeixinPayApi();
        }
        return instance;
    }

    /**
     * Opens a WeChat mini program whose user name is paymentNumber at the page path paymentExtra.
     * paymentName is only logged. The checks run in the same order as in pay: empty input, WeChat
     * not installed, then an SDK support level below 570425345. Each failure is tracked and
     * reported to the given callback with status "0" and code "-1".
     */
    public void launchMiniProgram(Activity activity, String paymentName, String paymentNumber, String paymentExtra,
        PayCallback callback) {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102741")) {
            $ipChange.ipc$dispatch("102741", new Object[]{this, activity, paymentName, paymentNumber, paymentExtra, callback});
            return;
        }

        PayLogger.info(LOG_TAG,
            "pay, activity: " + activity + ", payMethodName: " + paymentName + ", payMiniAppName: " + paymentNumber + ", ppayMiniAppPatharams: " + paymentExtra + ", payCallback: " + callback);

        // Both the mini program name and the path must be non-empty; failure tracking records
        // paymentExtra as its detail.
        if (TextUtils.isEmpty(paymentExtra) || TextUtils.isEmpty(paymentNumber)) {
            PayTrackUtils.trackFail("EMPTY_PARAMS", PayMethod.WEIXIN_PAY.name(), paymentExtra, "请切换其他支付方式重试");
            PayCallbacks.notifyFailure(callback, "0",
                String.valueOf(-1), "请切换其他支付方式重试");
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            PayTrackUtils.trackFail("NOT_INSTALL", PayMethod.WEIXIN_PAY.name(), paymentExtra, "未安装微信");
            PayCallbacks.notifyFailure(callback, "0",
                String.valueOf(-1), "未安装微信");
            return;
        }

        // Same minimum support level as in pay and isAvailable; a handle that reports a lower
        // level is rejected before any request is built.
        if (wxApi.getWXAppSupportAPI() < 570425345) {
            PayTrackUtils.trackFail("NOT_SUPPORT", PayMethod.WEIXIN_PAY.name(), paymentExtra, "您的微信版本不支持支付，请安装最新版");
            PayCallbacks.notifyFailure(callback, "0",
                String.valueOf(-1), "您的微信版本不支持支付，请安装最新版");
            return;
        }

        // Neither the callback nor pendingParams is stored here. onMiniProgramAPIResponse later
        // reads whatever those fields hold when the result arrives, and the release mini program
        // type is always requested.
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        // 填小程序原始id
        launchMiniProgramReq.userName = paymentNumber;
        //拉起小程序页面的路径
        launchMiniProgramReq.path = paymentExtra;
        //拉起小程序的类型
        launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
        // 发送唤起小程序请求
        wxApi.sendReq(launchMiniProgramReq);
    }

    /**
     * Callback-driven payment. After the shared checks pass, it parses params into a PayReq,
     * stores the callback for onPayResponse, tells the caller to dismiss, and sends the request.
     * Early failures reach the callback with status "0", code "-1" and a message matching the
     * tracked reason.
     */
    @Override
    public void pay(Activity activity, String payMethodName,
        String url, String params,
        PayCallback callback) {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102753")) {
            $ipChange.ipc$dispatch("102753", new Object[]{this, activity, payMethodName, url, params, callback});
            return;
        }

        PayLogger.info(LOG_TAG, "pay, activity: " + activity
                + ", payMethodName: " + payMethodName
                + ", payUrls: " + url
                + ", params: " + params
                + ", payCallback: " + callback
        );

        // Only emptiness is checked. A string with none of the expected keys still passes and
        // builds a PayReq with null fields.
        if (TextUtils.isEmpty(params)) {
            PayTrackUtils.trackFail("EMPTY_PARAMS", PayMethod.WEIXIN_PAY.name(), url, "请切换其他支付方式重试");
            PayCallbacks.notifyFailure(callback, "0",
                String.valueOf(-1), "请切换其他支付方式重试");
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            PayTrackUtils.trackFail("NOT_INSTALL", PayMethod.WEIXIN_PAY.name(), url, "未安装微信");
            PayCallbacks.notifyFailure(callback, "0",
                String.valueOf(-1), "未安装微信");
            return;
        }

        if (wxApi.getWXAppSupportAPI() < 570425345) {
            PayTrackUtils.trackFail("NOT_SUPPORT", PayMethod.WEIXIN_PAY.name(),  url, "您的微信版本不支持支付，请安装最新版");
            PayCallbacks.notifyFailure(callback, "0",
                String.valueOf(-1),"您的微信版本不支持支付，请安装最新版");
            return;
        }

        // Saved before parsing so that the result handler tracks the exact string that produced
        // this request.
        pendingParams = params;

        PayReq req = new PayReq();
        // Split on '&', then each piece at its first '='. For "appid=a1&package=x=y" the second
        // piece has index 7, so key "package" and value "x=y": values may contain '='. Keys are
        // lowercased, so "PrepayId" matches "prepayid". Unknown keys are skipped, and a repeated
        // key keeps its last value.
        String[] parms = params.split("&");
        for (String parm : parms) {
            int index = parm.indexOf('=');
            String key = parm.substring(0, index).toLowerCase();
            String value = parm.substring(index + 1);
            switch (key) {
                case "partnerid":
                    req.partnerId = value;
                    break;
                case "appid":
                    req.appId = value;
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
                case "package":
                    req.packageValue = value;
                    break;
                case "sign":
                    req.sign = value;
                    break;
                default:
            }
        }

        // prepayId is null here if params had no prepayid key, and it is sent as such.
        trackPay(req.prepayId);
        // The callback is stored before sendReq so that onPayResponse can find it. notifyDismiss
        // fires before WeChat is brought up, whatever the send result turns out to be.
        this.callback = callback;
        PayCallbacks.notifyDismiss(callback);

        // A false return means the SDK did not accept the request. The callback is cleared so that
        // no later response reports to it a second time, while pendingParams stays set.
        if (!wxApi.sendReq(req)) {
            PayCallbacks.notifyFailure(callback, "0",
                String.valueOf(-1), "支付参数错误");
            this.callback = null;
        }

    }

    /**
     * Sends a TradePay_Monitor custom event with the fixed trade type "wxpay", the given prepay id
     * (possibly null) and the current traffic source from LTrafficUtil.
     */
    private void trackPay(String prepayid) {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102776")) {
            $ipChange.ipc$dispatch("102776", new Object[]{this, prepayid});
            return;
        }

        Map<String, String> utparams = new HashMap<>();
        utparams.put("tradeType", "wxpay");
        utparams.put("tradeId", prepayid);
        utparams.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        UTTrackerUtil.customAdvance("19997", "TradePay_Monitor", utparams);
    }

    /**
     * Callback-free payment that reports through PayDispatcher. It runs the same checks and
     * parsing as the callback variant, but each failure gets its own code: 2005 for empty params,
     * 2006 for WeChat not installed, 2007 for a version that is too old. It also marks a pending
     * cancel before sending and does not call notifyDismiss.
     */
    @Override
    public void pay(final Activity activity,
                    final String payMethodName,
                    final String url,
                    final String params) {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102762")) {
            $ipChange.ipc$dispatch("102762", new Object[]{this, activity, payMethodName, url, params});
            return;
        }

        PayLogger.info(LOG_TAG, "pay, activity: " + activity
                + ", payMethodName: " + payMethodName
                + ", url: " + url
                + ", params: " + params);

        // Cleared before any check, so that even after an early return a later response for any
        // payment is routed to PayDispatcher rather than an earlier caller's callback.
        callback = null;

        if (TextUtils.isEmpty(params)) {
            PayTrackUtils.trackFail("EMPTY_PARAMS", PayMethod.WEIXIN_PAY.name(), url, "请切换其他支付方式重试");
            // Each MethodMainTipsData here returns a fixed code and message; the same message text
            // as the callback variant is used for the same reason.
            PayDispatcher.onPayFailed(new MethodMainTipsData() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "103009")) {
                        return (String) change.ipc$dispatch("103009", new Object[]{this});
                    }

                    return "2005";
                }

                @Override
                public String getMessage() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "103016")) {
                        return (String) change.ipc$dispatch("103016", new Object[]{this});
                    }

                    return "请切换其他支付方式重试";
                }
            });
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            PayTrackUtils.trackFail("NOT_INSTALL", PayMethod.WEIXIN_PAY.name(),  url, "未安装微信");
            PayDispatcher.onPayFailed(new MethodMainTipsData() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "103025")) {
                        return (String) change.ipc$dispatch("103025", new Object[]{this});
                    }

                    return "2006";
                }

                @Override
                public String getMessage() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "103029")) {
                        return (String) change.ipc$dispatch("103029", new Object[]{this});
                    }

                    return "未安装微信";
                }
            });
            return;
        }

        if (wxApi.getWXAppSupportAPI() < 570425345) {
            PayTrackUtils.trackFail("NOT_SUPPORT", PayMethod.WEIXIN_PAY.name(), url, "您的微信版本不支持支付，请安装最新版");
            PayDispatcher.onPayFailed(new MethodMainTipsData() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "102834")) {
                        return (String) change.ipc$dispatch("102834", new Object[]{this});
                    }

                    return "2007";
                }

                @Override
                public String getMessage() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "102842")) {
                        return (String) change.ipc$dispatch("102842", new Object[]{this});
                    }

                    return "您的微信版本不支持支付，请安装最新版";
                }
            });
            return;
        }

        // As in the callback variant, this is set only once all checks pass, so a rejected call
        // leaves the previous value in place.
        pendingParams = params;

        PayReq req = new PayReq();
        // Same parsing as the callback variant: first '=' splits key and value, keys are
        // lowercased, unknown keys are ignored.
        String[] parms = params.split("&");
        for (String parm: parms) {
            int index = parm.indexOf('=');
            String key = parm.substring(0, index).toLowerCase();
            String value = parm.substring(index + 1);
            switch (key) {
                case "partnerid":
                    req.partnerId = value;
                    break;
                case "appid":
                    req.appId = value;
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
                case "package":
                    req.packageValue = value;
                    break;
                case "sign":
                    req.sign = value;
                    break;
                default:
            }
        }

        // Runs only on this path, after every check has passed and before the send, so
        // PayDispatcher is marked before WeChat can return a result.
        PayDispatcher.markCancelPending();
        trackPay(req.prepayId);

        // A rejected send reuses code 2005, the same as empty params, but with a message about bad
        // payment parameters.
        if (!wxApi.sendReq(req)) {
            PayDispatcher.onPayFailed(new MethodMainTipsData() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "102037")) {
                        return (String) change.ipc$dispatch("102037", new Object[]{this});
                    }

                    return "2005";
                }

                @Override
                public String getMessage() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "102050")) {
                        return (String) change.ipc$dispatch("102050", new Object[]{this});
                    }

                    return "支付参数错误";
                }
            });
        }
    }

    /**
     * The same two conditions that pay and launchMiniProgram check, without the parameter check,
     * so true does not guarantee a payment will be accepted.
     */
    public boolean isAvailable() {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102732")) {
            return (boolean) $ipChange.ipc$dispatch("102732", new Object[]{this});
        }

        return wxApi.isWXAppInstalled()
                && wxApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * Returns whatever wxApi.handleIntent returns for this Intent. Incoming requests are only
     * logged; responses are logged and then passed to handleResponse, which is the only route by
     * which results reach the payer.
     */
    public boolean handleIntent(Intent intent) {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102097")) {
            return (boolean) $ipChange.ipc$dispatch("102097", new Object[]{this, intent});
        }

        Logger2.error("me.ele.hd", "--handleIntent--->" + intent);
        PayLogger.info(LOG_TAG, "---[handleIntent]---------------------------------------------------------");
        PayLogger.info(LOG_TAG, "---[handleIntent]---intent---" + intent);
        return wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onReq(BaseReq req) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102984")) {
                    change.ipc$dispatch("102984", new Object[]{this, req});
                    return;
                }

                PayLogger.info(LOG_TAG, "---[handleIntent.onReq]-----------------------------------------------");
                PayLogger.info(LOG_TAG, "---[handleIntent.onReq]---req.openId--------" + req.openId);
                PayLogger.info(LOG_TAG, "---[handleIntent.onReq]---req.transaction---" + req.transaction);
                PayLogger.info(LOG_TAG, "---[handleIntent.onReq]---req.getType-------" + req.getType());
            }

            @Override
            public void onResp(BaseResp resp) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102991")) {
                    change.ipc$dispatch("102991", new Object[]{this, resp});
                    return;
                }

                PayLogger.info(LOG_TAG, "---[handleIntent.onResp]----------------------------------------------");
                PayLogger.info(LOG_TAG, "---[handleIntent.onResp]---resp.openId--------" + resp.openId);
                PayLogger.info(LOG_TAG, "---[handleIntent.onResp]---resp.transaction---" + resp.transaction);
                PayLogger.info(LOG_TAG, "---[handleIntent.onResp]---resp.getType-------" + resp.getType());
                PayLogger.info(LOG_TAG, "---[handleIntent.onResp]---resp.errCode-------" + resp.errCode);
                PayLogger.info(LOG_TAG, "---[handleIntent.onResp]---resp.errStr--------" + resp.errStr);
                Logger2.error("me.ele.hd", "--BaseResp--->" + resp);
                handleResponse(resp);
            }
        });
    }

    /**
     * Routes by response type: WeChat pay results to onPayResponse, type 19 to
     * onMiniProgramAPIResponse. Any other type is logged and dropped without touching callback or
     * pendingParams.
     */
    private void handleResponse(BaseResp resp) {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102102")) {
            $ipChange.ipc$dispatch("102102", new Object[]{this, resp});
            return;
        }

        Logger2.error("me.ele.hd", "--handleResponse--->" + resp.getType());
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                onPayResponse(resp);
                break;
            case 19: // mini program launch response
                onMiniProgramAPIResponse(resp);
                break;
            default:
        }
    }

    /**
     * Three outcomes: ERR_OK is success, ERR_USER_CANCEL is abort, and every other code is
     * failure. Each goes to the stored callback if there is one, using status "1", "2" or "0" and
     * the errCode as a string, otherwise to PayDispatcher. Every branch leaves callback null
     * afterwards.
     */
    private void  onPayResponse(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayTrackUtils.trackSuccess(PayMethod.WEIXIN_PAY.name(), pendingParams);
            if (callback != null) {
                PayCallbacks.notifySuccess(callback, "1",
                    String.valueOf(resp.errCode), "支付成功");
            } else {
                PayDispatcher.onPaySucceed(PayMethod.WEIXIN_PAY);
            }

            callback = null;
        } else if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
            // The tracked detail is errCode and errStr joined as strings, so -2 with a null errStr
            // gives "-2null".
            PayTrackUtils.trackFail("USER_CANCEL", PayMethod.WEIXIN_PAY.name(), pendingParams, resp.errCode + resp.errStr);
            if (callback != null) {
                PayCallbacks.notifyAbort(callback, "2",
                    String.valueOf(resp.errCode), "用户取消");
                callback = null;
            } else {
                // Reached only when callback is already null, which is why this branch alone does
                // not clear it.
                PayDispatcher.onPayCancelled();
            }
        } else {
            PayTrackUtils.trackFail("PAY_FAIL", PayMethod.WEIXIN_PAY.name(), pendingParams, resp.errCode + resp.errStr);
            if (callback != null) {
                PayCallbacks.notifyFailure(callback, "0",
                    String.valueOf(resp.errCode), "支付失败");
            } else {
                // The anonymous object captures resp, so its code is the raw errCode as text and
                // its message comes from getErrorMessage; both are built when PayDispatcher asks
                // for them.
                PayDispatcher.onPayFailed(new MethodMainTipsData() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getCode() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "102788")) {
                            return (String) change.ipc$dispatch("102788", new Object[]{this});
                        }

                        return Integer.toString(resp.errCode);
                    }

                    @Override
                    public String getMessage() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "102792")) {
                            return (String) change.ipc$dispatch("102792", new Object[]{this});
                        }

                        return getErrorMessage(resp.errCode);
                    }
                });
            }

            callback = null;
        }
    }

    /**
     * Acts only when the launch returned ERR_OK and the response is a WXLaunchMiniProgram.Resp.
     * The payment outcome is read from the payStatus field of the extMsg JSON. Only "SUCCESS" and
     * "FAIL" are handled; any other status, or a non-OK launch, reports nothing and leaves
     * callback and pendingParams as they were.
     */
    private void onMiniProgramAPIResponse(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Logger2.error("me.ele.hd", "--onResponse-->ERR_OK");
            if (resp instanceof WXLaunchMiniProgram.Resp) {
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProgramResp.extMsg;
                String status = "UNKNOWN";
                // Starts as "UNKNOWN" so that an exception during parsing, including one from a
                // missing or invalid extMsg, falls into the unhandled case. A JSON object without
                // payStatus instead gives null, which is also unhandled.
                try {
                    status = JSON.parseObject(extraData).getString("payStatus");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger2.error("me.ele.hd", "--onResponse-->" + status);
                // Passed as the status argument on success, the same "1" used for a successful app
                // payment.
                String paymentId = "1";
                if ("SUCCESS".equals(status)) {
                    PayTrackUtils.trackSuccess(PayMethod.WECHAT_MINI_APP.name(), pendingParams);
                    if (callback != null) {
                        PayCallbacks.notifySuccess(callback, paymentId, status, "支付成功");
                    } else {
                        PayDispatcher.onPaySucceed(PayMethod.WECHAT_MINI_APP);
                    }

                    Logger2.error("me.ele.hd", "--onResponse-->success");
                    callback = null;
                } else if ("FAIL".equals(status)) {
                    PayTrackUtils.trackFail("PAY_FAIL", PayMethod.WECHAT_MINI_APP.name(),pendingParams, status);
                    if (callback != null) {
                        // With a callback, the code passed is the status text "FAIL" rather than a
                        // number.
                        PayCallbacks.notifyFailure(callback, "0", status, "支付失败");
                        Logger2.error("me.ele.hd", "--onResponse-->fail");
                    } else {
                        // Without a callback, the code is -99. getErrorMessage(-99) matches no
                        // case and -99 is not ERR_OK, so the message is the bare failure prefix.
                        PayDispatcher.onPayFailed(new MethodMainTipsData() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public String getCode() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "102812")) {
                                    return (String) change.ipc$dispatch("102812", new Object[]{this});
                                }

                                return Integer.toString(-99);
                            }

                            @Override
                            public String getMessage() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "102820")) {
                                    return (String) change.ipc$dispatch("102820", new Object[]{this});
                                }

                                return getErrorMessage(-99);
                            }
                        });
                    }

                    callback = null;
                }
            }
        }
    }

    /**
     * Builds a user-facing text: the success phrase for ERR_OK, otherwise a failure prefix ending
     * in a colon. A reason is appended for five known SDK error codes. ERR_OK has no case, so it
     * yields only the success phrase, and an unlisted code such as -99 yields only the prefix.
     */
    private String getErrorMessage(int err) {
        IpChange $ipChange = WeixinPayApi.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102072")) {
            return (String) $ipChange.ipc$dispatch("102072", new Object[]{this, err});
        }

        String errorMessage = err == BaseResp.ErrCode.ERR_OK ? "微信支付成功" : "微信支付失败：";
        switch (err) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errorMessage += "微信支付已取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                errorMessage += "认证被否决";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                errorMessage += "发送失败";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                errorMessage += "当前微信版本不支持微信支付";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                errorMessage += "一般错误";
                break;
            default:
        }
        return errorMessage;
    }

}
