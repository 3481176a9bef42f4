/*
 * Lazily creates one shared watcher, which looks up the address service and hands itself to the
 * leak watcher. Once registerAddressListener is called, an address change asks the tab container
 * to reload its tab data.
 */
package me.ele.newretail.common;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.newretail.pack.ui.tab.TabContainerManager;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

public class AddressWatcher {

    protected AddressService addressService;

    public AddressWatcher() {
        addressService = BaseApplication.getInstance(AddressService.class);
        registerEvents();
    }

    public static AddressWatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM builds the instance when this class is first initialized, on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private static final AddressWatcher instance = new AddressWatcher();
    }

    private void registerEvents() {
        LeakWatcher.watchObject(this);
    }

    /**
     * Refreshes the pack tabs whenever the address changes.
     */
    public void registerAddressListener(){
        addressService.addAddressChangeListener(new Object(), new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressSuggestion address) {
                // The true argument is passed on every address change.
                TabContainerManager.getInstance().requestTabData(true);
            }
        });
    }

}
