/*
 * Loads the Eleme city list through AddressApiClient and reports the result to the callback passed
 * to loadCities. Unlike the KB source, it captures that callback per call instead of storing it in
 * a field. The source also supplies fixed cache and history keys, a search config key read from
 * AddressConfig, and TYPE_ELEME.
 */
package me.ele.application.ui.address.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.application.ui.address.adapter.callback.ViewCallback;
import me.ele.application.ui.address.adapter.model.EleCityListModel;
import me.ele.base.network.EmptyCallback;

public class NativeCityListSource extends CityListSource<EleCityListModel> {

    @CityListRepository.SourceType
    private final int sourceType = CityListRepository.TYPE_ELEME;

    private static final String SEARCH_CONFIG_NAME = "search_city_config";

    @Override
    public String getCacheKey() {
        return "U2FsdGVkX1/IPGnkrdMrXf3OVl7vEeanGN5fyTTEMIpISdvjkzkZvKJzIPlrqkUa";
    }

    @Override
    public String getHistoryKey() {
        return "city_search_native_history_city";
    }

    @Override
    public String getConfigKey() {
        // Read from the AddressConfig singleton on every call, so the key follows whatever that
        // config currently holds.
        return AddressConfig.getInstance().getSearchCityConfig();
    }

    @CityListRepository.SourceType
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public void loadCities(@NonNull final ViewCallback<EleCityListModel, ? extends View> callback) {
        AddressApiClient.getInstance().getCityList(new EmptyCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Call2 call2, int statusCode, Object response) {
                // The untyped response is cast to EleCityListModel, which assumes getCityList
                // delivers that model.
                handleSuccess(call2, statusCode, (EleCityListModel) response);
            }

            @Override
            public void onFailure(GatewayException exception) {
                // Gateway failures are reported with code -1 and the exception's message.
                callback.onError(-1, exception.getMessage());
            }

            private void handleSuccess(Call2 call2, int statusCode, EleCityListModel response) {
                // Here super refers to EmptyCallback's onSuccess, because handleSuccess belongs to
                // the anonymous subclass; that base handling runs before the view callback is
                // notified.
                super.onSuccess(call2, statusCode, response);
                callback.onSuccess(response);
            }
        });
    }
}
