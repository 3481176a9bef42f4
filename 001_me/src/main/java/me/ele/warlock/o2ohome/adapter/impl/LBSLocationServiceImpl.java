/*
 * Serves home-module location calls on top of two injected services: last-known lookups read
 * locationManager, and location requests go through locationPoiService with a callback that
 * converts the result to LBSLocation. Each locationWithRequest overload routes into a matching
 * requestLocation, and the main difference between the two is what the listener receives on
 * failure. Both fields must be set, as LBSLocationServiceImpl_MembersInjector does, before any
 * method runs; otherwise the calls throw NullPointerException.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.support.annotation.NonNull;

import javax.inject.Inject;

import me.ele.address.location.c;
import me.ele.base.e_2;
import me.ele.location.e;
import me.ele.service.a.a.b;
import me.ele.service.a.a_2;
import me.ele.service.b.b.d;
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
     * Set by LBSLocationServiceImpl_MembersInjector after locationPoiService, and read by both
     * getLastKnownLocation overloads.
     */
    @Inject
    protected c locationManager;

    /**
     * Set by the members injector; every requestLocation call hands its callback and options to
     * it.
     */
    @Inject
    protected a_2 locationPoiService;

    public LBSLocationServiceImpl() {
        e_2.a(this);
    }

    @Override
    public void stopLocation(OnLBSLocationListener locationListener) {
    }

    @Override
    public LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        // Returns null when locationManager.b() gives null; otherwise copies its b() value into
        // latitude and its a() value into longitude.
        LBSLocation lbsLocation = null;
        me.ele.location.d location = locationManager.b();
        if (location != null) {
            lbsLocation = new LBSLocation();
            lbsLocation.setLatitude(location.b());
            lbsLocation.setLongitude(location.a());
        }
        return lbsLocation;
    }

    @Override
    public LBSLocation getLastKnownLocation() {
        // Same conversion as the overload above: a null result gives null, and b() becomes
        // latitude and a() becomes longitude.
        LBSLocation lbsLocation = null;
        me.ele.location.d location = locationManager.b();
        if (location != null) {
            lbsLocation = new LBSLocation();
            lbsLocation.setLatitude(location.b());
            lbsLocation.setLongitude(location.a());
        }
        return lbsLocation;
    }


    @Override
    public void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener locationListener) {
        requestLocation(request, locationListener);
    }

    private void requestLocation(LBSLocationRequest request, final OnLBSLocationListener listener) {
        // The request's timeout and cache interval are copied into the option object; request must
        // be non-null, because its getters are called before anything else.
        b locateOption = new b();
        locateOption.a(1);
        locateOption.a(request.getTimeOut());
        locateOption.b(request.getCacheTimeInterval());
        locateOption.a(false);
        locationPoiService.a(new a_2.b() {

            @Override
            public void onLocateStarted() {
                O2OLog.getInstance().debug("MIST-Home", "onLocateStarted ");
            }

            @Override
            public void onLocateError(d locateError) {
                // The listener gets only the value of error.d(); a null listener is skipped, but
                // the error is still logged.
                e error = locateError.getElmLocationError();
                if (listener != null) {
                    listener.onLocationFailed(error.d());
                }
                O2OLog.getInstance().debug("MIST-Home", "onLocateError " + locateError.getMessage() + " error code" + error.d());

            }

            @Override
            public void onLocateSucceed(@NonNull me.ele.location.d elmLocation) {
                O2OLog.getInstance().debug("MIST-Home", "onLocateSucceed ELMloaction");

                // With a listener present, the result becomes a new LBSLocation with a() as
                // longitude and b() as latitude; without one, the success is only logged.
                if (listener != null) {
                    LBSLocation location = new LBSLocation();
                    location.setLongitude(elmLocation.a());
                    location.setLatitude(elmLocation.b());
                    listener.onLocationUpdate(location);
                }
            }
        }, locateOption);
    }

    @Override
    public void locationWithRequest(LBSLocationRequest request, final OnLBSLocationNewListener locationListener) {
        requestLocation(request, locationListener);
    }

    private void requestLocation(LBSLocationRequest request, final OnLBSLocationNewListener listener) {
        // Builds the same options as the OnLBSLocationListener overload; only the callback below
        // differs.
        b locateOption = new b();
        locateOption.a(1);
        locateOption.a(request.getTimeOut());
        locateOption.b(request.getCacheTimeInterval());
        locateOption.a(false);
        locationPoiService.a(new a_2.b() {


            @Override
            public void onLocateStarted() {
                O2OLog.getInstance().debug("MIST-Home", "onLocateStarted");

                // Unlike the callback for the older listener, this one also runs the inherited
                // onLocateStarted after logging.
                super.onLocateStarted();
            }

            @Override
            public void onLocateError(d locateError) {
                e error = locateError.getElmLocationError();
                if (listener != null) {
                    // The new listener receives an LBSLocationErrorResult built from error.d() and
                    // error.f() instead of the bare error.d() value.
                    listener.onLocationFailed(new LBSLocationErrorResult(error.d(), error.f()));
                }
                O2OLog.getInstance().debug("MIST-Home", "onLocateError " + locateError.getMessage() + " error code" + error.d());

            }

            @Override
            public void onLocateSucceed(@NonNull me.ele.location.d elmLocation) {
                O2OLog.getInstance().debug("MIST-Home", "onLocateSucceed ELMloaction");

                if (listener != null) {
                    LBSLocation location = new LBSLocation();
                    location.setLongitude(elmLocation.a());
                    location.setLatitude(elmLocation.b());
                    listener.onLocationUpdate(location);
                }
            }
        }, locateOption);
    }
}
