/*
 * Describes one source event for merging. It has the matching fields of JTEvent plus a count, and
 * fastjson binds all of them. fileName turns every field into one MD5 digest.
 */
package me.ele.warlock.walle.entity.merge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.orange.util.MD5Util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MergeSrcEvent implements Serializable {

    @JSONField(name = "pageName")
    private String pageName;
    @JSONField(name = "event")
    private String event;
    @JSONField(name = "eventNames")
    private List<String> eventNames;
    @JSONField(name = "spm")
    private String spm;
    @JSONField(name = "args")
    private Map<String, List<String>> args;
    @JSONField(name = "biz")
    private String biz;
    /**
     * This is a primitive int, so JSON that has no count leaves it at 0.
     */
    @JSONField(name = "count")
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    /**
     * Joins the fields in a fixed order with no separators, serializing eventNames and args with
     * fastjson, and then hashes the result. A null String field adds the text "null". Equal fields
     * always give the same name. Because nothing separates the fields, pageName "ab" with event
     * "c" yields the same string as pageName "a" with event "bc".
     */
    public String fileName() {
        return MD5Util.md5
                (pageName + event + JSON.toJSONString(eventNames) + spm + JSON.toJSONString
                        (args) + count + biz);
    }
}
