/*
 * Hands out one shared requester that turns a config name and its default string values into a
 * StringFlagFactory reader. Each request pairs a remote provider from OrangeConfigProvider2 for
 * that name with the shared HawkConfigStore as local storage.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.epay.config.StringFlagFactory;

public final class ConfigRequester {

    /** The Ip change. */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1527271748);
    }

    public static ConfigRequester getInstance() {
        final IpChange change = $ipChange;
        // When AndroidInstantRuntime supports this id, the $ipChange dispatcher answers instead of
        // the body below; the same guard opens every method here.
        if (AndroidInstantRuntime.support(change, "44351")) {
            return (ConfigRequester) change.ipc$dispatch("44351", new Object[0]);
        }
        // The holder class is loaded on first use, so the single instance is built lazily and
        // thread-safely by class initialization.
        return SingletonHolder.INSTANCE;
    }

    public StringFlagFactory.StringReader2 request(@NonNull final String config, @NonNull final Map<String, String> defaults, final boolean followLocal) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44346")) {
            return (StringFlagFactory.StringReader2) change.ipc$dispatch("44346", new Object[]{this, config, defaults, followLocal});
        }
        return StringFlagFactory.getInstance().create(config, defaults, followLocal, OrangeConfigProvider2.create(config), HawkConfigStore.getInstance());
    }

    private ConfigRequester() {
    }

    private static final class SingletonHolder {

        static {
            ReportUtil.addClassCallTime(1991698760);
        }

        private static final ConfigRequester INSTANCE = new ConfigRequester();
    }
}
