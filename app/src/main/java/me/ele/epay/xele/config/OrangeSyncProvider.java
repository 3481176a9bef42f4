/*
 * Watches one Orange namespace and tells subscribers when its configuration changes. Each instance
 * registers an Orange listener in its constructor. On every update, the listener publishes the
 * shared OrangeConfigProvider2 to current subscribers and keeps it in latestConfig. addSubscriber
 * replays that kept provider to later subscribers. A subscriber added after the first update
 * therefore still gets a source, while one added earlier waits for the next publish.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.epay.config.ConfigFactory;
import me.ele.epay.observer.BaseSubject;
import me.ele.epay.observer.Provider2;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logger.XEleLogger;

public final class OrangeSyncProvider extends BaseSubject<ConfigFactory.RemoteSource> {
    // Hot-patch hook; when set, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    private static final String tag = "OrangeProvider";

    private static final LoggerFactory2.Logger2 logger = XEleLogger.getModuleLogger(tag);

    /**
     * Null until the first update arrives; after that it holds the shared OrangeConfigProvider2,
     * the only value onConfigUpdate ever sets.
     */
    private final AtomicReference<OrangeConfigProvider2> latestConfig = new AtomicReference<>();

    private OrangeSyncProvider(@NonNull String namespace) {
        logDebug("---[OrangeProvider]--------------------------------------------------------------------");
        logError("---[OrangeProvider]---config---" + namespace);

        String[] namespaces = {namespace};
        OConfigListener oConfigListener = (ns, args) -> {
            OrangeSyncProvider.this.onConfigUpdate(ns, args);
        };
        // Registration happens here, so creating an instance is enough to start receiving updates
        // for this single namespace.
        OrangeConfig.getInstance().registerListener(namespaces, oConfigListener, true);
    }

    /**
     * Builds a new instance on each call with no per-namespace cache, so two calls for one
     * namespace give two separate subscriber lists and two listeners.
     */
    public static OrangeSyncProvider create(@NonNull String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32503")) {
            return (OrangeSyncProvider) ipChange.ipc$dispatch("32503", new Object[]{namespace});
        }
        return new OrangeSyncProvider(namespace);
    }

    /**
     * Runs from the Orange listener. namespace and args are only logged; subscribers receive the
     * same shared provider whatever changed.
     */
    private void onConfigUpdate(String namespace, Map args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32508")) {
            ipChange.ipc$dispatch("32508", new Object[]{this, namespace, args});
            return;
        }
        logDebug("---[OrangeProvider.OConfigListener.onConfigUpdate]-----------------------------------");
        logError("---[OrangeProvider.OConfigListener.onConfigUpdate]---namespace---" + namespace);
        logError("---[OrangeProvider.OConfigListener.onConfigUpdate]---args--------" + args);

        OrangeConfigProvider2 provider = OrangeConfigProvider2.getInstance();
        // publish reaches subscribers already registered, and setting latestConfig lets
        // addSubscriber hand the provider to later ones.
        publish(provider);
        latestConfig.set(provider);
    }

    /**
     * Returns false without a replay when BaseSubject rejects the subscriber. Otherwise it hands
     * over latestConfig at once if an update has already been seen. Synchronized on the instance.
     */
    @Override
    public synchronized boolean addSubscriber(@NonNull final Provider2.Subscriber2<ConfigFactory.RemoteSource> subscriber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32486")) {
            return ((Boolean) ipChange.ipc$dispatch("32486", new Object[]{this, subscriber})).booleanValue();
        } else if (!super.addSubscriber(subscriber)) {
            return false;
        }
        OrangeConfigProvider2 provider =latestConfig.get();
        if (provider != null) {
            subscriber.provide(provider);
        }
        return true;
    }

    /**
     * Writes an empty line and then the message, both through logError.
     */
    private static void logDebug(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32494")) {
            ipChange.ipc$dispatch("32494", new Object[]{message});
            return;
        }
        logError("");
        logError(message);
    }

    /**
     * Writes at info level through the module logger.
     */
    private static void logError(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32512")) {
            ipChange.ipc$dispatch("32512", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

}
