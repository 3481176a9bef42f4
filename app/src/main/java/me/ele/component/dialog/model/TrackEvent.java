/*
 * Holds the SPM codes, click and exposure names and business parameters of one tracking event,
 * filled from JSON through Gson keys or through setters, and reports it through UTTrackerUtil.
 * triggerTrack sends a click when a control name is set and an exposure when an exposure name is
 * set. Each call gets the same bizParams map and an SpmProvider that reads spmc and spmd from this
 * instance. Every method first offers its call to the IpChange held in the static $ipChange field
 * and runs its own body only when AndroidInstantRuntime.support declines it.
 */
package me.ele.component.dialog.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

/**
 * Gson fills these fields from the JSON keys named in the SerializedName annotations; any key
 * absent from the JSON leaves its field null.
 */
public class TrackEvent implements Serializable {
    /**
     * Shared by every method here: when support accepts it for a method's key, ipc$dispatch gets
     * the receiver and arguments, and its result is returned in place of the local body.
     */
    private static transient IpChange $ipChange;
    @SerializedName("spm_c")
    private String spmc;
    @SerializedName("spm_d")
    private String spmd;
    @SerializedName("exposure_name")
    private String exposureName;
    @SerializedName("control_name")
    private String controlName;
    @SerializedName("bizParams")
    private Map<String, String> bizParams;

    static {
        // Runs once, when the class is loaded, before any instance exists.
        ReportUtil.addClassCallTime(341626729);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * The two checks are independent, so one event can send a click, an exposure, both, or nothing
     * when both names are null or empty.
     */
    public void triggerTrack(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49869")) {
            change.ipc$dispatch("49869", new Object[]{this});
            return;
        }
        if (StringUtils2.isNotEmpty(controlName)){
            // The anonymous provider reads the outer fields when its getters are called, not when
            // it is built, so it sees the values spmc and spmd hold at that moment.
            UTTrackerUtil.trackClick(controlName,bizParams,new UTTrackerUtil.SpmProvider(){
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1885773238);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49825")) {
                        return (String) change.ipc$dispatch("49825", new Object[]{this});
                    }
                    // Refers to the enclosing TrackEvent's field, not to a field of the provider.
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49830")) {
                        return (String) change.ipc$dispatch("49830", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
        // Runs even after a click was sent above, with the same bizParams and SPM values.
        if (StringUtils2.isNotEmpty(exposureName)){
            UTTrackerUtil.trackExpo(exposureName,bizParams,new UTTrackerUtil.SpmProvider(){
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1885773239);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49881")) {
                        return (String) change.ipc$dispatch("49881", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49887")) {
                        return (String) change.ipc$dispatch("49887", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }

    /**
     * Builds an event with fixed values for a click on the usehongbao button; the object stays
     * local and nothing is returned.
     */
    public static void usehongbaoClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49871")) {
            change.ipc$dispatch("49871", new Object[0]);
            return;
        }
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.setSpmc("usehongbao");
        trackEvent.setSpmd("1");
        trackEvent.setControlName("Button-usehongbao");
        // Built fresh on each call, so no two events share one map.
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("user_id","用户ID");
        bizParams.put("restaurant_id","店铺ID");
        bizParams.put("biz_type","配送类型");
        trackEvent.setBizParams(bizParams);

    }

    /**
     * Builds an event with fixed values for the memberreceivehb spot; the object stays local and
     * nothing is returned.
     */
    public static void usehongbaoExposure(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49874")) {
            change.ipc$dispatch("49874", new Object[0]);
            return;
        }
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.setSpmc("memberreceivehb");
        trackEvent.setSpmd("1");
        // Only controlName is set here and exposureName stays null, so triggerTrack on such an
        // event would take the click path alone.
        trackEvent.setControlName("Page_Check_Exposure-memberreceivehb");
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("user_id","用户ID");
        bizParams.put("restaurant_id","店铺ID");
        bizParams.put("biz_type","配送类型");
        trackEvent.setBizParams(bizParams);

    }

    /**
     * The getters and setters below only read or write one field each, once the hook has declined
     * the call.
     */
    public String getSpmc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49855")) {
            return (String) change.ipc$dispatch("49855", new Object[]{this});
        }
        return spmc;
    }

    public void setSpmc(String spmc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49865")) {
            change.ipc$dispatch("49865", new Object[]{this, spmc});
            return;
        }
        this.spmc = spmc;
    }

    public String getSpmd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49857")) {
            return (String) change.ipc$dispatch("49857", new Object[]{this});
        }
        return spmd;
    }

    public void setSpmd(String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49867")) {
            change.ipc$dispatch("49867", new Object[]{this, spmd});
            return;
        }
        this.spmd = spmd;
    }

    public String getExposureName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49852")) {
            return (String) change.ipc$dispatch("49852", new Object[]{this});
        }
        return exposureName;
    }

    public void setExposureName(String exposureName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49863")) {
            change.ipc$dispatch("49863", new Object[]{this, exposureName});
            return;
        }
        this.exposureName = exposureName;
    }

    public String getControlName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49848")) {
            return (String) change.ipc$dispatch("49848", new Object[]{this});
        }
        return controlName;
    }

    public void setControlName(String controlName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49861")) {
            change.ipc$dispatch("49861", new Object[]{this, controlName});
            return;
        }
        this.controlName = controlName;
    }

    public Map<String, String> getBizParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49842")) {
            return (Map) change.ipc$dispatch("49842", new Object[]{this});
        }
        return bizParams;
    }

    /**
     * Stores the caller's map reference as given, so later changes the caller makes to that map
     * show up in the next triggerTrack. Null is stored as is.
     */
    public void setBizParams(Map<String, String> bizParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49859")) {
            change.ipc$dispatch("49859", new Object[]{this, bizParams});
            return;
        }
        this.bizParams = bizParams;
    }
}
