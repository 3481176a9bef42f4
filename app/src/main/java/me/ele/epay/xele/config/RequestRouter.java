/*
 * Singleton that turns a ConfigFactory.ConfigSource into a ConfigReader. It takes the sync
 * provider's namespace from the source itself and uses the shared HawkLocalProvider as the local
 * store. Both methods first offer the call to the $ipChange hook.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.config.ConfigFactory;

public final class RequestRouter {
    // Hot-patch hook; when set, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    public static RequestRouter getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32479")) {
            return (RequestRouter) ipChange.ipc$dispatch("32479", new Object[0]);
        }
        return Holder.instance;
    }

    public ConfigFactory.ConfigReader request(@NonNull ConfigFactory.ConfigSource source) {
        IpChange ipChange = RequestRouter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32471")) {
            return (ConfigFactory.ConfigReader) ipChange.ipc$dispatch("32471", new Object[]{this, source});
        }
        // source.getNamespace() is evaluated while the arguments are built, so a null source
        // throws NullPointerException before createStore runs.
        return ConfigFactory.getInstance()
                .createStore(
                        source,
                        OrangeSyncProvider.create(source.getNamespace()),
                        HawkLocalProvider.getInstance());
    }

    // Lazily initialized singleton holder.
    private static final class Holder {
        /**
         * Built once, on the first getInstance call, by class initialization of Holder.
         */
        private static final RequestRouter instance = new RequestRouter();
    }

    private RequestRouter() {
    }

}
