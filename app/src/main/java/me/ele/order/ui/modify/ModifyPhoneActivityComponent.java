/*
 * Builds the dependency graph for a ModifyPhoneActivity and fills its injected members. A caller
 * takes builder(), hands it an OrderModifyModule through module(), calls build(), and then passes
 * the activity to inject(). The constructor runs initialize(), which turns the module into an
 * activity provider, six providers built from the module plus that activity provider, two built
 * from the module alone, and one MembersInjector that receives eight of them. Each method first
 * offers the call to the $ipChange dispatcher and, when that dispatcher supports the method's key,
 * returns its result instead of running the local body.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;

public final class ModifyPhoneActivityComponent implements ModifyPhoneComponent {
    /**
     * Consulted with a per-method key at the start of each method below; when
     * AndroidInstantRuntime.support reports the key is handled, the call and its arguments go to
     * this dispatcher and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization, reporting this class to ReportUtil under two fixed
        // keys.
        ReportUtil.addClassCallTime(-1999194486);
        ReportUtil.addClassCallTime(-1037155276);
    }

    /**
     * Shared input of the six module-and-activity factories below; it is not handed to the members
     * injector itself.
     */
    private Provider<Activity> activityProvider;

    private Provider<String> stringProvider1;

    private Provider<String> stringProvider2;

    private Provider<Boolean> booleanProvider1;

    private Provider<Boolean> booleanProvider2;

    private Provider<Boolean> booleanProvider3;

    private Provider<String> stringProvider3;

    private Provider<OrderApi> bizProvider;

    private Provider<AccountFacade> userServiceProvider;

    /**
     * Set only by initialize, so inject depends on the constructor having run it.
     */
    private MembersInjector<ModifyPhoneActivity> membersInjector;

    private ModifyPhoneActivityComponent(ModifyPhoneActivityComponentBuilder builder) {
        // Checked only when JVM assertions are enabled; otherwise a null builder is not caught
        // here.
        assert builder != null;
        initialize(builder);
    }

    public static ModifyPhoneActivityComponentBuilder builder() {
        if (AndroidInstantRuntime.support($ipChange, "41554")) {
            return (ModifyPhoneActivityComponentBuilder) $ipChange.ipc$dispatch("41554",
                                                                                new Object[0]);
        }
        return new ModifyPhoneActivityComponentBuilder();
    }

    private void initialize(final ModifyPhoneActivityComponentBuilder builder) {
        if (AndroidInstantRuntime.support($ipChange, "41562")) {
            $ipChange.ipc$dispatch("41562", new Object[]{this, builder});
            return;
        }
        // Created first because every factory from here down to stringProvider3 takes it as an
        // argument.
        this.activityProvider =
                ActivityFactory2.create(builder.module);

        this.stringProvider1 =
                OrderIdFactory2.create(builder.module,
                                       activityProvider);

        this.stringProvider2 =
                PhoneNumberFactory.create(builder.module,
                                          activityProvider);

        this.booleanProvider1 =
                FromOrderDetailFactory.create(builder.module,
                                              activityProvider);

        this.booleanProvider2 =
                CheckFactory.create(builder.module,
                                    activityProvider);

        this.booleanProvider3 =
                CommitFactory.create(builder.module,
                                     activityProvider);

        this.stringProvider3 =
                OrderPhoneNumberFactory.create(builder.module,
                                               activityProvider);

        // These two depend on the module alone, not on the activity.
        this.bizProvider =
                OrderBizFactory2.create(builder.module);

        this.userServiceProvider =
                AccountServiceFactory.create(builder.module);

        // Arguments are positional and must match ModifyPhoneActivity_MembersInjector.create;
        // swapping two providers of the same type, such as two Provider<Boolean>, still compiles
        // but wires the wrong values. MembersInjectors.noOp() is the superclass injector, so no
        // inherited fields are filled.
        this.membersInjector =
                ModifyPhoneActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        stringProvider1,
                        stringProvider2,
                        booleanProvider1,
                        booleanProvider2,
                        booleanProvider3,
                        stringProvider3,
                        bizProvider,
                        userServiceProvider);

    }

    @Override
    public void inject(ModifyPhoneActivity instance) {
        if (AndroidInstantRuntime.support($ipChange, "41567")) {
            $ipChange.ipc$dispatch("41567", new Object[]{this, instance});
            return;
        }
        // Writes the providers' values into the given activity's fields.
        membersInjector.injectMembers(instance);
    }

    /**
     * Collects the one required module; instances come only from builder() because the constructor
     * is private.
     */
    public static final class ModifyPhoneActivityComponentBuilder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-213163167);
        }

        private OrderModifyModule module;

        private ModifyPhoneActivityComponentBuilder() {
        }

        public ModifyPhoneComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "41588")) {
                return (ModifyPhoneComponent) $ipChange
                        .ipc$dispatch("41588", new Object[]{this});
            } else {
                // Example: builder().build() without module(...) ends here with
                // IllegalStateException instead of creating factories that hold a null module.
                if (module == null) {
                    throw new IllegalStateException(
                            "modifyPhoneActivity_DaggerModule must be set");
                }
                return new ModifyPhoneActivityComponent(this);
            }
        }

        public ModifyPhoneActivityComponentBuilder module(
                OrderModifyModule module) {
            if (AndroidInstantRuntime.support($ipChange, "41597")) {
                return (ModifyPhoneActivityComponentBuilder) $ipChange
                        .ipc$dispatch("41597", new Object[]{this, module});
            }
            // Null is rejected at once, so a builder that passed this check holds a module for
            // build(); returning this allows builder().module(m).build().
            if (module == null) {
                throw new NullPointerException("modifyPhoneActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
