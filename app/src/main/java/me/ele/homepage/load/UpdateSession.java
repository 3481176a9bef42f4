/*
 * Ties address changes to SceneEmbedding session updates behind a switch. start registers a single
 * shared listener with the cached AddressService at most once, and setAllowUpdate decides whether
 * later address changes call SceneEmbedding.updateSession.
 */
package me.ele.homepage.load;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lwalle.embedding.SceneEmbedding;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

public class UpdateSession {

    private static final String TAG = "UpdateSession";
    /**
     * compareAndSet on this flag lets only the first start call register the listener, even when
     * calls race.
     */
    private static final AtomicBoolean started = new AtomicBoolean();

    /**
     * Volatile, so a value set on one thread is seen by the listener on another; it starts false,
     * so address changes are ignored until enabled.
     */
    private static volatile boolean allowUpdate;

    /**
     * One instance is passed as both arguments to addAddressChangeListener.
     */
    private static final AddressService.AddressChangeListener addressChangeListener = new AddressService.AddressChangeListener() {
        @Override
        public void onAddressChange(AddressSuggestion suggestion) {
            Log.i(TAG, "onAddressChange, allow: %s", allowUpdate);
            if (allowUpdate) {
                SceneEmbedding.updateSession();
            }
        }
    };

    public static void start() {
        if (started.compareAndSet(false, true)) {
            HomePageUtils.getCachedInstance(AddressService.class)
                    .addAddressChangeListener(addressChangeListener, addressChangeListener);
        }
    }

    public static void setAllowUpdate(boolean allowUpdate) {
        UpdateSession.allowUpdate = allowUpdate;
    }

    private UpdateSession() {
    }

}
