/*
 * Runs a map page where the user moves the map under a pin to pick a delivery location, then
 * confirms a point of interest for an order, a shop or a business scene. onCreate reads the
 * extras, then positions the camera from one of three sources: the passed coordinates, the
 * delivery address geohash, or the cached location. When the locate-error strategy applies, it
 * shows a full-page error view instead of a position. Camera callbacks and touch dispatch feed
 * CameraState, which asks suggestionView for nearby addresses only when requests are enabled, a
 * target is set and the camera has stopped. A POI chosen elsewhere arrives through
 * onEvent(ContextHolder), is checked by the matching server call, and the page finishes after
 * posting result events.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;

import java.util.List;
import java.util.Locale;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.address.entity.DeliveryInfoHolder;
import me.ele.address.entity.DivisionInfo;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.AddressPrefs;
import me.ele.address.util.CityTipsPopup;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.LocationOffsetChecker;
import me.ele.address.widget.AddressToolbar;
import me.ele.android.network.Call2;
import me.ele.application.biz.model.City;
import me.ele.application.biz.model.DeliveryAlert;
import me.ele.base.BaseApplication;
import me.ele.base.http.ShardHeader;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.network.EmptyCallback;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.AppLogger;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.dialog.DesignDialog;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.delivery.model.ContextHolder;
import me.ele.service.delivery.model.LocationInfo2;
import me.ele.service.address2.LocationCorrection;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.booking.model.DeliverAddress;

/**
 * Router parameters map named keys into the extras that onCreate reads. needPoiCheck is read as a
 * string and only "1" turns the strict check on, while latitude and longitude are read as doubles.
 */
@me.ele.router.RouterAlias(value = "eleme://confirm_address")
@me.ele.router.Params(value = {
    ":deliverAddress{deliver_address}",
    ":S{shop_id}",
    ":S{order_id}",
    ":S{tag}",
    ":S{bizType}",
    ":S{bizScene}",
    ":S{bizExtInfo}",
    ":S{bizCustomInfos}",
    ":S{needPoiCheck}",
    ":d{latitude}",
    ":d{longitude}",
    ":S{keyword}",
    ":S{addressId}",
    ":S{fromHomePage}"
})

public class ConfirmAddressActivity extends AddressPage implements AMap.OnMarkerClickListener {
  // Pin view animated together with markerInfo and markerShadow by markerController.
  protected View centerMarker;
  // Shows the selected POI name, or a locating placeholder while the user drags. setSelectedPoi
  // hides it when no POI is found.
  protected TextView markerInfo;
  // Its selected state marks a button-driven locate in progress. The next camera finish clears it
  // unless that finish came from the button's own move.
  protected ImageView locationButton;
  protected ImageView markerShadow;
  private AddressToolbar toolbar;
  protected SuggestionAddressView suggestionView;
  protected me.ele.application.ui.address.CurrentCityView cityView;
  protected SearchAddressView searchAddressView;
  // Built and shown, non-cancelable, only while fetchDeliverAddressLocation waits for the
  // corrected coordinate.
  private me.ele.design.loading.LoadingDialog2 loadingDialog;
  private static final String[] locationPermissions = new String[]{
      "android.permission.ACCESS_COARSE_LOCATION",
  };
  private String logTag = "ConfirmAddressActivity";
  // Copied from the intent extras. bizType takes the bizScene extra first and falls back to
  // bizType.
  private String shopId, orderId, tag, bizType, bizExtInfo, bizCustomInfos, keyword;
  // Delivery address passed in. When it has a geohash, it drives the initial camera and disables
  // the cached-location error path.
  private DeliverAddress deliverAddress;
  private String addressName;
  // optimizedLatLng is the corrected delivery address point. selectedLatLng is the last camera
  // target given to CameraState and supplies the coordinates of posted LocationInfo2 events, which
  // use 0,0 while it is still null.
  private LatLng optimizedLatLng, selectedLatLng;
  // POI the page will confirm: the first suggestion or the one delivered by onEvent.
  // currentGeoHash and the delivery checks read it.
  private PoiSearchResult selectedPoi;
  private me.ele.application.ui.address.CurrentCity currentCity;
  private boolean needPoiCheck;
  // Read with Bundle.getDouble, so a missing key gives 0.0. isValidCoordinate then decides whether
  // the pair is used.
  private double latitude, longitude;
  // While false, a camera finish only flips this to true and requests no addresses. onEvent clears
  // it before moving the map so that programmatic move does not trigger a suggestion request.
  private boolean locationReady = false;
  // Set after a button-driven locate moves the map, so the following camera finish keeps the
  // button selected and clears this flag instead.
  private boolean locateByButton = false;
  private CameraState cameraState = new CameraState();
  // Created in initMap, so onPause and the window attach and detach callbacks rely on initMap
  // having run during onCreate.
  private SpringPanelAnimator markerController;
  private String addressId;
  private String fromHomePage;
  private EleErrorView errorView;
  // Set when the error view sends the user to the city picker. onResume consumes it once to
  // continue into the address search.
  private boolean pendingCityPick = false;
  /**
   * 标记是否跳转到系统设置页，以便跳转回来时检查权限状态
   */
  private boolean pendingPermissionReturn = false;
  // Offset checker started only for real-location address types with location enabled. onDestroy
  // resets it.
  private LocationOffsetChecker locateTask;

  private AddressService addressService;
  private AccountFacade userService;
  private AMap aMap;

  // Order matters here. Extras are read before bindViews because bindViews hands bizType to the
  // search view. The services are fetched before initMap because initMap reads addressService for
  // the default position and notices. With the cached-location strategy, no city lookup starts;
  // otherwise the city is resolved from the same source that positions the camera.
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ElderDensityUtils.enableElderMode(this, this);

    setupImmersiveStatusBar();
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      shopId = bundle.getString("shop_id");
      orderId = bundle.getString("order_id");
      deliverAddress = (DeliverAddress) bundle.getSerializable("deliver_address");
      tag = bundle.getString("tag");
      bizType = bundle.getString("bizScene");
      if (android.text.TextUtils.isEmpty(bizType)) {
        bizType = bundle.getString("bizType");
      }
      bizExtInfo = bundle.getString("bizExtInfo");
      bizCustomInfos = bundle.getString("bizCustomInfos");
      // Any value other than the exact string "1", including null, leaves the strict check off.
      needPoiCheck = "1".equals(bundle.getString("needPoiCheck"));
      latitude = bundle.getDouble("latitude");
      longitude = bundle.getDouble("longitude");
      keyword = bundle.getString("keyword");
      addressId = bundle.getString("addressId");
      fromHomePage = bundle.getString("fromHomePage");
    }

    currentCity = me.ele.application.ui.address.CurrentCity.getInstance();
    addressService = BaseApplication.getInstance(AddressService.class);
    userService = BaseApplication.getInstance(AccountFacade.class);

    // The layout must be inflated before bindViews looks up the views.
    setContentView(R.layout.address_activity_confirm_address);
    bindViews(this);

    if (shouldUseCachedLocation(addressService)) {
      initMap(true);
    } else {
      initMap(false);
      // 以传入坐标优先；其次是收货地址的 geoHash
      if (needPoiCheck && !Double.isNaN(latitude)
          && !Double.isNaN(longitude)
          && AddressDeliveryUtil.isValidCoordinate(latitude, longitude)) {
        loadCityByLocation(latitude, longitude);
      } else if (deliverAddress != null
          && StringUtils2.isNotEmpty(deliverAddress.getGeoHash())) {
        locateByGeoHash(deliverAddress.getGeoHash());
      } else {
        // otherwise locate by the address service's geo hash
        locateByGeoHash(addressService.getGeoHash());
      }
    }
    // Opens the city picker route, tracks the click and marks the switch-city tip as handled so
    // CityTipsPopup can stop offering it.
    cityView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UrlRouter.from(ConfirmAddressActivity.this.getContext(), "eleme://search_city").open();
        UTTrackerUtil.trackClick(ConfirmAddressActivity.this.getPageName(), "click_citySelect",
            ParamsBuilder.create().build(),
            new SpmParams(ConfirmAddressActivity.this.getSpmb(), "citySelect", 1));
        CityTipsPopup.markSwitchCityClicked();
      }
    });

    UTTrackerUtil.trackExpo(getPageName(), "exposure_Confirmaddress", ParamsBuilder.create().build(),
        new SpmParams(getSpmb(), "Confirmaddress", 1));

    // A passed keyword starts a search at once. It also makes shouldUseCachedLocation return false
    // and makes back presses skip the search-reset branch.
    if (!TextUtils.isEmpty(keyword)) {
      searchAddressView.autoSearch(keyword);
    }
  }

  // Returns true when the page should show the locate-error view instead of trusting a position.
  // It returns false when the config flag is off or a keyword was passed. With strict check and a
  // valid pair, it returns true only for type DEFAULT and when the pair is at most 1 apart from
  // AddressDeliveryUtil.getLocation(). With a delivery geohash, it returns false. Otherwise it
  // returns true for a null service or for type DEFAULT or UNKNOWN. Example: no strict check, no
  // delivery address and type UNKNOWN give true.
  private boolean shouldUseCachedLocation(AddressService addressService) {
    if (!AddressConfig.getInstance().isLocateErrorStrategyEnabled()) {
      return false;
    }
    if (android.text.TextUtils.isEmpty(keyword)) {
      if (needPoiCheck && !Double.isNaN(latitude) && !Double.isNaN(longitude)
          && AddressDeliveryUtil.isValidCoordinate(latitude, longitude)) {
        return addressService != null
            && addressService.getAddressType() == AddressType.DEFAULT
            && me.ele.address.location.LocationStatusUtil.distanceBetween(
                new double[]{latitude, longitude}, AddressDeliveryUtil.getLocation()
            ) <= 1F;
      } else {
        if (deliverAddress != null
            && StringUtils2.isNotEmpty(deliverAddress.getGeoHash())) {
          return false;
        } else {
          return addressService == null || addressService.getAddressType() == AddressType.DEFAULT
              || addressService.getAddressType() == AddressType.UNKNOWN;
        }
      }
    }
    return false;
  }

  // Looks up every view the activity uses and wires the locate and back buttons. It has to run
  // after setContentView and after bizType is read.
  void bindViews(Activity activity) {
    toolbar = activity.findViewById(R.id.toolbar);
    errorView = activity.findViewById(R.id.page_error_view);

    cityView = activity.findViewById(R.id.city_view);
    markerInfo = activity.findViewById(R.id.marker_info);
    centerMarker = activity.findViewById(R.id.center_marker);
    locationButton = activity.findViewById(R.id.map_request_location);
    markerShadow = activity.findViewById(R.id.marker_shadow);

    suggestionView = activity.findViewById(R.id.suggestion_address);
    searchAddressView = activity.findViewById(R.id.search_address_view);
    searchAddressView.setBizType(bizType);
    locationButton.setOnClickListener(view -> onLocateClick(view));


    toolbar.setStartClickListener(view -> onBackClick(view));
    setupFeedbackEntry(toolbar, fromHomePage);
  }

  private void onBackClick(View view) {
    onBackPressed();
  }

  // Consumes the flag set when the user went to the system settings from the permission guide, and
  // checks the location permission again once on return.
  @Override
  protected void onStart() {
    ElderDensityUtils.disableElderModeForPage(ConfirmAddressActivity.this, this);
    super.onStart();
    // 从系统权限设置页返回时，检查权限是否已开启
    if (pendingPermissionReturn) {
      pendingPermissionReturn = false;
      me.ele.address.LbsPermissionUtils.ensureLocationPermissions();
    }
  }

  // Springs are attached while the window is attached and released on detach, pairing
  // markerController's resources with the window lifetime.
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    markerController.attachSpring();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    markerController.release();
  }

  // Continues the error-view flow after the city picker, but only when the city view now shows a
  // name that is neither empty nor the locating placeholder. Otherwise the error view stays.
  @Override
  public void onResume() {
    ElderDensityUtils.enableElderModeForList(ConfirmAddressActivity.this, this);

    super.onResume();
    if (pendingCityPick) {
      pendingCityPick = false;
      // 从错误页选择城市返回后，城市已确定则进入地址搜索
      if (!TextUtils.isEmpty(cityView.getText()) &&
          !TextUtils.equals(cityView.getText(), getString(R.string.address_locating))) {
        hideErrorView();
        if (searchAddressView != null) {
          searchAddressView.searchViewRequestFocus(logTag);
        }
      }
    }
  }

  // Hides the marker and clears dragging so a camera change after resume is not treated as a user
  // drag.
  @Override
  protected void onPause() {

    ElderDensityUtils.disableElderMode(ConfirmAddressActivity.this, this);

    super.onPause();
    markerController.hide();
    cameraState.setDragging(false);
  }

  @Override
  protected void onStop() {

    ElderDensityUtils.disableElderModeForPage(ConfirmAddressActivity.this, this);
    super.onStop();
  }

  // Stops the search subscription and resets the offset checker if one was started, before the
  // superclass tears down.
  @Override
  protected void onDestroy() {

    ElderDensityUtils.disableElderModeForList(ConfirmAddressActivity.this, this);
    searchAddressView.unsubscribeSearchSubscription();
    if (locateTask != null) {
      locateTask.reset();
    }
    super.onDestroy();

  }

  // Back works in three stages. A focused search without a keyword is reset and the page stays.
  // Next, if the user never touched the search view, the tip was never shown and config allows it,
  // a one-time search tip opens. Only then does the page close.
  @Override
  public void onBackPressed() {
    if (TextUtils.isEmpty(keyword) && searchAddressView.searchView.hasFocus()) {
      resetSearchState();
      return;
    }
    if (!searchAddressView.getTouchSearchView() && isTouchSearchTipPending() && shouldShowSearchTip()) {
      DebugLog.logDebug(logTag, "onBackPressed: touchSearchView");
      showSearchTipDialog();
      return;
    }
    super.onBackPressed();
  }

  // Reads a persisted config value that defaults to "1". Only the exact value "1" enables the tip,
  // and the value is logged each time.
  private boolean shouldShowSearchTip() {
    String tips = EConfig.instance().getPersistConfig("eleme_address_config", "confirmAddressPop", "1");
    AppLogger.logInfoFormat("Address", logTag, true, "showSearchViewTips:", tips);
    if (TextUtils.equals(tips, "1")) {
      return true;
    }
    return false;
  }

  // The shown flag is written before the dialog opens, so the tip appears at most once per stored
  // preference however it is dismissed. Skip and close both leave the page, and confirm focuses
  // the search.
  private void showSearchTipDialog() {
    UTTrackerUtil.trackExpo(this.getPageName(), "", ParamsBuilder.create().build(),
        new SpmParams(getSpmb(), "POP", "dx407956"));
    UTTrackerUtil.trackExpo(this.getPageName(), "", ParamsBuilder.create().build(),
        new SpmParams(getSpmb(), "POP", "dx407964"));
    markTouchSearchTipShown();
    DesignDialog.Builder dialogBuilder = DesignDialog.builder(getContext());
    DialogDisplayer.showDialog(dialogBuilder.title((CharSequence) "搜索地址").message("找不到想要的地址？可通过搜索地址来解决你的问题").negativeText("不用了").onNegative(dd -> onTipSkipClick(dd))
        .positiveText("搜索地址").onPositive(
            dd -> onSearchTipConfirm(dd))
        .onClose(dd -> onDismissTip(dd)).build());
  }

  // Calls super.onBackPressed directly, which bypasses this class's override so the tip checks do
  // not run again.
  private void onTipSkipClick(DesignDialog dialog) {
    DialogDisplayer.dismissDialog(dialog);
    super.onBackPressed();
    //点击按钮
    UTTrackerUtil.trackClick(getPageName(), "", ParamsBuilder.create().build(),
        new SpmParams(getSpmb(), "POP", "dx407956"));
  }

  // Confirming keeps the page open: the error view is hidden and the search field gets focus.
  private void onSearchTipConfirm(DesignDialog dialog) {
    DialogDisplayer.dismissDialog(dialog);
    hideErrorView();
    if (searchAddressView != null) {
      searchAddressView.searchViewRequestFocus(logTag);
    }
    //点击按钮
    UTTrackerUtil.trackClick(getPageName(), "", ParamsBuilder.create().build(),
        new SpmParams(getSpmb(), "POP", "dx407964"));

  }

  private void onDismissTip(DesignDialog dialog) {
    DialogDisplayer.dismissDialog(dialog);
    super.onBackPressed();
  }

  private void markTouchSearchTipShown() {
    AddressPrefs.getInstance().putBoolean("TOUCH_SEARCH_VIEW", true);
  }

  // True until markTouchSearchTipShown stores the flag; the flag is false when absent.
  private boolean isTouchSearchTipPending() {
    return !AddressPrefs.getInstance().getBoolean("TOUCH_SEARCH_VIEW", false);
  }

  // Positions the camera without the error view and returns the point to check for locate notices,
  // or null. Passed coordinates are always moved to but are returned only when at most 1 apart
  // from the cached location. The delivery address branch resolves asynchronously and returns
  // null, so it never shows notices. The cached location is returned when valid. In each branch,
  // setLatLng runs before the move so the first camera finish can match it.
  private double[] applyCachedLocation(CameraChangeHandler cameraChangeHandler) {
    if (needPoiCheck && !Double.isNaN(latitude)
        && !Double.isNaN(longitude)
        && AddressDeliveryUtil.isValidCoordinate(latitude, longitude)) {
      // Setting this before the move lets the resulting camera finish request addresses for the
      // point, instead of only marking the page as ready.
      locationReady = true;
      cameraChangeHandler.setLatLng(
          new LatLng(latitude, longitude));
      moveMapTo(latitude, longitude, false);
      if (me.ele.address.location.LocationStatusUtil.distanceBetween(
          new double[]{latitude, longitude}, AddressDeliveryUtil.getLocation()
      ) <= 1F) {
        return new double[]{latitude, longitude};
      }
    } else if (deliverAddress != null
        && StringUtils2.isNotEmpty(deliverAddress.getGeoHash())) {
      fetchDeliverAddressLocation(cameraChangeHandler);
    } else {
      locationReady = true;
      double[] point = AddressDeliveryUtil.getLocation();
      if (AddressDeliveryUtil.isValidLocation(point)) {
        cameraChangeHandler.setLatLng(
            new LatLng(point[0], point[1]));
        moveMapTo(point[0], point[1], false);
        return new double[]{point[0], point[1]};
      }
    }
    return null;
  }

  // Configures map gestures and controls, installs the camera handler, creates markerController
  // and the self-location marker, then either shows the error view or positions the map and
  // decides on notices. It needs the views bound first.
  private void initMap(boolean cacheLocation) {
    aMap = ((com.amap.api.maps.SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMap();
    com.amap.api.maps.UiSettings uiSettings = aMap.getUiSettings();
    uiSettings.setCompassEnabled(false);
    uiSettings.setMyLocationButtonEnabled(false);
    uiSettings.setScaleControlsEnabled(false);
    uiSettings.setScrollGesturesEnabled(true);
    uiSettings.setZoomControlsEnabled(false);
    uiSettings.setZoomGesturesEnabled(true);
    uiSettings.setLogoPosition(0);
    uiSettings.setLogoBottomMargin(me.ele.design.DimenUtils.dpToPxRounded(24.0F));

    uiSettings.setZoomInByScreenCenter(true);
    uiSettings.setGestureScaleByMapCenter(true);

    aMap.setOnMarkerClickListener(this);
    // The handler carries a one-shot expected target set before programmatic moves. Finishes are
    // compared against it.
    CameraChangeHandler cameraChangeHandler = new CameraChangeHandler() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
        // The locating placeholder and marker animation appear only for user drags after the page
        // is ready, not for programmatic moves.
        if (locationReady && cameraState.isDragging()) {
          markerInfo.setVisibility(View.INVISIBLE);
          markerInfo.setText("定位中...");
          markerController.show();
        }
        cameraState.setMoving(true);
      }

      @Override
      public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The expected target is taken and cleared so it applies to a single camera finish only.
        LatLng latLng = getLatLng();
        setLatLng(null); // reset for next update
        // Moving must be cleared before setTarget, because requestAddressIfIdle does nothing while
        // moving is true.
        cameraState.setMoving(false);
        if (locationReady) {
          // calculateLineDistance is in meters. Example: the expected point is 0.4 m from the
          // final target after a pinch, so the expected point is kept. A 50 m pan uses the real
          // target and clears both notices.
          if (latLng != null && AMapUtils.calculateLineDistance(latLng,
              cameraPosition.target) < 1F) {
            // camera not move (probably zoom)
            cameraState.setTarget(latLng);
          } else {
            // camera moved, request new stuff
            cameraState.setTarget(cameraPosition.target);
            // should clear notice immediately if camera has changed
            suggestionView.clearNotice();
            searchAddressView.clearNotice();
          }
        } else {
          // camera loaded already, this is the first update
          locationReady = true;
        }
        // A button-driven move keeps the button selected for one finish. Any other finish
        // deselects it.
        if (locateByButton) {
          locateByButton = false;
        } else {
          locationButton.setSelected(false);
        }
        // Tracks a map event on every finish with a target, including programmatic moves.
        if (cameraPosition.target != null) {
          UTTrackerUtil.trackClick(getPageName(), "click_map", ParamsBuilder.create().build(),
              new SpmParams(getSpmb(), "map", 1));
        }
      }
    };
    aMap.setOnCameraChangeListener(cameraChangeHandler);
    markerController = SpringPanelAnimator.create(centerMarker, markerInfo, markerShadow);
    // Marker at the legacy service position, drawn from a decoded drawable. Taps on it are
    // consumed by onMarkerClick.
    MarkerOptions options = new MarkerOptions()
        .title("")
        .icon(BitmapDescriptorFactory.fromBitmap(loadPinBitmap(R.drawable.address_map_pin_location_self)))
        .position(defaultLatLng())
        .period(1);
    com.amap.api.maps.model.Marker marker = aMap.addMarker(options);
    marker.hideInfoWindow();

    double[] point = null;
    if (cacheLocation) {
      // Cached-location mode shows the placeholder city and the full-page error view and does not
      // move the camera.
      cityView.setText(R.string.address_locating);
      showLocationErrorView();
    } else {
      point = applyCachedLocation(cameraChangeHandler);
      LogUtil2.log("LocationLog", logTag, 4, String.format(Locale.getDefault(), "showNotice: newLocateErrorStrategy=%s, usedHomeLatLng=%s, addressType=%s, credibleAccuracy=%s", AddressConfig.getInstance().isLocateErrorStrategyEnabled(), point != null, addressService.getAddressType(), addressService.isLocationEnabled()));
      CityTipsPopup.showTips(this, this.cityView, CityTipsPopup.SWITCH_CITY_TIPS_TYPE);
      // Notices need both the strategy flag and a returned point. Cached types always show the
      // anomaly notice. Real types show it when the service reports location disabled, and
      // otherwise run the offset checker, whose callback shows the offset notice. Other types show
      // nothing.
      if (AddressConfig.getInstance().isLocateErrorStrategyEnabled() && point != null) {
        switch (addressService.getAddressType()) {
          case CACHE_ADDRESS:
          case CACHE_POI:
            suggestionView.showNotice("当前定位可能异常，请仔细核对后选择");
            searchAddressView.showNotice("当前定位可能异常，请仔细核对后选择");
            break;
          case REAL_ADDRESS:
          case REAL_POI:
            if (!addressService.isLocationEnabled()) {
              suggestionView.showNotice("当前定位可能异常，请仔细核对后选择");
              searchAddressView.showNotice("当前定位可能异常，请仔细核对后选择");
            } else {
              locateTask = new LocationOffsetChecker();
              locateTask.check(point, new LocationOffsetChecker.OffsetCallback() {
                @Override
                public void onOffsetDetected() {
                  suggestionView.showNotice("当前定位可能发生偏移，请仔细核对后选择");
                  searchAddressView.showNotice("当前定位可能发生偏移，请仔细核对后选择");
                }
              });
            }
            break;
        }
      }
    }
    // The first suggested address becomes the selected POI. An empty or null list clears it and
    // hides markerInfo.
    suggestionView.setRequestAddressListener(new SuggestionAddressView.RequestAddressListener() {
      @Override
      public void onAddressesLoaded(List<PoiSearchResult> addresses) {
        if (me.ele.base.utils.CollectionUtils2.isCollectionNotEmpty(addresses)) {
          setSelectedPoi(addresses.get(0));
        } else {
          setSelectedPoi(null);
        }
      }
    });
    suggestionView.setGoToSearchListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (searchAddressView != null) {
          searchAddressView.searchViewRequestFocus(logTag);
        }
      }
    });
    // Tapping history and pressing cancel both go through resetSearchState, which may bring the
    // error view back.
    searchAddressView.searchAddressListView.setHistoryViewClickListener(new SearchDeliverAddressView.HistoryClickListener() {
      @Override
      public void onHistoryClick() {
        resetSearchState();
      }
    });

    searchAddressView.setClickCancelListener(new SearchAddressView.ClickCancelListener() {
      @Override
      public void onCancel() {
        resetSearchState();
      }
    });
  }

  // Fills and shows the full-page error. Its single button goes to the city picker when no city is
  // known, setting pendingCityPick so onResume continues. Otherwise it hides the error and focuses
  // the search. The negative button is disabled.
  private void showLocationErrorView() {
    errorView.setVisibility(View.VISIBLE);
    errorView.setBackgroundColor(-1);
    errorView.setErrorType(108);
    errorView.setErrorTitle("无法获取定位");
    errorView.setErrorSubtitle("当前为系统默认定位，为避免配送失败，请手动选择正确的定位");
    errorView.setErrorSubtitleGravity(Gravity.CENTER_HORIZONTAL);
    errorView.setPositiveButtonText("手动选择定位");
    errorView.setOnPositiveClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TextUtils.isEmpty(cityView.getText()) ||
            TextUtils.equals(cityView.getText(), getString(R.string.address_locating))) {
          pendingCityPick = true;
          UrlRouter.from(getContext(), "eleme://search_city").open();
        } else {
          hideErrorView();
          if (searchAddressView != null) {
            searchAddressView.searchViewRequestFocus(logTag);
          }
        }
        UTTrackerUtil.trackClick(getPageName(), "", null,
            new SpmParams("21640704", "Abnormal", "dx239691"));
      }
    });
    errorView.setNegativeButtonEnable(false);
    UTTrackerUtil.trackExpo("", null, new SpmParams("21640704", "Abnormal", "dx239691"));
  }

  // Acts only when no keyword was passed and the search has focus. Since focusing the search hides
  // the error view, the view is shown again when the cached-location strategy still applies.
  private void resetSearchState() {
    if (android.text.TextUtils.isEmpty(keyword) && searchAddressView.searchView.hasFocus()) {
      searchAddressView.searchView.clearSearchEditFocus();
      searchAddressView.searchView.setQuery("", false);
      searchAddressView.searchAddressListView.setVisibility(View.GONE);
      if (shouldUseCachedLocation(addressService)) {
        showLocationErrorView();
      }
    }
  }

  private void hideErrorView() {
    errorView.setVisibility(View.GONE);
  }

  // decodeGeoHash returns latitude at index 0 and longitude at index 1.
  private void locateByGeoHash(String geoHash) {
    double[] location = LocationUtils2.decodeGeoHash(geoHash);
    loadCityByLocation(location[0], location[1]);
  }

  // Config picks between the mtop lookup and the plain API client. Both build a City from the
  // division, preferring fullName over name, and leave currentCity unchanged when the city is
  // missing.
  private void loadCityByLocation(double lat, double lng) {
    if (AddressConfig.getInstance().isAdministrativeDivisionMtopEnabled()) {
      loadCityByMtop(lat, lng);
    } else {
      EmptyCallback<DivisionInfo> validateCallback = new EmptyCallback<DivisionInfo>() {
        @Override
        public void onSuccess(Call2 call2, int statusCode, DivisionInfo result) {
          if (result != null && result.city != null) {
            String name = !TextUtils.isEmpty(result.city.fullName) ? result.city.fullName : result.city.name;
            City city = new City(String.valueOf(result.city.id),
                name, result.city.longitude, result.city.latitude, "", "");
            currentCity.setCity(city);
          }
        }
      };
      validateCallback.bind(this);
      AddressApiClient.getInstance().getDivisionByLocation(lat, lng, validateCallback);
    }
  }

  private void loadCityByMtop(double lat, double lng) {
    me.ele.base.http.mtop.ResponseCallback validateCallback = new me.ele.base.http.mtop.ResponseCallback<DivisionInfo>() {
      @Override
      public void onSuccess(DivisionInfo result) {
        if (result != null && result.city != null) {
          String name = !TextUtils.isEmpty(result.city.fullName) ? result.city.fullName : result.city.name;
          City city = new City(String.valueOf(result.city.id),
              name, result.city.longitude, result.city.latitude, "", "");
          currentCity.setCity(city);
        }
      }
    };
    AddressApiClient.getInstance().getDivisionByLocationAsync(this.getLifecycle(), lat, lng, validateCallback);
  }

  // Always zooms to level 18. Only the locate button animates, over 300 ms.
  private void moveMapTo(double lat, double lng, boolean animate) {
    LatLng latLng = new LatLng(lat, lng);
    if (animate) {
      aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(latLng, 18F), 300, null);
    } else {
      aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(latLng, 18F));
    }
  }

  // MOVE marks a drag and disables address requests so intermediate camera finishes are ignored.
  // UP re-enables them, and setEnabled then requests the target recorded during the drag once the
  // camera has stopped. The event is passed on in every case.
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
      cameraState.setDragging(true);
      cameraState.setEnabled(false); // prevent camera event handler
    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
      cameraState.setEnabled(true);
    }
    return super.dispatchTouchEvent(ev);
  }

  // Missing permission starts a request. A grant retries this method, and onFinished(true) shows
  // the settings guide that sets pendingPermissionReturn for onStart. With the location switch
  // off, a guide is shown and nothing else happens. The click is tracked after a locate request
  // starts or the busy toast shows.
  private void onLocateClick(View v) {
    if (!me.ele.address.LbsPermissionUtils.isLocationPermissionGranted()) {
      me.ele.address.LbsPermissionUtils.requestLocationPermission(getContext(), new me.ele.address.LbsPermissionUtils.PermissionCallback() {
        @Override
        protected void onGranted() {
          onLocateClick(v);
        }

        @Override
        protected void onFinished(boolean result) {
          if (result) {
            me.ele.address.LocationGuideDialogs.showLocationError(ConfirmAddressActivity.this.getContext(), "ERROR_NO_PERMISSION", new me.ele.address.LocationGuideDialogs.SettingsCallback() {
              @Override
              public void onAction() {
                pendingPermissionReturn = true;
              }
            });
          }
        }
      });
      return;
    }
    if (!me.ele.address.location.LocationStatusUtil.isLocationServiceEnabled()) {
      me.ele.address.LocationGuideDialogs.showLocationError(getContext(), "ERROR_LOCATION_SWITCH_OFF", null);
      return;
    }
    locationButton.setSelected(true);
    // Only one locate runs at a time. While the locator is busy, the user gets a toast.
    if (!me.ele.location.LocatorFacade.isStarted()) {
      locationButton.setSelected(true);
      me.ele.location.LocatorFacade.getLocation(
          new me.ele.location.request.LocationCallback() {
            @Override
            public void onSuccess(me.ele.location.ELMLocation location) {
              locationButton.setSelected(false);
              moveMapTo(location.getLatitude(), location.getLongitude(), true);
              // Set after the move starts so the following camera finish keeps the button
              // selected.
              locateByButton = true;
            }

            @Override
            public void onFailure(me.ele.location.ELMLocationError error) {
              locationButton.setSelected(false);
            }
          },
          me.ele.location.api.LocationMode.ACCURATE,
          false
      );
    } else {
      NaiveToast.makeText(getContext(), "定位正忙，请稍后", 2000).show();
    }
    UTTrackerUtil.trackClick(getPageName(), "click_location", ParamsBuilder.create().build(),
        new SpmParams(getSpmb(), "location", 1));
  }

  // Handles a chosen POI. With the config flag on, events from another page's context are ignored.
  // The map moves with locationReady cleared, so no suggestion request follows. Strict check,
  // bizType, orderId and shopId are tried in that order to pick the confirmation path.
  public void onEvent(ContextHolder contextHolder) {
    if (AddressConfig.getInstance().isConfirmCurrentPageEnabled() && contextHolder.getContext() != getContext()) {
      return;
    }
    PoiSearchResult poiSearchResult = contextHolder.getInfo();
    setSelectedPoi(poiSearchResult);
    locationReady = false;
    moveMapTo(poiSearchResult.getLatitude(), poiSearchResult.getLongitude(), false);
    // Fallback POI built from the delivery address geohash, used only when no POI is selected.
    if (selectedPoi == null && deliverAddress != null) {
      selectedPoi = new PoiSearchResult();
      double[] coordinates = LocationUtils2.decodeGeoHash(deliverAddress.getGeoHash());
      selectedPoi.improve(coordinates[0], coordinates[1], deliverAddress.getAddress(), deliverAddress.getAddressDetail());
    }
    String id = poiSearchResult.getId();
    String name = poiSearchResult.getName();
    if (needPoiCheck) {//强检查状态
      confirmPoiSearchResult();
    } else if (!TextUtils.isEmpty(bizType)) {
      AppLogger.logInfoFormat("Address", logTag, true,
          "selectPOI, bizType:%s, id: %s, name: %s", bizType, id, name);

      // The bizType path finishes without a server check and posts the index event with code 0,
      // then the location event.
      finish();
      postEventNow(new me.ele.address.entity.event.AddressIndexEvent(tag, buildPoiEventParams(), buildCommonParams(),
          poiSearchResult, 0));
      if (selectedLatLng != null) {
        postEventNow(new LocationInfo2(poiSearchResult,
            selectedLatLng.latitude, selectedLatLng.longitude, contextHolder.getName()));
      } else {
        postEventNow(new LocationInfo2(poiSearchResult, 0, 0, contextHolder.getName()));
      }
    } else if (StringUtils2.isNotEmpty(orderId)) {
      AppLogger.logInfoFormat("Address", logTag, true,
          "selectPOI, order: %s, id: %s, name: %s", orderId, id, name);
      confirmOrderPoi(this.orderId, poiSearchResult, contextHolder.getName());
    } else {
      AppLogger.logInfoFormat("Address", logTag, true,
          "selectPOI, shopId: %s, id: %s, name: %s", shopId, id, name);
      confirmShopPoi(this.shopId, poiSearchResult, contextHolder.getName());
    }
  }

  // A note carrying an address closes the page. A null note or address is ignored.
  public void onEvent(AddressNote note) {
    if (note == null || note.getAddress() == null) {
      return;
    }
    finish();
  }

  // A null POI also blanks addressName and hides markerInfo. A non-null one updates the pin label.
  private void setSelectedPoi(PoiSearchResult poiSearchResult) {
    selectedPoi = poiSearchResult;
    if (poiSearchResult != null) {
      this.selectedPoi = poiSearchResult;
      addressName = poiSearchResult.getName();
      markerInfo.setText(this.addressName);
    } else {
      addressName = "";
      markerInfo.setVisibility(View.GONE);
    }
  }

  private Bitmap loadPinBitmap(@DrawableRes int id) {
    return BitmapFactory.decodeResource(getResources(), id);
  }

  private LatLng defaultLatLng() {
    return new LatLng(defaultLatitude(), defaultLongitude());
  }

  // getLatLngLegacy supplies latitude at index 0 and longitude at index 1. It is read again on
  // each call.
  private double defaultLatitude() {
    return addressService.getLatLngLegacy()[0];
  }

  private double defaultLongitude() {
    return addressService.getLatLngLegacy()[1];
  }

  // Gate between camera events, touch state and address requests. target holds a pending position
  // until enabled is true and moving is false. dragging only controls the placeholder and is
  // cleared on pause.
  public class CameraState {
    private LatLng target;
    private boolean enabled = true;
    private boolean moving = false;
    private boolean dragging = false;

    private CameraState() {
    }

    /**
     * selectedLatLng is updated right away even if the request is deferred, so confirmations use
     * the latest camera target.
     */
    public void setTarget(LatLng target) {
      this.target = target;
      selectedLatLng = target;
      requestAddressIfIdle();
    }

    /**
     * Re-enabling runs the pending request, which is how a drag's result is fetched when the
     * finger lifts.
     */
    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
      requestAddressIfIdle();
    }

    public void setMoving(boolean moving) {
      this.moving = moving;
    }

    public void setDragging(boolean dragging) {
      this.dragging = dragging;
    }

    public boolean isDragging() {
      return dragging;
    }

    /**
     * Sends one suggestion request per target and then clears target, so repeated calls do nothing
     * until a new target arrives. The visible region's nearLeft and farRight corners are passed as
     * the left-top and right-bottom pairs. Zoom is truncated, so 17.8 becomes 17.
     */
    public void requestAddressIfIdle() {
      if (enabled && target != null && !moving) {
        markerController.hide();
        Double leftTopLatitude = 0.0;
        Double leftTopLongitude = 0.0;
        Double rightBottomLatitude = 0.0;
        Double rightBottomLongitude = 0.0;
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        leftTopLatitude = visibleRegion.nearLeft.latitude;
        leftTopLongitude = visibleRegion.nearLeft.longitude;
        rightBottomLatitude = visibleRegion.farRight.latitude;
        rightBottomLongitude = visibleRegion.farRight.longitude;
        int zoomLevel = (int) aMap.getCameraPosition().zoom;
        suggestionView.requestAddressMtop(ConfirmAddressActivity.this.getLifecycle(),
            target, currentCity.getCityId(),
            defaultLatitude(), defaultLongitude(), leftTopLatitude, leftTopLongitude, rightBottomLatitude,
            rightBottomLongitude, zoomLevel);
        target = null;
      }
    }
  }

  // Blocks the page with a non-cancelable loading dialog while the service corrects the delivery
  // address. The stored latitude and longitude are used when valid, and the geohash is decoded
  // otherwise. Success moves to the corrected point and error falls back to the original. Both
  // take addressName from the address and mark the page ready.
  private void fetchDeliverAddressLocation(CameraChangeHandler cameraChangeHandler) {
    if (deliverAddress == null) {
      return;
    }
    //show loading dialog
    loadingDialog = me.ele.design.loading.LoadingDialog2.builder(this).build();
    loadingDialog.setCancelable(false);
    loadingDialog.show();

    double[] tempLatLng = {deliverAddress.getLatitude(), deliverAddress.getLongitude()};
    if (!AddressDeliveryUtil.isValidLocation(tempLatLng)) {
      //decode
      double[] coordinates = LocationUtils2.decodeGeoHash(deliverAddress.getGeoHash());
      tempLatLng = coordinates;
    }
    // A final copy is needed because tempLatLng is reassigned and the callback must capture it.
    final double[] original = tempLatLng;

    // request optimized location first
    addressService.updateLocationWithType(tempLatLng[0], tempLatLng[1],
        deliverAddress.getAddress(), deliverAddress.getAddressDetail(), "",
        deliverAddress.getCityId(), defaultLatitude(), defaultLongitude(),
        new AddressService.AddressListener() {
          @Override
          public void onResult(LocationCorrection correction) {
            loadingDialog.dismiss();
            useDeliverAddressName();

            optimizedLatLng = new LatLng(correction.getOptLatitude(),
                correction.getOptLongitude());
            cameraChangeHandler.setLatLng(optimizedLatLng);
            moveMapTo(optimizedLatLng.latitude, optimizedLatLng.longitude, false);
            locationReady = true;
          }

          @Override
          public void onError() {
            loadingDialog.dismiss();
            useDeliverAddressName();
            optimizedLatLng = new LatLng(original[0], original[1]);
            cameraChangeHandler.setLatLng(optimizedLatLng);
            moveMapTo(optimizedLatLng.latitude, optimizedLatLng.longitude, false);
            locationReady = true;
          }

          private void useDeliverAddressName() {
            if (deliverAddress != null) {
              addressName = deliverAddress.getAddress();
            }
          }
        });
  }

  // Asks the server whether the order's address may move to currentGeoHash, routed by the order
  // shard header. When available, the page finishes and posts the location with fee and notice
  // text, then the index event with code 0. Otherwise a non-cancelable alert shows the server's
  // title and text, is tracked, and the page stays open.
  private void confirmOrderPoi(final String orderId, final PoiSearchResult poiSearchResult, final String name) {
    EmptyCallback<DeliveryAlert> callback = new EmptyCallback<DeliveryAlert>() {
      @Override
      public void onSuccess(Call2 call2, int statusCode, DeliveryAlert result) {
        if (result.isAvailable()) {
          finish();
          LocationInfo2 locationInfo;
          if (selectedLatLng != null) {
            locationInfo = new LocationInfo2(poiSearchResult, selectedLatLng.latitude, selectedLatLng.longitude, name);
          } else {
            locationInfo = new LocationInfo2(poiSearchResult, 0, 0, name);
          }
          locationInfo.setExtraDeliveryFee(result.getExtraDeliveryFee());
          locationInfo.setNoticeText(result.getNoticeText());
          postEventNow(locationInfo);
          postEventNow(new me.ele.address.entity.event.AddressIndexEvent(tag, buildPoiEventParams(), buildCommonParams(), poiSearchResult, 0));
        } else {
          DesignDialog.Builder builder = DesignDialog.builder(ConfirmAddressActivity.this.getContext());
          DialogDisplayer.showDialog(builder
              .elderMode(ElderDensityUtils.isElderModeEnabled())
              .cancelable(false)
              .title((CharSequence) result.getAlertTitle())
              .message(result.getAlertText())
              .positiveText("取消")
              .build());
          UTTrackerUtil.trackEvent(ConfirmAddressActivity.this.getPageName(), "Page_ConfirmAddress_Exposure-poi.over_range",
              ParamsBuilder
                  .createWith("order_id", orderId)
                  .put("spm", UTTrackerUtil.getSpm(new SpmParams(ConfirmAddressActivity.this.getSpmb(), "poi", "over_range")))
                  .build());
          UTTrackerUtil.trackExpo(ConfirmAddressActivity.this.getPageName(), "rangetest", ParamsBuilder
                  .createWith("order_id", orderId)
                  .put("user_id", userService.getUserId())
                  .put("type", result.getAlertText())
                  .build(),
              new SpmParams(ConfirmAddressActivity.this.getSpmb(), "rangetest", 1));
        }
      }
    };
    callback.bind(this);
    String shardHeader = ShardHeader.newBuilder().setOrderId(orderId).build();
    AddressApiClient.getInstance().checkModifyAddressGeohash(orderId, currentGeoHash(), shardHeader, callback);
  }

  // Without a shop id, the page finishes and posts at once. Otherwise the shop delivery area is
  // checked. Inside the area, the page finishes and posts with code 0. Outside, a dialog appears
  // whose keep-anyway button posts with code 3 and then finishes.
  private void confirmShopPoi(final String shopId, final PoiSearchResult poiSearchResult,
                              final String name) {
    if (StringUtils2.isEmpty(shopId)) {
      finish();
      if (selectedLatLng != null) {
        postEventNow(new LocationInfo2(poiSearchResult, selectedLatLng.latitude, selectedLatLng.longitude, name));
      } else {
        postEventNow(new LocationInfo2(poiSearchResult, 0, 0, name));
      }
      postEventNow(new me.ele.address.entity.event.AddressIndexEvent(tag, buildPoiEventParams(), buildCommonParams(), poiSearchResult, 0));
    } else {
      EmptyCallback<me.ele.service.address2.DeliveryInfo> callback = new EmptyCallback<me.ele.service.address2.DeliveryInfo>() {
        @Override
        public void onSuccess(Call2 call2, int statusCode, me.ele.service.address2.DeliveryInfo result) {
          if (result.inDeliveryArea()) {
            finish();
            if (selectedLatLng != null) {
              postEventNow(new LocationInfo2(poiSearchResult, selectedLatLng.latitude, selectedLatLng.longitude, name));
            } else {
              postEventNow(new LocationInfo2(poiSearchResult, 0, 0, name));
            }
            postEventNow(new me.ele.address.entity.event.AddressIndexEvent(tag, buildPoiEventParams(), buildCommonParams(), poiSearchResult, 0));
          } else {
            DesignDialog.Builder builder = DesignDialog.builder(ConfirmAddressActivity.this.getContext());
            DialogDisplayer.showDialog(builder
                .elderMode(ElderDensityUtils.isElderModeEnabled())
                .cancelable(false)
                .title((CharSequence) "超出商家配送范围")
                .message("商家将无法配送到此地址，是否仍然保存？")
                .negativeText("仍然保存")
                .positiveText("取消").onNegative(dd -> keepShopAddress(poiSearchResult, name, dd))
                .build());
          }
        }

        private void keepShopAddress(PoiSearchResult poiSearchResult, String name,
                                     DesignDialog dialog) {
          DialogDisplayer.dismissDialog(dialog);
          if (selectedLatLng != null) {
            postEventNow(new LocationInfo2(poiSearchResult, selectedLatLng.latitude, selectedLatLng.longitude, name));
          } else {
            postEventNow(new LocationInfo2(poiSearchResult, 0, 0, name));
          }
          postEventNow(new me.ele.address.entity.event.AddressIndexEvent(tag, buildPoiEventParams(), buildCommonParams(), poiSearchResult, 3));
          finish();
        }
      };
      callback.bind(this);
      AddressApiClient.getInstance().getRestaurantGeohashMetadata(shopId, currentGeoHash(), ShardHeader.newBuilder().setShopId(shopId).build(), callback);
    }

  }

  // Strict check path, which does nothing without a selected POI. Delivery info is fetched for the
  // POI's coordinates and id. Empty data or failure finishes with code 0. Each dialog helper that
  // returns true stops the flow and leaves the outcome to its lambda: going home gives 3,
  // confirming gives 1 and the cart warning gives 2. Without any dialog, the result is 0.
  private void confirmPoiSearchResult() {

    if (this.selectedPoi != null) {

      AddressApiClient.getInstance().getDeliveryInfo(this.getLifecycle(), bizType, bizExtInfo, this.selectedPoi.getLatitude() + "", this.selectedPoi.getLongitude() + "", this.selectedPoi.getId(), new LoadingCallback<DeliveryInfoHolder>(this.getContext()) {
        @Override
        public void onSuccess(final DeliveryInfoHolder holder) {
          if (holder == null || holder.getDeliverInfo() == null) {
            finishWithCode(0);
            return;
          }
          final me.ele.service.booking.model.DeliveryFeeInfo deliveryFeeInfo = holder.getDeliverInfo();
          // The POI can be cleared by suggestion loads while the request runs, so a null here only
          // logs and leaves the page open.
          if (selectedPoi == null) {
            AppLogger.logInfoFormat("Address", logTag, true,
                "poiSearchResult is unexpectedly null in onSuccess callback");
            return;
          }

          if (AddressDeliveryUtil.showOverMatchDialog(ConfirmAddressActivity.this.getContext(), deliveryFeeInfo,
              "该地址超出配送范围，如需使用该收货地址，需返回首页重新选择商家。",
              true, ConfirmAddressActivity.this.addressId, selectedPoi.getId(), "返回首页", () -> goToHome())) {
            return;
          }

          if (AddressDeliveryUtil.showDeliverDialog(bizType, ConfirmAddressActivity.this.getContext(), deliveryFeeInfo, () -> confirmPoi())) {
            return;
          }

          if (AddressDeliveryUtil.showCartDeliverDialog(bizType, ConfirmAddressActivity.this.getContext(), deliveryFeeInfo, () -> finishAsRangeWarn())) {
            return;
          }

          // no errors, OK to close
          finishWithCode(0);
        }

        // Opens the home route, finishes with code 3 and then updates the booking state, so the
        // event is posted before the service changes.
        private void goToHome() {
          SchemeDispatcher.dispatch(ConfirmAddressActivity.this.getContext(), "eleme://home");
          finishWithCode(3);
          updateBookingState();
        }

        private void confirmPoi() {
          updateBookingState();
          finishWithCode(1);
        }

        private void finishAsRangeWarn() {
          finishWithCode(2);
        }

        @Override
        public void onFailure(MtopRetCode error) {
          finishWithCode(0);
        }

        // this method will finish activity
        private void finishWithCode(int resultCode) {
          ConfirmAddressActivity.this.finish();
          postEventNow(new me.ele.address.entity.event.AddressIndexEvent(tag, buildPoiEventParams(),
              buildCommonParams(), selectedPoi, resultCode));
        }

        // Resets the booking session and marks the batch order store's address as user-selected
        // when those services exist. It then stores the selected POI as a USER_POI address. All of
        // this is skipped when addressService is null.
        private void updateBookingState() {
          if (addressService != null) {
            me.ele.service.booking.BookingSession session =
                BaseApplication.getInstance(me.ele.service.booking.BookingSession.class);
            if (session != null) {
              session.reset();
            }
            me.ele.service.echeckout.BatchOrderStore echeckoutStore =
                BaseApplication.getInstance(me.ele.service.echeckout.BatchOrderStore.class);
            if (echeckoutStore != null) {
              echeckoutStore.markAddressSelectedByUser();
            }
            addressService.setAddressType(AddressType.USER_POI);
            addressService.setPoi(selectedPoi.toPoi());
          }
        }
      });
    }
  }

  // Uses the selected POI's geohash, encodes its coordinates when that geohash is empty, and falls
  // back to the service geohash without a POI.
  private String currentGeoHash() {
    if (selectedPoi != null) {
      if (StringUtils2.isEmpty(selectedPoi.getGeoHash())) {
        return LocationUtils2.encodeGeoHash(selectedPoi.getLatitude(), selectedPoi.getLongitude());
      } else {
        return selectedPoi.getGeoHash();
      }
    }
    return addressService.getGeoHash();
  }

  public LatLng getSelectedLatLng() {
    return selectedLatLng;
  }

  // Carries the business scene and extra info on every index event. buildCommonParams adds nothing
  // beyond the builder's defaults.
  private JSONObject buildPoiEventParams() {
    return me.ele.address.entity.event.AddressEvent.builder()
        .put("bizScene", (Object) bizType)
        .putParsed("bizExtInfo", bizExtInfo)
        .build();
  }

  public JSONObject buildCommonParams() {
    return me.ele.address.entity.event.AddressEvent.builder().build();
  }

  // Page name and spmb feed every tracking call on this page.
  @Override
  public String getPageName() {
    return "Page_Confirmaddress";
  }

  @Override
  public String getSpmb() {
    return "21640704";
  }

  // Returning true consumes marker taps, so the map skips its default marker handling.
  @Override
  public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
    return true;
  }

}
