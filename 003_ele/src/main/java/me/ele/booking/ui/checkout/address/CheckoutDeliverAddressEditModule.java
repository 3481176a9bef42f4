/*
 * Extends the base editor module with a provider for the need-set-cart-address flag, which the
 * checkout editor injects by its extra key.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.booking.ui.address.DeliverAddressEditModule;

@dagger.Module
public class CheckoutDeliverAddressEditModule extends DeliverAddressEditModule {

    public CheckoutDeliverAddressEditModule(Activity activity) {
        super(activity);
    }

    @Provides
    @ExtraKey("need_set_cart_address")
    public boolean provideNeedSetCartAddress(Activity activity) {
        // Resolves the flag through this module's Activity-taking lookup; missing value means false
        final MethodLookup lookup = MethodLookup.find(CheckoutDeliverAddressEditModule.this,
                Activity.class);
        // The factory goes through the holder's component instead of being called directly; the
        // result is cast to Boolean and unboxed to the primitive return type.
        return (Boolean) holder.getComponent().resolve(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                return createValue();
            }

            public Boolean createValue() {
                Boolean need = (Boolean) MethodInvoker.invoke(lookup, activity);
                return need == null ? false : need;
            }
        });
    }
}
