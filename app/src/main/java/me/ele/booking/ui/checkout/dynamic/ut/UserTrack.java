/*
 * Describes one tracking event as Gson deserializes it: a click control name, an exposure name,
 * the spm c and d segments, and business parameters. triggerTrack sends a click through
 * UTTrackerUtil when controlName is non-empty and an exposure when exposureName is non-empty, so
 * one instance can emit both events, one or none. The spm values are not copied when an event is
 * sent. Instead, each event gets a SpmSource whose getters read this instance's spmc and spmd
 * fields whenever they are called. The two static helpers build an instance for the "usehongbao"
 * and "memberreceivehb" spm blocks with a fixed parameter map. Every method is routed through the
 * $ipChange hook first.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class UserTrack implements Serializable {

    private static transient IpChange $ipChange;
    /**
     * Passed unchanged to both the click tracker and the exposure tracker; null when the JSON has
     * no "bizParams" key.
     */
    @SerializedName("bizParams")
    private Map<String, String> bizParams;
    /**
     * A non-empty value makes triggerTrack send a click event.
     */
    @SerializedName("control_name")
    private String controlName;
    /**
     * A non-empty value makes triggerTrack send an exposure event.
     */
    @SerializedName("exposure_name")
    private String exposureName;
    /**
     * Read by the SpmSource objects created in triggerTrack, not copied into them.
     */
    @SerializedName("spm_c")
    private String spmc;
    @SerializedName("spm_d")
    private String spmd;

    /**
     * The hook check is inverted here: the tracking body runs only when the hook does not handle
     * key "30887", and otherwise the else branch forwards the call.
     */
    public void triggerTrack() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "30887")) {
            if (StringUtils2.isNotEmpty(this.controlName)) {
                // The anonymous SpmSource reads the outer instance's fields on every call, so a
                // later setSpmc or setSpmd changes what it returns.
                UTTrackerUtil.trackClick(this.controlName, this.bizParams, new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30673")) {
                            return (String) ipChange.ipc$dispatch("30673", new Object[]{this});
                        }
                        return UserTrack.this.spmc;
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30683")) {
                            return (String) ipChange.ipc$dispatch("30683", new Object[]{this});
                        }
                        return UserTrack.this.spmd;
                    }
                });
            }
            // Checked independently of controlName, so an instance with both names sends a click
            // and then an exposure.
            if (StringUtils2.isNotEmpty(this.exposureName)) {
                UTTrackerUtil.trackExpo(this.exposureName, this.bizParams, new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30705")) {
                            return (String) ipChange.ipc$dispatch("30705", new Object[]{this});
                        }
                        return UserTrack.this.spmc;
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30723")) {
                            return (String) ipChange.ipc$dispatch("30723", new Object[]{this});
                        }
                        return UserTrack.this.spmd;
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("30887", new Object[]{this});
        }
    }

    /**
     * Fills a new local instance with spm c "usehongbao", spm d "1", control name
     * "Button-usehongbao" and the fixed parameter map.
     */
    public static void usehongbaoClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30895")) {
            ipChange.ipc$dispatch("30895", new Object[0]);
            return;
        }
        UserTrack userTrack = new UserTrack();
        userTrack.setSpmc("usehongbao");
        userTrack.setSpmd("1");
        userTrack.setControlName("Button-usehongbao");
        // Fixed literal values for user_id, restaurant_id and biz_type; setBizParams stores this
        // map by reference.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", "用户ID");
        hashMap.put("restaurant_id", "店铺ID");
        hashMap.put("biz_type", "配送类型");
        userTrack.setBizParams(hashMap);
    }

    /**
     * Same shape as usehongbaoClick, with spm c "memberreceivehb" and control name
     * "Page_Check_Exposure-memberreceivehb".
     */
    public static void usehongbaoExposure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30902")) {
            ipChange.ipc$dispatch("30902", new Object[0]);
            return;
        }
        UserTrack userTrack = new UserTrack();
        userTrack.setSpmc("memberreceivehb");
        userTrack.setSpmd("1");
        userTrack.setControlName("Page_Check_Exposure-memberreceivehb");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", "用户ID");
        hashMap.put("restaurant_id", "店铺ID");
        hashMap.put("biz_type", "配送类型");
        userTrack.setBizParams(hashMap);
    }

    public String getSpmc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30811")) {
            return (String) ipChange.ipc$dispatch("30811", new Object[]{this});
        }
        return this.spmc;
    }

    public void setSpmc(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30872")) {
            ipChange.ipc$dispatch("30872", new Object[]{this, str});
            return;
        }
        this.spmc = str;
    }

    public String getSpmd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30827")) {
            return (String) ipChange.ipc$dispatch("30827", new Object[]{this});
        }
        return this.spmd;
    }

    public void setSpmd(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30878")) {
            ipChange.ipc$dispatch("30878", new Object[]{this, str});
            return;
        }
        this.spmd = str;
    }

    public String getExposureName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30794")) {
            return (String) ipChange.ipc$dispatch("30794", new Object[]{this});
        }
        return this.exposureName;
    }

    public void setExposureName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30861")) {
            ipChange.ipc$dispatch("30861", new Object[]{this, str});
            return;
        }
        this.exposureName = str;
    }

    public String getControlName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30787")) {
            return (String) ipChange.ipc$dispatch("30787", new Object[]{this});
        }
        return this.controlName;
    }

    public void setControlName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30853")) {
            ipChange.ipc$dispatch("30853", new Object[]{this, str});
            return;
        }
        this.controlName = str;
    }

    public Map<String, String> getBizParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30766")) {
            return (Map) ipChange.ipc$dispatch("30766", new Object[]{this});
        }
        return this.bizParams;
    }

    /**
     * Stores the map by reference, so changes the caller makes to it later are seen by
     * triggerTrack.
     */
    public void setBizParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30843")) {
            ipChange.ipc$dispatch("30843", new Object[]{this, map});
            return;
        }
        this.bizParams = map;
    }
}
