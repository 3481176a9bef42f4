/*
 * Describes a tracked event by page, event id, spm, biz, a list of arg1 values and a map from
 * string keys to string lists. It has the same fields as EventRecord except count, and holds no
 * logic beyond its accessors.
 */
package me.ele.android.lwalle.model.trigger;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TrackEvent implements Serializable {
    @JSONField(name = "arg1s")
    private List<String> arg1s;

    /**
     * The getters return these collections directly, so a caller that changes a returned list or
     * map changes this object too.
     */
    @JSONField(name = "args")
    private Map<String, List<String>> args;

    @JSONField(name = "eventId")
    private String eventId;

    @JSONField(name = "spm")
    private String spm;

    @JSONField(name = "page")
    private String page;

    @JSONField(name = "biz")
    private String biz;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public List<String> getArg1s() {
        return arg1s;
    }

    public void setArg1s(List<String> arg1s) {
        this.arg1s = arg1s;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public Map<String, List<String>> getArgs() {
        return args;
    }

    public void setArgs(Map<String, List<String>> args) {
        this.args = args;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }
}
