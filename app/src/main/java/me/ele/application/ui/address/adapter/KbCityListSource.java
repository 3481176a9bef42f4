/*
 * Fetches the KB city list through one Mtop request built in the constructor and passes each
 * response to the latest ViewCallback given to loadCities. The listener reads the callback field
 * when a response arrives rather than capturing it, and loadCities stores the callback before
 * starting the request. The source also supplies fixed cache and history keys, no config key, and
 * TYPE_KB.
 */
package me.ele.application.ui.address.adapter;

import android.view.View;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.application.ui.address.adapter.callback.ViewCallback;
import me.ele.application.ui.address.adapter.model.KbCityListModel;
import me.ele.application.ui.address.adapter.request.KbCityListRequest;
import me.ele.application.ui.address.adapter.request.KbCityListResponse;
import me.ele.base.BaseApplication;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class KbCityListSource extends CityListSource<KbCityListModel> {

    @CityListRepository.SourceType
    private final int sourceType = CityListRepository.TYPE_KB;
    /**
     * Built once, and each loadCities call restarts this same business object.
     */
    private MtopBusiness business;
    /**
     * Null until the first loadCities call; the null checks in the listener drop any response that
     * arrives while it is unset.
     */
    private ViewCallback<KbCityListModel, ? extends View> callback;

    public KbCityListSource() {
        business = MtopBusiness.build(Mtop.instance(BaseApplication.get().getApplicationContext()), new KbCityListRequest());
        business.addListener(new IRemoteBaseListener() {

            public void onSystemError(int code, MtopResponse response, Object o) {
                if (callback != null) {
                    // System errors and ordinary errors are reported the same way, with the
                    // response code and its message.
                    callback.onError(response.getResponseCode(), response.getRetMsg());
                }
            }

            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The cast relies on the request having been started with
                // KbCityListResponse.class, as loadCities does.
                KbCityListResponse citysResponse = (KbCityListResponse) baseOutDo;
                if (callback != null) {
                    callback.onSuccess(citysResponse.data);
                }
            }

            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }
        });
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
    public String getConfigKey() {
        // The KB source has no search config key, so callers of getConfigKey receive null for it.
        return null;
    }

    @CityListRepository.SourceType
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public void loadCities(ViewCallback<KbCityListModel, ? extends View> callback) {
        // Overwrites any earlier callback, so a response to an earlier request is delivered to the
        // newest callback.
        this.callback = callback;
        if (null != business) {
            business.startRequest(KbCityListResponse.class);
        }
    }
}
