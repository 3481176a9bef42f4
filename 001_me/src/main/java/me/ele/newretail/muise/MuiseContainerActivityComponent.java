/*
 * Builds a component that injects a MuiseContainerActivity with a WebContainerImpl supplied by a
 * MuiseContainerWebModule. Callers get a builder, pass a non-null module to setModule, then call
 * build, which creates the component and runs initialize once. initialize turns the module into a
 * web provider and wraps it in a members injector, which inject later applies to an activity. Each
 * method with an IpChange check forwards the call when the runtime supports its id and skips its
 * own body.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class MuiseContainerActivityComponent implements MuiseContainerComponent {
    private static transient /* synthetic */ IpChange $ipChange;
    private Provider<WebContainerImpl> webProvider;
    private MembersInjector<MuiseContainerActivity> membersInjector;
    /**
     * True when assertions are disabled for this class, so the constructor's null check on the
     * builder runs only with assertions enabled.
     */
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(1009009835);
        ReportUtil.addClassCallTime(-183235455);
        $assertionsOff = (!MuiseContainerActivityComponent.class.desiredAssertionStatus());
    }

    private MuiseContainerActivityComponent(MuiseContainerActivityComponentBuilder builder) {
        // The only caller, build, passes itself, so this check cannot fail on that path.
        if ((!$assertionsOff) && (builder == null)) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static MuiseContainerActivityComponentBuilder builder() {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17333")) {
            return (MuiseContainerActivityComponentBuilder) $ipChange_temp_.ipc$dispatch("17333", new Object[0]);
        }
        return new MuiseContainerActivityComponentBuilder();
    }

    private void initialize(MuiseContainerActivityComponentBuilder builder) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17345")) {
            $ipChange_temp_.ipc$dispatch("17345", new Object[]{this, builder});
            return;
        }
        // The provider is created first because the injector built on the next line takes it; a
        // Dagger no-op members injector fills the first argument.
        webProvider = MuiseContainerWebFactory.create(builder.module);
        membersInjector = MuiseContainerMembersInjector.create(MembersInjectors.noOp(), webProvider);
    }

    @Override
    public void inject(MuiseContainerActivity activity) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17353")) {
            $ipChange_temp_.ipc$dispatch("17353", new Object[]{this, activity});
            return;
        }
        // Works only on a component from build, since initialize is what sets membersInjector.
        membersInjector.injectMembers(activity);
    }

    public static final class MuiseContainerActivityComponentBuilder {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Stays null until setModule is called, and build refuses to continue while it is null.
         */
        private MuiseContainerWebModule module;

        static {
            ReportUtil.addClassCallTime(469581954);
        }

        private MuiseContainerActivityComponentBuilder() {
        }

        public MuiseContainerComponent build() {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17296")) {
                return (MuiseContainerComponent) $ipChange_temp_.ipc$dispatch("17296", new Object[]{this});
            }
            // For example, builder().build() without setModule throws here.
            if (module == null) {
                throw new IllegalStateException("muiseContainerActivity_DaggerModule must be set");
            }
            return new MuiseContainerActivityComponent(this);
        }

        public MuiseContainerActivityComponentBuilder setModule(MuiseContainerWebModule module) {
            IpChange $ipChange_temp_ = $ipChange;
            if (AndroidInstantRuntime.support($ipChange_temp_, "17303")) {
                return (MuiseContainerActivityComponentBuilder) $ipChange_temp_.ipc$dispatch("17303", new Object[]{this, module});
            }
            // A null module is rejected at once, so build's check only catches a module that was
            // never set; returning this allows builder().setModule(m).build().
            if (module == null) {
                throw new NullPointerException("muiseContainerActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
