/*
 * Models a two-level category tree read by Gson. A CategoryGroup carries a name, an icon
 * reference, a count, a list of ids and a list of SubCategory entries, and each SubCategory
 * carries the same kind of data for itself plus its own id. Both levels also keep a selected flag
 * that is never filled from JSON and is set and read only through their accessors. Callers use it
 * to track which group and which entry are chosen. Counts are exposed as strings, and the list
 * getters hand out the stored list itself rather than a copy.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CategoryGroup implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Pinned so Java serialization of a stored group does not depend on a computed class hash.
     */
    private static final long serialVersionUID = 1543309031250639185L;
    @SerializedName("count")
    private int count;
    /**
     * Bound to the JSON key subIds even though the field is called ids.
     */
    @SerializedName("subIds")
    private List<String> ids;
    /**
     * Holds whatever the JSON key iconHash carries; the getter returns it unchanged.
     */
    @SerializedName("iconHash")
    private String imageUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("subCategoryList")
    private List<SubCategory> subCategories;
    /**
     * Transient, so both Java serialization and Gson's default handling of transient fields skip
     * it. A freshly parsed or deserialized group therefore starts unselected.
     */
    private transient boolean selected;

    static {
        ReportUtil.addClassCallTime(-1342581193);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4951")) {
            return (String) ipChange.ipc$dispatch("4951", new Object[]{this});
        }
        // Converts the int with String.valueOf, so a count missing from the JSON shows as "0" and
        // 12 shows as "12"; the result is never null.
        return String.valueOf(this.count);
    }

    public List<String> getIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4972")) {
            return (List) ipChange.ipc$dispatch("4972", new Object[]{this});
        }
        // Returns the stored list reference, so a caller that changes the list changes this group.
        // It is null when the JSON had no subIds.
        return this.ids;
    }

    public String getImageUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4995")) {
            return (String) ipChange.ipc$dispatch("4995", new Object[]{this});
        }
        return this.imageUrl;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5014")) {
            return (String) ipChange.ipc$dispatch("5014", new Object[]{this});
        }
        return this.name;
    }

    public List<SubCategory> getSubCategories() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5019")) {
            return (List) ipChange.ipc$dispatch("5019", new Object[]{this});
        }
        // Null when subCategoryList was absent from the JSON, so callers iterating it must check
        // first.
        return this.subCategories;
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5033")) {
            return ((Boolean) ipChange.ipc$dispatch("5033", new Object[]{this})).booleanValue();
        }
        return this.selected;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5044")) {
            // The dispatcher receives the new value boxed alongside this, and the method returns
            // without writing the field itself.
            ipChange.ipc$dispatch("5044", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        this.selected = selected;
    }

    /**
     * One entry inside a group; unlike the group, it keeps its own id and stores its sub-id list
     * under the name subIds.
     */
    public static class SubCategory implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("count")
        private int count;
        @SerializedName("name")
        private String name;
        @SerializedName("id")
        private String id;
        @SerializedName("iconHash")
        private String image;
        @SerializedName("subIds")
        private List<String> subIds;
        /**
         * A transient selection flag kept separately for each entry. setSelected on a group does
         * not touch its entries, and the reverse also holds.
         */
        private transient boolean selected;

        static {
            ReportUtil.addClassCallTime(-1517227607);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5068")) {
                return (String) ipChange.ipc$dispatch("5068", new Object[]{this});
            }
            // Same conversion as the group count: a missing count yields "0".
            return String.valueOf(this.count);
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5088")) {
                return (String) ipChange.ipc$dispatch("5088", new Object[]{this});
            }
            return this.id;
        }

        public List<String> getSubIds() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5130")) {
                return (List) ipChange.ipc$dispatch("5130", new Object[]{this});
            }
            // Returns the stored list itself, which is null if the JSON had no subIds for this
            // entry.
            return this.subIds;
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5120")) {
                return (String) ipChange.ipc$dispatch("5120", new Object[]{this});
            }
            return this.name;
        }

        public String getImage() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5115")) {
                return (String) ipChange.ipc$dispatch("5115", new Object[]{this});
            }
            return this.image;
        }

        public boolean isSelected() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5143")) {
                return ((Boolean) ipChange.ipc$dispatch("5143", new Object[]{this})).booleanValue();
            }
            return this.selected;
        }

        public void setSelected(boolean selected) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5152")) {
                ipChange.ipc$dispatch("5152", new Object[]{this, Boolean.valueOf(selected)});
                return;
            }
            // Only this entry's flag changes; the enclosing group's flag and sibling entries are
            // left as they are.
            this.selected = selected;
        }
    }
}
