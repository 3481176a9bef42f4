/*
 * Gson-mapped food category holding its id, name, description, icons, an optional shop activity
 * tag, a type code and its list of foods, plus a selection flag. Whether a category is virtual or
 * promoted is derived only from a null or empty id, and the food count is taken from the foods
 * list.
 */
package me.ele.shopping.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.CollectionUtils;

public class FoodCategory implements Serializable {
    private static final long serialVersionUID = 5381443770339950322L;
    @SerializedName("description")
    private String description;
    private int foodSize;
    @SerializedName("foods")
    private List<FoodWithSpecs> foods;
    @SerializedName("grey_icon_url")
    private String greyIconUrl;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("id")
    private String id;
    /**
     * Changed only through setSelected and false until then.
     */
    private boolean isSelected;
    @SerializedName("name")
    private String name;
    @SerializedName("activity")
    private ShopTag promotion;
    @SerializedName("type")
    private FoodCategoryType type;

    /**
     * Gson maps the JSON type values "1" to "6" onto these constants through their SerializedName
     * strings, so reordering the constants does not change parsing but changing the strings does.
     */
    public static enum FoodCategoryType {
        @SerializedName("1")
        COMMON,
        @SerializedName("2")
        HOT,
        @SerializedName("3")
        PROMOTION,
        @SerializedName("4")
        FORCE,
        @SerializedName("5")
        INDIVIDUAL,
        @SerializedName("6")
        TYING
    }

    public String getId() {
        return this.id;
    }

    public FoodCategoryType getType() {
        return this.type;
    }

    public boolean isPromoted() {
        // Same test as isVirtual: true when id is null or empty, for example a category sent
        // without an id.
        return TextUtils.isEmpty(this.id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFoodSize() {
        // Counted from the foods list through CollectionUtils.size on each call, so it follows
        // whatever list Gson filled in.
        return CollectionUtils.size(this.foods);
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGreyIconUrl() {
        return this.greyIconUrl;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean hasPromotion() {
        return this.promotion != null;
    }

    public ShopTag getPromotion() {
        return this.promotion;
    }

    public boolean isVirtual() {
        return TextUtils.isEmpty(this.id);
    }

    public List<FoodWithSpecs> getFoods() {
        return this.foods;
    }
}
