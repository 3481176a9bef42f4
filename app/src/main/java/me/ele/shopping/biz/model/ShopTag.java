/*
 * Models one shop tag with a name, a count and a satisfied flag, either parsed by Gson or built
 * directly by the constructor. The id and type live in the nested TagIdentity, and ShopTag's getId
 * and getType reach through it, returning an empty string when it is absent. tagIndex is tied to
 * no JSON key and is set afterwards with setTagIndex.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopTag implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("count")
    private int count;
    @SerializedName("name")
    private String name;
    @SerializedName("tagIdentity")
    private TagIdentity tagIdentity;
    /**
     * Stored in the JSON's negative sense, and isSatisfied inverts it, so a missing unsatisfied
     * key leaves false and the tag reads as satisfied.
     */
    @SerializedName("unsatisfied")
    private boolean isUnSatisfied;
    private int tagIndex;

    /**
     * Also Serializable, because serializing a ShopTag writes its tagIdentity too.
     */
    public static class TagIdentity implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("id")
        private String id;
        @SerializedName("type")
        private String type;

        public String getType() {
            IpChange change = $ipChange;
            String str = "50885";
            if (AndroidInstantRuntime.support(change, str)) {
                return (String) change.ipc$dispatch(str, new Object[]{this});
            }
            return this.type;
        }

        public String getId() {
            IpChange change = $ipChange;
            String str = "50875";
            if (AndroidInstantRuntime.support(change, str)) {
                return (String) change.ipc$dispatch(str, new Object[]{this});
            }
            return this.id;
        }
    }

    /**
     * Leaves tagIdentity null and tagIndex 0, so getId and getType return empty strings for tags
     * built this way.
     */
    public ShopTag(String name, int count, boolean isUnSatisfied) {
        this.name = name;
        this.count = count;
        this.isUnSatisfied = isUnSatisfied;
    }

    public int getTagIndex() {
        IpChange change = $ipChange;
        String str = "51060";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
        }
        return this.tagIndex;
    }

    public void setTagIndex(int tagIndex) {
        IpChange change = $ipChange;
        String str = "51091";
        if (AndroidInstantRuntime.support(change, str)) {
            change.ipc$dispatch(str, new Object[]{this, Integer.valueOf(tagIndex)});
            return;
        }
        this.tagIndex = tagIndex;
    }

    public String getName() {
        IpChange change = $ipChange;
        String str = "51051";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.name;
    }

    public int getCount() {
        IpChange change = $ipChange;
        String str = "51024";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
        }
        return this.count;
    }

    public boolean isSatisfied() {
        IpChange change = $ipChange;
        String str = "51077";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Boolean) change.ipc$dispatch(str, new Object[]{this})).booleanValue();
        }
        return !this.isUnSatisfied;
    }

    public String getType() {
        IpChange change = $ipChange;
        String str = "51071";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        // Guards only the nested object: when tagIdentity exists but its type key was missing,
        // this returns null, not an empty string.
        if (this.tagIdentity != null) {
            return this.tagIdentity.getType();
        }
        return "";
    }

    public String getId() {
        IpChange change = $ipChange;
        String str = "51034";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        // Same guard as getType: an empty string only when tagIdentity itself is null.
        if (this.tagIdentity != null) {
            return this.tagIdentity.getId();
        }
        return "";
    }
}
