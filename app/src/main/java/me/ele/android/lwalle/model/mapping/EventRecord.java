/*
 * Describes one source event by page, event id, spm, biz, a count and argument lists, with fields
 * bound to JSON by fastjson. fileName turns all of these fields into one stable string, so records
 * with equal contents give the same name.
 */
package me.ele.android.lwalle.model.mapping;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.util.WalleUtils;

public class EventRecord implements Serializable {
    @JSONField(name = "page")
    private String page;

    @JSONField(name = "eventId")
    private String eventId;

    @JSONField(name = "args")
    private Map<String, List<String>> args;

    @JSONField(name = "arg1s")
    private List<String> arg1s;

    @JSONField(name = "spm")
    private String spm;

    /**
     * A primitive int, so it is 0 when the JSON has no "count".
     */
    @JSONField(name = "count")
    private int count;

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
     * Concatenates every field, with both collections written as JSON text, so list order and map
     * entries change the result. Null fields add "null". The second argument is the identity hash
     * code, since hashCode is not overridden, so it differs per instance.
     */
    public String fileName() {
        return WalleUtils.DigestUtils2.md5HexOrDefault(
                page + eventId + JSON.toJSONString(arg1s) + spm + JSON.toJSONString(args) + count + biz,
                String.valueOf(hashCode()));
    }
}
