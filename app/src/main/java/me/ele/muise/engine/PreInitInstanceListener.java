/*
 * Adapts lifecycle callbacks from a WeexInstance into the MUS-style callbacks of an
 * EleWeexRenderMonitor, turning each WeexInstance into its MUSDKAdapterInstance through
 * toAdapterInstance before forwarding. A successful init becomes a prepare success and a failed
 * init becomes a render failure. The animated flag splits render outcomes into refresh versus
 * first-render callbacks, and script exceptions and destruction are passed straight through. Every
 * method first checks $ipChange: when AndroidInstantRuntime reports support for that method's key,
 * the whole call is handed to it and the local body is skipped.
 */
package me.ele.muise.engine;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexInstanceListener;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;

import me.ele.muise.render.EleWeexRenderMonitor;

public class PreInitInstanceListener implements WeexInstanceListener {
    /**
     * Static dispatch hook read at the top of every method; the local body runs only while
     * AndroidInstantRuntime.support returns false for that method's key.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "PreInitWeexInstanceListener";
    /**
     * Target of every forwarded callback, fixed at construction; each forwarding path checks it
     * for null, so a null monitor makes all callbacks do nothing.
     */
    private final EleWeexRenderMonitor listener;

    public PreInitInstanceListener(EleWeexRenderMonitor listener) {
        this.listener = listener;
    }

    public EleWeexRenderMonitor getListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26484")) {
            return (EleWeexRenderMonitor) ipChange.ipc$dispatch("26484", new Object[]{this});
        }
        return this.listener;
    }

    @Override
    public void onInitSuccess(WeexInstance instance, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26541")) {
            ipChange.ipc$dispatch("26541", new Object[]{this, instance, animated});
        } else if (this.listener != null) {
            this.listener.onPrepareSuccess(toAdapterInstance(instance));
        }
    }

    @Override
    public void onInitFailed(WeexInstance instance, boolean animated, WeexErrorType error, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26523")) {
            ipChange.ipc$dispatch("26523", new Object[]{this, instance, animated, error, msg});
        } else if (this.listener != null) {
            // An init failure passes true as the last argument, while ordinary render failures
            // pass false; the WeexErrorType is reduced to its ordinal, so the code the monitor
            // receives depends on the enum's declaration order.
            this.listener.onRenderFailed(toAdapterInstance(instance), error.ordinal(), msg, true);
        }
    }

    @Override
    public void onRenderSuccess(WeexInstance instance, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26576")) {
            ipChange.ipc$dispatch("26576", new Object[]{this, instance, animated});
        } else if (animated) {
            if (this.listener != null) {
                this.listener.onRefreshSuccess(toAdapterInstance(instance));
            }
        } else if (this.listener != null) {
            this.listener.onRenderSuccess(toAdapterInstance(instance));
        }
    }

    @Override
    public void onRenderFailed(WeexInstance instance, boolean animated, WeexErrorType error, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26562")) {
            ipChange.ipc$dispatch("26562", new Object[]{this, instance, animated, error, msg});
        } else if (animated) {
            if (this.listener != null) {
                // Failed refreshes use the same animated split as successes and always pass false
                // as the last argument.
                this.listener.onRefreshFailed(toAdapterInstance(instance), error.ordinal(), msg, false);
            }
        } else if (this.listener != null) {
            this.listener.onRenderFailed(toAdapterInstance(instance), error.ordinal(), msg, false);
        }
    }

    @Override
    public void onExecuteSuccess(WeexInstance weexInstance) {
        IpChange ipChange = $ipChange;
        // Apart from the dispatch check nothing happens here, so execute results never reach the
        // monitor; onExecuteFailed and onEngineException below behave the same way.
        if (AndroidInstantRuntime.support(ipChange, "26518")) {
            ipChange.ipc$dispatch("26518", new Object[]{this, weexInstance});
        }
    }

    @Override
    public void onExecuteFailed(WeexInstance weexInstance, WeexErrorType errType, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26508")) {
            ipChange.ipc$dispatch("26508", new Object[]{this, weexInstance, errType, msg});
        }
    }

    @Override
    public void onEngineException(WeexInstance weexInstance, WeexErrorType errType, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26498")) {
            ipChange.ipc$dispatch("26498", new Object[]{this, weexInstance, errType, msg});
        }
    }

    @Override
    public void onScriptException(WeexInstance weexInstance, WeexErrorType errType, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26587")) {
            ipChange.ipc$dispatch("26587", new Object[]{this, weexInstance, errType, msg});
        } else if (this.listener != null) {
            // Script exceptions reach the monitor as onJSException, with the error type's ordinal
            // as the numeric code.
            this.listener.onJSException(toAdapterInstance(weexInstance), errType.ordinal(), msg);
        }
    }

    @Override
    public void onDestroyed(WeexInstance weexInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26489")) {
            ipChange.ipc$dispatch("26489", new Object[]{this, weexInstance});
        } else if (this.listener != null) {
            this.listener.onDestroyed(toAdapterInstance(weexInstance));
        }
    }

    /**
     * Returns the MUS adapter held by a WeexInstanceImpl, and null for any other WeexInstance or
     * for null, so monitor callbacks can receive a null instance.
     */
    @SuppressLint({"RestrictedApi"})
    private MUSDKAdapterInstance toAdapterInstance(WeexInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26476")) {
            return (MUSDKAdapterInstance) ipChange.ipc$dispatch("26476", new Object[]{this, instance});
        } else if (instance instanceof WeexInstanceImpl) {
            return ((WeexInstanceImpl) instance).getAdapterMUSInstance();
        } else {
            return null;
        }
    }
}
