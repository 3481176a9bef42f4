/*
 * Sends a base64 photo to a recommendation service over Mtop and reports back either the first
 * photo result or a failure. requestRecommend builds a POST request whose API name depends on the
 * static useDedicatedApi flag and whose body comes from buildParams, then hands it to MtopManager
 * with Recommend as the response type. RecommendCallback walks Recommend, then Data, then the
 * first Result, then PhotoResult, and forwards to the caller's ResultCallback. Any missing link,
 * and every error hook, goes to onFailure instead. The show methods are separate toast helpers a
 * caller can use after a failure.
 */
package me.ele.scan.biz.mtop.biz;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;

import me.ele.base.AppLogger;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.design.toast.AlscToast;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannedMedicines {

    public static final String PAGE_NAME = "Medicines";

    private static final String LOG_TAG = "ScannedMedicinesResult";
    /**
     * Process-wide switch, read once when each request is built by getRecommendApi, so a change
     * affects only requests made after it and never one already in flight.
     */
    private static boolean useDedicatedApi = true;
    private static final String WIRELESS_RECOMMEND_API = "mtop.relationrecommend.WirelessRecommend.recommend";
    private static final String DEDICATED_RECOMMEND_API = "mtop.relationrecommend.ElemeRecommend.recommend";
    private static final String VERSION = "1.0";

    public static boolean isUseDedicatedApi() {
        return useDedicatedApi;
    }

    public static void setUseDedicatedApi(boolean b) {
        useDedicatedApi = b;
    }

    /**
     * Returns the ElemeRecommend API while the flag is true, which is the default, and
     * WirelessRecommend otherwise; both share VERSION and the same body.
     */
    public static String getRecommendApi() {
        return isUseDedicatedApi() ? DEDICATED_RECOMMEND_API : WIRELESS_RECOMMEND_API;
    }

    /**
     * Returns at once without a result; the outcome reaches callback only later, through the
     * RecommendCallback wrapper passed to asyncRequest.
     */
    public static void requestRecommend(String image, ResultCallback callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName(getRecommendApi());
        request.setVersion(VERSION);
        request.setNeedEcode(true);
        request.setNeedSession(true);
        request.setData(buildParams(image));
        // Page name and POST method are set on the wrapper after guideBusiness and before
        // asyncRequest, so they apply to this call.
        MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
        mtopBusiness.setPageName(PAGE_NAME);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, Recommend.class, new RecommendCallback(callback));
    }

    /**
     * Builds a two-level body where "params" holds a JSON string rather than a nested object; for
     * example it returns {"appId":"39805","params":"{\"platform\":\"app\",...}"}. reviewMode is
     * "true" only when the application is debuggable.
     */
    public static String buildParams(String imageBase64) {
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "39805");
            JSONObject params = new JSONObject();
            params.put("platform", "app");
            params.put("channelCode", "102");
            params.put("fromPage", "photo");
            params.put("reviewMode", AppUtils2.isDebuggable(AppUtils2.getApplication()) ? "true" : "false");
            params.put("imageBase64", imageBase64);
            object.put("params", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The toast helpers use the application context, so they need no Activity and can be called
     * from any callback.
     */
    public static void showNotRecognized() {
        AlscToast.showText(AppUtils2.getApplication(), "没有识别到药品信息", null);
    }

    public static void showLoginRequired() {
        AlscToast.showText(AppUtils2.getApplication(), "当前未登录，请先登录", null);
    }

    public static void showNetworkError() {
        AlscToast.showText(AppUtils2.getApplication(), "网络请求失败，请稍后再试", null);
    }

    /**
     * Adapts the Mtop callback hooks to ResultCallback; each override calls super first, then
     * forwards exactly one of onPhotoResult or onFailure.
     */
    public static class RecommendCallback extends MtopManager.MtopCallback2 {

        private final ResultCallback callback;

        public RecommendCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            super.onSuccess(i, mtopResponse, baseOutDo);
            // The cast holds because requestRecommend passes Recommend.class as the response type.
            Data data = ((Recommend) baseOutDo).getData();
            if (data != null) {
                List<Result> result = data.getResult();
                // Only the first entry is used: a list of three results reports just
                // result.get(0)'s photoResult, while a null or empty list counts as a failure.
                if (result != null && result.size() > 0) {
                    PhotoResult photoResult = result.get(0).getPhotoResult();
                    if (photoResult != null) {
                        AppLogger.logInfo(LOG_TAG, "onSuccess", "searchResultUrl: " + photoResult.getSearchResultUrl() + ", keyWord: " + photoResult.getKeyWord());
                        callback.onPhotoResult(photoResult);
                    } else {
                        callback.onFailure(mtopResponse);
                    }
                } else {
                    callback.onFailure(mtopResponse);
                }
            } else {
                callback.onFailure(mtopResponse);
            }
        }

        @Override
        public void onFailed(int i, MtopResponse mtopResponse) {
            super.onFailed(i, mtopResponse);
            AppLogger.logInfo(LOG_TAG, "onFailed", "retCode: " + mtopResponse.getRetCode() + ", retMsg: " + mtopResponse.getRetMsg());
            callback.onFailure(mtopResponse);
        }

        @Override
        public void networkError(int i, MtopResponse mtopResponse) {
            super.networkError(i, mtopResponse);
            AppLogger.logInfo(LOG_TAG, "onFailed", "retCode: " + mtopResponse.getRetCode() + ", retMsg: " + mtopResponse.getRetMsg());
            callback.onFailure(mtopResponse);
        }

        @Override
        public void requestExpired(int i, MtopResponse mtopResponse) {
            super.requestExpired(i, mtopResponse);
            AppLogger.logInfo(LOG_TAG, "onFailed", "retCode: " + mtopResponse.getRetCode() + ", retMsg: " + mtopResponse.getRetMsg());
            callback.onFailure(mtopResponse);
        }

        @Override
        public void sessionInvalid(int i, MtopResponse mtopResponse) {
            super.sessionInvalid(i, mtopResponse);
            AppLogger.logInfo(LOG_TAG, "onFailed", "retCode: " + mtopResponse.getRetCode() + ", retMsg: " + mtopResponse.getRetMsg());
            callback.onFailure(mtopResponse);
        }

        @Override
        public void antiBrush(int i, MtopResponse mtopResponse) {
            super.antiBrush(i, mtopResponse);
            AppLogger.logInfo(LOG_TAG, "onFailed", "retCode: " + mtopResponse.getRetCode() + ", retMsg: " + mtopResponse.getRetMsg());
            callback.onFailure(mtopResponse);
        }

        @Override
        public void apiLocked(int i, MtopResponse mtopResponse) {
            super.apiLocked(i, mtopResponse);
            AppLogger.logInfo(LOG_TAG, "onFailed", "retCode: " + mtopResponse.getRetCode() + ", retMsg: " + mtopResponse.getRetMsg());
            callback.onFailure(mtopResponse);
        }

        @Override
        public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
            super.apiLockedAndRequestQueued(i, mtopResponse);
            AppLogger.logInfo(LOG_TAG, "onFailed", "retCode: " + mtopResponse.getRetCode() + ", retMsg: " + mtopResponse.getRetMsg());
            callback.onFailure(mtopResponse);
        }
    }

    /**
     * In the shown callback each Mtop hook ends in one call here, either a result or a failure.
     */
    public interface ResultCallback {
        /**
         * Never receives null, because onSuccess checks photoResult before calling it.
         */
        void onPhotoResult(@NonNull PhotoResult photoResult);

        void onFailure(MtopResponse response);
    }

    /**
     * Response type that Mtop fills in; the getData override narrows the return type to Data so
     * the callback can read it.
     */
    public static class Recommend extends BaseOutDo {
        private Data data;

        public void setData(Data data) {
            this.data = data;
        }

        @Override
        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }
    }

    /**
     * type and totalHits are kept as received strings and are not read by the callback.
     */
    public static class Result {
        private String type;
        private String totalHits;
        private PhotoResult photoResult;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTotalHits() {
            return totalHits;
        }

        public void setTotalHits(String totalHits) {
            this.totalHits = totalHits;
        }

        public PhotoResult getPhotoResult() {
            return photoResult;
        }

        public void setPhotoResult(PhotoResult photoResult) {
            this.photoResult = photoResult;
        }
    }

    /**
     * Only this object is checked for null before it is logged and forwarded, so searchResultUrl
     * and keyWord may each still be null.
     */
    public static class PhotoResult {
        private String searchResultUrl;
        private String keyWord;

        public String getSearchResultUrl() {
            return searchResultUrl;
        }

        public void setSearchResultUrl(String searchResultUrl) {
            this.searchResultUrl = searchResultUrl;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }
    }
}
