/*
 * Shared singleton that builds ConfigManager2 stores for a namespace. It passes the caller's
 * appendKeys map and localEnabled flag through unchanged and pairs them with an OrangeSyncProvider
 * for that namespace and the shared HawkLocalProvider. Both methods hand the call to the $ipChange
 * hook first when AndroidInstantRuntime supports its id.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.epay.config.ConfigManager2;

public final class NamespaceRouter {
    // Hot-patch hook; when set, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    public static NamespaceRouter getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32498")) {
            return (NamespaceRouter) ipChange.ipc$dispatch("32498", new Object[0]);
        }
        return Holder.instance;
    }

    public ConfigManager2.ConfigAccessor fetch(@NonNull String namespace, @NonNull Map<String, String> appendKeys, boolean localEnabled) {
        IpChange ipChange = NamespaceRouter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32475")) {
            return (ConfigManager2.ConfigAccessor) ipChange.ipc$dispatch("32475", new Object[]{this, namespace, appendKeys, Boolean.valueOf(localEnabled)});
        }
        // One namespace value is given to both the store and its sync provider, so they always
        // match.
        return ConfigManager2.getInstance()
                .createStore(
                        namespace,
                        appendKeys,
                        localEnabled,
                        OrangeSyncProvider.create(namespace),
                        HawkLocalProvider.getInstance());
    }

    // Lazily initialized singleton holder.
    private static final class Holder {
        /**
         * Created once, on the first getInstance call, by class initialization of Holder.
         */
        private static final NamespaceRouter instance = new NamespaceRouter();
    }

    private NamespaceRouter() {
    }

}
