/*
 * View model that loads a page of shops for a ShopQuery and publishes each outcome as a
 * ShopListPageResult on a LiveData. Callers set the query with setParams, observe getResults and
 * then call loadShops. loadShops turns the query's FilterIntent into a parameter map, calls
 * ShopRepository.requestShopList and attaches an anonymous callback. The callback wraps success
 * (code 0 with the JSONObject) and failure (code 1 with the RequestError) into results, so
 * observers must check the code before using the payload. The RequestError override does not call
 * super.onFailure, so showing the error is left to the observer.
 */
package me.ele.shopping.viewmodels;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ComponentInjector;
import me.ele.base.request.RequestCallback;
import me.ele.base.request.RequestError;
import me.ele.base.ui.loading.LoadingHandler;
import me.ele.filterbar.filter.FilterIntent;
import me.ele.shopping.biz.ShopRepository;
import me.ele.shopping.biz.api.transform.FilterParamsTransformer;

public class ShopListViewModel extends ViewModel implements LifecycleObserver {
    public static transient volatile IpChange $ipChange;
    @Inject
    public ShopRepository shopApi;

    /**
     * Created once and never reassigned; each finished load replaces its value, so observers see
     * only the latest result.
     */
    private final MutableLiveData<ShopListPageResult> resultLiveData = new MutableLiveData();
    /**
     * Null until setParams; loadShops dereferences it on its first line.
     */
    private ShopQuery queryParams;

    static {
        ReportUtil.addClassCallTime(1842534191);
        ReportUtil.addClassCallTime(2139684418);
    }

    // Accessor used by the request callback class.
    public static MutableLiveData getResultLiveData(ShopListViewModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MutableLiveData) ipChange.ipc$dispatch("a706c9f", new Object[]{model});
        }
        return model.resultLiveData;
    }

    public ShopListViewModel() {
        ComponentInjector.inject(this);
    }

    public void setParams(ShopQuery queryParams) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3fa02447", new Object[]{this, queryParams});
        } else {
            this.queryParams = queryParams;
        }
    }

    public LiveData<ShopListPageResult> getResults() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (LiveData) ipChange.ipc$dispatch("b630f885", new Object[]{this}) : this.resultLiveData;
    }

    public void loadShops(LoadingHandler loadingHandler, Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2f1538c", new Object[]{this, loadingHandler, activity});
            return;
        }
        // The FilterIntent may be absent, so the null check below picks how the filter map is
        // built.
        FilterIntent filterIntent = this.queryParams.getFilterIntent();
        Map filterParams;
        if (filterIntent != null) {
            // Only the selected filters are converted into request parameters.
            filterParams = FilterParamsTransformer.transform(filterIntent.getSelectedFilters());
        } else {
            // Without a FilterIntent an empty map is sent, so the request goes out unfiltered
            // instead of failing.
            filterParams = new HashMap();
        }
        // Unlike loadChannel, the filter argument is the map built above, not
        // queryParams.getFilterParams(); the other fields are read from the query at call time.
        this.shopApi.requestShopList(this.queryParams.getGeohash(), this.queryParams.getLatitude(), this.queryParams.getLongitude(), filterParams, this.queryParams.getOffset(), this.queryParams.getLimit(), new RequestCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(Object obj) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("ea580ec7", new Object[]{this, obj});
                } else {
                    // The cast assumes the repository delivers a JSONObject; any other type throws
                    // ClassCastException here.
                    handleResult((JSONObject) obj);
                }
            }

            public void handleResult(JSONObject jSONObject) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("266fb88", new Object[]{this, jSONObject});
                } else {
                    // ShopListViewModel.this reaches the enclosing view model; code 0 marks
                    // success with the raw JSONObject as payload.
                    ShopListViewModel.getResultLiveData(ShopListViewModel.this).setValue(new ShopListPageResult(0, jSONObject));
                }
            }

            @Override
            public void onFailure(RequestError requestError) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("aa329e29", new Object[]{this, requestError});
                } else {
                    // Code 1 carries the RequestError itself as payload, so the observer decides
                    // how to present it.
                    ShopListViewModel.getResultLiveData(ShopListViewModel.this).setValue(new ShopListPageResult(1, requestError));
                }
            }
        }.withLoading(loadingHandler).bind(activity));
    }
}
