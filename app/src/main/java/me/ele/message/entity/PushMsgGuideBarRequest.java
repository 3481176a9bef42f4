/*
 * Same request shape as the activity request, but its API_NAME targets slipConfig. Each getter and
 * setter checks AndroidInstantRuntime.support for its own string key and, when that is true, hands
 * the call and its boxed argument to $ipChange.ipc$dispatch instead of touching the field.
 * Otherwise it reads or writes the private field directly. An instance is built empty, filled
 * through the setters for page and coordinates, and the four request-description fields keep their
 * initial values unless changed.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideBarRequest implements IMTOPDataObject {

    /** guide bar请求参数 */

    private static transient IpChange $ipChange;

    private int guideSourcePage;
    private double latitude;
    private double longitude;

    /**
     * On the dispatch path the Object result is cast to Integer and unboxed. On the plain path the
     * stored code is returned, 0 for a fresh object.
     */
    public int getGuideSourcePage() {
        if (!AndroidInstantRuntime.support($ipChange, "38467")) return guideSourcePage;
        return (Integer) $ipChange.ipc$dispatch("38467", new Object[]{this});
    }

    public void setGuideSourcePage(int guideSourcePage) {
        if (AndroidInstantRuntime.support($ipChange, "38588")) {
            $ipChange.ipc$dispatch("38588", new Object[]{this, Integer.valueOf(guideSourcePage)});
        }else{
            this.guideSourcePage = guideSourcePage;
        }
    }
    /**
     * Stores any double unchecked, NaN included. Only the dispatch path boxes it with
     * Double.valueOf.
     */
    public void setLatitude(double latitude) {
        if (AndroidInstantRuntime.support($ipChange, "38607")) {
            $ipChange.ipc$dispatch("38607", new Object[]{this, Double.valueOf(latitude)});
        }else{
            this.latitude = latitude;
        }
    }

    public void setLongitude(double longitude) {
        if (AndroidInstantRuntime.support($ipChange, "38618")) {
            $ipChange.ipc$dispatch("38618", new Object[]{this, Double.valueOf(longitude)});
        }else{
            this.longitude = longitude;
        }
    }

    /**
     * Returns 0.0 until setLatitude runs, which cannot be told apart from a genuine zero latitude.
     */
    public double getLatitude() {
        if (!AndroidInstantRuntime.support($ipChange, "38482")) return latitude;
        return ((Double)$ipChange.ipc$dispatch("38482", new Object[]{this})).doubleValue();
    }

    public double getLongitude() {
        if (!AndroidInstantRuntime.support($ipChange, "38496")) return longitude;
        return ((Double)$ipChange.ipc$dispatch("38496", new Object[]{this})).doubleValue();
    }

    /**
     * A per-instance value set by the field initializer before the constructor body runs.
     * setAPI_NAME can redirect this object without affecting other requests.
     */
    private String API_NAME = "mtop.alsc.notify.switchGuideClientService.slipConfig";

    public String getAPI_NAME() {
        if (!AndroidInstantRuntime.support($ipChange, "38460")) return API_NAME;
        return (String) $ipChange.ipc$dispatch("38460", new Object[]{this});
    }

    public void setAPI_NAME(String API_NAME) {
        if (AndroidInstantRuntime.support($ipChange, "38573")) {
            $ipChange.ipc$dispatch("38573", new Object[]{this, API_NAME});
        }else{
            this.API_NAME = API_NAME;
        }
    }

    /**
     * Starts at 1.0 for each object, and the setter changes only that object.
     */
    private String VERSION = "1.0";

    public String getVERSION() {
        if (!AndroidInstantRuntime.support($ipChange, "38507")) return VERSION;
        return (String) $ipChange.ipc$dispatch("38507", new Object[]{this});
    }

    public void setVERSION(String VERSION) {
        if (AndroidInstantRuntime.support($ipChange, "38656")) {
            $ipChange.ipc$dispatch("38656", new Object[]{this, VERSION});
        }else{
            this.VERSION = VERSION;
        }
    }

    /**
     * NEED_ECODE and NEED_SESSION both start false and are read back unchanged unless their
     * setters are called.
     */
    private boolean NEED_ECODE = false;

    public boolean isNEED_ECODE() {
        if (!AndroidInstantRuntime.support($ipChange, "38527")) return NEED_ECODE;
        return ((Boolean)$ipChange.ipc$dispatch("38527", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (AndroidInstantRuntime.support($ipChange, "38624")) {
            $ipChange.ipc$dispatch("38624", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
        }else{
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        if (!AndroidInstantRuntime.support($ipChange, "38542")) return NEED_SESSION;
        return ((Boolean)$ipChange.ipc$dispatch("38542", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (AndroidInstantRuntime.support($ipChange, "38632")) {
            $ipChange.ipc$dispatch("38632", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
        }else{
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    /**
     * The zeros match Java's defaults, so an unfilled request reports page 0 at coordinates 0.0,
     * 0.0.
     */
    public PushMsgGuideBarRequest() {
        this.guideSourcePage = 0;
        this.latitude = 0.0D;
        this.longitude = 0.0D;
    }
}
