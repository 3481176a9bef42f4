/*
 * Resolves a service object for a ServiceModel and pairs it with a converter Function, reporting
 * each outcome through an optional ServiceListener. createService first tries the model's
 * converter when a newer version is flagged. It then rejects a negative version and reuses an
 * already stored value, checking once without a lock and again while holding the model's monitor.
 * Only if nothing is stored does it build a fresh instance through a hash-keyed switch. createKey
 * wraps a name in an SdkConfigBridge for use as the ConfigSource argument.
 */
package com.lorradex.service;

import android.util.Pair;

import com.lorradex.bridge.BridgeInvoker;
import com.lorradex.bridge2.BitFlags;
import com.lorradex.bridge2.CipherBridge;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.bridge2.ContextHolder;
import com.lorradex.bridge2.NetworkConfig;
import com.lorradex.bridge2.RuntimeConfigDispatcher;
import com.lorradex.bridge2.SdkConfigBridge;
import com.lorradex.bridge2.ServiceListener;
import com.lorradex.bridge2.ServiceModel;
import com.lorradex.bridge2.SharedPreferencesManager;
import com.lorradex.bridge2.SparseStoreDispatcher;
import com.lorradex.bridge2.ThreadPoolBridge;
import com.lorradex.bridge2.ValueStore;
import com.lorradex.bridge3.CacheServiceStub;
import com.lorradex.init.DispatchAdSdkInitializerHolder;
import com.lorradex.adsdk.AdSdkInitializerHolder;
import com.lorradex.proxy.ConfigSource;
import com.lorradex.components.SdkComponents;
import com.lorradex.context.ContextBinder;
import com.lorradex.http6.HttpClient;
import com.lorradex.http6.HttpRequestExecutor;
import com.lorradex.adevent.EventCounter;
import com.lorradex.prefs2.CacheDirResolver;
import com.lorradex.prefs2.SpProvider;
import com.lorradex.core.RemoteBridge;
import com.lorradex.adapter7.AdapterDispatcher;
import com.lorradex.crash.CrashReporter;
import com.lorradex.analytics.Analytics;
import com.lorradex.preference.PreferenceStore;
import com.lorradex.tracking.Tracker;
import com.lorradex.device2.DeviceInfo2;
import com.lorradex.featurebucket.StrategyEngine;
import com.lorradex.remote2.CacheFactory;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 838, 39})
public class ServiceFactory2 {
    // May be null; every notification below is guarded, so without a listener failures are silent
    // apart from the null or partial return value.
    public ServiceListener listener;

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    // Returns null only for an invalid version or a failed creation; after any other thrown error
    // it still returns a Pair holding whatever converter and service were reached before the
    // throw, possibly both null.
    public Pair<Function, Object> createService(ServiceModel model, ConfigSource source, boolean antherLanguage) {
        Function conv = null;
        Object service = null;
        try {
            // A non-null result from the versioned converter wins outright: no listener call, no
            // version update and no lookup of a stored value.
            if (antherLanguage && model.hasNewerVersion()) {
                conv = model.getConverter();
                if (conv != null) {
                    Object ret = BridgeInvoker.invokeByVersion(conv, model, source);
                    if (ret != null) {
                        return new Pair<>(conv, ret);
                    }
                }
            }
            // Checked after the converter route, so a model with a negative version can still
            // succeed through that route.
            if (model.version < 0) {
                if (listener != null) {
                    listener.onError(model.key, new IllegalStateException("version is not valid"));
                }
                return null;
            }

            // Lock-free fast path; the same check repeats under the lock because another thread
            // may have stored a value in between.
            Pair ret = resolveExisting(model, source);
            if (ret != null) return ret;

            synchronized (model) {
                ret = resolveExisting(model, source);
                if (ret != null) return ret;

                // A stored non-Function value is returned as is, and conv here is null unless the
                // converter route above ran and its invocation returned null.
                service = model.getValue(source);

                if (service != null) {
                    return new Pair<>(conv, service);
                }
                // Runs while the model's monitor is held, so concurrent callers for the same model
                // wait instead of building their own instance.
                service = createByName(model.key, source);
            }
            if (service == null) {
                if (listener != null) {
                    listener.onError(model.key, new RuntimeException("service creation failed"));
                }
                return null;
            } else {
                // Newly built services are always paired with the ConfigHub instance, never with
                // the model's own converter.
                conv = ConfigHub.getInstance();
                if (listener != null) {
                    listener.onSuccess(model.key, service, model.version);
                }
                // Runs after onSuccess, so the listener still sees the model's earlier version
                // value.
                model.setCurrent(model.getMaxVersion());
            }

        } catch (Throwable e) {
            // Catches Throwable, including Errors, and falls through to the final return instead
            // of rethrowing.
            if (listener != null) {
                listener.onError(model.key, e);
            }
        }

        return new Pair<>(conv, service);
    }

    // Handles only stored values that are Functions: the value is passed through
    // BridgeInvoker.queryFunction and paired with the model's converter, or with ConfigHub when
    // the model has none. Any other value yields null, and the caller then checks it directly.
    private Pair resolveExisting(ServiceModel model, ConfigSource source) {
        Object service;
        service = model.getValue(source);
        if (service instanceof Function) {
            Function qf = BridgeInvoker.queryFunction((Function) service);
            service = qf;
            Function funcConvertFuture = model.getConverter();
            if (funcConvertFuture == null) {
                funcConvertFuture = ConfigHub.getInstance();
            }

            return new Pair<>(funcConvertFuture, service);
        }
        return null;
    }


    // Matches only the key's hashCode, never the string itself, so any name whose hash equals a
    // case label gets that service. The unchecked cast to T cannot fail here, because the caller
    // stores the result as Object.
    private <T> T createByName(String name, ConfigSource source) {
        // keys are matched by their hash code only
        switch (name.hashCode()) {
            case -1665897765:
                return (T) new SharedPreferencesManager();
            case -1562997167:
                return (T) new ContextBinder(SdkComponents.getContext());
            case -1535463234:
                return (T) new ContextHolder();
            case -1503411564:
                return (T) new HttpRequestExecutor();
            case -1422650072:
                return (T) new EventCounter(source, SdkComponents.getContext(), SdkComponents.createSdkConfig());
            case -1271740834:
                return (T) new CacheDirResolver();
            case -1083272647:
                return (T) new RemoteBridge(SdkComponents.createRequestQueue());
            case -1006435087:
                return (T) new SpProvider();
            case -691529373:
                return (T) new CacheServiceStub();
            case -428682880:
                return (T) new SparseStoreDispatcher();
            case 109:
                return (T) new DispatchAdSdkInitializerHolder();
            case 107809:
                return (T) new BitFlags();
            case 108957:
                return (T) new HttpClient(NetworkConfig.createPoolConfig());
            case 93922211:
                return (T) new AdSdkInitializerHolder();
            case 103593094:
                return (T) new ValueStore();
            case 585701159:
                return (T) new AdapterDispatcher();
            case 620599127:
                return (T) new CrashReporter();
            case 658907061:
                return (T) new Analytics(SdkComponents.createContextProvider());
            case 788550538:
                return (T) new PreferenceStore(source);
            case 1209788376:
                return (T) new ThreadPoolBridge();
            case 1390272937:
                return (T) new Tracker(SdkComponents.getContext(), SdkComponents.createAppInfoProvider());
            case 1407715928:
                return (T) new DeviceInfo2(SdkComponents.getContext(), SdkComponents.createNetworkConfig());
            case 1572865224:
                return (T) new RuntimeConfigDispatcher(source);
            case 1717677983:
                return (T) new CipherBridge();
            case 1787798387:
                return (T) new StrategyEngine();
            case 2144355422:
                return (T) new CacheFactory();
            // An unknown key yields null, which createService reports to the listener as a
            // creation failure.
            default:
                return null;
        }
    }


    // Builds a new SdkConfigBridge on every call, with no caching by name.
    public ConfigSource createKey(String name) {
        return new SdkConfigBridge(name);
    }
}
