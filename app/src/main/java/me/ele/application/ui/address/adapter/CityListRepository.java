/*
 * Loads, caches and reshapes city lists for the address picker on behalf of one CityListSource.
 * Keys, source type and network loading come from that source, and loaded data reaches the caller
 * through a ViewCallback. loadCache and saveCache store CityListCacheData under the source's cache
 * key. getCityList turns fetched models into a City list: the KB source is converted and sorted by
 * pinyin, and the Eleme source is passed through as is. The static helpers convert between City
 * and CityWrapper, search, tag hot cities and query native cities; each does its work on the io
 * scheduler and delivers on the main thread.
 */
package me.ele.application.ui.address.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import me.ele.application.ui.address.adapter.bifunction.CityTypeBiFunction;
import me.ele.application.ui.address.adapter.bifunction.HotCityBiFunction;
import me.ele.application.ui.address.adapter.bifunction.NativeQueryBiFunction;
import me.ele.application.ui.address.adapter.callback.ViewCallback;
import me.ele.application.ui.address.adapter.model.EleCityListModel;
import me.ele.application.ui.address.adapter.model.ICityListModel;
import me.ele.application.ui.address.adapter.model.KbCityListModel;
import me.ele.application.ui.address.cache.CityListConstant.CityListCacheData;
import me.ele.application.ui.address.cache.CityListConstant.CityWrapper;
import me.ele.application.ui.address.cache.CityToCityWrapperFunction;
import me.ele.application.ui.address.cache.CityWrapperToCityFunction;
import me.ele.application.ui.address.selector.City;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.io.CacheUtils;

/**
 * The type parameter ties a repository to one source class, and every key, type and load call
 * below is read from that source at call time rather than stored here.
 */
public abstract class CityListRepository<Source extends CityListSource> {

    public static final String EMPTY_TEXT = "";
    /**
     * Passed by zipHotCities as the first zipped value, so CityTypeBiFunction receives this mark
     * together with the hot city list.
     */
    public static final String HOT_MARK = "h";

    @NonNull
    private final Source source;

    public CityListRepository(@NonNull Source source) {
        this.source = source;
    }

    @NonNull
    public Source getSource() {
        return source;
    }

    @SourceType
    public int getSourceType() {
        return source.getSourceType();
    }

    /**
     * 加载本地缓存的城市列表
     *
     * @param context Context
     */
    public Observable<CityListCacheData> loadCache(Context context) {
        // Reads under the same source.getCacheKey() that saveCache writes to, so only repositories
        // whose sources return the same key share cached data.
        return CacheUtils.loadAsync(context, source.getCacheKey(), CityListCacheData.class);
    }

    /**
     * 保存城市列表到本地
     *
     * @param context Context
     * @param data    数据
     */
    public Observable<Boolean> saveCache(Context context, CityListCacheData data) {
        return CacheUtils.saveAsync(context, source.getCacheKey(), data);
    }

    /**
     * 把数据模型转换为城市列表
     */
    public Observable<List<City>> getCityList(final CityListModels models) {
        // The KB branch converts and sorts the list, while the branch below emits the Eleme model
        // unchanged.
        if (TYPE_KB == source.getSourceType()) {
            return Observable.create(new ObservableOnSubscribe<List<City>>() {
                @Override
                public void subscribe(ObservableEmitter<List<City>> subscriber) {
                    // The empty default covers a null kbModel, a null cityInfos and an empty
                    // cityInfos alike, so the maps below always receive a non-null list.
                    List<City> cities = Collections.emptyList();
                    if (models.kbModel != null) {
                        final KbCityListModel kbListModel = models.kbModel;
                        if (kbListModel.cityInfos != null && !kbListModel.cityInfos.isEmpty()) {
                            // Emits the model's own list rather than a copy, so the sort below
                            // reorders kbModel.cityInfos in place.
                            cities = kbListModel.cityInfos;
                        }
                    }
                    subscriber.onNext(cities);
                    subscriber.onComplete();
                }
            }).map(new Function<List<City>, List<City>>() {
                @Override
                public List<City> apply(@io.reactivex.annotations.NonNull List<City> cities) throws Exception {
                    return toElemeCities(cities);
                }

                List<City> toElemeCities(List<City> cities) throws Exception {
                    for (City item : cities) {
                        // The return value of parseToElemeCity is ignored and the same list is
                        // passed on, so only changes made to each item take effect.
                        City.parseToElemeCity(item);
                    }
                    return cities;
                }
            }).map(new Function<List<City>, List<City>>() {
                @Override
                public List<City> apply(@io.reactivex.annotations.NonNull List<City> cities) throws Exception {
                    return sortCities(cities);
                }

                List<City> sortCities(List<City> cities) throws Exception {
                    Collections.sort(cities, new Comparator<City>() {
                        @Override
                        public int compare(City o1, City o2) {
                            return comparePinyin(o1, o2);
                        }

                        int comparePinyin(City o1, City o2) {
                            // A new Collator for Locale.CHINA is obtained for each comparison, and
                            // cities are ordered by their pinyin field under those locale rules.
                            return Collator.getInstance(Locale.CHINA).compare(o1.pinyin, o2.pinyin);
                        }
                    });
                    return cities;
                }
            });
        }

        // Neither observable in getCityList sets a scheduler, so the work runs on whatever thread
        // subscribes. For the Eleme source the model itself is emitted as the list without
        // conversion or sorting, and a null model gives an empty list.
        return Observable.create(new ObservableOnSubscribe<List<City>>() {
            @Override
            public void subscribe(ObservableEmitter<List<City>> subscriber) {
                List<City> cities;
                if (models.elemeModel != null) {
                    cities = models.elemeModel;
                } else {
                    cities = Collections.emptyList();
                }
                subscriber.onNext(cities);
                subscriber.onComplete();
            }
        });
    }

    /**
     * Returns nothing; the loaded model arrives later through the callback, which the source
     * invokes.
     */
    public void loadCities(ViewCallback<? extends ICityListModel, ? extends View> callback) {
        source.loadCities(callback);
    }

    public String getConfigKey() {
        return source.getConfigKey();
    }

    public String getHistoryKey() {
        return source.getHistoryKey();
    }

    public String getHistoryCities() {
        // Returns null when nothing is stored under the history key.
        return Hawk.get(source.getHistoryKey(), null);
    }

    public static Observable<List<City>> toCities(List<CityWrapper> wrappers) {
        // Copies into a new list so that a null or empty input becomes an empty list, and the
        // mapping never touches the caller's list.
        List<CityWrapper> cities = new ArrayList<>();
        if (!CollectionUtils2.isCollectionEmpty(wrappers)) {
            cities.addAll(wrappers);
        }

        return Observable.just(cities)
                .map(new CityWrapperToCityFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<CityWrapper>> toWrappers(@NonNull Context context, @Nullable List<City> cities) {
        // Uses the same copy step as toCities, so a null cities argument yields an empty wrapper
        // list rather than an error.
        List<City> newCities = new ArrayList<>();
        if (!CollectionUtils2.isCollectionEmpty(cities)) {
            newCities.addAll(cities);
        }

        return Observable.just(newCities)
                .map(new CityToCityWrapperFunction(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<City>> searchCities(@NonNull String word, @NonNull List<CityWrapper> cities) {
        // Zipping two single-item observables emits exactly once, handing the search word and the
        // wrapper list to HotCityBiFunction as one pair.
        return Observable.zip(
                Observable.just(word),
                Observable.just(cities),
                new HotCityBiFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<City>> zipHotCities(@NonNull List<CityWrapper> hotCities) {
        return Observable.zip(
                Observable.just(HOT_MARK),
                Observable.just(hotCities),
                new CityTypeBiFunction())// zip hot city in local
                .subscribeOn(Schedulers.io())// subscribe on io thread
                .observeOn(AndroidSchedulers.mainThread());// run on main thread
    }

    public static Observable<List<City>> queryNativeCities(@NonNull Context context, @Nullable String word, @Nullable List<CityWrapper> native_ahead_open_cities) {

        // Null inputs are replaced by an empty string and a new empty list, so
        // NativeQueryBiFunction always receives non-null values.
        String query = word == null ? EMPTY_TEXT : word;

        List<CityWrapper> cityWrappers = native_ahead_open_cities == null ? new ArrayList<CityWrapper>() : native_ahead_open_cities;

        return Observable.zip(
                Observable.just(query),
                Observable.just(cityWrappers),
                new NativeQueryBiFunction(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Restricts annotated ints to TYPE_ELEME or TYPE_KB for lint checks only; the annotation is
     * not kept at runtime.
     */
    @IntDef({TYPE_ELEME, TYPE_KB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }

    public static final int TYPE_ELEME = 0;
    public static final int TYPE_KB = 1;

    /**
     * Holds the result of either source. getCityList reads kbModel when the source type is TYPE_KB
     * and elemeModel otherwise, so only the matching field needs to be set.
     */
    public static class CityListModels {
        @Nullable
        public EleCityListModel elemeModel;
        @Nullable
        public KbCityListModel kbModel;
    }

}
