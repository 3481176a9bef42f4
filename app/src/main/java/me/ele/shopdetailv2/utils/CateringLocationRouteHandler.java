/*
 * Resolves a POI from the request's lon and lat (each -1 when absent); on success it re-dispatches
 * the request as the catering route, and on failure it only shows the error text as a short toast.
 */
package me.ele.shopdetailv2.utils;

import android.widget.Toast;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.address2.Poi2;
import me.ele.wm.utils.AddressUtils;

@Route
@RouterAlias("eleme://catering_location")
public class CateringLocationRouteHandler implements Executor2 {

    @Override
    public void execute(final RouteRequest request) throws Exception {

        AddressUtils.fetchPoiByLocation(
                request.getDouble("lon", -1),
                request.getDouble("lat", -1),
                new AddressUtils.AddressCallback() {
                    @Override
                    public void onSuccess(Poi2 poi) {
                        // Every occurrence of catering_location in the request's string form
                        // becomes catering, so the same parameters reach the catering route.
                        String url = request.toString().replace("catering_location", "catering");
                        SchemeDispatcher.dispatchUrl(request.getContext(), url);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        Toast.makeText(request.getContext(), errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
