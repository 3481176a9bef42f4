/*
 * Client-side handle that binds to HBLocationService through the application context, caches the
 * ILocationService proxy once the connection arrives, and forwards configuration, location and POI
 * calls to it. Every forwarding method checks the cached proxy first, so calls made before
 * onServiceConnected or after onServiceDisconnected do nothing. Location and POI requests wrap the
 * caller's LocationListener in a LocationCallback that relays each HBLocation. disconnect unbinds
 * and stops the service.
 */
package me.ele.hb.location.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.taobao.tao.log.TLog;

import me.ele.foundation.Application;
import me.ele.hb.location.LocationListener;
import me.ele.hb.location.listener.ConnectionListener;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.POIRequest;

public class HBLocationServiceConnector {

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; while it is null, every
     * forwarding call is dropped.
     */
    ILocationService service;
    ServiceConnection connection;
    ConnectionListener listener;

    /**
     * The context argument is not used, because binding always goes through
     * Application.getApplicationContext().
     */
    public HBLocationServiceConnector(Context context) {
        bindRemoteService();
    }

    public HBLocationServiceConnector(Context context, ConnectionListener listener) {
        this.listener = listener;
        bindRemoteService();
    }

    /**
     * Remote failures are printed and swallowed, so the caller gets no signal that the update did
     * not reach the service.
     */
    public void updateConfig(LocationConfig config) {
        if (service != null) {
            try {
                service.updateConfig(config);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unbinds the shared connection and then stops the started service; the cached proxy field is
     * not cleared here.
     */
    public void disconnect(Context context) {
        context.unbindService(connection);
        context.stopService(new Intent(context, HBLocationService.class));
    }

    /**
     * 请求定位
     */
    public void requestLocation(final LocationListener locationListener, boolean isIndoor,
            String businessId) {
        if (service != null) {
            try {
                // The callback passes each delivered HBLocation straight to the caller's listener;
                // isIndoor and businessId are forwarded unchanged.
                service.requestLocation(new LocationCallback() {
                    @Override
                    public void onLocation(HBLocation HBLocation) throws RemoteException {
                        locationListener.onLocation(HBLocation);
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                }, isIndoor, businessId);
            } catch (RemoteException e) {
                TLog.loge("HBLocation", "HBLocationServiceConnector", "requestLocation", e);
            }
        }
    }


    public void requestPOILocation(POIRequest poi, final LocationListener locationListener,
            boolean useGps, String businessId, boolean isOverSeas) {
        if (service != null) {
            try {
                // Uses the same relay pattern as requestLocation, adding the POI request and the
                // GPS and overseas flags.
                service.requestPOILocation(poi, new LocationCallback() {
                    @Override
                    public void onLocation(final HBLocation HBLocation) {
                        locationListener.onLocation(HBLocation);
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                }, useGps, businessId, isOverSeas);
            } catch (RemoteException e) {
                TLog.loge("HBLocation", "HBLocationServiceConnector", "requestPOILocation", e);
            }
        }
    }

    public void removePOILocationListener(String businessId) {
        if (service != null) {
            try {
                // Removal is keyed only by businessId, which is wrapped in a new POIRequest.
                service.removePOILocationListener(new POIRequest(businessId));
            } catch (RemoteException e) {
                TLog.loge("HBLocation", "HBLocationServiceConnector", "removePOILocationListener",
                        e);
            }
        }
    }

    public void registerPOI(String businessId) {
        // Binding is asynchronous: if no proxy is cached yet, this call starts a bind but service
        // is still null below, so registration is skipped for this call.
        bindRemoteService();
        if (service != null) {
            try {
                service.registerPOI(new POIRequest(businessId));
            } catch (RemoteException e) {
                TLog.loge("HBLocation", "HBLocationServiceConnector", "registerPOI", e);
            }
        }
    }

    private void bindRemoteService() {
        // One ServiceConnection is created lazily and reused, so repeated calls never create a
        // second connection object.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    HBLocationServiceConnector.this.service =
                            ILocationService.Stub.asInterface(service);
                    if (listener != null) {
                        listener.onConnected();
                    }
                    TLog.logi("HBLocation", "HBLocationServiceConnector", "checkConnect");
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the proxy turns every forwarding method into a no-op until
                    // onServiceConnected runs again.
                    HBLocationServiceConnector.this.service = null;
                }
            };
        }
        // A bind is requested only while no proxy is cached; BIND_AUTO_CREATE creates the service
        // if it is not already running.
        if (service == null) {
            Intent intent = new Intent(Application.getApplicationContext(),
                    HBLocationService.class);
            Application.getApplicationContext()
                    .bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }
}
