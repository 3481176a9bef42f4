/*
 * Holds the parameters of one request as a plain mutable bean: API name, version, payload map,
 * method, data type, headers, flags and page context. Fields are public, and all but api also have
 * a getter and setter, so callers may use either. Setters store what they are given directly, with
 * no checks or copies. The class is Java-serializable through its abstract base.
 */
package me.ele.component.magex.container.repository;

import java.util.Map;

public class RepositoryRequest extends SerializableBase {
    public String api;
    public String version;
    /**
     * Values are typed Object, but serializing this request throws NotSerializableException if the
     * map or any value in it is not Serializable.
     */
    public Map<String, Object> data;
    public String method;
    public String dataType;
    public Map<String, String> headers;
    /**
     * Primitive flags default to false, so a never-set flag looks the same as an explicit false.
     */
    public boolean needEcode;
    public boolean useWua;
    public String bizType;
    public String sessionExpiredOption;
    public Map<String, String> domain;
    public String instanceID;
    public String pageName;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isUseWua() {
        return useWua;
    }

    public void setUseWua(boolean useWua) {
        this.useWua = useWua;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSessionExpiredOption() {
        return sessionExpiredOption;
    }

    public void setSessionExpiredOption(String sessionExpiredOption) {
        this.sessionExpiredOption = sessionExpiredOption;
    }

    public Map<String, String> getDomain() {
        return domain;
    }

    public void setDomain(Map<String, String> domain) {
        this.domain = domain;
    }

    public String getInstanceID() {
        return instanceID;
    }

    /**
     * Returns this, unlike the void setters above, so calls can chain, e.g. new
     * RepositoryRequest().setInstanceID(id).setPageName(name).
     */
    public RepositoryRequest setInstanceID(String instanceID) {
        this.instanceID = instanceID;
        return this;
    }

    public String getPageName() {
        return pageName;
    }

    public RepositoryRequest setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }
}
