/*
 * Gateway error carried as a NetworkException with extra fields: a numeric code, name, meta code,
 * request id and detail message. Outside this class, name and meta code are set only through the
 * bizException factories, which chain code() and the private setters on a new instance. Callers
 * can chain requestId and detailMessage afterwards. getObject flattens the fields into a map,
 * which toString prints and format renders as indented JSON.
 */
package me.ele.android.network.gateway.error;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.error.ErrorType;
import me.ele.android.network.error.NetworkException;

public class GatewayException extends NetworkException {

    private String name;
    private String metaCode;
    private String requestId;
    private String detailMessage;

    public GatewayException(String message, ErrorType type) {
        super(message, type);
    }

    private GatewayException(String name, String message, ErrorType type) {
        super(message, type);
        this.name = name;
    }

    /**
     * Overridden to narrow the return type so the private setters can be chained after it; it
     * writes the inherited code field.
     */
    @Override
    public GatewayException code(int code) {
        this.code = code;
        return this;
    }

    private GatewayException setName(String name) {
        this.name = name;
        return this;
    }

    private GatewayException setMetaCode(String metaCode) {
        this.metaCode = metaCode;
        return this;
    }

    public GatewayException requestId(String rid) {
        this.requestId = rid;
        return this;
    }

    public GatewayException detailMessage(String m) {
        this.detailMessage = m;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getMetaCode() {
        return metaCode;
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    /**
     * Uses the decimal text of the code as the meta code, so code 404 gives metaCode "404", with
     * ErrorType.BUSINESS_ERROR.
     */
    public static GatewayException bizException(int code, String name, String message) {
        return bizException(code, name, message, String.valueOf(code));
    }

    public static GatewayException bizException(int code, String name, String message, String metaCode) {
        return new GatewayException(message, ErrorType.BUSINESS_ERROR)
                .code(code).setName(name).setMetaCode(metaCode);
    }


    public static GatewayException bizException(int code, String name, String message, String metaCode, ErrorType errorType) {
        return new GatewayException(message, errorType)
                .code(code).setName(name).setMetaCode(metaCode);
    }

    public static GatewayException bizException(int code, String name, String message, String metaCode, ErrorType errorType, String detailMessage) {
        return new GatewayException(message, errorType)
                .code(code).setName(name).setMetaCode(metaCode).detailMessage(detailMessage);
    }

    /**
     * Writes six keys into the caller's map, replacing any existing values, and returns that same
     * map; detailMessage is not included.
     */
    public Map<String, Object> getObject(Map<String, Object> output) {
        output.put("code", code);
        output.put("name", name);
        output.put("message", getMessage());
        output.put("metaCode", metaCode);
        output.put("requestId", requestId);
        output.put("errorType", getErrorType());
        return output;
    }

    @Override
    public String toString() {
        // HashMap iteration order is unspecified, so the key order in this string can vary.
        return getObject(new HashMap<String, Object>()).toString();
    }

    public String format() {
        // A JSONObject is used as the map so that fastjson serializes it directly; the true
        // argument turns on pretty formatting.
        return JSON.toJSONString(getObject(new JSONObject()), true);
    }

}
