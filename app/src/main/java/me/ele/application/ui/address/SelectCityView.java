/*
 * Shows a city picker whose list comes from a pluggable repository and whose top entry is the city
 * reverse-geocoded from the last known coordinates. The constructor starts the locate request and
 * a zip that waits for two signals: the constructor's own init signal and the first adapter passed
 * to setDataAdapter. Once both arrive, the cached list is shown if there is one, and then the list
 * is requested again. A fresh result replaces the shown list only when nothing was cached, but it
 * is always converted to wrappers and written back to the cache. Subscriptions are kept in fields
 * so that onDestroy can dispose them, and the locate callbacks hold the view only weakly.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.GeoResponse;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.application.event.CityWrapperListEvent;
import me.ele.application.ui.address.adapter.CityListRepository;
import me.ele.application.ui.address.adapter.NativeCityListRepository;
import me.ele.application.ui.address.adapter.NativeCityListSource;
import me.ele.application.ui.address.adapter.callback.ViewCallback;
import me.ele.application.ui.address.adapter.event.KbCitySelectedEvent;
import me.ele.application.ui.address.adapter.model.EleCityListModel;
import me.ele.application.ui.address.adapter.model.KbCityListModel;
import me.ele.application.ui.address.cache.CityListConstant;
import me.ele.application.ui.address.selector.City;
import me.ele.application.ui.address.selector.CitySelector;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.network.EmptyCallback;
import me.ele.base.support.rx.DefaultObserver;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.pinyin.PinyinConverter;
import me.ele.service.address.AddressService;
import me.ele.service.address2.Poi2;

/**
 * The caller must call setDataAdapter once after construction, or the list never loads, and should
 * call onDestroy when the screen goes away.
 */
public class SelectCityView extends LinearLayout {

    /**
     * Shared by every method below: when the runtime reports a replacement for a method's id
     * string, the call is forwarded to it and the normal body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Singleton that receives the picked city when the adapter's source type is not 1.
     */
    private final CurrentCity currentCity;

    /**
     * Supplies the legacy latitude/longitude pair used for the locate request.
     */
    private final AddressService addressService;
    private CityListRepository dataAdapter;

    /**
     * Inflated child found in the constructor; setupView, setCurrentCity and the list callbacks
     * all write to it.
     */
    CitySelector citySelector;

    /**
     * Each disposable holds only the latest subscription of its step, because a later run
     * overwrites the field, so onDestroy disposes only those latest ones.
     */
    private Disposable cacheDisposable;
    private Disposable requestDisposable;
    private Disposable loadDisposable;
    private Disposable conditionDisposable;
    private Disposable cityWrapperToCityDisposable;
    private Disposable cityToCityWrapperDisposable;
    /**
     * Filled in when the zip subscribes to its first source; the constructor pushes the single
     * true through it.
     */
    private Observer<? super Boolean> viewInitObserver;
    /**
     * Filled in when the zip subscribes to its second source; setDataAdapter pushes the adapter
     * through it, so that call fails if made before the constructor has run
     * waitingForLoadCityList.
     */
    private Observer<? super CityListRepository> setDataAdapterObserver;
    /**
     * May be null when no context was given; the locate callbacks then skip pinyin and
     * abbreviation.
     */
    private PinyinConverter pinyinHelper;

    public SelectCityView(Context context) {
        this(context, null);
    }

    public SelectCityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the selector must be found before setupView uses it, and
     * waitingForLoadCityList must subscribe before viewInitObserver.onNext, because the observer
     * field is only assigned during that subscription.
     */
    public SelectCityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.address_widget_select_city, this);

        this.currentCity = CurrentCity.getInstance();
        this.addressService = BaseApplication.getInstance(AddressService.class);

        citySelector = (CitySelector) findViewById(R.id.selector_city);

        setupView();

        // Looked up after setupView has already fired the locate request, which is fine because
        // the helper is read only when the response arrives.
        pinyinHelper = context == null ? null : PinyinConverter.getInstance(context);

        waitingForLoadCityList();

        // The first half of the zip pair; loading waits for the adapter half.
        viewInitObserver.onNext(true);
    }

    /**
     * Read by the static locate callbacks, which cannot reach the private field directly.
     */
    public PinyinConverter getPinyinHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89295")) {
            return (PinyinConverter) ipChange.ipc$dispatch("89295", new Object[]{this});
        }
        return pinyinHelper;
    }

    /**
     * Zip emits only when both sources have delivered an item, pairing them one-to-one. Since only
     * a single true is ever pushed, only the first adapter starts loading; later setDataAdapter
     * calls change the field but start no reload.
     */
    private void waitingForLoadCityList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89307")) {
            ipChange.ipc$dispatch("89307", new Object[]{this});
            return;
        }
        // Loading starts once the view is initialised and a data adapter has been set
        this.conditionDisposable = Observable.zip(
                new ObservableSource<Boolean>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void subscribe(Observer<? super Boolean> observer) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "89327")) {
                            ipChange.ipc$dispatch("89327", new Object[]{this, observer});
                            return;
                        }
                        // Stores the downstream observer instead of emitting, which turns this
                        // source into a hand-driven trigger.
                        viewInitObserver = observer;
                    }
                },
                new ObservableSource<CityListRepository>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void subscribe(Observer<? super CityListRepository> observer) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "89649")) {
                            ipChange.ipc$dispatch("89649", new Object[]{this, observer});
                        } else {
                            // Same capture for the adapter half of the zip.
                            setDataAdapterObserver = observer;
                        }
                    }
                },
                new BiFunction<Boolean, CityListRepository, CityListRepository>() {
                    private static transient IpChange $ipChange;

                    public CityListRepository combine(Boolean aBoolean, CityListRepository adapter) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "89339")) {
                            return (CityListRepository) ipChange.ipc$dispatch("89339", new Object[]{this, aBoolean, adapter});
                        }
                        // The Boolean serves only as a ready flag, so the pair resolves to the
                        // adapter alone.
                        return adapter;
                    }

                    @Override
                    public CityListRepository apply(Boolean aBoolean, CityListRepository adapter) throws Exception {
                        return combine(aBoolean, adapter);
                    }
                }

        ).subscribeWith(new DefaultObserver() {
            private static transient IpChange $ipChange;

            @Override
            public void onNext(Object obj) {
                onAdapterReady((CityListRepository) obj);
            }

            // Runs once per zip emission and is where loading actually begins.
            public void onAdapterReady(CityListRepository adapter) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "89315")) {
                    ipChange.ipc$dispatch("89315", new Object[]{this, adapter});
                    return;
                }
                dataAdapter = adapter;

                // Falls back to a native repository over a native source when the delivered
                // adapter is null.
                if (dataAdapter == null) {
                    dataAdapter = new NativeCityListRepository(new NativeCityListSource());
                }

                loadCityList();
            }
        });
    }

    /**
     * Must come after construction, since setDataAdapterObserver is set only while the constructor
     * subscribes the zip.
     */
    public void setDataAdapter(@NonNull CityListRepository adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89304")) {
            ipChange.ipc$dispatch("89304", new Object[]{this, adapter});
            return;
        }
        // Set right away so other methods see the adapter before the zip emits; onAdapterReady
        // then sets it again.
        this.dataAdapter = adapter;
        setDataAdapterObserver.onNext(adapter);
    }

    private void loadCityList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89299")) {
            ipChange.ipc$dispatch("89299", new Object[]{this});
            return;
        }
        // Cache first, network second. A null Observable from loadCache means nothing happens at
        // all: no list and no request.
        Observable cache = dataAdapter.loadCache(getContext().getApplicationContext());
        if (cache != null) {
            // A failed cache read becomes an empty cache object, so it follows the same path as an
            // empty cache and asks the network with updateSelector true.
            this.loadDisposable = (Disposable) cache
                    .onErrorReturnItem(new CityListConstant.CityListCacheData())
                    .subscribeWith(new DefaultObserver() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onNext(Object obj) {
                            onCacheLoaded((CityListConstant.CityListCacheData) obj);
                        }

                        // A null or empty wrapper list falls through to requestCityList(true);
                        // otherwise the cached wrappers are turned into City objects and shown
                        // first.
                        public void onCacheLoaded(final CityListConstant.CityListCacheData cache) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "89340")) {
                                ipChange.ipc$dispatch("89340", new Object[]{this, cache});
                            } else if (cache == null || CollectionUtils2.isCollectionEmpty(cache.cityWrappers)) {
                                requestCityList(true);
                            } else {
                                SelectCityView selectCityView = SelectCityView.this;

                                // The conversion is stored in its own field so onDestroy can
                                // cancel it separately from the cache load.
                                selectCityView.cityWrapperToCityDisposable = CityListRepository.toCities(cache.cityWrappers)
                                        .subscribeWith(new DefaultObserver() {
                                            private static transient IpChange $ipChange;

                                            public void onCitiesLoaded(List<City> cities) {
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(ipChange, "89283")) {
                                                    ipChange.ipc$dispatch("89283", new Object[]{this, cities});
                                                    return;
                                                }
                                                // The cached list is shown and announced first, so
                                                // the picker fills before the network answers.
                                                citySelector.setListData(cities);
                                                EventBusWrapper.getDefault().post(new CityWrapperListEvent(cache.cityWrappers));
                                                // Passing false refreshes only the stored cache; the
                                                // list already on screen stays as it is.
                                                requestCityList(false);
                                            }

                                            @Override
                                            public void onNext(Object obj) {
                                                onCitiesLoaded((List) obj);
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * Converts between the two City models by a JSON round-trip (toJson then parse); a null city
     * throws here, so callers always pass an object, such as the shared failure placeholder.
     */
    public void setCurrentCity(me.ele.application.biz.model.City city) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89303")) {
            ipChange.ipc$dispatch("89303", new Object[]{this, city});
            return;
        }
        if (citySelector != null) {
            // Skipped while citySelector is null.
            citySelector.setCurrentCity(City.parse(city.toJson()));
        }
    }

    /**
     * Turns the selector's locating state on or off; the locate callbacks set it to false when
     * they finish.
     */
    public void setIsLocating(boolean isLocating) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89305")) {
            ipChange.ipc$dispatch("89305", new Object[]{this, Boolean.valueOf(isLocating)});
        } else if (citySelector != null) {
            citySelector.setIsLocating(isLocating);
        }
    }

    /**
     * Called from the constructor before any adapter exists, so the locate request starts at once,
     * independent of list loading.
     */
    private void setupView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89306")) {
            ipChange.ipc$dispatch("89306", new Object[]{this});
            return;
        }

        // Inset divider drawable wrapped in an item decoration for the city rows.
        Drawable drawable = ResourceHelper.getDrawable(R.drawable.address_divider_inset_32_8);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(drawable);
        citySelector.setDivider(itemDecoration);

        // The first locate request is made before the listener is attached; onRelocate below
        // repeats the same call.
        requestLocatedCity();
        citySelector.setCitySelectListener(new CitySelector.CitySelectListener() {
            private static transient IpChange $ipChange;

            // A null city is ignored. For source type 1 the choice is only broadcast as
            // KbCitySelectedEvent; for any other type it is converted and stored in the
            // CurrentCity singleton.
            @Override
            public void onCitySelect(@Nullable final City city) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "89308")) {
                    ipChange.ipc$dispatch("89308", new Object[]{this, city});
                } else if (city != null) {
                    // Reads the adapter field, which is assigned only once setDataAdapter has run.
                    if (dataAdapter.getSource().getSourceType() == 1) {
                        EventBusWrapper.getDefault().post(new KbCitySelectedEvent(city));
                    } else {

                        // JSON round-trip from the selector's City model to the business City
                        // model that CurrentCity stores.
                        me.ele.application.biz.model.City parse = me.ele.application.biz.model.City.parse(city.toJson());

                        currentCity.setCity(parse);
                    }
                }
            }

            @Override
            public void onRelocate() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "89310")) {
                    ipChange.ipc$dispatch("89310", new Object[]{this});
                } else {
                    // Re-sends the reverse-geocode request and shows the locating state again
                    // while the view is visible.
                    requestLocatedCity();
                }
            }
        });

    }

    /**
     * updateSelector decides whether the response replaces the shown list: true when nothing was
     * cached, false when the cache is already on screen. Either way the response is written to the
     * cache.
     */
    private void requestCityList(final boolean updateSelector) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89301")) {
            ipChange.ipc$dispatch("89301", new Object[]{this, Boolean.valueOf(updateSelector)});
            return;
        }

        // One holder is shared with whichever callback is built below; only the field that matches
        // the source type gets filled.
        final CityListRepository.CityListModels models = new CityListRepository.CityListModels();
        ViewCallback callback;
        // Source type 1 expects a KbCityListModel and any other type an EleCityListModel, so the
        // generic type of the callback must match the type the adapter reports.
        if (1 == this.dataAdapter.getSourceType()) {
            callback = new ViewCallback<KbCityListModel, SelectCityView>(this) {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull KbCityListModel cityListModel) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "89282")) {
                        ipChange.ipc$dispatch("89282", new Object[]{this, cityListModel});
                        return;
                    }
                    // A Kb response is accepted even when it is empty.
                    models.kbModel = cityListModel;
                    SelectCityView view = getView();
                    if (view != null) {
                        // Processed only while getView() still returns the view.
                        handleCityListResponse(models, updateSelector);
                    }
                }

                @Override
                public void onError(int code, @Nullable String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "89281")) {
                        ipChange.ipc$dispatch("89281", new Object[]{this, code, message});
                    } else {
                        // An error announces an empty wrapper list, so listeners get an answer
                        // without any change to the selector or the cache.
                        EventBusWrapper.getDefault().post(new CityWrapperListEvent(Collections.emptyList()));
                    }
                }
            };
        } else {
            callback = new ViewCallback<EleCityListModel, SelectCityView>(this) {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull EleCityListModel cityListModel) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "89313")) {
                        ipChange.ipc$dispatch("89313", new Object[]{this, cityListModel});
                        return;
                    }
                    // An empty Ele response is dropped without any event, so any cached list stays
                    // on screen and no error event is posted.
                    if (cityListModel.size() > 0) {

                        models.elemeModel = cityListModel;
                        SelectCityView mView = getView();
                        if (mView != null) {
                            handleCityListResponse(models, updateSelector);
                        }
                    }
                }

                @Override
                public void onError(int code, @Nullable String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "89312")) {
                        ipChange.ipc$dispatch("89312", new Object[]{this, code, message});
                    } else {
                        EventBusWrapper.getDefault().post(new CityWrapperListEvent(Collections.emptyList()));
                    }
                }
            };
        }
        // The adapter chooses how and where the request runs; the callback above does the rest of
        // the work.
        dataAdapter.loadCities(callback);
    }

    /**
     * Reverse-geocodes the last stored coordinates for the top entry. The result goes to
     * LocatedCityCallback, which holds this view only weakly.
     */
    private void requestLocatedCity() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89302")) {
            ipChange.ipc$dispatch("89302", new Object[]{this});
            return;
        }
        // The lifecycle is null unless the context is a FragmentActivity; the "HOME_PAGE" tag is
        // passed through unchanged.
        AddressApiClient.getInstance().getGeoReverseForHomePage(getLifeCycle(getContext()), getLastCoordinateLat(), getLastCoordinateLng(), "HOME_PAGE", new LocatedCityCallback(this));

        // The locating state is shown only while the view is visible; the callback clears it in
        // either case.
        if (getVisibility() == View.VISIBLE) {
            setIsLocating(true);
        }
    }

    private Lifecycle getLifeCycle(Context context) {

        IpChange ipChange = $ipChange;
        // A plain Context or a wrapped one yields null rather than the activity's lifecycle.
        return AndroidInstantRuntime.support(ipChange, "89293") ? (Lifecycle) ipChange.ipc$dispatch("89293", new Object[]{this, context}) : context instanceof FragmentActivity ? ((FragmentActivity) context).getLifecycle() : null;
    }

    /**
     * Pipeline: models to City list on an IO thread, then City list to wrappers, then optionally
     * update the selector and post the event, then save the wrappers as the new cache.
     */
    private void handleCityListResponse(@NonNull CityListRepository.CityListModels models, final boolean updateSelector) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89297")) {
            ipChange.ipc$dispatch("89297", new Object[]{this, models, Boolean.valueOf(updateSelector)});
            return;
        }
        // Only getCityList is moved to the IO thread explicitly; toWrappers and saveCache run on
        // whatever schedulers those Observables choose.
        this.requestDisposable = (Disposable) dataAdapter.getCityList(models)
                .subscribeOn(Schedulers.io()) // 切换到IO线程执行
                .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程执行
                .subscribeWith(new DefaultObserver() {
                    private static transient IpChange $ipChange;

                    // The list is captured as final because it is set on the selector only after
                    // the wrappers are built.
                    public void onCityListLoaded(final List<City> list) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "89250")) {
                            ipChange.ipc$dispatch("89250", new Object[]{this, list});
                            return;
                        }
                        SelectCityView selectCityView = SelectCityView.this;

                        // Wrappers are built with the application context so the conversion does
                        // not hold the view's context.
                        cityToCityWrapperDisposable = CityListRepository.toWrappers(selectCityView.getContext().getApplicationContext(), list).subscribeWith(new DefaultObserver() {
                            private static transient IpChange $ipChange;

                            public void onWrappersReady(List<CityListConstant.CityWrapper> wrappers) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "89553")) {
                                    ipChange.ipc$dispatch("89553", new Object[]{this, wrappers});
                                    return;
                                }
                                // The selector and the wrapper event both wait until the wrappers
                                // are ready, so listeners always get the same data the selector
                                // shows.
                                if (updateSelector) {
                                    citySelector.setListData(list);
                                    EventBusWrapper.getDefault().post(new CityWrapperListEvent(wrappers));
                                }
                                // Saved even when updateSelector is false; this is how the refresh
                                // after a cache hit keeps the cache current.
                                final CityListConstant.CityListCacheData data = new CityListConstant.CityListCacheData();
                                data.cityWrappers = wrappers;
                                Observable observable = dataAdapter.saveCache(getContext(), data);

                                // The Boolean result of the save only goes through onCacheSaved,
                                // which takes no further action here.
                                cacheDisposable = (Disposable) observable.subscribeWith(new DefaultObserver() {
                                    private static transient IpChange $ipChange;

                                    public void onCacheSaved(Boolean aBoolean) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "89242")) {
                                            ipChange.ipc$dispatch("89242", new Object[]{this, aBoolean});
                                        }
                                    }

                                    @Override
                                    public void onNext(Object obj) {
                                        onCacheSaved((Boolean) obj);
                                    }
                                });
                            }

                            @Override
                            public void onNext(Object obj) {
                                onWrappersReady((List) obj);
                            }
                        });
                    }

                    @Override
                    public void onNext(Object obj) {
                        onCityListLoaded((List) obj);
                    }
                });
    }

    /**
     * Index 0 of the legacy pair is read as latitude.
     */
    private double getLastCoordinateLat() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "89288") ? ((Double) ipChange.ipc$dispatch("89288", new Object[]{this})).doubleValue() : this.addressService.getLatLngLegacy()[0];
    }

    /**
     * Index 1 of the legacy pair is read as longitude; each getter fetches the pair on its own.
     */
    private double getLastCoordinateLng() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "89291") ? ((Double) ipChange.ipc$dispatch("89291", new Object[]{this})).doubleValue() : this.addressService.getLatLngLegacy()[1];
    }

    /**
     * Disposes the six tracked subscriptions, each only if present and not yet disposed; the
     * locate request is not one of them.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89300")) {
            ipChange.ipc$dispatch("89300", new Object[]{this});
            return;
        }
        // The null checks cover steps that never started, for example a destroy before the adapter
        // arrived.
        if (this.loadDisposable != null && !this.loadDisposable.isDisposed()) {
            this.loadDisposable.dispose();
        }
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) {
            cacheDisposable.dispose();
        }
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (conditionDisposable != null && !conditionDisposable.isDisposed()) {
            conditionDisposable.dispose();
        }
        if (cityWrapperToCityDisposable != null && !cityWrapperToCityDisposable.isDisposed()) {
            cityWrapperToCityDisposable.dispose();
        }
        if (cityToCityWrapperDisposable != null && !cityToCityWrapperDisposable.isDisposed()) {
            cityToCityWrapperDisposable.dispose();
        }
    }

    /**
     * Turns a GeoResponse into the business City for the selector's top entry, or shows the shared
     * failure placeholder when there is no POI or the request fails.
     */
    public static class LocatedCityCallback extends ResponseCallback {
        /**
         * Shared by all instances and filled once in the static block below; keys missing from it
         * pass through unchanged.
         */
        private static Map<String, String> municipalityCodes;
        /**
         * One instance shared by every callback and every failure; it is passed to setCurrentCity,
         * which converts it through JSON.
         */
        private static me.ele.application.biz.model.City locateFailedCity;
        /**
         * Weak so that a late response does not keep a destroyed view alive; each handler does
         * nothing once the view has been collected.
         */
        private final WeakReference<SelectCityView> viewRef;

        private static transient IpChange $ipChange;

        static {
            municipalityCodes = new HashMap<>();
            locateFailedCity = new me.ele.application.biz.model.City(null, "定位失败", 0.0, 0.0, null, null);

            // Four fixed entries; for example "110000" becomes "110100".
            municipalityCodes.put("110000", "110100");
            municipalityCodes.put("120000", "120100");
            municipalityCodes.put("310000", "310100");
            municipalityCodes.put("500000", "500100");
        }

        /**
         * Private, so only the enclosing view creates instances, in requestLocatedCity.
         */
        private LocatedCityCallback(@NonNull SelectCityView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Casts the untyped result and delegates; any other runtime type would throw
         * ClassCastException.
         */
        @Override
        public void onSuccess(Object o) {
            applyLocation((GeoResponse) o);
        }

        /**
         * A null response changes nothing on the view, not even the locating state. Otherwise
         * locating is switched off first, then the POI is mapped to a City, or the placeholder is
         * used when the POI is null.
         */
        public void applyLocation(GeoResponse response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89085")) {
                ipChange.ipc$dispatch("89085", new Object[]{this, response});
            } else if (response != null) {
                // The reverse-geocoded POI in the response; it may be null, in which case the
                // placeholder below is used.
                Poi2 poi = response.reverseGeo;
                SelectCityView view = this.viewRef.get();
                if (view != null) {
                    view.setIsLocating(false);

                    // Starts empty; each setter below copies one POI field, so anything not copied
                    // keeps its default.
                    me.ele.application.biz.model.City city = new me.ele.application.biz.model.City();
                    if (poi != null) {
                        String cityName = poi.getCityName();
                        city.setName(cityName);
                        city.setCityName(cityName);
                        // A config flag decides whether the id comes from the POI's prefecture id
                        // or from its city id.
                        if (AddressConfig.getInstance().isFixCurrentCityIdEnabled()) {
                            city.setId(poi.getPrefectureId());
                        } else {
                            city.setId(poi.getCityId());
                        }
                        city.setLatitude(poi.getLatitude());
                        city.setLongitude(poi.getLongitude());

                        // Without a converter, or with an empty city name, pinyin and abbreviation
                        // stay unset.
                        PinyinConverter pinyinHelper = view.getPinyinHelper();
                        if (!TextUtils.isEmpty(cityName) && pinyinHelper != null) {
                            // The empty separator joins syllables directly, so the upper-case
                            // initials are the only syllable boundaries left for the abbreviation
                            // loop.
                            String pinyin = pinyinHelper.toPinyin(cityName, "");
                            city.setPinyin(pinyin);

                            if (!TextUtils.isEmpty(pinyin)) {
                                // Abbreviation is built from the upper-case initials of the pinyin
                                StringBuilder abbr = new StringBuilder();
                                // Example: a pinyin of "XiAn" yields "XA"; lower-case letters,
                                // digits and other characters are skipped.
                                for (char c : pinyin.toCharArray()) {
                                    if (Character.isUpperCase(c)) {
                                        abbr.append(c);
                                    }
                                }
                                city.setAbbr(abbr.toString());
                            }
                        }

                        // Province-level codes of municipalities are mapped to their city codes
                        String adCode = poi.getPrefectureAdcode();
                        // A null adcode is not a key, so it goes to the else branch and is stored
                        // as null; both branches set the same two fields and differ only in the
                        // value they set.
                        if (municipalityCodes.containsKey(adCode)) {
                            adCode = municipalityCodes.get(adCode);
                            city.setCityId(adCode);
                            city.setPrefectureAdcode(adCode);
                        } else {
                            city.setCityId(adCode);
                            city.setPrefectureAdcode(adCode);
                        }
                        // This only updates the selector's top entry; CurrentCity changes only
                        // when the user picks a city.
                        view.setCurrentCity(city);
                    } else {
                        // A POI-less response is handled like a failure.
                        view.setCurrentCity(locateFailedCity);
                    }
                }
            }
        }

        /**
         * Clears the locating state and shows the placeholder, so the top entry never stays in the
         * locating state after a failed request.
         */
        @Override
        public void onFailure() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89082")) {
                ipChange.ipc$dispatch("89082", new Object[]{this});
                return;
            }
            // Nothing happens if the view has already been collected.
            SelectCityView view = this.viewRef.get();
            if (view != null) {
                view.setIsLocating(false);
                view.setCurrentCity(locateFailedCity);
            }
        }
    }

    /**
     * Same mapping as LocatedCityCallback, written for a callback that receives the Poi2 itself
     * rather than a GeoResponse and also calls the superclass handlers.
     */
    public static class LocatedCityResponseCallback extends EmptyCallback {
        private static Map<String, String> municipalityCodes;
        private static me.ele.application.biz.model.City locateFailedCity;
        private final WeakReference<SelectCityView> viewRef;

        private static transient IpChange $ipChange;

        static {
            municipalityCodes = new HashMap<>();
            locateFailedCity = new me.ele.application.biz.model.City(null, "定位失败", 0.0, 0.0, null, null);

            municipalityCodes.put("110000", "110100");
            municipalityCodes.put("120000", "120100");
            municipalityCodes.put("310000", "310100");
            municipalityCodes.put("500000", "500100");
        }

        private LocatedCityResponseCallback(@NonNull SelectCityView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Bridges the untyped overload to the typed one; the argument must be a Poi2 or null.
         */
        @Override
        public void onSuccess(Call2 call, int code, Object o) {
            onSuccess(call, code, (Poi2) o);
        }

        /**
         * Unlike applyLocation there is no outer null check, so a null POI still clears locating
         * and shows the placeholder.
         */
        public void onSuccess(Call2 call, int code, Poi2 poi) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89279")) {
                ipChange.ipc$dispatch("89279", new Object[]{this, call, Integer.valueOf(code), poi});
                return;
            }
            // The superclass handler runs before the view is touched, and it runs even when the
            // weak reference is already empty.
            super.onSuccess(call, code, poi);
            SelectCityView view = this.viewRef.get();
            if (view != null) {
                view.setIsLocating(false);

                me.ele.application.biz.model.City city = new me.ele.application.biz.model.City();
                // Same field-by-field copy as applyLocation, including the pinyin and adcode
                // steps.
                if (poi != null) {
                    String cityName = poi.getCityName();
                    city.setName(cityName);
                    city.setCityName(cityName);
                    // Same config switch between prefecture id and city id.
                    if (AddressConfig.getInstance().isFixCurrentCityIdEnabled()) {
                        city.setId(poi.getPrefectureId());
                    } else {
                        city.setId(poi.getCityId());
                    }
                    city.setLatitude(poi.getLatitude());
                    city.setLongitude(poi.getLongitude());

                    PinyinConverter pinyinHelper = view.getPinyinHelper();
                    if (!TextUtils.isEmpty(cityName) && pinyinHelper != null) {
                        String pinyin = pinyinHelper.toPinyin(cityName, "");
                        city.setPinyin(pinyin);

                        if (!TextUtils.isEmpty(pinyin)) {
                            // Abbreviation is built from the upper-case initials of the pinyin
                            StringBuilder abbr = new StringBuilder();
                            for (char c : pinyin.toCharArray()) {
                                if (Character.isUpperCase(c)) {
                                    abbr.append(c);
                                }
                            }
                            city.setAbbr(abbr.toString());
                        }
                    }

                    // Province-level codes of municipalities are mapped to their city codes
                    String adCode = poi.getPrefectureAdcode();
                    // "500000", for example, becomes "500100"; unmapped and null codes are stored
                    // as they come.
                    if (municipalityCodes.containsKey(adCode)) {
                        adCode = municipalityCodes.get(adCode);
                        city.setCityId(adCode);
                        city.setPrefectureAdcode(adCode);
                    } else {
                        city.setCityId(adCode);
                        city.setPrefectureAdcode(adCode);
                    }
                    view.setCurrentCity(city);
                } else {
                    view.setCurrentCity(locateFailedCity);
                }
            }
        }

        /**
         * Calls the superclass first, then shows the placeholder, just like
         * LocatedCityCallback.onFailure.
         */
        @Override
        public void onFailure(GatewayException e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89276")) {
                ipChange.ipc$dispatch("89276", new Object[]{this, e});
                return;
            }
            // The base failure handling runs whether or not the view still exists.
            super.onFailure(e);
            SelectCityView mView = this.viewRef.get();
            if (mView != null) {
                mView.setIsLocating(false);
                mView.setCurrentCity(locateFailedCity);
            }
        }
    }
}
