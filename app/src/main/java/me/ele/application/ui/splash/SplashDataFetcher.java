/*
 * Builds requests for the bootup screen data gateway API and a play-control endpoint, and turns
 * the gateway's JSON into SplashResult objects. fetchSplashData puts location, city and the
 * current shown and cache counts into the request. Each of its listener branches pushes one
 * SplashResult to the subscriber and completes it. The result is filled through parseSplashData
 * only when a body arrives, and parsing also writes threshold and daily-count values into
 * SplashLimitManager and SplashPrefs. The three play-control methods send extInfo over
 * HttpURLConnection, the gateway or OkHttp, and requestPreviewSplash asks the gateway for one ad
 * by id.
 */
package me.ele.application.ui.splash;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.application.biz.model.SplashAd;
import me.ele.application.biz.model.TimedBanner.PartitionSchedule;
import me.ele.application.ui.splash.limit.SplashLimitGate;
import me.ele.application.ui.splash.limit.SplashLimitManager;
import me.ele.application.ui.splash.util.SplashPrefs;
import me.ele.application.ui.splash.util.SplashReporter;
import me.ele.application.ui.splash.util.SplashStatistics;
import me.ele.application.ui.splash.util.SplashClueTracker;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.looper.LooperHandler;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Subscriber;

/**
 * 开屏相关数据的网络请求
 */
public class SplashDataFetcher {
    /**
     * Every method first checks this static hook against its own string key; when it is supported,
     * the arguments are forwarded to ipc$dispatch, whose value is returned, and the method's own
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Used by postPlayControlSync: onSuccess receives 2xx codes with the body, onFailure receives
     * other codes with the error-stream body, and onError receives any exception thrown while
     * connecting, writing or reading.
     */
    public interface HttpCallback {
        void onSuccess(int code, String str);

        void onError(Exception e);

        void onFailure(int code, String str);
    }

    /**
     * Mutable holder that parseSplashData fills and the fetch listener emits; when the response is
     * missing or unparsed it keeps its defaults of null ads, strategy 0 and showTimes 0.
     */
    public static class SplashResult {
        private static transient IpChange $ipChange;
        /**
         * Stays null unless the response has an outer "data" object; from then on it is set,
         * possibly to an empty list.
         */
        private List<SplashAd> ads;
        /**
         * Copied from fields.cacheStrategy; the values 1 and 2 make parseSplashData skip content
         * and items.
         */
        private int cacheStrategy;
        /**
         * Set only when content.showTimes is non-zero, so it stays 0 otherwise.
         */
        private int showTimes;

        public List<SplashAd> getAds() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35861")) {
                return (List) ipChange.ipc$dispatch("35861", new Object[]{this});
            }
            return this.ads;
        }

        public void setAds(List<SplashAd> ads) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35877")) {
                ipChange.ipc$dispatch("35877", new Object[]{this, ads});
                return;
            }
            this.ads = ads;
        }

        public int getCacheStrategy() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35854")) {
                return ((Integer) ipChange.ipc$dispatch("35854", new Object[]{this})).intValue();
            }
            return this.cacheStrategy;
        }

        public void setCacheStrategy(int cacheStrategy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35874")) {
                ipChange.ipc$dispatch("35874", new Object[]{this, Integer.valueOf(cacheStrategy)});
                return;
            }
            this.cacheStrategy = cacheStrategy;
        }

        public int getShowTimes() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35866")) {
                return ((Integer) ipChange.ipc$dispatch("35866", new Object[]{this})).intValue();
            }
            return this.showTimes;
        }

        public void setShowTimes(int showTimes) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35883")) {
                ipChange.ipc$dispatch("35883", new Object[]{this, Integer.valueOf(showTimes)});
                return;
            }
            this.showTimes = showTimes;
        }
    }

    /**
     * The result object is created before sending, so failure paths also emit a SplashResult
     * rather than calling onError. Sending goes through MtopManager.syncRequest, unlike
     * requestPreviewSplash, which uses asyncRequest.
     */
    public static void fetchSplashData(final Subscriber<? super SplashResult> subscriber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35413")) {
            ipChange.ipc$dispatch("35413", new Object[]{subscriber});
            return;
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.bootup.screen.data.get");
        AddressService addressService = (AddressService) BaseApplication.getInstance(AddressService.class);
        double[] coord = addressService.getLatLng();
        final Map<String, String> params = new HashMap();
        // Coordinates are added only when the address service returns at least two values;
        // otherwise the request has no latitude or longitude, and the prefs staging below is
        // skipped too.
        if (coord.length >= 2) {
            params.put("latitude", String.valueOf(coord[0]));
            params.put("longitude", String.valueOf(coord[1]));
        }
        params.put("cityId", addressService.getCityId());
        JSONObject jo = new JSONObject();
        params.put("sceneCode", "bootupScreenData");
        // extInfo is a JSON string nested inside the params JSON, e.g.
        // {"showedTime":2,"cacheSucNum":1}, built from the gate's dailyCount and the statistics
        // cache count.
        jo.put("showedTime", Integer.valueOf(SplashLimitGate.getInstance().dailyCount));
        jo.put("cacheSucNum", Integer.valueOf(SplashStatistics.getSplashCacheCount()));
        params.put("extInfo", jo.toJSONString());
        if (coord.length >= 2) {
            // Staged values are persisted only by the commitInBackground call below, which runs
            // whether or not anything was staged.
            SplashPrefs.getInstance().stageString("splash_request_latitude", String.valueOf(coord[0]));
            SplashPrefs.getInstance().stageString("splash_request_longitude", String.valueOf(coord[1]));
        }
        SplashPrefs.getInstance().commitInBackground();
        // The whole params map, extInfo string included, is serialized as the request data.
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        // Captured by the listener, so every branch emits this same instance.
        final SplashResult result = new SplashResult();
        MtopManager.MtopRequestListener mtopRequestListener = new MtopManager.MtopRequestListener() {
            private static transient IpChange $ipChange;

            public void onSuccess(int requestType, MtopResponse response, BaseOutDo o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35996")) {
                    ipChange.ipc$dispatch("35996", new Object[]{this, Integer.valueOf(requestType), response, o});
                    return;
                }
                super.onSuccess(requestType, response, o);
                String traceId = "";
                // A missing response or body emits the empty result and reports an error with an
                // empty trace id and no exception.
                if (response == null || response.getBytedata() == null) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                    SplashReporter.reportError(traceId, request.toString(), (Exception) null);
                    return;
                }
                try {
                    // The trace id is stored in prefs before parsing, so it is kept even when
                    // parsing throws.
                    MtopStatistics mtopStatistics = response.getMtopStat();
                    if (mtopStatistics != null) {
                        traceId = mtopStatistics.eagleEyeTraceId;
                        SplashPrefs.getInstance().saveString("splash_recall_traceid", traceId);
                    }
                    // The body bytes are decoded with the platform default charset before fastjson
                    // parses them.
                    SplashDataFetcher.parseSplashData(JSON.parseObject(new String(response.getBytedata())), result);
                    SplashClueTracker.reportUpdatePoint(result, traceId, params, null);
                } catch (Exception ex) {
                    SplashReporter.reportError(traceId, request.toString(), ex);
                    SplashClueTracker.reportUpdatePoint(result, traceId, params, ex.getMessage());
                } finally {
                    // The finally block makes the subscriber get onNext and onCompleted whether
                    // parsing succeeded or threw.
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }

            public void onFailed(int requestType, MtopResponse response) {
                String eagleEyeTraceId = "";
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35988")) {
                    ipChange.ipc$dispatch("35988", new Object[]{this, Integer.valueOf(requestType), response});
                    return;
                }
                super.onFailed(requestType, response);
                // The subscriber is notified before the clue and error reports. The clue reason is
                // "onFailed" plus the request type, e.g. type 2 gives "onFailed2".
                subscriber.onNext(result);
                subscriber.onCompleted();
                // The trace id stays empty when the response or its statistics are null.
                if (!(response == null || response.getMtopStat() == null)) {
                    eagleEyeTraceId = response.getMtopStat().eagleEyeTraceId;
                }
                SplashClueTracker.reportUpdatePoint(result, eagleEyeTraceId, params, "onFailed" + requestType);
                SplashReporter.reportError(eagleEyeTraceId, request.toString(), (Exception) null);
            }

            public void networkError(int requestType, MtopResponse response) {
                String eagleEyeTraceId = "";
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35983")) {
                    ipChange.ipc$dispatch("35983", new Object[]{this, Integer.valueOf(requestType), response});
                    return;
                }
                super.networkError(requestType, response);
                // Same order as onFailed; here the reason prefix is "networkError".
                subscriber.onNext(result);
                subscriber.onCompleted();
                if (!(response == null || response.getMtopStat() == null)) {
                    eagleEyeTraceId = response.getMtopStat().eagleEyeTraceId;
                }
                SplashClueTracker.reportUpdatePoint(result, eagleEyeTraceId, params, "networkError" + requestType);
                SplashReporter.reportError(eagleEyeTraceId, request.toString(), (Exception) null);
            }
        };
        MtopBusiness business = MtopManager.guideBusiness(request);
        // JSON type and GET method are set on the business before the request is counted and sent.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        SplashReporter.reportRequest();
        MtopManager.syncRequest(business, BaseOutDo.class, mtopRequestListener);
    }

    /**
     * Expects the shape data.data.fields, with cacheStrategy, code, items and optional content and
     * ext. For example, cacheStrategy 1 leaves result with strategy 1 and an empty ads list, and
     * nothing is written to the limit manager or prefs.
     */
    public static void parseSplashData(JSONObject data, SplashResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35470")) {
            ipChange.ipc$dispatch("35470", new Object[]{data, result});
            return;
        }
        List<SplashAd> res = new ArrayList();
        JSONObject dataObject = data.getJSONObject("data");
        if (dataObject != null) {
            JSONObject innerData = dataObject.getJSONObject("data");
            if (innerData != null) {
                JSONObject fields = innerData.getJSONObject("fields");
                int cacheStrategy = fields.getIntValue("cacheStrategy");
                result.setCacheStrategy(cacheStrategy);
                String code = fields.getString("code");
                JSONArray items = fields.getJSONArray("items");
                // Content and items are parsed for any strategy other than 1 or 2, including the 0
                // that getIntValue returns when the key is missing.
                if (!(cacheStrategy == 1 || cacheStrategy == 2)) {
                    JSONObject content = fields.getJSONObject("content");
                    if (content != null) {
                        // The threshold is saved even when it is 0, which is what a missing
                        // compareThresholdValue yields.
                        SplashLimitManager.getInstance().saveThreshold(content.getIntValue("compareThresholdValue"));
                        int showTimes = content.getIntValue("showTimes");
                        // A showTimes of 0, or no showTimes at all, leaves both the stored daily
                        // count and result.showTimes untouched.
                        if (showTimes != 0) {
                            SplashPrefs.getInstance().saveInt("splash_daily_count", showTimes);
                            result.setShowTimes(showTimes);
                        }
                    }
                    if (CollectionUtils2.isNotEmpty(items)) {
                        // Gson maps each item's content into a SplashAd, and the setters then add
                        // values taken from sibling objects: the times from extra, the URL from
                        // action, the item id and the code shared by all items.
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject itemObject = items.getJSONObject(i);
                            JSONObject extraObject = itemObject.getJSONObject("extra");
                            String startUrl = itemObject.getJSONObject("action").getString("targetUrl");
                            String startTime = extraObject.getString("beginDateTime");
                            String endTime = extraObject.getString("endDateTime");
                            JSONObject contentObject = itemObject.getJSONObject("content");
                            SplashAd ad = (SplashAd) GsonProvider.getGson().fromJson(contentObject.toJSONString(), SplashAd.class);
                            String id = itemObject.getString("id");
                            ad.setBeginDateTime(startTime);
                            ad.setEndDateTime(endTime);
                            ad.setVideoCover(contentObject.getString("videoCover"));
                            ad.setId(id);
                            ad.setCode(code);
                            ad.setUrl(startUrl);
                            // btnImage is copied from customBtn, which Gson filled from content.
                            ad.setBtnImage(ad.customBtn);
                            // Only the first ad in the list carries fields.ext.
                            if (i == 0) {
                                ad.setExt(fields.getJSONObject("ext"));
                            }
                            JSONObject datePartition = extraObject.getJSONObject("datePartition");
                            if (datePartition != null) {
                                // subPartitions becomes a PartitionSchedule list only when extra
                                // has a datePartition object.
                                ad.subPartition = datePartition.getJSONArray("subPartitions").toJavaList(PartitionSchedule.class);
                            }
                            JSONObject logExtInfo = itemObject.getJSONObject("logExtInfo");
                            if (logExtInfo != null) {
                                ad.alsc_ad_info = logExtInfo.getString("alscAdInfo");
                            }
                            ad.setCard(itemObject.getJSONObject("card"));
                            ad.setFloor(itemObject.getJSONObject("floor"));
                            res.add(ad);
                        }
                    }
                }
            }
            // This sits inside the outer-data branch, so an empty list is set when inner data is
            // missing or the strategy is 1 or 2.
            result.setAds(res);
        }
    }

    /**
     * Blocking POST with 500 ms connect and read timeouts, and the callback runs on the calling
     * thread.
     */
    public static void postPlayControlSync(String extInfo, HttpCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35419")) {
            ipChange.ipc$dispatch("35419", new Object[]{extInfo, callback});
            return;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            int responseCode;
            InputStream in;
            String host;
            // The host is chosen by environment and used for both the URL and the Referer header.
            if (AppUtils2.isPpeEnv()) {
                host = "https://ppe-fc.shop.example";
            } else {
                host = "https://fc.shop.example";
            }
            httpURLConnection = (HttpURLConnection) new URL(host + "/adControl/playControl").openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Referer", host);
            httpURLConnection.setConnectTimeout(500);
            httpURLConnection.setReadTimeout(500);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            httpURLConnection.setRequestProperty("X-XSRF-TOKEN", "XSRF_TOKEN_PLACEHOLDER");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Cookie", "XSRF-TOKEN=XSRF_TOKEN_PLACEHOLDER");
            // extInfo is URL-encoded as a UTF-8 form value. The try-with-resources closes the
            // output stream before the response code is read.
            String data = "extInfo=" + URLEncoder.encode(extInfo, "UTF-8");
            try (OutputStream out = httpURLConnection.getOutputStream()) {
                byte[] dataBytes = data.getBytes("UTF-8");
                out.write(dataBytes, 0, dataBytes.length);
            }
            // getResponseCode blocks until the status line arrives.
            responseCode = httpURLConnection.getResponseCode();
            // Codes outside 200–299 are read from the error stream, so e.g. 404 reaches
            // onFailure(404, body).
            if (responseCode < 200 || responseCode >= 300) {
                in = httpURLConnection.getErrorStream();
            } else {
                in = httpURLConnection.getInputStream();
            }
            // Lines are joined with no separator, so newlines in the body are dropped; the reader
            // decodes with the default charset.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                if (responseCode < 200 || responseCode >= 300) {
                    callback.onFailure(responseCode, builder.toString());
                } else {
                    callback.onSuccess(responseCode, builder.toString());
                }
            }
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            // disconnect runs after success, failure and exceptions alike.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Sends extInfo to the bootup gateway with sceneCode realTimePlayControl and fixed zero
     * coordinates instead of calling the HTTP endpoint. The business also gets LooperHandler's
     * handler, which fetchSplashData does not set.
     */
    public static void postPlayControlMtop(String extInfo, MtopManager.MtopRequestListener mtopRequestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35417")) {
            ipChange.ipc$dispatch("35417", new Object[]{extInfo, mtopRequestListener});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.bootup.screen.data.get");
        Map<String, String> params = new HashMap();
        params.put("sceneCode", "realTimePlayControl");
        params.put("latitude", "0");
        params.put("longitude", "0");
        params.put("extInfo", extInfo);
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        business.handler(LooperHandler.getHandler());
        MtopManager.syncRequest(business, BaseOutDo.class, mtopRequestListener);
    }

    /**
     * enqueue returns at once and OkHttp calls back later. addEncoded puts extInfo into the body
     * as given, with no encoding of its own, whereas postPlayControlSync URL-encodes it.
     */
    public static void postPlayControl(OkHttpClient httpClient, String extInfo, Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35465")) {
            ipChange.ipc$dispatch("35465", new Object[]{httpClient, extInfo, callback});
            return;
        }
        FormBody formBody = new FormBody.Builder().addEncoded("extInfo", extInfo).build();
        String host = AppUtils2.isPpeEnv() ? "https://ppe-fc.shop.example" : "https://fc.shop.example";
        httpClient.newCall(new Request.Builder().url(host + "/adControl/playControl").post(formBody).addHeader("refer", host).addHeader("X-XSRF-TOKEN", "XSRF_TOKEN_PLACEHOLDER").addHeader("Content-Type", "application/x-www-form-urlencoded").addHeader("Cookie", "XSRF-TOKEN=XSRF_TOKEN_PLACEHOLDER").build()).enqueue(callback);
    }

    /**
     * Builds the same request as fetchSplashData but with zero counts and previewAd set to id in
     * extInfo, and without writing prefs. Handling of the response is left entirely to
     * jsonMtopListener.
     */
    public static void requestPreviewSplash(String id, MtopManager.MtopRequestListener jsonMtopListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35485")) {
            ipChange.ipc$dispatch("35485", new Object[]{id, jsonMtopListener});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.bootup.screen.data.get");
        AddressService addressService = (AddressService) BaseApplication.getInstance(AddressService.class);
        double[] coord = addressService.getLatLng();
        Map<String, String> params = new HashMap();
        if (coord.length >= 2) {
            params.put("latitude", String.valueOf(coord[0]));
            params.put("longitude", String.valueOf(coord[1]));
        }
        params.put("cityId", addressService.getCityId());
        JSONObject jo = new JSONObject();
        params.put("sceneCode", "bootupScreenData");
        jo.put("showedTime", Integer.valueOf(0));
        jo.put("cacheSucNum", Integer.valueOf(0));
        jo.put("previewAd", id);
        params.put("extInfo", jo.toJSONString());
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        SplashLog.logInfo("链路", "请求预览接口");
        SplashReporter.reportRequest();
        MtopManager.asyncRequest(business, BaseOutDo.class, jsonMtopListener);
    }
}
