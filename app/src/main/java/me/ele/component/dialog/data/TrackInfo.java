/*
 * Holds a dialog's tracking settings and sends them as click and exposure events through
 * UTTrackerUtil. Gson fills the fields from the snake_case keys in the annotations. triggerTrack
 * reads the spm pair, the two event names and the shared bizParams map. The two static helpers
 * build preset instances through the setters.
 */
package me.ele.component.dialog.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils2;

public class TrackInfo implements Serializable {

    /**
     * Paired with spmd, this is handed to every tracking call through an SpmProvider rather than
     * passed directly.
     */
    @SerializedName("spm_c")
    private String spmc;

    @SerializedName("spm_d")
    private String spmd;

    @SerializedName("exposure_name")
    private String exposureName;

    @SerializedName("control_name")
    private String controlName;

    /**
     * The same map instance goes to both the click and the exposure call, so both events carry
     * identical extra parameters.
     */
    @SerializedName("bizParams")
    private Map<String, String> bizParams;

    /**
     * Sends up to two events in order: a click when controlName is non-empty, then an exposure
     * when exposureName is non-empty. With both empty nothing is sent, and with both set the two
     * events share one spm pair.
     */
    public void triggerTrack() {
        if (StringUtils2.isNotEmpty(controlName)) {
            UTTrackerUtil.trackClick(controlName, bizParams, new UTTrackerUtil.SpmProvider() {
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
            UTTrackerUtil.trackExpo(exposureName, bizParams, new UTTrackerUtil.SpmProvider() {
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
     * Fills a new instance with spm c usehongbao, spm d 1, control name Button-usehongbao and a
     * map with the keys user_id, restaurant_id and biz_type.
     */
    public static void usehongbaoClick() {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setSpmc("usehongbao");
        trackInfo.setSpmd("1");
        trackInfo.setControlName("Button-usehongbao");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", "用户ID");
        paramMap.put("restaurant_id", "店铺ID");
        paramMap.put("biz_type", "配送类型");
        trackInfo.setBizParams(paramMap);
    }

    /**
     * Built the same way as the click preset, with spm c memberreceivehb, its own control name and
     * the same three biz parameter keys.
     */
    public static void usehongbaoExposure() {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setSpmc("memberreceivehb");
        trackInfo.setSpmd("1");
        trackInfo.setControlName("Page_Check_Exposure-memberreceivehb");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", "用户ID");
        paramMap.put("restaurant_id", "店铺ID");
        paramMap.put("biz_type", "配送类型");
        trackInfo.setBizParams(paramMap);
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

    public void setBizParams(Map<String, String> bizParams) {
        this.bizParams = bizParams;
    }
}
