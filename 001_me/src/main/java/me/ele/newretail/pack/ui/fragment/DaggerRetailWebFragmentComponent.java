/*
 * Wires the fields of a RetailWebFragment from a WebFragmentModule. The flow is builder(), then
 * setModule, then build, then inject: build creates the component, initialize derives seven
 * providers and an injector from the module, and inject applies that injector to a fragment. Five
 * of the providers read from the shared activity provider, so the module supplies the Activity
 * once and the other values are computed from it on request. Each method defers to the
 * instant-runtime hook when that hook claims its key.
 */
package me.ele.newretail.pack.ui.fragment;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.web.ShareMenuController;

public final class DaggerRetailWebFragmentComponent implements RetailWebFragmentComponent {
    /**
     * Static hook consulted before each method body. A method whose key the runtime supports
     * returns the dispatched result instead.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class load with the code-tracking SDK under two fixed identifiers.
        ReportUtil.addClassCallTime(1959417893);
        ReportUtil.addClassCallTime(887611919);
    }

    private Provider<Activity> activityProvider;

    private Provider<String> urlProvider;

    private Provider<Integer> pageTypeProvider;

    private Provider<String> titleProvider;

    private Provider<String> subtitleProvider;

    private Provider<String> hostProvider;

    private Provider<ShareMenuController> webClientProvider;

    /**
     * Built in initialize after all seven providers exist, then reused by every inject call.
     */
    private MembersInjector<RetailWebFragment> membersInjector;

    private DaggerRetailWebFragmentComponent(DaggerRetailWebFragmentComponentBuilder builder) {
        // Only active with assertions enabled. The private constructor is reached solely through
        // build, which passes itself.
        assert builder != null;
        initialize(builder);
    }

    public static DaggerRetailWebFragmentComponentBuilder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14333")) {
            return (DaggerRetailWebFragmentComponentBuilder) ipChange.ipc$dispatch("14333", new Object[0]);
        }
        return new DaggerRetailWebFragmentComponentBuilder();
    }

    private void initialize(final DaggerRetailWebFragmentComponentBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14342")) {
            ipChange.ipc$dispatch("14342", new Object[]{this, builder});
            return;
        }

        // Created first because the next five factories take this provider as an argument; moving
        // it lower would hand them a null.
        this.activityProvider = WebFragmentModule_ProvideActivityFactory.create(builder.module);
        this.urlProvider = WebFragmentModule_NavColorFactory.create(builder.module, this.activityProvider);
        this.pageTypeProvider = WebFragmentModule_NavTypeFactory.create(builder.module, this.activityProvider);
        this.titleProvider = WebFragmentModule_NavGradientColorFactory.create(builder.module, this.activityProvider);
        this.subtitleProvider = WebFragmentModule_TitleFactory.create(builder.module, this.activityProvider);
        this.hostProvider = WebFragmentModule_NavTextColorFactory.create(builder.module, this.activityProvider);
        // Unlike the five above, this factory depends only on the module and not on the activity
        // provider.
        this.webClientProvider = WebFragmentModule_MenuHelperFactory.create(builder.module);
        // Receives six of the seven providers; the activity provider reaches the fragment only
        // through the values derived from it. Dagger's no-op injector takes the first position.
        this.membersInjector = RetailWebFragmentInjector_Factory.create(MembersInjectors.noOp(), this.urlProvider, this.pageTypeProvider, this.titleProvider, this.subtitleProvider, this.hostProvider, this.webClientProvider);
    }

    @Override
    public void inject(RetailWebFragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14348")) {
            ipChange.ipc$dispatch("14348", new Object[]{this, fragment});
            return;
        }

        // Fills the fragment's fields by asking each captured provider for its value at this
        // moment.
        this.membersInjector.injectMembers(fragment);
    }

    public static final class DaggerRetailWebFragmentComponentBuilder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(192756220);
        }

        /**
         * Null until setModule stores a non-null module, and build checks it before building
         * anything.
         */
        private WebFragmentModule module;

        private DaggerRetailWebFragmentComponentBuilder() {
        }

        public RetailWebFragmentComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14369")) {
                return (RetailWebFragmentComponent) ipChange.ipc$dispatch("14369", new Object[]{this});
            }

            // Calling build without setModule stops here with IllegalStateException rather than
            // letting every factory receive a null module.
            if (this.module == null) {
                throw new IllegalStateException("retailWebFragment_DaggerModule must be set");
            }
            return new DaggerRetailWebFragmentComponent(this);
        }

        public DaggerRetailWebFragmentComponentBuilder setModule(WebFragmentModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14384")) {
                return (DaggerRetailWebFragmentComponentBuilder) ipChange.ipc$dispatch("14384", new Object[]{this, module});
            }

            // Null is refused with NullPointerException at the point of the mistake. A repeated
            // call overwrites the earlier module, and returning this permits chaining.
            if (module == null) {
                throw new NullPointerException("retailWebFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
