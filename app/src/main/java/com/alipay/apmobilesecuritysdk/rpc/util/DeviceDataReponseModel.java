/*
 * Holds the parsed result of a device-data request and turns it into status values for callers.
 * The fields are public and are filled from outside. The success flag and resultStatus are
 * inherited from BaseResponseModel, and the getters only read them. getStatusCode folds success,
 * apdid and resultStatus into a 1, 2 or 3 code, isStatusOk checks statusFlag, and getRawJsonObject
 * parses rawJson on every call. Each method first asks AndroidInstantRuntime.support whether
 * $ipChange takes its fixed id, and if so returns what ipc$dispatch gives instead of running its
 * own body.
 */
package com.alipay.apmobilesecuritysdk.rpc.util;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class DeviceDataReponseModel extends BaseResponseModel {
    /**
     * Static and transient, so one value is shared by every instance and left out of Java
     * serialization; every method hands it to AndroidInstantRuntime.support before doing its own
     * work.
     */
    private static transient IpChange $ipChange;

    public String apdid;
    public String clientKey;
    public String version;
    public String apdidToken;
    public String sign;
    public String deviceInfo;
    public String extra;
    public String timestamp;
    /**
     * Read only by isStatusOk, which accepts nothing but the exact string "1".
     */
    public String statusFlag;
    /**
     * Kept as text; getRawJsonObject parses it again on every call rather than caching the result.
     */
    public String rawJson;
    public String message;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(-384461087);
    }

    public DeviceDataReponseModel() {
        super();
    }


    /**
     * @return 1 on success with a non-blank apdid, 3 on APPKEY_ERROR, otherwise 2
     */
    public int getStatusCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157994")) {
            return (Integer) change.ipc$dispatch("157994", new Object[]{this});
        }
        // The default 2 covers two cases: a failed call whose resultStatus is anything other than
        // APPKEY_ERROR, and a successful call whose apdid is blank. success is tested first, so
        // success true with resultStatus APPKEY_ERROR gives 1 or 2 and never 3, while success
        // false with APPKEY_ERROR gives 3.
        int code = 2;
        if (success) {
            if (CommonUtils.isBlank(apdid)) {
                code = 2;
            } else {
                code = 1;
            }
        } else if ("APPKEY_ERROR".equals(resultStatus)) {
            code = 3;
        }
        return code;
    }


    /**
     * @return whether statusFlag is "1"
     */
    public boolean isStatusOk() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158002")) {
            return (Boolean) change.ipc$dispatch("158002", new Object[]{this});
        }
        // With the constant on the left, a null statusFlag gives false instead of throwing; "01"
        // or " 1" also give false.
        return "1".equals(statusFlag);
    }


    /**
     * @return the version, or "0" if unset
     */
    public String getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158011")) {
            return (String) change.ipc$dispatch("158011", new Object[]{this});
        }
        // Only null is replaced, so an empty version string comes back unchanged rather than as
        // "0".
        return version == null ? "0" : version;
    }



    /**
     * @return the apdid
     */
    public String getApdid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158020")) {
            return (String) change.ipc$dispatch("158020", new Object[]{this});
        }
        return apdid;
    }


    /**
     * @return the clientKey
     */
    public String getClientKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158034")) {
            return (String) change.ipc$dispatch("158034", new Object[]{this});
        }
        return clientKey;
    }


    /**
     * @return the apdidToken
     */
    public String getApdidToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158043")) {
            return (String) change.ipc$dispatch("158043", new Object[]{this});
        }
        return apdidToken;
    }


    /**
     * @return the sign
     */
    public String getSign() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158048")) {
            return (String) change.ipc$dispatch("158048", new Object[]{this});
        }
        return sign;
    }


    /**
     * @return the deviceInfo
     */
    public String getDeviceInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158063")) {
            return (String) change.ipc$dispatch("158063", new Object[]{this});
        }
        return deviceInfo;
    }


    /**
     * @return the extra
     */
    public String getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158069")) {
            return (String) change.ipc$dispatch("158069", new Object[]{this});
        }
        return extra;
    }


    // Falls back to an empty object when rawJson is missing or malformed
    public JSONObject getRawJsonObject() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158078")) {
            return (JSONObject) change.ipc$dispatch("158078", new Object[]{this});
        }
        JSONObject object = null;
        // Throwable is caught, not just JSONException, so a null rawJson also ends in the empty
        // fallback; each call builds a new object, and edits to it do not change rawJson.
        try {
            object = new JSONObject(rawJson);
        } catch (Throwable e) {
            object = new JSONObject();
        }
        return object;
    }


    /**
     * @return the message
     */
    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158084")) {
            return (String) change.ipc$dispatch("158084", new Object[]{this});
        }
        return message;
    }

}
