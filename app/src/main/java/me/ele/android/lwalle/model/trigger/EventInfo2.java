/*
 * Holds the description of an event as read from JSON: page, event id, a list of arg1 values, a
 * map from argument names to allowed values, biz and spm. It has the same keys as TrackEvent but
 * no count and no file-name derivation. It has only getters and setters, with no validation, so
 * any field may be null after parsing.
 */
package me.ele.android.lwalle.model.trigger;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EventInfo2 implements Serializable {

    @JSONField(name = "page")
    private String page;
    @JSONField(name = "eventId")
    private String eventId;
    @JSONField(name = "arg1s")
    private List<String> arg1s;
    /**
     * Each key maps to a list, so in JSON this is an object whose values are arrays of strings.
     */
    @JSONField(name = "args")
    private Map<String, List<String>> args;
    @JSONField(name = "biz")
    private String biz;
    @JSONField(name = "spm")
    private String spm;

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

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object.
     */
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
