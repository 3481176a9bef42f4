/*
 * Location service for the home module that adapts injected location classes to the LBSLocation
 * types. The constructor injects locationManager and locationPoiService, and every method here
 * uses one of them. Last-known lookups read locationManager directly; locationWithRequest starts a
 * locate on locationPoiService and relays the outcome to the listener through a callback adapter.
 * The two listener kinds share the same options and success mapping and differ in how a failure is
 * reported.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.support.annotation.NonNull;

import javax.inject.Inject;

import me.ele.address.location.LocationManager2;
import me.ele.base.Injector;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.location.LocationService;
import me.ele.service.location.model.LocateOptions;
import me.ele.warlock.o2ohome.location.LBSLocation;
import me.ele.warlock.o2ohome.location.LBSLocationErrorResult;
import me.ele.warlock.o2ohome.location.LBSLocationManagerService;
import me.ele.warlock.o2ohome.location.LBSLocationRequest;
import me.ele.warlock.o2ohome.location.OnLBSLocationListener;
import me.ele.warlock.o2ohome.location.OnLBSLocationNewListener;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

/**
 *
 * 定位服务实现类
 */

public class LBSLocationServiceImpl extends LBSLocationManagerService {

    /**
     * Source of the cached last location read by both getLastKnownLocation overloads.
     */
    @Inject
    protected LocationManager2 locationManager;

    /**
     * Runs fresh locate requests for both locationWithRequest overloads.
     */
    @Inject
    protected LocationService locationPoiService;

    /**
     * Injection happens in the constructor, so a new instance has both fields set when
     * construction returns, and each construction repeats the provider lookups.
     */
    public LBSLocationServiceImpl() {
        Injector.inject(this);
    }

    @Override
    public void stopLocation(OnLBSLocationListener locationListener) {
    }

    @Override
    public LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        LBSLocation lbsLocation = null;
        // Returns null when there is no last location. Otherwise only the coordinates are copied.
        ELMLocation location = locationManager.getLastLocation();
        if (location != null) {
            lbsLocation = new LBSLocation();
            lbsLocation.setLatitude(location.getLatitude());
            lbsLocation.setLongitude(location.getLongitude());
        }
        return lbsLocation;
    }

    @Override
    public LBSLocation getLastKnownLocation() {
        LBSLocation lbsLocation = null;
        // Uses the same mapping as above and returns null when no location is known.
        ELMLocation location = locationManager.getLastLocation();
        if (location != null) {
            lbsLocation = new LBSLocation();
            lbsLocation.setLatitude(location.getLatitude());
            lbsLocation.setLongitude(location.getLongitude());
        }
        return lbsLocation;
    }


    /**
     * Delegates to the private requestLocation overload chosen by the listener's static type;
     * results arrive later through the callback, not as a return value.
     */
    @Override
    public void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener locationListener) {
        requestLocation(request, locationListener);
    }

    private void requestLocation(LBSLocationRequest request, final OnLBSLocationListener listener) {
        // Builds options from the request's timeout and cache interval and turns off address
        // lookup; only coordinates reach the listener anyway.
        LocateOptions locateOption = new LocateOptions();
        locateOption.setLocationMode(1);
        locateOption.setTimeout(request.getTimeOut());
        locateOption.setCacheTime(request.getCacheTimeInterval());
        locateOption.setNeedAddress(false);
        locationPoiService.locate(new LocationService.LocateCallbackAdapter() {

            @Override
            public void onLocateStarted() {
                O2OLog.getInstance().debug("MIST-Home", "onLocateStarted ");
            }

            @Override
            public void onLocateError(AddressResolveException locateError) {
                ELMLocationError error = locateError.getElmLocationError();
                // A null listener still lets the error be logged; only the notification is
                // skipped.
                if (listener != null) {
                    // This listener type gets only the error code. The newer listener type below
                    // also gets the error message.
                    listener.onLocationFailed(error.getErrorCode());
                }
                O2OLog.getInstance().debug("MIST-Home", "onLocateError " + locateError.getMessage() + " error code" + error.getErrorCode());

            }

            @Override
            public void onLocateSucceed(@NonNull ELMLocation elmLocation) {
                O2OLog.getInstance().debug("MIST-Home", "onLocateSucceed ELMloaction");

                // The location is mapped to a new LBSLocation with coordinates only, matching
                // getLastKnownLocation.
                if (listener != null) {
                    LBSLocation location = new LBSLocation();
                    location.setLongitude(elmLocation.getLongitude());
                    location.setLatitude(elmLocation.getLatitude());
                    // The debug log above is written before the listener runs, so it appears even
                    // if the listener throws.
                    listener.onLocationUpdate(location);
                }
            }
        }, locateOption);
    }

    /**
     * Same flow as the OnLBSLocationListener overload; only the failure callback differs.
     */
    @Override
    public void locationWithRequest(LBSLocationRequest request, final OnLBSLocationNewListener locationListener) {
        requestLocation(request, locationListener);
    }

    /**
     * Options are built exactly as in the other requestLocation, so a change to one should be
     * mirrored in the other to keep the two listener kinds consistent.
     */
    private void requestLocation(LBSLocationRequest request, final OnLBSLocationNewListener listener) {
        LocateOptions locateOption = new LocateOptions();
        locateOption.setLocationMode(1);
        locateOption.setTimeout(request.getTimeOut());
        locateOption.setCacheTime(request.getCacheTimeInterval());
        locateOption.setNeedAddress(false);
        locationPoiService.locate(new LocationService.LocateCallbackAdapter() {


            @Override
            public void onLocateStarted() {
                O2OLog.getInstance().debug("MIST-Home", "onLocateStarted");

                // Calls through to the adapter's own onLocateStarted after logging, unlike the
                // other overload's callback.
                super.onLocateStarted();
            }

            @Override
            public void onLocateError(AddressResolveException locateError) {
                ELMLocationError error = locateError.getElmLocationError();
                if (listener != null) {
                    // The error code and message are wrapped together for the caller.
                    listener.onLocationFailed(new LBSLocationErrorResult(error.getErrorCode(), error.getErrorMessage()));
                }
                O2OLog.getInstance().debug("MIST-Home", "onLocateError " + locateError.getMessage() + " error code" + error.getErrorCode());

            }

            @Override
            public void onLocateSucceed(@NonNull ELMLocation elmLocation) {
                O2OLog.getInstance().debug("MIST-Home", "onLocateSucceed ELMloaction");

                // With a null listener the locate still ran, but the result is dropped.
                if (listener != null) {
                    LBSLocation location = new LBSLocation();
                    location.setLongitude(elmLocation.getLongitude());
                    location.setLatitude(elmLocation.getLatitude());
                    listener.onLocationUpdate(location);
                }
            }
        }, locateOption);
    }
}
