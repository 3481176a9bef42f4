/*
 * Implements the component that injects a MakeOrderValidateDialog2 with BookingBiz. Its Builder
 * demands a non-null module before build. The private constructor then runs initialize, which
 * wraps that module in a BookingBiz factory and hands the factory to the members injector. inject
 * forwards each dialog to that injector, and the component holds nothing besides these two fields.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class DaggerMakeOrderValidateDialog2_DaggerComponent implements MakeOrderValidateDialog2_DaggerComponent {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    /**
     * Both fields are written once by initialize during construction and are only read afterwards,
     * by inject.
     */
    private MembersInjector<MakeOrderValidateDialog2> makeOrderValidateDialog2MembersInjector;
    private Provider<BookingBiz> provideBookingBizProvider;

    static {
        ReportUtil.addClassCallTime(-1173171366);
        ReportUtil.addClassCallTime(1827714992);
    }

    private DaggerMakeOrderValidateDialog2_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Builder) ipChange.ipc$dispatch("e68858c2", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("be3da3b9", new Object[]{this, builder});
            return;
        }
        // The factory is built first because the injector's create receives this provider
        // reference and keeps it.
        this.provideBookingBizProvider = MakeOrderValidateDialog2_DaggerModule_ProvideBookingBizFactory.create(builder.makeOrderValidateDialog2_DaggerModule);
        // Unlike the delivery-time component, create here takes only the provider, with no
        // supertype injector argument.
        this.makeOrderValidateDialog2MembersInjector = MakeOrderValidateDialog2_MembersInjector.create(this.provideBookingBizProvider);
    }

    @Override // me.ele.booking.ui.checkout.dynamic.ui.dialog.MakeOrderValidateDialog2_DaggerComponent
    public void inject(MakeOrderValidateDialog2 fragment) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("bd94496d", new Object[]{this, fragment});
            return;
        }
        // Every call goes to the one injector made in initialize, so repeated calls for different
        // dialogs share the same provider.
        this.makeOrderValidateDialog2MembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private MakeOrderValidateDialog2_DaggerModule makeOrderValidateDialog2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(474329137);
        }

        private Builder() {
        }

        public MakeOrderValidateDialog2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (MakeOrderValidateDialog2_DaggerComponent) ipChange.ipc$dispatch("d63b3836", new Object[]{this});
            }
            // build succeeds only after the setter has stored a module; otherwise it throws an
            // IllegalStateException that names the missing module.
            if (this.makeOrderValidateDialog2_DaggerModule != null) {
                return new DaggerMakeOrderValidateDialog2_DaggerComponent(this);
            }
            throw new IllegalStateException("makeOrderValidateDialog2_DaggerModule must be set");
        }

        public Builder makeOrderValidateDialog2_DaggerModule(MakeOrderValidateDialog2_DaggerModule module) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("b80e6f5e", new Object[]{this, module});
            }
            // Null is rejected with a NullPointerException, so once set, the stored module is
            // never null.
            if (module == null) {
                throw new NullPointerException("makeOrderValidateDialog2_DaggerModule");
            }
            this.makeOrderValidateDialog2_DaggerModule = module;
            return this;
        }
    }
}
