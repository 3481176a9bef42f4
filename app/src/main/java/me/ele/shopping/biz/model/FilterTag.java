/*
 * Describes a filter tag with a name, a count, a satisfied flag and an optional identity, which is
 * a nested type and id pair read from tagIdentity. getType and getId flatten that pair into
 * strings and substitute empty strings when no identity exists. tagIndex is a position that
 * callers set through setTagIndex rather than one read from the annotated JSON keys.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FilterTag implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("unsatisfied")
    private boolean isUnSatisfied;
    /**
     * Has no SerializedName, so Gson maps it under its own field name; when absent it stays 0
     * until setTagIndex is called.
     */
    private int tagIndex;
    @SerializedName("count")
    private int count;

    static {
        ReportUtil.addClassCallTime(1761489532);
        ReportUtil.addClassCallTime(1028243835);
    }

    public int getTagIndex() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5297")) {
            return (Integer) ipChange.ipc$dispatch("5297", new Object[]{this});
        }
        return tagIndex;
    }

    public void setTagIndex(int tagIndex) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5374")) {
            // The int is boxed with Integer.valueOf because ipc$dispatch takes an Object array.
            ipChange.ipc$dispatch("5374", new Object[]{this, Integer.valueOf(tagIndex)});
            return;
        }
        this.tagIndex = tagIndex;

    }

    @SerializedName("name")
    private String name;
    @SerializedName("tagIdentity")
    private TagIdentity tagIdentity;

    /**
     * Leaves tagIdentity null and tagIndex 0, so a tag built here reports an empty type and id.
     * Passing isUnSatisfied as true makes isSatisfied return false.
     */
    public FilterTag(String name, int count, boolean isUnSatisfied) {
        this.name = name;
        this.count = count;
        this.isUnSatisfied = isUnSatisfied;
    }

    public String getName() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5286")) {
            return (String) ipChange.ipc$dispatch("5286", new Object[]{this});
        }
        return name;
    }

    public int getCount() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5272")) {
            return (Integer) ipChange.ipc$dispatch("5272", new Object[]{this});
        }
        return count;
    }

    public boolean isSatisfied() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5362")) {
            return (Boolean) ipChange.ipc$dispatch("5362", new Object[]{this});
        }
        return !isUnSatisfied;
    }

    public String getType() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5317")) {
            return (String) ipChange.ipc$dispatch("5317", new Object[]{this});
        }
        // A missing identity yields an empty string, but when an identity exists its type is
        // returned unchanged and may still be null.
        return tagIdentity != null ? tagIdentity.getType() : "";
    }

    public String getId() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5280")) {
            return (String) ipChange.ipc$dispatch("5280", new Object[]{this});
        }
        return tagIdentity != null ? tagIdentity.getId() : "";
    }

    /**
     * A nested static type, so a TagIdentity carries no reference to the enclosing FilterTag and
     * is serialized from its own fields alone.
     */
    public static class TagIdentity implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("type")
        private String type;
        @SerializedName("id")
        private String id;

        static {
            ReportUtil.addClassCallTime(501193776);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getType() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5136")) {
                return (String) ipChange.ipc$dispatch("5136", new Object[]{this});
            }
            return type;
        }

        public String getId() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5122")) {
                return (String) ipChange.ipc$dispatch("5122", new Object[]{this});
            }
            return id;
        }
    }
}
