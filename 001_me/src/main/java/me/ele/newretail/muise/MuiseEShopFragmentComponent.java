/*
 * Produces an injector for MuiseEShopFragment backed by a MuiseEShopModule. The nested builder
 * stores the module and refuses to build without it. The private constructor then runs initialize,
 * which turns the module into a WebContainerJsImpl provider and a
 * MuiseEShopFragment_MembersInjector using it. inject passes each fragment to that injector.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.web.WebContainerJsImpl;

public final class MuiseEShopFragmentComponent implements MuiseEShopComponent {
    private static transient /* synthetic */ IpChange $ipChange;
    private Provider<WebContainerJsImpl> webProvider;
    private MembersInjector<MuiseEShopFragment> membersInjector;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-1042839578);
        ReportUtil.addClassCallTime(-60773700);
        // Fixed at class initialization from desiredAssertionStatus; it controls whether the
        // constructor checks for a null builder.
        $assertionsOff = (!MuiseEShopFragmentComponent.class.desiredAssertionStatus());
    }

    private MuiseEShopFragmentComponent(MuiseEShopFragmentComponentBuilder builder) {
        // Because build() passes `this`, the builder is never null when reached through the
        // builder API.
        if ((!$assertionsOff) && (builder == null)) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static MuiseEShopFragmentComponentBuilder builder() {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17244")) {
            return (MuiseEShopFragmentComponentBuilder) $ipChange_temp_.ipc$dispatch("17244", new Object[0]);
        }
        return new MuiseEShopFragmentComponentBuilder();
    }

    private void initialize(MuiseEShopFragmentComponentBuilder builder) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17262")) {
            $ipChange_temp_.ipc$dispatch("17262", new Object[]{this, builder});
            return;
        }
        // The provider is derived from the module held by the builder. build() guarantees that
        // module is non-null before this runs.
        webProvider = MuiseEShopModule_ProvideWebApiFactory.create(builder.module);
        // This injector is built after the provider it consumes; the noOp argument adds no
        // supertype injection.
        membersInjector = MuiseEShopFragment_MembersInjector.create(MembersInjectors.noOp(), webProvider);
    }

    @Override
    public void inject(MuiseEShopFragment fragment) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17276")) {
            $ipChange_temp_.ipc$dispatch("17276", new Object[]{this, fragment});
            return;
        }
        // This delegates to the injector set up in initialize and can be called for any number of
        // fragments.
        membersInjector.injectMembers(fragment);
    }

    public static final class MuiseEShopFragmentComponentBuilder {
        private static transient /* synthetic */ IpChange $ipChange;
        private MuiseEShopModule module;

        static {
            ReportUtil.addClassCallTime(1401100477);
        }

        private MuiseEShopFragmentComponentBuilder() {
        }

        public MuiseEShopComponent build() {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17099")) {
                return (MuiseEShopComponent) $ipChange_temp_.ipc$dispatch("17099", new Object[]{this});
            }
            // This enforces the call order setModule then build, throwing IllegalStateException
            // when the module is missing.
            if (module == null) {
                throw new IllegalStateException("muiseEShopFragment_DaggerModule must be set");
            }
            return new MuiseEShopFragmentComponent(this);
        }

        public MuiseEShopFragmentComponentBuilder setModule(MuiseEShopModule module) {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17108")) {
                return (MuiseEShopFragmentComponentBuilder) $ipChange_temp_.ipc$dispatch("17108", new Object[]{this, module});
            }
            // Passing null here throws NullPointerException at once, so a bad module is caught at
            // the call that supplied it.
            if (module == null) {
                throw new NullPointerException("muiseEShopFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
