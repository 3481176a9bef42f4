/*
 * Holds one menu category parsed by Gson from keyed JSON: its foods, nested sub-categories,
 * promotion tag, member guide and trace data, plus a selection flag that no JSON key maps to. The
 * type code stays a raw int, typeId, and getType turns it into a CategoryType through fromValue on
 * each call, so an unknown code falls back to UNKNOWN instead of failing. Whether a category is
 * virtual or a recommend category is worked out from its id alone. Each FoodCategory method first
 * asks the shared static $ipChange hook whether it handles that method's key, and if so it returns
 * the hook's result instead of running its own body.
 */
package me.ele.cartv2.ui.food;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;

/**
 * Java serialization of a category also writes every non-null object it references, such as the
 * foods, the sub-categories, the promotion and the member guide. Those objects must be
 * serializable too, or writing fails with NotSerializableException.
 */
public class FoodCategory implements Serializable {

    /**
     * One hook is shared by all instances. Each method passes it, with its own string key, to
     * AndroidInstantRuntime.support; when that returns true, the call and its arguments go to
     * ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Fixed stream version for Java serialization. Changing it makes instances serialized before
     * the change fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 5381443770339950322L;

    public enum CategoryType {
        @SerializedName("0")
        UNKNOWN(0),
        @SerializedName("1")
        COMMON(1),
        @SerializedName("2")
        HOT(2),
        @SerializedName("3")
        PROMOTION(3),
        @SerializedName("4")
        FORCE(4),
        @SerializedName("5")
        INDIVIDUAL(5),
        @SerializedName("6")
        TYING(6),
        @SerializedName("7")
        COUPON(7);

        /**
         * The code that fromValue matches against. The constructor overwrites the 0 initializer
         * for every constant.
         */
        private int value = 0;

        CategoryType(int value) {
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code equals value;
         * no match yields UNKNOWN. For example, 4 gives FORCE, 8 or -1 give UNKNOWN, and 0 gives
         * UNKNOWN through a direct match.
         */
        public static CategoryType fromValue(int value) {
            CategoryType[] values = CategoryType.values();
            for (CategoryType type : values) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Free-form map taken from trace_data and handed back unchanged by getTraceData.
     */
    @SerializedName("trace_data")
    private Map<String, Object> traceData;

    @SerializedName("anchor")
    private boolean anchor;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    @SerializedName("rank_id")
    private String foodRankId;

    /**
     * Raw code from the type key. getType converts it with CategoryType.fromValue, while getTypeId
     * returns it as is, so a code outside 0 to 7 stays visible through getTypeId.
     */
    @SerializedName("type")
    private int typeId;

    @SerializedName("description")
    private String description;

    @SerializedName("name_desc")
    private String nameDesc;

    @SerializedName("description_pattern")
    private ColorScheme descriptionPattern;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("grey_icon_url")
    private String greyIconUrl;

    /**
     * getFoods returns this same list, so a caller that modifies it modifies the category.
     * getFoodSize counts it through CollectionUtils2.size.
     */
    @SerializedName("foods")
    private List<SuperFood> foods;

    /**
     * Children are of the same class, so categories form a tree; nothing here limits how deep it
     * goes.
     */
    @SerializedName("sub_categories")
    private List<FoodCategory> foodCategories;

    @SerializedName("activity")
    private IconTag promotion;

    @SerializedName("member_guide")
    private JoinGuide mMemberGuide;

    private boolean isSelected;

    static {
        // Runs once, when the class is initialized, and passes two fixed ids to
        // ReportUtil.addClassCallTime. The second id is the same one passed by FoodGroup,
        // FoodDetail, FoodSku, IconTag2 and TextTag.
        ReportUtil.addClassCallTime(815661853);
        ReportUtil.addClassCallTime(1028243835);
    }

    public Map<String, Object> getTraceData() {
        IpChange change = $ipChange;
        // When the hook supports this key, the dispatched result is cast to Map and returned, and
        // the field is never read. Every method below follows the same guard pattern.
        if (AndroidInstantRuntime.support(change, "11831")) {
            return (Map) change.ipc$dispatch("11831", new Object[]{this});
        }
        return traceData;
    }

    public boolean isAnchored() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11849")) {
            return (Boolean) change.ipc$dispatch("11849", new Object[]{this});
        }
        // Comes straight from the anchor key; no method of this class writes it.
        return anchor;
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11802")) {
            return (String) change.ipc$dispatch("11802", new Object[]{this});
        }
        return id;
    }

    public CategoryType getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11837")) {
            return (CategoryType) change.ipc$dispatch("11837", new Object[]{this});
        }
        // Converts on every call rather than storing a CategoryType. For example, typeId 2 gives
        // HOT and typeId 9 gives UNKNOWN.
        return CategoryType.fromValue(typeId);
    }

    public int getTypeId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11841")) {
            return (Integer) change.ipc$dispatch("11841", new Object[]{this});
        }
        return typeId;
    }

    public void setId(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11911")) {
            change.ipc$dispatch("11911", new Object[]{this, id});
            return;
        }
        // Changing id also changes what isVirtual and isRecommend report, since both are derived
        // from it.
        this.id = id;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11811")) {
            return (String) change.ipc$dispatch("11811", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11926")) {
            change.ipc$dispatch("11926", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getFoodRankId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11770")) {
            return (String) change.ipc$dispatch("11770", new Object[]{this});
        }
        return foodRankId;
    }

    public String getNameDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11823")) {
            return (String) change.ipc$dispatch("11823", new Object[]{this});
        }
        return nameDesc;
    }

    public FoodCategory setNameDesc(String nameDesc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11935")) {
            return (FoodCategory) change.ipc$dispatch("11935", new Object[]{this, nameDesc});
        }
        this.nameDesc = nameDesc;
        // Returns this so calls can be chained, as in setNameDesc(a).setDescriptionPattern(b). The
        // void setters such as setDescription cannot be chained this way.
        return this;
    }

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11744")) {
            return (String) change.ipc$dispatch("11744", new Object[]{this});
        }
        return description;
    }

    public ColorScheme getDescriptionPattern() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11758")) {
            return (ColorScheme) change.ipc$dispatch("11758", new Object[]{this});
        }
        return descriptionPattern;
    }

    public FoodCategory setDescriptionPattern(ColorScheme descriptionPattern) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11893")) {
            return (FoodCategory) change.ipc$dispatch("11893", new Object[]{this, descriptionPattern});
        }
        this.descriptionPattern = descriptionPattern;
        return this;
    }

    public void setDescription(String description) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11881")) {
            change.ipc$dispatch("11881", new Object[]{this, description});
            return;
        }
        this.description = description;
    }

    public int getFoodSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11775")) {
            return (Integer) change.ipc$dispatch("11775", new Object[]{this});
        }
        // Counts through CollectionUtils2.size rather than calling foods.size() directly.
        return CollectionUtils2.size(foods);
    }

    public String getIconUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11797")) {
            return (String) change.ipc$dispatch("11797", new Object[]{this});
        }
        return iconUrl;
    }

    public String getGreyIconUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11789")) {
            return (String) change.ipc$dispatch("11789", new Object[]{this});
        }
        return greyIconUrl;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11861")) {
            return (Boolean) change.ipc$dispatch("11861", new Object[]{this});
        }
        return isSelected;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11939")) {
            change.ipc$dispatch("11939", new Object[]{this, selected});
            return;
        }
        isSelected = selected;
    }

    public IconTag getPromotion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11829")) {
            return (IconTag) change.ipc$dispatch("11829", new Object[]{this});
        }
        return promotion;
    }

    public boolean isVirtual() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11869")) {
            return (Boolean) change.ipc$dispatch("11869", new Object[]{this});
        }
        // TextUtils.isEmpty is true for both a null id and an empty one, so either marks the
        // category as virtual.
        return TextUtils.isEmpty(id);
    }

    public List<SuperFood> getFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11781")) {
            return (List) change.ipc$dispatch("11781", new Object[]{this});
        }
        // Returns the field itself, not a copy.
        return this.foods;
    }

    public List<FoodCategory> getFoodCategories() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11766")) {
            return (List) change.ipc$dispatch("11766", new Object[]{this});
        }
        // Returns the live child list; setFoodCategories replaces the whole reference rather than
        // merging into it.
        return foodCategories;
    }

    public void setFoodCategories(List<FoodCategory> foodCategories) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11902")) {
            change.ipc$dispatch("11902", new Object[]{this, foodCategories});
            return;
        }
        this.foodCategories = foodCategories;
    }

    /**
     * 是否是推荐类目
     *
     * @return {@code true} 表示该类目是推荐
     */
    boolean isRecommend() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11853")) {
            return (Boolean) change.ipc$dispatch("11853", new Object[]{this});
        }
        // Calling equals on the literal means a null id gives false rather than a
        // NullPointerException. Only an id exactly equal to "-4" matches.
        return "-4".equals(id);
    }

    public JoinGuide getMemberGuide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11808")) {
            return (JoinGuide) change.ipc$dispatch("11808", new Object[]{this});
        }
        return mMemberGuide;
    }

    public void setMemberGuide(JoinGuide memberGuide) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11918")) {
            change.ipc$dispatch("11918", new Object[]{this, memberGuide});
            return;
        }
        this.mMemberGuide = memberGuide;
    }
}
