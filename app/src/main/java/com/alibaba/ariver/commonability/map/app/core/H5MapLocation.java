/*
 * Extends the platform Location with an error code and message stored in its extras Bundle, so a
 * fix and its failure status travel as one Location. The copy constructor copies a source's
 * fields, reading newer ones only where the API level has them. The static getters accept any
 * Location and default to success with no message.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

public class H5MapLocation extends Location {
    public static final String KEY_ERROR_CODE = "ERROR_CODE";
    public static final String KEY_ERROR_INFO = "ERROR_INFO";
    //ok code
    public static final int ERROR_OK = 0;

    public H5MapLocation() {
        super("");
    }

    public H5MapLocation(Location location) {
        this();
        if (location != null) {
            set(location);
            setAccuracy(location.getAccuracy());
            setAltitude(location.getAltitude());
            setBearing(location.getBearing());
            setExtras(location.getExtras());
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
            setProvider(location.getProvider());
            setSpeed(location.getSpeed());
            setTime(location.getTime());
            // Each block calls its getters only on API levels that define them: elapsed realtime
            // from 17, the accuracy fields from 26, and elapsed realtime uncertainty from 29.
            if (Build.VERSION.SDK_INT >= 17) {
                setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());
            }

            if (Build.VERSION.SDK_INT >= 26) {
                setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
                setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
                setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            }

            if (Build.VERSION.SDK_INT >= 29) {
                setElapsedRealtimeUncertaintyNanos(location.getElapsedRealtimeUncertaintyNanos());
            }

        }
    }

    public H5MapLocation(Location location, int errorCode, String errorInfo) {
        this(location);
        // These run after this(location), so the error keys are written on top of the extras taken
        // from the source rather than being replaced by them.
        setErrorCode(errorCode);
        setErrorInfo(errorInfo);
    }

    public Bundle obtainExtras() {
        Bundle bundle = getExtras();
        // The extras are created on demand, so the error setters can write even when there are
        // none yet.
        if (bundle == null) {
            bundle = new Bundle();
            this.setExtras(bundle);
        }
        return bundle;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        // The code is read from extras under KEY_ERROR_CODE, with ERROR_OK (0) passed as the
        // default.
        return BundleUtils.getInt(getExtras(), KEY_ERROR_CODE, ERROR_OK);
    }

    /**
     * 设置 error code
     *
     * @param errorCode 错误码
     */
    public void setErrorCode(int errorCode) {
        obtainExtras().putInt(KEY_ERROR_CODE, errorCode);
    }

    /**
     * 获取错误描述信息
     *
     * @return 错误信息
     */
    public String getErrorInfo() {
        return BundleUtils.getString(getExtras(), KEY_ERROR_INFO, null);
    }

    /**
     * 设置 error info
     *
     * @param errorInfo error info
     */
    public void setErrorInfo(String errorInfo) {
        obtainExtras().putString(KEY_ERROR_INFO, errorInfo);
    }


    /**
     * 获取Location的 error code
     *
     * @param location Location
     * @return Location's Error code
     */
    public static int getErrorCode(Location location) {
        // A plain Location, or null, fails the instanceof test and is reported as ERROR_OK.
        if (location instanceof H5MapLocation) {
            return ((H5MapLocation) location).getErrorCode();
        }
        return ERROR_OK;
    }

    /**
     * 获取Location的 error info
     *
     * @param location Location
     * @return Location's Error info
     */
    public static String getErrorInfo(Location location) {
        // A plain Location, or null, has no error info, so null is returned.
        if (location instanceof H5MapLocation) {
            return ((H5MapLocation) location).getErrorInfo();
        }
        return null;
    }
}
