/*
 * Adapts the network layer's Callback2 into a business callback that reports every failure as a
 * GatewayException and can be tied to an Activity or Fragment. The CallbackContext held in
 * callbackContext is checked each time a result arrives. When that context is inactive, onResponse
 * and onFailure drop the result; otherwise they forward it to the subclass's onSuccess or
 * onFailure(GatewayException). bind replaces the context and returns this, so it can be chained
 * after construction. Until bind is called, the context is always active and has no Context.
 */
package me.ele.android.network.gateway;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.log.NetworkLog;

public abstract class BizCallback<T> implements Callback2<T> {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method id, the method hands its
     * arguments to ipc$dispatch and skips its own body; every method below follows the same
     * pattern.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "BizCallback";
    /**
     * Fallback context used until bind is called and whenever bind receives null: always active,
     * so results are always delivered, and with no Context to offer.
     */
    private static final CallbackContext NO_CALLBACK_CONTEXT = new CallbackContext() {
        private static transient IpChange $ipChange;

        @Override // me.ele.android.network.gateway.BizCallback.CallbackContext
        public boolean isActive() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122294")) {
                return ((Boolean) ipChange.ipc$dispatch("122294", new Object[]{this})).booleanValue();
            }
            return true;
        }

        @Override // me.ele.android.network.gateway.BizCallback.CallbackContext
        public Context getContext() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122284")) {
                return (Context) ipChange.ipc$dispatch("122284", new Object[]{this});
            }
            return null;
        }
    };
    /**
     * Replaced wholesale by each bind call, so the most recent bind decides whether later results
     * are delivered.
     */
    private CallbackContext callbackContext = NO_CALLBACK_CONTEXT;

    public abstract void onFailure(GatewayException gatewayException);

    public abstract void onSuccess(Call2 call, int i, T t);

    @Override // me.ele.android.network.Callback2
    public void onResponse(Call2 call, int i, T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122244")) {
            ipChange.ipc$dispatch("122244", new Object[]{this, call, Integer.valueOf(i), t});
        } else if (this.callbackContext.isActive()) {
            onSuccess(call, i, t);
        }
    }

    @Override // me.ele.android.network.Callback2
    public void onFailure(Call2 call, NetworkException networkException) {
        GatewayException gatewayException;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122240")) {
            ipChange.ipc$dispatch("122240", new Object[]{this, call, networkException});
        } else if (this.callbackContext.isActive()) {
            Request2 request = call.request();
            // A GatewayException built further up the chain, for example by BizErrorInterceptor,
            // is passed through unchanged and then logged with the request URL.
            if (networkException instanceof GatewayException) {
                gatewayException = (GatewayException) networkException;
                onFailure(gatewayException);
                NetworkLog.warn(TAG, "url: " + request.url().toString() + ", " + networkException);
                return;
            }
            // Any other NetworkException is wrapped. For example, code 404 with error type T
            // becomes name "T" and bizCode "404", and the original message is used as both message
            // and graceful message. Headers and body are copied so subclasses still see the raw
            // response.
            gatewayException = GatewayException.bizException(networkException.getCode(), networkException.getErrorType().name(), networkException.getMessage(), String.valueOf(networkException.getCode()), networkException.getErrorType(), networkException.getMessage());
            gatewayException.headers(networkException.getRespHeaders());
            gatewayException.responseBody(networkException.getResponseBody());
            onFailure(gatewayException);
            NetworkLog.warn(TAG, "url: " + request.url().toString() + ", " + gatewayException);
        }
    }

    /**
     * Ties delivery to the activity: results are dropped once isFinishing returns true. Passing
     * null restores the always-active default.
     */
    public BizCallback<T> bind(@Nullable final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122226")) {
            return (BizCallback) ipChange.ipc$dispatch("122226", new Object[]{this, activity});
        }
        if (activity == null) {
            this.callbackContext = NO_CALLBACK_CONTEXT;
        } else {
            this.callbackContext = new CallbackContext() {
                private static transient IpChange $ipChange;

                @Override // me.ele.android.network.gateway.BizCallback.CallbackContext
                public boolean isActive() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "122335")) {
                        return ((Boolean) ipChange.ipc$dispatch("122335", new Object[]{this})).booleanValue();
                    }
                    return !activity.isFinishing();
                }

                @Override // me.ele.android.network.gateway.BizCallback.CallbackContext
                public Context getContext() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "122330")) {
                        return (Context) ipChange.ipc$dispatch("122330", new Object[]{this});
                    }
                    return activity;
                }
            };
        }
        return this;
    }

    /**
     * Ties delivery to the fragment: results arrive only while it is added and its host activity
     * is not finishing. Passing null restores the default.
     */
    public BizCallback<T> bind(@Nullable final Fragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122233")) {
            return (BizCallback) ipChange.ipc$dispatch("122233", new Object[]{this, fragment});
        }
        if (fragment == null) {
            this.callbackContext = NO_CALLBACK_CONTEXT;
        } else {
            this.callbackContext = new CallbackContext() {
                private static transient IpChange $ipChange;

                @Override // me.ele.android.network.gateway.BizCallback.CallbackContext
                public boolean isActive() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "122267")) {
                        return ((Boolean) ipChange.ipc$dispatch("122267", new Object[]{this})).booleanValue();
                    }
                    // isAdded is tested first, so getActivity is dereferenced only for an attached
                    // fragment.
                    return fragment.isAdded() && !fragment.getActivity().isFinishing();
                }

                @Override // me.ele.android.network.gateway.BizCallback.CallbackContext
                public Context getContext() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "122257")) {
                        return (Context) ipChange.ipc$dispatch("122257", new Object[]{this});
                    }
                    return fragment.getActivity();
                }
            };
        }
        return this;
    }

    /**
     * Decides, at each delivery, whether results reach the subclass, and exposes the Context of
     * whatever the callback is bound to.
     */
    interface CallbackContext {
        Context getContext();

        boolean isActive();
    }
}
