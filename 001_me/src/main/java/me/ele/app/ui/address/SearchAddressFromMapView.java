/*
 * Linear layout that pairs a 2D map with a tabbed pager of address search sub-views. Construction
 * inflates the layout, binds views, injects services and links the pager adapter to the pager and
 * tabs. It then sets up the map and centres it on the location provider's location. moveToAddress
 * moves the camera and updateKeyword pushes an address to the current page. Camera changes go to a
 * CameraChangeListener and the locate button to a LocationCallback. The host must forward map
 * lifecycle calls through the onMap methods.
 */
package me.ele.app.ui.address;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;

import javax.inject.Inject;

import me.ele.AddressService;
import me.ele.Analytics;
import me.ele.LocationHelper;
import me.ele.LocationProvider;
import me.ele.LocationUtils;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.base.ViewBinder;

public class SearchAddressFromMapView extends LinearLayout {
    @InjectView(R.id.deliver_address_map)
    protected MapView mapView;
    @Inject
    protected LocationProvider locationService;
    @InjectView(R.id.tab_layout)
    protected TabLayout tabLayout;
    @InjectView(R.id.tab_viewpager)
    protected ViewPager viewPager;
    @Inject
    protected AddressService addressSearchService;
    /**
     * Last address passed to updateKeyword. The constructor sets it to empty, and initMap replaces
     * it with the provider's location.
     */
    String currentAddress;
    private AddressPagerAdapter pagerAdapter;
    private LocationHelper locationHelper;

    public SearchAddressFromMapView(Context context) {
        this(context, null);
    }

    public SearchAddressFromMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAddressFromMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.currentAddress = "";
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.activity_deliver_address_map_tips, this);
        // Views are bound first because the adapter setup needs viewPager. Injection must happen
        // before initMap, which reads locationService.
        ViewBinder.injectViews(this, this);
        ViewBinder.inject((Object) this);
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        this.pagerAdapter = new AddressPagerAdapter(this, activity);
        this.viewPager.setAdapter(this.pagerAdapter);
        // An offscreen limit equal to the page count keeps every page alive when switching tabs.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        this.viewPager.addOnPageChangeListener(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        initMap();
    }

    private void initMap() {
        UiSettings uiSettings = this.mapView.getMap().getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setLogoPosition(2);
        AMap aMap = this.mapView.getMap();
        aMap.setOnCameraChangeListener(new CameraChangeListener(this, aMap));
        String latestAddress = this.locationService.getLocation();
        // The camera jump at startup is not animated.
        moveToAddress(latestAddress, false);
        updateKeyword(latestAddress);
    }

    public void setAddress(String address) {
        // Addresses that StringUtils.isNotEmpty rejects are ignored, so the camera and keyword
        // stay unchanged.
        if (StringUtils.isNotEmpty(address)) {
            moveToAddress(address, false);
            updateKeyword(address);
        }
    }

    final void moveToAddress(String address, boolean isAnim) {
        AMap aMap = this.mapView.getMap();
        // LocationUtils.toLatLng turns the address string into the target point, and the camera
        // always zooms to the map's maximum level.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(LocationUtils.toLatLng(address), aMap.getMaxZoomLevel());
        if (isAnim) {
            aMap.animateCamera(update);
        } else {
            aMap.moveCamera(update);
        }
    }

    final void updateKeyword(String address) {
        this.currentAddress = address;
        // Only the sub-view that the adapter reports as current receives the keyword.
        this.pagerAdapter.getCurrentSubView().setKeyword(address);
    }

    @OnClick({2131755496})
    public void onMapRequestLocation() {
        Analytics.trackEvent(this, 495);
        // Created on the first click and reused afterwards.
        if (this.locationHelper == null) {
            this.locationHelper = LocationHelper.create(getContext());
        }
        this.locationHelper.requestLocation(new LocationCallback(this));
    }

    public void onMapCreate(Bundle savedInstanceState) {
        this.mapView.onCreate(savedInstanceState);
    }

    public void onMapResume() {
        this.mapView.onResume();
    }

    public void onMapPause() {
        this.mapView.onPause();
    }

    protected void onMapDestroy() {
        // Guards against a null mapView, as after the injector's reset.
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
    }
}
