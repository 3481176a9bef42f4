/*
 * Mutable set of MTOP request options that MtopRepository.MtopSubscriber reads when building a
 * request. Every option is a public field with a plain getter and setter, so it can be set either
 * way. setInstanceID and setPageName return this so they can be chained; the other setters return
 * nothing. No setter validates or copies its argument.
 */
package me.ele.component.magex.container.repository;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class RequestParams2 extends RequestBase {
    private static transient IpChange $ipChange;
    /**
     * A null or empty version makes the subscriber send version "1.0".
     */
    public String version;
    public String api;
    /**
     * Serialized to JSON as the request data only when it is non-null and non-empty.
     */
    public Map<String, Object> data;
    /**
     * Matched case-sensitively against "POST", "HEAD" and "PATCH". Any other non-empty value means
     * GET, and null or empty leaves the method unset.
     */
    public String method;
    /**
     * Only "json" and "originaljson" change the response JSON type; other values are ignored.
     */
    public String dataType;
    /**
     * Applied to the business only when non-null and non-empty.
     */
    public Map<String, String> headers;
    /**
     * Drives the ecode flag, the session flag and the default for whether the login UI is shown.
     */
    public boolean needEcode;
    /**
     * When true, the subscriber calls useWua on the business; false adds nothing.
     */
    public boolean useWua;
    /**
     * "trade" and "pay" pick their own businesses, and any other non-empty value picks the
     * shopping one. Ignored when instanceID selects the taobao business.
     */
    public String bizType;
    /**
     * "AutoLoginOnly" turns the login UI off and "AutoLoginAndManualLogin" turns it on; any other
     * value keeps the needEcode default.
     */
    public String sessionExpiredOption;
    /**
     * Read by the keys "prod", "pre" and "daily" into a custom domain. A non-null map is always
     * applied, even when those keys are absent.
     */
    public Map<String, String> domain;
    /**
     * Only the exact value "havana-instance-taobao" has any effect on the request.
     */
    public String instanceID;
    /**
     * Set on the business only when non-empty.
     */
    public String pageName;

    public String getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53851")) {
            return (String) change.ipc$dispatch("53851", new Object[]{this});
        }
        return version;
    }

    public void setVersion(String version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53943")) {
            change.ipc$dispatch("53943", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    public Map<String, Object> getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53780")) {
            return (Map) change.ipc$dispatch("53780", new Object[]{this});
        }
        return data;
    }

    public void setData(Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53871")) {
            change.ipc$dispatch("53871", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public String getMethod() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53833")) {
            return (String) change.ipc$dispatch("53833", new Object[]{this});
        }
        return method;
    }

    public void setMethod(String method) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53906")) {
            change.ipc$dispatch("53906", new Object[]{this, method});
            return;
        }
        this.method = method;
    }

    public String getDataType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53785")) {
            return (String) change.ipc$dispatch("53785", new Object[]{this});
        }
        return dataType;
    }

    public void setDataType(String dataType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53883")) {
            change.ipc$dispatch("53883", new Object[]{this, dataType});
            return;
        }
        this.dataType = dataType;
    }

    public Map<String, String> getHeaders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53805")) {
            return (Map) change.ipc$dispatch("53805", new Object[]{this});
        }
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53895")) {
            change.ipc$dispatch("53895", new Object[]{this, headers});
            return;
        }
        this.headers = headers;
    }

    public boolean isNeedEcode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53854")) {
            return (Boolean) change.ipc$dispatch("53854", new Object[]{this});
        }
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53910")) {
            change.ipc$dispatch("53910", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.needEcode = needEcode;
    }

    public boolean isUseWua() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53858")) {
            return (Boolean) change.ipc$dispatch("53858", new Object[]{this});
        }
        return useWua;
    }

    public void setUseWua(boolean useWua) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53938")) {
            change.ipc$dispatch("53938", new Object[]{this, Boolean.valueOf(useWua)});
            return;
        }
        this.useWua = useWua;
    }

    public String getBizType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53763")) {
            return (String) change.ipc$dispatch("53763", new Object[]{this});
        }
        return bizType;
    }

    public void setBizType(String bizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53867")) {
            change.ipc$dispatch("53867", new Object[]{this, bizType});
            return;
        }
        this.bizType = bizType;
    }

    public String getSessionExpiredOption() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53847")) {
            return (String) change.ipc$dispatch("53847", new Object[]{this});
        }
        return sessionExpiredOption;
    }

    public void setSessionExpiredOption(String sessionExpiredOption) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53932")) {
            change.ipc$dispatch("53932", new Object[]{this, sessionExpiredOption});
            return;
        }
        this.sessionExpiredOption = sessionExpiredOption;
    }

    public Map<String, String> getDomain() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53799")) {
            return (Map) change.ipc$dispatch("53799", new Object[]{this});
        }
        return domain;
    }

    public void setDomain(Map<String, String> domain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53891")) {
            change.ipc$dispatch("53891", new Object[]{this, domain});
            return;
        }
        this.domain = domain;
    }

    public String getInstanceID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53828")) {
            return (String) change.ipc$dispatch("53828", new Object[]{this});
        }
        return instanceID;
    }

    /**
     * Returns this so calls can be chained, for example
     * params.setInstanceID(id).setPageName(name).
     */
    public RequestParams2 setInstanceID(String instanceID) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53900")) {
            return (RequestParams2) change.ipc$dispatch("53900", new Object[]{this, instanceID});
        }
        this.instanceID = instanceID;
        return this;
    }

    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53839")) {
            return (String) change.ipc$dispatch("53839", new Object[]{this});
        }
        return pageName;
    }

    /**
     * Also chainable. An empty name is stored, but the subscriber skips it.
     */
    public RequestParams2 setPageName(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53916")) {
            return (RequestParams2) change.ipc$dispatch("53916", new Object[]{this, pageName});
        }
        this.pageName = pageName;
        return this;
    }
}
