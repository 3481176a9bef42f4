/*
 * Hosts the city picker: a search box, a current-city row, a full city list and a panel of search
 * results, all fed by one CityListRepository that setupAdapter picks from data_type. Start-up runs
 * onCreate, then initViews, then setupAdapter, setupSearchListeners and initData. A two-slot
 * Observable.zip waits until both the current-city signal and the city-wrapper list have arrived,
 * and then loads the city list, which leaves as a CityListEvent on the event bus. Each selection
 * event handler stores the chosen city in the Hawk history, records it in selectedCity and calls
 * finish. Depending on the transition flag, finish either returns a bare RESULT_OK or returns the
 * city JSON and posts a StateHolder.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.address.util.ElderDensityUtils;
import me.ele.application.event.CityChangedEvent;
import me.ele.application.event.CityEvent;
import me.ele.application.event.CityListEvent;
import me.ele.application.event.CityWrapperListEvent;
import me.ele.application.event.CityEventHolder;
import me.ele.application.ui.address.adapter.CityListRepository;
import me.ele.application.ui.address.adapter.KbCityListRepository;
import me.ele.application.ui.address.adapter.KbCityListSource;
import me.ele.application.ui.address.adapter.NativeCityListRepository;
import me.ele.application.ui.address.adapter.NativeCityListSource;
import me.ele.application.ui.address.adapter.event.KbCitySelectedEvent;
import me.ele.application.ui.address.cache.CityListConstant;
import me.ele.application.ui.address.selector.City;
import me.ele.application.ui.address.selector.CityListView;
import me.ele.base.EventBusWrapper;
import me.ele.base.support.rx.DefaultObserver;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils2;
import me.ele.components.refresh.EleLoadingView;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.service.state.StateHolder;

/**
 * The router alias and parameter list declare which values routed launches may carry; onCreate
 * reads only data_type, transition and callback_id.
 */
@RouterAlias("eleme://search_city")
@Route
@Params(value = {":i{data_type}", ":B{transition}", ":i{callback_id}", ":i{scheme_request_code}"})
public class SearchCityActivity extends AddressPage implements SoftKeyboardHelper.KeyboardListener {

    // Every method first passes this field and its own key to AndroidInstantRuntime.support; when
    // that returns true, the call and its arguments go to ipc$dispatch and the method's own body
    // is skipped.
    private static transient IpChange $ipChange;

    protected TextView cancelView;
    protected SearchView searchView;
    protected CurrentCityView currentCityView;
    protected CityListView cityListView;
    protected EleLoadingView loadingView;
    protected EditText searchEditText;
    protected SelectCityView selectCityView;
    protected SearchDeliverCityView searchDeliverCityView;
    // Hint placed in the search box by setupSearchListeners, asking for a city name or its pinyin.
    public static final String HINT_TEXT = "输入城市名或者拼音";

    public static final String KEY_DATA_TYPE = "data_type";

    public static final String KEY_TRANSITION = "transition";

    public static final String KEY_CALLBACK_ID = "callback_id";

    // Chooses how finish ends the page: true gives RESULT_OK with no data and no event; false
    // builds a result intent and posts a StateHolder.
    private boolean transition;

    // Read from the launch extras and copied back unchanged into the result intent under
    // KEY_CALLBACK_ID, whether or not a city was chosen.
    private int callbackId;

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89470")) {
            return (String) change.ipc$dispatch("89470", new Object[]{this});
        }

        return "Page_cityselect";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89474")) {
            return (String) change.ipc$dispatch("89474", new Object[]{this});
        }
        return "21639130";
    }

    // The value 1 selects the Kb repository, skips updating CurrentCity and loads hot cities; any
    // other value, including 0 when no extras are present, selects the native path.
    private int dataType;

    // Process-wide current city, written only by updateCurrentCity on the non-Kb path.
    private final CurrentCity currentCity = CurrentCity.getInstance();

    // Assigned once in setupAdapter and shared by both list views; it also supplies the config key
    // for initialQuery and the history key for saveCityToCache, so it must exist before initData
    // or any selection event.
    private CityListRepository cityAdapter;

    private Disposable searchDisposable;

    private Disposable zipDisposable;

    private Disposable cityDataDisposable;

    // Captured when the zip subscribes to its first source; each onNext(true) fills one city-list
    // slot of the zip.
    private Observer<? super Boolean> cityListObserver;

    // Captured when the zip subscribes to its second source; initData fills its first slot at
    // once.
    private Observer<? super Boolean> currentCityObserver;

    // Latest city-wrapper list from CityWrapperListEvent, cleared and refilled in place so this
    // field always refers to the same list object used by the search and list queries.
    private List<CityListConstant.CityWrapper> cityWrappers = new ArrayList<>();

    // Set only by saveCityToCache and the CityEvent handler; finish returns a city only when this
    // is true.
    private boolean hasSelection = false;

    // City that finish serialises into the result; set together with hasSelection.
    private City selectedCity;

    // Set only by the CityEvent handler; it makes finish rebuild a fresh City from the name,
    // coordinates and prefectureAdcode instead of returning selectedCity as is.
    private boolean isLocated = false;

    // Config key from the repository, used as the search text when the full native list is loaded;
    // null is treated as "".
    private String initialQuery;

    // Opens the picker with transition set and data type 0, so finish returns only RESULT_OK to
    // the caller under the fixed request code; both window animations are suppressed.
    public static void start(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89488")) {
            change.ipc$dispatch("89488", new Object[]{activity});
            return;
        }

        Intent intent = new Intent(activity, SearchCityActivity.class);
        intent.putExtra(KEY_TRANSITION, true);
        intent.putExtra(KEY_DATA_TYPE, 0);
        activity.startActivityForResult(intent, 0x26);
        activity.overridePendingTransition(0, 0);
    }

    // Unlike start, this uses startActivity, so no request code is set and no onActivityResult
    // reaches the caller, and it leaves the default window animation in place.
    public static void startWithOptions(@NonNull Activity activity, int transition, int dataType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89489")) {
            change.ipc$dispatch("89489", new Object[]{activity, transition, dataType});
            return;
        }

        Intent intent = new Intent(activity, SearchCityActivity.class);
        intent.putExtra(KEY_TRANSITION, transition);
        intent.putExtra(KEY_DATA_TYPE, dataType);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89495")) {
            change.ipc$dispatch("89495", new Object[]{this, savedInstanceState});
            return;
        }

        // Elder-mode scaling is enabled before anything else, ahead of layout inflation; onStart
        // and onResume reapply it with the same factor and onPause turns it off.
        ElderDensityUtils.enableElderModeScaled(this, this, 1.23f);
        setupImmersiveStatusBar();
        // The extras are read before initViews because setupAdapter branches on dataType and
        // finish relies on transition; without extras all three stay 0 or false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataType = bundle.getInt(KEY_DATA_TYPE);
            transition = bundle.getBoolean(KEY_TRANSITION);
            callbackId = bundle.getInt(KEY_CALLBACK_ID);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity_search_city);
        // The views must be looked up after setContentView; initViews also starts the data
        // subscription.
        initViews();
        // The spinner stays visible until the first CityWrapperListEvent calls hideLoading.
        showLoading();
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89487")) {
            change.ipc$dispatch("89487", new Object[]{this});
            return;
        }

        cancelView = (TextView) findViewById(R.id.cancel);
        searchView = (SearchView) findViewById(R.id.search_view);
        currentCityView = (CurrentCityView) findViewById(R.id.city_view);
        cityListView = (CityListView) findViewById(R.id.listView);
        loadingView = (EleLoadingView) findViewById(R.id.progress);
        searchEditText = (EditText) findViewById(R.id.edit_search_view);
        selectCityView = (SelectCityView) findViewById(R.id.select_city);
        searchDeliverCityView = (SearchDeliverCityView) findViewById(R.id.search_deliver_city_view);
        // The cancel button is optional in the layout; when it is present it ends the page through
        // closePage and therefore through the overridden finish.
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "89532")) {
                        change.ipc$dispatch("89532", new Object[]{this, v});
                        return;
                    }

                    closePage();
                }
            });
        }
        // Registers this activity for keyboard show and hide callbacks, which arrive as onShow and
        // onHide.
        SoftKeyboardHelper.getInstance(this).register(getWindow(), this);
        // Order matters: the adapter must exist before the listeners and initData use it, and
        // initData must run last so that the zip observers exist before the first signal.
        setupAdapter();
        setupSearchListeners();
        initData();
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89516")) {
            change.ipc$dispatch("89516", new Object[]{this});
            return;
        }

        ElderDensityUtils.enableElderModeForPageScaled(this, this, 1.23f);
        super.onStart();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89510")) {
            change.ipc$dispatch("89510", new Object[]{this});
            return;
        }

        ElderDensityUtils.enableElderModeForListScaled(this, this, 1.23f);
        super.onResume();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89509")) {
            change.ipc$dispatch("89509", new Object[]{this});
            return;
        }

        ElderDensityUtils.disableElderMode(this, this);
        super.onPause();
    }

    private void setupAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89479")) {
            change.ipc$dispatch("89479", new Object[]{this});
            return;
        }

        // A dataType of 1 gets the Kb source; every other value gets the native source.
        if (dataType != 1) {
            cityAdapter = new NativeCityListRepository(new NativeCityListSource());
        } else {
            cityAdapter = new KbCityListRepository(new KbCityListSource());
        }
        // Both the main list and the selection view share one repository instance, so they read
        // the same data.
        cityListView.setDataAdapter(cityAdapter);
        selectCityView.setDataAdapter(cityAdapter);
    }

    private void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89482")) {
            change.ipc$dispatch("89482", new Object[]{this});
            return;
        }

        // Subscribing to the zip synchronously calls both sources' subscribe methods, which store
        // cityListObserver and currentCityObserver; calling onNext below before this step would
        // find a null observer.
        subscribeCityData();
        // Read after subscribing but before any city-list signal, so onCityDataReady always sees
        // this value.
        initialQuery = cityAdapter.getConfigKey();
        // Fills the current-city slot straight away, so the zip fires on the first
        // CityWrapperListEvent: slots (true, true) give one onCityDataReady call.
        currentCityObserver.onNext(true);
    }

    private void setupSearchListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89485")) {
            change.ipc$dispatch("89485", new Object[]{this});
            return;
        }

        // The current-city row starts hidden in this screen.
        currentCityView.setVisibility(View.GONE);
        searchEditText.setHint(HINT_TEXT);

        // ViewUtils2.cast may yield null when the layout params are not margin params, and then
        // the 22dp left margin is simply not applied.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ViewUtils2.cast(searchEditText.getLayoutParams());
        if (params != null) {
            params.leftMargin = ScreenUtil2.dpToPx(22.0F);
        }

        // Clearing the query empties the result panel and hides it.
        searchView.setOnClearQueryListener(new SearchView.OnClearQueryListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClear() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89541")) {
                    change.ipc$dispatch("89541", new Object[]{this});
                    return;
                }

                searchDeliverCityView.clearSearchResults();
                searchDeliverCityView.setVisibility(View.GONE);
            }
        });

        // The result panel follows the delete icon: it is shown while the box has text that can be
        // deleted and hidden otherwise.
        searchView.setDeleteIconVisibilityListener(new SearchView.OnDeleteIconVisibilityListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onVisibilityChanged(boolean visible) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89664")) {
                    change.ipc$dispatch("89664", new Object[]{this, visible});
                    return;
                }

                searchDeliverCityView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

        searchView.setQueryChangeListener(new SearchView.OnQueryTextChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onQueryChanged(final String query) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89588")) {
                    return (Boolean) change.ipc$dispatch("89588", new Object[]{this, query});
                }

                // An empty query starts no search and leaves the current results untouched; the
                // clear and focus listeners handle hiding.
                if (TextUtils.isEmpty(query)) {
                    return true;
                }

                // Each keystroke searches the native cities against the current cityWrappers list;
                // query is final so results are shown against the text that produced them.
                searchDisposable = CityListRepository.queryNativeCities(getApplicationContext(), query, cityWrappers)
                        .subscribeWith(new DefaultObserver<List<City>>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onNext(List<City> allNativeCities) {
                                onCitiesLoaded(allNativeCities);
                            }

                            public void onCitiesLoaded(List<City> allNativeCities) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "89574")) {
                                    change.ipc$dispatch("89574", new Object[]{this, allNativeCities});
                                    return;
                                }

                                searchDeliverCityView.setSearchData(query, allNativeCities);
                            }
                        });
                return true;
            }
        });

        searchView.setSearchEditViewFocusChangeListener(new View.OnFocusChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89530")) {
                    change.ipc$dispatch("89530", new Object[]{this, v, hasFocus});
                    return;
                }

                // Gaining focus shows the result panel, collapses the current-city row and raises
                // the keyboard; losing focus clears the text and hides the keyboard.
                if (hasFocus) {
                    searchDeliverCityView.setVisibility(View.VISIBLE);
                    currentCityView.setIsOpen(false);
                    SoftKeyboardHelper.showKeyboard(SearchCityActivity.this, searchView.searchEditView);
                } else {
                    // Clearing the text here is what empties the box whenever focus leaves it,
                    // including after an empty submit.
                    searchView.setQuery("", false);
                    SoftKeyboardHelper.hideKeyboard(SearchCityActivity.this);
                }
            }
        });

        searchView.setQuerySubmitListener(new SearchView.OnQuerySubmitListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onQuerySubmitted(String query) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89197")) {
                    change.ipc$dispatch("89197", new Object[]{this, query});
                    return;
                }

                // A non-empty submit only hides the keyboard and keeps focus and results; an empty
                // submit also drops focus, which through the focus listener clears the query.
                if (StringUtils2.isNotEmpty(query)) {
                    SoftKeyboardHelper.hideKeyboard(SearchCityActivity.this);
                } else {
                    searchView.clearFocus();
                    SoftKeyboardHelper.hideKeyboard(SearchCityActivity.this);
                }
            }
        });
    }

    // Calls the overridden finish, so closing by cancel follows the same result path as a
    // selection; with no selection the result is RESULT_CANCELED.
    public void closePage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89492")) {
            change.ipc$dispatch("89492", new Object[]{this});
            return;
        }

        finish();
    }

    // Each handle is disposed only if it was created and is still live, so calling this more than
    // once is harmless.
    public void disposeSubscriptions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89460")) {
            change.ipc$dispatch("89460", new Object[]{this});
            return;
        }

        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        if (zipDisposable != null && !zipDisposable.isDisposed()) {
            zipDisposable.dispose();
        }
        if (cityDataDisposable != null && !cityDataDisposable.isDisposed()) {
            cityDataDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89496")) {
            change.ipc$dispatch("89496", new Object[]{this});
            return;
        }

        // Subscriptions are disposed before the views and their adapter are torn down, so no late
        // emission reaches a destroyed view, and super.onDestroy runs last.
        ElderDensityUtils.disableElderModeForList(this, this);
        disposeSubscriptions();
        if (selectCityView != null) {
            selectCityView.onDestroy();
        }
        if (cityListView != null && cityListView.getAdapter() != null) {
            cityListView.getAdapter().onDestroy();
        }
        super.onDestroy();
    }

    private void subscribeCityData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89521")) {
            change.ipc$dispatch("89521", new Object[]{this});
            return;
        }

        // zip pairs emissions by index: the nth city-list signal waits for the nth current-city
        // signal. Because initData sends only one current-city signal, only the first
        // CityWrapperListEvent leads to a city-data load; later ones wait in the city-list slot.
        zipDisposable = Observable.zip(new ObservableSource<Boolean>() {
                                               private static transient IpChange $ipChange;

                                               @Override
                                               public void subscribe(Observer<? super Boolean> observer) {
                                                   IpChange change = $ipChange;
                                                   if (AndroidInstantRuntime.support(change, "89558")) {
                                                       change.ipc$dispatch("89558", new Object[]{this, observer});
                                                       return;
                                                   }

                                                   cityListObserver = observer;
                                               }
                                           },
                        new ObservableSource<Boolean>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void subscribe(Observer<? super Boolean> observer) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "89565")) {
                                    change.ipc$dispatch("89565", new Object[]{this, observer});
                                    return;
                                }

                                currentCityObserver = observer;
                            }
                        }, new BiFunction<Boolean, Boolean, Boolean>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public Boolean apply(Boolean refreshCityData, Boolean refreshCurrentCityData) throws Exception {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "89550")) {
                                    return (Boolean) change.ipc$dispatch("89550", new Object[]{this, refreshCityData, refreshCurrentCityData});
                                }

                                // A missing flag counts as not loaded.
                                if (refreshCityData == null || refreshCurrentCityData == null) {
                                    return false;
                                }
                                // The combined value is true only when both signals are true;
                                // onCityDataReady does not check it.
                                return refreshCityData && refreshCurrentCityData;
                            }
                        }).
                subscribeWith(new DefaultObserver<Boolean>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onNext(Boolean cityDataAndCurrentCityLoaded) {
                        onCityDataReady(cityDataAndCurrentCityLoaded);
                    }

                    // Runs once per zipped pair whatever the combined Boolean is, and picks the
                    // load by dataType.
                    public void onCityDataReady(Boolean cityDataAndCurrentCityLoaded) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "89687")) {
                            change.ipc$dispatch("89687", new Object[]{this, cityDataAndCurrentCityLoaded});
                            return;
                        }

                        if (dataType != 1) {
                            // With no config key the whole native list is searched with an empty
                            // query.
                            String query = initialQuery == null ? "" : initialQuery;
                            cityDataDisposable = CityListRepository.searchCities(query, cityWrappers)
                                    .subscribeWith(new DefaultObserver<List<City>>() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onNext(List<City> cities) {
                                            onCitiesLoaded(cities);
                                        }

                                        public void onCitiesLoaded(List<City> cities) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "89700")) {
                                                change.ipc$dispatch("89700", new Object[]{this, cities});
                                                return;
                                            }
                                            // The result is published as a CityListEvent on the
                                            // default bus rather than set on a view here.
                                            EventBusWrapper.getDefault().post(new CityListEvent(cities));
                                        }
                                    });
                        } else {
                            // 依赖cityWrapper 的数据
                            cityDataDisposable = CityListRepository.zipHotCities(cityWrappers)
                                    .subscribeWith(new DefaultObserver<List<City>>() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onNext(List<City> cities) {
                                            onCitiesLoaded(cities);
                                        }

                                        public void onCitiesLoaded(List<City> cities) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "89194")) {
                                                change.ipc$dispatch("89194", new Object[]{this, cities});
                                                return;
                                            }
                                            EventBusWrapper.getDefault().post(new CityListEvent(cities));
                                        }
                                    });
                        }
                    }
                });
    }

    public void onEvent(final CityWrapperListEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89497")) {
            change.ipc$dispatch("89497", new Object[]{this, event});
            return;
        }

        // The local variable shadows the field; the field is updated through this. below.
        List<CityListConstant.CityWrapper> cityWrappers = event.cityWrappers;
        // The spinner is hidden on every wrapper event, even one with a null list.
        hideLoading();
        if (cityWrappers != null) {
            this.cityWrappers.clear();
            this.cityWrappers.addAll(cityWrappers);
            // Only a non-null list fills the city-list slot; a null list leaves the zip waiting.
            cityListObserver.onNext(true);
        }
    }

    public void onEvent(CurrentCity.CityChangedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89499")) {
            change.ipc$dispatch("89499", new Object[]{this, event});
            return;
        }

        // Converts the event's city to the selector City through a JSON round trip before storing
        // it; the current city itself is not updated again here.
        saveCityToCache(City.parse(event.getCity().toJson()));
        // The guard keeps a second event from calling finish again, which would set the result and
        // post the StateHolder twice.
        if (!isFinishing()) {
            finish();
        }
    }

    public void onEvent(KbCitySelectedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89500")) {
            change.ipc$dispatch("89500", new Object[]{this, event});
            return;
        }

        saveCityToCache(event.city);
        if (!isFinishing()) {
            finish();
        }
    }


    // An externally changed city is written to CurrentCity and to the history, and then the page
    // closes with it as the result.
    public void onEvent(CityChangedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89502")) {
            change.ipc$dispatch("89502", new Object[]{this, event});
            return;
        }

        City city = event.city;
        updateCurrentCity(city);
        saveCityToCache(city);
        if (!isFinishing()) {
            finish();
        }
    }

    public void onEvent(CityEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89505")) {
            change.ipc$dispatch("89505", new Object[]{this, event});
            return;
        }

        City city = event.city;
        // An empty name, or the placeholder text meaning that location failed, skips the
        // CurrentCity update, but the city is still saved and returned below.
        if (!TextUtils.isEmpty(city.name) && !"定位失败".equals(city.name)) {
            updateCurrentCity(city);
        }
        selectedCity = city;
        hasSelection = true;
        // Marks the result as located, so finish returns a City rebuilt from name, latitude,
        // longitude and prefectureAdcode.
        isLocated = true;
        saveCityToCache(city);
        if (!isFinishing()) {
            finish();
        }
    }

    private void saveCityToCache(@Nullable City city) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89459")) {
            change.ipc$dispatch("89459", new Object[]{this, city});
            return;
        }

        // A null city changes neither the history nor the selection state.
        if (city == null) {
            return;
        }

        // History is kept per repository type under its own key; a missing or empty entry starts a
        // new CityHistory and an existing one is parsed, extended and written back.
        String cacheKey = cityAdapter.getHistoryKey();
        String cacheJson = Hawk.get(cacheKey, null);
        if (TextUtils.isEmpty(cacheJson)) {
            CityHistory cityHistory = new CityHistory();
            cityHistory.addCacheCity(city);
            Hawk.put(cacheKey, cityHistory.toJson());
        } else {
            CityHistory cityHistory = CityHistory.parse(cacheJson);
            cityHistory.addCacheCity(city);
            Hawk.put(cacheKey, cityHistory.toJson());
        }
        // Any saved city becomes the selection that finish reports.
        selectedCity = city;
        hasSelection = true;
    }

    public void onEvent(CityEventHolder.CityPositionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89507")) {
            change.ipc$dispatch("89507", new Object[]{this, event});
            return;
        }

        // A position event is handled like a city change: update, save, close.
        updateCurrentCity(event.city);
        saveCityToCache(event.city);
        if (!isFinishing()) {
            finish();
        }
    }


    public void updateCurrentCity(@Nullable City city) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89456")) {
            change.ipc$dispatch("89456", new Object[]{this, city});
            return;
        }

        if (city == null) {
            return;
        }
        // On the Kb path the current city is never changed; on the native path the city is
        // converted by JSON into the biz model, and a failed parse leaves it unchanged.
        if (dataType != 1) {
            me.ele.application.biz.model.City elemeCity = me.ele.application.biz.model.City.parse(city.toJson());
            if (currentCity != null && elemeCity != null) {
                currentCity.setCity(elemeCity);
            }
        }
    }

    @Override
    public void onHide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89508")) {
            change.ipc$dispatch("89508", new Object[]{this});
            return;
        }

        // When the keyboard hides, the result panel closes only if the box is empty, so typed
        // results stay visible.
        if (TextUtils.isEmpty(searchView.searchEditView.getText().toString())) {
            searchDeliverCityView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89518")) {
            change.ipc$dispatch("89518", new Object[]{this});
            return;
        }

        // The spinner is shown and animated until hideLoading runs.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89477")) {
            change.ipc$dispatch("89477", new Object[]{this});
            return;
        }

        // Hidden and stopped together so no animation keeps running behind the list.
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89462")) {
            change.ipc$dispatch("89462", new Object[]{this});
            return;
        }

        // In the transition mode the caller gets RESULT_OK with no intent and no StateHolder, even
        // when no city was chosen; the exit animation is suppressed.
        if (transition) {
            setResult(Activity.RESULT_OK);
            super.finish();
            overridePendingTransition(0, 0);
        } else {
            // 1.finish 2.eventbus post
            EventBusWrapper eventBusWrapper = EventBusWrapper.getDefault();
            Intent intent = new Intent();
            intent.putExtra(KEY_CALLBACK_ID, callbackId);
            StateHolder stateHolder = new StateHolder();
            if (hasSelection) {
                City sourcecity;
                // For a located city only four fields are copied into a fresh City, and
                // prefectureAdcode becomes its cityId.
                if (isLocated) {
                    sourcecity = new City();
                    sourcecity.cityName = selectedCity.name;
                    sourcecity.latitude = selectedCity.latitude;
                    sourcecity.longitude = selectedCity.longitude;
                    sourcecity.cityId = selectedCity.prefectureAdcode;
                } else {
                    // On the Kb path selectedCity goes through City.clearElemeCity before it is
                    // serialised, and the returned object is that same instance.
                    if (1 == dataType) {
                        City.clearElemeCity(selectedCity);
                    }
                    sourcecity = selectedCity;
                }

                // A null city serialises as "", which is then used both as the intent extra and as
                // the StateHolder message.
                String cityJson = sourcecity == null ? "" : sourcecity.toJson();
                intent.putExtra("city_json", cityJson);
                setResult(Activity.RESULT_OK, intent);
                stateHolder.setEnabled(true);
                stateHolder.setMessage(cityJson);
            } else {
                // Without a selection the callback id is still returned, and a StateHolder left at
                // its defaults is posted below.
                setResult(Activity.RESULT_CANCELED, intent);
            }

            super.finish();
            // The event is posted after super.finish, so listeners see it once the result has
            // already been set.
            eventBusWrapper.post(stateHolder);

        }
    }

    @Override
    public void onShow() {
        // Has no behaviour of its own beyond the dispatch check; the keyboard is raised by the
        // focus listener instead.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89512")) {
            change.ipc$dispatch("89512", new Object[]{this});
        }
    }

}
