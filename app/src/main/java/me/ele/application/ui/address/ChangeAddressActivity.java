/*
 * Screen where the user picks a delivery location. It shows the current city, a search entry and a
 * list of saved addresses held by a fragment, and writes the chosen address or POI into the shared
 * address service. On creation it may start prefetching the address list, then binds views and
 * wires click handlers. It then resolves the current city from the stored geohash through one of
 * two division lookups chosen by config; the newer lookup can fall back to an IP-based lookup.
 * Layout sizes of the toolbar, search box and cancel button are pushed through subjects and
 * cached, and the city-search enter and exit animations read those cached sizes. The selection
 * paths store the result in the address service and then finish the activity.
 */
package me.ele.application.ui.address;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.address.entity.DivisionInfo;
import me.ele.address.AddressLogger;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.CityTipsPopup;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.GeoResponse;
import me.ele.address.widget.AddressToolbar;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.application.biz.model.City;
import me.ele.application.ui.address.animation.SearchTransitionAnimations;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.network.EmptyCallback;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.delivery.model.ContextHolder;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.echeckout.BatchOrderStore;

public class ChangeAddressActivity extends AddressPage implements SearchTransitionAnimations.TransitionCallback, AddressSelectListener {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports a replacement
     * for the method's id string, the call and its arguments go to ipc$dispatch and the local body
     * is skipped. Methods that return a value return the dispatched result instead.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ChangeAddressActivity";
    /**
     * The login request in checkLoginAndAdd and the check in onActivityResult both use the literal
     * 1, which equals this value.
     */
    private static final int REQUEST_CODE_LOGIN = 1;

    protected AddressToolbar toolbar;
    protected TextView cancelView;
    protected View rootLayout;
    protected SearchView searchView;
    protected CurrentCityView cityView;
    protected EditText searchEditView;
    protected FrameLayout contentLayout;

    /**
     * Singleton that receives the resolved city from requestCurrentCity or
     * requestCurrentCityLegacy.
     */
    private CurrentCity currentCity;
    /**
     * Last size emitted for each view by the layout observers set up in setupStateSubscriptions.
     * Each stays null until its first emission. Both transitions are skipped while toolbarState or
     * cancelState is null.
     */
    private SearchTransitionAnimations.LayoutSize toolbarState;
    private SearchTransitionAnimations.LayoutSize searchState;
    private SearchTransitionAnimations.LayoutSize cancelState;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private BatchOrderStore checkoutService;
    private BookingSession bookingService;
    private AccountFacade accountService;
    private AddressService addressManager;

    /**
     * Left margin of the search edit text, captured when the enter transition starts. The exit
     * transition's listener reuses it, so it stays 0 if onExitFinished runs before any enter
     * transition.
     */
    private int animationOffset;

    private Disposable toolbarDisposable;
    private Disposable searchDisposable;
    private Disposable cancelDisposable;

    /**
     * Created at field initialisation so they exist before setupStateSubscriptions subscribes to
     * them and hands them to the layout observers.
     */
    private PublishSubject<SearchTransitionAnimations.LayoutSize> toolbarSubject = PublishSubject.create();
    private PublishSubject<SearchTransitionAnimations.LayoutSize> searchSubject = PublishSubject.create();
    private PublishSubject<SearchTransitionAnimations.LayoutSize> cancelSubject = PublishSubject.create();

    /**
     * Stays null unless the prefetch config flag is on in onCreate. It is handed to the fragment
     * in setupListeners either way.
     */
    private ChangeAddressFragment.Prefetch prefetcher;

    /**
     * Gates onEvent(AddressNote), so a newly added address is applied only while this is true.
     * This class only ever assigns true: at declaration, on a search click and on an add click.
     * The field is public.
     */
    public boolean autoSelectAddress = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89380")) {
            change.ipc$dispatch("89380", new Object[]{this, savedInstanceState});
            return;
        }
        // The config default is "1", so prefetching runs unless remote config holds another value.
        // It starts before super.onCreate and layout inflation, so the request overlaps the rest
        // of setup.
        if ("1".equals(EConfig.instance().getPersistConfig("change_address_apm", "prefetch", "1"))) {
            AppLogger.info("Address", TAG, true, "prefetch address list");
            this.prefetcher = new ChangeAddressFragment.Prefetch();
            this.prefetcher.prefetch(this);
        }
        // Runs before setContentView, so any density change it makes is already in place when the
        // layout inflates.
        ElderDensityUtils.enableElderMode(this, this);
        setupImmersiveStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity_change_address);
        // The services must be fetched before requestCurrentCity* reads addressManager. bindViews
        // must run before setupListeners and setupStateSubscriptions, because both read the bound
        // views.
        this.accountService = BaseApplication.getInstance(AccountFacade.class);
        this.currentCity = CurrentCity.getInstance();
        this.addressManager = BaseApplication.getInstance(AddressService.class);
        this.bookingService = BaseApplication.getInstance(BookingSession.class);
        this.checkoutService = BaseApplication.getInstance(BatchOrderStore.class);
        bindViews(this);
        setupListeners();
        // The config flag picks the lifecycle-bound async lookup, which has an IP fallback, over
        // the legacy callback lookup.
        if (AddressConfig.getInstance().isAdministrativeDivisionMtopEnabled()) {
            requestCurrentCity();
        } else {
            requestCurrentCityLegacy();
        }
        setupStateSubscriptions();
        UTTrackerUtil.trackExpo(getPageName(), "exposure_AdressSelect", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "AdressSelect", 1));
    }

    /**
     * findViewById returns null for an id missing from the layout. setupListeners tolerates that
     * for the toolbar, search view and city view. Each cast throws if the id holds a view of
     * another type.
     */
    void bindViews(Activity root) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89364")) {
            change.ipc$dispatch("89364", new Object[]{this, root});
            return;
        }
        this.toolbar = (AddressToolbar) root.findViewById(R.id.toolbar);
        this.cancelView = (TextView) root.findViewById(R.id.cancel);
        this.rootLayout = root.findViewById(R.id.root_layout);
        this.searchView = (SearchView) root.findViewById(R.id.search_view);
        this.cityView = (CurrentCityView) root.findViewById(R.id.city_view);
        this.searchEditView = (EditText) root.findViewById(R.id.edit_search_view);
        this.contentLayout = (FrameLayout) root.findViewById(R.id.activity_change_address_content);
    }

    private void setupListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89419")) {
            change.ipc$dispatch("89419", new Object[]{this});
            return;
        }
        // The start button closes the screen and the end button starts the add-address flow.
        if (this.toolbar != null) {
            this.toolbar.setStartClickListener(v -> onBackClick(v));
            this.toolbar.setEndClickListener(v -> onAddClick(v));
        }
        if (this.searchView != null && this.searchView.searchEditView != null) {
            // The edit text is made non-focusable, so a tap reaches the click listener, which
            // opens the separate search page instead of typing here.
            this.searchView.searchEditView.setFocusable(false);
            this.searchView.searchEditView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "89591")) {
                        change.ipc$dispatch("89591", new Object[]{this, v});
                        return;
                    }
                    AppLogger.info("Address", ChangeAddressActivity.TAG, true, "Click search edit view");
                    UTTrackerUtil.trackClick(ChangeAddressActivity.this.getPageName(), "click_search", ParamsBuilder.create().build(), new SpmParams(ChangeAddressActivity.this.getSpmb(), "search", 1));
                    // Closes the city view's open state before leaving for the search page.
                    ChangeAddressActivity.this.cityView.setIsOpen(false);
                    RouteRequest.newBuilder(ChangeAddressActivity.this.getContext(), "eleme://search_address").putParam("from_changeaddressactivity", "1").start();
                    // Re-arms auto-selection, so an address added from the search flow is applied
                    // when its AddressNote event arrives.
                    ChangeAddressActivity.this.autoSelectAddress = true;
                }
            });
        }
        if (this.cityView != null) {
            this.cityView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "89551")) {
                        change.ipc$dispatch("89551", new Object[]{this, v});
                        return;
                    }
                    AppLogger.info("Address", ChangeAddressActivity.TAG, true, "Click city view");
                    UTTrackerUtil.trackClick(ChangeAddressActivity.this.getPageName(), "click_citySelect", ParamsBuilder.create().put("obtain", ChangeAddressActivity.this.cityView.getCitySource()).build(), new SpmParams(ChangeAddressActivity.this.getSpmb(), "citySelect", 1));
                    // Starts the same enter transition whose completion opens SearchCityActivity.
                    // It does nothing until toolbar and cancel sizes have been measured.
                    ChangeAddressActivity.this.onEnterFinished();
                    CityTipsPopup.markSwitchCityClicked();
                }
            });
        }
        // The fragment comes from the layout. The prefetcher is passed even when it is null.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.change_address_fragment);
        if (fragment instanceof ChangeAddressFragment) {
            ((ChangeAddressFragment) fragment).setPrefetch(this.prefetcher);
        }
    }

    /**
     * Leaves without touching the stored address.
     */
    private void onBackClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89366")) {
            change.ipc$dispatch("89366", new Object[]{this, v});
            return;
        }
        finish();
    }

    /**
     * Re-arms auto-selection before the login check, so an address created through this path is
     * applied on return.
     */
    private void onAddClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89367")) {
            change.ipc$dispatch("89367", new Object[]{this, v});
            return;
        }
        this.autoSelectAddress = true;
        checkLoginAndAdd();
        UTTrackerUtil.trackClick(getPageName(), "click_adressadd", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "adressadd", 1));
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89399")) {
            change.ipc$dispatch("89399", new Object[]{this});
            return;
        }
        // Elder-mode calls are paired across the lifecycle: enableElderModeForPage here with
        // disableElderModeForPage in onStop, enableElderModeForList in onResume with
        // disableElderModeForList in onDestroy, and enableElderMode in onCreate with
        // disableElderMode in onPause.
        ElderDensityUtils.enableElderModeForPage(this, this);
        super.onStart();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89396")) {
            change.ipc$dispatch("89396", new Object[]{this});
            return;
        }
        ElderDensityUtils.enableElderModeForList(this, this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89394")) {
            change.ipc$dispatch("89394", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderMode(this, this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89402")) {
            change.ipc$dispatch("89402", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderModeForPage(this, this);
        super.onStop();
    }

    /**
     * A logged-out user is sent to login with request code 1. onActivityResult continues to
     * gotoAddAddress only if that login returns RESULT_OK.
     */
    private void checkLoginAndAdd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89351")) {
            change.ipc$dispatch("89351", new Object[]{this});
            return;
        }
        if (accountService.isNotLogin()) {
            ActivitySchemeRequest.createFromString(this, "eleme://login").setRequestCode(1).start();
        } else {
            gotoAddAddress();
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89383")) {
            change.ipc$dispatch("89383", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderModeForList(this, this);
        // Disposes the layout subscriptions and stops running animators before the base teardown,
        // so late layout emissions no longer write the size fields.
        disposeSubscriptions();
        cancelAnimations();
        super.onDestroy();
    }

    /**
     * Each subject feeds a consumer that caches the latest size in its field. The subscriptions
     * are made before observeLayout starts emitting, because a PublishSubject does not replay
     * values to later subscribers and an early size would otherwise be lost.
     */
    private void setupStateSubscriptions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89407")) {
            change.ipc$dispatch("89407", new Object[]{this});
            return;
        }
        this.toolbarDisposable = this.toolbarSubject.subscribe(new Consumer() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Object value) throws Exception {
                // Consumer is used raw, so the value arrives as Object and is cast before being
                // stored.
                setToolbarLayout((SearchTransitionAnimations.LayoutSize) value);
            }

            public void setToolbarLayout(SearchTransitionAnimations.LayoutSize value) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89567")) {
                    change.ipc$dispatch("89567", new Object[]{this, value});
                    return;
                }
                ChangeAddressActivity.this.toolbarState = value;
            }
        });
        this.cancelDisposable = this.cancelSubject.subscribe(new Consumer() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Object value) throws Exception {
                setCancelLayout((SearchTransitionAnimations.LayoutSize) value);
            }

            public void setCancelLayout(SearchTransitionAnimations.LayoutSize value) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89701")) {
                    change.ipc$dispatch("89701", new Object[]{this, value});
                    return;
                }
                ChangeAddressActivity.this.cancelState = value;
            }
        });
        this.searchDisposable = this.searchSubject.subscribe(new Consumer() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Object value) throws Exception {
                setSearchLayout((SearchTransitionAnimations.LayoutSize) value);
            }

            public void setSearchLayout(SearchTransitionAnimations.LayoutSize value) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89543")) {
                    change.ipc$dispatch("89543", new Object[]{this, value});
                    return;
                }
                ChangeAddressActivity.this.searchState = value;
            }
        });
        SearchTransitionAnimations.observeLayout(this.toolbar, this.toolbarSubject);
        SearchTransitionAnimations.observeLayout(this.searchView, this.searchSubject);
        SearchTransitionAnimations.observeLayout(this.cancelView, this.cancelSubject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89372")) {
            change.ipc$dispatch("89372", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored. Request code 1
        // resumes the add-address flow after login. Request code 38 runs the exit transition back
        // to this screen.
        if (resultCode == -1) {
            if (requestCode == 1) {
                gotoAddAddress();
            }
            if (requestCode == 38) {
                onExitFinished();
            }
        }
    }

    public void onEvent(AddressNote event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89385")) {
            change.ipc$dispatch("89385", new Object[]{this, event});
            return;
        }
        AppLogger.info("Address", TAG, true, "DeliverAddressAddedEvent");
        // All three conditions must hold; otherwise the event is only logged and the screen stays
        // open.
        if (event != null && event.getAddress() != null && this.autoSelectAddress) {
            Poi2 poi2 = event.getAddress().toPoi();
            // The geohash is decoded to overwrite the POI coordinates, with index 0 as latitude
            // and index 1 as longitude. A null or one-element result keeps the coordinates that
            // toPoi produced.
            double[] position = LocationUtils2.decodeGeoHash(poi2.getGeoHash());
            if (position != null && position.length > 1) {
                poi2.setLatitude(position[0]);
                poi2.setLongitude(position[1]);
            }
            this.addressManager.setAddressType(AddressType.USER_ADDRESS);
            this.addressManager.setPoi(poi2);
            // Saved with false here, while onAddressSelected passes true for an address chosen
            // from the list.
            this.addressManager.saveDeliverAddress(event.getAddress(), false);
            requestPoiAfterAddressClick(event.getAddress().getGeoHash());
            // The "from" codes tell callers apart in the log: "1" added-address event, "2"
            // reverse-geo response, "3" search-result event, "4" location selected, "5" saved
            // address selected.
            trackCitySelectExpoOrLog(event.getAddress().getGeoHash(), "1");
            AddressChangeEvent.postChangeAddress(poi2);
            finish();
        }
    }

    /**
     * Only logs, and only when geoHash is null or empty; a non-empty geohash produces no output.
     */
    private void trackCitySelectExpoOrLog(String geoHash, String from) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89369")) {
            change.ipc$dispatch("89369", new Object[]{this, geoHash, from});
            return;
        }
        if (TextUtils.isEmpty(geoHash)) {
            AppLogger.info("Address", TAG, "geoHash_log: %s, from: %s", geoHash, from);
        }
    }

    private void requestCurrentCityLegacy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89415")) {
            change.ipc$dispatch("89415", new Object[]{this});
            return;
        }
        // EmptyCallback is raw, so onSuccess casts the payload to DivisionInfo before handling it.
        EmptyCallback<DivisionInfo> callback = new EmptyCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call, int code, Object data) {
                handleSuccess(call, code, (DivisionInfo) data);
            }

            public void handleSuccess(Call2 call, int code, DivisionInfo data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89690")) {
                    change.ipc$dispatch("89690", new Object[]{this, call, code, data});
                    return;
                }
                if (data != null && data.city != null) {
                    // The city name prefers fullName and falls back to name when fullName is null
                    // or empty. The last two constructor arguments are empty strings.
                    ChangeAddressActivity.this.currentCity.setCity(new City(String.valueOf(data.city.id), !TextUtils.isEmpty(data.city.fullName) ? data.city.fullName : data.city.name, data.city.longitude, data.city.latitude, "", ""));
                    AppLogger.info("Address", ChangeAddressActivity.TAG, true, "current poi: %s", data);
                } else {
                    AppLogger.error("Address", ChangeAddressActivity.TAG, true, "current poi is successful, but data is null");
                }
                // The reverse-geo event is logged as a success even when data or data.city was
                // null and no city was set.
                AddressLogger.logReverseGeoEvent("home", true, "1");
            }

            @Override
            public void onFailure(GatewayException error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89685")) {
                    change.ipc$dispatch("89685", new Object[]{this, error});
                    return;
                }
                AppLogger.error("Address", ChangeAddressActivity.TAG, true, "current poi is failed");
                AddressLogger.logReverseGeoEvent("home", false, "0");
            }
        };
        // Binds the callback to this activity before the request is made.
        callback.bind(this);
        double[] position = LocationUtils2.decodeGeoHash(this.addressManager.getGeoHash());
        AppLogger.info("Address", TAG, true, "requestCurrentPoi: %s", JSON.toJSON(position));
        // The decoded array is passed as latitude at index 0 and longitude at index 1.
        AddressApiClient.getInstance().getDivisionByLocation(position[0], position[1], callback);
    }

    private void requestCurrentCity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89413")) {
            change.ipc$dispatch("89413", new Object[]{this});
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object data) {
                handleSuccess((DivisionInfo) data);
            }

            public void handleSuccess(DivisionInfo data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89713")) {
                    change.ipc$dispatch("89713", new Object[]{this, data});
                    return;
                }
                // On a usable division result, the source code "1" is written to both the city
                // view and the City, and the switch-city tip is shown.
                if (data != null && data.city != null) {
                    ChangeAddressActivity.this.cityView.setCitySource("1");
                    ChangeAddressActivity.this.currentCity.setCity(new City(String.valueOf(data.city.id), !TextUtils.isEmpty(data.city.fullName) ? data.city.fullName : data.city.name, data.city.longitude, data.city.latitude, "", "", "1"));
                    CityTipsPopup.showTips(ChangeAddressActivity.this, ChangeAddressActivity.this.cityView, CityTipsPopup.SWITCH_CITY_TIPS_TYPE);
                    AppLogger.info("Address", ChangeAddressActivity.TAG, true, "current poi: %s", data);
                    ChangeAddressActivity.this.trackCitySelectExpo("1");
                } else {
                    AppLogger.error("Address", ChangeAddressActivity.TAG, true, "current poi is successful, but data is null");
                    // Fall back to locating the city by IP when enabled
                    if (EConfig.instance().getPersistConfig("eleme_address_config", "locationByIp", "1").equals("1")) {
                        AddressApiClient.getInstance().getLocationByIp(ChangeAddressActivity.this.getLifecycle(), new ResponseCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onSuccess(Object poi2) {
                                handleSuccess((Poi2) poi2);
                            }

                            public void handleSuccess(Poi2 poi2) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "89677")) {
                                    change.ipc$dispatch("89677", new Object[]{this, poi2});
                                    return;
                                }
                                // An IP-derived city is tagged with source "3". It is set through
                                // the two-argument setCity with true and shows the IP-specific tip
                                // rather than the switch-city tip.
                                ChangeAddressActivity.this.cityView.setCitySource("3");
                                DebugLog.logVerbose(ChangeAddressActivity.TAG, "Get city by IP success: " + poi2.getCityName());
                                ChangeAddressActivity.this.currentCity.setCity(new City(String.valueOf(poi2.getCityId()), poi2.getCityName(), poi2.getLongitude(), poi2.getLatitude(), "", "", "3"), true);
                                ChangeAddressActivity.this.trackCitySelectExpo("3");
                                CityTipsPopup.showTips(ChangeAddressActivity.this, ChangeAddressActivity.this.cityView, CityTipsPopup.GET_CITY_BY_IP_TYPE);
                            }

                            @Override
                            public void onFailure() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "89669")) {
                                    change.ipc$dispatch("89669", new Object[]{this});
                                    return;
                                }
                                // When the IP lookup fails, the switch-city tip is still shown, so
                                // the user is prompted to pick a city by hand.
                                CityTipsPopup.showTips(ChangeAddressActivity.this, ChangeAddressActivity.this.cityView, CityTipsPopup.SWITCH_CITY_TIPS_TYPE);
                                DebugLog.logVerbose(ChangeAddressActivity.TAG, "Get city by IP failed");
                            }
                        });
                    }
                }
                // Logged as a success whether the city came from the division result, is still
                // pending on the IP fallback, or was not found.
                AddressLogger.logReverseGeoEvent("home", true, "1");
            }

            @Override
            public void onFailure() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89708")) {
                    change.ipc$dispatch("89708", new Object[]{this});
                    return;
                }
                // A transport failure shows the switch-city tip and logs a failure; the IP
                // fallback is not tried on this path.
                CityTipsPopup.showTips(ChangeAddressActivity.this, ChangeAddressActivity.this.cityView, CityTipsPopup.SWITCH_CITY_TIPS_TYPE);
                AppLogger.error("Address", ChangeAddressActivity.TAG, true, "current poi is failed");
                AddressLogger.logReverseGeoEvent("home", false, "0");
            }
        };
        double[] position = LocationUtils2.decodeGeoHash(this.addressManager.getGeoHash());
        AppLogger.info("Address", TAG, true, "requestCurrentPoi: %s", JSON.toJSON(position));
        // Passes the activity lifecycle with the decoded latitude at index 0 and longitude at
        // index 1.
        AddressApiClient.getInstance().getDivisionByLocationAsync(getLifecycle(), position[0], position[1], callback);
    }

    /**
     * Exposure tracking for the city selector. The obtain value is "1" for a division result and
     * "3" for an IP result, matching the source later reported by city-view clicks.
     */
    private void trackCitySelectExpo(String obtain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89423")) {
            change.ipc$dispatch("89423", new Object[]{this, obtain});
            return;
        }
        UTTrackerUtil.trackExpo(getPageName(), "expo_citySelect", ParamsBuilder.create().put("obtain", obtain).build(), new SpmParams(getSpmb(), "citySelect", 1));
    }

    private void requestPoiAfterAddressClick(String geoHash) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89410")) {
            change.ipc$dispatch("89410", new Object[]{this, geoHash});
            return;
        }
        // Returns with no request when the geohash is null or empty, or when the remove-POI config
        // is enabled; in that case it only logs.
        if (TextUtils.isEmpty(geoHash)) {
            return;
        }
        if (AddressConfig.getInstance().isAndroidRemovePoiEnabled()) {
            AppLogger.info("Address", TAG, "geoHash_log, requestCurrentPoiAfterAddressClick");
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object data) {
                handleSuccess((GeoResponse) data);
            }

            public void handleSuccess(GeoResponse data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89436")) {
                    change.ipc$dispatch("89436", new Object[]{this, data});
                    return;
                }
                // A successful reverse geocode replaces the POI the caller just stored via setPoi
                // with the server's reverse-geo POI. A null body or a null reverseGeo changes
                // nothing and logs nothing.
                if (data != null && data.reverseGeo != null) {
                    ChangeAddressActivity.this.addressManager.setPoi(data.reverseGeo);
                    ChangeAddressActivity.this.trackCitySelectExpoOrLog(data.reverseGeo.getGeoHash(), "2");
                    AddressLogger.logReverseGeoEvent("home", true, "1");
                }
            }

            @Override
            public void onFailure() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89432")) {
                    change.ipc$dispatch("89432", new Object[]{this});
                    return;
                }
                AddressLogger.logReverseGeoEvent("home", false, "0");
            }
        };
        double[] position = LocationUtils2.decodeGeoHash(geoHash);
        // Needs at least two decoded values; otherwise no request is made and a coordinate error
        // is logged.
        if (position != null && position.length > 1) {
            AppLogger.info("Address", TAG, true, "requestCurrentPoiAfterAddressClick: %s", JSON.toJSON(position));
            AddressApiClient.getInstance().getGeoReverseForHomePage(getLifecycle(), position[0], position[1], "HOME_PAGE", callback);
        } else {
            AppLogger.error("Address", TAG, true, "requestCurrentPoiAfterAddressClick, coordinate error");
        }
    }

    private void gotoAddAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89362")) {
            change.ipc$dispatch("89362", new Object[]{this});
            return;
        }
        AppLogger.info("Address", TAG, true, "gotoAddAddress");
        // openEditAddress is handed over as the continuation of the address-limit check for the
        // HOME_PAGE biz type.
        AddressDeliveryUtil.checkAddressLimitWithLifecycle(this, getLifecycle(), true, "HOME_PAGE", () -> openEditAddress());
    }

    private void openEditAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89404")) {
            change.ipc$dispatch("89404", new Object[]{this});
            return;
        }
        // Routes to the edit page only while the list fragment is present in the layout.
        if (getSupportFragmentManager().findFragmentById(R.id.change_address_fragment) != null) {
            RouteRequest.newBuilder(getContext(), "eleme://edit_address").putParam("from_changeaddressactivity", "1").putParam("source_from", "1")
                    .putParam("bizType", "HOME_PAGE").start();
        }
    }

    public void onEvent(ContextHolder event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89389")) {
            change.ipc$dispatch("89389", new Object[]{this, event});
            return;
        }
        // Events with code "1" are ignored. For any other code, a null search result also leaves
        // the screen unchanged.
        if ("1".equals(event.getCode())) {
            return;
        }
        PoiSearchResult poiSearchResult = event.getInfo();
        if (poiSearchResult != null) {
            // The services are looked up again with null checks, unlike onAddressSelected, which
            // uses the fields set in onCreate.
            BookingSession bookingSession = BaseApplication.getInstance(BookingSession.class);
            if (bookingSession != null) {
                bookingSession.reset();
            }
            BatchOrderStore batchOrderStore = BaseApplication.getInstance(BatchOrderStore.class);
            if (batchOrderStore != null) {
                batchOrderStore.markAddressSelectedByUser();
            }
            Poi2 poi2 = poiSearchResult.toPoi();
            // A searched place is stored as USER_POI through setCurrentPoi, while saved addresses
            // are stored as USER_ADDRESS through setPoi.
            this.addressManager.setAddressType(AddressType.USER_POI);
            this.addressManager.setCurrentPoi(poi2);
            trackCitySelectExpoOrLog(poi2.getGeoHash(), "3");
            finish();
        }
    }

    @Override
    public void onLocationSelected(Poi2 poi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89375")) {
            change.ipc$dispatch("89375", new Object[]{this, poi});
            return;
        }
        AppLogger.info("Address", TAG, true, "onChanged poi: %s", poi);
        // Clears the booking session and marks the checkout store as user-selected before the new
        // POI is stored, then broadcasts the change and closes.
        BookingSession bookingSession = BaseApplication.getInstance(BookingSession.class);
        if (bookingSession != null) {
            bookingSession.reset();
        }
        BatchOrderStore batchOrderStore = BaseApplication.getInstance(BatchOrderStore.class);
        if (batchOrderStore != null) {
            batchOrderStore.markAddressSelectedByUser();
        }
        this.addressManager.setAddressType(AddressType.USER_POI);
        this.addressManager.setCurrentPoi(poi);
        trackCitySelectExpoOrLog(poi.getGeoHash(), "4");
        AddressChangeEvent.postChangeAddress(poi);
        finish();
    }

    @Override
    public void onAddressSelected(DeliverAddress deliverAddress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89378")) {
            change.ipc$dispatch("89378", new Object[]{this, deliverAddress});
            return;
        }
        AppLogger.info("Address", TAG, true, "onChanged deliverAddress: %s", deliverAddress);
        // Uses the service fields from onCreate without null checks, then follows the same
        // decode-and-store steps as the added-address event.
        this.bookingService.reset();
        this.checkoutService.markAddressSelectedByUser();
        Poi2 poi2 = deliverAddress.toPoi();
        double[] position = LocationUtils2.decodeGeoHash(poi2.getGeoHash());
        if (position != null && position.length > 1) {
            poi2.setLatitude(position[0]);
            poi2.setLongitude(position[1]);
        }
        this.addressManager.setAddressType(AddressType.USER_ADDRESS);
        this.addressManager.setPoi(poi2);
        this.addressManager.saveDeliverAddress(deliverAddress, true);
        requestPoiAfterAddressClick(deliverAddress.getGeoHash());
        trackCitySelectExpoOrLog(deliverAddress.getGeoHash(), "5");
        AddressChangeEvent.postChangeAddress(poi2);
        // Tracking payload built from the chosen address. lat and lng come from the address itself
        // rather than the geohash-decoded POI. ts is the current epoch time in milliseconds, and
        // poiId comes from the converted POI.
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", "changeAddress");
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("lat", String.valueOf(deliverAddress.getLatitude()));
        params.put("lng", String.valueOf(deliverAddress.getLongitude()));
        params.put("uicAddressId", String.valueOf(deliverAddress.getAddressId()));
        params.put("eleAddressId", String.valueOf(deliverAddress.getId()));
        params.put("poiId", poi2.getPoiId());
        UTTrackerUtil.customAdvance("19997", "homeLocationFeature", params);
        finish();
    }

    /**
     * Each disposable is disposed only if it is set and not yet disposed, so a second call does
     * nothing.
     */
    public void disposeSubscriptions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89355")) {
            change.ipc$dispatch("89355", new Object[]{this});
            return;
        }
        if (this.toolbarDisposable != null && !this.toolbarDisposable.isDisposed()) {
            this.toolbarDisposable.dispose();
        }
        if (this.searchDisposable != null && !this.searchDisposable.isDisposed()) {
            this.searchDisposable.dispose();
        }
    }

    @Override
    public void onEnterFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89421")) {
            change.ipc$dispatch("89421", new Object[]{this});
            return;
        }
        // The margin is captured before the animation moves anything, so the exit transition can
        // later restore the search box to this offset.
        this.animationOffset = SearchTransitionAnimations.getLeftMargin(this.searchEditView);
        // Without measured toolbar and cancel sizes no animator is built, and the city selector is
        // not opened.
        if (this.toolbarState != null && this.cancelState != null) {
            this.showAnimator = SearchTransitionAnimations.buildEnterAnimator(this.rootLayout, this.cancelView, this.cityView, this.toolbarState.getHeight(), this.cancelState.getWidth(), this.cancelState.getHeight());
            this.showAnimator.addListener(new SearchTransitionAnimations.ExitAnimatorListener(this.cityView, this.cancelView, this.contentLayout, this.searchEditView) {
                private static transient IpChange $ipChange;

                @Override
                public void onTransitionFinished() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "89561")) {
                        change.ipc$dispatch("89561", new Object[]{this});
                        return;
                    }
                    // SearchCityActivity opens only after the enter transition finishes.
                    SearchCityActivity.start(ChangeAddressActivity.this);
                }
            });
            this.showAnimator.start();
        }
    }

    @Override
    public void onExitFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89417")) {
            change.ipc$dispatch("89417", new Object[]{this});
            return;
        }
        // Uses the cached sizes and the offset from the last enter transition. If either size is
        // still null, nothing runs.
        if (this.toolbarState != null && this.cancelState != null) {
            this.hideAnimator = SearchTransitionAnimations.buildExitAnimator(this.rootLayout, this.cancelView, this.cityView, this.toolbarState.getHeight(), this.cancelState.getWidth(), this.cancelState.getHeight());
            this.hideAnimator.addListener(new SearchTransitionAnimations.EnterAnimatorListener(this.cityView, this.cancelView, this.contentLayout, this.searchEditView, this.animationOffset, this.cancelState.getWidth(), this.cancelState.getHeight()));
            // The built animator is started from a Runnable posted on the toolbar with a 26 ms
            // delay rather than started at once.
            this.toolbar.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "89577")) {
                        change.ipc$dispatch("89577", new Object[]{this});
                        return;
                    }
                    ChangeAddressActivity.this.hideAnimator.start();
                }
            }, 26L);
        }
    }

    private void cancelAnimations() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89354")) {
            change.ipc$dispatch("89354", new Object[]{this});
            return;
        }
        // Only running animators are cancelled and cleared; finished ones keep their references.
        if (this.showAnimator != null && this.showAnimator.isRunning()) {
            this.showAnimator.cancel();
            this.showAnimator = null;
        }
        if (this.hideAnimator != null && this.hideAnimator.isRunning()) {
            this.hideAnimator.cancel();
            this.hideAnimator = null;
        }
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89358")) {
            return (String) change.ipc$dispatch("89358", new Object[]{this});
        }
        // Fixed page name used by every tracking call on this screen.
        return "Page_AdressSelect";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89361")) {
            return (String) change.ipc$dispatch("89361", new Object[]{this});
        }
        // Fixed spm-b value passed with each SpmParams built here.
        return "2145606";
    }
}
