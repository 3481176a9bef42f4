/*
 * Builds an injector for MuiseEShopActivity from an EShopWebModule. The builder collects the
 * module, and build() checks that it is present before creating the component. The constructor's
 * initialize derives a WebContainerJsImpl provider via EShopWebFactory and wraps it in
 * MuiseEShopActivityMembersInjector. inject forwards each activity to that injector.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.web.WebContainerJsImpl;

public final class MuiseEShopActivityComponent implements EShopComponent {
    private static transient /* synthetic */ IpChange $ipChange;
    private Provider<WebContainerJsImpl> webProvider;
    private MembersInjector<MuiseEShopActivity> membersInjector;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(471677605);
        ReportUtil.addClassCallTime(1453743483);
        // Captured once at class load; it decides whether the constructor asserts that the builder
        // is non-null.
        $assertionsOff = (!MuiseEShopActivityComponent.class.desiredAssertionStatus());
    }

    private MuiseEShopActivityComponent(MuiseEShopActivityComponentBuilder builder) {
        // The only caller is build(), which passes itself, so this check never fires on that path.
        if ((!$assertionsOff) && (builder == null)) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static MuiseEShopActivityComponentBuilder builder() {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17261")) {
            return (MuiseEShopActivityComponentBuilder) $ipChange_temp_.ipc$dispatch("17261", new Object[0]);
        }
        return new MuiseEShopActivityComponentBuilder();
    }

    private void initialize(MuiseEShopActivityComponentBuilder builder) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17278")) {
            $ipChange_temp_.ipc$dispatch("17278", new Object[]{this, builder});
            return;
        }
        // The order matters here: the injector below is created from this provider, so the
        // provider has to exist first.
        webProvider = EShopWebFactory.create(builder.module);
        // MembersInjectors.noOp() fills the supertype slot with an injector that does nothing.
        membersInjector = MuiseEShopActivityMembersInjector.create(MembersInjectors.noOp(), webProvider);
    }

    @Override
    public void inject(MuiseEShopActivity activity) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17292")) {
            $ipChange_temp_.ipc$dispatch("17292", new Object[]{this, activity});
            return;
        }
        // The injector is reused for every activity passed in, and nothing is cached per activity.
        membersInjector.injectMembers(activity);
    }

    public static final class MuiseEShopActivityComponentBuilder {
        private static transient /* synthetic */ IpChange $ipChange;
        private EShopWebModule module;

        static {
            ReportUtil.addClassCallTime(-855270276);
        }

        private MuiseEShopActivityComponentBuilder() {
        }

        public EShopComponent build() {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17174")) {
                return (EShopComponent) $ipChange_temp_.ipc$dispatch("17174", new Object[]{this});
            }
            // A builder that never received a module stops here with IllegalStateException.
            if (module == null) {
                throw new IllegalStateException("muiseEShopActivity_DaggerModule must be set");
            }
            return new MuiseEShopActivityComponent(this);
        }

        public MuiseEShopActivityComponentBuilder setModule(EShopWebModule module) {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17187")) {
                return (MuiseEShopActivityComponentBuilder) $ipChange_temp_.ipc$dispatch("17187", new Object[]{this, module});
            }
            // A null module fails immediately with NullPointerException, which keeps the field
            // either unset or non-null.
            if (module == null) {
                throw new NullPointerException("muiseEShopActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
