/*
 * Holds the settings for one request call, with fastjson field names that match the keys of an
 * incoming map, so parse turns a plain map into this object in a single conversion; toString
 * prints every field.
 */
package me.ele.hb.location.net;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

@Keep
public class MtopParams implements Serializable {

    private static final long serialVersionUID = 1135298668611741247L;
    /**
     * Starts as INNER, so a map without an instanceID key keeps that value after parse.
     */
    @JSONField(name = "instanceID")
    public String instanceID = "INNER";
    @JSONField(name = "api")
    public String api;
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "bizType")
    public String bizType;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "dataType")
    public String dataType;
    /**
     * Primitive flags stay false when the map omits them.
     */
    @JSONField(name = "useWua")
    public boolean useWua;
    @JSONField(name = "needEcode")
    public boolean needEcode;
    @JSONField(name = "sessionExpiredOption")
    public String sessionExpiredOption;
    /**
     * The three maps are filled from nested entries of the input and stay null when those keys are
     * absent.
     */
    @JSONField(name = "headers")
    public Map<String, String> headers;
    @JSONField(name = "data")
    public Map<String, Object> data;
    @JSONField(name = "domain")
    public Map<String, String> domain;
    @JSONField(name = "pageName")
    public String pageName;

    /**
     * Wraps params in a JSONObject and converts it using the JSONField names above; keys that
     * match no field are dropped.
     */
    public static MtopParams parse(Map<String, Object> params){
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toJavaObject(MtopParams.class);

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
                '}';
    }
}
