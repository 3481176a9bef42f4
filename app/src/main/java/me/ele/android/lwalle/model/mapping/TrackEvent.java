/*
 * Holds one tracking-event record whose fields are bound to JSON keys through fastjson
 * annotations, with plain getters and setters. fileName joins every field into one string and
 * hashes it with LwalleUtils.Md5Hex.md5OrDefault, so records with equal field values give the same
 * name.
 */
package me.ele.android.lwalle.model.mapping;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.tracker.LwalleUtils;

public class TrackEvent implements Serializable {

    @JSONField(name = "page")
    private String page;
    @JSONField(name = "eventId")
    private String eventId;
    @JSONField(name = "arg1s")
    private List<String> arg1s;
    @JSONField(name = "args")
    private Map<String, List<String>> args;
    @JSONField(name = "count")
    private int count;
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
     * 文件名
     */
    public String fileName() {
        // Fields are joined in a fixed order with no separators, so page "ab" with eventId "c"
        // gives the same input as page "a" with eventId "bc". Null String fields append as "null".
        // Reordering this changes every derived name. The default argument comes from hashCode,
        // which this class does not override, so it differs per instance.
        return LwalleUtils.Md5Hex.md5OrDefault(this.page + this.eventId + JSON.toJSONString(this.arg1s) +
                this.spm + JSON.toJSONString(this.args) + this.count + this.biz,String.valueOf(this.hashCode()));
    }
}
