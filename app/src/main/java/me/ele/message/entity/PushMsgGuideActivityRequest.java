/*
 * Holds the parameters for the winConfig API: a source page code, a latitude and longitude pair,
 * and per-instance API name, version and two boolean flags. Every accessor first asks
 * AndroidInstantRuntime.support whether its string key is handled by the static $ipChange. If it
 * is, the call goes to ipc$dispatch with this and any argument; if not, the plain field read or
 * write runs. A caller creates one with the no-argument constructor, fills it through the setters
 * and reads it back through the getters.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideActivityRequest implements IMTOPDataObject {

    /** Android引导领取页面请求参数*/

    private static transient IpChange $ipChange;

    private int guideSourcePage;
    private double latitude;
    private double longitude;

    /**
     * A dispatched result comes back as an Integer and is auto-unboxed. The plain path returns the
     * stored page code, which is 0 unless setGuideSourcePage ran.
     */
    public int getGuideSourcePage() {
        if (!AndroidInstantRuntime.support($ipChange, "38897")) return guideSourcePage;
        return (Integer) $ipChange.ipc$dispatch("38897", new Object[]{this});
    }

    public void setGuideSourcePage(int guideSourcePage) {
        if (AndroidInstantRuntime.support($ipChange, "39048")) {
            $ipChange.ipc$dispatch("39048", new Object[]{this, Integer.valueOf(guideSourcePage)});
        }else{
            this.guideSourcePage = guideSourcePage;
        }
    }

    /**
     * There is no range check, so NaN or a value outside -90..90 is stored as given. The primitive
     * is boxed with Double.valueOf only on the dispatch path.
     */
    public void setLatitude(double latitude) {
        if (AndroidInstantRuntime.support($ipChange, "39073")) {
            $ipChange.ipc$dispatch("39073", new Object[]{this, Double.valueOf(latitude)});
        }else{
            this.latitude = latitude;
        }
    }

    public void setLongitude(double longitude) {
        if (AndroidInstantRuntime.support($ipChange, "39082")) {
            $ipChange.ipc$dispatch("39082", new Object[]{this, Double.valueOf(longitude)});
        }else{
            this.longitude = longitude;
        }
    }

    /**
     * A fresh instance returns 0.0, so an unset location reads the same as a real point at 0,0.
     */
    public double getLatitude() {
        if (!AndroidInstantRuntime.support($ipChange, "38904")) return latitude;
        return ((Double)$ipChange.ipc$dispatch("38904", new Object[]{this})).doubleValue();
    }

    public double getLongitude() {
        if (!AndroidInstantRuntime.support($ipChange, "38933")) return longitude;
        return ((Double)$ipChange.ipc$dispatch("38933", new Object[]{this})).doubleValue();
    }

    /**
     * This is an instance field, not a constant, so setAPI_NAME changes the API for this one
     * request only. Field initializers run before the constructor body, so every new object
     * already carries this value.
     */
    private String API_NAME = "mtop.alsc.notify.switchGuideClientService.winConfig";

    public String getAPI_NAME() {
        if (!AndroidInstantRuntime.support($ipChange, "38882")) return API_NAME;
        return (String) $ipChange.ipc$dispatch("38882", new Object[]{this});
    }

    public void setAPI_NAME(String API_NAME) {
        if (AndroidInstantRuntime.support($ipChange, "39029")) {
            $ipChange.ipc$dispatch("39029", new Object[]{this, API_NAME});
        }else{
            this.API_NAME = API_NAME;
        }
    }

    /**
     * Each new instance starts at 1.0, and setVERSION replaces it on that object alone.
     */
    private String VERSION = "1.0";

    public String getVERSION() {
        if (!AndroidInstantRuntime.support($ipChange, "38953")) return VERSION;
        return (String) $ipChange.ipc$dispatch("38953", new Object[]{this});
    }

    public void setVERSION(String VERSION) {
        if (AndroidInstantRuntime.support($ipChange, "39124")) {
            $ipChange.ipc$dispatch("39124", new Object[]{this, VERSION});
        }else{
            this.VERSION = VERSION;
        }
    }

    /**
     * Both this flag and NEED_SESSION start false and change only through their setters. Their
     * is-prefixed getters return the stored value on the plain path.
     */
    private boolean NEED_ECODE = false;

    public boolean isNEED_ECODE() {
        if (!AndroidInstantRuntime.support($ipChange, "38972")) return NEED_ECODE;
        return ((Boolean)$ipChange.ipc$dispatch("38972", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (AndroidInstantRuntime.support($ipChange, "39104")) {
            $ipChange.ipc$dispatch("39104", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
        }else{
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        if (!AndroidInstantRuntime.support($ipChange, "39004")) return NEED_SESSION;
        return ((Boolean)$ipChange.ipc$dispatch("39004", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (AndroidInstantRuntime.support($ipChange, "39112")) {
            $ipChange.ipc$dispatch("39112", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
        }else{
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    /**
     * Assigns the same zeros Java would give by default, so a request sent with no setter call
     * carries page 0 and coordinates 0.0, 0.0.
     */
    public PushMsgGuideActivityRequest() {
        this.guideSourcePage = 0;
        this.latitude = 0.0D;
        this.longitude = 0.0D;
    }

}
