/*
 * Holds custom tracking settings: spm segments, exposure and control names, business params,
 * identifiers, and whether exposure is ignored.
 */
package me.ele.warlock.dinamic.data;

import android.support.annotation.Keep;

/**
 * 用户自定义埋点
 */
@Keep
public class UserTrack {
    public String spmc;
    public String spmd;
    public String exposureName;
    public String controlName;
    public String bizParams;
    public boolean exposureIgnored;

    public String identifier;
    public String ubtClickId;

    public String ubtExposureId;
}
