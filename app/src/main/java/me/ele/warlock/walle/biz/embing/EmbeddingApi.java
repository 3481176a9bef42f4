/*
 * Builds three MTOP POST requests and turns each raw response body into an EmbResult. The index
 * request sends the device location, an optional geoHash and bizVersions as one JSON string under
 * "params", and keeps only the first element of data.result. The two query requests send a1 and a2
 * with the "search" command and differ only in the "s" value. requestEmbingIndex and
 * requestEmbingDetail return the mapped value through toCall()...get() and report parse time to
 * EmbeddingMonitor, while requestBizEmbedding uses toAsync() and passes the mapped result to the
 * caller's callback. A parsing failure is logged and mapped to null instead of being thrown.
 */
package me.ele.warlock.walle.biz.embing;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.Mapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.warlock.walle.biz.embing.model.EmbResult;
import me.ele.warlock.walle.biz.embing.model.EmbingIndexModel;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class EmbeddingApi {

    private static final String logTag = "EmbeddingApi";
    /**
     * Both services are fetched when the object is built, and locationService is null-checked
     * before use, so a missing AddressService only drops the location fields from the index
     * request.
     */
    private AddressService locationService = BaseApplication.getInstance(AddressService.class);
    private AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    /**
     * Package-private, so only classes in this package can create instances.
     */
    EmbeddingApi() {}


    /**
     * 请求 index
     */
    EmbResult<EmbingIndexModel> requestEmbingIndex(String geoHash, String bizVersions) {

        // Top-level request data: a fixed appId plus the "params" string built below.
        Map<String, Object> data = new HashMap<>();
        data.put("appId", "32939");
        // Raw map that is serialized to a JSON string at the end, so the server receives params as
        // a string field rather than a nested object.
        Map paramsMap = new HashMap();
        if (locationService != null) {
            double[] latLng = locationService.getLatLng();
            // Guards against a null or too-short array; element 0 is sent as latitude and element
            // 1 as longitude.
            if (latLng != null && latLng.length >= 2) {
                paramsMap.put("latitude", String.valueOf(latLng[0]));
                paramsMap.put("longitude", String.valueOf(latLng[1]));
            }
            // The value sent under "cityId" comes from getAreaName().
            paramsMap.put("cityId", locationService.getAreaName());
        }
        // geoHash is left out entirely when it is null or empty, whereas bizVersions below is
        // always sent, as "" when empty.
        if (!TextUtils.isEmpty(geoHash)) {
            paramsMap.put("geoHash", geoHash);
        }

        paramsMap.put("bizVersions", emptyIfNull(bizVersions));
        data.put("params", JSON.toJSONString(paramsMap));
        return MtopRequestBuilder.create("mtop.relationrecommend.ElemeRecommend.recommend")
                .setBusinessType("guide").setMethod(MethodEnum.POST)
                .putData(data).setNeedEcode(false).setUseWua(true).toCall().map(new Mapper<MtopResponse, EmbResult<EmbingIndexModel>>() {
                    @Override
                    public EmbResult<EmbingIndexModel> map(MtopResponse response) {
                        // The timer starts inside the mapper, so the time reported to the monitor
                        // covers only decoding and parsing, not the network call.
                        final long start = System.currentTimeMillis();
                        try {
                            String bodyString = new String(response.getBytedata(), StandardCharsets.UTF_8);

                            JSONObject jsonObject = JSON.parseObject(bodyString);

                            // If the body has no "data" object, this throws, and the catch block
                            // turns the failure into a null result.
                            JSONArray dataArray = jsonObject.getJSONObject("data").getJSONArray("result");

                            EmbResult<EmbingIndexModel> result = new EmbResult<>();
                            // The success flag comes from the API status alone, so a result can be
                            // marked successful while its data stays null.
                            result.setSuccess(response.isApiSuccess());
                            // Only the first entry is converted: a result array of three objects
                            // yields the model built from index 0, and an empty or missing array
                            // leaves data unset.
                            if (CollectionUtils2.isCollectionNotEmpty(dataArray)) {
                                result.setData(dataArray.getJSONObject(0).toJavaObject(EmbingIndexModel.class));
                            }

                            HashMap<String, Object> res = new HashMap<>();
                            long consumeTime = Utils.consume(start);
                            EmbeddingMonitor.get().indexParseMonitor(true, consumeTime, res);
                            return result;
                        } catch (Throwable throwable) {
                            AppLogger.logErrorThrowable("ELMWalle", logTag, throwable, "requestEmbingIndex");
                            long consumeTime = Utils.consume(start);
                            HashMap<String, Object> res = new HashMap<>();
                            EmbeddingMonitor.get().indexParseMonitor(false, consumeTime, res);
                            return null;
                        }
                    }
                }).get();
    }


    /**
     * Same endpoint and parameters as requestBizEmbedding except "s" is "1" here, and this call
     * returns the parsed value directly and records parse time.
     */
    EmbResult<JSONArray> requestEmbingDetail(String a1, String a2) {

        Map<String, Object> data = new HashMap<>();
        data.put("s", "1");
        data.put("cmd", "search");
        data.put("a1", emptyIfNull(a1));
        data.put("a2", emptyIfNull(a2));
        data.put("returnType", "1");
        return MtopRequestBuilder.create("mtop.alsc.yuntai.shopinfo.model.query")
                .setBusinessType("guide").setMethod(MethodEnum.POST)
                .putData(data).setNeedEcode(false).setUseWua(true).toCall().map(new Mapper<MtopResponse, EmbResult<JSONArray>>() {
                    @Override
                    public EmbResult<JSONArray> map(MtopResponse response) {
                        final long start = System.currentTimeMillis();
                        try {
                            String bodyString = new String(response.getBytedata(), StandardCharsets.UTF_8);

                            JSONObject jsonObject = JSON.parseObject(bodyString);
                            EmbResult<JSONArray> result = new EmbResult<>();
                            result.setSuccess(response.isApiSuccess());
                            // The inner data array is stored as parsed, with no conversion of its
                            // elements.
                            result.setData(jsonObject.getJSONObject("data").getJSONArray("data"));
                            HashMap<String, Object> res = new HashMap<>();
                            EmbeddingMonitor.get().embeddingParseMonitor(true, Utils.consume(start), res);
                            return result;
                        } catch (Throwable throwable) {
                            AppLogger.logErrorThrowable("ELMWalle", logTag, throwable, "requestEmbingDetail");
                            HashMap<String, Object> res = new HashMap<>();
                            EmbeddingMonitor.get().embeddingParseMonitor(false, Utils.consume(start), res);
                            return null;
                        }
                    }
                }).get();
    }


    /**
     * Asynchronous variant with "s" set to "2"; the callback receives the mapped EmbResult, which
     * is null when parsing fails, and no monitor event is recorded.
     */
    public void requestBizEmbedding(String a1, String a2, ResponseCallback<EmbResult<JSONArray>> callback) {

        Map<String, Object> data = new HashMap<>();
        data.put("s", "2");
        data.put("cmd", "search");
        data.put("a1", emptyIfNull(a1));
        data.put("a2", emptyIfNull(a2));
        data.put("returnType", "1");
        MtopRequestBuilder.create("mtop.alsc.yuntai.shopinfo.model.query")
                .setBusinessType("guide").setMethod(MethodEnum.POST)
                .putData(data).setNeedEcode(false).setUseWua(true).toAsync().map(new Mapper<MtopResponse, EmbResult<JSONArray>>() {
                    @Override
                    public EmbResult<JSONArray> map(MtopResponse response) {
                        try {
                            String bodyString = new String(response.getBytedata(), StandardCharsets.UTF_8);

                            JSONObject jsonObject = JSON.parseObject(bodyString);
                            EmbResult<JSONArray> result = new EmbResult<>();
                            result.setSuccess(response.isApiSuccess());
                            result.setData(jsonObject.getJSONObject("data").getJSONArray("data"));
                            return result;
                        } catch (Throwable throwable) {
                            AppLogger.logErrorThrowable("ELMWalle", logTag, throwable, "requestEmbingDetail");
                            return null;
                        }
                    }
                }).enqueue(callback);
    }


    /**
     * Maps both null and "" to "", so the request data never carries a null for these fields.
     */
    private String emptyIfNull(String a1) {
        return TextUtils.isEmpty(a1) ? "" : a1;
    }


}
