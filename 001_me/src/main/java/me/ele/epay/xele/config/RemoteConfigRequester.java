/*
 * Shared requester that turns a ConfigFactory.ConfigGroup into a ConfigReader. The group's name is
 * the only part of the group used here to pick the remote provider from OrangeConfigProvider2; the
 * whole group, that provider and the shared HawkConfigStore are then passed to
 * ConfigFactory.createReader.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.config.ConfigFactory;

public final class RemoteConfigRequester {

    /** The Ip change. */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-393438384);
    }

    public static RemoteConfigRequester getInstance() {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44369")) {
            return (RemoteConfigRequester) change.ipc$dispatch("44369", new Object[0]);
        }
        // Comes from a lazily initialised holder, so all callers share one instance.
        return SingletonHolder.INSTANCE;
    }

    public ConfigFactory.ConfigReader request(@NonNull final ConfigFactory.ConfigGroup group) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44360")) {
            return (ConfigFactory.ConfigReader) change.ipc$dispatch("44360", new Object[]{this, group});
        }
        // group must be non-null: its name is read before anything else, so a null group fails
        // here.
        final OrangeConfigProvider2 provider = OrangeConfigProvider2.create(group.getName());
        return ConfigFactory.getInstance().createReader(group, provider, HawkConfigStore.getInstance());
    }

    private RemoteConfigRequester() {
    }

    private static final class SingletonHolder {

        static {
            ReportUtil.addClassCallTime(634001460);
        }

        private static final RemoteConfigRequester INSTANCE = new RemoteConfigRequester();
    }
}
