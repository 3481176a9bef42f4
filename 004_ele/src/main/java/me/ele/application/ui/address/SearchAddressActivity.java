/*
 * Searches delivery addresses within a city. On creation it wires the search field, the city
 * toggle and the results view, then asks LocationApi for the city at a geohash that is either
 * passed in or read from SelectedCityHolder. Typing drives an RxJava pipeline that drops empty
 * queries, waits for 500 ms of quiet and then searches with resolveGeohash. Opening the city
 * toggle shows a SelectCityFragment found by its class-name tag, while focusing the search field
 * closes it. Back first dismisses the results view, and the geohash is recomputed when a city
 * change event arrives.
 */
package me.ele.application.ui.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.AddressSelectedEvent;
import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.Callback2;
import me.ele.ExtraKey;
import me.ele.GeoUtils;
import me.ele.KeyboardUtils;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.application.R;
import me.ele.application.biz.api.LocationApi;
import me.ele.application.biz.model.City;
import me.ele.base.ui.BaseActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

@Params(":S{geohash}")
@Route("eleme://search_address")
public class SearchAddressActivity extends BaseActivity implements AddressEmptyListener {
    private static final int DEBOUNCE_MILLIS = 500;

    @Inject
    protected LocationApi addressApi;
    @Inject
    protected SelectedCityHolder locationHolder;
    @Inject
    protected UserService2 userAddressStore;
    /**
     * Optional route extra; it may be null or empty, and a city change event overwrites it.
     */
    @Inject
    @ExtraKey("geohash")
    @Nullable
    protected String geohash;
    @BindView(R.id.notification_background)
    protected LinearLayout toolbar;
    @BindView(R.id.image_view)
    protected CurrentCityView cityView;
    @BindView(R.id.panel_holder)
    protected SearchView searchView;
    @BindView(R.id.end_padder)
    protected SearchAddressTabView searchAddressTabView;

    @BindView(R.id.online_paymethod_icon)
    protected SearchDeliverAddressView searchDeliverAddressView;

    /**
     * Latest query subscription; onDestroy unsubscribes it.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        initSearchViews();
        // A missing or empty extra falls back to the holder's location text, which loadCity then
        // decodes as a geohash.
        if (StringUtils2.isEmpty(geohash)) {
            loadCity(locationHolder.getLocationText());
        } else {
            loadCity(geohash);
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick(R.id.cancel)
    public void onBackClick() {
        onBackPressed();
    }

    private void initSearchViews() {
        cityView.setStateListener(new CurrentCityView.StateListener() {
            @Override
            public void onOpenChanged(boolean open) {
                // Clearing search focus here also hides the results view through the focus
                // listener below; closing only hides the fragment.
                if (open) {
                    showCityFragment();
                    searchView.clearFocus();
                    KeyboardUtils.hideKeyboard(SearchAddressActivity.this);
                    TrackUtils.track(SearchAddressActivity.this, 3909);
                } else {
                    hideCityFragment();
                }
            }
        });
        searchView.setHint(getString(R.string.deliver_address_main_hint));
        searchView.setOnClearQueryListener(new SearchView.ClearQueryListener() {
            @Override
            public void onClearQuery() {
                // Clearing the query resets the results but keeps the view visible for new input.
                searchDeliverAddressView.reset();
                searchDeliverAddressView.setVisibility(View.VISIBLE);
            }
        });
        searchView.setQueryChangeListener(new SearchView.QueryChangeListener() {
            @Override
            public boolean onQueryChanged(String query) {
                // Each query change subscribes to observeQueries and stores the new subscription
                // in the field.
                subscription = searchView.observeQueries()
                        .filter(new Func1<SearchView.Query, Boolean>() {
                            public Boolean call(SearchView.Query query) {
                                boolean hasText = searchView.hasText();
                                // Empty text resets the results inside the filter and drops the
                                // item, so no empty search is sent.
                                if (!hasText) {
                                    searchDeliverAddressView.reset();
                                }
                                return hasText;
                            }
                        })
                        .debounce(new Func1<SearchView.Query, Observable<Long>>() {
                            public Observable<Long> call(SearchView.Query query) {
                                // A per-item timer means an item passes only if no newer query
                                // arrives within 500 ms, so typing a, ab, abc quickly sends one
                                // search for abc.
                                return Observable.timer(500, TimeUnit.MILLISECONDS);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<SearchView.Query>() {
                            public void call(SearchView.Query query) {
                                // Runs on the main thread after observeOn, and the geohash is
                                // resolved at emit time, so a city changed since typing began is
                                // used.
                                searchDeliverAddressView.search(resolveGeohash(), query.getQuery());
                            }
                        });

                return true;
            }
        });
        searchView.setSearchEditViewFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TrackUtils.track(ActivityUtils.getRootActivity(SearchAddressActivity.this), 485);
                    searchDeliverAddressView.setVisibility(View.VISIBLE);
                    // Closing the city toggle fires its listener, which hides the picker fragment.
                    cityView.setIsOpen(false);
                } else {
                    searchDeliverAddressView.setVisibility(View.GONE);
                }
            }
        });
        searchView.setQuerySubmitListener(new SearchView.QuerySubmitListener() {
            @Override
            public void onQuerySubmitted(String key) {
                // A non-empty submit only hides the keyboard and keeps the results visible; an
                // empty submit also clears focus, which hides the results through the focus
                // listener.
                if (StringUtils2.isNotEmpty(key)) {
                    KeyboardUtils.hideKeyboard(SearchAddressActivity.this);
                } else {
                    searchView.clearFocus();
                    KeyboardUtils.hideKeyboard(SearchAddressActivity.this);
                }
            }
        });
    }

    private void loadCity(final String geohash) {
        // Starts an asynchronous city lookup for the geohash; success and failure both clear the
        // picker's locating flag when the picker exists.
        Callback2 callback = new ApiCallback<City>() {
            @Override
            protected void onSuccess(City entity) {
                locationHolder.setCity(entity);
                // geohash here is the method parameter, not the field.
                searchAddressTabView.updateKeyword(geohash);
                final SelectCityFragment fragment = getCityFragment();
                if (fragment != null) {
                    fragment.setCurrentCity(entity);
                    fragment.setLocating(false);
                }
            }

            @Override
            protected void onFailure(ApiError2 error) {
                final SelectCityFragment fragment = getCityFragment();
                if (fragment != null) {
                    // On failure the picker shows a City with a fixed name, null fields and zero
                    // coordinates, and locationHolder keeps its previous city.
                    fragment.setCurrentCity(new City(null, "定位失败", 0.0, 0.0, null, null));
                    fragment.setLocating(false);
                }
            }
        }.toCallback(this);
        double[] latlon = GeoUtils.decodeGeohash(geohash);
        // Passes the decoded pair with element 1 first and element 0 second.
        addressApi.getCurrentCity(latlon[1], latlon[0]).enqueue(callback);

        final SelectCityFragment fragment = getCityFragment();
        if (fragment != null) {
            // Only a picker that has already been added is marked as locating; one added later
            // does not get this flag.
            fragment.setLocating(true);
        }
    }

    private void showCityFragment() {
        SelectCityFragment fragment = getCityFragment();
        if (fragment == null) {
            fragment = new SelectCityFragment();
            // The first open adds the fragment tagged with its class name so getCityFragment can
            // find it; later opens only show the existing one.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_search_address_content, fragment, SelectCityFragment.class.getName())
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void hideCityFragment() {
        final SelectCityFragment fragment = getCityFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private SelectCityFragment getCityFragment() {
        return (SelectCityFragment) findFragment(SelectCityFragment.class);
    }

    private Fragment findFragment(Class clazz) {
        return getSupportFragmentManager().findFragmentByTag(clazz.getName());
    }

    @Override
    public void onBackPressed() {
        // searchView is null before binding or after unbind, so the default back behaviour is
        // used.
        if (searchView == null) {
            super.onBackPressed();
        } else {
            // While results are visible, back hides them and clears focus; only the next back
            // leaves the screen.
            if (searchDeliverAddressView.getVisibility() == View.VISIBLE) {
                searchView.clearSearchFocus();
                searchDeliverAddressView.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    public void onEvent(AddressSelectedEvent event) {
        // Only a non-null address closes the screen.
        if (event.getAddress() != null) {
            finish();
        }
    }

    public void onEvent(SelectedCityHolder.CityChangedEvent event) {
        // Encoding the new city's coordinates makes later searches and onEmpty reloads use that
        // city.
        geohash = GeoUtils.encodeGeohash(event.getCity().getLatitude(), event.getCity().getLongitude());
    }

    private String resolveGeohash() {
        // Takes the geohash field if it is non-null, even when empty; otherwise the user store's
        // geohash when the holder has no city; otherwise the holder's location text.
        return geohash != null ? geohash : locationHolder.getCity() == null ? userAddressStore.getAddressGeohash() : locationHolder.getLocationText();
    }

    @Override
    public void onEmpty() {
        // Called through AddressEmptyListener; repeats the onCreate city lookup with the current
        // geohash.
        if (StringUtils2.isEmpty(geohash)) {
            loadCity(locationHolder.getLocationText());
        } else {
            loadCity(geohash);
        }
    }
}
