/*
 * Holds the wiring for WXEntryActivity injection. Builder collects a WXEntryModule, build creates
 * the component, and initialize chains a ProvideServiceFactory into a WXEntryMembersInjector that
 * inject then applies. The provider and injector are created once per component and reused for
 * every inject call, but the provider asks the module for a ShareHandler on each use.
 */
package me.ele.havana.wxapi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.share.ShareHandler;

public final class WXEntryComponentImpl implements WXEntryComponent {
    private static transient IpChange $ipChange;
    private Provider<ShareHandler> serviceProvider;
    private MembersInjector<WXEntryActivity> membersInjector;

    static {
        ReportUtil.addClassCallTime(701747972);
        ReportUtil.addClassCallTime(1437646702);
    }

    private WXEntryComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55284")) {
            return (Builder) change.ipc$dispatch("55284", new Object[0]);
        }
        return new Builder();
    }

    /**
     * The provider must exist before the injector, which takes it as an argument; the base
     * injector is a no-op, so no BaseActivity members are filled from this graph.
     */
    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        // When $ipChange reports support for this key, the dispatched call runs in place of the
        // wiring below.
        if (AndroidInstantRuntime.support(change, "55288")) {
            change.ipc$dispatch("55288", new Object[]{this, builder});
            return;
        }
        this.serviceProvider = ProvideServiceFactory.create(builder.module);
        this.membersInjector =
            WXEntryMembersInjector.create(
                MembersInjectors.noOp(), this.serviceProvider);
    }

    @Override
    public void inject(WXEntryActivity wxEntryActivity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55290")) {
            change.ipc$dispatch("55290", new Object[]{this, wxEntryActivity});
            return;
        }
        // Delegates entirely; a null activity is rejected by WXEntryMembersInjector with a
        // NullPointerException.
        membersInjector.injectMembers(wxEntryActivity);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private WXEntryModule module;

        static {
            ReportUtil.addClassCallTime(1812555227);
        }

        private Builder() {
        }

        public WXEntryComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "55274")) {
                return (WXEntryComponent) change.ipc$dispatch("55274", new Object[]{this});
            }
            // The module is the only required input, so calling build without setModule fails here
            // rather than later during injection.
            if (module == null) {
                throw new IllegalStateException("wXEntryActivity_DaggerModule must be set");
            }
            return new WXEntryComponentImpl(this);
        }

        public Builder setModule(WXEntryModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "55277")) {
                return (Builder) change.ipc$dispatch("55277", new Object[]{this, module});
            }
            // Null is refused immediately, so a stored module is always non-null; calling
            // setModule twice keeps the last module.
            if (module == null) {
                throw new NullPointerException("wXEntryActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
