/*
 * Opens the app's change-address page from a template event and reports back once the user picks
 * an address. A one-shot listener is registered on the home address service before the page
 * starts, so the change the page makes is seen. On an accurate address the listener refreshes the
 * template or posts a sticky event; on an inaccurate one it reports an error; either way it then
 * removes itself.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.address.address.HomeAddressServiceImpl;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.newretail.common.model.Stub;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

public class ChangeLocationAction extends CallbackNodeAction {
    @Override
    public void invoke(NodeEvent event, String actionName, Object actionParam, NodeActionCallback callback) {
        // Without a callback or a view there is nothing to report to, so the page is not opened at
        // all.
        if (callback == null || event.view == null) {
            return;
        }

        changeAddress(event, callback);
    }

    private void changeAddress(NodeEvent event, NodeActionCallback callback) {
        HomeAddressServiceImpl homeAddressService = BaseApplication.getInstance(HomeAddressServiceImpl.class);
        // A fresh object acts as this listener's unique key, so the later unregister removes
        // exactly this listener and no other.
        Object token = new Object();
        homeAddressService.registerAddressListener(token, new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressSuggestion oldAddressSuggestion) {
                // LMagex environments refresh their own context in place; any other environment is
                // told through a sticky bus event, which a subscriber that registers later still
                // receives.
                if (!oldAddressSuggestion.isInaccurate()) {
                    if (event.context.env instanceof LMagexMistEnv) {
                        ((LMagexMistEnv) event.context.env).getLMagexContext().refresh(true);
                    } else {
                        EventBusWrapper.getDefault().postSticky(new Stub());
                    }
                } else {
                    callback.error(event, "");
                }
                // Unregistering inside the handler makes the listener fire for a single address
                // change only.
                homeAddressService.unregisterAddressListener(token);
            }
        });
        // The page is started only after the listener is in place, so a change made on that page
        // cannot be missed.
        ActivitySchemeRequest request = ActivitySchemeRequest.createFromString(event.context.context, "eleme://change_address");
        request.start();
    }

    @Override
    public String name() {
        return "changeLocationActionWithRresponse";
    }
}
