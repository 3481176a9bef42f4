/*
 * Turns the security component's verdict on a gateway response into one listener outcome and,
 * through createCallback, into state on a SyncResult that a waiting caller reads after signal().
 * processResponse copies the response status and headers into a map and asks the IFCComponent
 * whether the response needs processing. If it does, the component gets a handler built here and
 * processResponse returns false, so the caller waits on the holder instead of using the response.
 * onAction routes by main code, and FAIL and RETRY are split further by sub code into login,
 * delayed retry, extra headers or error. The base ResultListener reports each outcome to
 * NetworkLogger before the subclass updates the holder.
 */
package me.ele.android.network.gateway.sgmid;

import android.text.TextUtils;
import android.util.Log;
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.SyncResult;
import me.ele.android.network.gateway.error.NetworkLogger;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.request.Info;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

/**
 * 签名组件Action回调结果
 *
 */
public class FCActionHandler implements IFCActionCallback {
    /**
     * Patch hook: in each method, when the runtime supports that method's key, the call is
     * delegated to the patch and the body below it is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Sent back as the e_wua header when a RETRY asks for it; if it is null or empty, that retry
     * becomes an error instead.
     */
    private final String wua;
    /**
     * Receives each routed outcome; main codes reach it as the enum ordinal, not the enum value.
     */
    private final ResultListener listener;

    static {
        ReportUtil.addClassCallTime(-399044171);
        ReportUtil.addClassCallTime(1924805025);
    }

    public FCActionHandler(String wua, ResultListener listener) {
        this.wua = wua;
        this.listener = listener;
    }

    @Override
    public void onAction(long actionId, FCAction.FCMainAction mainCode, long subCode, HashMap actionInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"112537")){
            ipChange.ipc$dispatch("112537",new Object[]{this, actionId, mainCode, subCode,actionInfo});
            return;
        }
        Log.i("IFCAction", "mainCode=" + mainCode + " subCode=" + subCode);
        // Each of the five handled main codes leads to exactly one listener call. SUCCESS passes
        // only the ordinal, and TIMEOUT and CANCEL become errors with fixed messages.
        switch (mainCode) {
            case SUCCESS:
                listener.onSuccess(mainCode.ordinal());
                break;
            case FAIL:
                handleFail(mainCode, subCode, actionInfo);
                break;
            case TIMEOUT:
                listener.onError(mainCode.ordinal(), subCode, "handle sig mid timeout");
                break;
            case CANCEL:
                listener.onError(mainCode.ordinal(), subCode, "user cancel verification");
                break;
            case RETRY:
                handleRetry(mainCode, subCode, actionInfo);
                break;
        }
    }

    /**
     * A LOGIN sub code asks for login. Any other sub code collects retry headers, copying
     * x-bx-resend from actionInfo only when it is non-empty. For example, sub code WUA with wua
     * "w1" and x-bx-resend "r" yields [(x-bx-resend, r), (e_wua, w1)]; with an empty wua it
     * reports an error and passes no headers.
     */
    private void handleRetry(FCAction.FCMainAction mainCode, long subCode, HashMap actionInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"112525")){
            ipChange.ipc$dispatch("112525",new Object[]{this,mainCode, subCode, actionInfo});
            return;
        }
        if (subCode == FCAction.FCSubAction.LOGIN.getValue()) {
            listener.onLogin(mainCode.ordinal(), subCode);
        } else {
            List<Pair<String,String>> headers = new ArrayList<>();
            String xBxRetry = (String) actionInfo.get("x-bx-resend");
            if (!TextUtils.isEmpty(xBxRetry)) {
                headers.add(new Pair<>("x-bx-resend", xBxRetry));
            }
            // Only the WUA sub code depends on the wua field; other sub codes pass whatever was
            // collected, which may be an empty list.
            if (subCode == FCAction.FCSubAction.WUA.getValue()) {
                if (!TextUtils.isEmpty(wua)) {
                    headers.add(new Pair<>("e_wua", wua));
                    listener.onHeaders(mainCode.ordinal(), subCode, headers);
                } else {
                    listener.onError(mainCode.ordinal(), subCode, "retrieve wua failed");
                }
            } else {
                listener.onHeaders(mainCode.ordinal(), subCode, headers);
            }
        }
    }

    /**
     * FAIL is recoverable only for LOGIN, which asks for login, and FL, which becomes a delayed
     * retry; every other sub code is reported as an error whose message names the sub code.
     */
    private void handleFail(FCAction.FCMainAction mainCode, long subCode, HashMap actionInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"112508")){
            ipChange.ipc$dispatch("112508",new Object[]{this,mainCode, subCode, actionInfo});
            return;
        }

        if (subCode == FCAction.FCSubAction.LOGIN.getValue()) {
            listener.onLogin(mainCode.ordinal(), subCode);
        } else if (subCode == FCAction.FCSubAction.FL.getValue()) {
            handleRetryWithDelay(mainCode, subCode, actionInfo);
        } else {
            listener.onError(mainCode.ordinal(), subCode, "handle sig fail with action  " + subCode);
        }
    }

    private void handleRetryWithDelay(FCAction.FCMainAction mainCode, long subCode, HashMap actionInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"112513")){
            ipChange.ipc$dispatch("112513",new Object[]{this, mainCode, subCode, actionInfo});
            return;
        }

        // This path checks for a missing actionInfo and turns it into an error rather than reading
        // from it.
        if (actionInfo == null) {
            listener.onError(mainCode.ordinal(), subCode, "actionInfo is null when handle sgmid retry");
            return;
        }
        // bx-sleep is read as a Long, and an absent entry becomes 0, which the createCallback
        // listener treats as no throttling; bx-sleep 1500 gives onRetry(..., 1500).
        Long retryTime = (Long) actionInfo.get("bx-sleep");
        listener.onRetry(mainCode.ordinal(), subCode, retryTime == null ? 0L : retryTime);
    }

    public abstract static class ResultListener {
        private static transient /* synthetic */ IpChange $ipChange;

        private final Request2 request;

        static {
            ReportUtil.addClassCallTime(-1119532431);
        }

        public ResultListener(Request2 request) {
            this.request = request;
        }

        @CallSuper
        public void onSuccess(int mainCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"112749")){
                ipChange.ipc$dispatch("112749",new Object[]{this, mainCode});
                return;
            }

            // Success has no sub code, so -1 and an empty message are reported.
            report(mainCode, -1L, "");
        }

        @CallSuper
        public void onError(int mainCode, long subCode, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"112675")){
                ipChange.ipc$dispatch("112675",new Object[]{this, mainCode, subCode, msg});
                return;
            }
            report(mainCode, subCode, msg);
        }

        @CallSuper
        public void onRetry(int mainCode, long subCode, long retryTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"112720")){
                ipChange.ipc$dispatch("112720",new Object[]{this, mainCode, subCode, retryTime});
                return;
            }

            report(mainCode, subCode, "");
            // The delay is only logged here; acting on it is left to the subclass.
            Log.i("IFCAction", "retryTime=" + retryTime);
        }

        @CallSuper
        public void onLogin(int mainCode, long subCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"112698")){
                ipChange.ipc$dispatch("112698",new Object[]{this, mainCode, subCode});
                return;
            }

            report(mainCode, subCode, "");
        }

        @CallSuper
        public void onHeaders(int mainCode, long subCode, @NonNull List<Pair<String, String>> headers) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"112735")){
                ipChange.ipc$dispatch("112735",new Object[]{this,mainCode, subCode, headers});
                return;
            }

            report(mainCode, subCode, "");
        }

        /**
         * Sends one "sgmid" error event. Its data map holds mainCode, subCode and error_msg,
         * tagged value=sgmid_event, along with the request URL and a Throwable wrapping msg.
         * request must be non-null here because url() is called on it.
         */
        private void report(int mainCode, long subCode, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"112754")){
                ipChange.ipc$dispatch("112754",new Object[]{this, mainCode, subCode, msg});
                return;
            }

            HashMap<String,Object> map = new HashMap<>();
            map.put("mainCode", mainCode);
            map.put("subCode", subCode);
            map.put("error_msg", msg);
            HashMap<String,String> t= new HashMap<>();
            t.put("value", "sgmid_event");
            NetworkLogger.reportError("sgmid",map,t,request.url().toString(),new Throwable(msg));
        }
    }

    /**
     * response自动处理
     * @return 为true则可以正常返回，为false则需要重试
     */
    public static boolean processResponse(Request2 request, Response2 response, SyncResult holder, String wua) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"112570")){
            return ((Boolean) ipChange.ipc$dispatch("112570",new Object[]{request, response, holder, wua})).booleanValue();
        }

        // A SecException from getting or using the component is printed and treated as no
        // processing needed, so the response is returned to the caller as it is.
        try {
            IFCComponent ifcComponent = SecurityGuardManager.getInstance(AppContextHolder.getContext()).getInterface(IFCComponent.class);
            // Header names become map keys, so when a name repeats only its last value is kept;
            // the map grows past its initial capacity of 2 as needed.
            HashMap<String, String> map = new HashMap<>(2);
            int httpStatus = response.getCode();
            //headers转化成map
            Headers2 headers = response.getHeaders();
            for (int i = 0; i < headers.size(); i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                map.put(key, value);
            }
            // When processing is needed, the handler from createCallback later fills and signals
            // holder, and returning false tells the caller to wait for that and retry.
            if (ifcComponent.needFCProcessOrNot(httpStatus, map, IFCComponent.ResponseHeaderType.KVO)) {
                ifcComponent.processFCContent(
                        httpStatus, map,
                        createCallback(request, holder, wua),
                        IFCComponent.ResponseHeaderType.KVO);
                return false;
            }
            return true;
        } catch (SecException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Every path of this listener ends with holder.signal(), including both outcomes of login.
     * error is set on failures. done is set only after a successful login or when retry headers
     * are supplied. A retry sets neither.
     */
    public static IFCActionCallback createCallback(Request2 request, SyncResult holder, String wua) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"112495")){
            return (IFCActionCallback) ipChange.ipc$dispatch("112495",new Object[]{request, holder, wua});
        }

        // Binds the generic outcomes to this call's holder and request; each override calls super
        // first, so the report is sent before the waiting caller is woken.
        ResultListener listener = new ResultListener(request) {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1229357822);
            }

            @Override
            public void onSuccess(int mainCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"112847")){
                    ipChange.ipc$dispatch("112847",new Object[]{this,mainCode});
                    return;
                }

                super.onSuccess(mainCode);
                holder.signal();
            }

            @Override
            public void onError(int mainCode, long subCode, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"112788")){
                    ipChange.ipc$dispatch("112788",new Object[]{this,mainCode, subCode, msg});
                    return;
                }

                super.onError(mainCode, subCode, msg);
                // error is set before signal() so the woken caller sees it.
                holder.error = NetworkException.bizError(msg);
                holder.signal();
            }

            @Override
            public void onRetry(int mainCode, long subCode, long retryTime) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"112817")){
                    ipChange.ipc$dispatch("112817",new Object[]{this,mainCode, subCode, retryTime});
                    return;
                }

                super.onRetry(mainCode, subCode, retryTime);
                // retryTime is in milliseconds and blocks this request's URL path for exactly that
                // span, replacing any earlier block. A 0 from a missing bx-sleep blocks nothing.
                // For example, 1500 makes RetryThrottle refuse that path until 1500 ms from now.
                if (retryTime > 0) {
                    RetryThrottle.getInstance().blockExactly(request.url().path(),retryTime);
                }
                holder.signal();
            }

            @Override
            public void onLogin(int mainCode, long subCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"112800")){
                    ipChange.ipc$dispatch("112800",new Object[]{this,mainCode, subCode});
                    return;
                }

                super.onLogin(mainCode, subCode);
                // Login goes through the Info in the request's invoke-context extras. signal()
                // waits for its callback, so the caller stays blocked until login ends.
                Info info = request.getInvokeContext().getExtras().info;
                if (info != null) {
                    info.requestLogin(new Info.Callback() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-296859377);
                            ReportUtil.addClassCallTime(124401382);
                        }

                        @Override
                        public void onSuccess() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"112632")){
                                ipChange.ipc$dispatch("112632",new Object[]{this});
                                return;
                            }

                            holder.done = true;
                            holder.signal();
                        }

                        @Override
                        public void onFailure(String msg) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"112628")){
                                ipChange.ipc$dispatch("112628",new Object[]{this,msg});
                                return;
                            }

                            holder.error = NetworkException.bizError(msg);
                            holder.signal();
                        }
                    });
                } else {
                    // With no Info there is nothing to log in through, so the call fails at once.
                    holder.error = NetworkException.bizError("force login but with callback");
                    holder.signal();
                }
            }

            @Override
            public void onHeaders(int mainCode, long subCode, @NonNull List<Pair<String, String>> headers) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"112831")){
                    ipChange.ipc$dispatch("112831",new Object[]{this,mainCode, subCode, headers});
                    return;
                }

                super.onHeaders(mainCode, subCode, headers);
                // headers is stored before done and signal() so the caller can attach them to the
                // retried request.
                holder.headers = headers;
                holder.done = true;
                holder.signal();
            }
        };

        // The handler keeps wua for WUA retries and forwards every outcome to this listener.
        return new FCActionHandler(wua, listener);
    }

    @Override
    public void onPreAction(long actionId, boolean pre) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"112554")){
            ipChange.ipc$dispatch("112554",new Object[]{this,actionId, pre});
            return;
        }
    }

}
