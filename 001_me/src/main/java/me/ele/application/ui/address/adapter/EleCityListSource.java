/*
 * Loads the city list for the TYPE_ELE source from the remote address API and passes the outcome
 * to a view-bound callback, reporting each request as a success or an error. The other overrides
 * give the base class its keys for search config, cache and search history.
 */
package me.ele.application.ui.address.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressRemoteApi;
import me.ele.application.ui.address.adapter.callback.ViewBoundCallback;
import me.ele.application.ui.address.adapter.model.EleCityListModel;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.network.SilentCallback;

public class EleCityListSource extends CityListSource<EleCityListModel> {

    private static final String SEARCH_CONFIG_KEY = "search_city_config";

    /**
     * Fixed at TYPE_ELE; getType returns it.
     */
    private final int type = CityListRepository.TYPE_ELE;

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void requestCities(@NonNull final ViewBoundCallback<EleCityListModel, ? extends View> callback) {
        // The request returns at once, and the result arrives later through this SilentCallback.
        AddressRemoteApi.getInstance().requestCityList(new SilentCallback<EleCityListModel>() {
            @Override
            public void onSuccess(Call2 response, int code, EleCityListModel result) {
                // Lets SilentCallback's own success handling run before the model is forwarded.
                super.onSuccess(response, code, result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(BusinessException exception) {
                // Errors reach the callback with code -1 and the exception message.
                callback.onError(-1, exception.getMessage());
            }
        });
    }


    @Override
    public String getConfigKey() {
        // Read from the AddressConfig singleton on each call.
        return AddressConfig.getInstance().getSearchCityConfig();
    }

    @Override
    public String getCacheKey() {
        return "U2FsdGVkX1/IPGnkrdMrXf3OVl7vEeanGN5fyTTEMIpISdvjkzkZvKJzIPlrqkUa";
    }

    @Override
    public String getHistoryKey() {
        return "city_search_native_history_city";       //Hawk store Key字段
    }

}
