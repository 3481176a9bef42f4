/*
 * Stand-in for the payment SDK's behaviour log record (com.alipay.android.phone.inside.log.api.behavior.Behavior):
 * a plain record of one user or program action, written out by LoggerFactory's behaviour logger.
 */
package com.alipay.android.phone.inside.log.api.behavior;

import java.util.LinkedHashMap;
import java.util.Map;

public class Behavior {
    public String a;
    public BehaviorType b;
    public String c;
    public String e;
    public String g;
    public String h;
    public String i;
    public String appId;
    public String seedId;
    public String behaviorId;
    public BehaviorType behaviorType;
    public BehaviorType type;
    public String category;
    public String descript;
    public String eventCode;
    public String operationId;
    public String subOperationId;
    public String source;
    public String viewId;
    public String param;
    public String param1;
    public String param2;
    public String param3;
    public String extInfo;
    public final Map<String, String> extParams = new LinkedHashMap<>();

    public Behavior() {
    }

    public Behavior(String tag, BehaviorType type, String behaviorId) {
        this.category = tag;
        this.type = type;
        this.behaviorId = behaviorId;
    }

    public void a(String key, String value) {
        extParams.put(key, value);
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    public void addParam(String key, String value) {
        extParams.put(key, value);
    }

    /** Fills the first of param1..param3 that is still empty. */
    public Behavior addParam(String value) {
        if (param1 == null) {
            param1 = value;
        } else if (param2 == null) {
            param2 = value;
        } else {
            param3 = value;
        }
        return this;
    }

    public Behavior setParam(String param) {
        this.param = param;
        return this;
    }

    public Behavior param1(String value) {
        this.param1 = value;
        return this;
    }

    public Behavior param2(String value) {
        this.param2 = value;
        return this;
    }

    public Behavior param3(String value) {
        this.param3 = value;
        return this;
    }

    public Behavior setExtInfo(String extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    @Override
    public String toString() {
        return "Behavior{" + category + "|" + (type != null ? type : b != null ? b : behaviorType) + "|"
                + (behaviorId != null ? behaviorId : g) + "|param=" + (param != null ? param : i)
                + "|" + param1 + "|" + param2 + "|" + param3 + "|ext=" + extInfo + "|" + extParams + "}";
    }
}
