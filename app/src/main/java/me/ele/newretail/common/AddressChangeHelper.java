/*
 * Keeps one helper per process, created lazily through a nested holder class. On construction it
 * hands itself to LifecycleUtils.watch. Once listenAddressChange is called, it asks
 * TabContainerManager for fresh tab data, passing true, each time the address service reports a
 * new address.
 */
package me.ele.newretail.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.newretail.pack.ui.tab.TabContainerManager;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

public class AddressChangeHelper {
    private static transient IpChange $ipChange;
    /**
     * Looked up from BaseApplication when each instance is built; listenAddressChange registers
     * its listener on this service.
     */
    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);

    public AddressChangeHelper() {
        registerBus();
    }

    public static AddressChangeHelper getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for the key, the call goes to ipc$dispatch and its
        // result is returned instead of the holder's instance; each method in this class opens
        // with the same check.
        return AndroidInstantRuntime.support(ipChange, "4657") ? (AddressChangeHelper) ipChange.ipc$dispatch("4657", new Object[0]) : InstanceHolder.INSTANCE;
    }

    private void registerBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4670")) {
            ipChange.ipc$dispatch("4670", new Object[]{this});
        } else {
            LifecycleUtils.watch(this);
        }
    }

    public void listenAddressChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4677")) {
            ipChange.ipc$dispatch("4677", new Object[]{this});
            return;
        }
        // Refresh the tab data whenever the address changes
        this.addressService.addAddressChangeListener(new Object(), new AddressService.AddressChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAddressChange(AddressSuggestion addressSuggestion) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "4620")) {
                    ipChange2.ipc$dispatch("4620", new Object[]{this, addressSuggestion});
                } else {
                    TabContainerManager.getInstance().requestTabData(true);
                }
            }
        });
    }

    public static class InstanceHolder {
        /**
         * The JVM builds this the first time InstanceHolder is touched, which getInstance does, so
         * the singleton's constructor and registerBus run on first use rather than at class load
         * of AddressChangeHelper.
         */
        private static final AddressChangeHelper INSTANCE = new AddressChangeHelper();
    }
}
