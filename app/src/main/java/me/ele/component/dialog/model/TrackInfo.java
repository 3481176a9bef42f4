/*
 * Holds tracking data that Gson fills from JSON keys such as spm_c and control_name, and reports
 * it through UTTrackerUtil. triggerTrack sends a click event when a control name is set and an
 * exposure event when an exposure name is set. Both events carry the same bizParams and spm
 * values. The two static helpers fill a new instance with fixed spm values, a control name and
 * parameter keys.
 */
package me.ele.component.dialog.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils2;

public class TrackInfo implements Serializable {

    /**
     * spm-c
     */
    @SerializedName("spm_c")
    private String spmc;
    /**
     * spm-d
     */
    @SerializedName("spm_d")
    private String spmd;
    /**
     * 曝光
     */
    @SerializedName("exposure_name")
    private String exposureName;
    /**
     * 点击
     */
    @SerializedName("control_name")
    private String controlName;
    /**
     * 埋点参数
     */
    @SerializedName("bizParams")
    private Map<String, String> bizParams;

    /**
     * The two checks are independent. An instance with both names fires a click and then an
     * exposure, and one with neither, or with empty strings, reports nothing. bizParams may be
     * null here and is passed on unchanged.
     */
    public void triggerTrack() {
        if (StringUtils2.isNotEmpty(controlName)) {
            // The anonymous SpmSource reads spmc and spmd through this instance rather than
            // copying them, so it yields whatever the fields hold at the moment it is asked.
            UTTrackerUtil.trackClick(controlName, bizParams, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        }
        if (StringUtils2.isNotEmpty(exposureName)) {
            UTTrackerUtil.trackExpo(exposureName, bizParams, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        }
    }
    /**
     * Builds an instance for the usehongbao button with spm-c usehongbao, spm-d 1 and control name
     * Button-usehongbao. bizParams gets a fresh HashMap with the keys user_id, restaurant_id and
     * biz_type.
     */
    public static void usehongbaoClick(){
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setSpmc("usehongbao");
        trackInfo.setSpmd("1");
        trackInfo.setControlName("Button-usehongbao");
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", "用户ID");
        maps.put("restaurant_id", "店铺ID");
        maps.put("biz_type", "配送类型");
        trackInfo.setBizParams(maps);

    }
    /**
     * Follows the same shape as usehongbaoClick with spm-c memberreceivehb. The name is set
     * through setControlName, so exposureName stays null on this instance.
     */
    public static void usehongbaoExposure(){
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setSpmc("memberreceivehb");
        trackInfo.setSpmd("1");
        trackInfo.setControlName("Page_Check_Exposure-memberreceivehb");
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", "用户ID");
        maps.put("restaurant_id", "店铺ID");
        maps.put("biz_type", "配送类型");
        trackInfo.setBizParams(maps);

    }


    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }

    public String getExposureName() {
        return exposureName;
    }

    public void setExposureName(String exposureName) {
        this.exposureName = exposureName;
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public Map<String, String> getBizParams() {
        return bizParams;
    }

    /**
     * The map is stored by reference, so later changes by the caller show up in the next
     * triggerTrack.
     */
    public void setBizParams(Map<String, String> bizParams) {
        this.bizParams = bizParams;
    }
}
