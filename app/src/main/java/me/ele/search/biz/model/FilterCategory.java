/*
 * Models one filter category and its sub-categories as parsed by Gson. Each level has a count, a
 * name and an image URL; a category has a list of ids and a sub-category has a single id. Both
 * levels keep a selected flag that is transient, so Java serialization and Gson's default handling
 * skip it, and it starts as false on every parsed or deserialized object. Both getCount methods
 * return the integer as a String. The id list and the sub-category list are returned as held and
 * are null when their keys are absent.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class FilterCategory implements Serializable {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    /**
     * Set explicitly, so the serialization class check does not rely on a computed value;
     * SubFilterCategory declares none, so its identifier is computed from the structure of its
     * class.
     */
    private static final long serialVersionUID = 1543309031250639185L;
    @SerializedName("count")
    private int count;
    @SerializedName("ids")
    private List<String> ids;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("name")
    private String name;
    /**
     * Transient, so Java serialization leaves it out and Gson skips it by default; it reads false
     * after parsing or deserialization until setSelected is called.
     */
    private transient boolean selected;
    @SerializedName("sub_categories")
    private List<SubFilterCategory> subCategories;

    /**
     * Each sub-category has its own id and selected flag, and nothing in these classes updates the
     * parent's flag when a sub-category's flag changes, or the other way round.
     */
    public static class SubFilterCategory implements Serializable {

        // When set by the hotfix runtime, calls are dispatched to the patched implementation.
        public static transient volatile IpChange $ipChange;
        @SerializedName("count")
        private int count;
        @SerializedName("id")
        private String id;
        @SerializedName("image_url")
        private String image;
        @SerializedName("name")
        private String name;
        /**
         * Follows the same transient rule as the outer flag, so its value is lost whenever the
         * object is serialized and read back.
         */
        private transient boolean selected;

        static {
            ReportUtil.addClassCallTime(-1819419799);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getCount() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Turns the int into text, so count 12 gives "12", and a JSON object without a
                // count key gives "0" rather than an empty string.
                return String.valueOf(this.count);
            }
            return (String) ipChange.ipc$dispatch("getCount.()Ljava/lang/String;", new Object[]{this});
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.id;
            }
            return (String) ipChange.ipc$dispatch("getId.()Ljava/lang/String;", new Object[]{this});
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.name;
            }
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }

        public String getImage() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.image;
            }
            return (String) ipChange.ipc$dispatch("getImage.()Ljava/lang/String;", new Object[]{this});
        }

        public boolean isSelected() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.selected;
            }
            return ((Boolean) ipChange.ipc$dispatch("isSelected.()Z", new Object[]{this})).booleanValue();
        }

        public void setSelected(boolean selected) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.selected = selected;
            } else {
                // The flag is boxed because ipc$dispatch takes its arguments as an Object array.
                ipChange.ipc$dispatch("setSelected.(Z)V", new Object[]{this, new Boolean(selected)});
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(1762766839);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the same conversion as the sub-category, so a category without a count key
            // shows "0".
            return String.valueOf(this.count);
        }
        return (String) ipChange.ipc$dispatch("getCount.()Ljava/lang/String;", new Object[]{this});
    }

    public List<String> getIds() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns the list as held: it is null when the JSON has no ids, and a caller that
            // changes it changes this object's list.
            return this.ids;
        }
        return (List) ipChange.ipc$dispatch("getIds.()Ljava/util/List;", new Object[]{this});
    }

    public String getImageUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.imageUrl;
        }
        return (String) ipChange.ipc$dispatch("getImageUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.name;
        }
        return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
    }

    public List<SubFilterCategory> getSubCategories() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns the parsed list itself, so a null here means the JSON had no sub_categories
            // key.
            return this.subCategories;
        }
        return (List) ipChange.ipc$dispatch("getSubCategories.()Ljava/util/List;", new Object[]{this});
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.selected;
        }
        return ((Boolean) ipChange.ipc$dispatch("isSelected.()Z", new Object[]{this})).booleanValue();
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.selected = selected;
        } else {
            ipChange.ipc$dispatch("setSelected.(Z)V", new Object[]{this, new Boolean(selected)});
        }
    }
}
