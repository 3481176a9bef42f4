/*
 * Request object for the mtop.alsc.notify.queryFlipCardInfo call. It carries the API name, version
 * and two flags alongside the query fields: message id, business scene and mark, first countdown
 * timestamp, coordinates, and city and district ids. Each value sits in a private field behind a
 * plain getter and setter. Every accessor first asks AndroidInstantRuntime.support with its own
 * key and routes the call to $ipChange.ipc$dispatch when that returns true. Implementing
 * IMTOPDataObject lets the mtop SDK accept it wherever that type is expected; the class itself
 * makes no call.
 */
package me.ele.message.ui.surprise.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MtopAlscQueryFlipCardInfoRequest implements IMTOPDataObject {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * API name and version are instance fields with setters, so one request can be pointed at
     * another name or version before use; the defaults are the flip-card query and 1.0.
     */
    private String API_NAME = "mtop.alsc.notify.queryFlipCardInfo";

    private String VERSION = "1.0";

    /**
     * Both flags default to false and are read back through isNEED_ECODE and isNEED_SESSION.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;


    /**
     * The countdown timestamp is held as a String, not a number, and is stored without parsing or
     * validation.
     */
    private String firstCountDownTimeStamp;
    private String msgId;
    private String relationBizScene;
    private String relationBusinessMark;
    /**
     * The coordinates default to 0, so an unset location reads back as 0, 0 rather than as
     * missing; no setter checks the range.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * City and district ids are strings and stay null until they are set.
     */
    private String cityId;
    private String districtId;

    public String getFirstCountDownTimeStamp() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38133") ? (String) change.ipc$dispatch("38133", new Object[]{this}) : firstCountDownTimeStamp;
    }

    public void setFirstCountDownTimeStamp(String firstCountDownTimeStamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38198")) {
            change.ipc$dispatch("38198", new Object[]{this, firstCountDownTimeStamp});
            return;
        }
        this.firstCountDownTimeStamp = firstCountDownTimeStamp;
    }

    public String getMsgId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38155") ? (String) change.ipc$dispatch("38155", new Object[]{this}) : msgId;
    }

    public void setMsgId(String msgId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38210")) {
            change.ipc$dispatch("38210", new Object[]{this, msgId});
            return;
        }
        this.msgId = msgId;
    }

    public String getRelationBizScene() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38162") ? (String) change.ipc$dispatch("38162", new Object[]{this}) : relationBizScene;
    }

    public void setRelationBizScene(String relationBizScene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38227")) {
            change.ipc$dispatch("38227", new Object[]{this, relationBizScene});
        } else {
            this.relationBizScene = relationBizScene;
        }
    }

    public String getRelationBusinessMark() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38174") ? (String) change.ipc$dispatch("38174", new Object[]{this}) : relationBusinessMark;
    }

    public void setRelationBusinessMark(String relationBusinessMark) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38229")) {
            change.ipc$dispatch("38229", new Object[]{this, relationBusinessMark});
        } else {
            this.relationBusinessMark = relationBusinessMark;
        }
    }

    public double getLatitude() {
        IpChange change = $ipChange;
        // The dispatcher returns an Object, which the (double) cast unboxes; a null result throws
        // NullPointerException and a non-Double result throws ClassCastException.
        return AndroidInstantRuntime.support(change, "38138") ? (double) change.ipc$dispatch("38138", new Object[]{this}) : latitude;
    }

    public void setLatitude(double latitude) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38201")) {
            // The primitive argument is boxed with Double.valueOf because the dispatcher takes an
            // Object array.
            change.ipc$dispatch("38201", new Object[]{this, Double.valueOf(latitude)});
            return;
        }
        this.latitude = latitude;
    }

    public double getLongitude() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38151") ? (double) change.ipc$dispatch("38151", new Object[]{this}) : longitude;
    }

    public void setLongitude(double longitude) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38207")) {
            change.ipc$dispatch("38207", new Object[]{this, Double.valueOf(longitude)});
            return;
        }
        this.longitude = longitude;
    }

    public String getCityId() {
        IpChange change = $ipChange;
        // Returns null until setCityId is called, since the field has no default.
        return AndroidInstantRuntime.support(change, "38122") ? (String) change.ipc$dispatch("38122", new Object[]{this}) : cityId;
    }

    public void setCityId(String cityId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38194")) {
            change.ipc$dispatch("38194", new Object[]{this, cityId});
            return;
        }
        this.cityId = cityId;
    }

    public String getDistrictId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38129") ? (String) change.ipc$dispatch("38129", new Object[]{this}) : districtId;
    }

    public void setDistrictId(String districtId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38197")) {
            change.ipc$dispatch("38197", new Object[]{this, districtId});
            return;
        }
        this.districtId = districtId;
    }

    public String getAPI_NAME() {
        IpChange change = $ipChange;
        // Returns the default API name unless setAPI_NAME has changed it for this instance.
        return AndroidInstantRuntime.support(change, "38111") ? (String) change.ipc$dispatch("38111", new Object[]{this}) : API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38190")) {
            change.ipc$dispatch("38190", new Object[]{this, API_NAME});
            return;
        }
        // Changes only this instance; other request objects keep the default name.
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38181") ? (String) change.ipc$dispatch("38181", new Object[]{this}) : VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38233")) {
            change.ipc$dispatch("38233", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        // As with the coordinates, the (boolean) cast unboxes the dispatched Object and throws on
        // null or on a non-Boolean result.
        return AndroidInstantRuntime.support(change, "38187") ? (boolean) change.ipc$dispatch("38187", new Object[]{this}) : NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38215")) {
            // The flag is boxed with Boolean.valueOf for the dispatcher's Object array.
            change.ipc$dispatch("38215", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38189") ? (boolean) change.ipc$dispatch("38189", new Object[]{this}) : NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38219")) {
            change.ipc$dispatch("38219", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
            return;
        }
        // Takes effect only if called before the request is handed on, since this is just a field
        // write.
        this.NEED_SESSION = NEED_SESSION;
    }
}
