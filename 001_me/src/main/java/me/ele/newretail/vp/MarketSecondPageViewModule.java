/*
 * Builds a fresh shopping-page query on each reload from the stored tab, category and page config,
 * runs it through a RequestExecutor and publishes the outcome on pageData as a ShoppingPageResult.
 * Nothing from an earlier request carries over; only the fields set through the setters persist
 * between reloads. Success responses are prefetched on an IO thread and published on the main
 * thread with code 0; failures publish their ErrorInfo with code 1. Set the config, tab and
 * category before calling reload.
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

public class MarketSecondPageViewModule extends ViewModel implements LifecycleObserver {

    /**
     * Sent as the filters value, but only when a page config is present.
     */
    public static final String DEFAULT_FILTERS = "identification,coupon";

    public static final String FILTER_HOME = "home";

    /**
     * Added as the scene param, again only alongside a page config.
     */
    public static final String SCENE_HOMEPAGE = "app:homepage";

    public PageConfig pageConfig;

    public TabParams tabParams;

    /**
     * Held here rather than on a builder because reload creates a new QueryBuilder each time.
     */
    public String category;

    public final MutableLiveData<ShoppingPageResult> pageData = new MutableLiveData<>();

    public RequestExecutor requestExecutor;

    public MarketSecondPageViewModule() {
        super();
        Injector.inject(this);
        requestExecutor = new RequestExecutor();
    }

    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public void setTabParams(TabParams tabParams) {
        this.tabParams = tabParams;
    }

    public LiveData<ShoppingPageResult> getPageData() {
        return pageData;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void reload() {
        // With a new builder per call, a null tab or category simply leaves those fields unset.
        QueryBuilder queryBuilder = new QueryBuilder();
        if (tabParams != null) {
            queryBuilder.setTabType(tabParams.type).setTabSource(tabParams.source).setTabId(tabParams.id).setTabName(tabParams.name);
        }
        if (category != null) {
            queryBuilder.setCategory(category);
        }
        // Filters, extraFilters, scene and the config's extra params are added only with a config;
        // without one the request carries just tab and category.
        if (pageConfig != null) {
            FilterParameter filterParameter = pageConfig.getFilterParameter();
            Map<String, String> filterParams;
            if (filterParameter != null) {
                filterParams = MapTransformer.toMap(FilterMapper.map(filterParameter.getValues(),
                        pageConfig != null ? pageConfig.getFilterConfig() : FilterDefaults.getConfig()));
            } else {
                filterParams = new HashMap<>();
            }
            // The config's extra params are added last, after the fixed filters, extraFilters and
            // scene values.
            queryBuilder.setPageType(pageConfig.getPageType()).setFilterParams(filterParams).setFilters(DEFAULT_FILTERS)
                    .addParam("extraFilters", FILTER_HOME)
                    .addParam("scene", SCENE_HOMEPAGE)
                    .addParams(pageConfig.getExtraParams());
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
                                // Runs on the main thread after observeOn, as LiveData.setValue
                                // requires.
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
                // The failure path publishes the ErrorInfo directly, with no prefetch step.
                pageData.setValue(new ShoppingPageResult(1, errorInfo));
            }
        });
    }
}
