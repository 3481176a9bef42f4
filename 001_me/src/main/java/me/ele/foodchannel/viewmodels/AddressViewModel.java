/*
 * Turns geohash changes from AddressServices into LiveData for an activity, listening from the
 * activity's ON_CREATE until its ON_DESTROY. The static observeAddress attaches a caller's
 * observer only when the activity is being recreated from saved state while no geohash is known
 * yet, location is still in progress and the location option is enabled. It returns true only when
 * the observer was attached.
 */
package me.ele.foodchannel.viewmodels;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;

import me.ele.base.AddressServices;
import me.ele.base.utils.RemoteConfigUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.service.address.callback.OnGeoHashChangeListener;

public class AddressViewModel extends ViewModel implements LifecycleObserver {

    private final MutableLiveData<String> geoHashLiveData = new MutableLiveData<>();

    /**
     * Registers this ViewModel as a lifecycle observer so the annotated start and stop methods
     * run; a null activity is ignored, and the method returns this for chaining.
     */
    public AddressViewModel bindLifecycle(FragmentActivity activity) {
        if (activity == null) {
            return this;
        }
        activity.getLifecycle().addObserver(this);
        return this;
    }

    public LiveData<String> getGeoHashLiveData() {
        return geoHashLiveData;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void startGeoHashListening() {
        // The ViewModel itself is the registration key, which is what stopGeoHashListening later
        // passes to unregister.
        AddressServices.get().registerGeoHashListener(this, new OnGeoHashChangeListener() {
            @Override
            public void onGeoHashChange(String geoHash) {
                // postValue may be called from any thread and delivers the value on the main
                // thread.
                geoHashLiveData.postValue(geoHash);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void stopGeoHashListening() {
        AddressServices.get().unregisterGeoHashListener(this);
    }

    private static boolean needsAddressSelection(Bundle savedInstanceState) {
        // True only for a recreated activity (non-null saved state) that has an empty or null
        // geohash.
        return savedInstanceState != null && TextUtils.isEmpty(AddressServices.get().getGeoHash());
    }

    public static boolean observeAddress(FragmentActivity activity, Bundle savedInstanceState, Observer<String> observer) {
        if (activity == null) {
            return false;
        }

        boolean needsAddressSelection = needsAddressSelection(savedInstanceState);
        // Records a tracking event naming the activity class whenever a recreation without a
        // geohash happens, even if no observer is attached.
        if (needsAddressSelection) {
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("page_name", activity.getClass().getName());
            UTTrackerUtil.trackCustomEvent("waimai_saved_instance", utParams);
        }

        if (needsAddressSelection && AddressServices.get().isLocating() && isLocationOptEnabled()) {
            try {
                // ViewModelProviders scopes the instance to the activity, so repeated calls reuse
                // one ViewModel; any failure here is printed and reported as false.
                ViewModelProviders.of(activity).get(AddressViewModel.class).bindLifecycle(activity).getGeoHashLiveData().observe(activity, observer);
                return true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return false;
    }

    private static boolean isLocationOptEnabled() {
        // Enabled by the remote config value, or locally when verbose logging is on for the
        // "ch_location" tag.
        return RemoteConfigUtils.isValueEqual("android_wm_location_opt", "enable", "0", "1") || Log.isLoggable("ch_location", Log.VERBOSE);
    }
}
