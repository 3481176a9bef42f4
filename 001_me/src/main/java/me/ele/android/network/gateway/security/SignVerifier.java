/*
 * Handles the security component's verdict on a gateway response and turns it into the fields of a
 * SyncResult. verify copies the response status and headers into a map and asks IFCComponent
 * whether they need processing. If they do, it hands them to processFCContent together with a
 * SignVerifier built by createCallback. The component then calls onAction, which maps the main and
 * sub action codes onto one of five ActionListener methods. The listener made in createCallback
 * records the outcome in the shared SyncResult (error, success, pairs) and signals it, while the
 * base ActionListener reports every outcome to NetworkLogger.
 */
package me.ele.android.network.gateway.security;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.fc.FCAction;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.AppContext2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.SyncResult;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.InvokeContext;
import me.ele.android.network.http.LoginHandler;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLogger;

/**
 * 签名的远程校验工具
 */
public class SignVerifier implements IFCActionCallback {
    /**
     * When this hook is set and AndroidInstantRuntime.support accepts a method's id string, that
     * method passes its arguments to ipc$dispatch and returns its result instead of running its
     * own body. The same guard opens every method below.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Used as the tag for error logs in the callbacks and as the event name passed to
     * NetworkLogger.report.
     */
    private static final String TAG = "DefaultIFCActionCallback";
    /**
     * Sent back as the e_wua retry pair when the component asks for a WUA retry. A null or empty
     * value turns that case into a failure instead.
     */
    private final String wua;
    private final ActionListener listener;

    public SignVerifier(String wua, ActionListener listener) {
        this.wua = wua;
        this.listener = listener;
    }

    /**
     * Apart from the dispatch check, nothing happens before an action; all handling happens in
     * onAction.
     */
    @Override
    public void onPreAction(long id, boolean signValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97910")) {
            ipChange.ipc$dispatch("97910", new Object[]{this, id, Boolean.valueOf(signValue)});
            return;
        }

    }

    /**
     * @param actionMain  校验结果
     * @param actionSub   校验操作
     * @param actionInfos 补充信息
     */
    @Override
    public void onAction(long id, FCAction.FCMainAction actionMain, long actionSub, HashMap actionInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97898")) {
            ipChange.ipc$dispatch("97898", new Object[]{this, id, actionMain, Long.valueOf(actionSub), actionInfos});
            return;
        }

        NetworkLogger.info("IFCAction", "mainCode=" + actionMain + " subCode=" + actionSub);
        // The mainCode passed to every listener call is the enum ordinal of actionMain, not a code
        // from the component. SUCCESS, CANCEL and TIMEOUT resolve directly, while RETRY and FAIL
        // depend on actionSub. Any other main action calls no listener method, so neither report
        // nor result.signal() runs for it.
        switch (actionMain) {
            case SUCCESS:
                listener.onSuccess(actionMain.ordinal());
                break;
            case CANCEL:
                listener.onFailure(actionMain.ordinal(), actionSub, "user cancel verification");
                break;
            case TIMEOUT:
                listener.onFailure(actionMain.ordinal(), actionSub, "handle sig mid timeout");
                break;
            case RETRY:
                handleRetry(actionMain, actionSub, actionInfos);
                break;
            case FAIL:
                handleFail(actionMain, actionSub, actionInfos);
                break;
            default:
                break;
        }
    }

    /**
     * A LOGIN sub action goes to onForceLogin before any pairs are built. Otherwise a non-empty
     * x-bx-resend value from actionInfos becomes the first retry pair. For the WUA sub action the
     * e_wua pair is appended, giving for example [(x-bx-resend, r), (e_wua, w)], and an empty wua
     * turns the retry into onFailure. Every other sub action retries with whatever pairs were
     * found, possibly none.
     */
    private void handleRetry(FCAction.FCMainAction actionMain, long actionSub, HashMap actionInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97878")) {
            ipChange.ipc$dispatch("97878", new Object[]{this, actionMain, Long.valueOf(actionSub), actionInfos});
            return;
        }

        if (actionSub == FCAction.FCSubAction.LOGIN.getValue()) {
            listener.onForceLogin(actionMain.ordinal(), actionSub);
            return;
        }

        List<Pair<String, String>> pairs = new ArrayList<>();
        String xBxResend = (String) actionInfos.get("x-bx-resend");
        if (!TextUtils.isEmpty(xBxResend)) {
            pairs.add(new Pair<>("x-bx-resend", xBxResend));
        }

        if (actionSub == FCAction.FCSubAction.WUA.getValue()) {
            if (!TextUtils.isEmpty(wua)) {
                pairs.add(new Pair<>("e_wua", wua));
                listener.onRetry(actionMain.ordinal(), actionSub, pairs);
            } else {
                listener.onFailure(actionMain.ordinal(), actionSub, "retrieve wua failed");
            }
        } else {
            listener.onRetry(actionMain.ordinal(), actionSub, pairs);
        }
    }

    /**
     * Under FAIL, a LOGIN sub action forces login and the FL sub action is routed to
     * handleSgmidRetry as a rate limit. Every other sub action ends in onFailure, with the sub
     * code in the message.
     */
    private void handleFail(FCAction.FCMainAction actionMain, long actionSub, HashMap actionInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97859")) {
            ipChange.ipc$dispatch("97859", new Object[]{this, actionMain, Long.valueOf(actionSub), actionInfos});
            return;
        }

        if (actionSub == FCAction.FCSubAction.LOGIN.getValue()) {
            listener.onForceLogin(actionMain.ordinal(), actionSub);
        } else if (actionSub == FCAction.FCSubAction.FL.getValue()) {
            handleSgmidRetry(actionMain, actionSub, actionInfos);
        } else {
            listener.onFailure(actionMain.ordinal(), actionSub, "handle sig fail with action  " + actionSub);
        }
    }

    /**
     * 处理 x-sgmid 服务端调用过于频繁
     */
    private void handleSgmidRetry(FCAction.FCMainAction actionMain, long actionSub, HashMap actionInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97868")) {
            ipChange.ipc$dispatch("97868", new Object[]{this, actionMain, Long.valueOf(actionSub), actionInfos});
            return;
        }

        // Without actionInfos there is no bx-sleep value to read, so the case is reported as a
        // failure rather than a delayed retry.
        if (actionInfos == null) {
            listener.onFailure(actionMain.ordinal(), actionSub, "actionInfo is null when handle sgmid retry");
            return;
        }

        // A missing bx-sleep entry gives a delay of 0, and the listener built by createCallback
        // blocks the request URL only when the delay is above 0. For example, bx-sleep 1500 blocks
        // the URL key for 1500 ms through ThrottleCache.blockKeyFor, which adds the value to the
        // current time without scaling it.
        Object value = actionInfos.get("bx-sleep");
        Long sleepTime = (Long) value;
        long retryTime = sleepTime == null ? 0 : sleepTime;
        listener.onRetryDelay(actionMain.ordinal(), actionSub, retryTime);
    }

    /**
     * Returns true when the response can be used as it is: either IFCComponent needs no processing
     * for this status and these headers, or the security component throws SecException. Returns
     * false once processFCContent has been given the callback. In that case result is filled only
     * when the callback later runs, not by the time this method returns.
     */
    public static boolean verify(Request2 request, Response2 response, final SyncResult result, final String wua) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97920")) {
            return (Boolean) ipChange.ipc$dispatch("97920", new Object[]{request, response, result, wua});
        }

        try {
            IFCComponent ifcComponent = SecurityGuardManager.getInstance(AppContext2.getContext())
                    .getInterface(IFCComponent.class);
            HashMap<String, String> headersMap = new HashMap<>(2);
            int statusCode = response.getCode();

            Headers2 responseHeaders = response.getHeaders();
            // The headers are flattened into a name-to-value map; when a name repeats, the later
            // value overwrites the earlier one.
            for (int i = 0; i < responseHeaders.size(); i++) {
                headersMap.put(responseHeaders.name(i), responseHeaders.value(i));
            }
            boolean needProcess = ifcComponent.needFCProcessOrNot(statusCode, headersMap,
                    IFCComponent.ResponseHeaderType.KVO);
            if (!needProcess) {
                return true;
            }

            ifcComponent.processFCContent(statusCode, headersMap, createCallback(request, response, result, wua),
                    IFCComponent.ResponseHeaderType.KVO);
            return false;
        } catch (SecException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Wraps an ActionListener bound to request, response and result in a SignVerifier that carries
     * wua. Every override calls super first, so the base class reports the outcome, and then
     * updates result and calls result.signal(). When a login handler exists, onForceLogin leaves
     * that signal to the LoginHandler callback.
     */
    public static IFCActionCallback createCallback(final Request2 request, final Response2 response, final SyncResult result, String wua) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97850")) {
            return (IFCActionCallback) ipChange.ipc$dispatch("97850", new Object[]{request, response, result, wua});
        }

        ActionListener listener = new ActionListener(request) {
            @Override
            public void onSuccess(int mainCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "97792")) {
                    ipChange.ipc$dispatch("97792", new Object[]{this, Integer.valueOf(mainCode)});
                    return;
                }

                super.onSuccess(mainCode);
                result.signal();
            }

            @Override
            public void onFailure(int mainCode, long subCode, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "97727")) {
                    ipChange.ipc$dispatch("97727", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), msg});
                    return;
                }

                super.onFailure(mainCode, subCode, msg);
                NetworkLogger.error(TAG, "onFailure: " + msg);
                // On failure the error is rebuilt from the original response, and success is left
                // untouched.
                result.error = NetworkException.rebuildException(response);
                result.signal();
            }

            @Override
            public void onRetryDelay(int mainCode, long subCode, long retryTime) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "97760")) {
                    ipChange.ipc$dispatch("97760", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), Long.valueOf(retryTime)});
                    return;
                }

                super.onRetryDelay(mainCode, subCode, retryTime);
                // A zero retryTime, as produced when bx-sleep is missing, skips the blocking.
                // Either way the result is signalled without setting success or error.
                if (retryTime > 0) {
                    // The URL key stays blocked until now plus retryTime milliseconds, and any
                    // earlier expiry for the same key is overwritten.
                    ThrottleCache.getInstance().blockKeyFor(request.url().key(), retryTime);
                }

                result.signal();
            }

            @Override
            public void onForceLogin(int mainCode, long subCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "97740")) {
                    ipChange.ipc$dispatch("97740", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode)});
                    return;
                }

                super.onForceLogin(mainCode, subCode);
                // The login handler is read from the request's invoke context. If the context or
                // its handler is absent, login cannot be triggered, and the call ends with an
                // error built from the response.
                InvokeContext invokeContext = request.getInvokeContext().getContext();
                if (invokeContext == null || invokeContext.loginHandler == null) {
                    NetworkLogger.error(TAG, "forceLogin: force login but with callback");
                    result.error = NetworkException.rebuildException(response);
                    result.signal();
                    return;
                }

                // 触发 login
                invokeContext.loginHandler.login(new LoginHandler.Callback() {
                    @Override
                    public void onLoginSuccess() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "97525")) {
                            ipChange.ipc$dispatch("97525", new Object[]{this});
                            return;
                        }

                        // A successful login sets success without touching pairs or error.
                        result.success = true;
                        result.signal();
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "97495")) {
                            ipChange.ipc$dispatch("97495", new Object[]{this, msg});
                            return;
                        }

                        NetworkLogger.error(TAG, "forceLogin: " + msg);
                        result.error = NetworkException.rebuildException(response);
                        result.signal();
                    }
                });
            }

            @Override
            public void onRetry(int mainCode, long subCode, @NonNull List<Pair<String, String>> pairs) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "97776")) {
                    ipChange.ipc$dispatch("97776", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), pairs});
                    return;
                }

                super.onRetry(mainCode, subCode, pairs);
                // The pairs list from handleRetry, possibly empty, reaches the caller through
                // result.pairs, together with success set to true.
                result.pairs = pairs;
                result.success = true;
                result.signal();
            }
        };

        return new SignVerifier(wua, listener);
    }

    // 错误切面回调
    public abstract static class ActionListener {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Kept only to name the request's API in the dimensions that report sends.
         */
        private final Request2 request;

        public ActionListener(Request2 request) {
            this.request = request;
        }

        /**
         * 验签通过
         *
         * @param mainCode 认证结果
         */
        @CallSuper
        public void onSuccess(int mainCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97679")) {
                ipChange.ipc$dispatch("97679", new Object[]{this, Integer.valueOf(mainCode)});
                return;
            }

            // A success has no sub code, so -1 and an empty message are reported.
            report(mainCode, -1, "");
        }

        @CallSuper
        public void onFailure(int mainCode, long subCode, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97564")) {
                ipChange.ipc$dispatch("97564", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), msg});
                return;
            }

            report(mainCode, subCode, msg);
        }

        /**
         * 服务端调用 API 过于频繁
         *
         * @param mainCode  认证结果
         * @param retryTime 重发的毫秒数
         */
        @CallSuper
        public void onRetryDelay(int mainCode, long subCode, long retryTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97648")) {
                ipChange.ipc$dispatch("97648", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), Long.valueOf(retryTime)});
                return;
            }

            // The delay is only logged here, not reported; report receives an empty message.
            report(mainCode, subCode, "");
            NetworkLogger.info("IFCAction", "retryTime=" + retryTime);
        }

        /**
         * 需要登录处理
         *
         * @param mainCode 认证结果
         */
        @CallSuper
        public void onForceLogin(int mainCode, long subCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97600")) {
                ipChange.ipc$dispatch("97600", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode)});
                return;
            }

            report(mainCode, subCode, "");
        }

        /**
         * @param mainCode 认证结果
         */
        @CallSuper
        public void onRetry(int mainCode, long subCode, @NonNull List<Pair<String, String>> xFrom) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97666")) {
                ipChange.ipc$dispatch("97666", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), xFrom});
                return;
            }

            // The retry pairs in xFrom are not included in the report; only the codes are.
            report(mainCode, subCode, "");
        }

        // 异常统计
        private void report(int mainCode, long subCode, String e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97700")) {
                ipChange.ipc$dispatch("97700", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), e});
                return;
            }

            // Each outcome becomes one NetworkLogger.report event under TAG. mainCode, subCode and
            // error_msg are sent as values, and a fixed tag of sgmid plus the request's API from
            // Request2.getApiOrDefault are sent as dimensions.
            Map<String, Object> value = new HashMap<>();
            value.put("mainCode", mainCode);
            value.put("subCode", subCode);
            value.put("error_msg", e);
            Map<String, String> dimension = new HashMap<>();
            dimension.put("tag", "sgmid");
            dimension.put("api", Request2.getApiOrDefault(request));
            NetworkLogger.report(TAG, value, dimension);
        }
    }
}
