/*
 * Decides whether a cwifi location result should be corrected using an amap location. The inputs
 * are a global rectify switch from CWifiConfig and values in the cwifi location's ext fields:
 * cwifiAccuracyRate, enableAccuracyCorrection, the per-source thresholds and
 * fingerprintCorrectionDistance. Every method is a stateless static check, and each one returns
 * true at once when the rectify switch is off. shouldCorrectWithAmap wraps isAmapCorrectionNeeded
 * with a null guard. isCorrectionNeeded is a separate rule that also weighs the distance between
 * the two fixes.
 */
package me.ele.hb.location.cwifi.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import me.ele.hb.location.cwifi.CWifiConfig;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.util.DistanceUtils;

public class CorrectionDecider {

    /**
     * 根据 cwifi 置信度与 cwifiCorrectionThreshold 判断是否纠偏
     */
    @Deprecated
    public static boolean isCwifiCorrectionNeeded(HBLocation amapLocation, HBLocation cwifiLocation) {

        if (!CWifiConfig.isCWifiRectifyEnabled()) {
            // 不允许纠偏准度，后返回高德，使用高德纠偏cwifi
            return true;
        }

        if (cwifiLocation != null) {
            TLog.logi("HBLocation", "CWiFi是否纠偏高德", "cwifiAccuracyRate：" + cwifiLocation.getExtDouble("cwifiAccuracyRate", -1));
            // A missing ext key reads as the -1 default, so a location without a confidence value
            // gives true.
            if (cwifiLocation.getExtDouble("cwifiAccuracyRate", -1) == -1) {
                return true;
            }
            TLog.logi("HBLocation", "CWiFi是否纠偏高德", "enableAccuracyCorrection: " + cwifiLocation.getExtBool("enableAccuracyCorrection"));
            if (cwifiLocation.getExtBool("enableAccuracyCorrection")) {
                double cwifiCorrectionThreshold = cwifiLocation.getExtDouble("cwifiCorrectionThreshold", -1);
                TLog.logi("HBLocation", "CWiFi是否纠偏高德", "cwifiCorrectionThreshold: " + cwifiCorrectionThreshold);
                TLog.logi("HBLocation", "CWiFi是否纠偏高德", "lowerCorrectionThreshold: " + CWifiConfig.getLowerCorrectionThreshold());
                // A threshold below the configured lower bound returns true without comparing the
                // rate. This includes the -1 default for a missing key.
                if (cwifiCorrectionThreshold < CWifiConfig.getLowerCorrectionThreshold()) {
                    return true;
                }
                if (cwifiCorrectionThreshold < CWifiConfig.getLowerCorrectionThreshold()) {
                    cwifiCorrectionThreshold = CWifiConfig.getLowerCorrectionThreshold();
                }
                TLog.logi("HBLocation", "CWiFi是否纠偏高德", "cwifiCorrectionThreshold 比较后: " + cwifiCorrectionThreshold);
                // True when the rate reaches the threshold. For example, with threshold 0.7, rate
                // 0.8 gives true and rate 0.6 gives false.
                return cwifiLocation.getExtDouble("cwifiAccuracyRate", -1) >= cwifiCorrectionThreshold;
            }
        }
        // Reached when cwifiLocation is null or enableAccuracyCorrection reads false.
        return true;
    }

    /**
     * Same steps as the check above, but reads amapCorrectionThreshold and reverses the final
     * comparison.
     */
    public static boolean isAmapCorrectionNeeded(@Nullable HBLocation amapLocation, HBLocation cwifiLocation) {
        if (!CWifiConfig.isCWifiRectifyEnabled()) {
            // 不允许纠偏准度，后返回高德，使用高德纠偏cwifi
            return true;
        }

        if (cwifiLocation != null) {
            TLog.logi("HBLocation", "高德是否纠偏CWiFi", "cwifiAccuracyRate: " + cwifiLocation.getExtDouble("cwifiAccuracyRate", -1));
            if (cwifiLocation.getExtDouble("cwifiAccuracyRate", -1) == -1) {
                return true;
            }
            TLog.logi("HBLocation", "高德是否纠偏CWiFi", "enableAccuracyCorrection: " + cwifiLocation.getExtBool("enableAccuracyCorrection"));
            if (cwifiLocation.getExtBool("enableAccuracyCorrection")) {
                double amapCorrectionThreshold = cwifiLocation.getExtDouble("amapCorrectionThreshold", -1);
                TLog.logi("HBLocation", "高德是否纠偏CWiFi", "amapCorrectionThreshold: " + amapCorrectionThreshold);
                TLog.logi("HBLocation", "高德是否纠偏CWiFi", "lowerCorrectionThreshold: " + CWifiConfig.getLowerCorrectionThreshold());
                if (amapCorrectionThreshold < CWifiConfig.getLowerCorrectionThreshold()) {
                    return true;
                }
                if (amapCorrectionThreshold < CWifiConfig.getLowerCorrectionThreshold()) {
                    amapCorrectionThreshold = CWifiConfig.getLowerCorrectionThreshold();
                }
                TLog.logi("HBLocation", "高德是否纠偏CWiFi", "amapCorrectionThreshold 比较后: " + amapCorrectionThreshold);
                // Strictly below means equality does not correct. With threshold 0.7, rate 0.6
                // gives true and rate 0.7 gives false.
                return cwifiLocation.getExtDouble("cwifiAccuracyRate", -1) < amapCorrectionThreshold;
            }
        }
        return true;
    }

    /**
     * 判断当前 cwifi定位 需要用高德纠偏
     * @param cwifiLocation 当前cwifi的定位结果
     * @return  true  要用高德纠偏
     */
    public static boolean shouldCorrectWithAmap(HBLocation cwifiLocation) {
        // A null result returns true before the rectify switch is read.
        if (cwifiLocation == null) {
            return true;
        }
        return isAmapCorrectionNeeded(null, cwifiLocation);
    }

    /**
     * The order of checks decides the result: switch off gives true, full confidence gives false,
     * and only then do the distance rules apply.
     */
    public static boolean isCorrectionNeeded(@NonNull HBLocation amapLocation, @NonNull HBLocation cwifiLocation){
        boolean shouldCorrect = false;
        if (!CWifiConfig.isCWifiRectifyEnabled()) {
            // 不允许纠偏准度，后返回高德，使用高德纠偏cwifi
            TLog.logi("HBLocation", "高德纠偏V2", "不允许纠偏精度，后返回amap，使用amap纠偏cwifi");
            return true;
        }

        // 1.置信度为1
        if (cwifiLocation.getExtDouble("cwifiAccuracyRate", -1) == 1) {
            TLog.logi("HBLocation", "高德纠偏V2", "置信度为1，cwifi定位质量高，不通过amap纠偏cwifi");
            return false;
        }

        // 2.cwifi纠偏逻辑
        double fingerCorrectionDistance = cwifiLocation.getExtDouble("fingerprintCorrectionDistance", -1);
        // The fingerprint distance is used only within (250, 10000]. The -1 default or any value
        // outside that range falls back to the fixed 250 m rule.
        boolean correctDistance = fingerCorrectionDistance > 250 && fingerCorrectionDistance <= 10000;
        double distance = DistanceUtils.distance(amapLocation.getLatitude(),
                amapLocation.getLongitude(),
                cwifiLocation.getLatitude(),
                cwifiLocation.getLongitude());
        // The fingerprint rule also needs isCorrectDistanceEnabled. If that flag is off, even an
        // in-range fingerprint distance goes to the 250 m branch.
        if (correctDistance && CWifiConfig.isCorrectDistanceEnabled()) {
            // With a fingerprint distance of 500, fixes 600 m apart correct and fixes 400 m apart
            // do not.
            if (distance > fingerCorrectionDistance) {
                TLog.logi("HBLocation", "高德纠偏V2", String.format("定位距离%f大于置信距离%f，纠偏", distance, fingerCorrectionDistance));
                shouldCorrect = true;
            } else {
                TLog.logi("HBLocation", "高德纠偏V2", String.format("定位距离%f小于等于置信距离%f，不纠偏", distance, fingerCorrectionDistance));
            }
        } else if (distance > 250) {
            double cwifiAccuracyRate = cwifiLocation.getExtDouble("cwifiAccuracyRate", -1);
            if (cwifiAccuracyRate == -1) {
                TLog.logi("HBLocation", "高德纠偏V2", "置信度为-1,表示没有置信度,默认纠偏");
                shouldCorrect = true;
            } else {
                double amapCorrectionThreshold = cwifiLocation.getExtDouble("amapCorrectionThreshold");
                // Corrects when the rate is at or below the threshold. With threshold 0.6, rate
                // 0.5 corrects and rate 0.7 does not.
                shouldCorrect = cwifiAccuracyRate > amapCorrectionThreshold ? false: true;
                if (shouldCorrect) {
                    TLog.logi("HBLocation", "高德纠偏V2", String.format("定位距离%f大于250米且置信度%f小于等于纠偏阈值%f，纠偏", distance, cwifiAccuracyRate, amapCorrectionThreshold));
                } else {
                    TLog.logi("HBLocation", "高德纠偏V2", String.format("定位距离%f大于250米且置信度%f大于纠偏阈值%f，不纠偏", distance, cwifiAccuracyRate, amapCorrectionThreshold));
                }
            }
        } else {
            // Within 250 m the confidence value is never consulted.
            TLog.logi("HBLocation", "高德纠偏V2", String.format("定位距离%f小于等于250米，不纠偏", distance));
        }

        // Remains false unless one of the distance branches set it.
        return shouldCorrect;
    }

}
