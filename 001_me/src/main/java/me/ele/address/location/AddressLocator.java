/*
 * Implements the location service by getting a device fix, turning its coordinates into an address
 * and reporting each stage to a LocateListener. Two locate overloads go through the shared
 * LocationManager2 observables, while the lifecycle overload calls LocatorFacade directly with
 * extra headers and keeps the returned Refresher. After a fix, handleLocation reports the raw
 * location and then reverse-geocodes it, either through the home-page geo call or the plain
 * reverse-geocode call, and reports the resulting Poi2 or a failure message. Each locate call sets
 * the shared locating flag, and error and geocode outcomes clear it; isLocating reads the flag and
 * stopLocate clears it.
 */
package me.ele.address.location;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.GeoResponse;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.network.EmptyCallback;
import me.ele.o.registry.ModuleRegistration;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.Poi2;
import me.ele.service.location.LocationService;
import me.ele.service.location.model.LocateOptions;

import rx.functions.Action1;

@ModuleRegistration(type = LocationService.class)
public class AddressLocator implements LocationService {

    /**
     * Obtained through BaseApplication.getInstance rather than constructed here; only the first
     * two locate overloads use it.
     */
    private LocationManager2 locationManager;
    /**
     * Flag read by isLocating. Each locate call sets it, and stopLocate, notifyLocateError and the
     * reverse-geocode callbacks clear it.
     */
    private AtomicBoolean locating;
    /**
     * Handle for the request started by the lifecycle overload. Either callback calls refresh on
     * it and then sets it to null, so a second callback finds null and does nothing.
     */
    private Refresher pendingLocation = null;

    public AddressLocator() {
        this.locationManager = BaseApplication.getInstance(LocationManager2.class);
        this.locating = new AtomicBoolean();
    }

    @Override
    public synchronized void locate(@NonNull final LocationService.LocateListener callback) {
        locating.set(true);
        notifyLocateStarted(callback);
        // Accurate, cacheable request. A fix is resolved through handleLocation with useCache
        // false, which means the plain reverseGeocode call.
        locationManager.locateAccurately().subscribe(new Action1<ELMLocation>() {
            @Override
            public void call(ELMLocation location) {
                handleLocation(callback, location, false, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // Only errors of type AddressResolveException are forwarded to the listener; any
                // other Throwable produces no listener callback.
                if (error instanceof AddressResolveException) {
                    notifyLocateError(callback, (AddressResolveException) error);
                }
            }
        });
    }

    @Override
    public synchronized void locate(@NonNull final LocationService.LocateListener callback, @NonNull final LocateOptions options) {
        locating.set(true);
        notifyLocateStarted(callback);
        locationManager.locateWithOptions(options).subscribe(new Action1<ELMLocation>() {
            @Override
            public void call(ELMLocation location) {
                // The raw fix is reported first. Address resolution runs only when the options ask
                // for it, and then handleLocation reports the same location a second time before
                // geocoding.
                notifyLocateSucceed(callback, location);
                if (options.isNeedAddress()) {
                    handleLocation(callback, location, false, null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (error instanceof AddressResolveException) {
                    notifyLocateError(callback, (AddressResolveException) error);
                }
            }
        });
    }

    @Override
    public void locate(final Lifecycle lifecycle, @NonNull final LocationService.LocateListener callback) {
        locating.set(true);
        notifyLocateStarted(callback);
        // Headers for the facade request: x-thread set to child and scene_code set to 5. This path
        // bypasses LocationManager2, so the manager's status and cached-fix fields are not
        // updated.
        HashMap<String, String> headerOverrides = new HashMap<String, String>();
        headerOverrides.put("x-thread", "child");
        headerOverrides.put("scene_code", "5");
        // The returned Refresher is stored so that whichever callback fires can refresh it and
        // release it.
        pendingLocation = LocatorFacade.getLocation(new LocationCallback() {
            @Override
            public void onSuccess(ELMLocation location) {
                clearPendingLocation();
                // useCache true selects the home-page geocode call, which is tied to the given
                // lifecycle.
                handleLocation(callback, location, true, lifecycle);
            }

            @Override
            public void onFailure(ELMLocationError error) {
                clearPendingLocation();
                notifyLocateError(callback, new AddressResolveException(error));
            }

            private void clearPendingLocation() {
                if (AddressLocator.this.pendingLocation != null) {
                    AddressLocator.this.pendingLocation.refresh();
                    AddressLocator.this.pendingLocation = null;
                }
            }
        }, LocationMode.Hight_Accuracy, false, headerOverrides);
    }


    @Override
    public boolean isLocating() {
        return locating.get();
    }

    @Override
    public void stopLocate() {
        // Clears the flag only; no request is cancelled here.
        locating.set(false);
    }

    protected void notifyLocateStarted(LocationService.LocateListener callback) {
        if (callback != null) {
            callback.onLocateStarted();
        }
    }

    /**
     * Each notify helper skips a null listener and follows the specific callback with
     * onLocateFinished. The ELMLocation success therefore sends onLocateFinished before address
     * resolution ends, and the later Poi2 or failure sends it again.
     */
    protected void notifyLocateSucceed(LocationService.LocateListener callback, ELMLocation location) {
        if (callback != null) {
            callback.onLocateSucceed(location);
            callback.onLocateFinished();
        }
    }

    protected void notifyLocateSucceed(LocationService.LocateListener callback, Poi2 poi) {
        if (callback != null) {
            callback.onLocateSucceed(poi);
            callback.onLocateFinished();
        }
    }

    protected void notifyLocateFailed(LocationService.LocateListener callback, String message) {
        if (callback != null) {
            callback.onLocateFailed(message);
            callback.onLocateFinished();
        }
    }

    /**
     * The only notify helper that clears the locating flag itself; other outcomes clear it at
     * their call sites.
     */
    protected void notifyLocateError(LocationService.LocateListener callback, AddressResolveException e) {
        locating.set(false);
        if (callback != null) {
            callback.onLocateError(e);
            callback.onLocateFinished();
        }
    }

    /**
     * Reports the raw location at once, then resolves it to a Poi2. Both branches clear locating
     * before notifying, and both report failure with the same fixed message.
     */
    private void handleLocation(final LocationService.LocateListener callback, ELMLocation location, boolean useCache, final Lifecycle lifecycle) {
        notifyLocateSucceed(callback, location);
        if (useCache) {
            // The home-page call uses the scene "HOME_PAGE", and its response is handled as a
            // GeoResponse.
            AddressApiClient.getInstance().getGeoReverseForHomePage(lifecycle, location.getLatitude(), location.getLongitude(), "HOME_PAGE", new ResponseCallback() {
                @Override
                public void onSuccess(Object resp) {
                    handleGeoResponse((GeoResponse) resp);
                }

                @Override
                public void onFailure() {
                    locating.set(false);

                    notifyLocateFailed(callback, "未知地址");
                }

                private void handleGeoResponse(GeoResponse geoResponse) {
                    locating.set(false);
                    // A null response or a null reverseGeo goes to onFailure, so the listener gets
                    // onLocateFailed and never a null Poi2.
                    if (geoResponse != null && geoResponse.reverseGeo != null) {
                        Poi2 poi = geoResponse.reverseGeo;
                        notifyLocateSucceed(callback, poi);
                    } else {
                        onFailure();
                    }
                }
            });
        } else {
            // The EmptyCallback is passed as a BizCallback. On success, the Poi2 arrives directly
            // as the third argument.
            AddressApiClient.getInstance().reverseGeocode(location.getLatitude(), location.getLongitude(), (BizCallback) new EmptyCallback<Poi2>() {
                @Override
                public void onSuccess(Call2 call2, int i, Poi2 poi) {
                    locating.set(false);
                    notifyLocateSucceed(callback, poi);
                }

                @Override
                public void onFailure(GatewayException e) {
                    locating.set(false);
                    notifyLocateFailed(callback, "未知地址");
                }
            });
        }
    }
}
