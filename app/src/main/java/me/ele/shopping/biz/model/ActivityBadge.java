/*
 * Holds one shop activity badge parsed by Gson and exposes it in two ways: plain getters for the
 * raw fields, and StrokeTextStyle methods that turn the icon name into the badge character and the
 * color strings into ints. isSolid is the one field that setIsSolid changes after parsing.
 * isRealOnTime classifies the badge by comparing its id with ID_REACH_ON_TIME. The type key is
 * mapped onto ActivityType through the enum's serialized names.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.ColorUtils2;

/**
 * Activity badge read from JSON and drawn through StrokeTextStyle. Color strings are parsed on every
 * call, and each color passes its own default to ColorUtils2.
 */
public class ActivityBadge implements Serializable, StrokeTextStyle {
    private static transient IpChange $ipChange;
    /**
     * Compared with id in isRealOnTime; id is a string, so the match is on the text "9", not on a
     * number.
     */
    public static final String ID_REACH_ON_TIME = "9";
    /**
     * Fixed so that Java serialization does not derive the value from the class shape; changing it
     * makes previously serialized badges fail to deserialize.
     */
    private static final long serialVersionUID = -6218166717131926633L;
    @SerializedName("attribute")
    private String attribute;
    @SerializedName("description")
    private String description;
    /**
     * Kept as the raw string: getIconColor returns it unparsed, while getBackgroundColor parses it
     * into an int.
     */
    @SerializedName("icon_color")
    private String iconColor;
    @SerializedName("image_hash")
    private String iconImageHash;
    @SerializedName("icon_name")
    private String iconName;
    @SerializedName("id")
    private String id;
    @SerializedName("is_exclusive_with_food_activity")
    private boolean isExclusiveWithFoodActivity;
    private boolean isSolid;
    @SerializedName("name")
    private String name;
    @SerializedName("tips")
    private String tips;
    @SerializedName("type")
    private ActivityType type;
    @SerializedName("border")
    private String strokeColor;
    @SerializedName("text_color")
    private String textColor;

    public enum ActivityType {
        @SerializedName("102")
        MAN_JIAN,
        @SerializedName("109")
        CATEGORY,
        @SerializedName("103")
        NEW_USER
    }

    public String getId() {
        IpChange change = $ipChange;
        String str = "50572";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.id;
    }

    public String getName() {
        IpChange change = $ipChange;
        String str = "50575";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.name;
    }

    public String getIconName() {
        IpChange change = $ipChange;
        String str = "50569";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.iconName;
    }

    public String getIconColor() {
        IpChange change = $ipChange;
        String str = "50565";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.iconColor;
    }

    @Override
    public String getDescription() {
        IpChange change = $ipChange;
        String str = "50562";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.description;
    }

    @Override
    public String getTips() {
        IpChange change = $ipChange;
        String str = "50589";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.tips;
    }

    public String getIconImageHash() {
        IpChange change = $ipChange;
        String str = "50568";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.iconImageHash;
    }

    @Override
    public String getCharacter() {
        IpChange change = $ipChange;
        String str = "50558";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        // Delegates to getIconName, so the badge character is exactly the icon_name value, null
        // included.
        return getIconName();
    }

    @Override
    public int getBackgroundColor() {
        IpChange change = $ipChange;
        String str = "50552";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
        }
        // Passes -561297 as the default, while the stroke and text colors pass 0 and -1.
        return ColorUtils2.parseColorOrDefault(this.iconColor, -561297);
    }

    @Override
    public boolean isSolid() {
        IpChange change = $ipChange;
        String str = "50608";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Boolean) change.ipc$dispatch(str, new Object[]{this})).booleanValue();
        }
        return this.isSolid;
    }

    /**
     * Sets the value that isSolid() reports to StrokeTextStyle callers.
     */
    public void setIsSolid(boolean isSolid) {
        IpChange change = $ipChange;
        String str = "50611";
        if (AndroidInstantRuntime.support(change, str)) {
            change.ipc$dispatch(str, new Object[]{this, Boolean.valueOf(isSolid)});
            return;
        }
        this.isSolid = isSolid;
    }

    /**
     * Read straight from is_exclusive_with_food_activity; a missing key leaves it false.
     */
    public boolean isExclusiveWithFoodActivity() {
        IpChange change = $ipChange;
        String str = "50599";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Boolean) change.ipc$dispatch(str, new Object[]{this})).booleanValue();
        }
        return this.isExclusiveWithFoodActivity;
    }

    public ActivityType getType() {
        IpChange change = $ipChange;
        String str = "50593";
        if (AndroidInstantRuntime.support(change, str)) {
            return (ActivityType) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.type;
    }

    /**
     * Returns attribute exactly as received; nothing in this class parses or interprets it.
     */
    public String getOriginalAttribute() {
        IpChange change = $ipChange;
        String str = "50576";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.attribute;
    }

    public boolean isRealOnTime() {
        IpChange change = $ipChange;
        String str = "50605";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Boolean) change.ipc$dispatch(str, new Object[]{this})).booleanValue();
        }
        // Calls equals on the constant, so a null id returns false instead of throwing.
        return ID_REACH_ON_TIME.equals(this.id);
    }

    @Override
    public int getStrokeColor() {
        IpChange change = $ipChange;
        String str = "50580";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
        }
        return ColorUtils2.parseColorOrDefault(this.strokeColor, 0);
    }

    @Override
    public int getTextColor() {
        IpChange change = $ipChange;
        String str = "50586";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
        }
        return ColorUtils2.parseColorOrDefault(this.textColor, -1);
    }
}
