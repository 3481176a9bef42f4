/*
 * Supplies the city list for city search from the remote AddressService and reports itself to
 * CityListRepository as a remote source. Loaded data, which may be null, goes straight to the
 * caller's callback, and a failure becomes an error with code -1 and the exception message. The
 * current city id comes from the search city config in AddressSwitcher, and fixed keys name its
 * cache and history entries.
 */
package me.ele.application.ui.address.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.address.util.AddressService;
import me.ele.address.util.AddressSwitcher;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.application.ui.address.adapter.callback.CityListCallback;
import me.ele.application.ui.address.adapter.model.EleCityListModel;
import me.ele.base.network.CallbackAdapter;

public class SearchCityListSource extends CityListSource<EleCityListModel> {

    private static final String SEARCH_CONFIG_KEY = "search_city_config";

    private final int sourceType;

    public SearchCityListSource() {
        // Fixed at construction, so getType always reports a remote source.
        sourceType = CityListRepository.TYPE_REMOTE;
    }

    @Override
    public int getType() {
        return sourceType;
    }

    @Override
    public void loadCities(@NonNull final CityListCallback<EleCityListModel, ? extends View> callback) {
        AddressService.getInstance().getCityList(new CallbackAdapter<EleCityListModel, EleCityListModel>() {

            @Override
            public void onSuccess(Call2 call, int statusCode, @Nullable EleCityListModel data) {
                // The adapter's own success handling runs before the result is handed on to the
                // callback.
                super.onSuccess(call, statusCode, data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull BusinessException e) {
                callback.onError(-1, e.getMessage());
            }
        });

    }

    @Override
    public String getCurrentCityId() {
        return AddressSwitcher.getInstance().getSearchCityConfig();
    }

    @Override
    public String getCacheKey() {
        return "U2FsdGVkX1/IPGnkrdMrXf3OVl7vEeanGN5fyTTEMIpISdvjkzkZvKJzIPlrqkUa";
    }

    @Override
    public String getHistoryKey() {
        return "city_search_native_history_city";
    }

}
