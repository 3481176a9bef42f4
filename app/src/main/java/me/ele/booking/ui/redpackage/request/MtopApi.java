/*
 * Describes one network call by API name, version and a query parameter string, each held as a
 * plain getter and setter pair with no validation; a field that was never set reads as null.
 */
package me.ele.booking.ui.redpackage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MtopApi {
    private static transient IpChange $ipChange;
    private String apiName;
    /**
     * Kept as a single string; this class does not parse it or build it from QueryParamsBean.
     */
    private String queryParams;
    private String version;

    public static class QueryParamsBean {
    }

    public String getApiName() {
        // Like each accessor here, this defers to $ipChange when AndroidInstantRuntime reports
        // support for the id, and otherwise reads or writes the field directly.
        if (AndroidInstantRuntime.support($ipChange, "31132")) {
            return (String) $ipChange.ipc$dispatch("31132", new Object[]{this});
        }
        return apiName;
    }

    public void setApiName(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31138")) {
            ipChange.ipc$dispatch("31138", new Object[]{this, apiName});
            return;
        }
        this.apiName = apiName;
    }

    public String getVersion() {
        if (AndroidInstantRuntime.support($ipChange, "31136")) {
            return (String) $ipChange.ipc$dispatch("31136", new Object[]{this});
        }
        return version;
    }

    public void setVersion(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31142")) {
            ipChange.ipc$dispatch("31142", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    public String getQueryParams() {
        if (AndroidInstantRuntime.support($ipChange, "31134")) {
            return (String) $ipChange.ipc$dispatch("31134", new Object[]{this});
        }
        return queryParams;
    }

    public void setQueryParams(String queryParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31140")) {
            ipChange.ipc$dispatch("31140", new Object[]{this, queryParams});
            return;
        }
        this.queryParams = queryParams;
    }
}
