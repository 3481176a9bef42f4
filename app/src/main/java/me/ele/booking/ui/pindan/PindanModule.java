/*
 * Supplies the pindan screen's dependencies from a ServiceLocator built from the given Activity:
 * the manager and cart config come from the app scope, while the activity, view and presenter come
 * from the activity scope. The two keyed extras wrap a MethodLookup on this module in a Factory
 * that is passed to appScope().provide.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.CartConfig;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;

@dagger.Module
public class PindanModule {
    protected final ServiceLocator sessionHolder;

    public PindanModule(Activity activity) {
        sessionHolder = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey(name = "rank_id")
    @Nullable
    public String provideRankId(final Activity activity) {
        // Builds a lookup on this module for a method taking one Activity; the Factory invokes it
        // with the given activity and casts the result, which may be null.
        final MethodLookup lookup = MethodLookup.of((Object) this, new Class[]{Activity.class});

        return (String) sessionHolder.appScope().provide(new Factory<String>() {
            @Override
            public String get() {
                return provideValue();
            }

            public String provideValue() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "from_restore")
    public boolean provideFromRestore(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of((Object) this, new Class[]{Activity.class});

        return (Boolean) sessionHolder.appScope().provide(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                return provideValue();
            }

            public Boolean provideValue() {
                Boolean result = (Boolean) MethodInvoker.invoke(lookup, activity);

                // A null result from the invoked method becomes false before it reaches the
                // boolean return.
                return result == null ? false : result;
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) sessionHolder.activityScope().getActivity();
    }

    @Provides
    public PindanManager provideManager() {
        return (PindanManager) sessionHolder.appScope().get(PindanManager.class);
    }

    @Provides
    public PindanContracts.PindanView provideCallbackA() {
        // View and presenter are looked up by their interface class in the activity scope on each
        // call.
        return (PindanContracts.PindanView) sessionHolder.activityScope().get(PindanContracts.PindanView.class);
    }

    @Provides
    public PindanContracts.PindanPresenter provideCallbackB() {
        return (PindanContracts.PindanPresenter) sessionHolder.activityScope().get(PindanContracts.PindanPresenter.class);
    }

    @Provides
    public CartConfig provideService() {
        return (CartConfig) sessionHolder.appScope().get(CartConfig.class);
    }
}
