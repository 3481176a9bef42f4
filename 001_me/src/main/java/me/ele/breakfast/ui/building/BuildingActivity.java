/*
 * Shows a map of buildings for a city beside a numbered list of the same buildings, and keeps the
 * two in step. The presenter supplies cities and buildings. onCitiesLoaded decides which city to
 * select, and onStationsLoaded redraws the numbered markers and the list rows from one list, so
 * marker i and row i always describe the same building. Tapping a marker highlights it, selects
 * the matching row and scrolls that row to the top; selectedIndex, pendingScroll and
 * scrollPosition carry that state between the map and list callbacks. Panning the map, a location
 * fix or a pick in the city panel each end in a presenter call, and the map view's lifecycle calls
 * are forwarded from the activity's own.
 */
package me.ele.breakfast.ui.building;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mycommons.aoplog.library.LogTraceMethod;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.ele.BuildingBinding;
import me.ele.ClickTracker;
import me.ele.ConfigManager;
import me.ele.AppPreferences;
import me.ele.CityChangeEvent;
import me.ele.City;
import me.ele.Building;
import me.ele.CityInfo;
import me.ele.LastUseCityInfo;
import me.ele.DishItemAnimator;
import me.ele.EmptyViewBinding;
import me.ele.Logger;
import me.ele.RecyclerViewHelper;
import me.ele.ResourceUtils;
import me.ele.ScreenUtils;
import me.ele.ToastUtils;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.BreakfastNavigator;
import me.ele.breakfast.ui.base.mvp.MvpActivity;

/**
 * Acts as both the map's LocationSource and the location client's listener: the map calls activate
 * and deactivate to hand over or take back its listener, and the client reports fixes to
 * onLocationChanged, which passes them on.
 */
public class BuildingActivity extends MvpActivity<BuildingPresenter, BuildingPresenter.BuildingView> implements AMapLocationListener,
        LocationSource, BuildingPresenter.BuildingView, BuildingListener {

    /**
     * Request code for the screen opened from the search entry; onActivityResult only passes a
     * result back when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 0;

    private static final long LOCATION_INTERVAL_MS = 5000;
    private static final float DEFAULT_ZOOM = 15f;

    /**
     * Map height is the screen width divided by this ratio; a 1080 px wide screen gives 1080 /
     * 1.532 ≈ 704.96, truncated to 704 px.
     */
    private static final float ASPECT_RATIO = 1.532f;

    private static final int RADIUS_FILL_COLOR = 0x1E3190E8;

    /**
     * Delay before the one-time use guide is shown, giving the screen time to settle first.
     */
    private static final int FIRST_ENTER_DELAY_MS = 2000;

    private AMap aMap;
    @Nullable
    private AMapLocationClient locationClient;
    @Nullable
    private OnLocationChangedListener locationListener;

    /**
     * Markers in the same order as the adapter's items, so index i is the marker labelled i + 1.
     * Null until the first call to addMarkers.
     */
    private ArrayList<Marker> markers;
    private BuildingAdapter adapter;
    private BuildingBinding binding;

    /**
     * Set by scrollToItem when the target row lies below the visible range; onScrolled consumes it
     * and finishes aligning the row at scrollPosition to the top.
     */
    private boolean pendingScroll = false;
    private int scrollPosition = 0;
    /**
     * Index of the highlighted marker and row, or -1 for none; reset to -1 on every list load
     * because the new markers are all drawn unselected.
     */
    private int selectedIndex = -1;
    /**
     * Ensures the empty view is added to the list as a header only once, however many times the
     * stations are reloaded.
     */
    private boolean headerAdded;
    /**
     * Starts true so that the first finished camera move does not trigger a reload; after it is
     * cleared, every finished move, including programmatic ones, calls showCityAt.
     */
    private boolean ignoreNextCameraChange = true;

    /**
     * City name and coordinates from the last successful location fix; onEvent uses them to decide
     * between the city's own centre and the user's position.
     */
    @Nullable
    private String currentCityName = null;
    @Nullable
    private LatLng currentLatLng = null;

    @Override
    protected void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.bf_activity_building_new_feature);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below read binding and presenter, which onCreate does not assign itself, so
        // super.onCreate has to run first.
        super.onCreate(savedInstanceState);
        setTitle(R.string.bf_building_title);
        initMap(savedInstanceState);
        setupRecyclerView();
        setupCityPicker();
        showFirstEnterGuide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bf_menu_building_use_guide, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The use guide opened from the menu is the same screen that showFirstEnterGuide opens
        // automatically on first entry.
        if (item.getItemId() == R.id.useGuide) {
            BreakfastNavigator.showUseGuide(this);
            BreakfastTracker.track(this, 3958, null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initMap(Bundle savedInstanceState) {
        // MapView has to receive onCreate with the saved state before getMap is used; the other
        // lifecycle calls are forwarded further down.
        binding.mapView.onCreate(savedInstanceState);

        aMap = binding.mapView.getMap();

        adjustMapHeight();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(@NonNull CameraPosition cameraPosition) {
                // The first finished move only clears the flag. Each later one reloads buildings
                // around the new centre, including moves caused by moveCameraToCity or a location
                // fix.
                if (!ignoreNextCameraChange) {
                    showCityAt(cameraPosition.target);
                } else {
                    ignoreNextCameraChange = false;
                }
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                // Markers are null until the first station list has been drawn; a tap before that
                // is consumed and ignored.
                ArrayList<Marker> markers = BuildingActivity.this.markers;
                if (markers == null) {
                    return true;
                }
                try {
                    // The marker's position in the list is also its adapter row, because
                    // addMarkers and updateAdapter both build their lists in station order.
                    int index = BuildingActivity.this.markers.indexOf(marker);

                    // Tapping the marker that is already selected changes nothing.
                    if (selectedIndex != index) {
                        if (selectedIndex != -1) {
                            // The previously selected marker is redrawn unselected before the
                            // tapped one is redrawn selected; updateMarker swaps in a new Marker
                            // object at the same index each time.
                            updateMarker(BuildingActivity.this.markers.get(selectedIndex), selectedIndex, false);
                        }
                        updateMarker(marker, index, true);
                        scrollToItem(index);

                        if (selectedIndex != -1) {
                            // The row highlight follows the same order as the markers: clear the
                            // old row, set the new one, then remember its index.
                            adapter.getItems().get(selectedIndex).setSelected(false);
                            binding.buildingList.getWrappedAdapter().notifyItemChanged(selectedIndex);
                        }
                        adapter.getItems().get(index).setSelected(true);
                        binding.buildingList.getWrappedAdapter().notifyItemChanged(index);
                        selectedIndex = index;
                    }
                } catch (Exception ignored) {
                }
                return true;
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The locate button and the centre pin stay hidden until the map has loaded, so
                // they cannot be used on a blank map.
                binding.locateButton.setVisibility(View.VISIBLE);
                binding.centerMarker.setVisibility(View.VISIBLE);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));

                UiSettings settings = aMap.getUiSettings();
                settings.setZoomControlsEnabled(false);
                settings.setLogoPosition(2);

                // Location is wired up only now, so the map calls activate and the client is
                // created only after the map has loaded.
                setupLocation();
                // 首次进入显示上次使用过的城市
                BuildingPresenter buildingPresenter = presenter;
                if (buildingPresenter != null) {
                    String lastUseCityName = buildingPresenter.getLastUseCityInfo().lastUseCityName;
                    // The camera moves to the stored city only when a name exists and stations
                    // have loaded; moveCameraToCity then moves only if the presenter finds a City
                    // for that name.
                    if (!TextUtils.isEmpty(lastUseCityName) && !buildingPresenter.getStations().isEmpty()) {
                        moveCameraToCity(lastUseCityName);
                    }
                }
            }
        });
    }

    /**
     * Replaces a marker instead of editing it: it removes the old marker from the list and the
     * map, builds a new icon with the selected or unselected background, and inserts the new
     * marker at the same index so markers stays aligned with the adapter rows. The label is index
     * + 1, so index 0 shows "1", matching the numbering in addMarkers.
     */
    private void updateMarker(@NonNull Marker marker, int index, boolean isSelect) {
        BuildingItem selectedItem = adapter.getItems().get(index);
        Building building = selectedItem.getBuilding();
        markers.remove(index);
        marker.remove();

        TextView textView = (TextView) View.inflate(this, R.layout.bf_view_map_marker, null);
        textView.setBackgroundResource(isSelect ? R.drawable.bf_icon_map_select :
                R.drawable.bf_icon_map_unselect);

        MarkerOptions markerOption = new MarkerOptions();
        textView.setText(String.valueOf(index + 1));
        LatLng latLng = new LatLng(building.latitude(), building.longitude(), true);
        markerOption.icon(BitmapDescriptorFactory.fromView(textView)).position(latLng);
        Marker newMarker = aMap.addMarker(markerOption);
        markers.add(index, newMarker);
    }

    // 保证点击的条目出现在一屏
    private void scrollToItem(int index) {
        scrollPosition = index;
        RecyclerView recyclerView = binding.buildingList.getRecyclerView();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Stopping any fling first keeps the first and last visible positions read below valid
        // while the scroll is applied.
        recyclerView.stopScroll();

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // Three cases. A target at or above the first visible row is brought to the top by
        // scrollToPosition. A visible target is scrolled up by its own top offset; for example,
        // with first = 3 and index = 5, child 2 with top 240 gives scrollBy(0, 240). A target
        // below the last visible row is only brought onto the screen, and onScrolled then aligns
        // it to the top.
        if (index <= first) {
            recyclerView.scrollToPosition(index);
        } else if (index <= last) {
            int top = recyclerView.getChildAt(index - first).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // 滚动后在 onScrolled 中再对齐到顶部
            recyclerView.scrollToPosition(index);
            pendingScroll = true;
        }
    }

    /**
     * The list is hidden and the loader shown until onStationsLoaded reverses both.
     */
    private void showCityAt(@NonNull LatLng latLng) {
        binding.loadingView.showLoading();
        binding.buildingList.setVisibility(View.GONE);

        if (presenter != null) {
            presenter.onMapCameraChanged(latLng);
        }
    }

    private void adjustMapHeight() {
        int screenWidth = ScreenUtils.getScreenWidth();
        // The width is the full screen width and the height follows ASPECT_RATIO.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / ASPECT_RATIO));
        binding.mapLayout.setLayoutParams(layoutParams);
    }

    private void setupLocation() {
        // Registering this activity as the location source and enabling my-location makes the map
        // call activate, which creates the location client.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(createLocationStyle());

        binding.locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.locatingView.setVisibility(View.VISIBLE);
                // Without a client, that is before activate or after deactivate, the tap only
                // shows the spinner. onLocationChanged hides it again once a fix arrives.
                if (locationClient != null) {
                    locationClient.startLocation();
                }
                try {
                    // Tracking failures are only printed, so the click itself still takes effect.
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @NonNull
    private MyLocationStyle createLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.bf_icon_my_location));
        myLocationStyle.radiusFillColor(RADIUS_FILL_COLOR);
        myLocationStyle.strokeWidth(0f);
        return myLocationStyle;
    }

    private void setupRecyclerView() {
        createEmptyView();

        SimpleDraweeView draweeView = (SimpleDraweeView) binding.buildingList.findViewById(R.id.listEmpty);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.bf_building_list_empty))
                .build();
        draweeView.setController(controller);

        RecyclerViewHelper.setup(binding.buildingList);
        binding.buildingList.getRecyclerView().setItemAnimator(new DishItemAnimator());
        // The apply button in the list's empty view opens the building application page from the
        // remote config.
        binding.buildingList.getEmptyView().findViewById(R.id.goApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BreakfastNavigator.openUrl(BuildingActivity.this, ConfigManager.getConfig().getH5BuildingApply());
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter = new BuildingAdapter(this);
        binding.buildingList.setAdapter(adapter);

        // Completes the third case of scrollToItem. The flag is cleared before scrollBy, which
        // itself fires onScrolled, so each request is handled once. If the target is still not
        // among the children, the alignment is simply dropped; for example, with scrollPosition =
        // 12 and first visible = 8, child 4 is scrolled to the top.
        binding.buildingList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (pendingScroll) {
                    pendingScroll = false;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int i = scrollPosition - layoutManager.findFirstVisibleItemPosition();
                    if (i >= 0 && i < recyclerView.getChildCount()) {
                        recyclerView.scrollBy(0, recyclerView.getChildAt(i).getTop());
                    }
                }
            }
        });
    }

    /**
     * Inflates a new empty view on each call, with its own apply-button listener; showStations
     * adds one as the list header.
     */
    private View createEmptyView() {
        EmptyViewBinding emptyViewBinding = EmptyViewBinding.inflate(getLayoutInflater());
        emptyViewBinding.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BreakfastNavigator.openUrl(BuildingActivity.this, ConfigManager.getConfig().getH5BuildingApply());
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return emptyViewBinding.getRoot();
    }

    private void setupCityPicker() {
        binding.searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                // A tap while the city panel is open only closes it; otherwise it opens the search
                // screen for a result under REQUEST_CODE.
                if (dismissCityPickerIfShown()) {
                    BreakfastNavigator.openForResult(BuildingActivity.this, REQUEST_CODE);
                    BreakfastTracker.track(view, 3293, null);
                }
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Seeds the city label from the presenter when a name is already known; onEvent keeps it
        // current afterwards.
        if (presenter != null) {
            String currentCityName = presenter.getCurrentCityName();
            if (!TextUtils.isEmpty(currentCityName)) {
                binding.cityText.setText(currentCityName);
            }
        }
        binding.cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityInfo cityInfo = presenter.getCityInfo();
                // The panel opens only when a city is known and stations exist, with the current
                // city id marked as selected; a tap while it is open closes it instead.
                if (!TextUtils.isEmpty(cityInfo.cityName) && !presenter.getStations().isEmpty()) {
                    if (dismissCityPickerIfShown()) {
                        binding.cityPanel.cityView.setCities(presenter.getStations(), cityInfo.cityId);
                    }
                    BreakfastTracker.track(BuildingActivity.this, 3286, null);
                }
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A city picked in the panel goes to presenter.selectCity; the panel hides itself after
        // calling back.
        binding.cityPanel.cityView.setOnSelectCityCallback(new BuildingCityView.OnSelectCityCallback() {
            @Override
            public void onCitySelected(@NonNull City city) {
                presenter.selectCity(city);
                BreakfastTracker.track(BuildingActivity.this, 3287, null);
            }
        });
    }

    /**
     * Returns false after closing an open panel and true when nothing was open, so callers go
     * ahead only on true.
     */
    private boolean dismissCityPickerIfShown() {
        if (binding.cityPanel.cityView.isPanelShown()) {
            binding.cityPanel.cityView.hide();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the use guide only while the stored flag is still true, clearing it first, so the
     * guide appears once until the preference is reset. Nothing is posted if the base class has no
     * handler.
     */
    private void showFirstEnterGuide() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppPreferences.getInstance().getBoolean("first_enter_build_activity", true)) {
                        AppPreferences.getInstance().putBoolean("first_enter_build_activity", false);
                        BreakfastNavigator.showUseGuide(BuildingActivity.this);
                    }
                }
            }, FIRST_ENTER_DELAY_MS);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // MapView needs each lifecycle event forwarded; onDestroy below also releases the location
        // client if it is still held.
        binding.mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the search screen is passed straight back to this activity's
        // caller, and this screen closes; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path is tracked here, including those through onActivityResult and
        // finishWithUpgrade.
        BreakfastTracker.track(this, 3285, null);
    }

    @Override
    public void onLocationChanged(@Nullable AMapLocation aMapLocation) {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        binding.locatingView.setVisibility(View.GONE);
        if (locationListener == null || locationClient == null) {
            ToastUtils.show("定位失败");
            return;
        }
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            currentCityName = aMapLocation.getCity();
            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            locationListener.onLocationChanged(aMapLocation);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
            if (presenter != null) {
                City city = presenter.findCity(aMapLocation.getCity());
                if (city != null) {
                    presenter.selectCity(city);
                }
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setInterval(LOCATION_INTERVAL_MS);
            locationClient.setLocationOption(locationOption);

            if (presenter != null) {
                presenter.startLocating();
            }
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onCitiesLoaded(@Nullable City currentCity, @NonNull List<City> cities) {
        if (currentCity == null || cities.isEmpty()) {
            return;
        }
        applyCityResult(currentCity, cities);
    }

    /**
     * Decision table. If a last-used city is stored and equals the current one, the current city
     * is selected. If it differs and the current city is open, the camera goes to the last city
     * and a dialog offers to switch, with the positive button starting a fix. If it differs and
     * the current city is not open, the first listed city is selected. With no stored city, the
     * current city is selected if open, otherwise the first one. Every branch except the dialog
     * one then starts a location fix. For example, last city id 2 and an open current city id 5
     * gives the dialog with city 5's name and no automatic fix.
     */
    private void applyCityResult(@NonNull City currentCity, @NonNull List<City> cities) {
        BuildingPresenter presenter = this.presenter;
        if (presenter == null) {
            return;
        }
        boolean fromLocation = true;
        LastUseCityInfo lastUseCityInfo = presenter.getLastUseCityInfo();

        Logger.e("current = " + currentCity + ", last = " + lastUseCityInfo);

        if (lastUseCityInfo.isSuccess()) { //有上次选择的城市
            long lastUseCityId = lastUseCityInfo.lastUseCityId;
            if (currentCity.cityId() == lastUseCityId) {
                presenter.selectCity(currentCity);
            } else if (currentCity.isCityOpen()) { // 城市列表中存在该城市
                if (lastUseCityInfo.lastUseCityName != null) {
                    moveCameraToCity(lastUseCityInfo.lastUseCityName);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getString(R.string.bf_building_dialog_message, currentCity.cityName()))
                        .setPositiveButton(R.string.bf_building_dialog_change, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (locationClient != null) {
                                    locationClient.startLocation();
                                }
                            }
                        })
                        .setNegativeButton(R.string.bf_building_dialog_cancel, null)
                        .show();
                fromLocation = false;
            } else {
                if (!cities.isEmpty()) {
                    presenter.selectCity(cities.get(0));
                }
            }
        } else { //没有上次选择的城市
            if (currentCity.isCityOpen()) {
                presenter.selectCity(currentCity);
            } else if (!cities.isEmpty()) {
                presenter.selectCity(cities.get(0));
            }
        }

        if (fromLocation && locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    @LogTraceMethod
    public void onStationsLoaded(@NonNull List<Building> stations) {
        // Reverses what showCityAt did, then redraws the markers and rows.
        binding.loadingView.hideLoading();
        binding.buildingList.setVisibility(View.VISIBLE);
        showStations(stations);
    }

    @Override
    public void finishWithUpgrade(boolean isUpgrade) {
        // Returns RESULT_OK with an isUpgrade extra to the caller.
        Intent intent = new Intent();
        intent.putExtra("isUpgrade", isUpgrade);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showStations(@NonNull List<Building> stations) {
        // Markers and rows are rebuilt from the same list in the same order, which the
        // marker-to-row index mapping relies on.
        addMarkers(stations);
        updateAdapter(stations);
        if (!headerAdded) {
            binding.buildingList.addHeaderView(createEmptyView());
            headerAdded = true;
        }
    }

    private void addMarkers(@NonNull List<Building> stations) {
        // Removes the previous building markers before the new set is drawn.
        aMap.clear(true);

        ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
        // Numbering starts at 1, so station i is labelled i + 1, the same label updateMarker
        // writes.
        int count = 1;
        for (Building station : stations) {
            TextView textView = (TextView) View.inflate(this, R.layout.bf_view_map_marker, null);
            MarkerOptions markerOption = new MarkerOptions();
            textView.setText(String.valueOf(count));
            LatLng latLng = new LatLng(station.latitude(), station.longitude(), true);
            markerOption.icon(BitmapDescriptorFactory.fromView(textView)).position(latLng);
            markerOptionsList.add(markerOption);
            count++;
        }

        // Replaces the whole marker list, in station order, so markers and adapter items share
        // indices.
        markers = aMap.addMarkers(markerOptionsList, false);
    }

    private void updateAdapter(@NonNull List<Building> stations) {
        // Each station gets a fresh BuildingItem, and selectedIndex is reset afterwards to match
        // the unselected markers.
        List<BuildingItem> items = new ArrayList<>();
        for (Building station : stations) {
            items.add(new BuildingItem(station));
        }
        adapter.setItems(items);

        //default to define selected position and scroll to position
        if (stations.size() > 0) {
            // A non-empty list is scrolled back to its first row.
            scrollToItem(0);
        }
        selectedIndex = -1;
    }

    @Override
    public void onCityChanged(@Nullable String cityName, @Nullable String cityId) {
        if (presenter != null) {
            presenter.saveCity(cityName, cityId);
            presenter.loadStations(cityName);
        }
    }

    @LogTraceMethod
    public void onEvent(CityChangeEvent event) {
        if (presenter != null) {
            binding.cityText.setText(presenter.getCurrentCityName());

            if (currentCityName == null || !currentCityName.contains(presenter.getCurrentCityName())) {
                moveCameraToCity(presenter.getCurrentCityName());
            } else {
                if (currentCityName != null && currentLatLng != null && currentCityName.contains(presenter.getCurrentCityName())) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
                    ToastUtils.show(ResourceUtils.getString(R.string.bf_building_change_to_cur_city, currentCityName));
                }
            }
        }
    }

    /**
     * Does nothing if the presenter is missing or has no City for the name; only the centre
     * changes, and the zoom stays as it is.
     */
    private void moveCameraToCity(@NonNull String cityName) {
        if (presenter != null) {
            City city = presenter.findCity(cityName);
            if (city != null) {
                LatLng latLng = new LatLng(city.latitude(), city.longitude());
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        }
    }
}
