/*
 * Hands out one shared FlagRouter that builds boolean flag resolvers through BooleanConfigs. Each
 * resolver is wired to an OrangeSyncProvider obtained for the same namespace and to the single
 * shared HawkLocalProvider as its local store. The two query methods pass their arguments through
 * unchanged and differ only in whether a BooleanMeta is forwarded. Each public method first checks
 * the $ipChange hook, and if AndroidInstantRuntime reports support for that method's id string, it
 * returns the dispatch result instead of running its own body.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.epay.config.BooleanConfigs;
import me.ele.epay.config.meta.BooleanMeta;

public final class FlagRouter {
    // Hot-patch hook; when set, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    public static FlagRouter getInstance() {
        IpChange ipChange = $ipChange;
        // The same id string goes to both support and ipc$dispatch, so the hook is only used for a
        // method it has declared.
        if (AndroidInstantRuntime.support(ipChange, "32495")) {
            return (FlagRouter) ipChange.ipc$dispatch("32495", new Object[0]);
        }
        return Holder.instance;
    }

    public BooleanConfigs.BooleanResolver query(@NonNull String namespace, @NonNull Map<String, Boolean> flagMap, boolean localEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32462")) {
            // ipc$dispatch takes Objects, so the receiver comes first and localEnabled is boxed
            // into the argument array.
            return (BooleanConfigs.BooleanResolver) ipChange.ipc$dispatch("32462", new Object[]{this, namespace, flagMap, Boolean.valueOf(localEnabled)});
        }
        return BooleanConfigs.getInstance()
                .create(
                        namespace,
                        flagMap,
                        localEnabled,
                        OrangeSyncProvider.create(namespace),
                        HawkLocalProvider.getInstance());
    }

    public BooleanConfigs.BooleanResolver queryWithOptions(@NonNull String namespace, @NonNull Map<String, Boolean> flagMap, boolean localEnabled, @NonNull BooleanMeta meta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32472")) {
            return (BooleanConfigs.BooleanResolver) ipChange.ipc$dispatch("32472", new Object[]{this, namespace, flagMap, Boolean.valueOf(localEnabled), meta});
        }
        return BooleanConfigs.getInstance()
                .create(
                        namespace,
                        flagMap,
                        localEnabled,
                        meta,
                        OrangeSyncProvider.create(namespace),
                        HawkLocalProvider.getInstance());
    }

    // Lazily initialized singleton holder.
    private static final class Holder {
        /**
         * Class initialization runs this once, on the first getInstance call, without any explicit
         * locking.
         */
        private static final FlagRouter instance = new FlagRouter();
    }

    private FlagRouter() {
    }

}
