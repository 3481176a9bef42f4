/*
 * Serializable category node for a category filter, read by Gson, with a nested SubCategory type
 * for the second level. The selected flags at both levels are transient, so they hold runtime
 * state only. Gson skips transient fields and Java serialization drops them, so both flags come
 * back false after deserialization. Counts are stored as ints but returned as strings.
 */
package me.ele.filterbar.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterCategory implements Serializable {

    /**
     * Pinned so Java serialization does not compute its own id from the class shape. SubCategory
     * declares none, so it gets the computed one.
     */
    private static final long serialVersionUID = 1543309031250639185L;

    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private int count;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Null when the JSON has no "ids" key, because Gson leaves missing fields at their defaults.
     */
    @SerializedName("ids")
    private List<String> ids;

    @SerializedName("sub_categories")
    private List<SubCategory> subCategories;

    private transient boolean selected;

    /**
     * A missing count in the JSON leaves the int at 0, so this returns "0" rather than null.
     */
    public String getCount() {
        return String.valueOf(count);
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
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * Second-level entry that carries a single id instead of a list. Its image is read from the
     * same image_url key but stored in the field named image.
     */
    public static class SubCategory implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("count")
        private int count;

        @SerializedName("image_url")
        private String image;

        private transient boolean selected;

        public String getCount() {
            return String.valueOf(count);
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

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
