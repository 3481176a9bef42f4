/*
 * Supplies a UserService to a Dagger graph by calling the module's provideUserService method. That
 * method takes no inputs, so the factory holds only the module. A non-null static $ipChange hook
 * replaces the bodies of get and create.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class BookingBizImpl_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * Never checked again after construction; if null is passed while assertions are off, get()
     * fails with a NullPointerException.
     */
    private final BookingBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(50050119);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !BookingBizImpl_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }

    public BookingBizImpl_DaggerModule_ProvideUserServiceFactory(BookingBizImpl_DaggerModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public UserService get() {
        IpChange change = $ipChange;
        if (change != null) {
            return (UserService) change.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
        }
        // Nothing is cached here, since each get() calls the module again, so whether callers
        // share one UserService depends on the module.
        return this.module.provideUserService();
    }

    /**
     * Builds a new factory for the given module on each call unless the hook is set.
     */
    @SuppressWarnings("unchecked")
    public static Factory<UserService> create(BookingBizImpl_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory<UserService>) change.ipc$dispatch(
                    "create.(Lme/ele/booking/biz/biz/BookingBizImpl_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        return new BookingBizImpl_DaggerModule_ProvideUserServiceFactory(module);
    }
}
