/*
 * Drives an airport location picker. onCreate reads geoHash and an optional poiId from the
 * launching intent, then fetches AOI info for that geoHash. It hands the POI tree, the tree's
 * depth and the path to the preselected poiId to AirportView. Picking an item returns it as the
 * activity result, while backing out returns nothing; both post an AirportAddressEvent when tag is
 * set. onCreate, onStart and onResume enable ElderDensityUtils scaling, and onPause, onStop and
 * onDestroy disable it.
 */
package me.ele.address.app.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Stack;

import me.ele.R;
import me.ele.address.entity.event.AddressEvent;
import me.ele.address.entity.event.AirportAddressEvent;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.WifiHelper;
import me.ele.base.AppLogger;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.airport.AirportPoi;
import me.ele.component.airport.AoiInfo;

public class AirportPresenter extends BasePresenter {
    private static final String TAG = "AirportPresenter";
    private AirportView view;

    private String geoHash;
    private String poiId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Scaling is requested before super.onCreate runs, so it is in place for everything the
        // base setup and AirportView create.
        ElderDensityUtils.enableElderModeScaled(this, getActivity(), 1.23f);
        super.onCreate(savedInstanceState);
        view = new AirportView(this, this);
        view.updateBackButton(backIcon);

        Intent intent = getIntent();
        if (intent != null) {
            geoHash = intent.getStringExtra("geoHash");
            poiId = intent.getStringExtra("poiId");
        }

        // geoHash is the only key for the query, so without it the page closes at once; poiId is
        // optional and only drives preselection.
        if (TextUtils.isEmpty(geoHash)) {
            view.showToast(R.string.address_message_other_error);
            finish();
        } else {
            loadAirportData();
        }
    }

    private void loadAirportData() {
        // The request is tied to this page's lifecycle, and bizScene comes from the base
        // presenter.
        AddressApiClient.getInstance().getPoiData(getLifecycle(), bizScene, geoHash, new ResponseCallback() {

            @Override
            public void onSuccess(Object obj) {
                onAirportLoaded((AoiInfo) obj);
            }

            public void onAirportLoaded(AoiInfo info) {
                // A null response or an empty POI list is treated like a failed call: toast, then
                // onBackPressed, which also posts the cancel event when tag is set.
                if (info == null) {
                    view.showToast(R.string.address_message_other_error);
                    onBackPressed();
                    return;
                }
                List<AirportPoi> items = info.getPoiList();
                if (CollectionUtils2.isCollectionEmpty(items)) {
                    view.showToast(R.string.address_message_other_error);
                    onBackPressed();
                    return;
                }
                int depth = computeDepth(items);
                // path stays null when no poiId was passed, but is an empty stack when poiId
                // matches no leaf, so the view can tell "nothing requested" from "not found".
                Stack<AirportPoi> path = null;
                if (!TextUtils.isEmpty(poiId)) {
                    path = findPathToPoi(items, poiId);
                }
                view.showData(items, depth, path);
            }

            @Override
            public void onFailure(MtopRetCode retCode) {
                AppLogger.logInfoFormat("Address", TAG, true, "setupEditInfo getAddress failed: %s", addressId);
                // Network errors are checked first. Otherwise, when WifiHelper.isNotRateLimited
                // returns true for the ret code, the flow-limit message is shown, and any other
                // code gets the generic error.
                if (retCode.isNetworkError()) {
                    view.showToast(R.string.address_message_network_error);
                } else {
                    if (WifiHelper.isNotRateLimited(0, retCode.getRetCode())) {
                        view.showToast(R.string.address_message_flow_limit);
                    } else {
                        view.showToast(R.string.address_message_other_error);
                    }
                }
                onBackPressed();
            }
        });
    }

    public void prepareTrackParams(AirportPoi item) {
        // The picked item travels back to the caller in the result intent under "airportPoi".
        // setResult must come before finish for the caller to receive it.
        Intent intent = new Intent();
        intent.putExtra("airportPoi", item);
        setResult(Activity.RESULT_OK, intent);
        finish();

        if (!TextUtils.isEmpty(tag)) {
            // This event variant carries the item, unlike the one from onBackPressed, so listeners
            // can tell a selection from a cancel.
            postEvent(new AirportAddressEvent(tag, buildTrackProperties(), buildBaseTrackParams(), item));
        }
    }

    @Override
    public void onStart() {
        ElderDensityUtils.enableElderModeForPageScaled(this, getActivity(), 1.23f);
        super.onStart();
    }

    @Override
    public void onResume() {
        ElderDensityUtils.enableElderModeForListScaled(this, getActivity(), 1.23f);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(tag)) {
            postEvent(new AirportAddressEvent(tag, buildTrackProperties(), buildBaseTrackParams()));
        }
    }

    @Override
    public void onPause() {
        ElderDensityUtils.disableElderMode(this, getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        ElderDensityUtils.disableElderModeForPage(this, getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ElderDensityUtils.disableElderModeForList(this, getActivity());
        super.onDestroy();
    }

    /**
     * Empty or null input gives depth 0 instead of reaching items.get(0) in depthFrom.
     */
    private static int computeDepth(List<AirportPoi> items) {
        if (CollectionUtils2.isCollectionEmpty(items)) {
            return 0;
        }
        return depthFrom(items, 0);
    }

    // Counts levels by following the first item's children down the tree.
    private static int depthFrom(List<AirportPoi> items, int depth) {
        // Only the first item at each level is followed. For example, terminal → gate → counter
        // gives depth 3, even if another terminal nests deeper.
        AirportPoi item = items.get(0);
        List<AirportPoi> list = item.getNextItems();
        depth += 1;
        if (CollectionUtils2.isCollectionNotEmpty(list)) {
            return depthFrom(list, depth);
        }
        return depth;
    }

    // Returns the items from the top level down to the leaf with the given poiId, or an empty stack.
    public static Stack<AirportPoi> findPathToPoi(List<AirportPoi> old, String poiId) {
        Stack<AirportPoi> stack = new Stack<>();
        if (CollectionUtils2.isCollectionEmpty(old)) {
            return stack;
        }
        for (AirportPoi mp : old) {
            List<AirportPoi> list = mp.getNextItems();
            if (CollectionUtils2.isCollectionEmpty(list)) {
                if (TextUtils.equals(poiId, mp.getPoiId())) {
                    stack.add(mp);
                    break;
                }
            } else {
                // A non-empty subpath means the target lies below mp, so mp goes in first, then
                // the subpath, keeping top-down order.
                Stack<AirportPoi> temp = findPathToPoi(list, poiId);
                if (!temp.isEmpty()) {
                    stack.push(mp);
                    stack.addAll(temp);
                    break;
                }
            }
        }
        return stack;
    }

    /**
     * These properties describe the page's inputs for the posted event. putParsed is used for the
     * two biz fields.
     */
    private JSONObject buildTrackProperties() {
        return AddressEvent.builder()
                .put("tag", (Object) tag)
                .put("addressId", (Object) addressId)
                .put("bizScene", (Object) bizScene)
                .put("geoHash", (Object) geoHash)
                .put("poiId", (Object) poiId)
                .putParsed("bizExtInfo", bizExtInfo)
                .putParsed("bizCustomInfos", bizCustomInfos)
                .build();
    }

    private JSONObject buildBaseTrackParams() {
        // Base track params are always an empty builder result.
        return AddressEvent.builder().build();
    }

    @Override
    protected String getPageName2() {
        return TAG;
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
