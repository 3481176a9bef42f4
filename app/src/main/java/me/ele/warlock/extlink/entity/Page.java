/*
 * Holds the result of one page request in a set of fields. These are the status fields (success,
 * code, retCode, retMessage, fromCache, headers), the page content as a list of BlockState, an ext
 * JSON object and a PageConfig2. Alongside them sit preloadType, responseBody, dataJson and the
 * request parameters. Fields marked with JSONField carry JSON names equal to their field names.
 * Each getter and setter first asks AndroidInstantRuntime whether the IpChange hook supports its
 * key; if so, the getter returns the hook's result cast to its type and the setter leaves the
 * field untouched, and otherwise the field is read or written directly.
 */
package me.ele.warlock.extlink.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.model.PageConfig2;

/**
 * Keep stops code shrinking from removing or renaming the class and its members, so the names used
 * by JSON binding stay intact.
 */
@Keep
public class Page {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    @JSONField(name = "success")
    private boolean success;
    /**
     * Unlike its neighbours, preloadType has no JSONField annotation; it is set only by the
     * three-argument constructor or setPreloadType.
     */
    private int preloadType;
    @JSONField(name = "code")
    private int code;
    @JSONField(name = "fromCache")
    private boolean fromCache;
    @JSONField(name = "headers")
    private Map<String, List<String>> headers;
    @JSONField(name = "retCode")
    private String retCode;
    @JSONField(name = "retMessage")
    private String retMessage;
    @JSONField(name = "data")
    private List<BlockState> data;
    /**
     * Nothing in this class derives responseBody or dataJson from ext or data, so each is filled
     * only through its own setter.
     */
    private JSONObject responseBody;
    private JSONObject dataJson;

    @JSONField(name = "ext")
    private JSONObject ext;
    @JSONField(name = "pageInfo")
    private PageConfig2 pageInfo;

    /**
     * The setter stores the caller's map reference and the getter returns that same map, with no
     * copy in between.
     */
    private Map<String, Object> requestParams;


    /**
     * Leaves every field at its default (false, 0 or null), giving JSON binding an empty object to
     * fill in.
     */
    public Page() {
    }

    /**
     * Writes the single code into both retCode and retMessage, so new Page("E1") reports "E1" for
     * each, while success stays false.
     */
    public Page(String errorCode) {
        this.retCode = errorCode;
        this.retMessage = errorCode;
    }

    /**
     * Sets only the two flags; retCode, retMessage and data stay null.
     */
    public Page(boolean success, boolean fromCache) {
        this.success = success;
        this.fromCache = fromCache;
    }

    /**
     * Unlike the one-argument form, this keeps the message separate from the code; success stays
     * false and code stays 0.
     */
    public Page(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMessage = retMsg;
    }

    /**
     * Adds preloadType to the two-string form, and it is the only constructor that sets that
     * field.
     */
    public Page(int preloadType, String retCode, String retMsg) {
        this.preloadType = preloadType;
        this.retCode = retCode;
        this.retMessage = retMsg;
    }

    /**
     * With the hook active, the Boolean it returns is unboxed, so the hook must not return null.
     */
    public boolean isSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "147880")) {
            return (boolean) $ipChange.ipc$dispatch("147880", new Object[]{this});
        }
        return success;
    }

    /**
     * When the hook handles the call, the field keeps its old value; the same holds for every
     * setter in this class.
     */
    public void setSuccess(boolean success) {
        if (AndroidInstantRuntime.support($ipChange, "147957")) {
            $ipChange.ipc$dispatch("147957", new Object[]{this, success});
        } else {
            this.success = success;
        }
    }

    public boolean isFromCache() {
        if (AndroidInstantRuntime.support($ipChange, "147871")) {
            return (boolean) $ipChange.ipc$dispatch("147871", new Object[]{this});
        }
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        if (AndroidInstantRuntime.support($ipChange, "147921")) {
            $ipChange.ipc$dispatch("147921", new Object[]{this, fromCache});
        } else {
            this.fromCache = fromCache;
        }
    }

    public int getCode() {
        if (AndroidInstantRuntime.support($ipChange, "147785")) {
            // The hook result is cast to Integer and unboxed, so a null result would throw
            // NullPointerException here.
            return ((Integer) $ipChange.ipc$dispatch("147785", new Object[]{this})).intValue();
        }
        return code;
    }

    public void setCode(int code) {
        if (AndroidInstantRuntime.support($ipChange, "147886")) {
            $ipChange.ipc$dispatch("147886", new Object[]{this, code});
        } else {
            this.code = code;
        }
    }

    public Map<String, List<String>> getHeaders() {
        if (AndroidInstantRuntime.support($ipChange, "147813")) {
            // The raw Map cast is unchecked, so a hook result with the wrong element types would
            // fail only when entries are read.
            return (Map) $ipChange.ipc$dispatch("147813", new Object[]{this});
        }
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        if (AndroidInstantRuntime.support($ipChange, "147924")) {
            $ipChange.ipc$dispatch("147924", new Object[]{this, headers});
        } else {
            this.headers = headers;
        }
    }

    public String getRetCode() {
        if (AndroidInstantRuntime.support($ipChange, "147851")) {
            return (String) $ipChange.ipc$dispatch("147851", new Object[]{this});
        }
        return retCode;
    }

    public void setRetCode(String retCode) {
        if (AndroidInstantRuntime.support($ipChange, "147949")) {
            $ipChange.ipc$dispatch("147949", new Object[]{this, retCode});
        } else {
            this.retCode = retCode;
        }
    }

    public String getRetMessage() {
        if (AndroidInstantRuntime.support($ipChange, "147862")) {
            return (String) $ipChange.ipc$dispatch("147862", new Object[]{this});
        }
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        if (AndroidInstantRuntime.support($ipChange, "147954")) {
            $ipChange.ipc$dispatch("147954", new Object[]{this, retMessage});
        } else {
            this.retMessage = retMessage;
        }
    }

    /**
     * Returns the stored list itself, so later readers of this Page see any changes a caller makes
     * to it.
     */
    public List<BlockState> getData() {
        if (AndroidInstantRuntime.support($ipChange, "147790")) {
            return (List) $ipChange.ipc$dispatch("147790", new Object[]{this});
        }
        return data;
    }

    public void setData(List<BlockState> data) {
        if (AndroidInstantRuntime.support($ipChange, "147898")) {
            $ipChange.ipc$dispatch("147898", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public JSONObject getExt() {
        if (AndroidInstantRuntime.support($ipChange, "147806")) {
            return (JSONObject) $ipChange.ipc$dispatch("147806", new Object[]{this});
        }
        return ext;
    }

    public void setExt(JSONObject ext) {
        if (AndroidInstantRuntime.support($ipChange, "147917")) {
            $ipChange.ipc$dispatch("147917", new Object[]{this, ext});
        } else {
            this.ext = ext;
        }
    }

    public PageConfig2 getPageInfo() {
        if (AndroidInstantRuntime.support($ipChange, "147822")) {
            return (PageConfig2) $ipChange.ipc$dispatch("147822", new Object[]{this});
        }
        return pageInfo;
    }

    public void setPageInfo(PageConfig2 pageInfo) {
        if (AndroidInstantRuntime.support($ipChange, "147931")) {
            $ipChange.ipc$dispatch("147931", new Object[]{this, pageInfo});
        } else {
            this.pageInfo = pageInfo;
        }
    }

    public void setRequestParams(Map<String, Object> requestParams) {
        if (AndroidInstantRuntime.support($ipChange, "147942")) {
            $ipChange.ipc$dispatch("147942", new Object[]{this, requestParams});
        } else {
            this.requestParams = requestParams;
        }
    }

    /**
     * Returns the same map instance passed to setRequestParams, or null if it was never set.
     */
    public Map<String, Object> getRequestParams() {
        if (AndroidInstantRuntime.support($ipChange, "147831")) {
            return (Map) $ipChange.ipc$dispatch("147831", new Object[]{this});
        }
        return requestParams;
    }

    /**
     * Returns null until setDataJson is called, since no constructor sets this field.
     */
    public JSONObject getDataJson() {
        if (AndroidInstantRuntime.support($ipChange, "147801")) {
            return (JSONObject) $ipChange.ipc$dispatch("147801", new Object[]{this});
        }
        return this.dataJson;
    }

    public void setDataJson(JSONObject dataJson) {
        if (AndroidInstantRuntime.support($ipChange, "147904")) {
            $ipChange.ipc$dispatch("147904", new Object[]{this, dataJson});
        } else {
            this.dataJson = dataJson;
        }
    }

    /**
     * Defaults to 0 unless the three-argument constructor or setPreloadType set it; as in getCode,
     * the hook result is unboxed from Integer.
     */
    public int getPreloadType() {
        if (AndroidInstantRuntime.support($ipChange, "147826")) {
            return ((Integer) $ipChange.ipc$dispatch("147826", new Object[]{this})).intValue();
        }
        return this.preloadType;
    }

    public void setPreloadType(int preloadType) {
        if (AndroidInstantRuntime.support($ipChange, "147937")) {
            $ipChange.ipc$dispatch("147937", new Object[]{this, preloadType});
        } else {
            this.preloadType = preloadType;
        }
    }

    /**
     * Returns null until setResponseBody is called, since no constructor sets this field.
     */
    public JSONObject getResponseBody() {
        if (AndroidInstantRuntime.support($ipChange, "147846")) {
            return (JSONObject) $ipChange.ipc$dispatch("147846", new Object[]{this});
        }
        return responseBody;
    }

    /**
     * Stores the reference as given, without copying it or checking it for null.
     */
    public void setResponseBody(JSONObject responseBody) {
        if (AndroidInstantRuntime.support($ipChange, "147945")) {
            $ipChange.ipc$dispatch("147945", new Object[]{this, responseBody});
        } else {
            this.responseBody = responseBody;
        }
    }
}
