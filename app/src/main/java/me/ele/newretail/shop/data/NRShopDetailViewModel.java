/*
 * Holds a shop detail screen's data as two LiveData objects and requests the detail through a
 * ShopDetailFetcher it owns. The gateway method name and version come from the ShopDetailPreloader
 * singleton. The request parameters get location fields first. The response, or null on failure,
 * is posted into detailLiveData for observers.
 */
package me.ele.newretail.shop.data;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.LeakWatcher;

public class NRShopDetailViewModel extends ViewModel implements LifecycleObserver {

    private final MutableLiveData<JSONObject> detailLiveData = new MediatorLiveData<>();
    private final MutableLiveData<JSONArray> listLiveData = new MediatorLiveData<>();

    private ShopDetailFetcher fetcher;

    public NRShopDetailViewModel() {
        LeakWatcher.watchObject(this);
        fetcher = new ShopDetailFetcher();
    }

    public MutableLiveData<JSONObject> getDetailLiveData() {
        return detailLiveData;
    }

    public MutableLiveData<JSONArray> getListLiveData() {
        return listLiveData;
    }

    public void requestDetail(JSONObject params) {
        String methodName = ShopDetailPreloader.getInstance().getMethodName();
        String version = ShopDetailPreloader.getInstance().getVersion();
        // Reassigned because addLocationParams returns a new object when params is null.
        params = fetcher.addLocationParams(params);
        // If the preloader gives an empty method name or version, the fetcher returns without
        // calling back, so detailLiveData gets no new value.
        fetcher.request("", methodName, version, params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // postValue works from any thread, so it does not matter which thread the network
                // callback runs on.
                detailLiveData.postValue(result);
            }

            @Override
            public void onError(Throwable error) {
                // Observers must treat a null value as a failed request.
                detailLiveData.postValue(null);
            }
        });
    }

    public boolean isPreloadEnabled() {
        return fetcher.isPreloadEnabled();
    }

    /**
     * 给请求参数增加位置信息
     *
     * @param params 原始请求入参
     * @return 增加位置信息后的入参
     */
    public JSONObject addLocationParams(JSONObject params) {
        return fetcher.addLocationParams(params);
    }
}
