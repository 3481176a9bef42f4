/*
 * Resolves a position from the connected WiFi by matching an MD5 key built from its SSID and BSSID
 * against stored fingerprints, falling back to a server request. deliverLocation checks three
 * local sources in order: file1 (only when its cached user ID equals the current one), then file2,
 * then the user's own fingerprint looked up by BSSID. The first hit is delivered to the callback
 * at once. The config switch gates file1, file2 and the remote step. With no local hit and the
 * switch on, requestRemote runs on an IO thread and onRemoteResult delivers its single emitted
 * location on the main thread.
 */
package me.ele.hb.location.cwifi.locate;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import me.ele.hb.location.cwifi.CWifiConfig;
import me.ele.hb.location.cwifi.model.CWiFiConfig;
import me.ele.hb.location.cwifi.model.FingerprintModel;
import me.ele.hb.location.cwifi.model.FingerprintModelSet;
import me.ele.hb.location.cwifi.store.BooleanPrefStore;
import me.ele.hb.location.cwifi.store.CWiFiStoreFacade;
import me.ele.hb.location.ipc.LocationConfigStore;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.WiFi;
import me.ele.hb.location.net.BaseNetResult;
import me.ele.hb.location.net.MtopParams;
import me.ele.hb.location.net.NetGateway;
import me.ele.hb.location.net.Response;
import me.ele.hb.location.util.LocationUtils2;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.WifiUtils;

import mtopsdk.mtop.intf.Mtop;

/**
 * CWiFi方案-通过WiFi信息请求本地指纹、历史指纹、用户本地指纹、云端指纹
 */
public class CWiFiLocation implements Locator {

    /**
     * Result shared by every stage and by requestRemote; each later stage runs only while this is
     * still null. Nothing in this class resets it, so after one hit, later calls on the same
     * instance skip matching and deliver that same object again.
     */
    HBLocation location = null;

    //具体哪个定位数据来源
    String lastSource;

    /**
     * Never returns a value; every outcome reaches the caller through callback.onLocation. A local
     * hit, a disabled switch or a bad WiFi state calls back synchronously, while the remote path
     * calls back later on the main thread.
     */
    @Override
    public void deliverLocation(@NonNull me.ele.hb.location.LocationCallback callback) {
        // Single time base for every elapsed-time log and for the rttTime extra; it is also passed
        // to the remote step, so cloud rttTime includes the local matching time.
        long startMillis = TimeUtils2.currentMillis();

        WiFi connWiFi = WifiUtils.getCurrentWifi();
        TLog.logi("HBLocation", "CWiFiLocation", "获取连接的WiFi信息: 耗时: " + (TimeUtils2.currentMillis() - startMillis) + "WiFi信息: " + (connWiFi==null?"null":connWiFi.toString()));

        // Matching needs a connected WiFi with a valid BSSID; anything else takes the error branch
        // at the end, which never tries a local or remote lookup.
        if (connWiFi != null && WifiUtils.isValidBssid(connWiFi.getBssid())) {
            //匹配用的key
            String fingerprintKey = WifiUtils.buildMd5Key(connWiFi.getSsid(), connWiFi.getBssid());
            TLog.logi("HBLocation", "CWiFiLocation", "指纹:" + fingerprintKey + ", 耗时: " + (TimeUtils2.currentMillis() - startMillis));

            // Stays false when no config is stored, which disables file1, file2 and the remote
            // request but still allows the user-cache lookup.
            boolean configEnable = false;
            CWiFiConfig cWiFiConfig = CWiFiStoreFacade.loadConfig();
            if (cWiFiConfig != null) {
                configEnable = cWiFiConfig.isEnabled();
            }
            TLog.logi("HBLocation", "CWiFiLocation", "配置读取 耗时: " + (TimeUtils2.currentMillis() - startMillis));

            if (configEnable) { //开关开启
                //首先请求本地，保证能秒回调显示结果
                // 先匹配file1
                FingerprintModelSet fingerprintModelSet = CWiFiStoreFacade.loadFingerprintModelSet();
                if (fingerprintModelSet != null) {
                    //先验证当前normandy获取的用户信息和缓存用户信息是否一致（当前用户相关的才返回匹配结果）
                    String fingerprintUserId = fingerprintModelSet.getUserID();
                    boolean userMatch = false;
                    LocationConfig currentLocationConfig = LocationConfigStore.getInstance().getConfig();
                    // An empty current user ID never matches, even if the cached set's ID is also
                    // empty, so file1 is skipped whenever the config or its user ID is missing.
                    if (currentLocationConfig != null && !TextUtils.isEmpty(currentLocationConfig.getUserId())
                            && TextUtils.equals(fingerprintUserId, currentLocationConfig.getUserId())) {
                        userMatch = true;
                    } else {
                        userMatch = false;
                    }
                    if (userMatch) {
                        List<FingerprintModel> localFileOneList = fingerprintModelSet.getFingerprintModelList();
                        if (localFileOneList != null && !localFileOneList.isEmpty()) {
                            // Linear scan; the first fingerprint whose key equals fingerprintKey
                            // wins and the loop breaks, so later duplicates are ignored.
                            for (FingerprintModel fp : localFileOneList) {
                                if (TextUtils.equals(fingerprintKey, fp.getFingerprint())) {
                                    // file1, file2 and the user cache all build the location with
                                    // 32768, while the cloud result uses 65536.
                                    this.location = LocationUtils2.fromFingerprint(fp, 32768);//指纹库一
                                    this.location.setErrorCode(0);
                                    this.location.putExt("rttTime", (TimeUtils2.currentMillis() - startMillis));
                                    this.location.putExt("localType", "edgeProfile");//本地定位
                                    this.location.putExt("cwifiAccuracyRate", fp.getAccuracyRate());//该指纹的准确率
                                    this.location.putExt("amapCorrectionThreshold", fp.getAmapCorrectionThreshold());//该指纹采用高德定位的阈值
                                    this.location.putExt("cwifiCorrectionThreshold", fp.getCwifiCorrectionThreshold());//该指纹采用cwifi定位的阈值
                                    //灰度开关，是否file1纠偏 file1=true不纠偏
                                    if (BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade", "file1", false) || !CWifiConfig.isFile1CorrectionEnabled()) {
                                        this.location.putExt("enableAccuracyCorrection", false);
                                        TLog.logi("HBLocation", "CWiFiLocation.requestCWiFiLocal", "File1不纠偏");
                                    } else {
                                        this.location.putExt("enableAccuracyCorrection", true);
                                        TLog.logi("HBLocation", "CWiFiLocation.requestCWiFiLocal", "File1纠偏");
                                    }
                                    TLog.logi("HBLocation", "CWiFiLocation.requestCWiFiLocal", "纠偏开关: " + (BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade", "file1", false)
                                            + ", " + CWifiConfig.isFile1CorrectionEnabled()));
                                    lastSource = "edgeProfile";
                                    this.location.putExt("lastSource", lastSource);
                                    // Fixed accuracy per source: 50 for file1, 200 for file2, 1000
                                    // for the user cache and 200 for cloud; the fingerprint's own
                                    // accuracy rate is kept only in the extras.
                                    this.location.setAccuracy(50);
                                    this.location.putExt("fingerprintCorrectionDistance", fp.getCorrectionDistance());//纠偏距离
                                    break;
                                }
                            }
                        }
                    } else {
                        TLog.logi("HBLocation", "CWiFiLocation", "file1 用户信息不符合 fingerprint userID: " + fingerprintUserId + ", current userID: " + (currentLocationConfig == null ? "config=null" : currentLocationConfig.getUserId()));
                    }
                }
                TLog.logi("HBLocation", "CWiFiLocation", "file1: " + (location==null?"null":location.toString()) + "耗时: " + (TimeUtils2.currentMillis() - startMillis));

                // 再匹配file2
                if (this.location == null) {
                    List<FingerprintModel> localFileTwoList = CWiFiStoreFacade.loadLocalBssidCache();
                    if (localFileTwoList != null && !localFileTwoList.isEmpty()) {
                        for (FingerprintModel fp : localFileTwoList) {
                            if (TextUtils.equals(fingerprintKey, fp.getFingerprint())) {
                                // Same extras as file1 but with localType edgeHistory and the
                                // file2 preference and config; the file1 keys are not consulted
                                // here.
                                this.location = LocationUtils2.fromFingerprint(fp, 32768);//指纹库二
                                this.location.setErrorCode(0);
                                this.location.putExt("rttTime", (TimeUtils2.currentMillis() - startMillis));
                                this.location.putExt("localType", "edgeHistory");
                                this.location.putExt("cwifiAccuracyRate", fp.getAccuracyRate());//该指纹的准确率
                                this.location.putExt("amapCorrectionThreshold", fp.getAmapCorrectionThreshold());//该指纹采用高德定位的阈值
                                this.location.putExt("cwifiCorrectionThreshold", fp.getCwifiCorrectionThreshold());//该指纹采用cwifi定位的阈值
                                //灰度开关，是否file2纠偏 file2=true不纠偏
                                if (BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade", "file2", false) || !CWifiConfig.isFile2CorrectionEnabled()) {
                                    this.location.putExt("enableAccuracyCorrection", false);
                                    TLog.logi("HBLocation", "CWiFiLocation.requestCWiFiLocal", "File2不纠偏");
                                } else {
                                    this.location.putExt("enableAccuracyCorrection", true);
                                    TLog.logi("HBLocation", "CWiFiLocation.requestCWiFiLocal", "File2纠偏");
                                }
                                TLog.logi("HBLocation", "CWiFiLocation.requestCWiFiLocal", "File2纠偏开关: " + (BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade", "file2", false)
                                        + ", " + CWifiConfig.isFile2CorrectionEnabled()));

                                lastSource = "edgeHistory";
                                this.location.putExt("lastSource", lastSource);
                                this.location.setAccuracy(200);
                                this.location.putExt("fingerprintCorrectionDistance", fp.getCorrectionDistance());//纠偏距离
                                break;
                            }
                        }
                    }
                }
                TLog.logi("HBLocation", "CWiFiLocation", "file2: " + (location==null?"null":location.toString()) + ", 耗时: " + (TimeUtils2.currentMillis() - startMillis));
            }

            // Runs whether or not the switch is on. The lookup uses only the BSSID, not the
            // SSID+BSSID key, and this source sets no correction or threshold extras.
            if (this.location == null) {
                FingerprintModel fp = CWiFiStoreFacade.loadUserLocalFingerprint(connWiFi.getBssid());
                //再判断用户上报的历史指纹中是否有
                if (fp != null) {
                    this.location = LocationUtils2.fromFingerprint(fp, 32768);
                    this.location.setErrorCode(0);
                    this.location.putExt("rttTime", (TimeUtils2.currentMillis() - startMillis));
                    this.location.putExt("localType", "cache");
                    lastSource = "cache";
                    this.location.putExt("lastSource", lastSource);
                    this.location.setAccuracy(1000);
                    this.location.putExt("fingerprintCorrectionDistance", fp.getCorrectionDistance());//纠偏距离
                }
            }
            TLog.logi("HBLocation", "CWiFiLocation.requestCWiFiLocal", "file3: " + (location==null?"null":location.toString()) + ", 耗时: " + (TimeUtils2.currentMillis() - startMillis));

            //本地指纹库有指纹的情况
            if (this.location != null) {
                callback.onLocation(this.location);
            } else { //本地指纹库无指纹的情况
                //如果本地无结果，且开关关闭，直接判定为无本地匹配结果
                if (!configEnable) {
                    HBLocation locationResult = new HBLocation();
                    locationResult.setErrorCode(8);
                    callback.onLocation(locationResult);
                    TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位", "无本地匹配结果,降级Remote后，Remote也不使用");
                } else {
                    // requestRemote blocks on the network, so it runs on Schedulers.io(); the
                    // result is observed on the Android main thread before the callback. An error
                    // routed to onRemoteError never calls the callback.
                    Observable.<HBLocation>create(emitter -> requestRemote(startMillis, connWiFi, emitter))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> onRemoteResult(startMillis, callback, result),
                                    throwable -> onRemoteError(throwable));
                }
            }
        } else {
            // Starts at -1, and each failed check overwrites the code, so the last failing one
            // wins. Missing permission gives 1 over everything; WiFi disabled and not connected
            // gives 3, not 4.
            HBLocation locationResult = new HBLocation();
            locationResult.setErrorCode(-1);
            if (!WifiUtils.isWifiConnected()) {
                locationResult.setErrorCode(4);
            }
            if (!WifiUtils.isWifiEnabled2()) {
                locationResult.setErrorCode(3);
            }
            if (!WifiUtils.hasLocationPermission()) {
                locationResult.setErrorCode(1);
            }
            TLog.logw("HBLocation", "CWiFiAmapMixLocation.CWiFi定位", "定位异常: " + locationResult.toString());
            locationResult.putExt("errorMsg", "定位异常");
            callback.onLocation(locationResult);
        }
    }

    /**
     * Always ends with exactly one onNext and onComplete unless an exception escapes before the
     * try block. Examples are a null config on the main instance or a null response. RxJava's
     * create then routes it to onError, which reaches onRemoteError.
     */
    private void requestRemote(long millis, WiFi connWifi, ObservableEmitter<HBLocation> emitter) throws Exception {
        TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "CWiFi Remote: 耗时: " + (TimeUtils2.currentMillis() - millis));
        // Uses the Mtop instance named "INNER"; if it is missing or not yet initialised, it emits
        // -100 at once without any network call.
        Mtop mtopInstance = Mtop.getInstance("INNER");
        if (mtopInstance == null || !mtopInstance.isInited()) {
            TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "mtop not init: 耗时: " + (TimeUtils2.currentMillis() - millis));
            //Mtop未初始化，直接无用户位置信息返回
            HBLocation locationResult = new HBLocation();
            locationResult.setErrorCode(-100);
            emitter.onNext(locationResult);
            emitter.onComplete();
            return;
        }
        TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "create io: 耗时: " + (TimeUtils2.currentMillis() - millis));

        //请求云端
        if (location == null) {
            MtopParams params = new MtopParams();
            params.api = "mtop.eleme.fingerprint.strategy.cwifi.place";
            params.version = "1.0";
            params.method = "POST";
            LocationConfig currentLocationConfig = LocationConfigStore.getInstance().getConfig();
            // Anonymous HashMap subclass whose instance initializer fills the POST body when it is
            // constructed. It reads the config and WiFi captured from the enclosing scope at that
            // moment.
            params.data = new HashMap<String, Object>() {
                {
                    put("cityId", currentLocationConfig.getCityId());
                    put("clientType", currentLocationConfig.getClientType());
                    put("platform", currentLocationConfig.getPlatform());
                    put("bssid", connWifi.getBssid());
                    put("ssid", connWifi.getSsid());
                }
            };
            TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "Remote Mtop 请求参数：" + params.toString());
            // Synchronous call; this IO thread stays blocked until the gateway returns.
            Response response = NetGateway.getInstance().sendSync(params);
            TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "Remote Mtop 返回结果：" + response.toString());
            try {
                if (response.data != null) {
                    TLog.logd("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "remote网络 耗时: " + (TimeUtils2.currentMillis() - millis));

                    TLog.logd("HBLocation", "CWiFi定位[remote]", "Response: " + response.toString());
                    // The base result gives success flags. Its payload is then replaced by a
                    // FingerprintModel parsed from the result JSON, but only when that JSON
                    // exists; otherwise getResult keeps whatever parseBase set.
                    BaseNetResult result = BaseNetResult.parseBase(response.data);
                    JSONObject datas = BaseNetResult.parseResultJson(response.data);
                    if (datas != null) {
                        result.setResult(new FingerprintModel().parseJson(datas));
                    }
                    // A hit requires both a success flag and a non-null payload; either failing
                    // only logs and leaves the field null, so -100 is emitted below.
                    if (result.isSuccess() && result.getResult() != null) {
                        //云端匹配到了结果
                        FingerprintModel fp = (FingerprintModel) result.getResult();
                        if (fp != null) {
                            this.location = LocationUtils2.fromFingerprint(fp, 65536);
                            this.location.setErrorCode(0);
                            this.location.putExt("rttTime", (TimeUtils2.currentMillis() - millis));
                            this.location.putExt("localType", "cloud");
                            lastSource = "cloud";
                            this.location.putExt("lastSource", lastSource);
                            this.location.setAccuracy(200);
                            this.location.putExt("fingerprintCorrectionDistance", fp.getCorrectionDistance());//纠偏距离
                            TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "Remote 匹配成功：" + location.toString());
                        } else {
                            TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "Remote 匹配失败, 云端指纹为空");
                        }
                    } else {
                        //云端未匹配到结果
                        TLog.logi("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "Remote 匹配失败，云端返回： " + result.parseJSONObject().toJSONString());
                    }
                    TLog.logd("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "Remote 整体匹配耗时: " + (TimeUtils2.currentMillis() - millis));
                }
            } catch (Throwable e) {
                TLog.loge("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "Request CWiFi Remote error", e);
            }
        }
        // -100 is the common "no location" code for the remote path: Mtop not ready, no match, a
        // failed parse, or a null result in onRemoteResult.
        HBLocation result = new HBLocation();
        result.setErrorCode(-100);
        emitter.onNext(this.location == null ? result : this.location);
        emitter.onComplete();
    }

    /**
     * Static and stateless; it only replaces a null item with a -100 location so the callback
     * never receives null, then forwards it.
     */
    private static void onRemoteResult(long millis, me.ele.hb.location.LocationCallback callback, HBLocation cwifiLocalResult) throws Exception {
        TLog.logd("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "remote切换到主线程 耗时: " + (TimeUtils2.currentMillis() - millis));
        TLog.logd("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "cwifiLocalResult: " + (cwifiLocalResult==null?"null":cwifiLocalResult.parseJSONObject().toJSONString()));
        if (cwifiLocalResult == null) {
            cwifiLocalResult = new HBLocation();
            cwifiLocalResult.setErrorCode(-100);
        }
        callback.onLocation(cwifiLocalResult);
        TLog.logd("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "remoteo处理结束  耗时: " + (TimeUtils2.currentMillis() - millis));
    }

    /**
     * Only logs the throwable; the caller's callback is not invoked on this path, so it gets no
     * result for that request.
     */
    private static void onRemoteError(Throwable throwable) throws Exception {
        TLog.loge("HBLocation", "CWiFiAmapMixLocation.CWiFi定位[remote]", "Request CWiFi Remote", throwable);
    }

}
