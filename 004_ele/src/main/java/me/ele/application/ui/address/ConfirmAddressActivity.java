/*
 * Lets the user confirm a delivery address on a map: the point under the map centre selects a
 * nearby POI, which fills a bold summary line and an editable detail field. When an address is
 * passed in, it is first verified with addressResolver.checkAddress, and the camera then moves to
 * its optimised position or to a suggested one. Without an address, the camera goes to the current
 * geohash. The pendingGuess flag and the inner MapState decide after each camera stop whether a
 * nearby search runs. Confirming re-checks the point, may offer a suggested position, checks the
 * delivery area when a shop id is present, and finishes by posting a PoiSelectedEvent.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import me.ele.AddressCheckResult;
import me.ele.AddressSelectedEvent;
import me.ele.ApiCallback;
import me.ele.CollectionUtils;
import me.ele.DeliveryAreaResult;
import me.ele.ExtraKey;
import me.ele.GeoLocation;
import me.ele.GeoUtils;
import me.ele.LocationClient;
import me.ele.router.Params;
import me.ele.ParamBuilder;
import me.ele.Poi;
import me.ele.PoiSelectedEvent;
import me.ele.RequestCallback;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.application.R;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.LoadingDialog;
import me.ele.map.LatLng;
import me.ele.map.MapMarker;
import me.ele.map.MapUiSettings;
import me.ele.map.MapView;
import me.ele.map.MapViewFactory;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.DeliverAddress;
import retrofit2.ab;

/**
 * Both extras injected below may be absent. deliverAddress controls the check run at start and the
 * confirm button, and shopId controls the delivery-area check.
 */
@Params(value = {":deliverAddress{deliver_address}", ":S{shop_id}"})
@Route(value = "eleme://confirm_address")
public class ConfirmAddressActivity extends BaseActionBarActivity implements MapView.OnMarkerClickListener {

    @BindView(R.id.avatar)
    protected ImageView requestLocationView;

    @BindView(R.id.guideline)
    protected EditText addressDetailView;

    @BindView(R.id.btn_extension)
    protected TextView addressSummaryView;

    @BindView(R.id.indicator)
    protected View centerMarker;

    @BindView(R.id.menu)
    protected View markerInfo;

    @BindView(R.id.input_area)
    protected ImageView markerShadow;

    @BindView(R.id.btn_camera)
    protected View addressConfirmButton;

    @BindView(R.id.btn_phrases)
    protected TextView guessView;

    // Created in resolveLocation as a non-cancelable dialog and dismissed by either outcome of the
    // check.
    private LoadingDialog loadingDialog;

    @Inject
    protected LocationClient locationService;

    @Inject
    protected UserService2 addressResolver;

    @Inject
    protected UserService addressSuggester;

    @Inject
    protected LocationApi addressApi;

    @Inject
    @ExtraKey(value = "shop_id")
    @Nullable
    protected String shopId;

    @Inject
    @ExtraKey(value = "deliver_address")
    @Nullable
    protected DeliverAddress deliverAddress;

    // Holds the latest nearby search so searchAddressesAt can call c() on the previous one before
    // replacing it.
    private ab<List<Poi>> addressSearchCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating the layout calls onCreateView below, which is what assigns mapView, so
        // mapView.onCreate must come after this line.
        setContentView(R.layout.activity_confirm_address);

        // Injection fills the services and extras that setupMap reads, so both calls must run
        // before it.
        ViewInjector.inject(this, this);
        ViewInjector.bind(this);

        setTitle("确认收货地址");

        mapView.onCreate(savedInstanceState);
        setupMap();
    }

    // This field is assigned during layout inflation by onCreateView, not by view binding.
    MapView mapView;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view;
        // When the factory gives no map view for this tag, normal inflation handles it; otherwise
        // the map view is stored in the field and its view is returned.
        MapView mapView = MapViewFactory.createMapView(name, context, attrs);
        if (mapView != null) {
            ConfirmAddressActivity.this.mapView = mapView;
            view = mapView.getView();
        } else {
            view = super.onCreateView(parent, name, context, attrs);
        }
        return view;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        centerMarkerHelper.attach();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        centerMarkerHelper.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping the summary loading also fires onLoadingStop, which re-enables the confirm
        // button. Touching is cleared here, the only place it is set back to false.
        addressSummaryHelper.stopLoading();
        centerMarkerHelper.stopAnimation();
        mapState.setTouching(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private MapMarker currentMarker;
    private AddressViewAnimator centerMarkerHelper;
    private LoadingAnimator addressSummaryHelper;

    private void setupMap() {
        MapUiSettings mapSettings = mapView.getUiSettings();
        mapSettings.setZoomControlsEnabled(false);
        mapSettings.setCompassEnabled(false);
        mapSettings.setMyLocationButtonEnabled(false);
        mapSettings.setScrollGesturesEnabled(true);
        mapSettings.setRotateGesturesEnabled(false);
        mapSettings.setZoomGesturesEnabled(true);

        mapSettings.setLogoPosition(2);

        addressSummaryView.setTag("");

        mapView.setOnMarkerClickListener(this);

        // While the summary is loading, the confirm button is disabled so a pending search cannot
        // be confirmed. setAddressSummary stops the loading and enables the button again.
        addressSummaryHelper = LoadingAnimator.of(addressSummaryView);
        addressSummaryHelper.setLoadingListener(new LoadingAnimator.LoadingListener() {
            @Override
            public void onLoadingStart() {
                addressConfirmButton.setEnabled(false);
            }

            @Override
            public void onLoadingStop() {
                addressConfirmButton.setEnabled(true);
            }
        });

        mapView.setOnCameraChangeListener(new MapView.OnCameraChangeListener() {
            @Override
            public void onCameraChange(LatLng param, float y) {
                // The marker info is hidden and the loading and marker animations start only when
                // a guess is expected and a drag has been seen; touching stays true until onPause.
                if (pendingGuess && mapState.isTouching()) {
                    markerInfo.setVisibility(View.INVISIBLE);
                    addressSummaryHelper.startLoading();
                    centerMarkerHelper.startAnimation();
                }
                mapState.setCameraMoving(true);
            }

            @Override
            public void onCameraChangeFinish(LatLng param, float y) {
                mapState.setCameraMoving(false);
                // When pendingGuess is false, this stop is a move made to show a known address, so
                // no search is queued and the flag is set back to true. For example, onEvent
                // clears the flag and moves to the chosen POI; that move's finish only restores
                // the flag, and a later drag runs a search.
                if (pendingGuess) {
                    mapState.setTarget(param);
                } else {
                    pendingGuess = true;
                }
                // locatingRequested lasts for one camera finish after a location fix, so the
                // locate button stays selected through the move to the fix; any other finish
                // deselects it.
                if (locatingRequested) {
                    locatingRequested = false;
                } else {
                    requestLocationView.setSelected(false);
                }
            }
        });
        centerMarkerHelper = AddressViewAnimator.create(centerMarker, markerInfo, markerShadow);

        // A self-location pin is added only when a current geohash is known, and the pin cannot be
        // dragged.
        if (StringUtils2.isNotEmpty(addressResolver.getCurrentGeoHash())) {
            currentMarker = mapView.addMarker("", loadMarkerIcon(R.drawable.map_pin_location_self), geoHashToLatLng(addressResolver.getCurrentGeoHash()), 1);
            currentMarker.setDraggable(false);
        }

        // With a deliver address, the camera moves only after checkAddress answers, and
        // pendingGuess stays false so that first stop keeps the checked text. Without one,
        // pendingGuess is set first so the initial move runs a nearby search.
        if (deliverAddress != null && StringUtils2.isNotEmpty(deliverAddress.getGeoHash())) {
            double[] result = GeoUtils.decode(deliverAddress.getGeoHash());
            resolveLocation(result[0], result[1], deliverAddress.getAddressDetail());
        } else {
            pendingGuess = true;
            moveMapTo(addressResolver.getCurrentGeoHash(), false);
        }

        addressDetailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TrackUtils.trackEvent(ConfirmAddressActivity.this, 100594);
                }
            }
        });
    }

    // The first POI of a non-empty result is shown; any other result clears the summary, the
    // detail and currentAddress.
    private void searchAddressesAt(LatLng param) {
        if (addressSearchCall != null) {
            addressSearchCall.c();
        }
        addressSearchCall = addressApi.searchNearbyPois(1, param.longitude, param.latitude, "");
        addressSearchCall.a(new ApiCallback<List<Poi>>() {
            @Override
            protected void onSuccess(List<Poi> data) {
                if (CollectionUtils.isNotEmpty(data)) {
                    showAddress(data.get(0));
                } else {
                    showAddress((Poi) null);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    // Does nothing for an empty geohash.
    private void moveMapTo(String geoHash, boolean animate) {
        if (!StringUtils2.isEmpty(geoHash)) {
            double[] result = GeoUtils.decode(geoHash);
            LatLng param = new LatLng(result[0], result[1]);
            if (animate) {
                mapView.animateCamera(param, 300L);
            } else {
                mapView.moveCamera(param);
            }
        }
    }

    private MapState mapState = new MapState();
    // When false, the next camera finish skips the search and only sets this back to true.
    boolean pendingGuess = false;

    // Holds back the nearby search until the camera has stopped and no finger is moving the map.
    private class MapState {
        private LatLng target;
        /**
         * autoMove starts true so a search can run before any touch. It is false from a finger
         * move until the finger is lifted.
         */
        private boolean autoMove = true;
        private boolean cameraMoving = false;
        private boolean touching = false;

        public void setTarget(LatLng param) {
            target = param;
            searchIfReady();
        }

        public void setAutoMove(boolean value) {
            autoMove = value;
            searchIfReady();
        }

        public void setCameraMoving(boolean value) {
            cameraMoving = value;
        }

        public void setTouching(boolean value) {
            touching = value;
        }

        public boolean isTouching() {
            return touching;
        }

        /**
         * A search runs only when auto-move is allowed, a target is waiting and the camera is
         * still. Clearing target afterwards means each settled position is searched once. For
         * example, if the camera stops while the finger is still down, the target is stored, and
         * ACTION_UP then sets autoMove and runs the search.
         */
        public void searchIfReady() {
            if (autoMove && target != null && !cameraMoving) {
                centerMarkerHelper.stopAnimation();
                searchAddressesAt(target);
                target = null;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event still goes to the normal dispatch; this method only records drag state for
        // MapState.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mapState.setTouching(true);
            mapState.setAutoMove(false);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mapState.setAutoMove(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean locatingRequested = false;

    @OnClick(R.id.avatar)
    public void onClickLocate(View view) {
        requestLocationView.setSelected(true);
        // A new request is made only when none is running, but the button is marked selected
        // either way.
        if (!locationService.isLocating()) {
            locationService.requestLocation(new LocationClient.Callback() {
                @Override
                public void onLocated(GeoLocation location) {
                    // locatingRequested is set once the animated move has begun, so the next
                    // camera finish keeps the button selected.
                    moveMapTo(location.getGeoHash(), true);
                    locatingRequested = true;
                    requestLocationView.setSelected(true);
                }
            });
        }
    }

    @OnClick(R.id.btn_extension)
    public void onClickAddressSummary(View view) {
        // Opens address search with currentGeoHash() passed as its geohash param.
        UrlRouter.create(getActivity(), "eleme://search_address")
            .putParam("geohash", currentGeoHash())
            .open();
        TrackUtils.trackEvent(this, 100593);
    }

    @OnClick(R.id.btn_camera)
    public void onClickAddressConfirm(View view) {
        // Does nothing without a deliver address. If one exists but no POI is shown, a Poi is
        // built from the deliver address's decoded geohash, address and detail.
        if (deliverAddress != null) {
            if (currentAddress == null) {
                currentAddress = new Poi();
                double[] target = GeoUtils.decode(deliverAddress.getGeoHash());
                currentAddress.improve(target[0], target[1], deliverAddress.getAddress(), deliverAddress.getAddressDetail());
            }

            saveAddress(currentAddress);

            TrackUtils.trackEvent(this, 100595);
        }
    }

    // Prefers the shown POI, using its geohash or, when that is empty, one encoded from its
    // latitude and longitude. It then falls back to the deliver address, then to the current
    // geohash.
    private String currentGeoHash() {
        if (currentAddress != null) {
            if (StringUtils2.isEmpty(currentAddress.getGeoHash())) {
                return GeoUtils.encode(currentAddress.getLatitude(), currentAddress.getLongitude());
            } else {
                return currentAddress.getGeoHash();
            }
        } else if (deliverAddress != null) {
            return deliverAddress.getGeoHash();
        } else {
            return addressResolver.getCurrentGeoHash();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected matches item id 0 to open address search.
        MenuItem item = menu.add(0, 0, 0, R.string.search);
        item.setIcon(R.drawable.ap_map_search_address_icon);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            UrlRouter.create(getActivity(), "eleme://search_address")
                .putParam("geohash", currentGeoHash())
                .open();
            TrackUtils.trackEvent(this, 100592);
        }
        return super.onOptionsItemSelected(item);
    }

    // pendingGuess is cleared before the move so that reaching the chosen POI does not start a
    // nearby search that would replace it.
    public void onEvent(AddressSelectedEvent event) {
        Poi poi = event.getPoi();
        showAddress(poi);
        pendingGuess = false;
        guessView.setVisibility(View.GONE);
        moveMapTo(poi.getGeoHash(), false);
    }

    private Poi currentAddress;

    // currentAddress is set even when address is null, so after an empty search, confirming
    // rebuilds the address from the deliver address.
    private void showAddress(Poi address) {
        currentAddress = address;
        if (address != null) {
            currentAddress = address;
            setAddressSummary(address.getName());
            setAddressDetail(address.getShortAddress());

            addressSummaryView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setAddressDetail("");
            setAddressSummary("");

            // In the empty case both fields go back to the default typeface; otherwise only the
            // summary is made bold.
            addressDetailView.setTypeface(Typeface.DEFAULT);
            addressSummaryView.setTypeface(Typeface.DEFAULT);
        }
    }

    private Bitmap loadMarkerIcon(@DrawableRes int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    // Returns null for an empty geohash.
    private LatLng geoHashToLatLng(String geoHash) {
        LatLng target = null;
        if (!StringUtils2.isEmpty(geoHash)) {
            double[] result = GeoUtils.decode(geoHash);
            target = new LatLng(result[0], result[1]);
        }
        return target;
    }

    @Override
    public boolean onMarkerClick(MapMarker marker) {
        return true;
    }

    LatLng targetLocation;

    // Runs only with a deliver address and blocks the screen until checkAddress answers. On
    // success, a credible result keeps the deliver address text. A non-credible result shows the
    // suggested POI's name, short name and guess hint and stores them in currentAddress. On
    // failure, the given coordinates and the deliver address text are used. The camera moves to
    // targetLocation in every case.
    private void resolveLocation(final double latitude, final double longitude, String addressDetail) {
        if (deliverAddress != null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            addressResolver.checkAddress(latitude, longitude, addressDetail, new UserService2.AddressCheckCallback() {
                @Override
                public void onSuccess(AddressCheckResult callback) {
                    loadingDialog.dismiss();

                    // For example, isCredible() true gives (optLatitude, optLongitude), and false
                    // gives the suggested POI's latitude and longitude.
                    targetLocation = new LatLng(callback.isCredible() ? callback.getOptLatitude() : callback.getSuggestedPoi().getLatitude(), callback.isCredible() ? callback.getOptLongitude() : callback.getSuggestedPoi().getLongitude());

                    if (!callback.isCredible()) {
                        setAddressSummary(callback.getSuggestedPoi().getName());
                        setAddressDetail(callback.getSuggestedPoi().getShortName());
                        addressSummaryView.setTypeface(Typeface.DEFAULT_BOLD);

                        guessView.setVisibility(View.VISIBLE);
                        markerInfo.setVisibility(View.VISIBLE);

                        if (currentAddress == null) {
                            currentAddress = new Poi();
                        }
                        currentAddress.improve(targetLocation.latitude, targetLocation.longitude, callback.getSuggestedPoi().getName(), callback.getSuggestedPoi().getShortName());
                    } else {
                        fillDeliverAddress();
                    }

                    mapView.moveCamera(targetLocation);
                }

                @Override
                public void onFailure() {
                    loadingDialog.dismiss();
                    targetLocation = new LatLng(latitude, longitude);
                    mapView.moveCamera(targetLocation);
                    fillDeliverAddress();
                }

                private void fillDeliverAddress() {
                    if (deliverAddress != null) {
                        addressSummaryView.setTypeface(Typeface.DEFAULT_BOLD);
                        setAddressSummary(deliverAddress.getAddress());
                        setAddressDetail(deliverAddress.getAddressDetail());
                    }
                }
            });
        }
    }

    // Re-checks the point together with the typed detail. A credible result gives poi the
    // optimised coordinates and the on-screen texts, then confirms. A non-credible result opens a
    // dialog: keeping the point acts as credible, while switching moves poi and the map to the
    // suggestion and waits for another confirm. A failed check confirms poi unchanged.
    private void saveAddress(final Poi poi) {
        addressResolver.checkAddress(poi.getLatitude(), poi.getLongitude(), addressDetailView.getText().toString(), new UserService2.AddressCheckCallback() {
            @Override
            public void onSuccess(final AddressCheckResult callback) {
                if (callback.isCredible()) {
                    applyCredibleGuess(callback);
                } else {
                    new DialogBuilder(ConfirmAddressActivity.this)
                        .title("您的位置可能有误")
                        .content(ResourceUtils.getString(R.string.deliver_address_might_wrong_content, addressSummaryView.getText().toString(), callback.getSuggestedPoi().getName()))
                        .negativeText("没有错")
                        .positiveText("更改位置")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                                applyCredibleGuess(callback);
                                TrackUtils.trackEvent(ConfirmAddressActivity.this, 100596, "message", "没有错");
                            }

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                                applySuggestedPoi(callback);

                                targetLocation = new LatLng(callback.getSuggestedPoi().getLatitude(), callback.getSuggestedPoi().getLongitude());
                                // Cleared so this camera move shows the suggestion without a
                                // nearby search overwriting it.
                                pendingGuess = false;
                                setAddressSummary(callback.getSuggestedPoi().getName());
                                setAddressDetail(callback.getSuggestedPoi().getShortName());
                                addressSummaryView.setTypeface(Typeface.DEFAULT_BOLD);
                                guessView.setVisibility(View.VISIBLE);
                                markerInfo.setVisibility(View.VISIBLE);

                                mapView.moveCamera(targetLocation);
                                TrackUtils.trackEvent(ConfirmAddressActivity.this, 100596, "message", "更改位置");
                            }
                        }).show();
                }
            }

            @Override
            public void onFailure() {
                confirmAddress(shopId, poi);
            }

            final void applyCredibleGuess(AddressCheckResult callback) {
                poi.improve(callback.getOptLatitude(), callback.getOptLongitude(), addressSummaryView.getText().toString(), addressDetailView.getText().toString());
                confirmAddress(shopId, poi);
            }

            final void applySuggestedPoi(AddressCheckResult callback) {
                AddressCheckResult.SuggestedPoi suggested = callback.getSuggestedPoi();
                // A missing suggestion leaves poi untouched.
                if (suggested != null) {
                    poi.improve(suggested.getLatitude(), suggested.getLongitude(), suggested.getName(), suggested.getShortName());
                }
            }
        });
    }

    private void setAddressSummary(String text) {
        // Stopping the loading re-enables the confirm button through the listener set in setupMap.
        addressSummaryHelper.stopLoading();
        addressSummaryView.setText(text);
    }

    final void setAddressDetail(String text) {
        addressDetailView.setText(text);
        if (StringUtils2.isNotEmpty(text)) {
            // Moves the cursor to the end of the new text.
            addressDetailView.setSelection(text.length());
        }
    }

    private void confirmAddress(final String shopId, final Poi address) {
        // Without a shop there is no delivery area to check
        if (StringUtils2.isEmpty(shopId)) {
            finish();
            eventBus.post(new PoiSelectedEvent(address));
        } else {
            // When a shop is set, an empty detail field blocks saving and shows a toast.
            if (StringUtils2.isEmpty(addressDetailView.getText().toString())) {
                NaiveToast.makeText(this, "请填写详细地址", 2000).show();
            } else {
                // Inside the area, the activity finishes and posts the event. Outside it, a dialog
                // opens: its negative button still finishes and posts, and its positive button
                // only dismisses and leaves the user on the map.
                RequestCallback checkCallback = new ResultCallback<DeliveryAreaResult>() {
                    @Override
                    protected void onSuccess(DeliveryAreaResult data) {
                        if (data.inDeliveryArea()) {
                            finish();
                            eventBus.post(new PoiSelectedEvent(address));
                        } else {
                            new DialogBuilder(ConfirmAddressActivity.this)
                                .title("超出商家配送范围")
                                .content("商家将无法配送到此地址，是否仍然保存？")
                                .negativeText("仍然保存")
                                .positiveText("取消")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        finish();
                                        eventBus.post(new PoiSelectedEvent(address));
                                    }

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        }
                    }
                };
                checkCallback.withActivity(this).showProgress();
                // The progress shown for checkCallback covers this delivery-area request, which is
                // made for currentGeoHash().
                addressApi.getGeohashMetadata(shopId, currentGeoHash(), ParamBuilder.newBuilder().add(shopId).build()).a(checkCallback);
            }
        }
    }
}
