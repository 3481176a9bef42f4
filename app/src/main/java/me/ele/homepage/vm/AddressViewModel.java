/*
 * AddressViewModel turns address and location callbacks into AddressState values that it publishes
 * on one LiveData for the home page. register subscribes it once to AddressService's geohash and
 * location listeners. requestAddress either starts a high-accuracy LocatorFacade request or asks
 * AddressService to refresh. Geohashes from either route go through onGeoHashChange, which
 * publishes an idle state carrying the geohash and caches the current address. Failures become
 * STATE_ERROR states with a CODE_* code and are reported to AppMonitor and, for resolve errors, to
 * SlsTracker. onDestroy unregisters and clears the register guard so a later register subscribes
 * again.
 */
package me.ele.homepage.vm;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.LbsPermissionUtils;
import me.ele.address.address.HomeAddress;
import me.ele.base.AppLogger;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.StateCallbacks;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.utils.scheduling.TraceableRunnable;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.log.sls.SlsTracker;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;

/**
 * Acts as a lifecycle observer (onDestroy), as the LocatorFacade callback (onSuccess and
 * onFailure), and as an AddressService listener (onGeoHashChange, onLocation and onResolveError).
 */
public class AddressViewModel extends ViewModel implements LifecycleObserver, LocationCallback, AddressService.GeoHashListener, AddressService.LocationListener2 {
    private static final String TAG = "AddressViewModel";
    private static transient IpChange $ipChange;
    /**
     * Filled lazily by getAddressService; read it through that getter so the lookup happens.
     */
    private AddressService addressService;
    /**
     * Every state change goes through this one final instance, so observers subscribe once for the
     * ViewModel's life.
     */
    private final MutableLiveData<AddressState> addressLiveData = new MutableLiveData<>();
    /**
     * Handle returned by LocatorFacade.getLocation; it is non-null only while a direct locate
     * started by requestAddress is pending, and stopLocating refreshes and clears it.
     */
    private Refresher locateRequest;
    /**
     * Guards register so listeners are added once; onDestroy resets it.
     */
    private final AtomicBoolean requested = new AtomicBoolean();
    /**
     * Overwritten from HomeConfigManager at each requestAddress, so it holds the default true
     * until the first request.
     */
    public boolean rgcEnabled = true;
    /**
     * A weak reference, so this ViewModel, which can outlive the fragment, does not hold it
     * strongly.
     */
    private WeakReference<HomePageFragment> fragmentRef;

    /**
     * One published snapshot: state is a STATE_* value, code is a CODE_* value for error states,
     * and errorCode is the underlying location error code. new AddressState(0) leaves code and
     * errorCode at 0, while new AddressState(-1, -101) starts errorCode at -1 until a caller
     * writes a real one.
     */
    public static class AddressState implements StateCallbacks.StateListener {
        /**
         * CODE_RESOLVE_ERROR is only ever sent in failure reports; published error states carry
         * CODE_NETWORK_ERROR or CODE_LOCATE_ERROR.
         */
        public static final int CODE_LOCATE_ERROR = -101;
        public static final int CODE_NETWORK_ERROR = -100;
        public static final int CODE_RESOLVE_ERROR = -102;
        private static transient IpChange $ipChange;
        public static final int STATE_ERROR = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_LOADING = 1;
        public static final int STATE_SUCCESS = 2;
        private int code;
        /**
         * Set only on the idle states that onGeoHashChange publishes.
         */
        public String geohash;
        private int state;
        /**
         * Written directly by the outer class after construction, which the nested class's private
         * access allows.
         */
        private int errorCode;

        public AddressState(int state2) {
            this.state = state2;
        }

        /**
         * -1 marks "no underlying error code" until postError or onResolveError overwrite it.
         */
        public AddressState(int state2, int code2) {
            this(state2);
            this.code = code2;
            errorCode = -1;
        }

        @Override
        public String toString() {
            if (!AndroidInstantRuntime.support($ipChange, "43738")) {
                // errorCode is left out of this text.
                return "address vo{state=" + this.state + ", code=" + this.code + ", geohash='" + this.geohash + '\'' + '}';
            }
            return (String) $ipChange.ipc$dispatch("43738", new Object[]{this});
        }

        public int getCode() {
            if (!AndroidInstantRuntime.support($ipChange, "43713")) {
                return this.code;
            }
            return ((Integer) $ipChange.ipc$dispatch("43713", new Object[]{this})).intValue();
        }

        @Override
        public int getState() {
            if (!AndroidInstantRuntime.support($ipChange, "43729")) {
                return this.state;
            }
            return ((Integer) $ipChange.ipc$dispatch("43729", new Object[]{this})).intValue();
        }

        public int getErrorCode() {
            if (!AndroidInstantRuntime.support($ipChange, "43724")) {
                return this.errorCode;
            }
            return ((Integer) $ipChange.ipc$dispatch("43724", new Object[]{this})).intValue();
        }
    }

    /**
     * Each call wraps the new fragment in a fresh WeakReference, replacing any earlier one.
     */
    public void setFragment(HomePageFragment fragment) {
        if (AndroidInstantRuntime.support($ipChange, "43903")) {
            $ipChange.ipc$dispatch("43903", new Object[]{this, fragment});
        } else {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    public MutableLiveData<AddressState> getAddressLiveData() {
        if (!AndroidInstantRuntime.support($ipChange, "43913")) {
            return this.addressLiveData;
        }
        return (MutableLiveData) $ipChange.ipc$dispatch("43913", new Object[]{this});
    }

    public AddressService getAddressService() {
        if (!AndroidInstantRuntime.support($ipChange, "43908")) {
            // If the lookup returns null, the field stays null and the next call tries again.
            if (this.addressService == null) {
                this.addressService = HomePageUtils.getCachedInstance(AddressService.class);
            }
            return this.addressService;
        }
        return (AddressService) $ipChange.ipc$dispatch("43908", new Object[]{this});
    }

    public void register(FragmentActivity fragmentActivity) {
        if (AndroidInstantRuntime.support($ipChange, "43922")) {
            $ipChange.ipc$dispatch("43922", new Object[]{this, fragmentActivity});
        } else if (this.requested.compareAndSet(false, true)) {
            getAddressService().addGeoHashListener(this, this);
            getAddressService().addLocationListener(this, this);
            getAddressService().registerForActivity(this, fragmentActivity);
        }
    }

    @Override
    public void onGeoHashChange(final String geoHash) {
        if (AndroidInstantRuntime.support($ipChange, "43937")) {
            $ipChange.ipc$dispatch("43937", new Object[]{this, geoHash});
            return;
        }
        String format = String.format("onGeoHashChange, geoHash: %s, mJustLookAround: %s, mNeedRgc: %s", new Object[]{geoHash, Boolean.valueOf(AddressProcessor.justLookAround), Boolean.valueOf(AddressProcessor.needRgc)});
        // The exception is never thrown; it only gives the warning log the caller's stack trace.
        RuntimeException runtimeException = new RuntimeException("onGeoHashChange");
        AppLogger.logWarnThrowable("HomePage", TAG, runtimeException, format);
        // While either AddressProcessor flag is set, the change is logged but neither the LiveData
        // nor the cache is updated.
        if (AddressProcessor.justLookAround || AddressProcessor.needRgc) {
            return;
        }
        try {
            // Idle state plus geohash is the signal that a new location is ready.
            AddressState addressState = new AddressState(0);
            addressState.geohash = geoHash;
            AppLogger.logInfo("HomePage", TAG, "onGeoHashChange, setLiveData start");
            this.addressLiveData.setValue(addressState);
            AppLogger.logInfo("HomePage", TAG, "onGeoHashChange, setLiveData end");
            // The address is cached only when the business info is a HomeAddress whose current
            // address is a Poi2 or a DeliverAddress; any other type is not cached.
            AddressInfo currentAddress = getAddressService().getBusinessInfo();
            if (currentAddress instanceof HomeAddress) {
                AddressInfo currentAddress2 = ((HomeAddress) currentAddress).getCurrentAddress();
                if (currentAddress2 instanceof Poi2) {
                    AppLogger.logInfo("HomePage", TAG, "onGeoHashChange, savePoiCache");
                    AddressSelector.savePoiCache((Poi2) currentAddress2);
                } else if (currentAddress2 instanceof DeliverAddress) {
                    AppLogger.logInfo("HomePage", TAG, "onGeoHashChange, saveAddressCache");
                    AddressSelector.saveAddressCache((DeliverAddress) currentAddress2);
                }
            }
        } catch (Throwable th) {
            AppLogger.logWarnThrowable("HomePage", TAG, th, "onGeoHashChange");
            HomePageThreads.MainThread2.runOrPost(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "43681")) {
                        $ipChange.ipc$dispatch("43681", new Object[]{this});
                    } else if (AddressViewModel.this.addressLiveData != null) {
                        AddressViewModel.this.addressLiveData.setValue(new AddressState(-1, AddressState.CODE_LOCATE_ERROR));
                    }
                }
            });
        }
        AppLogger.logInfo("HomePage", TAG, "onGeoHashChange end");
    }

    @Override
    public void onLocation(ELMLocation eLMLocation) {
        if (AndroidInstantRuntime.support($ipChange, "43951")) {
            $ipChange.ipc$dispatch("43951", new Object[]{this, eLMLocation});
            return;
        }
        AppLogger.logInfoFormat("HomePage", TAG, "onLocateSucceed: %s", new Object[]{eLMLocation});
        reportLocateSuccess();
        AppLogger.logInfo("HomePage", TAG, "onLocateSucceed end");
    }

    @Override
    public void onResolveError(AddressResolveException addressResolveException) {
        if (AndroidInstantRuntime.support($ipChange, "43944")) {
            $ipChange.ipc$dispatch("43944", new Object[]{this, addressResolveException});
            return;
        }
        // Non-network failures, resolve-address ones included, are published as CODE_LOCATE_ERROR.
        int i = addressResolveException.isNetworkError() ? AddressState.CODE_NETWORK_ERROR : AddressState.CODE_LOCATE_ERROR;
        AppLogger.logErrorThrowable("HomePage", TAG, addressResolveException, String.format("onLocateError, code: %s", new Object[]{Integer.valueOf(i)}));
        AddressState addressState = new AddressState(-1, i);
        // Without an ELMLocationError, errorCode keeps its -1 default.
        if (addressResolveException.getElmLocationError() != null) {
            addressState.errorCode = addressResolveException.getElmLocationError().getErrorCode();
        }
        this.addressLiveData.setValue(addressState);
        // reported code: network error, resolve error, the location error's own code, or 0
        int reportCode = 0;
        // For example, with isNetworkError false and isResolveAddressError true, observers get
        // code -101 while reports get "-102".
        if (i == AddressState.CODE_NETWORK_ERROR) {
            reportCode = i;
        } else if (addressResolveException.isResolveAddressError()) {
            reportCode = AddressState.CODE_RESOLVE_ERROR;
        } else {
            ELMLocationError elmLocationError = addressResolveException.getElmLocationError();
            if (elmLocationError != null) {
                reportCode = elmLocationError.getErrorCode();
            }
        }
        // The report to AppMonitor runs on the work executor; SlsTracker then counts the same code
        // and message.
        reportLocateFailure(String.valueOf(reportCode), addressResolveException.getMessage());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("errorCode", String.valueOf(reportCode));
        hashMap.put("errorMsg", addressResolveException.getMessage());
        SlsTracker.getInstance().trackCount("HomeGetLocation", hashMap, null);
        AppLogger.logInfo("HomePage", TAG, "onLocateError end");
    }

    public void requestAddress() {
        HashMap<String, String> hashMap;
        if (AndroidInstantRuntime.support($ipChange, "43967")) {
            $ipChange.ipc$dispatch("43967", new Object[]{this});
            return;
        }
        // Read again on each call, so a config change applies from the next request.
        this.rgcEnabled = HomeConfigManager.getInstance().isServerRgcEnabled();
        AppLogger.logInfo("HomePage", TAG, "serverRgc=" + this.rgcEnabled);
        if (this.rgcEnabled) {
            // Without permission no locate is started, and a locate error with errorCode 12 is
            // published at once.
            if (LbsPermissionUtils.isLocationPermissionGranted()) {
                AppLogger.logInfo("HomePage", TAG, "requestAddress, Winter#locate()");
                hashMap = new HashMap<>();
                hashMap.put("x-thread", "child");
                hashMap.put("scene_code", "6");
                // The result comes back through onSuccess or onFailure, and the kept handle lets
                // stopLocating end the request.
                this.locateRequest = LocatorFacade.getLocation(this, LocationMode.Hight_Accuracy, false, hashMap);
            } else {
                AppLogger.logInfo("HomePage", TAG, "requestAddress, no permission");
                postError(false, 12);
            }
        } else {
            AppLogger.logInfo("HomePage", TAG, "requestAddress, AddressService#requestAddress()");
            // Results on this route reach the ViewModel only through the listeners that register
            // adds, so register must run first.
            getAddressService().setAutoRefresh(this, false);
        }
    }

    @Override
    public void onSuccess(ELMLocation eLMLocation) {
        if (AndroidInstantRuntime.support($ipChange, "43956")) {
            $ipChange.ipc$dispatch("43956", new Object[]{this, eLMLocation});
            return;
        }
        AppLogger.logInfoFormat("HomePage", TAG, "Winter onSuccess: %s", new Object[]{eLMLocation});
        String geoHashOf = LocationUtils2.geoHashOf(eLMLocation);
        if (!TextUtils.isEmpty(geoHashOf)) {
            onGeoHashChange(geoHashOf);
            if (eLMLocation != null) {
                LocateMonitor.scanWifiAndCallback("home", true, eLMLocation.getAMapLocation());
            }
        } else {
            onFailure(ELMLocationError.fromException(new Exception("null geoHash")));
        }
        stopLocating();
        AppLogger.logInfo("HomePage", TAG, "Winter onSuccess end");
    }

    @Override
    public void onFailure(ELMLocationError eLMLocationError) {
        if (AndroidInstantRuntime.support($ipChange, "43932")) {
            $ipChange.ipc$dispatch("43932", new Object[]{this, eLMLocationError});
            return;
        }
        AppLogger.logInfoFormat("HomePage", TAG, "Winter onFailure: %s", new Object[]{eLMLocationError});
        postError(eLMLocationError != null && eLMLocationError.isNetError(), eLMLocationError != null ? Integer.valueOf(eLMLocationError.getErrorCode()) : null);
        stopLocating();
        if (!(eLMLocationError == null || eLMLocationError.isNoPermission())) {
            LocateMonitor.scanWifiAndCallback("home", false, null);
        }
        AppLogger.logInfo("HomePage", TAG, "Winter onFailure end");
    }

    /**
     * z picks the network code over the locate code, and a null num leaves errorCode at -1. For
     * example, postError(true, 5) publishes state -1, code -100, errorCode 5.
     */
    private void postError(boolean z, Integer num) {
        if (AndroidInstantRuntime.support($ipChange, "43917")) {
            $ipChange.ipc$dispatch("43917", new Object[]{this, Boolean.valueOf(z), num});
            return;
        }
        int i = !z ? AddressState.CODE_LOCATE_ERROR : AddressState.CODE_NETWORK_ERROR;
        AddressState addressState = new AddressState(-1, i);
        if (num != null) {
            addressState.errorCode = num.intValue();
        }
        this.addressLiveData.setValue(addressState);
    }

    private void stopLocating() {
        if (AndroidInstantRuntime.support($ipChange, "43974")) {
            $ipChange.ipc$dispatch("43974", new Object[]{this});
        } else if (this.locateRequest != null) {
            this.locateRequest.refresh();
            this.locateRequest = null;
        }
    }

    /**
     * Publishes STATE_LOADING before asking the service, so observers can show loading. It always
     * takes the AddressService route, whatever rgcEnabled holds.
     */
    public void requestAddressWithLoading() {
        if (AndroidInstantRuntime.support($ipChange, "43962")) {
            $ipChange.ipc$dispatch("43962", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", TAG, "requestAddress, send loading");
        this.addressLiveData.setValue(new AddressState(1));
        getAddressService().setAutoRefresh(this, false);
    }

    /**
     * Called through AddressViewModel_LifecycleAdapter when the observed lifecycle is destroyed;
     * clearing the flag lets a later register subscribe again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "43926")) {
            $ipChange.ipc$dispatch("43926", new Object[]{this});
            return;
        }
        this.requested.set(false);
        getAddressService().unregister(this);
    }

    /**
     * Static, and the AppMonitor commit runs on the HomePageThreads work executor rather than the
     * calling thread.
     */
    public static void reportLocateSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "43897")) {
            $ipChange.ipc$dispatch("43897", new Object[0]);
        } else {
            HomePageThreads.getWorkExecutor().execute(new TraceableRunnable("addressSuccess") {
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    if (AndroidInstantRuntime.support($ipChange, "43694")) {
                        $ipChange.ipc$dispatch("43694", new Object[]{this});
                    } else {
                        AppMonitor.Alarm.commitSuccess("HomePage", "page_address");
                    }
                }
            });
        }
    }

    /**
     * str is the reported error code as text and str2 the exception message; both are captured for
     * the background commit.
     */
    public static void reportLocateFailure(final String str, final String str2) {
        if (AndroidInstantRuntime.support($ipChange, "43892")) {
            $ipChange.ipc$dispatch("43892", new Object[]{str, str2});
        } else {
            HomePageThreads.getWorkExecutor().execute(new TraceableRunnable("addressFailed") {
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    if (AndroidInstantRuntime.support($ipChange, "43637")) {
                        $ipChange.ipc$dispatch("43637", new Object[]{this});
                    } else {
                        AppMonitor.Alarm.commitFail("HomePage", "page_address", str, str2);
                    }
                }
            });
        }
    }
}
