/*
 * Keeps the CWiFi rule data on the device in step with the server and reports locate results,
 * running every request as a blocking Mtop call on RxJava io threads. scheduleRuleUpdate waits a
 * configured delay, then updateRule may skip the update if one was already saved that day, starts
 * a history upload and requests the user profile with the stored version. scheduleHotUpdate sends
 * the same profile request at once. uploadLocateResult sends a compressed result after the same
 * delay and acts on the returned code, which can change the locator, the downgrade flags or start
 * a history upload and hot update.
 */
package me.ele.hb.location.cwifi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.hb.location.cwifi.model.CWIFIProfile;
import me.ele.hb.location.cwifi.model.CWiFIResult;
import me.ele.hb.location.cwifi.model.CWiFiConfig;
import me.ele.hb.location.cwifi.model.FingerprintModel;
import me.ele.hb.location.cwifi.store.CWiFiStoreFacade;
import me.ele.hb.location.cwifi.store.BooleanPrefStore;
import me.ele.hb.location.ipc.LocationConfigStore;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.CollectionUtils2;
import me.ele.hb.location.util.LocationUtils2;
import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.WiFi;
import me.ele.hb.location.net.BaseNetResult;
import me.ele.hb.location.net.MtopParams;
import me.ele.hb.location.net.NetGateway;
import me.ele.hb.location.net.Response;

/**
 * CWiFi 规则更新.
 */
public class CWiFiRuleUpdater {

    // 由热修复运行时按名称注入
    private static transient IpChange $ipChange;

    /**
     * Starts the delayed rule update: the timer emits one value after
     * CWifiConfig.getUpdateDelayTime() seconds, and observeOn(io) delivers it on an io thread, so
     * the blocking request in updateRule runs there.
     */
    public static void scheduleRuleUpdate() {
        IpChange change = $ipChange;
        // When the injected IpChange supports this id, the call is forwarded to it with the
        // arguments packed in an Object array, and the body below is skipped; every method in this
        // class opens with this guard.
        if (AndroidInstantRuntime.support(change, "84588")) {
            change.ipc$dispatch("84588", new Object[0]);
            return;
        }
        Observable.timer(CWifiConfig.getUpdateDelayTime(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aLong -> updateRule(aLong),
                        error -> onRuleUpdateError(error)
                );

    }

    /**
     * The Long from the timer is only passed on to the dispatch. Failures inside the try are
     * logged and swallowed, so only exceptions raised before it reach onRuleUpdateError.
     */
    private static void updateRule(final Long aLong) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84535")) {
            change.ipc$dispatch("84535", new Object[]{aLong});
            return;
        }
        // A null stored config skips the day check and sends version 0 below.
        CWiFiConfig localConfig = CWiFiStoreFacade.loadConfig();
        // 是否按天更新规则
        if (localConfig != null && CWifiConfig.isUpdateCWiFiRuleByDay()) {
            // 上一次更新远程规则的时间
            long last = localConfig.getLastUpdateCWiFiRuleTime();
            // The day check relies on lastUpdateCWiFiRuleTime, which is written only when a
            // profile arrives with isUpdate true. A not-update answer leaves the time unchanged,
            // so another call on the same day requests again.
            long current = TimeUtils2.currentMillis();
            // 是否在同一天
            if (TimeUtils2.isSameDay(last, current)) {
                // 同一天不更新
                TLog.logi(TAG, "更新规则", "同一天不更新");
                return;
            }
        }
        TLog.logi(TAG, "更新规则", "开始更新");
        // 上传本地历史缓存数据 & 更新历史
        scheduleHistoryCacheUpload();
        final LocationConfig config = LocationConfigStore.getInstance().getConfig();
        // With no location config or an empty user id, no profile request is sent and nothing is
        // logged.
        if (config == null || TextUtils.isEmpty(config.getUserId())) {
            return;
        }
        final MtopParams params = new MtopParams();
        params.api = "mtop.eleme.fingerprint.strategy.user.profile";
        params.version = "1.0";
        params.method = "POST";
        params.data = new HashMap<String, Object>() {
            {
                put("cityId", config.getCityId());
                put("clientType", config.getClientType());
                put("platform", config.getPlatform());
            }
        };
        // The stored rule version goes with the request; for example, a saved version 3 sends 3,
        // and no stored config sends 0.
        int version = (localConfig != null) ? localConfig.getVersion() : 0;
        params.data.put("version", version);
        TLog.logi(TAG, "更新规则", params.toString());
        try {
            Response response = NetGateway.getInstance().sendSync(params);
            TLog.logi(TAG, "更新规则", response.toString());
            if (response.data != null) {
                // parseBase gives the envelope whose isSuccess and getCode are checked.
                // parseResultJson pulls out the result object; when that is null, the result left
                // by parseBase stays and the check below decides.
                BaseNetResult baseNetResult = BaseNetResult.parseBase(response.data);
                JSONObject jsonObject = BaseNetResult.parseResultJson(response.data);
                if (jsonObject != null) {
                    CWIFIProfile cwifiProfile = new CWIFIProfile();
                    baseNetResult.setResult(cwifiProfile.parseJson(jsonObject));
                }
                if (baseNetResult.isSuccess() && baseNetResult.getResult() != null) {
                    // On isUpdate, the "userProfile" fingerprint list is saved unless it is null,
                    // and a new config is saved with the profile's enabled flag and version plus
                    // the current time.
                    if (((CWIFIProfile) baseNetResult.getResult()).isUpdate()) {
                        // 需要更新
                        List<FingerprintModel> list = ((CWIFIProfile) baseNetResult.getResult()).parserFingerprintList("userProfile");
                        if (list != null) {
                            CWiFiStoreFacade.saveFingerprintModels(list);
                        }
                        // A new object rather than localConfig is filled, so saveConfig receives
                        // only enabled, version and the update time.
                        CWiFiConfig cwifiConfig = new CWiFiConfig();
                        cwifiConfig.setEnabled(((CWIFIProfile) baseNetResult.getResult()).isEnabled());
                        cwifiConfig.setVersion(((CWIFIProfile) baseNetResult.getResult()).getVersion());
                        long current = TimeUtils2.currentMillis();
                        cwifiConfig.setLastUpdateCWiFiRuleTime(current);
                        CWiFiStoreFacade.saveConfig(cwifiConfig);
                    } else {
                        // 不需要更新
                        CWiFiLocator.getInstance().setEnabled(((CWIFIProfile) baseNetResult.getResult()).isEnabled());
                    }
                }
            }
            TLog.logi(TAG, "更新规则", "updateCWiFiRule = " + response.toString());
        } catch (Throwable t) {
            TLog.loge(TAG, "更新规则", "updateCWiFiRule", t);
        }
    }

    /**
     * Receives errors that RxJava passes on from the timer or from updateRule outside its try
     * block; it only logs them.
     */
    private static void onRuleUpdateError(final Throwable error) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84544")) {
            change.ipc$dispatch("84544", new Object[]{error});
            return;
        }
        TLog.loge(TAG, "更新规则", "updateCWiFiRule", error);
    }

    /**
     * Runs the same profile request as updateRule at once, with no delay and no day check.
     * uploadLocateResult starts it on code 209 when hot update is enabled.
     */
    public static void scheduleHotUpdate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84484")) {
            change.ipc$dispatch("84484", new Object[0]);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Response>() {

            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {
                fetchHotUpdateRule(e);
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> onHotUpdateResult(response),
                        error -> onHotUpdateError(error)
                );
    }

    /**
     * Repeats updateRule's request and handling, but keeps the response so it can be emitted to
     * the subscriber. The stored config is read only for the version.
     */
    private static void fetchHotUpdateRule(final ObservableEmitter<Response> e) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84493")) {
            change.ipc$dispatch("84493", new Object[]{e});
            return;
        }
        CWiFiConfig localConfig = CWiFiStoreFacade.loadConfig();
        final LocationConfig config = LocationConfigStore.getInstance().getConfig();
        if (config == null || TextUtils.isEmpty(config.getUserId())) {
            return;
        }
        final MtopParams params = new MtopParams();
        params.api = "mtop.eleme.fingerprint.strategy.user.profile";
        params.version = "1.0";
        params.method = "POST";
        params.data = new HashMap<String, Object>() {
            {
                put("cityId", config.getCityId());
                put("clientType", config.getClientType());
                put("platform", config.getPlatform());
            }
        };
        int version = (localConfig != null) ? localConfig.getVersion() : 0;
        params.data.put("version", version);
        TLog.logi(TAG, "规则热更新", params.toString());
        // Declared outside the try so the emit after the catch can still refer to it when sending
        // or parsing fails.
        Response response = null;
        try {
            response = NetGateway.getInstance().sendSync(params);
            TLog.logi(TAG, "规则热更新", response.toString());
            if (response.data != null) {
                BaseNetResult baseNetResult = BaseNetResult.parseBase(response.data);
                JSONObject jsonObject = BaseNetResult.parseResultJson(response.data);
                if (jsonObject != null) {
                    CWIFIProfile cwifiProfile = new CWIFIProfile();
                    baseNetResult.setResult(cwifiProfile.parseJson(jsonObject));
                }
                if (baseNetResult.isSuccess() && baseNetResult.getResult() != null) {
                    if (((CWIFIProfile) baseNetResult.getResult()).isUpdate()) {
                        // 需要更新
                        List<FingerprintModel> list = ((CWIFIProfile) baseNetResult.getResult()).parserFingerprintList("userProfile");
                        if (list != null) {
                            CWiFiStoreFacade.saveFingerprintModels(list);
                        }
                        CWiFiConfig cwifiConfig = new CWiFiConfig();
                        cwifiConfig.setEnabled(((CWIFIProfile) baseNetResult.getResult()).isEnabled());
                        cwifiConfig.setVersion(((CWIFIProfile) baseNetResult.getResult()).getVersion());
                        long current = TimeUtils2.currentMillis();
                        cwifiConfig.setLastUpdateCWiFiRuleTime(current);
                        CWiFiStoreFacade.saveConfig(cwifiConfig);
                    } else {
                        // 不需要更新
                        CWiFiLocator.getInstance().setEnabled(((CWIFIProfile) baseNetResult.getResult()).isEnabled());
                    }
                }
            }
            TLog.logi(TAG, "规则热更新", "updateCWiFiRule = " + response.toString());
        } catch (Throwable t) {
            TLog.loge(TAG, "规则热更新", "updateCWiFiRule", t);
        }

        e.onNext(response);
        e.onComplete();
    }

    /**
     * Only logs; the profile was already stored in fetchHotUpdateRule, so this handler does not
     * change stored rules.
     */
    private static void onHotUpdateResult(final Response response) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84517")) {
            change.ipc$dispatch("84517", new Object[]{response});
            return;
        }
        if (response != null) {
            TLog.logi(TAG, "规则热更新", "hotUpdateCWiFiRule = " + response.toString());
        }
    }

    private static void onHotUpdateError(final Throwable error) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84526")) {
            change.ipc$dispatch("84526", new Object[]{error});
            return;
        }
        TLog.loge(TAG, "规则热更新", "hotUpdateCWiFiRule", error);
    }

    /**
     * Uploads the locally stored user fingerprints on an io thread. It is called from updateRule
     * and on code 209, so it may run alongside a profile request.
     */
    public static void scheduleHistoryCacheUpload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84602")) {
            change.ipc$dispatch("84602", new Object[0]);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Response>() {

            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {
                uploadHistoryCache(e);
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> onHistoryCacheUploaded(response),
                        error -> onHistoryCacheUploadError(error)
                );
    }

    /**
     * Sends the stored WiFi list, compressed, as "wifiInfos", then parses the string result as
     * "localBssidCache" fingerprint models and saves them. sendSync is outside the try, so its
     * exceptions are not swallowed here; Observable.create routes them to
     * onHistoryCacheUploadError.
     */
    private static void uploadHistoryCache(final ObservableEmitter<Response> e) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84558")) {
            change.ipc$dispatch("84558", new Object[]{e});
            return;
        }
        List<WiFi> list = CWiFiStoreFacade.loadAllUserLocalFingerprints();
        // An empty or missing list ends the call with no request and nothing emitted.
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        JSONArray array = new JSONArray();
        for (WiFi wiFi : list) {
            // Each WiFi becomes one object: for example, a WiFi with bssid b and timestamp t
            // becomes {"bssid": b, "lastLinkTime": t}.
            JSONObject obj = new JSONObject();
            obj.put("bssid", wiFi.getBssid());
            obj.put("lastLinkTime", wiFi.getTimestamp());
            array.add(obj);
        }
        final MtopParams params = new MtopParams();
        params.api = "mtop.eleme.fingerprint.strategy.cwifi.bssids.places";
        params.version = "1.0";
        params.method = "POST";
        final LocationConfig config = LocationConfigStore.getInstance().getConfig();
        params.data = new HashMap<String, Object>() {
            {
                put("cityId", config.getCityId());
                put("clientType", config.getClientType());
                put("platform", config.getPlatform());
                put("deviceBrand", config.getDeviceBrand());
                put("deviceModel", config.getDeviceModel());
                put("systemVersion", config.getSystemVersion());
            }
        };
        // Logged before wifiInfos is added, so the log holds the device fields but not the
        // payload.
        TLog.logi(TAG, "历史WiFi缓存更新", params.toString());
        // The whole serialized array is compressed into one string, so the request carries that
        // string rather than a JSON list.
        String compressedString = LocationUtils2.compress(array.toJSONString());
        params.data.put("wifiInfos", compressedString);
        Response response = NetGateway.getInstance().sendSync(params);
        TLog.logi(TAG, "历史WiFi缓存更新", response.toString());
        try {
            if (response.data != null) {
                BaseNetResult baseNetResult = BaseNetResult.parseBase(response.data);
                // Unlike the profile requests, the result is kept as a raw string, which the cast
                // below hands to FingerprintModel.parserFingerprintList.
                baseNetResult.setResult(BaseNetResult.parseResultString(response.data));
                if (baseNetResult.isSuccess() && baseNetResult.getResult() != null) {
                    List<FingerprintModel> fingerprintModels = FingerprintModel.parserFingerprintList("localBssidCache", (String) baseNetResult.getResult());
                    if (fingerprintModels != null) {
                        CWiFiStoreFacade.saveLocalBssidCache(fingerprintModels);
                    }
                }
            }
        } catch (Throwable t) {
            TLog.loge(TAG, "历史WiFi缓存更新", "uploadCWiFiHistoryCache", t);
        }
        e.onNext(response);
        e.onComplete();
    }

    private static void onHistoryCacheUploaded(final Response response) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84569")) {
            change.ipc$dispatch("84569", new Object[]{response});
            return;
        }
        if (response != null) {
            TLog.logi(TAG, "历史WiFi缓存更新", "uploadCWiFiHistoryCache = " + response.toString());
        }
    }

    private static void onHistoryCacheUploadError(final Throwable error) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84550")) {
            change.ipc$dispatch("84550", new Object[]{error});
            return;
        }
        TLog.loge(TAG, "历史WiFi缓存更新", "uploadCWiFiHistoryCache", error);
    }

    /**
     * Log tag shared by every message in this class; the second argument of each TLog call names
     * the operation.
     */
    private static final String TAG = "HBLocation";

    /**
     * 上传locate结果.
     */
    public static void uploadLocateResult(final CWiFIResult cWiFIResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84606")) {
            change.ipc$dispatch("84606", new Object[]{cWiFIResult});
            return;
        }
        // A null result is logged and dropped before any timer starts.
        if (cWiFIResult == null) {
            TLog.logi(TAG, "上传CWiFi结果", "cWiFIResult：null");
            return;
        }
        TLog.logi(TAG, "上传CWiFi结果", "uploadCWiFiResult");
        // 延时上传
        Observable.timer(CWifiConfig.getUpdateDelayTime(), TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            // The anonymous Consumer holds its own $ipChange, so sendLocateResult can be forwarded
            // separately from the outer class, with the Consumer instance passed first.
            private static transient IpChange $ipChange;

            @Override
            public void accept(Long aLong) throws Exception {
                // The timer value is passed along but not used; the request content comes from the
                // captured cWiFIResult.
                sendLocateResult(aLong);
            }

            // The request is built only when the timer fires, so the location config is read at
            // send time rather than when uploadLocateResult was called.
            public void sendLocateResult(final Long aLong) throws Exception {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "85060")) {
                    innerChange.ipc$dispatch("85060", new Object[]{this, aLong});
                    return;
                }
                final MtopParams params = new MtopParams();
                params.api = "mtop.eleme.fingerprint.data.locate.result";
                params.version = "1.0";
                params.method = "POST";
                final LocationConfig config = LocationConfigStore.getInstance().getConfig();
                params.data = new HashMap<String, Object>() {
                    {
                        put("cityId", config.getCityId());
                        put("clientType", config.getClientType());
                        put("platform", config.getPlatform());
                        put("deviceBrand", config.getDeviceBrand());
                        put("deviceModel", config.getDeviceModel());
                        put("systemVersion", config.getSystemVersion());
                    }
                };
                // The result is serialized to JSON, compressed and sent as "data", so the
                // parameter log below shows it in compressed form.
                String json = LocationUtils2.compress(cWiFIResult.parseJSONObject().toJSONString());
                params.data.put("data", json);
                TLog.logi(TAG, "上传CWiFi结果", "Mtop 请求参数: " + params.toString());
                Response response = NetGateway.getInstance().sendSync(params);
                TLog.logi(TAG, "上传CWiFi结果", "Mtop 返回结果: " + response.toString());

                // There is no catch here: any exception from sending or parsing reaches
                // onLocateUploadError. Codes are compared with the literal first, so a null code
                // matches no branch and changes nothing.
                BaseNetResult baseNetResult = BaseNetResult.parseBase(response.data);

                // Each code sets a fixed state. 208 disables the locator. 200 enables it and
                // clears both downgrade flags. 209 may start a history upload and a hot update.
                // 210, 211 and 212 set (file1, file2) to (true, false), (false, true) and (true,
                // true) without touching the locator. Any other code changes nothing.
                if ("208".equals(baseNetResult.getCode())) {
                    // 208，降级
                    CWiFiLocator.getInstance().setEnabled(false);
                    TLog.logi(TAG, "上传CWiFi结果", "Mtop 返回结果: cwifi降级");
                } else if ("200".equals(baseNetResult.getCode())) {
                    // 200 成功
                    CWiFiLocator.getInstance().setEnabled(true);
                    BooleanPrefStore.saveBoolean("hb_location_cwifi_downgrade", "file1", false);
                    BooleanPrefStore.saveBoolean("hb_location_cwifi_downgrade", "file2", false);
                    TLog.logi(TAG, "上传CWiFi结果", "Mtop 返回结果: 成功");
                } else if ("209".equals(baseNetResult.getCode())) {
                    // With rule hot update disabled, code 209 only writes the log line below.
                    if (CWifiConfig.isRuleHotUpdateEnabled()) {
                        // 补偿更新本地规则数据
                        CWiFiRuleUpdater.scheduleHistoryCacheUpload();
                        // 规则热更新
                        CWiFiRuleUpdater.scheduleHotUpdate();
                    }
                    TLog.logi(TAG, "上传CWiFi结果", "Mtop 返回结果: 补偿更新本地规则数据, enableRuleHotUpdate:" + CWifiConfig.isRuleHotUpdateEnabled());
                } else if ("210".equals(baseNetResult.getCode())) {
                    BooleanPrefStore.saveBoolean("hb_location_cwifi_downgrade", "file1", true);
                    BooleanPrefStore.saveBoolean("hb_location_cwifi_downgrade", "file2", false);
                } else if ("211".equals(baseNetResult.getCode())) {
                    BooleanPrefStore.saveBoolean("hb_location_cwifi_downgrade", "file1", false);
                    BooleanPrefStore.saveBoolean("hb_location_cwifi_downgrade", "file2", true);
                } else if ("212".equals(baseNetResult.getCode())) {
                    BooleanPrefStore.saveBoolean("hb_location_cwifi_downgrade", "file1", true);
                    BooleanPrefStore.saveBoolean("hb_location_cwifi_downgrade", "file2", true);
                }


            }
        }, error -> onLocateUploadError(error)
        );
    }

    /**
     * Receives failures from the timer and from sendLocateResult, which has no catch of its own;
     * it only logs them.
     */
    private static void onLocateUploadError(Throwable error) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84579")) {
            change.ipc$dispatch("84579", new Object[]{error});
            return;
        }
        TLog.loge(TAG, "上传CWiFi结果", "上传接口异常", error);
    }

}
