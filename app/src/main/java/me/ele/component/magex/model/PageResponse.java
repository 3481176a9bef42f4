/*
 * Holds a reply with a numeric status code, message, debug logs, an ext string and the page model
 * under "data". isSuccess reads the code, and getAgents reaches the model's lazily built
 * block-state list; both use the same dispatch check as the model.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.component.magex.context.BlockState;

public class PageResponse {
    private static transient IpChange $ipChange;

    @JSONField(name = "code")
    public int code;

    /**
     * Named "data" for both fastjson and Gson, so either parser fills it.
     */
    @JSONField(name = "data")
    @SerializedName("data")
    public PageModel2 data;

    @JSONField(name = "debugLogs")
    public String debugLogs;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "ext")
    public String ext;


    /**
     * code为0表示成功
     */
    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53917")) {
            return ((Boolean) ipChange.ipc$dispatch("53917", new Object[]{this})).booleanValue();
        }
        // An int defaults to 0, so a reply whose JSON lacks a code field also counts as success.
        return code == 0;
    }

    public List<BlockState> getAgents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53909")) {
            return (List<BlockState>) ipChange.ipc$dispatch("53909", new Object[]{this});
        }
        // Returns null when no model was parsed; otherwise the model builds or reuses its cached
        // list.
        if (data != null) {
            return data.getAgentVOList();
        }
        return null;
    }

}
