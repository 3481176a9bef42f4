/*
 * Builds a request for the market's first page from the tab, filter and category state stored on
 * this view model, sends it through a PageLoader and publishes the outcome as a LoadResult in a
 * LiveData for observers. The setters only store state and loadFirstPage reads it, so they must be
 * called before the load they should affect. One PageRequest is created in the constructor and
 * reused, so values written by an earlier load stay in it unless a later load overwrites them. A
 * successful response is preprocessed on an IO thread and then posted on the main thread.
 */
package me.ele.newretail.supermarket.business;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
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

public class MarketFirstPageViewModel extends ViewModel implements LifecycleObserver {

    private PageLoader loader;
    private final MutableLiveData<LoadResult> resultLiveData;
    /**
     * Shared by every loadFirstPage call: extras and scene are fixed once in the constructor,
     * while the tab, sort and filter fields are rewritten on each load.
     */
    private PageRequest requestBuilder;
    private MarketConfig filterState;

    private TabInfo tabInfo;

    public MarketFirstPageViewModel() {
        resultLiveData = new MutableLiveData<>();
        Injector.inject(this);
        loader = new PageLoader();
        requestBuilder = new PageRequest();
        requestBuilder.setExtras("coupon");
        // The scene is the homepage constant declared in MarketNextPageViewModule.
        requestBuilder.setScene(MarketNextPageViewModule.SCENE_HOMEPAGE);
    }

    public LiveData<LoadResult> getResultLiveData() {
        return resultLiveData;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public void setFilterState(MarketConfig filterState) {
        this.filterState = filterState;
    }

    /**
     * Written straight into the reused request as its category, so it stays in effect for later
     * loads until it is set again.
     */
    public void setPageScene(String pageScene) {
        requestBuilder.setCategory(pageScene);
    }

    public void loadFirstPage() {
        // With no tab info, the tab fields keep whatever an earlier load wrote into the reused
        // request.
        if (tabInfo != null) {
            requestBuilder.setTabId(tabInfo.id)
                    .setTabName(tabInfo.name)
                    .setTabType(tabInfo.type)
                    .setTabIndex(tabInfo.index);
        }
        if (filterState != null) {
            Filter filter = filterState.getFilter();
            // A missing filter gives an empty map; otherwise the filter items are converted with
            // filterState's own filter config and flattened into query parameters. Without
            // filterState, neither the sort key nor the filter params are touched.
            Map<String, String> filterMap = filter == null ? new HashMap<>() :
                    FilterTransformer.toQueryMap(FilterConverter.convert(filter.getItems(),
                            filterState != null ? filterState.getFilterConfig() : FilterConfigHelper.getDefault()));

            requestBuilder.setSortKey(filterState.getSortKey()).setFilterParams(filterMap);
        }
        loader.load(requestBuilder, new RequestCallback<MagexResponse>() {
            @Override
            public void onSuccess(MagexResponse data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(boolean success, RequestError error) {
                // A failure is posted at once with code 1 and the error, without any
                // preprocessing.
                resultLiveData.setValue(new LoadResult(1, error));
            }

            private void handleResponse(final MagexResponse result) {
                // Preprocessing runs on the IO scheduler, and observeOn delivers the result on the
                // main thread, where LiveData.setValue has to be called.
                io.reactivex.Observable.create(new ObservableOnSubscribe<MagexResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<MagexResponse> e) throws Exception {
                        //对于数据的处理都放在子线程处理，减少主线程压力。
                        MagexResponseUtils.preprocess(result);
                        e.onNext(result);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<MagexResponse>() {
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
                                // Posts code 0 with the captured result, which is the same object
                                // emitted in onNext after preprocessing.
                                resultLiveData.setValue(new LoadResult(0, result));
                            }

                        });

            }
        });
    }
}
