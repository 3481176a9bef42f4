/*
 * Shows a map centred on the last known location and drives a child fragment that searches
 * addresses around it. After the content view is created, the map view receives the saved state,
 * the child fragment is found by id, and initMap centres and zooms the map and runs a first search
 * with the cached location string. Camera changes and the locate button report back through
 * listener objects that hold this fragment. The lifecycle overrides forward each event to the map
 * view.
 */
package me.ele.app.ui.address;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.GeoUtils;
import me.ele.LocationManager;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.SearchService;
import me.ele.base.ui.BaseContentFragment;

public class SearchAddressFromMapFragment extends BaseContentFragment{
    @InjectView(R.id.deliver_address_map)
    protected MapView mapView;

    @Inject
    protected LocationProvider locationHelper;
    @Inject
    protected SearchService searchService;

    /**
     * Created on the first locate tap and released in onDestroyView.
     */
    private LocationManager locator;
    TencentMap map;
    UiSettings uiSettings;
    private SearchAddressGeoFragment geoFragment;

    /**
     * Pair parsed from the cached location string; stays null when no location is known, and then
     * centring is skipped.
     */
    private double[] center;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_deliver_address_map_tips);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        this.mapView.onCreate(savedInstanceState);

        // The child fragment must be found before initMap, because initMap ends with a search that
        // calls into it.
        geoFragment = (SearchAddressGeoFragment) getChildFragmentManager().findFragmentById(R.id.address_list_around);
        initMap();
    }

    private void initMap() {
        // Stays empty when no location is known, so the first search gets an empty string.
        String cached = "";
        if (locationHelper.hasLocation()) {
            cached = locationHelper.getLocationString();
            center = GeoUtils.toLatLng(cached);
        }

        uiSettings = mapView.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);

        map = mapView.getMap();
        map.setOnMapCameraChangeListener(new MapCameraListener(this));

        if (center != null) {
            uiSettings.setAnimationEnabled(false);
            // center[0] goes in as latitude and center[1] as longitude, and the map opens at zoom
            // 16 with animation switched off.
            map.setCenter(new LatLng(center[0], center[1]));
            map.setZoom(16);
        }
        search(cached);
    }

    /**
     * Throws a NullPointerException if called before onContentViewCreated has found the child
     * fragment.
     */
    final void search(String locationString) {
        geoFragment.search(locationString);
    }

    @OnClick(R.id.map_request_location)
    public void onMapRequestLocation() {
        // Records an analytics event before the location request is made.
        Analytics.onEvent(getActivity(), 495);
        if (this.locator == null) {
            this.locator = LocationManager.get(getActivity());
        }
        // Each tap sends a new request through the same locator, and the callback holds this
        // fragment.
        locator.requestLocation(new LocationRequestCallback(this));
    }
    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view is torn down before the superclass, and the locator is released only if a
        // tap ever created it.
        this.mapView.onDestroyView();
        super.onDestroyView();
        if (this.locator != null) {
            this.locator.release();
        }
    }


    @Override
    public void onDestroy() {
        // This is the only lifecycle forward that guards against a null map view.
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map view writes its state first, and onContentViewCreated hands the same bundle back
        // to it when the view is recreated.
        this.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
