/*
 * Gson models for a category tree: a category with a count, ids, image URL, name and nested
 * sub-categories, each level carrying its own UI selection flag.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    private static final long serialVersionUID = 1543309031250639185L;

    @SerializedName("count")
    private int count;

    @SerializedName("ids")
    private List<String> ids;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("sub_categories")
    private List<SubCategory> subCategories;

    /**
     * Being transient, the flag is skipped by Java serialization and by Gson's defaults. A freshly
     * parsed or deserialized category therefore starts unselected.
     */
    private transient boolean selected;

    /**
     * Exposes the numeric count as text: a count of 12 gives "12", and a count missing from the
     * JSON stays 0 and gives "0".
     */
    public String getCount() {
        return String.valueOf(this.count);
    }

    public List<String> getIds() {
        return ids;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from
     * the class shape and changing its fields changes that id.
     */
    public static class SubCategory implements Serializable {
        @SerializedName("count")
        private int count;

        @SerializedName("id")
        private String id;

        @SerializedName("image_url")
        private String image;

        @SerializedName("name")
        private String name;

        private transient boolean selected;

        public String getCount() {
            return String.valueOf(this.count);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
