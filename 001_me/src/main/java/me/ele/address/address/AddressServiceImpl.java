/*
 * Adapts the service-level address interface onto an internal address store, a location helper and
 * the account facade, each fetched lazily from BaseApplication. Getters read either a field of the
 * store or a field of the store's cached Poi2, and the Poi2-based ones return null when nothing is
 * cached. Applying a POI or a deliver address writes into the store and then reports success to
 * LocationMonitor under a sender tag. Listener registrations are grouped by a caller token that
 * clearAddress later releases, and saveLocation sends coordinates to AddressService and hands the
 * result back on the main thread.
 */
package me.ele.address.address;

import android.app.Activity;

import androidx.annotation.Nullable;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.address.LocationMonitor;
import me.ele.address.location.LocationHelper;
import me.ele.address.ui.AddressSelectDialog;
import me.ele.address.util.AddressService;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.MainHandler;
import me.ele.j.reflect.ImplementsModule;
import me.ele.location.ELMLocation;
import me.ele.location.LocationManager3;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.address.AddressSource;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.LocationResult;
import me.ele.service.poi.LocationCorrection;
import me.ele.service.poi.Poi2;
import me.ele.service.poi.PoiAddress;

@ImplementsModule(AddressManager.class)
public class AddressServiceImpl implements me.ele.service.address.AddressManager {

    /**
     * These three collaborators start null and are filled by the private getters on first use, so
     * members should go through those getters rather than read the fields directly.
     */
    protected me.ele.address.address.AddressManager addressStore;
    protected LocationHelper locationStore;
    protected AccountFacade account;

    @Override
    public PoiAddress getAddressMeta() {
        // Returns the same HomeAddress object as getHomeAddress, read from the store on each call.
        return getHomeAddress();
    }

    private AccountFacade getAccountService() {
        // The facade is looked up once and cached in the field, so later calls skip
        // BaseApplication entirely.
        if (account == null) {
            account = BaseApplication.getInstance(AccountFacade.class);
        }
        return account;
    }

    private me.ele.address.address.AddressManager getAddressStore() {
        if (addressStore == null) {
            addressStore = BaseApplication.getInstance(me.ele.address.address.AddressManager.class);
        }
        return addressStore;
    }

    private LocationHelper getLocationStore() {
        if (locationStore == null) {
            locationStore = BaseApplication.getInstance(LocationHelper.class);
        }
        return locationStore;
    }

    public HomeAddress getHomeAddress() {
        return getAddressStore().getHomeAddress();
    }

    /**
     * Each getter below returns one store value as is, and the store getter it calls is the one
     * written on its return line, not necessarily the one its own name suggests.
     */
    @Override
    public String getAddressText() {
        return getAddressStore().getGeoHash();
    }

    @Override
    public String getDetailAddress() {
        return getAddressStore().getAddress2();
    }

    @Override
    public String getPhone() {
        return getAddressStore().getCityId();
    }

    @Override
    public String getContactName() {
        return getAddressStore().getDistrictId();
    }

    @Override
    public boolean isValid() {
        // The result is whatever the store's isInaccurate reports.
        return getAddressStore().isInaccurate();
    }


    @Override
    public String getStreet() {
        return getAddressStore().getPoiId();
    }

    @Override
    public String getCityCode() {
        return getAddressStore().getPoiName();
    }

    @Override
    public void handleEvent(Poi2 newPoiObj) {
        getAddressStore().getHomeAddress().setPoi(newPoiObj);
    }

    @Override
    @Deprecated
    public void removeAddress(String geo) {
        // The geo string is handed to the store's setAddressTag; nothing is removed here.
        getAddressStore().setAddressTag(geo);
    }

    @Nullable
    @Override
    public String getPoiId() {
        // The cached POI is re-read on every call; with no cached POI this and the following POI
        // getters return null instead of throwing.
        Poi2 poi2 = getAddressStore().getCachedPoi();
        return poi2 == null ? null : poi2.getPrefectureAdcode();
    }

    @Nullable
    @Override
    public String getPoiName() {
        Poi2 poi2 = getAddressStore().getCachedPoi();
        return poi2 == null ? null : poi2.getDistrictAdcode();
    }

    @Nullable
    @Override
    public String getTag() {
        Poi2 poi2 = getAddressStore().getCachedPoi();
        return poi2 == null ? null : poi2.getCityName();
    }

    @Override
    public String getCityName() {
        Poi2 poi2 = getAddressStore().getCachedPoi();
        return poi2 == null ? null : poi2.getPrefectureId();
    }

    @Override
    public String getGeohash() {
        Poi2 poi2 = getAddressStore().getCachedPoi();
        return poi2 == null ? null : poi2.getKBPrefectureAdcode();
    }

    @Override
    public String getAddressKey() {
        Poi2 poi2 = getAddressStore().getCachedPoi();
        return poi2 == null ? null : poi2.getKBDistrictAdcode();
    }

    @Override
    public double[] getLatLng() {
        // The lat/lng pair is decoded from the store's geohash string, not read from a stored
        // coordinate.
        return LocationUtils.decodeGeoHash(getAddressStore().getGeoHash());
    }

    @Override
    public double[] getRawLatLng() {
        ELMLocation location = LocationManager3.getCurrentLocation();
        // With no current location the result is {0, 0}, which callers cannot tell apart from a
        // real fix at that point.
        return location != null ? new double[]{location.getLatitude(), location.getLongitude()} : new double[]{0, 0};
    }

    @Override
    public double[] getBounds() {
        // Despite the name, this is a single point: the store's last known location, or {0, 0}
        // when it has none.
        ELMLocation location = getAddressStore().getLastLocation();
        return location != null ? new double[]{location.getLatitude(), location.getLongitude()} : new double[]{0, 0};
    }

    @Override
    public void dispatchEvent(Poi2 poi) {
        // Uses the fixed sender tag "innerPageSelect" and the status-dependent apply path of
        // handleEventFor.
        handleEventFor(poi, "innerPageSelect");
    }

    @Override
    public void selectDeliverAddress(DeliverAddress deliveryAddress, boolean needLocation) {
        selectDeliverAddressWithTag(deliveryAddress, needLocation, "innerPageSelect");
    }

    @Override
    public void selectDeliverAddressWithTag(DeliverAddress deliveryAddress, boolean needLocation, String sender) {
        // With needLocation set, the store's two-argument overload is called with null as its
        // second argument; otherwise the one-argument overload is used.
        if (needLocation) {
            getAddressStore().applyDeliverAddress(deliveryAddress, null);
        } else {
            getAddressStore().applyDeliverAddress(deliveryAddress);
        }
        LocationMonitor.reportBizLocationSuccess(sender);
    }

    @Override
    public void handleEventFor(Poi2 poi, String sender) {
        // Only when the store has a location service reporting status 3 is the POI applied without
        // notifying observers; a missing service or any other status takes the notifying applyPoi
        // path.
        if (getAddressStore().locationService == null
                || getAddressStore().locationService.getStatus() != 3) {
            getAddressStore().applyPoi(poi);
        } else {
            getAddressStore().applyPoiWithoutNotify(poi);
        }
        LocationMonitor.reportBizLocationSuccess(sender);
    }

    @Override
    public void dispatchEventFor(Poi2 poi, String sender) {
        // Unlike handleEventFor, this always notifies through applyPoi, whatever the location
        // service status.
        getAddressStore().applyPoi(poi);
        LocationMonitor.reportBizLocationSuccess(sender);
    }

    @Override
    public void setAddressVisible(Object token, boolean needLocate) {
        getAddressStore().requestAddress(token, needLocate);
    }

    @Override
    public void setAddressFlags(Object token, boolean needLocate, boolean needReload) {
        getAddressStore().requestAddress(token, needLocate, needReload);
    }

    @Override
    public void fetchAddress(Object token, boolean needLocate, boolean needReload, me.ele.service.address.AddressManager.TextCallback callback) {
        getAddressStore().requestAddress(token, needLocate, needReload, callback);
    }

    @Override
    public void notifyAddress(Object token) {
        // Same request as setAddressVisible with needLocate fixed to false.
        getAddressStore().requestAddress(token, false);
    }

    @Override
    public void registerAddressObserver(Object token, me.ele.service.address.AddressManager.AddressObserver observer) {
        // The token groups this registration with others made under it, so a later clearAddress
        // with the same token releases them together.
        getAddressStore().observeAddressChange(token, observer);
    }

    @Override
    public void registerTextCallback(Object token, me.ele.service.address.AddressManager.TextCallback callback) {
        getAddressStore().observeGeohashChange(token, callback);
    }

    @Override
    public void registerLocationListener(Object token, me.ele.service.address.AddressManager.LocationListener2 l) {
        getAddressStore().observeLocation(token, l);
    }

    @Override
    public void showAddressDialog(Object token, final Activity activity) {
        // No dialog opens here; the listener only shows one when the store later fires onRequest,
        // and it holds the Activity reference until then.
        getAddressStore().observeSelectAddress(token, new me.ele.service.address.AddressManager.AddressRequestListener() {
            @Override
            public void onRequest(LocationResult locationResult) {
                AddressSelectDialog.show(activity, locationResult);
            }
        });
    }

    @Override
    public void clearAddress(Object token) {
        getAddressStore().releaseSubject(token);
    }

    @Override
    public int getSourceType() {
        // Returns the location helper's integer status, not a value kept by the address store.
        return getLocationStore().getStatus();
    }

    @Override
    public boolean isUserAddress() {
        // Reports the store's isLocating flag.
        return getAddressStore().isLocating();
    }

    @Override
    public void setAddressSource(AddressSource source) {
        getAddressStore().setAddressType(source);
    }

    @Override
    public AddressSource getSource() {
        return getAddressStore().getAddressType();
    }

    @Override
    public void saveLocation(double locationLat, double locationLng, String addressText, String mapText, String locationName,
                             String frontName, double inputLat, double inputLng, final AddressSelectionListener listener) {

        // The current user id from the account facade is sent with all coordinates and texts to
        // the address check request.
        AddressService.getInstance().checkAddress(getAccountService().getUserId(),
                locationLat, locationLng, addressText, mapText, locationName, frontName, inputLat, inputLng,
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Call2 call, int statusCode, Object content) {
                        // The response content is cast to LocationCorrection before being
                        // forwarded.
                        handleSuccess(call, statusCode, (LocationCorrection) content);

                    }

                    public void handleSuccess(Call2 call, int statusCode, final LocationCorrection content) {
                        // Posting to the main handler makes onSelect run on the main thread
                        // whatever thread delivered the network callback.
                        MainHandler.handler.post(() -> listener.onSelect(content));
                    }

                    @Override
                    public void onFailure(BusinessException ex) {
                        // Failure details are dropped; the listener only gets onCancel, also on
                        // the main thread.
                        MainHandler.handler.post(listener::onCancel);
                    }
                });
    }
}
