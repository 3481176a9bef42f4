/*
 * Dagger module that provides AddressService, BookingSession and BatchOrderStore, the three
 * services that AddressSelectPopup injects. The constructor wraps the Application in an OKProvider
 * once, and each provider method looks up its own service type through that same provider's
 * application scope with getSingleton. The lookup is repeated on every call, and the factory
 * classes in this package reach these methods through get().
 */
package me.ele.address.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressService;
import me.ele.service.booking.BookingSession;
import me.ele.service.echeckout.BatchOrderStore;

@Module
public class HomeAddressDialogModule {
    private static transient IpChange $ipChange = null;
    protected final OKProvider serviceManager;

    public HomeAddressDialogModule(Application application) {
        // Built once per module instance and shared by all three provider methods.
        this.serviceManager = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressService provideAddressService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89718")) {
            return (AddressService) ipChange.ipc$dispatch("89718", new Object[]{this});
        }
        return this.serviceManager.toApplicationScope().getSingleton(AddressService.class);
    }

    @Provides
    public BookingSession provideBookingService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89731")) {
            return (BookingSession) ipChange.ipc$dispatch("89731", new Object[]{this});
        }
        return this.serviceManager.toApplicationScope().getSingleton(BookingSession.class);
    }

    @Provides
    public BatchOrderStore provideEcheckoutService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89728")) {
            return (BatchOrderStore) ipChange.ipc$dispatch("89728", new Object[]{this});
        }
        return this.serviceManager.toApplicationScope().getSingleton(BatchOrderStore.class);
    }
}
