/*
 * Decides whether a location from the CWiFi fingerprint engine should be corrected by the AMap
 * fix. It reads confidence values from the result's ext fields and switches and floors from
 * CWifiConfig. Every method returns true when the global rectify switch is off. The first two
 * methods also return true when the confidence rate is absent (-1). isCorrectionNeeded delegates
 * to isAmapCorrectionNeeded, while shouldCorrectByDistance adds a distance test between the two
 * fixes. All methods are static, keep no state and log each step through TLog.
 */
package me.ele.hb.location.cwifi.correction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import me.ele.hb.location.cwifi.CWifiConfig;
import me.ele.hb.location.util.GeoUtils;
import me.ele.hb.location.model.HBLocation;

public class CorrectionDecider {
    /**
     *  过期方法 不推荐使用
     * @param amapLoc
     * @param cwifiLoc
     */
    @Deprecated
    public static boolean isCwifiCorrectionNeeded(HBLocation amapLoc, HBLocation cwifiLoc) {
        // The switch check runs before cwifiLoc is touched, so a null cwifiLoc is not read while
        // the switch is off.
        if (!CWifiConfig.isCWifiRectifyEnabled()) {
            return true;
        }
        // A null cwifiLoc, or a location without enableAccuracyCorrection, falls through to the
        // final true.
        if (cwifiLoc != null) {
            TLog.logi("HBLocation","CWiFi是否纠偏高德","cwifiAccuracyRate："+cwifiLoc.getExtDouble("cwifiAccuracyRate", -1F));
            // 未配置默认走纠偏逻辑
            if (cwifiLoc.getExtDouble("cwifiAccuracyRate", -1F) == -1.0) {
                return true;
            }
            TLog.logi("HBLocation","CWiFi是否纠偏高德","enableAccuracyCorrection: "+ cwifiLoc.getExtBool("enableAccuracyCorrection"));
            // 允许精度纠偏时按阈值判断
            if (cwifiLoc.getExtBool("enableAccuracyCorrection")) {
                double cwifiCorrectionThreshold = cwifiLoc.getExtDouble("cwifiCorrectionThreshold", -1F);
                TLog.logi("HBLocation","CWiFi是否纠偏高德","cwifiCorrectionThreshold: "+ cwifiCorrectionThreshold);
                TLog.logi("HBLocation","CWiFi是否纠偏高德","lowerCorrectionThreshold: "+ CWifiConfig.getLowerCorrectionThreshold());
                // A threshold below the configured floor returns true without comparing the rate.
                // The -1 default for a missing key is caught here whenever the floor is above -1.
                if (cwifiCorrectionThreshold < CWifiConfig.getLowerCorrectionThreshold()) {
                    return true;
                }

                if (cwifiCorrectionThreshold < CWifiConfig.getLowerCorrectionThreshold()) {
                    cwifiCorrectionThreshold = CWifiConfig.getLowerCorrectionThreshold();
                }
                TLog.logi("HBLocation","CWiFi是否纠偏高德","cwifiCorrectionThreshold 比较后: "+cwifiCorrectionThreshold);
                // This compares with >=, the reverse of isAmapCorrectionNeeded's <. With threshold
                // 0.6, a rate of 0.8 or 0.6 gives true and a rate of 0.5 gives false.
                return cwifiLoc.getExtDouble("cwifiAccuracyRate", -1F) >= cwifiCorrectionThreshold;
            }
        }

        return true;
    }

    /**
     * 返回是否用高德纠偏CWiFi定位结果
     * @param amapLocation
     * @param cwifiLoc
     * @return {@code true} 表示可以纠偏; {@code false} 表示不可以纠偏.
     */
    public static boolean isAmapCorrectionNeeded(@Nullable HBLocation amapLocation, HBLocation cwifiLoc) {
        if (!CWifiConfig.isCWifiRectifyEnabled()) {
            return true;
        }
        if(cwifiLoc != null) {
            //置信度为-1表示没有置信度，默认纠偏
            TLog.logi("HBLocation","高德是否纠偏CWiFi","cwifiAccuracyRate: "+ cwifiLoc.getExtDouble("cwifiAccuracyRate",-1.0F));
            // The -1 sentinel means no confidence was supplied, so correction is allowed by
            // default.
            if(cwifiLoc.getExtDouble("cwifiAccuracyRate", -1F) == -1.0) {
                return true;
            }

            // 允许精度纠偏时按阈值判断
            TLog.logi("HBLocation","高德是否纠偏CWiFi","enableAccuracyCorrection: "+ cwifiLoc.getExtBool("enableAccuracyCorrection"));
            if (cwifiLoc.getExtBool("enableAccuracyCorrection")) {
                double amapCorrectionThreshold = cwifiLoc.getExtDouble("amapCorrectionThreshold", -1F);
                TLog.logi("HBLocation","高德是否纠偏CWiFi","amapCorrectionThreshold: "+amapCorrectionThreshold);
                TLog.logi("HBLocation","高德是否纠偏CWiFi","lowerCorrectionThreshold: "+ CWifiConfig.getLowerCorrectionThreshold());

                // As in the deprecated method, a threshold under the floor allows correction
                // regardless of the rate.
                if(amapCorrectionThreshold < CWifiConfig.getLowerCorrectionThreshold()) {
                    return true;
                }

                if (amapCorrectionThreshold < CWifiConfig.getLowerCorrectionThreshold()) {
                    amapCorrectionThreshold = CWifiConfig.getLowerCorrectionThreshold();
                }
                TLog.logi("HBLocation","高德是否纠偏CWiFi","amapCorrectionThreshold 比较后: "+amapCorrectionThreshold);
                //指纹置信度<高德纠偏阈值--可纠偏
                return cwifiLoc.getExtDouble("cwifiAccuracyRate", -1F) < amapCorrectionThreshold;
            }
        }

        return true;
    }

    /**
     * 是否进行纠偏逻辑判定，定位为空时默认纠偏
     * @param cwifiLocation
     */
    public static boolean isCorrectionNeeded(HBLocation cwifiLocation) {
       // A null location returns true without consulting the config switch.
       if (cwifiLocation == null) {
           return true;
       }
       // Delegates with no AMap fix, so the result depends only on the CWiFi location's ext
       // fields.
       return isAmapCorrectionNeeded(null, cwifiLocation);
    }

    /**
     * 匹配规则：
     * 1. 未开启纠偏开关，直接纠偏
     * 2. 如果置信度是1，不进行纠偏
     * 3. 置信距离在250-10000米范围内且开关开启时，定位距离大于置信距离则纠偏，否则不纠偏
     * 4. 其他情况下距离小于等于250米, 不进行高德纠偏
     * 5. 距离大于250米, 置信度为-1或小于等于高德纠偏阈值，则用高德纠偏
     * @param location
     * @param result
     */
    public static boolean shouldCorrectByDistance(@NonNull HBLocation location, @NonNull HBLocation result) {
        //未开启纠偏开关时直接使用amap纠偏
        if(!CWifiConfig.isCWifiRectifyEnabled()) {
            TLog.logi("HBLocation", "高德纠偏V2", "不允许纠偏精度，后返回amap，使用amap纠偏cwifi");
            return true;
        }

        // A confidence of exactly 1.0 keeps the CWiFi fix before any distance is computed. This is
        // checked only after the switch.
        if (result.getExtDouble("cwifiAccuracyRate",-1) == 1.0) {
            TLog.logi("HBLocation", "高德纠偏V2", "置信度为1，cwifi定位质量高，不通过amap纠偏cwifi");
            return false;
        }

        // 指纹库置信距离范围判断
        double fpCorrectDistance = result.getExtDouble("fingerprintCorrectionDistance", -1F);
        // Only a confidence distance in (250, 10000] metres counts. The -1 default and any value
        // of 250 or below fall through to the rate strategy.
        boolean needJugadeFP = (fpCorrectDistance > 250.0
                            &&
                            fpCorrectDistance <= 10000.0);

        // Straight-line distance in metres between the AMap fix (location) and the CWiFi fix
        // (result).
        double actualDistance = GeoUtils.distanceMeters(location.getLatitude(), location.getLongitude(),
                result.getLatitude(), result.getLongitude());

        // 置信距离在有效范围内且开关开启时，使用置信距离判定
        if(needJugadeFP && CWifiConfig.isCorrectDistanceEnabled()) {
            // Example with a confidence distance of 500: an actual distance of 600 gives true,
            // while 500 or 400 gives false.
            if (actualDistance > fpCorrectDistance) {
                TLog.logi("HBLocation", "高德纠偏V2", String.format("定位距离%f大于置信距离%f，纠偏", actualDistance, fpCorrectDistance));
                return true;
            } else {
                TLog.logi("HBLocation", "高德纠偏V2", String.format("定位距离%f小于等于置信距离%f，不纠偏", actualDistance, fpCorrectDistance));
                return false;
            }
        }

        // 按置信度策略判定
        if (actualDistance > 250.0) {
            // 不量化计算, 直接采用置信度策略，小于等于阈值就纠偏
            double cwifiAccuracyRate = result.getExtDouble("cwifiAccuracyRate", -1F);
            if(cwifiAccuracyRate == -1.0) {
                TLog.logi("HBLocation", "高德纠偏V2","置信度为-1,表示没有置信度,默认纠偏");
                return true;
            }

            // This value is read without an explicit default, unlike the other ext reads. The rate
            // must be strictly above it to keep the CWiFi fix, so with rate 0.6 and threshold 0.6
            // the result is true (correct).
            double amapCorrectionThreshold = result.getExtDouble("amapCorrectionThreshold");
            //精度质量高才使用cwifi
            boolean isGoodAccuracyRate = cwifiAccuracyRate > amapCorrectionThreshold;
            if (isGoodAccuracyRate) {
                TLog.logi("HBLocation","高德纠偏V2",String.format("定位距离%f大于250米且置信度%f大于纠偏阈值%f，不纠偏",actualDistance,cwifiAccuracyRate,amapCorrectionThreshold));
            } else {
                TLog.logi("HBLocation","高德纠偏V2",String.format("定位距离%f大于250米且置信度%f小于等于纠偏阈值%f，纠偏",actualDistance,cwifiAccuracyRate,amapCorrectionThreshold));
            }
            return !isGoodAccuracyRate;
        } else {
            // Fixes within 250 m of each other keep the CWiFi result regardless of confidence.
            TLog.logi("HBLocation","高德纠偏V2",String.format("定位距离%f小于等于250米，不纠偏",actualDistance));
            return false;
        }
    }
}
