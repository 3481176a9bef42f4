/*
 * Loads a city list through one MTOP request and hands the result to the callback given by the
 * latest loadCities call. The constructor builds the MtopBusiness once and attaches one listener.
 * The listener reads the shared callback field when a response arrives, so a later loadCities call
 * also redirects any request still in flight. On success it passes the response's data. Both error
 * paths pass the response code and message. The source reports type 1 and no current city id.
 */
package me.ele.application.ui.address.adapter;

import android.view.View;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.application.ui.address.adapter.callback.CityListCallback;
import me.ele.application.ui.address.adapter.model.KbCityListModel;
import me.ele.application.ui.address.adapter.request.KbCityListRequest;
import me.ele.application.ui.address.adapter.request.KbCityListResponse;
import me.ele.base.BaseApplication;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class KbCityListLoader extends CityListSource<KbCityListModel> {
    /**
     * Value returned by getType; fixed at 1 for this source.
     */
    private final int type = 1;
    private MtopBusiness business;
    /**
     * Set by loadCities and read by the listener on every response; while null, results are
     * silently dropped.
     */
    private CityListCallback<KbCityListModel, ? extends View> callback;

    public KbCityListLoader() {
        business = MtopBusiness.build(Mtop.instance(BaseApplication.get().getApplicationContext()),
                new KbCityListRequest());

        // Registered once here, so every later startRequest on this business reports through this
        // listener.
        business.addListener(new IRemoteBaseListener() {

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                    Object o) {
                // This cast relies on loadCities passing KbCityListResponse.class to startRequest.
                KbCityListResponse response = (KbCityListResponse) baseOutDo;
                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }

            // System errors reach the callback exactly like business errors, so it cannot tell the
            // two apart.
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }
        });
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void loadCities(CityListCallback<KbCityListModel, ? extends View> callback) {
        // Stored before the request starts so the listener finds it when the response comes back.
        this.callback = callback;
        if (business != null) {
            business.startRequest(KbCityListResponse.class);
        }
    }

    @Override
    public String getCacheKey() {
        return "U2FsdGVkX1/ZSoU5lR8xS6g7AazDk8Uo8Rztn259uBR7fAuNo0smlvoVJvmivpw+";
    }

    @Override
    public String getHistoryKey() {
        return "city_search_native_history_city_kb";
    }

    @Override
    public String getCurrentCityId() {
        // Null means this source supplies no current city.
        return null;
    }
}
