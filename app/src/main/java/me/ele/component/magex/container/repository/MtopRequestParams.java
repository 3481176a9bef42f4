/*
 * Holds the settings for one Mtop request as a serializable value object: API name, version,
 * payload map, method, data type, headers, flags, business type, session option, domain map,
 * instance ID and page name. Every accessor first asks AndroidInstantRuntime whether $ipChange
 * supports its string key. If it does, the call and its arguments go to ipc$dispatch, and the
 * field is neither read nor written. Otherwise the getter returns the field or the setter stores
 * it. The fields are public, so code that touches them directly never goes through that check.
 */
package me.ele.component.magex.container.repository;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class MtopRequestParams extends SerializableBase {

    /**
     * One reference shared by every instance, and the static modifier already keeps it out of
     * serialized state. While it does not support a key, each accessor simply uses its own field.
     */
    private static transient IpChange $ipChange;

    /**
     * This field has no accessor here, so callers read and write it directly, with no dispatch
     * check.
     */
    public String api;
    public String version;
    /**
     * Kept as Object values so that nested or non-string payload entries fit, unlike the
     * String-only maps for headers and domain.
     */
    public Map<String, Object> data;
    public String method;
    public String dataType;
    public Map<String, String> headers;
    public boolean needEcode;
    public boolean useWua;
    public String bizType;
    public String sessionExpiredOption;
    public Map<String, String> domain;
    public String instanceID;
    public String pageName;

    public String getVersion() {
		// Each accessor copies the static into a local first, so the support check and the
		// dispatch both use the same reference even if the static is reassigned in between.
		IpChange ipChange = $ipChange;
		// The dispatch result is cast to String with no check, so a result of any other type
		// throws ClassCastException here.
		return AndroidInstantRuntime.support(ipChange, "47853") ? (String) ipChange.ipc$dispatch("47853", new Object[]{this}) : version;
	}

    public void setVersion(String version) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47931")) {
			ipChange.ipc$dispatch("47931", new Object[]{this,version});
			// This early return is what stops the field write, so a dispatched setter leaves
			// version unchanged unless the dispatch target sets it itself.
			return;
		}
		this.version = version;
	}

    public Map<String, Object> getData() {
		IpChange ipChange = $ipChange;
		// This is an unchecked cast to the generic Map type, so a map whose values are of other
		// types only fails later, when an entry is used.
		return AndroidInstantRuntime.support(ipChange, "47790") ? (Map<String, Object>) ipChange.ipc$dispatch("47790", new Object[]{this}) : data;
	}

    public void setData(Map<String, Object> data) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47873")) {
			ipChange.ipc$dispatch("47873", new Object[]{this,data});
			return;
		}
		this.data = data;
	}

    public String getMethod() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47828") ? (String) ipChange.ipc$dispatch("47828", new Object[]{this}) : method;
	}

    public void setMethod(String method) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47896")) {
			ipChange.ipc$dispatch("47896", new Object[]{this,method});
			return;
		}
		this.method = method;
	}

    public String getDataType() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47798") ? (String) ipChange.ipc$dispatch("47798", new Object[]{this}) : dataType;
	}

    public void setDataType(String dataType) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47877")) {
			ipChange.ipc$dispatch("47877", new Object[]{this,dataType});
			return;
		}
		this.dataType = dataType;
	}

    public Map<String, String> getHeaders() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47815") ? (Map<String, String>) ipChange.ipc$dispatch("47815", new Object[]{this}) : headers;
	}

    public void setHeaders(Map<String, String> headers) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47883")) {
			ipChange.ipc$dispatch("47883", new Object[]{this,headers});
			return;
		}
		this.headers = headers;
	}

    public boolean isNeedEcode() {
		IpChange ipChange = $ipChange;
		// The dispatch result is unboxed with booleanValue, so a null result throws
		// NullPointerException rather than returning false.
		return AndroidInstantRuntime.support(ipChange, "47857") ? ((Boolean) ipChange.ipc$dispatch("47857", new Object[]{this})).booleanValue() : needEcode;
	}

    public void setNeedEcode(boolean needEcode) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47902")) {
			// The primitive needEcode is autoboxed to Boolean to fit the Object array passed to
			// dispatch.
			ipChange.ipc$dispatch("47902", new Object[]{this,needEcode});
			return;
		}
		this.needEcode = needEcode;
	}

    public boolean isUseWua() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47863") ? ((Boolean) ipChange.ipc$dispatch("47863", new Object[]{this})).booleanValue() : useWua;
	}

    public void setUseWua(boolean useWua) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47919")) {
			ipChange.ipc$dispatch("47919", new Object[]{this,useWua});
			return;
		}
		this.useWua = useWua;
	}

    public String getBizType() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47774") ? (String) ipChange.ipc$dispatch("47774", new Object[]{this}) : bizType;
	}

    public void setBizType(String bizType) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47868")) {
			ipChange.ipc$dispatch("47868", new Object[]{this,bizType});
			return;
		}
		this.bizType = bizType;
	}

    public String getSessionExpiredOption() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47840") ? (String) ipChange.ipc$dispatch("47840", new Object[]{this}) : sessionExpiredOption;
	}

    public void setSessionExpiredOption(String sessionExpiredOption) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47914")) {
			ipChange.ipc$dispatch("47914", new Object[]{this,sessionExpiredOption});
			return;
		}
		this.sessionExpiredOption = sessionExpiredOption;
	}

    public Map<String, String> getDomain() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47809") ? (Map<String, String>) ipChange.ipc$dispatch("47809", new Object[]{this}) : domain;
	}

    public void setDomain(Map<String, String> domain) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47880")) {
			ipChange.ipc$dispatch("47880", new Object[]{this,domain});
			return;
		}
		this.domain = domain;
	}

    public String getInstanceID() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47820") ? (String) ipChange.ipc$dispatch("47820", new Object[]{this}) : instanceID;
	}

    /**
     * Unlike the other setters, this one returns the instance so calls can be chained, as in
     * setInstanceID(id).setPageName(name).
     */
    public MtopRequestParams setInstanceID(String instanceID) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47890")) {
			// On the dispatched path the caller gets whatever dispatch returns, cast to this type,
			// and that need not be this instance.
			return (MtopRequestParams) ipChange.ipc$dispatch("47890", new Object[]{this,instanceID});
		}
		this.instanceID = instanceID;
		// Returning this is what makes chaining work. Setting the ID and then the page name both
		// act on the same object.
		return this;
	}

    public String getPageName() {
		IpChange ipChange = $ipChange;
		return AndroidInstantRuntime.support(ipChange, "47833") ? (String) ipChange.ipc$dispatch("47833", new Object[]{this}) : pageName;
	}

    public MtopRequestParams setPageName(String pageName) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "47906")) {
			return (MtopRequestParams) ipChange.ipc$dispatch("47906", new Object[]{this,pageName});
		}
		// Stored as given, including null. No copy or check is made.
		this.pageName = pageName;
		return this;
	}
}
