/*
 * Builds the object that fills a SetLoginPasswordActivity's fields from an ActivityModule. After
 * builder().setModule(module).build(), initialize creates three providers from the module: one for
 * AccountBizApi, one for the Activity, and a Boolean flag provider built from the module together
 * with the Activity provider. The injector receives the AccountBizApi and flag providers; the
 * Activity provider serves only as input to the flag provider. inject simply delegates to that
 * injector.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;

public final class SetLoginPasswordActivityComponent implements SetLoginPasswordComponent {

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private Provider<AccountBizApi> accountManagerProvider;
    private Provider<Activity> activityProvider;
    /**
     * Built on top of activityProvider, so initialize assigns it after that field.
     */
    private Provider<Boolean> flagProvider;
    private MembersInjector<SetLoginPasswordActivity> membersInjector;

    static {
        ReportUtil.addClassCallTime(-203132897);
        ReportUtil.addClassCallTime(-1212671371);
    }

    /**
     * Private, so instances come only from Builder.build(), which has already confirmed that a
     * module is set.
     */
    private SetLoginPasswordActivityComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime.support accepts this key, ipc$dispatch supplies the Builder and
        // the plain constructor call is skipped.
        if (AndroidInstantRuntime.support(ipChange, "26318")) {
            return (Builder) ipChange.ipc$dispatch("26318", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26322")) {
            ipChange.ipc$dispatch("26322", new Object[]{this, builder});
            return;
        }
        this.accountManagerProvider =
                ActivityModuleProvideAccountBizFactory.create(builder.module);
        // Must be created before flagProvider, which takes it as an argument. Swapping the two
        // statements would pass a still-null field.
        this.activityProvider = ActivityModuleProvideActivityFactory.create(builder.module);
        this.flagProvider =
                ActivityModuleProvideEnableSkipFactory.create(builder.module, activityProvider);
        this.membersInjector =
                SetLoginPasswordActivityMembersInjector.create(
                        MembersInjectors.noOp(),
                        accountManagerProvider,
                        flagProvider);
    }

    @Override
    public void inject(SetLoginPasswordActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26327")) {
            ipChange.ipc$dispatch("26327", new Object[]{this, activity});
            return;
        }
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {

        private static transient IpChange $ipChange;
        private ActivityModule module;

        static {
            ReportUtil.addClassCallTime(-1050363914);
        }

        private Builder() {}

        public Builder setModule(ActivityModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26460")) {
                return (Builder) ipChange.ipc$dispatch("26460", new Object[]{this, module});
            }
            // Null fails immediately with the module's name in the message, so build() only has to
            // check that setModule ran.
            if (module == null) {
                throw new NullPointerException("setLoginPasswordActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }

        public SetLoginPasswordComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26453")) {
                return (SetLoginPasswordComponent) ipChange.ipc$dispatch("26453", new Object[]{this});
            }
            // Reached when setModule was never called on this Builder.
            if (module == null) {
                throw new IllegalStateException("setLoginPasswordActivity_DaggerModule must be set");
            }
            return new SetLoginPasswordActivityComponent(this);
        }
    }

    static {
        // Assertion flag read by the constructor's null check on builder.
        $assertionsOff = !SetLoginPasswordActivityComponent.class.desiredAssertionStatus();
    }
}
