/*
 * Builds a component that fills the dependencies of a ScreenshotFeedback object. The nested
 * builder takes one AccountModule, and build() passes the builder to the private constructor.
 * initialize() then turns that module into Application, ActivityTracker and CartActivityHandler
 * providers and bundles them into one members injector, which inject() applies. Each method with
 * an IpChange check first asks AndroidInstantRuntime.support whether the current handler takes the
 * call, and returns the handler's result if so.
 */
package me.ele.account.utils;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ActivityTracker;
import me.ele.service.shopping.CartActivityHandler;

public final class DaggerFeedbackComponent implements AccountComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private Provider<Application> applicationProvider;

    private Provider<ActivityTracker> baseProvider;

    private Provider<CartActivityHandler> shoppingProvider;

    private MembersInjector<ScreenshotFeedback> membersInjector;

    static {
        ReportUtil.addClassCallTime(-228316310);
        ReportUtil.addClassCallTime(-865520044);
    }

    static {
        // Computed once when the class loads, so the constructor's null check only runs when
        // assertions are enabled for this class.
        final boolean b = !DaggerFeedbackComponent.class.desiredAssertionStatus();
        $assertionsOff = b;
    }

    private DaggerFeedbackComponent(final DaggerFeedbackComponentBuilder daggerFeedbackComponentBuilder) {
        // With assertions disabled, a null builder is passed on to initialize. With them enabled,
        // it raises AssertionError instead.
        if (DaggerFeedbackComponent.$assertionsOff || daggerFeedbackComponentBuilder != null) {
            this.initialize(daggerFeedbackComponentBuilder);
            return;
        }
        throw new AssertionError();
    }

    public static DaggerFeedbackComponentBuilder builder() {
        final IpChange ipChange = DaggerFeedbackComponent.$ipChange;
        // When the handler is accepted for this key, its result is returned and no builder is
        // created here.
        if (AndroidInstantRuntime.support(ipChange, "25566")) {
            return (DaggerFeedbackComponentBuilder)ipChange.ipc$dispatch("25566", new Object[0]);
        }
        return new DaggerFeedbackComponentBuilder();
    }

    private void initialize(final DaggerFeedbackComponentBuilder daggerFeedbackComponentBuilder) {
        final IpChange ipChange = DaggerFeedbackComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25577")) {
            ipChange.ipc$dispatch("25577", new Object[] { this, daggerFeedbackComponentBuilder });
            return;
        }
        // All three providers are created from the same module, so the module set on the builder
        // is the single source for these values.
        this.applicationProvider = ApplicationFactory.create(daggerFeedbackComponentBuilder.feedbackManagerModule);
        this.baseProvider = BaseServiceFactory.create(daggerFeedbackComponentBuilder.feedbackManagerModule);
        this.shoppingProvider = ShoppingServiceFactory.create(daggerFeedbackComponentBuilder.feedbackManagerModule);
        // Must come after the three provider assignments above, because it takes those providers
        // as its arguments.
        this.membersInjector = ScreenshotFeedbackMembersInjector.create(this.applicationProvider, this.baseProvider, this.shoppingProvider);
    }

    @Override
    public void inject(final ScreenshotFeedback screenshotFeedback) {
        final IpChange ipChange = DaggerFeedbackComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25583")) {
            ipChange.ipc$dispatch("25583", new Object[] { this, screenshotFeedback });
            return;
        }
        // Depends on initialize having set membersInjector, which happens in the constructor
        // before any component is returned.
        this.membersInjector.injectMembers(screenshotFeedback);
    }

    public static final class DaggerFeedbackComponentBuilder
    {
        /**
         * Stays null until setFeedbackManagerModule is called, and build() refuses to proceed
         * while it is null.
         */
        private AccountModule feedbackManagerModule;
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1040578625);
        }

        private DaggerFeedbackComponentBuilder() {
        }

        public AccountComponent build() {
            final IpChange ipChange = DaggerFeedbackComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25615")) {
                return (AccountComponent)ipChange.ipc$dispatch("25615", new Object[] { this });
            }
            // setFeedbackManagerModule must be called first; otherwise build() throws
            // IllegalStateException instead of constructing a component.
            if (this.feedbackManagerModule != null) {
                return new DaggerFeedbackComponent(this);
            }
            throw new IllegalStateException("feedbackManager_DaggerModule must be set");
        }

        public DaggerFeedbackComponentBuilder setFeedbackManagerModule(final AccountModule feedbackManager_DaggerModule) {
            final IpChange ipChange = DaggerFeedbackComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25623")) {
                return (DaggerFeedbackComponentBuilder)ipChange.ipc$dispatch("25623", new Object[] { this, feedbackManager_DaggerModule });
            }
            // A null module is rejected here, so once a module has been set, build() never sees a
            // null one.
            if (feedbackManager_DaggerModule == null) {
                throw new NullPointerException("feedbackManager_DaggerModule");
            }
            this.feedbackManagerModule = feedbackManager_DaggerModule;
            // Returns this so calls can chain, as in
            // builder().setFeedbackManagerModule(m).build().
            return this;
        }
    }
}
