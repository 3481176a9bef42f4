/*
 * Wires a Dagger component that fills the members of UserFeedBackButtonSheetDialog from an
 * OrderApi provider. A caller gets a Builder from builder(), passes a non-null OrderBizModule2 to
 * setModule, calls build, and then hands the dialog to inject. The constructor calls initialize,
 * which creates the provider and then the members injector that inject later uses. Every method
 * except the constructors first asks AndroidInstantRuntime.support whether $ipChange handles its
 * key. If it does, the call is forwarded through ipc$dispatch and the body below is skipped.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerUserFeedBackButtonSheetDialogComponent implements UserFeedBackDialogComponent {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final /* synthetic */ boolean $assertionsOff;
    private Provider<OrderApi> modelProvider;
    private MembersInjector<UserFeedBackButtonSheetDialog> membersInjector;

    static {
        ReportUtil.addClassCallTime(2121992436);
        ReportUtil.addClassCallTime(-1666115554);
        // Read once at class load, so the constructor's null check on the builder only runs when
        // assertions are enabled.
        $assertionsOff = !DaggerUserFeedBackButtonSheetDialogComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40530") ? (Builder) ipChange.ipc$dispatch("40530", new Object[0]) : new Builder();
    }

    private DaggerUserFeedBackButtonSheetDialogComponent(Builder builder) {
        // With assertions on, a null builder fails here with AssertionError. With them off, the
        // same null reaches initialize and fails there when builder.module is read.
        if (!$assertionsOff) {
            if (builder == null) {
                throw new AssertionError();
            }
            initialize(builder);
            return;
        }
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40543")) {
            ipChange.ipc$dispatch("40543", new Object[]{this, builder});
            return;
        }
        // The provider has to exist before the next line, because the members injector is created
        // with it.
        this.modelProvider = OrderBizModuleFactory.create(builder.module);
        // The first argument is Dagger's no-op injector, so this step adds no extra injection of
        // its own.
        this.membersInjector = UserFeedBackDialogMembersInjector.create(MembersInjectors.noOp(), this.modelProvider);
    }

    @Override
    public void inject(UserFeedBackButtonSheetDialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40547")) {
            ipChange.ipc$dispatch("40547", new Object[]{this, dialog});
        } else {
            // This relies on initialize having run, which the constructor always does before any
            // instance is returned.
            this.membersInjector.injectMembers(dialog);
        }
    }

    public static final class Builder {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Required: build throws until setModule has stored a value here.
         */
        private OrderBizModule2 module;

        static {
            ReportUtil.addClassCallTime(1423158219);
        }

        private Builder() {
        }

        public UserFeedBackDialogComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40557")) {
                return (UserFeedBackDialogComponent) ipChange.ipc$dispatch("40557", new Object[]{this});
            }
            OrderBizModule2 orderBizModule2 = this.module;
            // Checking here means a missing module fails at build time, before any provider is
            // created.
            if (orderBizModule2 != null) {
                return new DaggerUserFeedBackButtonSheetDialogComponent(this);
            }
            throw new IllegalStateException("userFeedBackButtonSheetDialog_DaggerModule must be set");
        }

        public Builder setModule(OrderBizModule2 orderBizModule2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40561")) {
                return (Builder) ipChange.ipc$dispatch("40561", new Object[]{this, orderBizModule2});
            }
            // A null argument is rejected at once, so the module field only ever holds null while
            // unset or a real module.
            if (orderBizModule2 != null) {
                this.module = orderBizModule2;
                return this;
            }
            throw new NullPointerException("userFeedBackButtonSheetDialog_DaggerModule");
        }
    }
}
