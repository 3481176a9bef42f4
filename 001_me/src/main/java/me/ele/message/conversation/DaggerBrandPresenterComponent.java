/*
 * Wires the brand presenter graph by hand in Dagger's style. builder() returns a Builder,
 * setModule must be given a BrandPresenterModule, and build creates the component. On creation the
 * component chains a BrandPresenterModuleFactory into a members injector. inject then fills an
 * AccountPresenter's fields through that chain.
 */
package me.ele.message.conversation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.message.mcenter.MessageRemoteApi;

public final class DaggerBrandPresenterComponent implements BrandPresenterComponent {
    private static transient /* synthetic */ IpChange $ipChange;
    private MembersInjector<AccountPresenter> membersInjector;
    private Provider<MessageRemoteApi> presenterProvider;

    public static final class Builder {
        private static transient /* synthetic */ IpChange $ipChange;
        private BrandPresenterModule module;

        static {
            ReportUtil.addClassCallTime(-948737550);
        }

        private Builder() {
        }

        public BrandPresenterComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46270")) {
                return (BrandPresenterComponent) ipChange.ipc$dispatch("46270", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerBrandPresenterComponent(this);
            } else {
                throw new IllegalStateException("messageBrandPresenter_DaggerModule must be set");
            }
        }

        public Builder setModule(BrandPresenterModule brandPresenterModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46276")) {
                return (Builder) ipChange.ipc$dispatch("46276", new Object[]{this, brandPresenterModule});
            } else if (brandPresenterModule != null) {
                this.module = brandPresenterModule;
                return this;
            } else {
                throw new NullPointerException("messageBrandPresenter_DaggerModule");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(827514395);
        ReportUtil.addClassCallTime(1420444229);
    }

    /**
     * Reached only through Builder.build, which has already checked that the module is set.
     */
    private DaggerBrandPresenterComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46254")) {
            return (Builder) ipChange.ipc$dispatch("46254", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46258")) {
            ipChange.ipc$dispatch("46258", new Object[]{this, builder});
            return;
        }
        // Order matters: the provider must exist before DependencyMembersInjector.create receives
        // it.
        this.presenterProvider = BrandPresenterModuleFactory.create(builder.module);
        this.membersInjector = DependencyMembersInjector.create(this.presenterProvider);
    }

    @Override
    public void inject(AccountPresenter accountPresenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46260")) {
            ipChange.ipc$dispatch("46260", new Object[]{this, accountPresenter});
            return;
        }
        // Delegates to the injector built in initialize; the component keeps no other state.
        this.membersInjector.injectMembers(accountPresenter);
    }
}
