/*
 * Lets a user pick a place from a map with a fixed centre marker, a search box and a result list.
 * A one-shot location fix animates the camera, and each finished camera move
 * (`onCameraChangeFinish`) requests nearby POIs, whose results replace the list through
 * `poiSearchResultItemListener`. Typing asks for input tips, which `PoiSearchUtils` turns into
 * POIs for the same list. Picking a row stores it in `lastSelectedItem` and moves the camera
 * without reloading the list. The confirm button hands the last pick to the `ViewStatusListener`,
 * and the host must call `destory` to release the map view.
 */
package com.alibaba.triver.basic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

import p.r.o.x.y.PrivacyLocation;

import utils.PoiSearchUtils;

public class ChooseLocationView extends FrameLayout implements View.OnClickListener, ChooseLocationListAdapter.LocationSelectedListener, AMap.OnCameraChangeListener, Inputtips.InputtipsListener {
    /**
     * True while a map height animation is running, so scroll events cannot start a second,
     * overlapping one.
     */
    private boolean isScaleAnimation = false;
    /**
     * Holds either a `PoiItem` or a `Tip`, depending on which list row was picked last; it is
     * passed as-is to `onConfirmButtonClick`, so the listener must check its type.
     */
    private Object lastSelectedItem = null;
    private TextView cancelButton;
    private ImageView closeImage;
    private Button confirmButton;
    private RecyclerView resultListView;

    private List<PoiItem> dataList = new ArrayList<>();

    /**
     * Rebuilt on every search result and handed to the list's adapter in
     * `updateDataInRecycleView`.
     */
    private ChooseLocationListAdapter.IChooseLocationListDataAdapter dataAdapter;
    /**
     * The single marker kept pinned to the map's centre in screen pixels, so the camera target is
     * the chosen point.
     */
    private Marker centerMarker;

    private TBEditText searchEditText;

    private ViewStatusListener statusListener;

    private TextureMapView textureMapView;

    private ProgressBar progressBar;
    private static String TAG = "location_view";

    /**
     * Shared sink for both nearby searches and tip-based searches, so whichever answer arrives
     * last is what the list shows.
     */
    private PoiSearchUtils.OnSearchResultListener poiSearchResultItemListener = new PoiSearchUtils.OnSearchResultListener() {
        @Override
        public void onResult(List<PoiItem> poiItemList, int resultCode) {
            RVLogger.e(TAG, "poi request on result = " + poiItemList + "\npageCount = " + resultCode);
            // The list reference is replaced, not merged, so each result fully replaces the
            // previous rows.
            dataList = poiItemList;
            dataAdapter = new ChooseLocationListAdapter.PoiItemListDataAdapter(dataList);
            // The progress bar is hidden on the first result and never shown again by this class.
            hideProgressBar();
            updateDataInRecycleView(resultCode);
        }
    };
    public ChooseLocationView(Context context){
        super(context);
        init();
    }
    public ChooseLocationView(Context context, @Nullable AttributeSet attributeSet){
        super(context, attributeSet);
        init();
    }
    public ChooseLocationView(Context context, @Nullable AttributeSet attributeSet, int defAttrStyle){
        super(context, attributeSet, defAttrStyle);
        init();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChooseLocationView(Context context, @Nullable AttributeSet attributeSet, int defAttrStyle, int defAttrRes){
        super(context, attributeSet, defAttrStyle, defAttrRes);
        init();
    }
    /**
     * Inflates the page layout and adds it to this frame at full size; every `findViewById` in the
     * other init steps depends on this running first.
     */
    private void initRootLayout() {
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.view_choose_location_page, null);
        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setFocusableInTouchMode(true);
        root.setFocusable(true);
        addView(root, parmas);
    }
    private void initMapComponent(){
        TextureMapView mapView = getMapView();
        // The map view's lifecycle `onCreate` must run before `getMap()` is used; an empty bundle
        // means no saved map state is restored.
        mapView.onCreate(new Bundle());
        mapView.getMap().setOnCameraChangeListener(this);
        mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
        mapView.getMap().getUiSettings().setMyLocationButtonEnabled(true);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        // When the map's location layer activates, it reuses `startLoadData` and passes its own
        // callback, so the layer receives the same single fix that moves the camera.
        mapView.getMap().setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                startLoadData(onLocationChangedListener);
            }
            @Override
            public void deactivate() {
            }
        });
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);//设置不展现自己的蓝色圆点
        myLocationStyle.myLocationType(0);
        mapView.getMap().setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mapView.getMap().setMyLocationEnabled(true);//启用定位图层

        // Runs after the style setup so the marker is created on the configured map.
        initCenterMarker();
    }
    private void initCenterMarker() {
        // Clearing the map first keeps exactly one marker, even if this is called again.
        getMapView().getMap().clear();
        MarkerOptions options = new MarkerOptions();
        options.draggable(false);
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon_2x));
        centerMarker = getMapView().getMap().addMarker(options);
        updateMarkerPosition();
    }

    /**
     *所在位置始终centerMarker显示在中心位置
     */
    private void updateMarkerPosition(){
        if(centerMarker == null){
            return;
        }
        // x is half the screen width and y is half the map view's bottom coordinate, which is the
        // map's vertical centre when the map starts at its parent's top; e.g. bottom 600 puts the
        // marker at y 300.
        centerMarker.setPositionByPixels(ScreenUtil.getScreenWidth() / 2, getMapView().getBottom() / 2);
    }
    private void hideCenterMarker(){
        if(centerMarker == null){
            return;
        }
        centerMarker.setVisible(false);
    }
    private void showCenterMarker(){
        // No null check, unlike `hideCenterMarker`; it relies on `initCenterMarker` having run
        // during `init`.
        centerMarker.setVisible(true);
    }
    /**
     * 1 初始化地图 和 搜索框
     * 2 默认加载周边Poi数据
       */
    public void init(){
        // Order matters: the layout must exist before any view lookup, and the list and progress
        // bar are set up before results from `startLoadData` can arrive.
        initRootLayout();
        initSearchComponent();
        initMapComponent();
        initSearchItemList();
        initListener();
        initProgressBar();
        // Passing null asks for a fix only to move the camera; no location layer is notified.
        startLoadData(null);
    }
    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.choose_location_load_progress);
    }

    private void hideProgressBar() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(GONE);
    }
    @Override
    public void onClick(View view) {
        // The three checks are independent ifs; only one can match a given view.
        if (view == closeImage) {
            if (statusListener != null) {
                statusListener.onViewClose();
            }
        }
        if (view == confirmButton) {
            if (statusListener != null) {
                statusListener.onConfirmButtonClick(lastSelectedItem);
            }
        }
        if (view == cancelButton) {
            onSearchCanceled();
        }
    }
    private void initListener() {
        closeImage = (ImageView) findViewById(R.id.choose_location_close_image);
        confirmButton = (Button) findViewById(R.id.choose_location_confirm_button);
        closeImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 定位一次当前位置，并将地图移动到该位置
     *
     * @param listener 定位成功后回调给地图定位图层，可为null
     */
    private void startLoadData(final LocationSource.OnLocationChangedListener listener) {
        // The location client comes from a shared manager; if it returns null, nothing is loaded
        // and any layer callback is never called.
        final AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(getContext());
        if (client == null) {
            return;
        }
        client.setLocationOption(getLocationOption());
        // The listener is replaced on each call, so only the most recent request's callback
        // receives the fix.
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The callback detaches itself and stops the client on the first answer, so each
                // call yields at most one location.
                client.setLocationListener(null);
                client.stopLocation();
                // A null fix is dropped silently, leaving the camera where it was and the layer
                // callback uncalled.
                if (aMapLocation == null) {
                    return;
                }
                // Moving the camera is what indirectly triggers the nearby POI search once the
                // move finishes.
                onLocation(aMapLocation);
                if (listener != null) {
                    listener.onLocationChanged(aMapLocation);
                }
            }
        });
        // Location is started through `PrivacyLocation.startLocation` rather than on the client
        // directly.
        PrivacyLocation.startLocation(client);
    }

    private void onLocation(AMapLocation location) {
        RVLogger.e(TAG, "onLocation  = " + location);
        moveCameraToLocation(location.getLatitude(), location.getLongitude());
    }

    private PoiSearchUtils.PoiSearchRequest getRequest(double lat, double lng, String city) {
        PoiSearchUtils.PoiSearchRequest request = new PoiSearchUtils.PoiSearchRequest();
        // An empty keyword with a 3000 radius around the given point asks for nearby POIs, first
        // page of up to 50; radius units follow `PoiSearchUtils`.
        request.setKeyWord("");
        request.setRadius(3000);
        request.setLatitude(lat);
        request.setLongitude(lng);
        request.setCity(city);
        request.setPageSize(50);
        request.setPageNum(1);
        return request;
    }
    private void startRequestPoiData(PoiSearchUtils.PoiSearchRequest poiSearchRequest, boolean reRequest) {
        // The `reRequest` flag is not forwarded; every call issues a fresh search with the shared
        // result listener.
        PoiSearchUtils.searchPoiByRequest(getContext(), poiSearchRequest, poiSearchResultItemListener);
    }
    private void startInputTipsSearch(String keyword) {
        // The second argument, the city, is empty, so tips are not limited to a city.
        InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, "");
        Inputtips inputtips = new Inputtips(getContext(), inputtipsQuery);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }
    private void startInputSearch(String queryKeyword){
        CameraPosition cameraPosition = getMapView().getMap().getCameraPosition();
        PoiSearchUtils.PoiSearchRequest request = getRequest(cameraPosition.target.latitude, cameraPosition.target.longitude, null);
        request.setWithBound(false);
        request.setKeyWord(queryKeyword);
        startRequestPoiData(request, true);
    }
    /**
     * 刷新结果列表
     * @param pageCount
     */
    private void updateDataInRecycleView(final int pageCount) {
        // Posted so the adapter change runs on this view's message queue rather than inside the
        // search callback.
        post(new Runnable() {
            @Override
            public void run() {
                // The first result creates the adapter and wires row selection back to this view;
                // later results only swap its data source.
                if (resultListView.getAdapter() == null){
                    ChooseLocationListAdapter adapter = new ChooseLocationListAdapter(dataAdapter);
                    adapter.setLocationSelectedListener(ChooseLocationView.this);
                    resultListView.setAdapter(adapter);
                }else if (resultListView.getAdapter() instanceof  ChooseLocationListAdapter){
                    ((ChooseLocationListAdapter)resultListView.getAdapter()).setData(dataAdapter);
                }

            }
        });
    }
    /**
     * 当点击列表item时
     * @param poiItem
     */
    @Override
    public void onLocationSelected(PoiItem poiItem) {
        if (poiItem == null) {
            return;
        }
        lastSelectedItem = poiItem;
        onItemSelectedToUpdateCamera(poiItem.getLatLonPoint(), poiItem.getTitle());
        // A gone map means the search screen is showing, so selecting a row from it also leaves
        // search mode.
        if (getMapView().getVisibility() == View.GONE) {
            onSearchCanceled();
        }
    }
    @Override
    public void onLocationSelected(Tip tip) {
        if (tip == null) {
            return;
        }
        lastSelectedItem = tip;
        onItemSelectedToUpdateCamera(tip.getPoint(), tip.getName());
        // Tips only appear while searching, so selecting one always ends search mode.
        onSearchCanceled();
    }
    //搜索后更新地图
    private void onItemSelectedToUpdateCamera(LatLonPoint latLonPoint, final String title) {
        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        // Temporarily swaps out this view's camera listener, so the move to the chosen place does
        // not start a new nearby search that would overwrite the list the user picked from.
        getMapView().getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // On arrival the marker gets the picked place's title, and then the normal
                // listener is restored for later user drags.
                showMarker(title);
                getMapView().getMap().setOnCameraChangeListener(ChooseLocationView.this);
            }
        });
        moveCameraToLocation(latLng.latitude, latLng.longitude);
    }
    private void showMarker(String title) {
        if (centerMarker == null) {
            return;
        }
        centerMarker.setTitle(title);
        updateMarkerPosition();
    }
    private void moveCameraToLocation(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(point)
                .zoom(16).build());
        getMapView().getMap().animateCamera(mCameraUpdate);
    }
    private AMapLocationClientOption getLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setGpsFirst(false);//不优先使用gps
        option.setNeedAddress(true);
        // Single-shot mode pairs with `startLoadData` stopping the client after the first
        // callback.
        option.setOnceLocation(true);
        // This protocol is set on the option class, not on this instance, so it applies beyond
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }
    //加载结果List
    private void initSearchItemList() {
        resultListView = (RecyclerView) findViewById(R.id.choose_location_list);
        /**
         * 地图缩放动画
         */
        resultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Map height limits in pixels: 250 dp when expanded, 100 dp when collapsed.
            int dp250 = ScreenUtil.dpToPx(250);
            int dp100 = ScreenUtil.dpToPx(100);
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive `dy` means the list content moved up, which shrinks the map; `dy` of
                // 0 counts as up but never passes the threshold below.
                boolean isUp = dy >=0;
                // Only jumps larger than 30 pixels start an animation, so slow scrolls leave the
                // map size alone.
                if (Math.abs(dy) > 30){
                    ViewGroup.LayoutParams lp = getMapView().getLayoutParams();
                    if (isUp){
                        // Already at or below the collapsed height, so there is nothing to shrink.
                        if (lp.height <= dp100){
                            return;
                        }else{
                            startMapAnimationSmall();
                        }
                    }else{
                        if (lp.height >= dp250){
                            return;
                        }else{
                            startMapAnimationBig();
                        }
                    }
                }
            }
        });
        resultListView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
    /**
     * 底图小变大动画
     */
    private void startMapAnimationBig() {
        // Animations are skipped entirely below API 18, so on those devices the map keeps its
        // height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        if (isScaleAnimation) {
            return;
        }
        // A hidden map, as in search mode, is never resized.
        if (getMapView().getVisibility() != VISIBLE) {
            return;
        }
        // A scale of 1 to 1 changes nothing visually; the animation only serves as a 500 ms timer
        // that drives the interpolator below.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isScaleAnimation = true;
                hideCenterMarker();
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isScaleAnimation = false;
                ViewGroup.LayoutParams lp = getMapView().getLayoutParams();
                // The end value is set exactly, so rounding in the per-frame steps cannot leave
                // the height short of 250 dp.
                lp.height = ScreenUtil.dpToPx(250);
                getMapView().setLayoutParams(lp);
                updateMarkerPosition();
                showCenterMarker();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                ViewGroup.LayoutParams lp = getMapView().getLayoutParams();
                // Each frame sets the height from 100 dp toward 250 dp; at input 0.5 it is
                // `dpToPx(100)` plus `dpToPx(75)`.
                lp.height = ScreenUtil.dpToPx(100) + ScreenUtil.dpToPx((int) (150 * input));

                getMapView().setLayoutParams(lp);
                return super.getInterpolation(input);
            }
        });
        // Set before starting, so a scroll callback that arrives before `onAnimationStart` is
        // already rejected.
        isScaleAnimation = true;
        getMapView().startAnimation(scaleAnimation);
    }
    /**
     * 底图大变小动画
     */
    private void startMapAnimationSmall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        if (isScaleAnimation) {
            return;
        }
        if (getMapView().getVisibility() != VISIBLE) {
            return;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isScaleAnimation = true;
                hideCenterMarker();
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isScaleAnimation = false;
                ViewGroup.LayoutParams lp = getMapView().getLayoutParams();
                // The final height is fixed at exactly 100 dp, matching the collapsed limit
                // checked in the scroll listener.
                lp.height = ScreenUtil.dpToPx(100);
                getMapView().setLayoutParams(lp);
                updateMarkerPosition();
                showCenterMarker();

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                ViewGroup.LayoutParams lp = getMapView().getLayoutParams();
                // Mirrors the expand animation: at input 0.5 the height is `dpToPx(250)` minus
                // `dpToPx(75)`, reaching 100 dp at the end.
                lp.height = ScreenUtil.dpToPx(250) - ScreenUtil.dpToPx((int) (150 * input));
                getMapView().setLayoutParams(lp);
                return super.getInterpolation(input);
            }
        });
        // The flag is raised here, before the animation starts, to block overlapping animations
        // just like the expand path.
        isScaleAnimation = true;
        getMapView().startAnimation(scaleAnimation);
    }
    private void initSearchComponentIcon() {
        Drawable query = getResources().getDrawable(R.mipmap.search_icon);
        // The icon is given explicit 16 dp bounds because `setCompoundDrawables` uses the
        // drawable's own bounds.
        query.setBounds(0, 0, ScreenUtil.dpToPx(16), ScreenUtil.dpToPx(16));
        searchEditText.setCompoundDrawables(query, null, null, null);
        searchEditText.setCompoundDrawablePadding(ScreenUtil.dpToPx(6.5f));
    }
    private void initSearchCancelButton() {
        cancelButton = (TextView) findViewById(R.id.choose_location_cancel_text);
        cancelButton.setOnClickListener(this);
        // The cancel text starts hidden and appears only while the search box has focus.
        hideCancelSearchButton();
    }
    private void onSearchCanceled() {
        hideKeyBoard();
        // Hides the keyboard, then asks the edit text to report a keyboard hide; `onKeyBordHide`
        // in `initSearchComponent` is where the map comes back.
        searchEditText.notifyOnKeyBoardHide();
    }
    private void hideKeyBoard() {
        // Any failure while hiding the keyboard is caught and only printed, so the cancel flow
        // still continues.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 搜索框
     */
    private void initSearchComponent() {
        final TBEditText edit = (TBEditText) findViewById(R.id.choose_location_search_edit);
        searchEditText = edit;
        initSearchComponentIcon();
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, sends a tips request with the current
                // text.
                startInputTipsSearch(s.toString());
            }
        });
        edit.setKeyBordHideListener(new TBEditText.OnKeyBordHideListener() {
            @Override
            public void onKeyBordHide() {
                // Focus is cleared first so the focus listener does not re-enter search mode while
                // the map is being restored.
                edit.clearFocus();
                onSearchEditTextCancel();
            }
        });
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus enters search mode; losing focus alone does not restore the
                // map.
                if (hasFocus) {
                    onSearchEditTextClick();
                }
            }
        });
        initSearchCancelButton();
    }
    private void onSearchEditTextCancel() {
        //显示地图
        reShowMapView();
        //隐藏取消搜索按钮
        hideCancelSearchButton();
        //搜索框失去焦点
        searchUnFocus();
    }
    private void onSearchEditTextClick() {
        //隐藏地图
        hideMapView();
        //显示取消搜索按钮
        showCancelSearchButton();
        //搜索框获取焦点
        searchFocus();
    }
    private void showCancelSearchButton() {
        cancelButton.setVisibility(VISIBLE);
    }
    private void hideCancelSearchButton() {
        cancelButton.setVisibility(GONE);
    }
    private void searchFocus() {
        Drawable searchUnFocusBg = getResources().getDrawable(R.drawable.view_choose_location_search_boarder_focus);
        searchEditText.setBackgroundDrawable(searchUnFocusBg);
        // The search icon is removed while focused and restored by `searchUnFocus` via
        // `initSearchComponentIcon`.
        searchEditText.setCompoundDrawables(null, null, null, null);
    }
    private void searchUnFocus() {
        Drawable searchUnFocusBg = getResources().getDrawable(R.drawable.view_choose_location_search_boarder);
        searchEditText.setBackgroundDrawable(searchUnFocusBg);
        initSearchComponentIcon();
    }
    /**
     * 隐藏地图
     */
    private void hideMapView() {
        getMapView().setVisibility(GONE);
    }
    /**
     * 显示地图
     */
    private void reShowMapView() {
        getMapView().setVisibility(VISIBLE);
    }
    private TextureMapView getMapView() {
        // The map view is looked up once and cached; callers before `initRootLayout` would cache
        // null.
        if (textureMapView == null) {
            textureMapView = (TextureMapView) findViewById(R.id.choose_location_map);
        }
        return textureMapView;
    }
    //地图移动结束后 更新标记并请求周边Poi
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A null title clears any title left from a previous pick, because a user drag makes that
        // title stale.
        showMarker(null);
        // The city is null here, so the nearby search uses only the camera's centre and the
        // radius.
        PoiSearchUtils.PoiSearchRequest request = getRequest(cameraPosition.target.latitude, cameraPosition.target.longitude, null);
        startRequestPoiData(request, true);
    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }
    //输入提示
    @Override
    public void onGetInputtips(List<Tip> list, int resultCode) {
        // A null tip list is ignored, so the list keeps its previous rows.
        if (list == null) {
            return;
        }
        // Tips are resolved to POIs so the list always shows `PoiItem` rows through the same
        // result listener.
        PoiSearchUtils.searchPoiByTipList(getContext(), list, poiSearchResultItemListener);
    }
    public void setStatusListener(ViewStatusListener listener) {
        this.statusListener = listener;
    }
    public void destory(){
         // The host must call this when done, to pair with the `onCreate` call in
         // `initMapComponent`.
         getMapView().onDestroy();
    }
    public interface ViewStatusListener {
        void onViewClose();

        void onConfirmButtonClick(Object poiItem);
    }
}
