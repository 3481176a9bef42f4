/*
 * Models a two-level category tree read by Gson. A Category holds its name, count, id list, icon
 * key and SubCategory children, and each child has its own id list. Counts are exposed as strings.
 * The selected flags are transient, so neither Gson nor Java serialization stores them. They start
 * false after every parse or deserialization and are changed only through setSelected.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    private static final long serialVersionUID = 1543309031250639185L;

    @SerializedName("count")
    private int count;

    /**
     * This list and subCategories stay null when their keys are absent from the JSON.
     */
    @SerializedName("subIds")
    private List<String> ids;

    /**
     * Filled from the "iconHash" key and returned exactly as received.
     */
    @SerializedName("iconHash")
    private String imageUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("subCategoryList")
    private List<SubCategory> subCategories;

    private transient boolean selected;

    /**
     * The int defaults to 0, so a missing count yields "0" and never null.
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

    /**
     * This class declares no serialVersionUID, so Java serialization computes one from its class
     * shape.
     */
    public static class SubCategory implements Serializable {
        @SerializedName("count")
        private int count;

        @SerializedName("id")
        private String id;

        @SerializedName("subIds")
        private List<String> subIds;

        @SerializedName("name")
        private String name;

        @SerializedName("iconHash")
        private String image;

        private transient boolean selected;

        public String getCount() {
            return String.valueOf(count);
        }

        public String getId() {
            return id;
        }

        public List<String> getSubIds() {
            return subIds;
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
