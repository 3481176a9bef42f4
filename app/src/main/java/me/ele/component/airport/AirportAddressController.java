/*
 * Drives an airport delivery-address picker. It requests an AOI with its POI tree, hands it to
 * AirportAddressView with a default POI, and switches between a placeholder and the picker. It
 * then turns the user's pick into a DeliverAddress. The three selection fields are set by the
 * view's listener and cleared by each load response. buildDeliverAddress reads them, so it yields
 * nothing until the view has reported an address POI.
 */
package me.ele.component.airport;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Stack;

import me.ele.android.network.Call2;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.api.AirportAddressApi;
import me.ele.component.api.AirportAddressService;
import me.ele.component.treepicker.TreeNode2;
import me.ele.component.treepicker.TreeUtils;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.SecurityInfo;

public class AirportAddressController {

    private final Activity activity;
    private final View placeholderView;
    private final TextView aoiNameView;
    private final TextView hintView;
    private final AirportAddressView addressView;
    private final AirportAddressApi addressApi = AirportAddressService.getInstance();

    /**
     * Current selection, one field per tree level. The view listener overwrites these, and every
     * load response resets them.
     */
    private AoiInfo selectedAoi;
    private AirportPoi selectedPoi;
    private AirportPoi selectedAddressPoi;

    public AirportAddressController(Activity activity, View placeholderView, TextView aoiNameView, TextView hintView,
                                    AirportAddressView addressView) {
        this.activity = activity;
        this.placeholderView = placeholderView;
        this.aoiNameView = aoiNameView;
        this.hintView = hintView;
        this.addressView = addressView;
        // Registered in the constructor so every selection made in the view is mirrored here, with
        // all three levels replaced together.
        this.addressView.setSelectedListener(new AirportAddressView.OnPoiSelectedListener() {
            @Override
            public void onPoiSelected(AoiInfo selectedAoi, AirportPoi selectedPoi, AirportPoi selectedAddressPoi) {
                AirportAddressController.this.selectedAoi = selectedAoi;
                AirportAddressController.this.selectedPoi = selectedPoi;
                AirportAddressController.this.selectedAddressPoi = selectedAddressPoi;
            }
        });
    }

    public AoiInfo getSelectedAoi() {
        return selectedAoi;
    }

    public AirportPoi getSelectedPoi() {
        return selectedPoi;
    }

    public AirportPoi getSelectedAddressPoi() {
        return selectedAddressPoi;
    }

    /**
     * Same as loadAddressForOrder with a null order id, which the service still sends as the
     * order_id header.
     */
    public void loadAddress(String userId, String poiId, String geohash) {
        loadAddressForOrder(userId, null, poiId, geohash);
    }

    /**
     * The placeholder is shown before the request. The picker only appears if the response has a
     * non-empty POI list, so a null or empty result leaves the placeholder visible.
     */
    public void loadAddressForOrder(String userId, String orderId, final String poiId, String geohash) {
        showLoading();

        EmptyCallback<AoiInfo> emptyCallback = new EmptyCallback<AoiInfo>() {
            @Override
            public void onSuccess(Call2 call, int requestId, AoiInfo data) {
                onLoaded(call, requestId, (AoiInfo) data);
            }

            public void onLoaded(Call2 call, int requestId, AoiInfo data) {
                // Clearing the old picks keeps a previous load's address out of
                // buildDeliverAddress until the view reports a new selection.
                selectedAoi = data;
                selectedPoi = null;
                selectedAddressPoi = null;

                // Fall back to the first leaf when the requested poi is missing or unknown
                String defaultPoiId = poiId;
                // For example, if poiId is "x" and no root's subtree contains "x", the default
                // becomes the node chosen by getDefaultAddressId. If the response is null, poiId
                // is passed through unchanged.
                if (selectedAoi != null && (TextUtils.isEmpty(defaultPoiId) || findPoiById(selectedAoi, poiId) == null)) {
                    defaultPoiId = getDefaultAddressId(selectedAoi);
                }

                // Called even for a null response, so the view always receives the latest result.
                addressView.setData(data, defaultPoiId);

                if (data != null && data.getPoiList() != null && !data.getPoiList().isEmpty()) {
                    showAddressView();
                }
            }
        };
        emptyCallback.bind(activity);
        addressApi.requestPoiAddress(userId, orderId, geohash, emptyCallback);
    }

    /**
     * Searches each root POI's subtree in list order and returns the first match. An empty id, a
     * null or empty list, or no match gives null.
     */
    private AirportPoi findPoiById(AoiInfo data, String poiId) {
        if (data != null && data.getPoiList() != null && !data.getPoiList().isEmpty()) {
            if (TextUtils.isEmpty(poiId)) {
                return null;
            }

            for (AirportPoi poi : data.getPoiList()) {
                AirportPoi target = poi.findTreeNodeById(poiId);
                if (target != null) {
                    return target;
                }
            }
        }

        return null;
    }

    /**
     * Takes the id of the node on top of the stack that TreeUtils.leftmostPath builds for the
     * first root. It gives null when the list is null or empty, the first root is null, the path
     * is empty, or the top node is null.
     */
    private String getDefaultAddressId(AoiInfo aoi) {
        String returnId = null;

        if (aoi == null || aoi.getPoiList() == null || aoi.getPoiList().isEmpty()) {
            return returnId;
        }

        AirportPoi poi = aoi.getPoiList().get(0);
        if (poi == null) {
            return returnId;
        }

        Stack<TreeNode2> s = TreeUtils.leftmostPath(poi);
        if (s.isEmpty()) {
            return returnId;
        }

        TreeNode2 leftmost = s.peek();
        if (leftmost != null) {
            returnId = leftmost.getId();
        }
        return returnId;
    }

    /**
     * selectedAoi is non-null here because the only caller has just checked that the response data
     * it was set from is non-null.
     */
    private void showAddressView() {
        if (aoiNameView != null) {
            aoiNameView.setText(selectedAoi.getAoiName());
        }

        if (addressView != null) {
            addressView.setVisibility(View.VISIBLE);
        }

        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }

        if (hintView != null) {
            hintView.setText(null);
        }
    }

    /**
     * The AOI name and hint text are left as they were; only visibility changes.
     */
    private void showLoading() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }

        if (addressView != null) {
            addressView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until the view has reported an address POI. Otherwise it combines the caller's
     * contact fields with the selected POI's id, name, coordinates and security flag and the AOI's
     * name.
     */
    public DeliverAddress buildDeliverAddress(String name, String phone, DeliverAddress.Gender gender, String tagName) {
        if (selectedAddressPoi == null) {
            return null;
        }

        DeliverAddress nfa = new DeliverAddress();
        nfa.setPoiId(selectedAddressPoi.getPoiId());
        nfa.setPoiName(selectedAddressPoi.getName());
        SecurityInfo securityInfo = new SecurityInfo();
        securityInfo.setName(selectedAddressPoi.getName());
        // The flag is 1 only when the POI has an address area that reports a security check, and 0
        // otherwise.
        securityInfo.setSecurityCheck(selectedAddressPoi.getAddressArea() != null && selectedAddressPoi.getAddressArea().getSecurityCheck() ? 1 : 0);
        nfa.setPoiExtra(securityInfo);
        nfa.setName(name);
        nfa.setGender(gender);
        nfa.setAddress(selectedAoi.getAoiName());
        nfa.setAddressDetail(selectedAddressPoi.getDetailName());
        nfa.setPhone(phone);
        nfa.setTagName(tagName);

        // The custom-poi flag is set to false only when a geohash could be encoded. The
        // coordinates below are copied either way.
        String geohash = LocationUtils2.encodeGeoHash(selectedAddressPoi.getLatitude(), selectedAddressPoi.getLongitude());
        if (!TextUtils.isEmpty(geohash)) {
            nfa.setGeoHash(geohash);
            nfa.setIsCustomPoi(false);
        }

        nfa.setLatitude(selectedAddressPoi.getLatitude());
        nfa.setLongitude(selectedAddressPoi.getLongitude());
        // City and AOI ids are set only when non-empty, so empty strings never reach the address.
        if (!TextUtils.isEmpty(selectedAddressPoi.getCityId())) {
            nfa.setCityId(selectedAddressPoi.getCityId());
        }
        if (!TextUtils.isEmpty(selectedAoi.getAoiId())) {
            nfa.setAoiId(selectedAoi.getAoiId());
        }

        return nfa;
    }

}
