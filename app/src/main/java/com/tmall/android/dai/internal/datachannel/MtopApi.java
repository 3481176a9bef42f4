/*
 * Holds the settings for one MTOP call: API name, version, session and ecode flags, string
 * parameters, expected response class, HTTP method, and the login-UI and wua flags. An instance
 * can be built from raw values, copied from another instance, or read from an MtopRequest, and an
 * IMTOPDataObject is first turned into an MtopRequest by MtopConvert. Every method first checks
 * the shared IpChange hook and, when AndroidInstantRuntime.support accepts that method's key,
 * returns what ipc$dispatch gives instead of running its own body. getMtopMethod maps the stored
 * HttpMethod onto the SDK's MethodEnum, and getParamsJsonString serializes the parameters with
 * JsonUtil.
 */
package com.tmall.android.dai.internal.datachannel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.util.JsonUtil;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.MtopConvert;

public class MtopApi {

    /**
     * Static, so it is shared by all instances; each method reads it into a local once and uses
     * that local for both the support check and the dispatch.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is loaded and passes a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(-1988152830);
    }

    public MtopApi() {
    }

    /**
     * Writes the fields directly, so no setter hook runs. responseClass is not copied and stays
     * null. The params map is shared by reference, so a later change to that map shows in both
     * instances.
     */
    public MtopApi(MtopApi api) {
        this.apiName = api.apiName;
        this.version = api.version;
        this.needSession = api.needSession;
        this.needEcode = api.needEcode;
        this.params = api.params;
        this.httpMethod = api.httpMethod;
        this.showLoginUI = api.showLoginUI;
        this.useWua = api.useWua;
    }

    public MtopApi(String apiName, String version, boolean needEcode, boolean needSession, Map<String, String> params, Class<?> reponseClass) {
        // With no method given, the request defaults to GET.
        this(apiName, version, needEcode, needSession, params, reponseClass, HttpMethod.GET);
    }

    public MtopApi(String apiName, String version, boolean needEcode, boolean needSession, Map<String, String> params, Class<?> reponseClass, HttpMethod httpMethod) {
        this.apiName = apiName;
        this.version = version;
        this.needEcode = needEcode;
        // Unlike the other fields, needSession goes through its setter, so an active dispatch for
        // that setter's key decides whether the field is written at all.
        setNeedSession(needSession);
        this.params = params;
        this.responseClass = reponseClass;
        this.httpMethod = httpMethod;
    }

    public MtopApi(IMTOPDataObject request) {
        // The data object is converted first, so the result matches building from the equivalent
        // MtopRequest.
        this(MtopConvert.inputDoToMtopRequest(request));
    }

    public MtopApi(MtopRequest request) {
        // No response class is known here, so it is null, and httpMethod is GET from the delegated
        // constructor. The dataParams map is kept by reference, not copied.
        this(request.getApiName(), request.getVersion(), request.isNeedEcode(), request.isNeedSession(), request.dataParams, null);
    }

    private String apiName;
    private String version;
    private boolean needSession;
    private boolean needEcode;
    private Map<String, String> params;
    private Class<?> responseClass;
    /**
     * Field initializers run before any constructor body, so this GET is replaced whenever a
     * constructor assigns httpMethod, even with null.
     */
    private HttpMethod httpMethod = HttpMethod.GET;
    /**
     * Only the copy constructor and the setter change this from true; the other constructors keep
     * the default.
     */
    private boolean showLoginUI = true;
    /**
     * Defaults to false and is changed only by the copy constructor or setUseWua.
     */
    private boolean useWua = false;

    public String getApiName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164374")) {
            return (String) ipChange.ipc$dispatch("164374", new Object[]{this});
        }
        return apiName;
    }

    public void setApiName(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164417")) {
            ipChange.ipc$dispatch("164417", new Object[]{this, apiName});
            return;
        }
        this.apiName = apiName;
    }

    public String getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164400")) {
            return (String) ipChange.ipc$dispatch("164400", new Object[]{this});
        }
        return version;
    }

    public void setVersion(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164468")) {
            ipChange.ipc$dispatch("164468", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    public boolean isNeedSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164404")) {
            return (boolean) ipChange.ipc$dispatch("164404", new Object[]{this});
        }
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164434")) {
            ipChange.ipc$dispatch("164434", new Object[]{this, needSession});
            return;
        }
        this.needSession = needSession;
    }

    public boolean isNeedEcode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164402")) {
            return (boolean) ipChange.ipc$dispatch("164402", new Object[]{this});
        }
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164425")) {
            ipChange.ipc$dispatch("164425", new Object[]{this, needEcode});
            return;
        }
        this.needEcode = needEcode;
    }

    public Map<String, String> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164387")) {
            return (Map<String, String>) ipChange.ipc$dispatch("164387", new Object[]{this});
        }
        return params;
    }

    public String getParamsJsonString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164390")) {
            return (String) ipChange.ipc$dispatch("164390", new Object[]{this});
        }
        // getParams is called rather than the field, so a dispatched getter also controls what
        // gets serialized. With no params the result is null, not an empty JSON object.
        if (getParams() != null) {
            return JsonUtil.toJson(getParams());
        }
        return null;
    }

    public void setParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164439")) {
            ipChange.ipc$dispatch("164439", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public HttpMethod getHttpMethod() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164379")) {
            return (HttpMethod) ipChange.ipc$dispatch("164379", new Object[]{this});
        }
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164421")) {
            ipChange.ipc$dispatch("164421", new Object[]{this, httpMethod});
            return;
        }
        this.httpMethod = httpMethod;
    }

    public MethodEnum getMtopMethod() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164384")) {
            return (MethodEnum) ipChange.ipc$dispatch("164384", new Object[]{this});
        }
        // A switch on a null enum throws NullPointerException, so null is handled first. For
        // example, new MtopApi(name, ver, false, false, p, cls, null) still yields GET here.
        if (httpMethod == null) {
            return MethodEnum.GET;
        }

        switch (httpMethod) {
            case POST:
                return MethodEnum.POST;

            // The default shares the GET branch, so any constant without its own case also maps to
            // MethodEnum.GET.
            case GET:
            default:
                return MethodEnum.GET;

            case HEAD:
                return MethodEnum.HEAD;

            case PATCH:
                return MethodEnum.PATCH;

        }
    }

    public boolean isShowLoginUI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164410")) {
            return (boolean) ipChange.ipc$dispatch("164410", new Object[]{this});
        }
        return showLoginUI;
    }

    public void setShowLoginUI(boolean showLoginUI) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164446")) {
            ipChange.ipc$dispatch("164446", new Object[]{this, showLoginUI});
            return;
        }
        this.showLoginUI = showLoginUI;
    }

    public boolean isUseWua() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164413")) {
            return (boolean) ipChange.ipc$dispatch("164413", new Object[]{this});
        }
        return useWua;
    }

    public void setUseWua(boolean useWua) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164462")) {
            ipChange.ipc$dispatch("164462", new Object[]{this, useWua});
            return;
        }
        this.useWua = useWua;
    }

    /**
     * Null when the instance came from an MtopRequest, an IMTOPDataObject or the copy constructor,
     * unless setResponseClass was called afterwards.
     */
    public Class<?> getResponseClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164394")) {
            return (Class<?>) ipChange.ipc$dispatch("164394", new Object[]{this});
        }
        return responseClass;
    }

    public void setResponseClass(Class<?> responseClass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164444")) {
            ipChange.ipc$dispatch("164444", new Object[]{this, responseClass});
            return;
        }
        this.responseClass = responseClass;
    }
}
