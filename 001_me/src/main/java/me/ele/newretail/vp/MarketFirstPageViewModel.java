/*
 * Builds a shopping-page query from tab, category and filter settings, runs it through a
 * RequestExecutor and publishes the result on pageData as a ShoppingPageResult. One QueryBuilder
 * is created per view model and reused by every refresh, so values set earlier stay on it unless
 * overwritten. On success the response is prefetched on an IO thread and then published on the
 * main thread with code 0; on failure the ErrorInfo is published with code 1. Call the setters
 * before refresh, which reads tabParams and pageConfig at call time.
 */
package me.ele.newretail.vp;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.ele.base.Injector;
import me.ele.base.net.ErrorInfo;
import me.ele.component.callback.SimpleCallback;
import me.ele.component.magex.agent.tab.TabParams;
import me.ele.component.magex.response.PageResponse;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.helper.FilterDefaults;
import me.ele.newretail.mo.filter.FilterMapper;
import me.ele.newretail.vo.PageConfig;
import me.ele.shopping.biz.api.transform.MapTransformer;
import me.ele.shopping.utils.ResponsePrefetcher;
import me.ele.shopping.viewmodels.ShoppingPageResult;

public class MarketFirstPageViewModel extends ViewModel implements LifecycleObserver {

    public final MutableLiveData<ShoppingPageResult> pageData = new MutableLiveData<>();

    public PageConfig pageConfig;

    public TabParams tabParams;

    public RequestExecutor requestExecutor;

    public QueryBuilder queryBuilder;

    public MarketFirstPageViewModel() {
        super();
        Injector.inject(this);
        requestExecutor = new RequestExecutor();
        queryBuilder = new QueryBuilder();
        // Filters and scene are set once here and kept for the builder's whole life; refresh never
        // changes them.
        queryBuilder.setFilters("coupon");
        queryBuilder.setScene("app:homepage");
    }

    public LiveData<ShoppingPageResult> getPageData() {
        return pageData;
    }

    public void setTabParams(TabParams tabParams) {
        this.tabParams = tabParams;
    }

    public TabParams getTabParams() {
        return tabParams;
    }

    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public void setCategory(String category) {
        // Writes straight into the shared builder, so the category applies to the next refresh and
        // stays until it is set again.
        this.queryBuilder.setCategory(category);
    }

    public void refresh() {
        // Without tabParams, any tab fields from an earlier refresh remain on the builder.
        if (tabParams != null) {
            queryBuilder.setTabType(tabParams.type).setTabSource(tabParams.source).setTabId(tabParams.id).setTabName(tabParams.name);
        }
        if (pageConfig != null) {
            FilterParameter filterParameter = pageConfig.getFilterParameter();
            Map<String, String> filterParams;
            // Filter values are mapped through the page's filter config and flattened to string
            // pairs; with no filter parameter an empty map is passed instead.
            if (filterParameter != null) {
                filterParams = MapTransformer.toMap(FilterMapper.map(filterParameter.getValues(),
                        pageConfig != null ? pageConfig.getFilterConfig() : FilterDefaults.getConfig()));
            } else {
                filterParams = new HashMap<>();
            }
            // Page type and filter params are set only when a config exists, so a refresh without
            // one reuses whatever the builder already holds.
            queryBuilder.setPageType(pageConfig.getPageType()).setFilterParams(filterParams);
        }
        requestExecutor.execute(queryBuilder, new SimpleCallback() {
            @Override
            public void onSuccess(Object o) {
                final PageResponse pageResponse = (PageResponse) o;

                processResult(pageResponse);
            }

            public void processResult(final PageResponse pageResponse) {
                // Prefetch off the main thread, then publish on the main thread.
                Observable.create(new ObservableOnSubscribe<PageResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<PageResponse> e) throws Exception {
                        ResponsePrefetcher.prefetch(pageResponse);
                        e.onNext(pageResponse);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                postResult((PageResponse) o);
                            }

                            public void postResult(PageResponse pageResponse) {
                                // setValue is valid here because observeOn moved delivery to the
                                // main thread, as LiveData requires.
                                pageData.setValue(new ShoppingPageResult(0, pageResponse));
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            @Override
            public void onFailed(boolean isUrgent, ErrorInfo errorInfo) {
                // Failures skip the prefetch step and publish the ErrorInfo directly in place of a
                // response.
                pageData.setValue(new ShoppingPageResult(1, errorInfo));
            }
        });
    }
}
