/*
 * Handles a routed request that carries coordinates, looks up the point of interest for them
 * through a remote location API, and on success stores it as the current user address and posts an
 * address-changed event. execute reads latitude and longitude from the request and passes them to
 * changeAddress. changeAddress calls requestAddressChange with a callback that shows errors as a
 * toast. requestAddressChange does the remote call and updates the shared address service before
 * it notifies its own callback. Every method first asks the instant runtime whether it supports
 * the method's key, and if so forwards the call to $ipChange instead of running its own body.
 */
package me.ele.wm.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.address.util.AddressRemoteApi;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.application.ui.address.AddressEvents;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.AbTestHelper;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.Routable;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.address2.Poi2;

@Routable
@Route("eleme://change_longitude_latitude")
public class AddressChangeHandler implements Action3 {
    private static transient IpChange $ipChange;

    /**
     * Two suggestions match when they are the same reference (both null included), or when address
     * text, inaccuracy flag and name are all equal; exactly one null gives false.
     */
    public static boolean isSameAddress(AddressSuggestion oldAddress, AddressSuggestion newAddress) {
        if(AndroidInstantRuntime.support($ipChange, "30953")) {
            return ((Boolean)$ipChange.ipc$dispatch("30953", new Object[]{oldAddress, newAddress})).booleanValue();
        } else if(oldAddress == newAddress) {
            return true;
        } else if(oldAddress == null || newAddress == null) {
            return false;
        } else {
            return TextUtils.equals(oldAddress.getAddress(), newAddress.getAddress())
                    && oldAddress.isInaccurate() == newAddress.isInaccurate()
                    && TextUtils.equals(oldAddress.getName(), newAddress.getName());
        }
    }

    @Override
    public void execute(Request2 request) throws Exception {
        if(AndroidInstantRuntime.support($ipChange, "30933")) {
            $ipChange.ipc$dispatch("30933", new Object[]{this, request});
        } else {
            // A missing key falls back to 0.0, so a request without coordinates asks for the point
            // at latitude 0, longitude 0.
            double latitude = request.getDouble("latitude", 0.0D);
            double longitude = request.getDouble("longitude", 0.0D);
            // Longitude is passed first and latitude second, the reverse of the order they are
            // read in.
            changeAddress(request.getContext(), longitude, latitude);
        }
    }

    public static void changeAddress(Context context, double longitude, double latitude) {
        if(AndroidInstantRuntime.support($ipChange, "30907")) {
            $ipChange.ipc$dispatch("30907", new Object[]{context, Double.valueOf(longitude), Double.valueOf(latitude)});
        } else {
            // Success needs no further work here, because requestAddressChange has already stored
            // and broadcast the POI; only errors are shown, as a short toast in the given context.
            requestAddressChange(longitude, latitude, new AddressChangeHandler.AddressChangeCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Poi2 poi) {
                    if(AndroidInstantRuntime.support($ipChange, "30981")) {
                        $ipChange.ipc$dispatch("30981", new Object[]{this, poi});
                    }
                }

                @Override
                public void onError(String message) {
                    if(AndroidInstantRuntime.support($ipChange, "30978")) {
                        $ipChange.ipc$dispatch("30978", new Object[]{this, message});
                    } else {
                        Toast.makeText(context, message, 0).show();
                    }
                }
            });
        }
    }

    public static void requestAddressChange(final double longitude, final double latitude, final AddressChangeHandler.AddressChangeCallback callback) {
        if(AndroidInstantRuntime.support($ipChange, "30919")) {
            $ipChange.ipc$dispatch("30919", new Object[]{Double.valueOf(longitude), Double.valueOf(latitude), callback});
        } else {
            // requestLocation takes latitude first, so the pair is swapped back from this method's
            // longitude-first parameters.
            AddressRemoteApi.getInstance().requestLocation(latitude, longitude, new BizCallback() {
                private static transient IpChange $ipChange;

                public void handleSuccess(Call2 response, int operation, Poi2 poi) {
                    if(!AndroidInstantRuntime.support($ipChange, "30871")) {
                        // A null POI counts as a failure and gets a fixed message, because there
                        // is nothing to store.
                        if(poi == null) {
                            if(callback != null) {
                                callback.onError("change address failed");
                            }

                        } else {
                            // The service is updated before the event is posted, so a listener
                            // that reads the service when the event arrives finds the new POI; the
                            // callback runs last.
                            AddressService addressService = ServiceLocator.getCommonService();
                            addressService.setAddressType(AddressType.USER_POI);
                            addressService.setCurrentPoi(poi);
                            AddressEvents.postAddressChanged(poi);
                            if(callback != null) {
                                callback.onSuccess(poi);
                            }

                        }
                    } else {
                        $ipChange.ipc$dispatch("30871", new Object[]{this, response, Integer.valueOf(operation), poi});
                    }
                }

                @Override
                public void onSuccess(Call2 response, int operation, Object result) {
                    // The gateway hands over an untyped result; the cast means a non-null result
                    // of another type throws ClassCastException here instead of reaching
                    // handleSuccess.
                    this.handleSuccess(response, operation, (Poi2)result);
                }

                @Override
                public void onFailure(GatewayException ex) {
                    if(!AndroidInstantRuntime.support($ipChange, "30853")) {
                        // A failure with a null exception sends nothing to the callback, so the
                        // caller sees no outcome at all.
                        if(callback != null && ex != null) {
                            callback.onError("change address failed " + ex.getMessage());
                        }

                    } else {
                        $ipChange.ipc$dispatch("30853", new Object[]{this, ex});
                    }
                }

                @Override
                public void onFinish(Call2 response) {
                    if(AndroidInstantRuntime.support($ipChange, "30861")) {
                        $ipChange.ipc$dispatch("30861", new Object[]{this, response});
                    }

                }
            });
        }
    }

    public static boolean isNewBookingAddressEnabled() {
        // True only when the AB test "use_new_booking_address" has the target value "enable".
        return AndroidInstantRuntime.support($ipChange, "30944")?((Boolean)$ipChange.ipc$dispatch("30944", new Object[0])).booleanValue():AbTestHelper.isTargetValueSimple("use_new_booking_address", "enable");
    }

    /**
     * Receives the outcome of requestAddressChange: onSuccess with the POI that was just stored,
     * or onError with a readable message.
     */
    public interface AddressChangeCallback {
        void onSuccess(Poi2 poi);

        void onError(String message);
    }
}
