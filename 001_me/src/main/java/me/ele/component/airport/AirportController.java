/*
 * Drives an airport address picker: it fetches area-of-interest (AOI) data through the POI
 * service, passes it to the address view with a chosen default id, and switches between the
 * placeholder and the address view. Selection state is written from two places: the fetch callback
 * resets it and the view's selection listener sets it. buildDeliverAddress reads that state to
 * assemble a DeliverAddress, so it returns null until the view has reported a selected POI.
 * loadAddressesForOrder must run first for the view to have any data to pick from.
 */
package me.ele.component.airport;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Stack;

import me.ele.base.network.SilentCallback;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.api.PoiService;
import me.ele.component.api.PoiServiceImpl;
import me.ele.component.treepicker.TreeNode2;
import me.ele.component.treepicker.TreeUtils;
import me.ele.android.network.Call2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.SecurityCheckItem;

public class AirportController {

    /**
     * Shared singleton, so every controller issues requests through the same service instance.
     */
    private final PoiService poiService = PoiServiceImpl.getInstance();

    private final Activity activity;
    private final View placeholderView;
    private final TextView aoiNameView;
    private final TextView hintView;
    private final AirportAddressView addressView;

    /**
     * Current selection state, reset on each successful fetch and refreshed by the view's
     * listener; buildDeliverAddress depends on it.
     */
    private AoiInfo aoi;
    private AirportPoi selectedParent;
    private AirportPoi selectedPoi;

    public AirportController(Activity activity, View placeholderView, TextView aoiNameView, TextView hintView,
                             AirportAddressView addressView) {
        this.activity = activity;
        this.placeholderView = placeholderView;
        this.aoiNameView = aoiNameView;
        this.hintView = hintView;
        this.addressView = addressView;

        // Keeps the controller's fields in step with whatever the view reports as the current
        // selection.
        this.addressView.setSelectedListener(new AirportAddressView.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AoiInfo aoi, AirportPoi selectedParent, AirportPoi selectedPoi) {
                AirportController.this.aoi = aoi;
                AirportController.this.selectedParent = selectedParent;
                AirportController.this.selectedPoi = selectedPoi;
            }
        });
    }

    public AoiInfo getAoi() {
        return aoi;
    }

    public AirportPoi getSelectedParent() {
        return selectedParent;
    }

    public AirportPoi getSelectedPoi() {
        return selectedPoi;
    }

    /**
     * Same fetch with a null order id, which PoiServiceImpl forwards as the order_id parameter.
     */
    public void loadAddresses(String userId, String defaultId, String geohash) {
        this.loadAddressesForOrder(userId, null, defaultId, geohash);
    }

    public void loadAddressesForOrder(String userId, String orderId, final String defaultId, String geohash) {
        // Placeholder shown and address view hidden until a response with at least one partition
        // arrives. Only onSuccess is overridden here, so nothing in this class leaves that state
        // on a failed request.
        showLoadingView();

        SilentCallback<AoiInfo> callback = new SilentCallback<AoiInfo>() {
            @Override
            public void onSuccess(Call2 response, @SuppressWarnings("unused") int code, AoiInfo data) {
                aoi = data;
                // Earlier picks are dropped because they may not exist in the new data.
                selectedParent = null;
                selectedPoi = null;
                String id = defaultId;
                if (data != null) {
                    // Falls back when the caller gave no id or the id is not in any partition. For
                    // example, defaultId "42" with no matching node makes id the first partition's
                    // default. When data is null, the caller's id is passed through unchanged.
                    if (TextUtils.isEmpty(id) || findNodeById(data, defaultId) == null) {
                        id = getDefaultAddressId(data);
                    }
                }
                // setData runs even for null or empty data, but the view is only revealed when
                // there is at least one partition.
                addressView.setData(data, id);
                if (data != null && data.getPoiList() != null && !data.getPoiList().isEmpty()) {
                    showAddressView();
                }
            }
        };
        callback.bind(activity);

        poiService.fetchPoiData(userId, orderId, geohash, callback);
    }

    private AirportPoi findNodeById(AoiInfo aoi, String id) {
        if (aoi == null || aoi.getPoiList() == null || aoi.getPoiList().isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(id)) {
            return null;
        }

        AirportPoi result = null;
        // Partitions are searched in list order and the first match wins, so the same id in a
        // later partition is never returned.
        for (AirportPoi partition : aoi.getPoiList()) {
            AirportPoi node = partition.findTreeNodeById(id);
            if (node != null) {
                result = node;
                break;
            }
        }

        return result;
    }

    // Uses the top node of the leftmost path in the first partition as the default selection.
    private String getDefaultAddressId(AoiInfo aoi) {
        if (aoi == null || aoi.getPoiList() == null || aoi.getPoiList().isEmpty()) {
            return null;
        }

        AirportPoi partition = aoi.getPoiList().get(0);
        if (partition == null) {
            return null;
        }
        Stack<TreeNode2> ptLMPath = TreeUtils.leftmostPath(partition);
        // An empty path yields null, and setData then receives a null id.
        if (ptLMPath.isEmpty()) {
            return null;
        }

        TreeNode2 node = ptLMPath.peek();
        return node != null ? node.getId() : null;
    }

    /**
     * Reads aoi, so it is only called after aoi has been assigned non-null data with a non-empty
     * POI list.
     */
    private void showAddressView() {
        if (aoiNameView != null) {
            aoiNameView.setText(aoi.getAoiName());
        }
        if (addressView != null) {
            addressView.setVisibility(View.VISIBLE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        if (hintView != null) {
            // Clears any hint text once real addresses are on screen.
            hintView.setText(null);
        }
    }

    private void showLoadingView() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
        if (addressView != null) {
            addressView.setVisibility(View.GONE);
        }
    }

    public DeliverAddress buildDeliverAddress(String name, String phone, DeliverAddress.Gender gender, String tagName) {
        if (selectedPoi == null) {
            return null;
        }

        DeliverAddress address = new DeliverAddress();
        address.setPoiId(selectedPoi.getPoiId());
        address.setPoiName(selectedPoi.getName());
        SecurityCheckItem securityCheckItem = new SecurityCheckItem();
        securityCheckItem.setName(selectedPoi.getName());
        // The flag is 1 only when the POI has an address area whose security check is true; a
        // missing area gives 0.
        boolean isSecurityCheck = selectedPoi.getAddressArea() != null && selectedPoi.getAddressArea()
                .getSecurityCheck();
        securityCheckItem.setSecurityCheck(isSecurityCheck ? 1 : 0);
        address.setPoiExtra(securityCheckItem);
        address.setName(name);
        address.setGender(gender);
        // The AOI name becomes the main address line, and the POI's detail name becomes the detail
        // line.
        address.setAddress(aoi.getAoiName());
        address.setAddressDetail(selectedPoi.getDetailName());
        address.setPhone(phone);
        address.setTagName(tagName);

        // isCustomPoi is set to false only when encoding produced a non-empty geohash; otherwise
        // it keeps DeliverAddress's default. Latitude and longitude are copied in either case.
        String geoHash = GeoHashUtil.encode(selectedPoi.getLatitude(), selectedPoi.getLongitude());
        if (!TextUtils.isEmpty(geoHash)) {
            address.setGeoHash(geoHash);
            address.setIsCustomPoi(false);
        }
        address.setLatitude(selectedPoi.getLatitude());
        address.setLongitude(selectedPoi.getLongitude());

        // City and AOI ids are written only when non-empty, so empty values never overwrite the
        // defaults.
        if (!TextUtils.isEmpty(selectedPoi.getCityId())) {
            address.setCityId(selectedPoi.getCityId());
        }
        if (!TextUtils.isEmpty(aoi.getAoiId())) {
            address.setAoiId(aoi.getAoiId());
        }

        return address;
    }

}
