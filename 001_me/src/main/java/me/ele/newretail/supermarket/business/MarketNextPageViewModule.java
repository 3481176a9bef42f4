/*
 * Builds a fresh request for each next-page load from the tab, category and filter state stored by
 * the setters, sends it through a PageLoader and publishes the outcome as a LoadResult in a
 * LiveData. Because every call starts from a new PageRequest, nothing carries over between loads,
 * unlike the reused request in MarketFirstPageViewModel. The extras and the extraFilters and scene
 * parameters are added only when filter state is set. A successful response is preprocessed off
 * the main thread and posted on it, while a failure is posted directly. The scene constant here is
 * also read by MarketFirstPageViewModel.
 */
package me.ele.newretail.supermarket.business;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.ele.base.Injector;
import me.ele.base.error.RequestError;
import me.ele.component.callback.RequestCallback;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.MagexResponse;
import me.ele.filterbar.filter.Filter;
import me.ele.newretail.helper.FilterConfigHelper;
import me.ele.newretail.model.MarketConfig;
import me.ele.newretail.model.filter.FilterConverter;
import me.ele.shopping.biz.api.transform.FilterTransformer;
import me.ele.shopping.utils.MagexResponseUtils;
import me.ele.shopping.viewmodels.LoadResult;

public class MarketNextPageViewModule extends ViewModel implements LifecycleObserver {


    /**
     * Sent as the extraFilters parameter of next-page requests that have filter state.
     */
    public static final String VALUE_HOME = "home";
    /**
     * Comma-separated value passed to setExtras on next-page requests that have filter state.
     */
    public static final String DEFAULT_FILTERS = "identification,coupon";
    /**
     * Added here as the scene request parameter, and passed to setScene by
     * MarketFirstPageViewModel.
     */
    public static final String SCENE_HOMEPAGE = "app:homepage";

    private PageLoader loader;
    private final MutableLiveData<LoadResult> resultLiveData;

    private TabInfo tabInfo;

    private MarketConfig filterState;
    /**
     * Null means no category is put on the request.
     */
    private String category;

    public MarketNextPageViewModule() {
        resultLiveData = new MutableLiveData<>();
        Injector.inject(this);
        loader = new PageLoader();
    }

    public void setFilterState(MarketConfig filterState) {
        this.filterState = filterState;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }


    public LiveData<LoadResult> getResultLiveData() {
        return resultLiveData;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void loadNextPage() {
        // A new request is built on each call, so a missing tab or category leaves those fields
        // out rather than carrying over values from an earlier load.
        PageRequest pageRequest = new PageRequest();
        if (tabInfo != null) {
            pageRequest.setTabId(tabInfo.id)
                    .setTabName(tabInfo.name)
                    .setTabType(tabInfo.type)
                    .setTabIndex(tabInfo.index);
        }

        if (category != null) {
            pageRequest.setCategory(category);
        }

        if (filterState != null) {
            Filter filter = filterState.getFilter();
            // A missing filter gives an empty parameter map; otherwise the items are converted
            // with filterState's filter config and turned into query parameters.
            Map<String, String> filterMap = filter == null ? new HashMap<String, String>() :
                    FilterTransformer.toQueryMap(FilterConverter.convert(filter.getItems(),
                            filterState != null ? filterState.getFilterConfig() : FilterConfigHelper.getDefault()));

            // The extra parameters from filterState are added after the fixed extraFilters and
            // scene entries. All of this is skipped when filterState is null, so such a request
            // carries no sort key, filter params or extras.
            pageRequest.setSortKey(filterState.getSortKey())
                    .setFilterParams(filterMap)
                    .setExtras(DEFAULT_FILTERS)
                    .addParam("extraFilters", VALUE_HOME)
                    .addParam("scene", SCENE_HOMEPAGE)
                    .addParams(filterState.getExtraParams());
        }
        loader.load(pageRequest, new RequestCallback<MagexResponse>() {
            @Override
            public void onSuccess(MagexResponse data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(boolean success, RequestError error) {
                // A failure skips preprocessing and is posted with code 1 and the error.
                resultLiveData.setValue(new LoadResult(1, error));
            }

            private void handleResponse(final MagexResponse result) {
                // preprocess runs on an IO thread, and observeOn moves delivery to the main thread
                // so that setValue is called there.
                Observable.create(new ObservableOnSubscribe<MagexResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<MagexResponse> e) throws Exception {
                        MagexResponseUtils.preprocess(result);
                        e.onNext(result);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MagexResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(MagexResponse value) {
                                handleResponse(value);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            private void handleResponse(MagexResponse response) {
                                // Posts code 0 with the captured result, the same object that was
                                // passed to onNext.
                                resultLiveData.setValue(new LoadResult(0, result));
                            }

                        });

            }
        });
    }


}
