/*
 * Supplies location data to lmagex pages through PageActions, using the LocationFetcher and
 * AddressManager services looked up from BaseApplication. buildParams packs the last fetched
 * location into ActionParams, buildFallbackParams fills them from the saved address instead, and
 * execute asks AddressManager to fetch an address. dispatch and reset register listeners that post
 * a global "location" Message2 through the lmagex event tracker when the address or its text
 * changes. Each method returns null or does nothing when its service is unavailable.
 */
package me.ele.android.emagex.adapter;

import android.text.TextUtils;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.actions.PageActions;
import me.ele.android.lmagex.message.Message2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils;
import me.ele.location.ELMLocation;
import me.ele.location.LocationFetcher;
import me.ele.service.address.AddressManager;
import me.ele.service.poi.LocationException;

public class LocationBridge implements PageActions {

    @Override
    public ActionParams buildParams(PageContext2 pageContext) {
        LocationFetcher locationFetcher = BaseApplication.getInstance(LocationFetcher.class);
        if (locationFetcher == null) {
            return null;
        }
        ELMLocation elmLocation = locationFetcher.getLastLocation();

        ActionParams params = new ActionParams();
        // Longitude goes into the X offset and latitude into Y, and the page type carries the
        // location as encoded by LocationUtils.
        params.setOffsetX(elmLocation.getLongitude());
        params.setOffsetY(elmLocation.getLatitude());
        params.setPageType(LocationUtils.encodeLocation(elmLocation));

        return params;
    }

    @Override
    public ActionParams buildFallbackParams(PageContext2 pageContext) {
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (addressManager == null) {
            return null;
        }

        ActionParams params = new ActionParams();

        // The first element of getLatLng is written to X and the second to Y; when it returns null
        // the offsets keep their ActionParams defaults and the other fields are still filled.
        double[] position = addressManager.getLatLng();
        if (position != null) {
            params.setOffsetX(position[0]);
            params.setOffsetY(position[1]);
        }

        // Each saved address field is mapped to one ActionParams slot exactly as written here, for
        // example the city code to the background color and the address key to the action url, so
        // changing a slot changes what readers of these params get.
        params.setPageName(addressManager.getPoiName());
        params.setBackgroundColor(addressManager.getCityCode());
        params.setIcon(addressManager.getCityName());
        params.withActionText(addressManager.getContactName());
        params.setPageType(addressManager.getGeohash());
        params.setTitle(addressManager.getAddressText());
        params.setSubtitle(addressManager.getDetailAddress());
        params.withActionUrl(addressManager.getAddressKey());
        params.withTag(addressManager.getTag());

        return params;
    }

    @Override
    public void execute(PageContext2 pageContext, boolean forceRefresh, boolean forseFetch) {
        if (pageContext == null) {
            return;
        }
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (addressManager == null) {
            return;
        }
        // The activity comes from the page context, both refresh flags are passed on unchanged,
        // and no callback is supplied.
        addressManager.fetchAddress(pageContext.getActivity(), forceRefresh, forseFetch, null);
    }

    @Override
    public void dispatch() {
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (addressManager == null) {
            return;
        }

        // One params object is shared by every callback from this registration, so each message
        // carries the coordinates set by the latest change; location errors are ignored.
        final ActionParams params = new ActionParams();

        addressManager.registerLocationListener(this, new AddressManager.LocationListener2() {

            @Override
            public void onAddressChanged(ELMLocation address) {
                params.setOffsetX(address.getLongitude());
                params.setOffsetY(address.getLatitude());

                Message2 message = new Message2("location", "global", params, null);
                LMagexManager.getEventTracker().dispatch(message);
            }

            @Override
            public void onLocationError(LocationException e) {

            }
        });

    }

    @Override
    public void reset() {
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (addressManager == null) {
            return;
        }

        final ActionParams params = new ActionParams();

        addressManager.registerTextCallback(this, new AddressManager.TextCallback() {
            @Override
            public void onText(String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // Non-empty text is decoded as a geohash; when decoding yields coordinates the
                // first value becomes X and the second Y, and the raw text is kept as the page
                // type either way.
                double[] value = LocationUtils.decodeGeoHash(text);
                if (value != null) {
                    params.setOffsetX(value[0]);
                    params.setOffsetY(value[1]);
                }
                params.setPageType(text);

                Message2 message = new Message2("location", "global", params, null);
                LMagexManager.getEventTracker().dispatch(message);
            }
        });

    }
}
