/*
 * Builds an injector for MuiseTranslationContainerActivity from a MuiseTranslationModule. The
 * builder stores the module and will not build without one. The component's constructor calls
 * initialize, which creates a WebContainerJsImpl provider via
 * MuiseTranslationModule_ProvideWebServiceFactory. initialize then passes that provider to
 * MuiseTranslationActivity_MembersInjector. inject hands each activity to the resulting injector,
 * so the required order is builder(), setModule, build, then inject.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.web.WebContainerJsImpl;

public final class MuiseTranslationContainerActivityComponent implements MuiseTranslationComponent {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Created in initialize from the builder's module and shared with the members injector; it is
     * not read again in this class.
     */
    private Provider<WebContainerJsImpl> webProvider;
    /**
     * Assigned once in initialize; inject relies on it being set before any activity arrives.
     */
    private MembersInjector<MuiseTranslationContainerActivity> membersInjector;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(213758476);
        ReportUtil.addClassCallTime(1048299638);
        // Evaluated once per class load; when true, the constructor's builder null check is
        // skipped.
        $assertionsOff = (!MuiseTranslationContainerActivityComponent.class.desiredAssertionStatus());
    }

    private MuiseTranslationContainerActivityComponent(MuiseTranslationContainerActivityComponentBuilder builder) {
        // build() is the only path to this constructor and passes itself, so the builder is
        // non-null there.
        if ((!$assertionsOff) && (builder == null)) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static MuiseTranslationContainerActivityComponentBuilder builder() {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17173")) {
            return (MuiseTranslationContainerActivityComponentBuilder) $ipChange_temp_.ipc$dispatch("17173", new Object[0]);
        }
        return new MuiseTranslationContainerActivityComponentBuilder();
    }

    private void initialize(MuiseTranslationContainerActivityComponentBuilder builder) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17188")) {
            $ipChange_temp_.ipc$dispatch("17188", new Object[]{this, builder});
            return;
        }
        // The module was verified non-null by build() before construction, which this factory call
        // relies on.
        webProvider = MuiseTranslationModule_ProvideWebServiceFactory.create(builder.module);
        // The provider must already exist because the injector is created from it. noOp() supplies
        // an injector that does nothing for the supertype.
        membersInjector = MuiseTranslationActivity_MembersInjector.create(MembersInjectors.noOp(), webProvider);
    }

    @Override
    public void inject(MuiseTranslationContainerActivity activity) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17201")) {
            $ipChange_temp_.ipc$dispatch("17201", new Object[]{this, activity});
            return;
        }
        // Each call reuses the same injector, so every activity injected through this component
        // draws from the same provider.
        membersInjector.injectMembers(activity);
    }

    public static final class MuiseTranslationContainerActivityComponentBuilder {
        private static transient /* synthetic */ IpChange $ipChange;
        private MuiseTranslationModule module;

        static {
            ReportUtil.addClassCallTime(-1798849309);
        }

        private MuiseTranslationContainerActivityComponentBuilder() {
        }

        public MuiseTranslationComponent build() {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17218")) {
                return (MuiseTranslationComponent) $ipChange_temp_.ipc$dispatch("17218", new Object[]{this});
            }
            // Without a module there is nothing to build the provider from, so build fails fast
            // with IllegalStateException.
            if (module == null) {
                throw new IllegalStateException("muiseTranslationContainerActivity_DaggerModule must be set");
            }
            return new MuiseTranslationContainerActivityComponent(this);
        }

        public MuiseTranslationContainerActivityComponentBuilder setModule(MuiseTranslationModule module) {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17235")) {
                return (MuiseTranslationContainerActivityComponentBuilder) $ipChange_temp_.ipc$dispatch("17235", new Object[]{this, module});
            }
            // Null is refused with NullPointerException, so the only way build() sees no module is
            // if setModule was never called.
            if (module == null) {
                throw new NullPointerException("muiseTranslationContainerActivity_DaggerModule");
            }
            this.module = module;
            // Returns the builder itself so setModule and build can be chained.
            return this;
        }
    }
}
