/*
 * Resolves a location synchronously from the currently connected WiFi, with no request made along
 * the way. The connected SSID and BSSID are turned into a fingerprint key. That key is looked up
 * first in the loaded edge profile set (file1), which is used only when it belongs to the current
 * user, and, if that misses, in the local history cache (file2). Both lookups run only when the
 * loaded CWiFi config is enabled. A hit becomes an HBLocation tagged with its source, its
 * thresholds and a correction switch, and every call, hit or miss, then uploads a CWiFIResult
 * before returning.
 */
package me.ele.hb.location.cwifi.locate;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

import me.ele.hb.location.config.LocationSdkConfig;
import me.ele.hb.location.cwifi.CWiFiRuleUpdater;
import me.ele.hb.location.cwifi.model.CWiFIResult;
import me.ele.hb.location.cwifi.model.CWiFiConfig;
import me.ele.hb.location.cwifi.model.FingerprintModel;
import me.ele.hb.location.cwifi.model.FingerprintModelSet;
import me.ele.hb.location.cwifi.store.BooleanPrefStore;
import me.ele.hb.location.cwifi.store.CWiFiStoreFacade;
import me.ele.hb.location.cwifi.CWifiConfig;
import me.ele.hb.location.ipc.LocationConfigStore;
import me.ele.hb.location.util.GeoUtils;
import me.ele.hb.location.util.LocationUtils2;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.WifiUtils;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.WiFi;

/**
 * CWiFi场景的同步定位: 边缘档(file1)与历史档(file2)的本地匹配
 */
public class CWiFiSyncLocator {

    /**
     * Loaded lazily on the first call that passes the BSSID check and kept afterwards. While
     * loadConfig returns null it is retried on every call, but once a non-null config is held it
     * is not reread from the store by this class.
     */
    CWiFiConfig config;
    /**
     * Set once when the instance is created, so every result uploaded and every location returned
     * by the same instance carries the same id, whatever the call.
     */
    long locationId = TimeUtils2.currentMillis();


    /**
     * Returns null when there is no WiFi, the BSSID is invalid, the switch is off, the file1 user
     * differs and file2 has no entry, or nothing matches. The scene value is only forwarded into
     * the uploaded result.
     */
    @Nullable
    public HBLocation requestSyncLocation(int scene) {
        // One start time serves every elapsed-time log and the rttTime extra, so each of those
        // values is measured from the start of this call.
        long startTime = TimeUtils2.currentMillis();

        // 获取WiFi连接信息
        WiFi wiFi = WifiUtils.getCurrentWifi();
        TLog.logi("HBLocation", "CWiFiSyncLocation.Sync获取WiFi连接信息", "requestCWiFiSyncLocation 获取连接的WiFi信息: 耗时: "
                + (TimeUtils2.currentMillis() - startTime) + "WiFi信息: "
                + (wiFi == null ? "null" : wiFi.toString()));

        // Null stays the "no match yet" signal: it gates the file2 lookup, the location fields of
        // the upload and the final locationId assignment.
        HBLocation hbLocation = null;
        // edgeProfile edgeHistory
        String localType = "";

        // Without a connected WiFi with a valid BSSID nothing is matched. The call still falls
        // through to the upload, which then carries only SSID and BSSID, or nothing when wiFi is
        // null.
        if (wiFi != null && WifiUtils.isValidBssid(wiFi.getBssid())) {

            // 根据当前连接的WiFi的ssid & bssid 组装指纹
            String fingerprint = WifiUtils.buildMd5Key(wiFi.getSsid(), wiFi.getBssid());
            TLog.logi("HBLocation", "CWiFiSyncLocation.Sync指纹计算", "requestCWiFiSyncLocation 指纹:" + fingerprint + ", 耗时: " + (TimeUtils2.currentMillis() - startTime));

            // 判断CWiFi功能的总开关
            if (config == null) {
                config = CWiFiStoreFacade.loadConfig();
            }
            // A config that could not be loaded counts as switched off.
            boolean isCWiFiEnabled = config != null ? config.isEnabled() : false;
            long configReadTime = TimeUtils2.currentMillis();
            TLog.logi("HBLocation", "CWiFiSyncLocation.Sync读取配置", "requestCWiFiSyncLocation 配置读取 耗时: " + (configReadTime - startTime));

            // 在配置开关开启的情况下, 进行边缘档的匹配
            if (isCWiFiEnabled) {

                FingerprintModelSet fingerprintModelSet = CWiFiStoreFacade.loadFingerprintModelSet();

                // file1 查找匹配的边缘档指纹
                if (fingerprintModelSet != null) {

                    String userID = fingerprintModelSet.getUserID();
                    // 匹配 当前用户id和该library所在的用户id是否一致
                    LocationConfig locationConfig = LocationConfigStore.getInstance().getConfig();

                    // The edge set is used only when the current user id is non-empty and equals
                    // the set's user id. For example, a set stored for user "A" is skipped after
                    // switching to user "B", and so is a set with a null user id. The lookup then
                    // goes on to file2.
                    if (locationConfig != null && !TextUtils.isEmpty(locationConfig.getUserId()) && TextUtils.equals(userID, locationConfig.getUserId())) {
                        List<FingerprintModel> fingerprintModelSetFingerprintModelList = fingerprintModelSet.getFingerprintModelList();
                        if (fingerprintModelSetFingerprintModelList != null && !fingerprintModelSetFingerprintModelList.isEmpty()) {
                            for (FingerprintModel fingerprintModel : fingerprintModelSetFingerprintModelList) {
                                // Fingerprints are compared as exact strings and the first equal
                                // entry wins; the break below stops the scan, so later duplicates
                                // are ignored.
                                if (TextUtils.equals(fingerprint, fingerprintModel.getFingerprint())) {
                                    hbLocation = LocationUtils2.fromFingerprint(fingerprintModel, 32768);
                                    hbLocation.setErrorCode(0);
                                    hbLocation.putExt("rttTime", TimeUtils2.currentMillis() - startTime);
                                    hbLocation.putExt("localType", "edgeProfile");

                                    // 对指纹的基础特征额外的进行标记
                                    hbLocation.putExt("cwifiAccuracyRate", fingerprintModel.getAccuracyRate());
                                    hbLocation.putExt("amapCorrectionThreshold", fingerprintModel.getAmapCorrectionThreshold());
                                    hbLocation.putExt("cwifiCorrectionThreshold", fingerprintModel.getCwifiCorrectionThreshold());

                                    // 纠偏开关
                                    boolean downgraded = BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade", "file1", false);
                                    if (!downgraded) {
                                        if (CWifiConfig.isFile1CorrectionEnabled()) {
                                            hbLocation.putExt("enableAccuracyCorrection", true);
                                            TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile1", "纠偏");
                                        } else {
                                            hbLocation.putExt("enableAccuracyCorrection", false);
                                            TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile1", "不纠偏");
                                        }
                                    } else {
                                        // cwifi降级, 不纠偏
                                        hbLocation.putExt("enableAccuracyCorrection", false);
                                        TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile1", "不纠偏");
                                    }


                                    // 补充信息
                                    hbLocation.setAccuracy(50);
                                    hbLocation.putExt("fingerprintCorrectionDistance", fingerprintModel.getCorrectionDistance());
                                    hbLocation.setCredibleAccuracy(GeoUtils.isAccuracyCredible(hbLocation.getAccuracy()));

                                    localType = "edgeProfile";
                                    break;
                                }
                            }
                        }
                    } else {
                        // A user mismatch leaves no file1 result, so the file2 history lookup
                        // below still runs.
                        hbLocation = null;
                        TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile1", "requestCWiFiSyncLocation file1 用户信息不符合 fingerprint userID: " + userID + ", current userID: " + (locationConfig == null ? "config=null" : locationConfig.getUserId()));
                    }
                }
                TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile1", "requestCWiFiSyncLocation file1: " + (hbLocation == null ? "null" : hbLocation.toString()) + "耗时: " + (TimeUtils2.currentMillis() - startTime));

                // file2 在file1未定位成功的时候 查找自身定位成功的历史档案
                if (hbLocation == null) {
                    // 获取 历史定位缓存
                    List<FingerprintModel> localBssidCache = CWiFiStoreFacade.loadLocalBssidCache();
                    // Reached whenever file1 gave nothing: the set was missing, the user differed
                    // or there was no equal fingerprint.
                    if (localBssidCache != null && !localBssidCache.isEmpty()) {
                        for (FingerprintModel fingerprintModel : localBssidCache) {
                            if (TextUtils.equals(fingerprint, fingerprintModel.getFingerprint())) {
                                hbLocation = LocationUtils2.fromFingerprint(fingerprintModel, 32768);
                                hbLocation.setErrorCode(0);
                                hbLocation.putExt("rttTime", TimeUtils2.currentMillis() - startTime);
                                hbLocation.putExt("localType", "edgeHistory");

                                // 对指纹的基础特征额外的进行标记
                                hbLocation.putExt("cwifiAccuracyRate", fingerprintModel.getAccuracyRate());
                                hbLocation.putExt("amapCorrectionThreshold", fingerprintModel.getAmapCorrectionThreshold());
                                hbLocation.putExt("cwifiCorrectionThreshold", fingerprintModel.getCwifiCorrectionThreshold());

                                // 纠偏开关
                                boolean downgraded = BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade", "file2", false);
                                if (!downgraded) {
                                    // 纠偏开关
                                    if (CWifiConfig.isFile2CorrectionEnabled()) {
                                        hbLocation.putExt("enableAccuracyCorrection", true);
                                        TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile2", "纠偏");
                                    } else {
                                        hbLocation.putExt("enableAccuracyCorrection", false);
                                        TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile2", "不纠偏");
                                    }
                                } else {
                                    // cwifi降级, 不纠偏
                                    hbLocation.putExt("enableAccuracyCorrection", false);
                                    TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile2", "不纠偏");
                                }

                                // 补充信息
                                hbLocation.setAccuracy(200);
                                hbLocation.putExt("fingerprintCorrectionDistance", fingerprintModel.getCorrectionDistance());
                                hbLocation.setCredibleAccuracy(GeoUtils.isAccuracyCredible(hbLocation.getAccuracy()));
                                // The matched stage is remembered here and is uploaded as the
                                // source only when a location was found.
                                localType = "edgeHistory";
                                break;
                            }
                        }
                    }
                }
                TLog.logi("HBLocation", "CWiFiSyncLocation.SyncFile2", "requestCWiFiSyncLocation file2: " + (hbLocation == null ? "null" : hbLocation.toString()) + ", 耗时: " + (TimeUtils2.currentMillis() - startTime));
            }
        }

        TLog.logi("HBLocation", "CWiFiSyncLocation.SyncReturn", "requestCWiFiSyncLocation: " + (hbLocation == null ? "null" : hbLocation.toString()) + ", 耗时: " + (TimeUtils2.currentMillis() - startTime));

        // 获取缓存信息结束 上传status
        try {
            // The result is built and uploaded on every call, misses included. Any failure while
            // building or uploading is logged and swallowed, so the upload never changes what this
            // method returns.
            CWiFIResult cwifiResult = new CWiFIResult();
            cwifiResult.setScene(scene);
            cwifiResult.setEnableCWifiRectify(CWifiConfig.isCWifiRectifyEnabled());
            cwifiResult.setLocationId(locationId);

            List<CWiFIResult.LocationData> list = new ArrayList<>();
            final CWiFIResult.LocationData locationData = new CWiFIResult.LocationData();
            // SSID and BSSID are reported whenever a WiFi was read, even when no fingerprint
            // matched.
            if (wiFi != null) {
                locationData.setBssid(wiFi.getBssid());
                locationData.setSsid(wiFi.getSsid());
            }
            if (hbLocation != null) {
                locationData.setSource(localType);
                locationData.setLatitude(hbLocation.getLatitude());
                locationData.setLongitude(hbLocation.getLongitude());
                locationData.setTimestamp(hbLocation.getTimestamp());
                locationData.setPoiId(hbLocation.getPoiID());
                locationData.setPoiName(hbLocation.getPoiName());

                // These values are read back from the extras written at match time; -1 is the
                // fallback when an extra is absent.
                locationData.setAccuracyRate(hbLocation.getExtDouble("cwifiAccuracyRate", -1));
                locationData.setAmapCorrectionThreshold(hbLocation.getExtDouble("amapCorrectionThreshold", -1));
                locationData.setCwifiCorrectionThreshold(hbLocation.getExtDouble("cwifiCorrectionThreshold", -1));
                locationData.setCorrectionDistance(hbLocation.getExtDouble("fingerprintCorrectionDistance", -1));

                locationData.setAccuracy(hbLocation.getAccuracy());
                locationData.setFloor(hbLocation.getFloor());
                locationData.setLocationType(hbLocation.getLocationType());
                locationData.setSpeed(hbLocation.getSpeed());
                locationData.setBearing(hbLocation.getBearing());
                locationData.setBuildingId(hbLocation.getBuildingId());
                locationData.setGpeAccuracyStatus(hbLocation.getGpeAccuracyStatus());
                // Credibility is recomputed from the reported accuracy and sent together with the
                // SDK's credible maximum, so the receiver can see the bound it was judged against.
                locationData.setCredibleAccuracy(GeoUtils.isAccuracyCredible(hbLocation.getAccuracy()));
                locationData.setCredibleAccuracyMaximum(LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                try {
                    if (hbLocation.getExt().containsKey("rttTime")) {
                        // The cast has its own try, so an rttTime stored as another type drops
                        // only the rtt value, not the whole upload.
                        Long rtt = (Long) hbLocation.getExt().get("rttTime");
                        locationData.setRtt(rtt);
                    }
                } catch (Throwable t) {
                    TLog.loge("HBLocation", "Sync完成定位", "rtt = " + hbLocation.toString(), t);
                }
            }
            // The uploaded list always holds exactly one entry per call.
            list.add(locationData);
            cwifiResult.setData(list);
            CWiFiRuleUpdater.uploadLocateResult(cwifiResult);
        } catch (Throwable t) {
            TLog.loge("HBLocation", "Sync完成定位", "上传结果异常", t);
        }

        // The id is attached only after the upload and only on a hit; null is returned unchanged.
        if (hbLocation != null) {
            hbLocation.setLocationId(locationId);
        }
        return hbLocation;
    }
}
