package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.SnsLauncher;

public final class DaggerWVBindSNSAPIComponent implements SnsBindComponent {
    private static final boolean $assertionsDisabled;
    private static transient IpChange $ipChange;
    private Provider<SnsLauncher> accountServiceProvider;
    private MembersInjector<WVBindSNSAPI> wVBindSNSAPIMembersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private AccountModule wVBindSNSAPI_DaggerModule;

        static {
            ReportUtil.addClassCallTime(1965452615);
        }

        private Builder() {
        }

        public SnsBindComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "53586")) {
                return (SnsBindComponent) $ipChange.ipc$dispatch("53586", new Object[]{this});
            }
            if (this.wVBindSNSAPI_DaggerModule != null) {
                return new DaggerWVBindSNSAPIComponent(this);
            }
            throw new IllegalStateException("wVBindSNSAPI_DaggerModule must be set");
        }

        public Builder module(AccountModule module) {
            if (AndroidInstantRuntime.support($ipChange, "53590")) {
                return (Builder) $ipChange.ipc$dispatch("53590", new Object[]{this, module});
            }
            if (module != null) {
                this.wVBindSNSAPI_DaggerModule = module;
                return this;
            }
            throw new NullPointerException("wVBindSNSAPI_DaggerModule");
        }
    }

    static {
        ReportUtil.addClassCallTime(-1259010448);
        ReportUtil.addClassCallTime(601320646);
        $assertionsDisabled = !DaggerWVBindSNSAPIComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        if (AndroidInstantRuntime.support($ipChange, "53556")) {
            return (Builder) $ipChange.ipc$dispatch("53556", new Object[0]);
        }
        return new Builder();
    }

    private DaggerWVBindSNSAPIComponent(Builder builder) {
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    private void initialize(Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "53565")) {
            $ipChange.ipc$dispatch("53565", new Object[]{this, builder});
            return;
        }
        this.accountServiceProvider = AccountProviderFactory.create(builder.wVBindSNSAPI_DaggerModule);
        this.wVBindSNSAPIMembersInjector = BindSnsApiMembersInjector.createInjector(MembersInjectors.noOp(), this.accountServiceProvider);
    }

    @Override
    public void inject(WVBindSNSAPI wVBindSNSAPI) {
        if (AndroidInstantRuntime.support($ipChange, "53570")) {
            $ipChange.ipc$dispatch("53570", new Object[]{this, wVBindSNSAPI});
        } else {
            this.wVBindSNSAPIMembersInjector.injectMembers(wVBindSNSAPI);
        }
    }
}
