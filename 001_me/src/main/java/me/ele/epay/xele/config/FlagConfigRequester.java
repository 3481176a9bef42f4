/*
 * Gives out one shared requester that builds BooleanFlagFactory readers for a namespace and its
 * default boolean flags. Both request methods use the same two stores: a provider from
 * OrangeConfigProvider2 for the namespace, and the shared HawkConfigStore. requestWithFilter also
 * passes a BooleanMeta, which sends the build through the factory's createWithMeta path instead of
 * create.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.epay.config.BooleanFlagFactory;
import me.ele.epay.flag.meta.BooleanMeta;

public final class FlagConfigRequester {

    /** The Ip change. */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-198097628);
    }

    public static FlagConfigRequester getInstance() {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44396")) {
            return (FlagConfigRequester) change.ipc$dispatch("44396", new Object[0]);
        }
        // Comes from a lazily initialised holder class, so every caller shares one instance.
        return SingletonHolder.INSTANCE;
    }

    public BooleanFlagFactory.BooleanReader request(@NonNull final String namespace, @NonNull final Map<String, Boolean> defaultMap, final boolean followLocal) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44375")) {
            // When AndroidInstantRuntime supports this id, the arguments go to the $ipChange
            // dispatcher, and its result replaces the body.
            return (BooleanFlagFactory.BooleanReader) change.ipc$dispatch("44375", new Object[]{this, namespace, defaultMap, followLocal});
        }
        return BooleanFlagFactory.getInstance().create(namespace, defaultMap, followLocal, OrangeConfigProvider2.create(namespace), HawkConfigStore.getInstance());
    }

    public BooleanFlagFactory.BooleanReader requestWithFilter(@NonNull final String namespace, @NonNull final Map<String, Boolean> defaultMap, final boolean followLocal,
            @NonNull final BooleanMeta booleanMeta) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44384")) {
            // Here followLocal is boxed explicitly with Boolean.valueOf; request relies on
            // autoboxing, and both end up as a Boolean in the array.
            return (BooleanFlagFactory.BooleanReader) change.ipc$dispatch("44384", new Object[]{this, namespace, defaultMap, Boolean.valueOf(followLocal), booleanMeta});
        }
        return BooleanFlagFactory.getInstance().createWithMeta(namespace, defaultMap, followLocal, booleanMeta, OrangeConfigProvider2.create(namespace),
                HawkConfigStore.getInstance());
    }

    private FlagConfigRequester() {
    }

    private static final class SingletonHolder {

        static {
            ReportUtil.addClassCallTime(-789659168);
        }

        private static final FlagConfigRequester INSTANCE = new FlagConfigRequester();
    }
}
