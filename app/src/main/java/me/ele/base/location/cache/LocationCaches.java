/*
 * Keeps four separate cached location slots (raw, poi, address, order), each stored under its own
 * preference key. Every load or save builds a new SharedPrefsLocationStore for that key and hands
 * over the call, so the class holds no state. Loads are nullable, and LocationMonitor reads null
 * as no earlier snapshot.
 */
package me.ele.base.location.cache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LocationCaches {

    /**
     * The keys must differ, or two slots would overwrite each other's snapshot.
     */
    private static final String RAW_KEY = "launch.location.cache.raw";
    private static final String POI_KEY = "launch.location.cache.poi";
    private static final String ADDRESS_KEY = "launch.location.cache.address";
    private static final String ORDER_KEY = "launch.location.cache.order";

    @Nullable
    public static LocationSnapshot loadRaw(@NonNull Context context) {
        // A new store is built on each call; nothing is kept between loads and saves.
        return new SharedPrefsLocationStore(context, RAW_KEY).load();
    }

    public static void saveRaw(@NonNull Context context, @NonNull LocationSnapshot location) {
        new SharedPrefsLocationStore(context, RAW_KEY).save(location);
    }

    @Nullable
    public static LocationSnapshot loadPoi(@NonNull Context context) {
        return new SharedPrefsLocationStore(context, POI_KEY).load();
    }

    public static void savePoi(@NonNull Context context, @NonNull LocationSnapshot location) {
        new SharedPrefsLocationStore(context, POI_KEY).save(location);
    }

    @Nullable
    public static LocationSnapshot loadAddress(@NonNull Context context) {
        return new SharedPrefsLocationStore(context, ADDRESS_KEY).load();
    }

    public static void saveAddress(@NonNull Context context, @NonNull LocationSnapshot location) {
        new SharedPrefsLocationStore(context, ADDRESS_KEY).save(location);
    }

    @Nullable
    public static LocationSnapshot loadOrder(@NonNull Context context) {
        return new SharedPrefsLocationStore(context, ORDER_KEY).load();
    }

    public static void saveOrder(@NonNull Context context, @NonNull LocationSnapshot location) {
        // LocationMonitor reads the order slot when comparing, and this is the only writer of that
        // slot in this class.
        new SharedPrefsLocationStore(context, ORDER_KEY).save(location);
    }
}
