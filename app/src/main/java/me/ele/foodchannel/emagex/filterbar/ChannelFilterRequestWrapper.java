/*
 * Builds and sends an asynchronous POST that asks the server how many results the current filter
 * selection would give, and passes that count to a popup loading callback. Filter values come from
 * FilterParams with keys converted by CamelCaseConverter; keys ending in "[]" are gathered into
 * lists and sent as JSON array strings, while other values are sent as plain strings. Location,
 * city, activity ids and the optional keyword, scene and content mark info are then added, and the
 * whole map is serialized as the request data. FilterCountDO gives the response parser a
 * JSONObject data field, from which the listener reads the integer "result".
 */
package me.ele.foodchannel.emagex.filterbar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.util.GuideRequests;
import me.ele.filterbar.filter.CamelCaseConverter;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ChannelFilterRequestWrapper {

    public static final String TAG = "ChannelFilterWrapper";

    public static void requestFilterCount(FilterParams fitlerparams, String keyword, String scene, String contentMarkInfo, String activityId, String activityTabId, FilterPopupLayout.PointLoadingCallback callback) {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        double[] current = addressService.getLatLng();
        Map<String, Object> params = new HashMap<>();
        // Filter entries go into params before the fixed fields below, so a filter key that
        // matches one of them, such as latitude, is overwritten by the later put.
        Map<String, Object> filterParams = CamelCaseConverter.convertKeys(fitlerparams.buildParams(6));
        if (CollectionUtils2.isMapNotEmpty(filterParams)) {
            Map<String, List<Object>> arrayParams = new HashMap<>();
            for (Map.Entry<String, Object> entry : filterParams.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // A key such as "tags[]" becomes "tags" and its value is added to that key's list,
                // so a single value 5 is later sent as the string "[5]"; replace removes every
                // "[]" pair, so only keys that differ just by those pairs share one list.
                if (key.endsWith("[]")) {
                    String perfectKey = key.replace("[]", "");
                    List<Object> values;
                    if (arrayParams.get(perfectKey) == null) {
                        values = new ArrayList<>();
                    } else {
                        values = arrayParams.get(perfectKey);
                    }
                    if (values != null) {
                        values.add(value);
                        arrayParams.put(perfectKey, values);
                    }
                } else {
                    params.put(key, value.toString());
                }
            }
            // Array entries are written after the plain ones, so an array key "x" replaces a plain
            // key "x" if both exist.
            for (Map.Entry<String, List<Object>> arrayEntry : arrayParams.entrySet()) {
                params.put(arrayEntry.getKey(), JSON.toJSONString(arrayEntry.getValue()));
            }
        }
        // cityId is filled from getAreaName(), and latitude and longitude are read from index 0
        // and 1 of getLatLng(), so that array must hold at least two values.
        params.put("cityId", addressService.getAreaName());
        params.put("latitude", String.valueOf(current[0]));
        params.put("longitude", String.valueOf(current[1]));
        params.put("activityId", activityId);
        params.put("activityTabId", activityTabId);
        params.put("instance", "INNER");
        // comeFrom is the only field here put as an Integer rather than a String; activityId and
        // activityTabId are put even when null.
        params.put("comeFrom", 1);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        if (!TextUtils.isEmpty(contentMarkInfo)) {
            params.put("contentMarkInfo", contentMarkInfo);
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.foodchannel.getFilterCount");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);

        MtopBusiness mtopBusiness = GuideRequests.createBusiness(request);
        // The response is parsed as original JSON and sent by POST rather than the default method.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // Both onFailed and networkError report onCommonFailure to the callback, and all three
        // paths send the response to SlsTrackUtils.
        MtopManager.asyncRequest(mtopBusiness, FilterCountDO.class, new MtopManager.MtopListener2() {
            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                super.onFailed(i, mtopResponse);
                callback.onCommonFailure();
                SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(i, mtopResponse, baseOutDo);
                // The result code is delivered only when data is a JSONObject; otherwise this
                // success path calls neither onResultCode nor onCommonFailure.
                if (baseOutDo != null && baseOutDo.getData() != null) {
                    if (baseOutDo.getData() instanceof JSONObject) {
                        int result = ((JSONObject) baseOutDo.getData()).getInteger("result");
                        callback.onResultCode(result);
                    }
                }
                SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse);
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                super.networkError(i, mtopResponse);
                callback.onCommonFailure();
                SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse);
            }
        });
        // Logging happens right after the request is queued, before any response arrives.
        LogUtil2.info(TAG, "requestCount: " + params);
    }

    /**
     * Response model whose data field is bound from the "data" key, so getData() returns the
     * JSONObject the success listener casts.
     */
    public static class FilterCountDO extends BaseOutDo {

        @JSONField(name = "data")
        JSONObject data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }

    }
}
