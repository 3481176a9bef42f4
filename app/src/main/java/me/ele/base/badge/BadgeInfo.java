/*
 * Holds one homepage tab's badge state, with Gson field names for its JSON form and a Hawk key
 * annotation. Two instances are equal when their tab types match, whatever their effective time or
 * visibility, so a set keeps at most one entry per tab.
 */
package me.ele.base.badge;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

@Key("BadgeStatus")
public class BadgeInfo {

    @SerializedName("effective_time")
    private long effectiveTime;//生效时间
    @SerializedName("is_visual")
    private boolean visual;
    @SerializedName("badge_type")
    private TabSource badgeType;//类型

    public BadgeInfo(TabSource tab) {
        badgeType = tab;
        effectiveTime = -1;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public boolean isVisual() {
        return visual;
    }

    public void setVisual(boolean visual) {
        this.visual = visual;
    }

    public TabSource getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(TabSource badgeType) {
        this.badgeType = badgeType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BadgeInfo)) return false;

        BadgeInfo that = (BadgeInfo) o;

        return badgeType == that.badgeType;
    }

    @Override
    public int hashCode() {
        // Hashes only badgeType, to match equals. badgeType must be non-null when this is called.
        return badgeType.hashCode();
    }
}
