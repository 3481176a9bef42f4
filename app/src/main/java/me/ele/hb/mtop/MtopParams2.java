/*
 * Serializable set of request options that fastjson fills from a plain map through the JSONField
 * names, and that MtopGateway reads field by field to build one call.
 */
package me.ele.hb.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class MtopParams2 implements Serializable {

    private static final long serialVersionUID = 1135298668611741247L;

    /**
     * Keeps "INNER" when the source map has no instanceID key.
     */
    @JSONField(name = "instanceID")
    public String instanceID = "INNER";

    @JSONField(name = "api")
    public String api;

    @JSONField(name = "version")
    public String version;

    /**
     * A non-empty bizType stops the caller's domain map from being applied.
     */
    @JSONField(name = "bizType")
    public String bizType;

    /**
     * Only uppercase POST, GET, PATCH or HEAD are recognized; anything else, null included, sends
     * GET.
     */
    @JSONField(name = "method")
    public String method;

    /**
     * 支持 json 和 originaljson 两种
     */
    @JSONField(name = "dataType")
    public String dataType;

    @JSONField(name = "useWua")
    public boolean useWua;

    /**
     * Also sets the session flag and the default for showing the login UI.
     */
    @JSONField(name = "needEcode")
    public boolean needEcode;

    /**
     * AutoLoginAndManualLogin  shows the login UI
     * AutoLoginOnly  does not show the login UI
     */
    @JSONField(name = "sessionExpiredOption")
    public String sessionExpiredOption;

    @JSONField(name = "headers")
    public Map<String, String> headers;

    @JSONField(name = "data")
    public Map<String, Object> data;

    /**
     * Read by the keys prod, pre and daily.
     */
    @JSONField(name = "domain")
    public Map<String, String> domain;

    @JSONField(name = "pageName")
    public String pageName;

    @JSONField(name = "bizTopic")
    public String bizTopic;


    /**
     * Keys absent from the map leave the field defaults, e.g. false for the boolean flags.
     */
    public static MtopParams2 parse(Map<String, Object> data) {
        JSONObject obj = new JSONObject(data);
        return obj.toJavaObject(MtopParams2.class);
    }

    @Override
    public String toString() {
        return "MtopParams{" +
                "instanceID='" + instanceID + '\'' +
                ", api='" + api + '\'' +
                ", version='" + version + '\'' +
                ", bizType='" + bizType + '\'' +
                ", method='" + method + '\'' +
                ", dataType='" + dataType + '\'' +
                ", useWua=" + useWua +
                ", needEcode=" + needEcode +
                ", sessionExpiredOption='" + sessionExpiredOption + '\'' +
                ", headers=" + headers +
                ", data=" + data +
                ", domain=" + domain +
                ", pageName='" + pageName + '\'' +
                ", bizTopic='" + bizTopic + '\'' +
                '}';
    }
}
