/*
 * Carries the parameters for the guideUpdateBusinessSwitch API. These are a guide id and type,
 * reward type and id, a switch name, and a latitude and longitude, alongside per-instance API
 * name, version and two flags. As in the other request types, every accessor asks
 * AndroidInstantRuntime.support about its own string key. When that is true, the call is forwarded
 * with this and any boxed argument to $ipChange.ipc$dispatch; otherwise the field is read or
 * written directly. A caller fills a fresh instance through the setters. The guide and reward
 * values match fields on PushMsgGuideBarConfig, so they can be copied from a received config.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideUpdateRequest implements IMTOPDataObject {

    /** 自定义更新请求参数字段 */

    private static transient IpChange $ipChange;

    /**
     * The constructor zeroes only the numeric fields. The four String fields stay null until their
     * setters run, so unset text fields read back as null, not empty.
     */
    private long guideId;
    private int guideType;
    private String guideRewardType;
    private String guideRewardId;
    private String switchName;
    private double latitude;
    private double longitude;

    /**
     * Returns null for a fresh object, since the constructor never assigns switchName.
     */
    public String getSwitchName() {
        if (!AndroidInstantRuntime.support($ipChange, "38478")) return switchName;
        return (String) $ipChange.ipc$dispatch("38478", new Object[]{this});
    }

    public void setSwitchName(String switchName) {
        if (AndroidInstantRuntime.support($ipChange, "38664")) {
            $ipChange.ipc$dispatch("38664", new Object[]{this, switchName});
        }else{
            this.switchName = switchName;
        }
    }

    /**
     * The dispatch result is an Object that is cast to Long and unboxed. The plain path returns
     * the stored id, 0 by default.
     */
    public long getGuideId() {
        if (!AndroidInstantRuntime.support($ipChange, "38402")) return guideId;
        return ((Long)$ipChange.ipc$dispatch("38402", new Object[]{this})).longValue();
    }

    /**
     * Takes any long, including 0 or negative values, without checking.
     */
    public void setGuideId(long guideId) {
        if (AndroidInstantRuntime.support($ipChange, "38543")) {
            $ipChange.ipc$dispatch("38543", new Object[]{this, Long.valueOf(guideId)});
        }else{
            this.guideId = guideId;
        }
    }

    /**
     * Unboxes an Integer on the dispatch path. The plain path returns 0 until setGuideType runs.
     */
    public int getGuideType() {
        if (!AndroidInstantRuntime.support($ipChange, "38444")) return guideType;
        return (Integer) $ipChange.ipc$dispatch("38444", new Object[]{this});
    }

    public void setGuideType(int guideType) {
        if (AndroidInstantRuntime.support($ipChange, "38568")) {
            $ipChange.ipc$dispatch("38568", new Object[]{this, Integer.valueOf(guideType)});
        }else{
            this.guideType = guideType;
        }
    }

    /**
     * Null until set; no default reward type is supplied.
     */
    public String getGuideRewardType() {
        if (!AndroidInstantRuntime.support($ipChange, "38432")) return guideRewardType;
        return (String) $ipChange.ipc$dispatch("38432", new Object[]{this});
    }

    public void setGuideRewardType(String guideRewardType) {
        if (AndroidInstantRuntime.support($ipChange, "38565")) {
            $ipChange.ipc$dispatch("38565", new Object[]{this, guideRewardType});
        }else{
            this.guideRewardType = guideRewardType;
        }
    }

    /**
     * Kept as a String rather than a number, so any text, including empty, is accepted and
     * returned unchanged.
     */
    public String getGuideRewardId() {
        if (!AndroidInstantRuntime.support($ipChange, "38408")) return guideRewardId;
        return (String) $ipChange.ipc$dispatch("38408", new Object[]{this});
    }

    public void setGuideRewardId(String guideRewardId) {
        if (AndroidInstantRuntime.support($ipChange, "38563")) {
            $ipChange.ipc$dispatch("38563", new Object[]{this, guideRewardId});
        }else{
            this.guideRewardId = guideRewardId;
        }
    }

    /**
     * Stores the value without validation, so NaN or out-of-range degrees pass through as given.
     */
    public void setLatitude(double latitude) {
        if (AndroidInstantRuntime.support($ipChange, "38587")) {
            $ipChange.ipc$dispatch("38587", new Object[]{this, Double.valueOf(latitude)});
        }else{
            this.latitude = latitude;
        }
    }

    public void setLongitude(double longitude) {
        if (AndroidInstantRuntime.support($ipChange, "38614")) {
            $ipChange.ipc$dispatch("38614", new Object[]{this, Double.valueOf(longitude)});
        }else{
            this.longitude = longitude;
        }
    }

    /**
     * Returns 0.0 when never set, the same value as a real zero latitude.
     */
    public double getLatitude() {
        if (!AndroidInstantRuntime.support($ipChange, "38464")) return latitude;
        return ((Double)$ipChange.ipc$dispatch("38464", new Object[]{this})).doubleValue();
    }

    public double getLongitude() {
        if (!AndroidInstantRuntime.support($ipChange, "38476")) return longitude;
        return ((Double)$ipChange.ipc$dispatch("38476", new Object[]{this})).doubleValue();
    }

    /**
     * Set per instance by the field initializer, which runs before the constructor body.
     * setAPI_NAME can change it for this request alone.
     */
    private String API_NAME = "mtop.alsc.notify.switchClientService.guideUpdateBusinessSwitch";

    public String getAPI_NAME() {
        if (!AndroidInstantRuntime.support($ipChange, "38389")) return API_NAME;
        return (String) $ipChange.ipc$dispatch("38389", new Object[]{this});
    }

    public void setAPI_NAME(String API_NAME) {
        if (AndroidInstantRuntime.support($ipChange, "38526")) {
            $ipChange.ipc$dispatch("38526", new Object[]{this, API_NAME});
        }else{
            this.API_NAME = API_NAME;
        }
    }

    /**
     * Each instance starts at 1.0, independently of other requests.
     */
    private String VERSION = "1.0";

    public String getVERSION() {
        if (!AndroidInstantRuntime.support($ipChange, "38486")) return VERSION;
        return (String) $ipChange.ipc$dispatch("38486", new Object[]{this});
    }

    public void setVERSION(String VERSION) {
        if (AndroidInstantRuntime.support($ipChange, "38684")) {
            $ipChange.ipc$dispatch("38684", new Object[]{this, VERSION});
        }else{
            this.VERSION = VERSION;
        }
    }

    /**
     * Both this flag and NEED_SESSION default to false and change only through their setters.
     */
    private boolean NEED_ECODE = false;

    public boolean isNEED_ECODE() {
        if (!AndroidInstantRuntime.support($ipChange, "38490")) return NEED_ECODE;
        return ((Boolean)$ipChange.ipc$dispatch("38490", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (AndroidInstantRuntime.support($ipChange, "38638")) {
            $ipChange.ipc$dispatch("38638", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
        }else{
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        if (!AndroidInstantRuntime.support($ipChange, "38520")) return NEED_SESSION;
        return ((Boolean)$ipChange.ipc$dispatch("38520", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (AndroidInstantRuntime.support($ipChange, "38651")) {
            $ipChange.ipc$dispatch("38651", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
        }else{
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    /**
     * Sets id, type and coordinates to the zeros Java would assign anyway. A request built with
     * only setSwitchName, for example, still sends guideId 0 and type 0.
     */
    public PushMsgGuideUpdateRequest() {
        this.guideId = 0L;
        this.guideType = 0;
        this.latitude = 0.0D;
        this.longitude = 0.0D;
    }
}
