/*
 * Describes one event entry inside JTConfig. fastjson binds each field to the JSON key of the same
 * name: a page name, a single event plus a list of event names, spm, argument values and a biz
 * tag. It carries the same fields as MergeSrcEvent except count.
 */
package me.ele.warlock.walle.entity.feature;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class JTEvent implements Serializable {

    @JSONField(name = "pageName")
    private String pageName;
    @JSONField(name = "event")
    private String event;
    @JSONField(name = "eventNames")
    private List<String> eventNames;
    @JSONField(name = "spm")
    private String spm;
    /**
     * Each argument key maps to a list of strings rather than to a single value.
     */
    @JSONField(name = "args")
    private Map<String, List<String>> args;
    @JSONField(name = "biz")
    private String biz;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public List<String> getEventNames() {
        return eventNames;
    }

    public void setEventNames(List<String> eventNames) {
        this.eventNames = eventNames;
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
