/*
 * Holds a countdown block read by fastjson: a remaining-seconds count, a list of RichText2 title
 * segments and a scheme string, each bound to a snake_case JSON key through @JSONField. Each
 * accessor first asks AndroidInstantRuntime.support whether the shared static $ipChange hook takes
 * its key. If it does, the call is forwarded with this (and any argument) packed in an Object
 * array, and the field is not touched.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class CountdownInfo implements Serializable {
    /**
     * Static and transient, so one hook serves every instance and is left out of Java
     * serialization of this Serializable class; whenever support declines, the accessors fall back
     * to plain field access.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "left_seconds")
    public long leftSeconds;
    @JSONField(name = "rich_title")
    public List<RichText2> richTitle;
    @JSONField(name = "scheme")
    public String scheme;

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "968")) {
            return (String) ipChange.ipc$dispatch("968", new Object[]{this});
        }
        return this.scheme;
    }

    public void setScheme(String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "996")) {
            ipChange.ipc$dispatch("996", new Object[]{this, scheme});
            return;
        }
        this.scheme = scheme;
    }

    public long getLeftSeconds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "952")) {
            // The hook hands back an Object, so a long result arrives boxed and is cast to Long
            // and unboxed here; a null or non-Long result would throw.
            return ((Long) ipChange.ipc$dispatch("952", new Object[]{this})).longValue();
        }
        return this.leftSeconds;
    }

    public void setLeftSeconds(long leftSeconds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "979")) {
            // The primitive argument is autoboxed into a Long so it fits the Object array passed
            // to the hook.
            ipChange.ipc$dispatch("979", new Object[]{this, leftSeconds});
            return;
        }
        this.leftSeconds = leftSeconds;
    }

    public List<RichText2> getRichTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "962")) {
            return (List) ipChange.ipc$dispatch("962", new Object[]{this});
        }
        return this.richTitle;
    }

    public void setRichTitle(List<RichText2> richTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "985")) {
            ipChange.ipc$dispatch("985", new Object[]{this, richTitle});
            return;
        }
        this.richTitle = richTitle;
    }
}
