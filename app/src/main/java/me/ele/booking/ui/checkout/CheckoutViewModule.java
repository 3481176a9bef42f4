/*
 * Dagger module that looks up a ServiceLocator from the activity once, at construction, and keeps
 * it.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import dagger.Module;

import me.ele.ServiceLocator;

@Module
public class CheckoutViewModule {

    /**
     * Protected, so subclasses and classes in this package can reach it.
     */
    protected final ServiceLocator locator;

    public CheckoutViewModule(Activity activity) {
        this.locator = ServiceLocator.of(activity);
    }
}
