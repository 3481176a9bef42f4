/*
 * Sets up cart features when the application starts and keeps the server cart in step with logins.
 * onCreate registers this object on the event bus, a bridge plugin, a Mist addon node and a JS API
 * action. After that, each UserLoginEvent triggers a cart merge, and a successful merge posts an
 * ItemKey event.
 */
package me.ele.cart;

import com.lorrezo.android.mist.api.MistCore;
import com.orhanobut.hawk.Hawk;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.cart.util.BaseUtils;
import me.ele.cartv2.CartBridgePlugin;
import me.ele.cartv2.mist.AddFoodToCartAction;
import me.ele.cartv2.mist.FoodBarDynamicAddon;
import me.ele.flutter.services.ServiceBinder;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.cart.CartRequestCallback;
import me.ele.service.cart.item.ItemKey;

public class CartSubApplication extends ApplicationDelegate {

    private static final String TAG = "CartSubApplication";

    public CartSubApplication(BaseApplication application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here is what lets onEvent receive UserLoginEvent; without it no merge
        // happens after login.
        EventBusWrapper.getDefault().register(this);
        // Writes true under this key in Hawk persistent storage on every start.
        Hawk.put("retail_cart_red_dot", true);
        ServiceBinder.register(CartBridgePlugin.getInstance());
        // The addon is registered by class name string, so renaming or moving FoodBarDynamicAddon
        // needs this line to follow.
        MistCore.registerAddonNodeStub("foodBarDynamic", FoodBarDynamicAddon.class.getName());
        LMagexInitializer.getJsApiRegistry().register(new AddFoodToCartAction());
    }

    public void onEvent(UserLoginEvent event) {
        BaseUtils.LogD(TAG, "onEvent UserLoginEvent");
        String accountGUID = BaseApplication.getInstance(AccountFacade.class).getUserId();
        // Merges using the logged-in user id and the device's app UUID, with null passed as the
        // third argument.
        ServerCartManager.getInstance().mergeCart(accountGUID, Device.getAppUUID(), null, new CartRequestCallback() {

            @Override
            public void onSuccess() {
                BaseUtils.LogD(TAG, "merge onSuccess");
                // A fresh ItemKey is posted as a signal so listeners can reload cart state after
                // the merge.
                EventBusWrapper.getDefault().post(new ItemKey());
            }

            @Override
            public void onFailure() {
                // Failure is only logged; there is no retry and no event.
                BaseUtils.LogD(TAG, "merge onFailure");
            }

        });
    }


}
