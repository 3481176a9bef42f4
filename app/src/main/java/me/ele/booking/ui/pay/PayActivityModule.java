/*
 * Provides the pay screen's Activity, a UserService and four String values that differ only by
 * their @ExtraKey, all reached through one ServiceLocator built from the constructor's Activity.
 * Each String method builds a MethodLookup from this module and Activity.class, then gives the
 * locator's container an anonymous Factory whose get() invokes that lookup on the supplied
 * activity.
 */
package me.ele.booking.ui.pay;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;

@dagger.Module
public class PayActivityModule {
    /**
     * Set once in the constructor and shared by every provider method; protected, so subclasses
     * can read it.
     */
    protected final ServiceLocator helper;

    public PayActivityModule(Activity activity) {
        helper = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey("merchant_id")
    public String provideMerchantId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        // The lookup runs inside the Factory handed to obtain rather than directly, and whatever
        // obtain returns is cast, so a non-String result throws ClassCastException.
        return (String) this.helper.getContainer().obtain(new Factory<String>() {
            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                // The activity parameter is final so this inner class can capture it.
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey("merchant_order_no")
    public String provideMerchantOrderNo(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return (String) this.helper.getContainer().obtain(new Factory<String>() {
            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey("return_url")
    public String provideReturnUrl(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return (String) this.helper.getContainer().obtain(new Factory<String>() {
            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey("x_shard")
    public String provideXShard(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return (String) this.helper.getContainer().obtain(new Factory<String>() {
            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The host instance is cast, so a host that is not an Activity throws ClassCastException.
        return (Activity) this.helper.getHost().getInstance();
    }

    @Provides
    public UserService provideService() {
        // Looks up the service by its class and casts the result.
        return (UserService) this.helper.getContainer().getService(UserService.class);
    }
}
