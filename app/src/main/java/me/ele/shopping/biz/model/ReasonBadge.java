/*
 * Adapts a recommendation reason into StrokeTextStyle so it can be drawn as a badge. The reason
 * text serves as both description and tips, while the character and all three colors come from the
 * nested IconTag, which turns its color strings into ints through ColorUtils2.parseColor. isAd and
 * track are read along with the rest but are not part of the style.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;

/**
 * StrokeTextStyle built from a recommendation reason. Colors come from the optional icon_tag object,
 * and each style getter has a fixed value for when that object is absent.
 */
public class ReasonBadge implements StrokeTextStyle {
    private static transient IpChange $ipChange;
    /**
     * The alternate name lets Gson fill this from either is_ad or isAd, so both key styles parse
     * into the same object; the same holds for icon_tag and iconTag below.
     */
    @SerializedName(alternate = {"isAd"}, value = "is_ad")
    private boolean isAd;
    @SerializedName(alternate = {"iconTag"}, value = "icon_tag")
    private IconTag iconTag;
    @SerializedName("reason")
    private String reason;
    /**
     * Stored and returned as a raw string; this class does not read it.
     */
    @SerializedName("track")
    private String track;

    /**
     * Unlike ActivityBadge, these getters call parseColor with no default and parse on every call,
     * so the result for a missing or malformed color is decided by ColorUtils2.
     */
    public static class IconTag {
        private static transient IpChange $ipChange;
        @SerializedName("background")
        private String background;
        @SerializedName("border")
        private String border;
        @SerializedName("color")
        private String color;
        @SerializedName("text")
        private String text;

        public String getText() {
            IpChange change = $ipChange;
            String str = "50688";
            if (AndroidInstantRuntime.support(change, str)) {
                return (String) change.ipc$dispatch(str, new Object[]{this});
            }
            return this.text;
        }

        public int getColor() {
            IpChange change = $ipChange;
            String str = "50701";
            if (AndroidInstantRuntime.support(change, str)) {
                return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
            }
            return ColorUtils2.parseColor(this.color);
        }

        public int getBackground() {
            IpChange change = $ipChange;
            String str = "50671";
            if (AndroidInstantRuntime.support(change, str)) {
                return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
            }
            return ColorUtils2.parseColor(this.background);
        }

        public int getBorder() {
            IpChange change = $ipChange;
            String str = "50681";
            if (AndroidInstantRuntime.support(change, str)) {
                return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
            }
            return ColorUtils2.parseColor(this.border);
        }
    }

    public String getReason() {
        IpChange change = $ipChange;
        String str = "50956";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.reason;
    }

    public String getTrack() {
        IpChange change = $ipChange;
        String str = "50983";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.track;
    }

    public boolean isAd() {
        IpChange change = $ipChange;
        String str = "50990";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Boolean) change.ipc$dispatch(str, new Object[]{this})).booleanValue();
        }
        return this.isAd;
    }

    @Override
    public int getStrokeColor() {
        IpChange change = $ipChange;
        String str = "50960";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
        }
        // Without an icon tag the border is 0; with one, the border string is parsed on each call.
        if (this.iconTag != null) {
            return this.iconTag.getBorder();
        }
        return 0;
    }

    @Override
    public int getTextColor() {
        IpChange change = $ipChange;
        String str = "50968";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
        }
        // Falls back to -1 only when icon_tag is absent; a tag with no color key still goes to
        // parseColor.
        return this.iconTag == null ? -1 : this.iconTag.getColor();
    }

    @Override
    public String getTips() {
        IpChange change = $ipChange;
        String str = "50977";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        // Delegates, so tips and description always match: both give the reason, or an empty
        // string when it is null.
        return getDescription();
    }

    @Override
    public String getDescription() {
        IpChange change = $ipChange;
        String str = "50948";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        // Maps a null reason to an empty string, so this body never hands null to getDescription
        // or getTips callers.
        return this.reason == null ? "" : this.reason;
    }

    @Override
    public String getCharacter() {
        IpChange change = $ipChange;
        String str = "50938";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        // An empty string without an icon tag; with one, the tag's text, which is null if its text
        // key was missing.
        return this.iconTag == null ? "" : this.iconTag.getText();
    }

    @Override
    public int getBackgroundColor() {
        IpChange change = $ipChange;
        String str = "50926";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Integer) change.ipc$dispatch(str, new Object[]{this})).intValue();
        }
        if (this.iconTag != null) {
            return this.iconTag.getBackground();
        }
        return 0;
    }

    @Override
    public boolean isSolid() {
        IpChange change = $ipChange;
        String str = "50999";
        if (AndroidInstantRuntime.support(change, str)) {
            return ((Boolean) change.ipc$dispatch(str, new Object[]{this})).booleanValue();
        }
        // Hard-coded false: no field or key controls solidity for reason badges.
        return false;
    }
}
