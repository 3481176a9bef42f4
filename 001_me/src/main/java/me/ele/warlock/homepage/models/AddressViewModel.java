/*
 * Publishes the home page's address and location status as AddressState values through a single
 * LiveData, fed by callbacks from the app's AddressService. startLocating registers this instance
 * for geohash, location and address callbacks and then attaches the activity. requestAddress posts
 * a requesting state before asking the service to refresh. A geohash change posts a success state
 * carrying the geohash, and a location failure posts an error state while sending a finer error
 * code to tracking. onDestroy unregisters the instance once a lifecycle event reaches it.
 */
package me.ele.warlock.homepage.models;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.utils.HomeLogger;
import me.ele.location.ELMLocation;
import me.ele.location.ElmLocationError;
import me.ele.log.core.AppLogger;
import me.ele.service.address.AddressService;
import me.ele.service.address.model.AddressChangeEvent;
import me.ele.service.address.model.LocationError;

/**
 * The same instance is passed as the owner key to every register call, to attachActivity and to
 * unregister.
 */
public class AddressViewModel extends ViewModel implements LifecycleObserver, AddressService.OnGeohashChangeListener {

    private static final String ADDRESS_TAG = "address";
    /**
     * Sole output of this model, holding the latest AddressState; it is created in the instance
     * initializer, so it exists before any constructor body runs.
     */
    private final MutableLiveData<AddressState> addressLiveData;

    protected AddressService locationService;

    private WeakReference<HomePageFragment> fragmentRef;

    {
        addressLiveData = new MutableLiveData<>();
    }

    public AddressViewModel() {
    }

    public LiveData<AddressState> getAddressLiveData() {
        return addressLiveData;
    }

    /**
     * The callbacks call setValue, which LiveData only allows on the main thread, so the service
     * is expected to deliver them there.
     */
    public void startLocating(FragmentActivity activity) {
        HomeLogger.logInfo(ADDRESS_TAG, "listening");
        getLocationService().registerGeohashListener(this, this);
        AddressService locationService = getLocationService();
        locationService.registerLocationListener(this, new AddressService.LocationListener() {
            @Override
            public void onLocationFailed(LocationError error) {
                // Example: a network failure is published and tracked as -100; any other failure
                // is published as -101 and tracked as -102 for a resolve failure, otherwise as the
                // underlying location error code.
                int code = AddressState.CODE_GEO_ERROR;
                if (error.isNetworkError()) {
                    code = AddressState.CODE_NETWORK_ERROR;
                }
                HomeLogger.logError(ADDRESS_TAG, "location code:" + code + ",e:" + HomeLogger.format(error));
                // Observers only ever see the network or geo code; the refined code computed below
                // goes only to the tracking and log calls.
                addressLiveData.setValue(new AddressState(AddressState.STATE_ERROR, code));
                // The reported code is refined further unless the failure came from the network
                if (code != AddressState.CODE_NETWORK_ERROR) {
                    if (error.isResolveAddressError()) {
                        code = AddressState.CODE_RESOLVE_ERROR;
                    } else {
                        ElmLocationError elmLocationError = error.getElmLocationError();
                        // A failure with no underlying location error is tracked with code 0.
                        code = elmLocationError != null ? elmLocationError.getErrorCode() : 0;
                    }
                }
                HomeLogger.trackLocationFailure(String.valueOf(code), error.getMessage());
                HashMap<String, Object> spmInfo = new HashMap<>();
                spmInfo.put("errorCode", String.valueOf(code));
                spmInfo.put("errorMsg", error.getMessage());
                AppLogger.getInstance().log("HomeGetLocation", spmInfo, null);
            }

            @Override
            public void onLocationSuccess(ELMLocation location) {
                HomeLogger.trackLocationSuccess();
            }
        });
        locationService.registerAddressListener(this, new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressChangeEvent event) {
                if (event.hasAddress()) {
                }
            }
        });
        // Attaching comes last, so any callback the service delivers after attaching finds all
        // three listeners already registered.
        locationService.attachActivity(this, activity);
    }

    public void bindFragment(HomePageFragment fragment) {

    }

    /**
     * The requesting state is posted before the refresh, so it is visible until a geohash or
     * failure callback replaces it.
     */
    public void requestAddress() {
        HomeLogger.logInfo(ADDRESS_TAG, "request address");
        addressLiveData.setValue(new AddressState(AddressState.STATE_REQUESTING));
        getLocationService().refreshAddress(this, true);
    }

    /**
     * Looks up the service from BaseApplication on first use and caches it in the field; later
     * calls reuse the cached instance.
     */
    public AddressService getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressService.class);
        }
        return locationService;
    }

    @Override
    public void onGeohashChange(String geohash) {
        // setValue notifies active observers synchronously, so an exception thrown by an observer
        // is caught here and replaced by an error state with the geo code.
        try {
            HomeLogger.logInfo(ADDRESS_TAG, "geo changed");
            AddressState vo = new AddressState(AddressState.STATE_SUCCESS);
            vo.geohash = geohash;
            addressLiveData.setValue(vo);
        } catch (Throwable e) {
            HomeLogger.logError(ADDRESS_TAG, "geo changed:" + HomeLogger.format(e));
            addressLiveData.setValue(new AddressState(AddressState.STATE_ERROR, AddressState.CODE_GEO_ERROR));
            e.printStackTrace();
        }
    }

    /**
     * Runs only if this object has been added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        getLocationService().unregister(this);
    }

    /**
     * Snapshot of one address status: a state constant, an optional error code that stays 0 when
     * the one-argument constructor is used, and a geohash.
     */
    public static class AddressState {

        public static final int STATE_SUCCESS = 0;
        public static final int STATE_REQUESTING = 1;
        public static final int STATE_IDLE = 2;
        public static final int STATE_ERROR = -1;

        public static final int CODE_NETWORK_ERROR = -100;
        public static final int CODE_GEO_ERROR = -101;
        public static final int CODE_RESOLVE_ERROR = -102;


        private int state;

        private int code;

        /**
         * Null unless set after construction; only onGeohashChange fills it, on success states.
         */
        public String geohash;

        public AddressState(int state, int code) {
            this(state);
            this.code = code;
        }

        public AddressState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        @Override
        public String toString() {
            return "address vo{state=" + state + ", code=" + code + ", geohash='" + geohash + "'}";
        }

        public int getCode() {
            return code;
        }
    }

}
