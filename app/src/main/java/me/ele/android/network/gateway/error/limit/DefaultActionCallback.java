/*
 * Connects the security guard flow-control component to the synchronous request path.
 * processFCResponse gives the component a response's status code and headers; when the component
 * says processing is needed, it starts processFCContent with a callback from createCallback and
 * returns false. The component later calls onAction, which maps the main action and sub code to
 * one ActionListener event: success, failure, retry with a sleep time, forced login, or extra
 * headers. The listener built in createCallback logs each event through reportResult, writes the
 * outcome (error, done flag or headers) into the shared SyncResult, and calls signal so whoever
 * waits on it can continue.
 */
package me.ele.android.network.gateway.error.limit;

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

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.SyncResult;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Holder;
import me.ele.android.network.http.Listener;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;

public class DefaultActionCallback implements IFCActionCallback {
    private static transient IpChange $ipChange = null;
    private static final String TAG = "DefaultIFCActionCallback";
    private final ActionListener listener;
    /**
     * Sent as the e_wua header only for a WUA retry; when it is empty that retry becomes a
     * failure.
     */
    private final String wuaToken;

    /**
     * Base listener whose callbacks each log the codes they receive; overrides are marked
     * CallSuper so that logging is kept.
     */
    public static abstract class ActionListener {
        private static transient IpChange $ipChange;
        /**
         * Used only to fill the api tag of each report.
         */
        private final Request2 request;

        public ActionListener(Request2 request2) {
            this.request = request2;
        }

        @CallSuper
        public void onSuccess(int mainCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122308")) {
                ipChange.ipc$dispatch("122308", new Object[]{this, Integer.valueOf(mainCode)});
                return;
            }
            // A success has no sub code or message, so -1 and an empty string are logged in their
            // place.
            reportResult(mainCode, -1, "");
        }

        @CallSuper
        public void onFailure(int mainCode, long subCode, String message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122258")) {
                ipChange.ipc$dispatch("122258", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), message});
                return;
            }
            reportResult(mainCode, subCode, message);
        }

        @CallSuper
        public void onRetry(int mainCode, long subCode, long retryTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122283")) {
                ipChange.ipc$dispatch("122283", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), Long.valueOf(retryTime)});
                return;
            }
            // Retry reports carry no message; the sleep time goes only to the info log.
            reportResult(mainCode, subCode, "");
            NetworkLog.info("IFCAction", "retryTime=" + retryTime);
        }

        @CallSuper
        public void onForceLogin(int mainCode, long subCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122273")) {
                ipChange.ipc$dispatch("122273", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode)});
                return;
            }
            reportResult(mainCode, subCode, "");
        }

        @CallSuper
        public void onHeaders(int mainCode, long subCode, @NonNull List<Pair<String, String>> list) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122297")) {
                ipChange.ipc$dispatch("122297", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), list});
                return;
            }
            reportResult(mainCode, subCode, "");
        }

        /**
         * Logs mainCode, subCode and error_msg as params, tagged with tag=sgmid and the request's
         * api as returned by Request2.getApiOrDefault.
         */
        private void reportResult(int mainCode, long subCode, String message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122314")) {
                ipChange.ipc$dispatch("122314", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), message});
                return;
            }
            HashMap params = new HashMap();
            params.put("mainCode", Integer.valueOf(mainCode));
            params.put("subCode", Long.valueOf(subCode));
            params.put("error_msg", message);
            HashMap tags = new HashMap();
            tags.put("tag", "sgmid");
            tags.put("api", Request2.getApiOrDefault(this.request));
            NetworkLog.logWithParams(DefaultActionCallback.TAG, params, tags);
        }
    }

    @Override
    public void onPreAction(long id, boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122472")) {
            ipChange.ipc$dispatch("122472", new Object[]{this, Long.valueOf(id), Boolean.valueOf(flag)});
        }
    }

    public DefaultActionCallback(String wuaToken, ActionListener actionListener) {
        this.wuaToken = wuaToken;
        this.listener = actionListener;
    }

    @Override
    public void onAction(long id, FCAction.FCMainAction fCMainAction, long subCode, HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122470")) {
            ipChange.ipc$dispatch("122470", new Object[]{this, Long.valueOf(id), fCMainAction, Long.valueOf(subCode), hashMap});
            return;
        }
        NetworkLog.info("IFCAction", "mainCode=" + fCMainAction + " subCode=" + subCode);
        // The code handed to the listener is the enum constant's ordinal, not its name. Actions
        // matching no case fall to default and call no listener, so SyncResult is not signaled
        // from here.
        switch (fCMainAction) {
            case SUCCESS:
                this.listener.onSuccess(fCMainAction.ordinal());
                return;
            // TIMEOUT and CANCEL both become failures that differ only in their fixed message.
            case TIMEOUT:
                this.listener.onFailure(fCMainAction.ordinal(), subCode, "handle sig mid timeout");
                return;
            case CANCEL:
                this.listener.onFailure(fCMainAction.ordinal(), subCode, "user cancel verification");
                return;
            case RETRY:
                handleRetry(fCMainAction, subCode, hashMap);
                return;
            case FAIL:
                handleFail(fCMainAction, subCode, hashMap);
                return;
            default:
                return;
        }
    }

    private void handleRetry(FCAction.FCMainAction fCMainAction, long subCode, HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122467")) {
            ipChange.ipc$dispatch("122467", new Object[]{this, fCMainAction, Long.valueOf(subCode), hashMap});
        } else if (subCode == FCAction.FCSubAction.LOGIN.getValue()) {
            this.listener.onForceLogin(fCMainAction.ordinal(), subCode);
        } else {
            List headers = new ArrayList();
            // A non-empty x-bx-resend value from the action info is passed on as a header of the
            // same name.
            String resend = (String) hashMap.get("x-bx-resend");
            if (!TextUtils.isEmpty(resend)) {
                headers.add(new Pair("x-bx-resend", resend));
            }
            // For a WUA sub code the token is required: with it the headers go out together with
            // e_wua, and without it the collected headers are dropped and a failure is reported
            // instead.
            if (subCode == FCAction.FCSubAction.WUA.getValue()) {
                if (!TextUtils.isEmpty(this.wuaToken)) {
                    headers.add(new Pair("e_wua", this.wuaToken));
                    this.listener.onHeaders(fCMainAction.ordinal(), subCode, headers);
                    return;
                }
                this.listener.onFailure(fCMainAction.ordinal(), subCode, "retrieve wua failed");
                return;
            }
            // Any other sub code still reports headers, even when the list is empty, which the
            // createCallback listener treats as done.
            this.listener.onHeaders(fCMainAction.ordinal(), subCode, headers);
        }
    }

    private void handleFail(FCAction.FCMainAction fCMainAction, long subCode, HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122452")) {
            ipChange.ipc$dispatch("122452", new Object[]{this, fCMainAction, Long.valueOf(subCode), hashMap});
        } else if (subCode == FCAction.FCSubAction.LOGIN.getValue()) {
            this.listener.onForceLogin(fCMainAction.ordinal(), subCode);
        } else if (subCode == FCAction.FCSubAction.FL.getValue()) {
            handleSgmidRetry(fCMainAction, subCode, hashMap);
        } else {
            this.listener.onFailure(fCMainAction.ordinal(), subCode, "handle sig fail with action  " + subCode);
        }
    }

    private void handleSgmidRetry(FCAction.FCMainAction fCMainAction, long subCode, HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122460")) {
            ipChange.ipc$dispatch("122460", new Object[]{this, fCMainAction, Long.valueOf(subCode), hashMap});
        } else if (hashMap == null) {
            this.listener.onFailure(fCMainAction.ordinal(), subCode, "actionInfo is null when handle sgmid retry");
        } else {
            // bx-sleep is read as a Long; when it is absent the retry time is 0, and the
            // createCallback listener then sets no cooldown.
            Object sleep = hashMap.get("bx-sleep");
            long sleepTime = 0;
            if (sleep != null) {
                sleepTime = ((Long) sleep).longValue();
            }
            this.listener.onRetry(fCMainAction.ordinal(), subCode, sleepTime);
        }
    }

    /**
     * Returns true when the component needs no flow-control handling or throws SecException;
     * returns false once processing has started, and the outcome then arrives later through
     * syncResult.
     */
    public static boolean processFCResponse(Request2 request2, Response2 response2, SyncResult syncResult, String wuaToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122473")) {
            return ((Boolean) ipChange.ipc$dispatch("122473", new Object[]{request2, response2, syncResult, wuaToken})).booleanValue();
        }
        try {
            IFCComponent iFCComponent = SecurityGuardManager.getInstance(AppContextHolder.getContext()).getInterface(IFCComponent.class);
            // Headers are copied into a map, so with repeated names only the last value of each
            // name reaches the component.
            HashMap hashMap = new HashMap(2);
            int code = response2.getCode();
            Headers2 headers = response2.getHeaders();
            for (int i = 0; i < headers.size(); i++) {
                hashMap.put(headers.name(i), headers.value(i));
            }
            if (!iFCComponent.needFCProcessOrNot(code, hashMap, IFCComponent.ResponseHeaderType.KVO)) {
                return true;
            }
            iFCComponent.processFCContent(code, hashMap, createCallback(request2, response2, syncResult, wuaToken), IFCComponent.ResponseHeaderType.KVO);
            return false;
        } catch (SecException e) {
            e.printStackTrace();
            return true;
        }
    }

    public static IFCActionCallback createCallback(final Request2 request2, final Response2 response2, final SyncResult syncResult, String wuaToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122449")) {
            return (IFCActionCallback) ipChange.ipc$dispatch("122449", new Object[]{request2, response2, syncResult, wuaToken});
        }
        ActionListener actionListener = new ActionListener(request2) {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int mainCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122412")) {
                    ipChange.ipc$dispatch("122412", new Object[]{this, Integer.valueOf(mainCode)});
                    return;
                }
                super.onSuccess(mainCode);
                // Success signals without setting done or error.
                syncResult.signal();
            }

            @Override
            public void onFailure(int mainCode, long subCode, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122360")) {
                    ipChange.ipc$dispatch("122360", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), message});
                    return;
                }
                super.onFailure(mainCode, subCode, message);
                NetworkLog.warn(DefaultActionCallback.TAG, "onFailure: " + message);
                // The error is rebuilt from the original response, so the caller sees that
                // response's failure.
                syncResult.error = NetworkException.rebuildException(response2);
                syncResult.signal();
            }

            @Override
            public void onRetry(int mainCode, long subCode, long retryTime) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122388")) {
                    ipChange.ipc$dispatch("122388", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), Long.valueOf(retryTime)});
                    return;
                }
                super.onRetry(mainCode, subCode, retryTime);
                // A positive retry time puts the request's encoded path into cooldown for that
                // long; with 0 (bx-sleep absent) no cooldown is set, and in both cases neither
                // done nor error is set.
                if (retryTime > 0) {
                    Cooldown.getInstance().setCooldown(request2.url().encodedPath(), retryTime);
                }
                syncResult.signal();
            }

            @Override
            public void onForceLogin(int mainCode, long subCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122373")) {
                    ipChange.ipc$dispatch("122373", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode)});
                    return;
                }
                super.onForceLogin(mainCode, subCode);
                // Login needs the connection held in the request's invoke context; without it the
                // event becomes an error straight away.
                Holder holder = request2.getInvokeContext().getHolder();
                if (holder == null || holder.connection == null) {
                    NetworkLog.warn(DefaultActionCallback.TAG, "forceLogin: force login but with callback");
                    syncResult.error = NetworkException.rebuildException(response2);
                    syncResult.signal();
                    return;
                }
                // The signal is deferred until login finishes: on success done is set, and on
                // failure the rebuilt response error is stored.
                holder.connection.startLogin(new Listener.Callback2() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "122439")) {
                            ipChange.ipc$dispatch("122439", new Object[]{this});
                            return;
                        }
                        syncResult.done = true;
                        syncResult.signal();
                    }

                    @Override
                    public void onFailure(String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "122434")) {
                            ipChange.ipc$dispatch("122434", new Object[]{this, message});
                            return;
                        }
                        NetworkLog.warn(DefaultActionCallback.TAG, "forceLogin: " + message);
                        syncResult.error = NetworkException.rebuildException(response2);
                        syncResult.signal();
                    }
                });
            }

            @Override
            public void onHeaders(int mainCode, long subCode, @NonNull List<Pair<String, String>> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "122401")) {
                    ipChange.ipc$dispatch("122401", new Object[]{this, Integer.valueOf(mainCode), Long.valueOf(subCode), list});
                    return;
                }
                super.onHeaders(mainCode, subCode, list);
                // These headers become syncResult.headers for the request that is sent again.
                syncResult.headers = list;
                // done together with the headers marks this event as completed with data, unlike
                // success and retry, which signal without it.
                syncResult.done = true;
                syncResult.signal();
            }
        };
        return new DefaultActionCallback(wuaToken, actionListener);
    }
}
