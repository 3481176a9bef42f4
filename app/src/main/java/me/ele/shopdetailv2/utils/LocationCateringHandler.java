/*
 * Handles the catering_location route by asking for the address to change to the request's
 * coordinates. On success it dispatches the same request again as the catering scheme; on failure
 * it shows the error message as a short toast.
 */
package me.ele.shopdetailv2.utils;

import android.widget.Toast;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.service.address2.Poi2;
import me.ele.wm.utils.AddressChangeHandler;

@Route
@RouteAlias(value = "eleme://catering_location")
public class LocationCateringHandler implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        // A missing lon or lat is passed on as -1.
        AddressChangeHandler.requestAddressChange(request.getDouble("lon", -1),
                request.getDouble("lat", -1),
                new AddressChangeHandler.AddressChangeCallback() {
                    @Override
                    public void onSuccess(Poi2 poi) {
                        // String.replace swaps every catering_location in the request text for
                        // catering, so the dispatched scheme goes to the catering route rather
                        // than back to this handler.
                        String shopRequest = request.toString().replace("catering_location", "catering");
                        SchemeDispatcher.dispatch(request.getContext(), shopRequest);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(request.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
