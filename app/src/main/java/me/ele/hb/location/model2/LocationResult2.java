/*
 * Holds the outcome of one location attempt as public mutable fields: success flags for the system
 * and CWIFI paths, timings, error codes and log metadata. The static create method builds a result
 * seeded from a LocationConfig2, leaving every other field at its default for callers to fill in.
 */
package me.ele.hb.location.model2;

import java.io.Serializable;

/**
 * 定位结果
 */
public class LocationResult2 implements Serializable {

    // 标识系统定位是否成功
    public boolean systemLocationSuccess = false;

    public boolean hasConnectedWifi = false;

    public boolean cwifiEnabled = false;

    // 判断cwifi定位总开关是否开启
    public boolean orangeCwifiEnable = false;

    public int cwifiTag = 1;

    // 标识CWIFI定位是否成功
    public boolean cwifiLocationSuccess = false;

    public String source = "";

    public boolean isFixedPosition = false;

    public long firstLocationCostTime = 0;

    public long costTime = 0;

    // 系统定位耗时
    public long systemLocationCostTime = 0;

    // CWIFI定位耗时
    public long cwifiLocationCostTime = 0;

    public boolean hasPermissionRight = false;

    /**
     * Stays null until set, unlike source and bizUrl, which default to empty strings.
     */
    public String cwifiErrorCode;

    // CWIFI接口录制的定位状态码
    public String megaErrorCode;

    // CWIFI接口录制的定位两段状态码【整数-小数】
    public String megaRawErrorCode;

    public String _aplus_logkey = "cwifi_miniapp_home_location";

    public String bizUrl = "";

    public boolean locationSuccess = false;

    public boolean isFinishDiffByFirstTime = false;

    // 定位数据是否由预采集回调
    public boolean callbyPrefetch = false;

    // 返回定位回调的超时时间
    public String callbackTimeout;

    /**
     * 相应的初始化结果对象
     * @param config 配置项
     * @return LocationResult2
     */
    public static LocationResult2 create(LocationConfig2 config) {
        // Each call returns a new object, so separate attempts never share state.
        LocationResult2 locationResult = new LocationResult2();
        locationResult.cwifiEnabled = config.isGpsEnabled();
        locationResult.bizUrl = config.getDeviceId();
        // Only exactly "1" turns this on; comparing from the literal side means a null switch
        // value gives false instead of throwing.
        locationResult.orangeCwifiEnable = "1".equals(config.getCwifiEnable());
        return locationResult;
    }
}
