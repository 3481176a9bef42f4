/*
 * Address search bar widget: it shows the current city and turns typed text into address
 * suggestions. The constructor inflates the layout, shows the city cached in the CurrentCity
 * singleton or asks the server for it, then wires the search field. Each query change builds an Rx
 * pipeline that drops empty text, waits 500 ms of quiet, then on the main thread requests
 * suggestions for the best known location and logs tracking events. The flags
 * hideInputByAutoSearch and touchSearchView carry state between autoSearch, the touch listener and
 * the focus listener. When the host is done it should call unsubscribeSearchSubscription, which
 * also destroys the search field.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;

import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.address.entity.DivisionInfo;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.AddressPrefs;
import me.ele.android.network.Call2;
import me.ele.application.biz.model.City;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.network.EmptyCallback;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ViewUtils5;
import me.ele.service.address.AddressService;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SearchAddressView extends LinearLayout {
    /**
     * Debounce window in milliseconds: every new query event restarts a 500 ms timer, so typing
     * "a", "ab", "abc" quickly sends only "abc", once 500 ms pass with no further input.
     */
    private static final int DELAY_TIME = 500;

    private final AddressService addressService;
    private final CurrentCity currentCity;

    protected CurrentCityView cityView;
    protected TextView cancel;
    protected SearchView searchView;
    protected SearchDeliverAddressView searchAddressListView;
    protected LinearLayout toolbar;
    Activity activity;
    /**
     * Set by autoSearch just before it requests focus, so the focus listener skips showing the
     * keyboard; the posted runnable in autoSearch resets it to false.
     */
    protected boolean hideInputByAutoSearch = false;

    /**
     * Holds the subscription built by the most recent onQueryChanged call;
     * unsubscribeSearchSubscription disposes it.
     */
    private Subscription searchSubscription;
    private ClickCancelListener clickCancelListener;

    private String bizType;

    /**
     * Set only when the user first touches the unfocused search field inside
     * ConfirmAddressActivity, and read through getTouchSearchView; nothing in this class resets
     * it.
     */
    private boolean touchSearchView = false;

    public SearchAddressView(Context context) {
        this(context, null);
    }

    public SearchAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initView so findViewById finds the children, and initSearchView
     * runs last because it uses cityView and searchView. With no cached city, the lookup is
     * skipped for ConfirmAddressActivity and ChangeAddressActivity while the duplicate-RGC flag is
     * on; otherwise one of two division lookups runs.
     */
    public SearchAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.address_widget_search_address, this);
        currentCity = CurrentCity.getInstance();
        addressService = BaseApplication.getInstance(AddressService.class);
        initView(this);
        activity = ViewUtils5.getActivity(getContext());
        if (currentCity.get() != null) {
            cityView.setCity(currentCity.get());
        } else {
            if (AddressConfig.getInstance().isFixDuplicateRgcEnabled() && (context instanceof ConfirmAddressActivity || context instanceof ChangeAddressActivity)) {
                // no city lookup here for these activities while the flag is on
            } else {
                // The config flag picks the mtop lookup or the other client; both decode the
                // service's city id as a geohash and store the result in CurrentCity.
                if (AddressConfig.getInstance().isAdministrativeDivisionMtopEnabled()) {
                    requestCurrentPoiMtop(addressService.getCityId());
                } else {
                    requestCurrentPoiNew(addressService.getCityId());
                }
            }
        }
        initSearchView();
    }

    /**
     * Only cancel is null-checked; the remaining views are dereferenced later without checks, so
     * the layout must contain them.
     */
    void initView(View v) {
        toolbar = v.findViewById(R.id.tool_bar);
        cancel = v.findViewById(R.id.cancel);
        cityView = v.findViewById(R.id.city_view);
        searchView = v.findViewById(R.id.search_view);
        searchAddressListView = v.findViewById(R.id.search_deliver_address);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
    }

    private void initSearchView() {
        ViewUtils3.setCornerRadius(cityView, ScreenUtil2.dpToPx(10.0F));

        searchView.setOnClearQueryListener(new SearchView.OnClearQueryListener() {
            @Override
            public void onClear() {
                // Clearing empties the results but keeps the list visible, so the panel stays open
                // for a new query.
                searchAddressListView.clearSearchResults();
                searchAddressListView.setVisibility(VISIBLE);
            }
        });
        searchView.setQueryChangeListener(new SearchView.OnQueryTextChangeListener() {
            @Override
            public boolean onQueryChanged(final String newQuery) {
                // A fresh pipeline is subscribed on the queryTextChanges stream each time this
                // callback fires.
                searchSubscription = searchView.queryTextChanges()
                    .filter(new Func1<SearchView.QueryTextEvent, Boolean>() {
                        @Override
                        public Boolean call(SearchView.QueryTextEvent queryTextEvent) {
                            // Empty text clears results at once and the event is dropped, so no
                            // request is ever made for an empty query.
                            final boolean hasQuery = searchView.hasQuery();
                            if (!hasQuery) {
                                searchAddressListView.clearSearchResults();
                            }
                            return hasQuery;
                        }
                    })
                    .debounce(new Func1<SearchView.QueryTextEvent, Observable<Long>>() {
                        @Override
                        public Observable<Long> call(SearchView.QueryTextEvent queryTextEvent) {
                            return Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SearchView.QueryTextEvent>() {
                        @Override
                        public void call(SearchView.QueryTextEvent event) {
                            // Re-checked because the field can be emptied during the 500 ms wait;
                            // the empty event is filtered out, so the earlier non-empty event
                            // would still fire without this guard.
                            if (!searchView.hasQuery()) {
                                return;
                            }
                            String query = event.getText();
                            // Requires the view's context to be a FragmentActivity, otherwise this
                            // cast throws.
                            Lifecycle lifecycle = ((FragmentActivity) getContext()).getLifecycle();
                            // The location comes from getLatLng, with the service's legacy lat/lng
                            // pair passed alongside it; bizType stays null unless setBizType was
                            // called.
                            searchAddressListView.requestAddressSuggestions(lifecycle, getLatLng(),
                                    query, currentCity.getCityId(), addressService.getLatLngLegacy()[0], addressService.getLatLngLegacy()[1], "30", true, bizType);
                            // Each debounced search logs two click events: one keyed by
                            // searchkey/keyword/address, and one keyed by keywords with a
                            // different spm value.
                            UTTrackerUtil.trackClick(UTTrackerUtil.getPage(getContext()), "click_search",
                                    ParamsBuilder.createWith("searchkey", query).put("keyword", query).put("address", "1").build(),
                                    new SpmParams(UTTrackerUtil.getB(getContext()), "search", 1));

                            UTTrackerUtil.trackClick(UTTrackerUtil.getPage(getContext()), "click_search",
                                    ParamsBuilder.createWith("keywords", query).build(),
                                    new SpmParams(UTTrackerUtil.getB(getContext()), "search", "dx401684"));
                        }
                    });
                return true;
            }
        });

        searchView.setSearchEditViewTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts only a press on a focusable field that is not yet focused, so later taps
                // in an active field are not logged; returning false leaves normal touch handling
                // and focusing intact.
                if (event.getAction() == MotionEvent.ACTION_DOWN && v.isFocusable() && !v.hasFocus()) {
                    if (v.getContext() instanceof ConfirmAddressActivity) {
                        touchSearchView = true;
                    }
                    UTTrackerUtil.trackClick(UTTrackerUtil.getPage(v),
                        "click_search", ParamsBuilder.create().build(),
                        new SpmParams(UTTrackerUtil.getB(v), "search", 1));
                    AddressPrefs.getInstance().putBoolean("TOUCH_SEARCH_VIEW", true);
                }
                return false;
            }
        });

        searchView.setSearchEditViewFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the result list and collapses the city picker. Losing focus
                // resets the query without submitting it, clears results and hides the keyboard.
                if (hasFocus) {
                    searchAddressListView.setVisibility(VISIBLE);
                    cityView.setIsOpen(false);
                    if (!hideInputByAutoSearch) {
                        SoftKeyboardHelper.showKeyboard(activity, searchView.searchEditView);
                    }
                } else {
                    searchView.setQuery("", false);
                    searchAddressListView.clearSearchResults();
                    SoftKeyboardHelper.hideKeyboard(activity);
                }
            }
        });

        searchView.setQuerySubmitListener(new SearchView.OnQuerySubmitListener() {
            @Override
            public void onQuerySubmitted(String newQuery) {
                // A non-empty submit only hides the keyboard and keeps focus and results. An empty
                // submit clears focus, which makes the focus listener reset the query and results.
                if (StringUtils2.isNotEmpty(newQuery)) {
                    SoftKeyboardHelper.hideKeyboard(activity);
                } else {
                    searchView.clearFocus();
                    SoftKeyboardHelper.hideKeyboard(activity);
                }
            }
        });
    }

    public boolean getTouchSearchView() {
        return touchSearchView;
    }

    /**
     * Picks a location in order: the point selected on the map in ConfirmAddressActivity, then the
     * delivery location if it is valid, then the decoded geohash of the current city; non-null map
     * points come back as {latitude, longitude}.
     */
    private double[] getLatLng() {
        Context context = getContext();
        if (context instanceof ConfirmAddressActivity) {
            LatLng latLng = ((ConfirmAddressActivity) context).getSelectedLatLng();
            if (latLng != null) {
                return new double[]{latLng.latitude, latLng.longitude};
            }
        }
        double[] location = AddressDeliveryUtil.getLocation();
        if (AddressDeliveryUtil.isValidLocation(location)) {
            return location;
        }
        return LocationUtils2.decodeGeoHash(currentCity.getGeoHash());
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Also destroys searchView, so the widget should not be searched again after this call.
     */
    public void unsubscribeSearchSubscription() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchView.destroy();
    }

    /**
     * Notifies the listener if one is set, then logs the cancel click either way.
     */
    public void onBackClick() {
        if (clickCancelListener != null) {
            clickCancelListener.onCancel();
        }
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(getContext()), "click_searchcancel",
                ParamsBuilder.create().build(),
                new SpmParams(UTTrackerUtil.getB(getContext()), "searchcancel", 1));

    }

    /**
     * Decodes the cityId argument as a geohash into latitude and longitude, then looks up the
     * division there. On success it stores a City that uses fullName when present and falls back
     * to name. The callback is bound to the activity.
     */
    private void requestCurrentPoiNew(String cityId) {
        EmptyCallback<DivisionInfo> callback = new EmptyCallback<DivisionInfo>() {
            @Override
            public void onSuccess(Call2 call2, int statusCode, DivisionInfo division) {
                if (division != null && division.city != null) {
                    currentCity.setCity(new City(String.valueOf(division.city.id), TextUtils.isEmpty(division.city.fullName) ? division.city.name : division.city.fullName, division.city.longitude, division.city.latitude, "", ""));
                }
            }
        };
        callback.bind(activity);
        double[] latLng = LocationUtils2.decodeGeoHash(cityId);
        AddressApiClient.getInstance().getDivisionByLocation(latLng[0], latLng[1], callback);
    }

    /**
     * Same lookup through the async client, tied to the host lifecycle; getLifeCycle returns null
     * when the context is not a FragmentActivity.
     */
    private void requestCurrentPoiMtop(String cityId) {
        ResponseCallback callback = new ResponseCallback<DivisionInfo>() {
            @Override
            public void onSuccess(DivisionInfo object) {
                if (object != null && object.city != null) {
                    currentCity.setCity(new City(String.valueOf(object.city.id), TextUtils.isEmpty(object.city.fullName) ? object.city.name : object.city.fullName, object.city.longitude, object.city.latitude, "", ""));
                }
            }
        };
        double[] latLng = LocationUtils2.decodeGeoHash(cityId);
        AddressApiClient.getInstance().getDivisionByLocationAsync(getLifeCycle(getContext()), latLng[0], latLng[1], callback);
    }

    private Lifecycle getLifeCycle(Context context) {
        return context instanceof FragmentActivity ? ((FragmentActivity) context).getLifecycle() : null;
    }

    public void searchViewRequestFocus() {
        searchView.searchEditView.requestFocus();
    }

    /**
     * Records the touch preference only when the caller passes exactly "ConfirmAddressActivity",
     * then focuses the field.
     */
    public void searchViewRequestFocus(String from) {
        if (TextUtils.equals(from, "ConfirmAddressActivity")) {
            AddressPrefs.getInstance().putBoolean("TOUCH_SEARCH_VIEW", true);
        }
        searchViewRequestFocus();
    }

    /**
     * For "abc": the flag is set, so focusing shows no keyboard; the posted runnable then clears
     * the flag, sets the text (which fires the query pipeline) and puts the cursor at 3. Empty or
     * null text just focuses the field, and the keyboard is shown.
     */
    public void autoSearch(final String autoSearchTxt) {
        if (!TextUtils.isEmpty(autoSearchTxt)) {
            hideInputByAutoSearch = true;
            searchView.searchEditView.requestFocus();
            post(new Runnable() {
                @Override
                public void run() {
                    hideInputByAutoSearch = false;
                    searchView.searchEditView.setText(autoSearchTxt);
                    searchView.searchEditView.setSelection(autoSearchTxt.length());
                }
            });
        } else {
            searchView.searchEditView.requestFocus();
        }
    }

    /**
     * Does nothing when the layout has no result list view.
     */
    public void showNotice(String notice) {
        if (searchAddressListView != null) {
            searchAddressListView.showNotice(new SearchDeliverAddressView.Notice(notice, 0));
        }
    }

    public void clearNotice() {
        if (searchAddressListView != null) {
            searchAddressListView.clearNotice(0);
        }
    }

    public void setClickCancelListener(ClickCancelListener clickCancelListener) {
        this.clickCancelListener = clickCancelListener;
    }

    /**
     * Callback invoked by onBackClick when the cancel button is pressed.
     */
    public interface ClickCancelListener {
        public void onCancel();
    }
}
