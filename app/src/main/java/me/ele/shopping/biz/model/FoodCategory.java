/*
 * Holds one menu category as Gson reads it: names, icons, its foods, nested sub-categories of the
 * same type, and a numeric type code. getType turns that code into a CategoryType and falls back
 * to UNKNOWN. highlightTitle, isSelected and mCategoryIndex have no serialized name and are set by
 * callers through setters. A category with an empty id counts as virtual, and the id "-4" marks
 * the recommended one.
 */
package me.ele.shopping.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;

public class FoodCategory implements Serializable {
    /**
     * A fixed stream version keeps earlier Java-serialized instances readable. Changing it makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = 5381443770339950322L;
    @SerializedName("rank_id")
    private String foodRankId;
    @SerializedName("name")
    private String name;
    @SerializedName("name_desc")
    private String nameDesc;
    @SerializedName("id")
    private String id;
    @SerializedName("foods")
    private List<FoodItem2> foods;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("grey_icon_url")
    private String greyIconUrl;
    @SerializedName("anchor")
    private boolean anchor;
    @SerializedName("sub_categories")
    private List<FoodCategory> foodCategories;
    @SerializedName("description")
    private String description;
    @SerializedName("highlight")
    private boolean highlight;
    private boolean highlightTitle;
    @SerializedName("template_id")
    private String templateId;
    /**
     * The raw code is kept as an int. getType resolves it on every call rather than storing the
     * enum.
     */
    @SerializedName("type")
    private int typeId;
    @SerializedName("trace_data")
    private Map<String, Object> traceData;
    private boolean isSelected;
    private int mCategoryIndex;

    public String getTemplateId() {
        return templateId;
    }

    public int getCategoryIndex() {
        return mCategoryIndex;
    }

    public void setCategoryIndex(int index) {
        this.mCategoryIndex = index;
    }

    public boolean isHighlightTitle() {
        return highlightTitle;
    }

    public void setHighlightTitle(boolean highlightTitle) {
        this.highlightTitle = highlightTitle;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public Map<String, Object> getTraceData() {
        return traceData;
    }

    public boolean isAnchored() {
        return anchor;
    }

    public String getId() {
        return id;
    }


    public CategoryType getType() {
        // For example, typeId 3 gives PROMOTION, while 0 and unlisted codes such as 9 both give
        // UNKNOWN.
        return CategoryType.fromValue(typeId);
    }


    public int getTypeId() {
        return typeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFoodRankId() {
        return foodRankId;
    }

    public String getNameDesc() {
        return nameDesc;
    }

    public FoodCategory setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
        // Returning this lets the call be chained, unlike the other setters.
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFoodSize() {
        return CollectionUtils2.size(foods);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGreyIconUrl() {
        return greyIconUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    // a category without an id is virtual
    public boolean isVirtual() {
        // TextUtils.isEmpty is true for both null and "", so a missing id also makes the category
        // virtual.
        return TextUtils.isEmpty(this.id);
    }


    public List<FoodItem2> getFoods() {
        return foods;
    }

    public List<FoodCategory> getFoodCategories() {
        return foodCategories;
    }

    public void setFoodCategories(List<FoodCategory> foodCategories) {
        this.foodCategories = foodCategories;
    }

    // the recommended category has the id "-4"
    boolean isRecommend() {
        // Calling equals on the literal keeps this false rather than throwing when id is null.
        return "-4".equals(id);
    }

    public enum CategoryType {
        @SerializedName("0")
        UNKNOWN(0),//未知分类
        @SerializedName("1")
        COMMON(1),//普通分类
        @SerializedName("2")
        HOT(2),//热销(热门)分类
        @SerializedName("3")
        PROMOTION(3),//促销分类
        @SerializedName("4")
        FORCE(4),//强推广分类
        @SerializedName("5")
        INDIVIDUAL(5), //个人化分类 (个人化推荐)
        @SerializedName("6")
        TYING(6), //搭配分类
        @SerializedName("7")
        COUPON(7);//优惠券分类

        /**
         * The constructor always overwrites the 0 initializer with each constant's own code.
         */
        private int value = 0;

        private CategoryType(int value) {
            this.value = value;
        }

        public static CategoryType fromValue(int value) {
            for (CategoryType type : CategoryType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

}
