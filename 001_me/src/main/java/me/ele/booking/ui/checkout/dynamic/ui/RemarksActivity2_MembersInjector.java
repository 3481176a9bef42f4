/*
 * Fills the injectable fields of an existing RemarksActivity2. The supertypeInjector first handles
 * the fields declared by ContentLoadingActivity, then mBookingBiz is set from the BookingBiz
 * provider. create is the factory that pairs these two collaborators, and the injector keeps no
 * other state.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.component.ContentLoadingActivity;

public final class RemarksActivity2_MembersInjector implements MembersInjector<RemarksActivity2> {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    private final Provider<BookingBiz> mBookingBizProvider;
    private final MembersInjector<ContentLoadingActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-1295268355);
        ReportUtil.addClassCallTime(9544392);
    }

    public RemarksActivity2_MembersInjector(MembersInjector<ContentLoadingActivity> supertypeInjector, Provider<BookingBiz> mBookingBizProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mBookingBizProvider = mBookingBizProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RemarksActivity2 instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("306dfa2f", new Object[]{this, instance});
            return;
        }
        // A null target is rejected before either injection step runs, so the supertype injector
        // is never handed null.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are filled before the subclass field, so the ContentLoadingActivity
        // part is injected first.
        this.supertypeInjector.injectMembers(instance);
        // The provider is asked on every injection rather than once at construction, so each
        // instance receives whatever the provider returns at that call.
        instance.mBookingBiz = this.mBookingBizProvider.get();
    }

    @SuppressWarnings("unchecked")
    public static MembersInjector<RemarksActivity2> create(MembersInjector<ContentLoadingActivity> injector, Provider<BookingBiz> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (MembersInjector<RemarksActivity2>) ipChange.ipc$dispatch("612c745c", new Object[]{injector, provider});
        }
        return new RemarksActivity2_MembersInjector(injector, provider);
    }
}
