/*
 * Timing values for a popup, bound by fastjson from snake_case keys; each stays 0 when its key is
 * absent.
 */
package me.ele.foodchannel.marketing.inner;

import com.alibaba.fastjson.annotation.JSONField;

public class PopupStrategy {
    @JSONField(name = "show_interval_time")
    public int showIntervalTime;
    @JSONField(name = "show_time")
    public int showTime;

    @JSONField(name = "exposure_time")
    public int exposureTime;
}
