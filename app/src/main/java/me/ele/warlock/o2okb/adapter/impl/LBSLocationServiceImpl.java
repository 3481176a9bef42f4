/*
 * Adapts the app's location services to the LBSLocationManagerService contract. The two
 * locationWithRequest overloads each build LocateOptions from the request and start a locate call
 * on locationPoiService. They translate its callbacks into an LBSLocation carrying only latitude
 * and longitude, or into a failure for the matching listener type. The last-known queries read
 * locationManager synchronously. Both injected fields must be set before any of these methods
 * runs, because each one dereferences a field directly.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.support.annotation.NonNull;

import javax.inject.Inject;

import me.ele.address.location.LocationManager2;
import me.ele.base.ViewBinder;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.location.LocationService;
import me.ele.service.location.model.LocateOptions;
import me.ele.warlock.o2okb.location.LBSLocation;
import me.ele.warlock.o2okb.location.LBSLocationErrorResult;
import me.ele.warlock.o2okb.location.LBSLocationManagerService;
import me.ele.warlock.o2okb.location.LBSLocationRequest;
import me.ele.warlock.o2okb.location.OnLBSLocationListener;
import me.ele.warlock.o2okb.location.OnLBSLocationNewListener;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class LBSLocationServiceImpl extends LBSLocationManagerService {
    /**
     * Filled by LBSLocationServiceImpl_MembersInjector and used by both requestLocation paths to
     * start an actual fix.
     */
    @Inject
    protected LocationService locationPoiService;


    /**
     * Filled by LBSLocationServiceImpl_MembersInjector and read only by the last-known-location
     * methods.
     */
    @Inject
    protected LocationManager2 locationManager;

    public LBSLocationServiceImpl() {
        ViewBinder.bind(this);
    }

    @Override
    public void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener lbsLocationListener) {
        requestLocation(request, lbsLocationListener);
    }

    @Override
    public void locationWithRequest(LBSLocationRequest request, OnLBSLocationNewListener lbsLocationNewListener) {
        requestLocation(request, lbsLocationNewListener);
    }

    @Override
    public void stopLocation(OnLBSLocationListener lbsLocationListener) {

    }

    /**
     * Returns null when the manager holds no last location. Otherwise only latitude and longitude
     * are copied, so any other LBSLocation fields stay at their defaults.
     */
    @Override
    public LBSLocation getLastKnownLocation() {
        LBSLocation result = null;

        ELMLocation elmLocation = locationManager.getLastLocation();

        if (elmLocation != null) {
            result = new LBSLocation();
            result.setLatitude(elmLocation.getLatitude());
            result.setLongitude(elmLocation.getLongitude());
        }


        return result;
    }

    /**
     * The request is not consulted, so the result matches the no-argument form for any request.
     */
    @Override
    public LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        LBSLocation result = null;
        ELMLocation elmLocation = locationManager.getLastLocation();

        if (elmLocation != null) {
            result = new LBSLocation();
            result.setLatitude(elmLocation.getLatitude());
            result.setLongitude(elmLocation.getLongitude());
        }

        return result;
    }

    /**
     * The request must be non-null because its timeout and cache interval are read straight away.
     * The listener may be null, in which case the outcome is only logged.
     */
    private void requestLocation(LBSLocationRequest request, final OnLBSLocationListener lbsLocationListener) {
        LocateOptions options = new LocateOptions();
        options.setLocationMode(1);
        // Timeout and cache time are taken unchanged from the request, in whatever units
        // LocateOptions expects.
        options.setTimeout(request.getTimeOut());
        options.setCacheTime(request.getCacheTimeInterval());
        options.setFastLocation(false);

        locationPoiService.locate(new LocationService.LocateCallbackAdapter() {
            @Override
            public void onLocateStarted() {
                O2OLog.getInstance().debug("MIST-Home", "onLocateStarted ");
            }

            @Override
            public void onLocateError(AddressResolveException locateError) {
                // This older listener type receives only the numeric error code. The message
                // reaches the debug log and nowhere else.
                ELMLocationError elmLocationError = locateError
                        .getElmLocationError();

                if (lbsLocationListener != null) {
                    lbsLocationListener.onLocationFailed(elmLocationError.getErrorCode());
                }
                O2OLog.getInstance().debug("MIST-Home", "onLocateError " + locateError.getMessage() + " error code" + String.valueOf(elmLocationError.getErrorCode()));
            }

            @Override
            public void onLocateSucceed(@NonNull ELMLocation elmLocation) {
                O2OLog.getInstance().debug("MIST-Home", "onLocateSucceed ELMloaction");
                if (lbsLocationListener != null) {
                    // A new LBSLocation is built for each success, so listeners never share an
                    // instance between callbacks.
                    LBSLocation lbsLocation = new LBSLocation();
                    lbsLocation.setLongitude(elmLocation.getLongitude());
                    lbsLocation.setLatitude(elmLocation.getLatitude());
                    lbsLocationListener.onLocationUpdate(lbsLocation);
                }
            }
        }, options);
    }

    /**
     * Uses the same options as the other overload; only the failure reporting differs.
     */
    private void requestLocation(LBSLocationRequest request, final OnLBSLocationNewListener lbsLocationNewListener) {

        LocateOptions options = new LocateOptions();
        options.setLocationMode(1);
        options.setTimeout(request.getTimeOut());
        options.setCacheTime(request.getCacheTimeInterval());
        options.setFastLocation(false);

        locationPoiService.locate(new LocationService.LocateCallbackAdapter() {
            @Override
            public void onLocateStarted() {
                O2OLog.getInstance().debug("MIST-Home", "onLocateStarted");
                super.onLocateStarted();
            }

            @Override
            public void onLocateError(AddressResolveException locateError) {
                ELMLocationError elmLocationError = locateError.getElmLocationError();
                if (lbsLocationNewListener != null) {
                    // This listener receives both code and message wrapped in an
                    // LBSLocationErrorResult, in contrast to the bare code sent to
                    // OnLBSLocationListener.
                    lbsLocationNewListener.onLocationFailed(new LBSLocationErrorResult(elmLocationError.getErrorCode(), elmLocationError.getErrorMessage()));
                }
                O2OLog.getInstance().debug("MIST-Home", "onLocateError " + locateError.getMessage() + " error code" + elmLocationError.getErrorCode());
            }

            @Override
            public void onLocateSucceed(@NonNull ELMLocation location) {
                O2OLog.getInstance().debug("MIST-Home", "onLocateSucceed ELMloaction");
                if (lbsLocationNewListener != null) {
                    LBSLocation lbsLocation = new LBSLocation();
                    lbsLocation.setLongitude(location.getLongitude());
                    lbsLocation.setLatitude(location.getLatitude());
                    lbsLocationNewListener.onLocationUpdate(lbsLocation);
                }
            }
        }, options);
    }
}
