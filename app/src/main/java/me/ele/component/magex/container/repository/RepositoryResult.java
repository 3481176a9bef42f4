/*
 * Holds the outcome of a repository load: a state constant plus either an error message and code,
 * or a page model, its blocks and extra JSON data. Constructors chain into the six-argument form,
 * which fills all of these at once. The HTTP response code and headers are not set by any
 * constructor; they are attached afterwards through setters. getState also serves as the
 * StateCallbacks.StateListener implementation, so a result can be handed directly to state
 * listeners.
 */
package me.ele.component.magex.container.repository;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.component.magex.StateCallbacks;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.model.PageConfig2;

public class RepositoryResult implements StateCallbacks.StateListener {
    private static transient IpChange $ipChange;
    /**
     * The four values the state field is expected to hold. Constructors accept any int, so a state
     * outside 1–4 is not rejected here.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_EMPTY = 4;
    private String message;
    private List<BlockState> items;
    private int state;
    private PageConfig2 model;
    private String code;
    private JSONObject data;
    private int responseCode;
    private Map<String, List<String>> responseHeaders;

    /**
     * State-only results, such as loading, get empty message and code strings but null model,
     * items and data.
     */
    public RepositoryResult(int state) {
        this(state, "", "");
    }

    public RepositoryResult(int state, String message, String code) {
        this(state, message, code, null, null, null);
    }

    /**
     * Used for successful loads: message and code become empty strings rather than null.
     */
    public RepositoryResult(int state, PageConfig2 model, List<BlockState> blocks, JSONObject data) {
        this(state, "", "", model, blocks, data);
    }

    /**
     * responseCode starts at 0 and responseHeaders at null until the matching setters are called.
     */
    public RepositoryResult(int state, String message, String code, PageConfig2 model, List<BlockState> blocks, JSONObject data) {
        this.state = state;
        this.message = message;
        this.code = code;
        this.model = model;
        this.items = blocks;
        this.data = data;
    }

    public JSONObject getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53767")) {
            return (JSONObject) change.ipc$dispatch("53767", new Object[]{this});
        }
        return data;
    }

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53776")) {
            return (String) change.ipc$dispatch("53776", new Object[]{this});
        }
        return code;
    }

    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53753")) {
            return (String) change.ipc$dispatch("53753", new Object[]{this});
        }
        return message;
    }

    public List<BlockState> getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53762")) {
            return (List) change.ipc$dispatch("53762", new Object[]{this});
        }
        return items;
    }

    /**
     * Implements the StateListener contract by reporting the stored state constant.
     */
    @Override
    public int getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53819")) {
            return ((Integer) change.ipc$dispatch("53819", new Object[]{this})).intValue();
        }
        return state;
    }

    public PageConfig2 getModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53782")) {
            return (PageConfig2) change.ipc$dispatch("53782", new Object[]{this});
        }
        return model;
    }

    public int getResponseCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53796")) {
            return ((Integer) change.ipc$dispatch("53796", new Object[]{this})).intValue();
        }
        return responseCode;
    }

    /**
     * The response code and headers are the only mutable fields, so they can be attached after the
     * result is built.
     */
    public void setResponseCode(int responseCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53824")) {
            change.ipc$dispatch("53824", new Object[]{this, Integer.valueOf(responseCode)});
            return;
        }
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getResponseHeaders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53809")) {
            return (Map) change.ipc$dispatch("53809", new Object[]{this});
        }
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53840")) {
            change.ipc$dispatch("53840", new Object[]{this, responseHeaders});
            return;
        }
        this.responseHeaders = responseHeaders;
    }
}
