/*
 * Loads one channel page through ChannelService and publishes the outcome as a UiState in
 * resultLiveData, with code 0 carrying the MagexResponse and code 1 carrying the GatewayException.
 * fetchPage builds the query map from the filter selection in requestParams, the category ids, any
 * extra params and a JSON-encoded transferNext. It then hands the map to the repository with the
 * channel, scene, location and paging values. The loading flag is set before the request and
 * cleared in onFinish, and calls that arrive meanwhile are dropped rather than queued.
 * setRequestParams must be called before any fetch, because fetchPage reads requestParams without
 * a null check.
 */
package me.ele.foodchannel.viewmodels;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.NetworkCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.Injector;
import me.ele.component.magex.model.MagexResponse;
import me.ele.filterbar.filter.FilterData;
import me.ele.foodchannel.api.ChannelService;
import me.ele.foodchannel.util.FoodLog;
import me.ele.shopping.biz.api.transform.FilterTransformer;
import me.ele.shopping.viewmodels.UiState;

public class ChannelPageViewModel extends ViewModel implements LifecycleObserver {


    private final MutableLiveData<UiState> resultLiveData = new MutableLiveData<>();
    /**
     * Created on first use; a repeated key overwrites the earlier value.
     */
    private Map<String, Object> extraParams;
    private boolean loading;
    /**
     * Filled lazily by getRepository when nothing else has set it.
     */
    protected ChannelService repository;
    private MarketingRequest requestParams;

    public ChannelPageViewModel() {
        Injector.inject(this);
    }

    public void setRequestParams(MarketingRequest requestParams) {
        this.requestParams = requestParams;
    }

    public void putExtraParam(String key, Object value) {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        extraParams.put(key, value);
    }


    public LiveData<UiState> getResultLiveData() {
        return resultLiveData;
    }

    public void refresh() {
        // Marks the resulting UiState as a refresh so observers can tell it from a later page.
        fetchPage(true);
    }

    public void searchKeyword(String keyword) {
        getRepository().search(keyword);
    }

    @Deprecated
    public void fetchPage(boolean isRefresh) {
        if (loading) {
            return;
        }
        // Called only for its side effect, so the repository field is non-null before it is used
        // below.
        getRepository();
        FilterData filterData = requestParams.getFilter();
        // A missing filter, or a transformer that returns null, leaves an empty map.
        Map p = filterData != null ? FilterTransformer.toParams(filterData.getSelection()) : new HashMap<>();
        if (p == null) {
            p = new HashMap<>();
        }
        p.put("restaurantCategoryIds", requestParams.getRestaurantCategoryIds());

        // 透传额外筛选参数
        if (null != extraParams && !extraParams.isEmpty()) {
            // Extra params are merged after restaurantCategoryIds, so an extra param with the same
            // key replaces it or any filter key.
            p.putAll(extraParams);
        }
        if (requestParams.getTransferNext() != null) {
            p.put("transferNext", JSON.toJSONString(requestParams.getTransferNext()));
        }
        loading = true;
        repository.fetchPage(requestParams.getChannelId(), requestParams.getSceneCode(), requestParams.getLatitude(), requestParams.getLongitude(), p, requestParams.getOffset(), requestParams.getLimit(), new NetworkCallback() {
            @Override
            public void onSuccess(Call2 networkResponse, int i, Object o) {
                MagexResponse data = (MagexResponse) o;
                // A response counts as a business error when it is null, not successful, or has no
                // result.
                boolean invalid = !(data != null && data.isSuccess() && data.result != null);
                if (invalid) {
                    postError(new GatewayException("onSuccess", ErrorType.BUSINESS_ERROR));
                } else {
                    postResult(data, isRefresh);
                }
            }

            public void postResult(MagexResponse data, boolean isRefresh) {
                UiState uiState = new UiState(0, data);
                uiState.setRefresh(isRefresh);
                // setValue is only allowed on the main thread, so these callbacks are expected to
                // arrive there.
                resultLiveData.setValue(uiState);
                FoodLog.onLoadSuccess();
            }

            @Override
            public void onFailure(GatewayException networkError) {
                resultLiveData.setValue(new UiState(1, networkError));
                if (networkError != null) {
                    FoodLog.onLoadFailure(String.valueOf(networkError.getCode()), networkError.getMessage());
                }
                postError(networkError);
            }

            private void postError(GatewayException networkError) {
                resultLiveData.setValue(new UiState(1, networkError));
                if (networkError != null) {
                    FoodLog.onLoadFailure(String.valueOf(networkError.getCode()), networkError.getMessage());
                }
            }

            @Override
            public void onFinish(Call2 networkResponse) {
                // Clearing the flag here lets the next fetchPage run after either success or
                // failure.
                loading = false;
            }
        });
    }

    /**
     * Creates a default ChannelService only when none is set, and reuses it after that.
     */
    private ChannelService getRepository() {
        if (null == repository) {
            repository = new ChannelService();
        }
        return repository;
    }
}
