/*
 * Holds one shop activity that Gson reads from JSON, and presents it as a styled badge through
 * TextStyled: the icon name is its character, and its colors are parsed with fixed fallbacks. The
 * raw attribute JSON string is parsed only when rules are requested. How it is parsed depends on
 * the activity type, and the result is a list of threshold/discount rules. That list is sorted by
 * ascending threshold and cached.
 */
package me.ele.shopping.biz.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.ele.ColorUtils;
import me.ele.StringUtils2;

public class ShopActivity2 implements Serializable, TextStyled {

    public static final String ID_REACH_ON_TIME = "9";

    private static final long serialVersionUID = -6218166717131926633L;
    @SerializedName("type")
    private ActivityType type;
    @SerializedName("id")
    private String id;
    @SerializedName("icon_name")
    private String iconName;
    @SerializedName("icon_color")
    private String iconColor;
    @SerializedName("attribute")

    private String attribute;
    @SerializedName("description")
    private String description;
    @SerializedName("tips")
    private String tips;
    @SerializedName("name")
    private String name;
    @SerializedName("image_hash")
    private String iconImageHash;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("border")
    private String strokeColor;
    /**
     * Filled by the first getAttributeList call on a non-empty attribute. Because it is transient,
     * neither Java serialization nor Gson keeps it, so it is rebuilt after deserialization.
     */
    private transient List<AttributeRule> attributeRules;
    @SerializedName("is_exclusive_with_food_activity")
    private boolean isExclusiveWithFoodActivity;
    private boolean isSolid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconColor() {
        return iconColor;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getTips() {
        return tips;
    }

    public String getIconImageHash() {
        return iconImageHash;
    }

    @Override
    public String getCharacter() {
        return getIconName();
    }

    @Override
    public int getBackgroundColor() {
        return ColorUtils.parseColorWithDefault(getIconColor(), 0xfff76f6f);
    }

    public boolean isSolid() {
        return isSolid;
    }

    public void setIsSolid(boolean isSolid) {
        this.isSolid = isSolid;
    }

    public boolean isExclusiveWithFoodActivity() {
        return isExclusiveWithFoodActivity;
    }

    public ActivityType getType() {
        return type;
    }

    public String getOriginalAttribute() {
        return attribute;
    }

    /**
     * An empty attribute gives a new empty list on every call. Otherwise the first call parses,
     * sorts and caches the rules, and later calls return that same cached list, so a caller who
     * changes it changes it for every caller.
     */
    public List<AttributeRule> getAttributeList() {
        List<AttributeRule> list = new ArrayList<>();
        if (!TextUtils.isEmpty(attribute)) {
            if (attributeRules == null) {
                attributeRules = list = buildAttributeRules();
                // Sorts by ascending threshold; keys "200" and "100" become thresholds 100 then
                // 200. Equal thresholds compare as 0 and keep their parsed order, since
                // Collections.sort is stable.
                Collections.sort(list, new Comparator<AttributeRule>() {
                    @Override
                    public int compare(AttributeRule lhs, AttributeRule rhs) {
                        return compareThreshold(lhs, rhs);
                    }

                    public int compareThreshold(AttributeRule lhs, AttributeRule rhs) {
                        double lhsTrhold = lhs.getThreshold();
                        double rhsTrhold = rhs.getThreshold();
                        if (lhsTrhold > rhsTrhold) {
                            return 1;
                        } else if (lhsTrhold < rhsTrhold) {
                            return -1;
                        }
                        return 0;
                    }
                });
            } else {
                list = attributeRules;
            }

        }
        return list;
    }

    /**
     * NEW_USER gives an empty list. MAN_JIAN reads a map from threshold key to a ManJianDiscount
     * object. CATEGORY reads a map from threshold key to a discount string.
     */
    private List<AttributeRule> buildAttributeRules() {
        List<AttributeRule> list = new ArrayList<>();
        Gson gson = new Gson();
        Map<String, String> map = null;
        switch (type) {
            case NEW_USER:
                // unsupported
                break;

            case MAN_JIAN:
                Type type = new TypeToken<Map<String, ManJianDiscount>>() {
                }.getType();
                Map<String, ManJianDiscount> manJianMap = gson.fromJson(attribute, type);
                double threshhold = 0;
                for (Map.Entry<String, ManJianDiscount> entry : manJianMap.entrySet()) {
                    ManJianDiscount manJianDiscount = entry.getValue();
                    // The threshold comes from the map key because the AttributeRule fields are
                    // transient and Gson skips them; {"100":{"0":5,"1":10}} gives threshold 100
                    // and discount 15.
                    threshhold = Double.valueOf(entry.getKey());
                    manJianDiscount.setThreshold(threshhold);
                    list.add(manJianDiscount);
                }
                break;

            case CATEGORY:
                map = gson.fromJson(attribute, new TypeToken<Map<String, String>>() {
                }.getType());
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    AttributeRule attributeRule = new AttributeRule();
                    // Key and value must both be numeric strings, or Double.valueOf throws
                    // NumberFormatException; {"50":"8"} gives threshold 50 and discount 8.
                    attributeRule.setDiscount(Double.valueOf(entry.getValue()));
                    attributeRule.setThreshold(Double.valueOf(entry.getKey()));
                    list.add(attributeRule);
                }
                break;
        }
        return list;
    }

    @Override
    public int getStrokeColor() {
        // Falls back to 0, which as an ARGB color is fully transparent.
        return ColorUtils.parseColorWithDefault(strokeColor, 0);
    }

    @Override
    public int getTextColor() {
        // Falls back to opaque white.
        return ColorUtils.parseColorWithDefault(textColor, 0xffffffff);
    }

    public boolean isRealOnTime() {
        // Calling equals on the constant means a null id gives false instead of an exception.
        return ID_REACH_ON_TIME.equals(id);
    }

    public enum ActivityType {
        @SerializedName("102")
        MAN_JIAN,

        @SerializedName("109")
        CATEGORY,

        @SerializedName("103")
        NEW_USER;
    }

    /**
     * Base rule whose threshold and discount live only in memory and are set after parsing.
     * Subclasses such as ManJianDiscount may override getDiscount, and toString uses that
     * override.
     */
    public static class AttributeRule {
        private transient double threshold;
        private transient double discount;

        public double getThreshold() {
            return threshold;
        }

        public void setThreshold(double threshold) {
            this.threshold = threshold;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        @Override
        public String toString() {
            // Renders as 满, the threshold, 减, the discount; threshold 100 and discount 15 give
            // 满100减15.
            return "满" + StringUtils2.formatNumber(getThreshold()) + "减" + StringUtils2.formatNumber(getDiscount());
        }
    }

}
