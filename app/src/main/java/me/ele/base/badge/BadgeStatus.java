/*
 * Holds one badge's visibility, effective time and type, mapped to JSON keys through Gson
 * annotations. Identity is the badge type alone: equals and hashCode ignore visibility and time,
 * so a set or map of statuses keeps at most one entry per type. Each accessor and mutator first
 * checks the hot-patch hook and hands the call to the patch when it is supported.
 */
package me.ele.base.badge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Key("BadgeStatus")
public class BadgeStatus {
    // Hot-patch hook; when set, calls are dispatched to the patch instead.
    private static transient IpChange $ipChange;

    @SerializedName("is_visual")
    private boolean visible;

    @SerializedName("effective_time")
    private long effectiveTime;

    /**
     * Serialized under badge_type, while BadgeType's own SerializedName values decide how each
     * constant is written.
     */
    @SerializedName("badge_type")
    private BadgeType badgeType;

    static {
        ReportUtil.addClassCallTime(-1176288487);
    }

    public long getEffectiveTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57058")) {
            return (Long) change.ipc$dispatch("57058", new Object[]{this});
        }
        return effectiveTime;
    }

    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57067")) {
            return (Boolean) change.ipc$dispatch("57067", new Object[]{this});
        }
        return visible;
    }

    public BadgeType getBadgeType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57062")) {
            return (BadgeType) change.ipc$dispatch("57062", new Object[]{this});
        }
        return badgeType;
    }

    public void setEffectiveTime(long effectiveTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57071")) {
            change.ipc$dispatch("57071", new Object[]{this, effectiveTime});
            return;
        }
        this.effectiveTime = effectiveTime;
    }

    public void setBadgeType(final BadgeType badgeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57074")) {
            change.ipc$dispatch("57074", new Object[]{this, badgeType});
            return;
        }
        this.badgeType = badgeType;
    }

    /**
     * Starts with effectiveTime at -1 and visible left false, and skips the hot-patch check that
     * every other method makes.
     */
    public BadgeStatus(BadgeType badgeType) {
        this.badgeType = badgeType;
        this.effectiveTime = -1L;
    }

    public void setVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57076")) {
            change.ipc$dispatch("57076", new Object[]{this, visible});
            return;
        }
        this.visible = visible;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57054")) {
            return (Boolean) change.ipc$dispatch("57054", new Object[]{this, obj});
        }
        if (this == obj) {
            return true;
        }

        // Also returns false for null, since instanceof fails on null.
        if (!(obj instanceof BadgeStatus)) {
            return false;
        }

        BadgeStatus that = (BadgeStatus) obj;
        // Enum constants are singletons, so == compares types, and two statuses of one type but
        // different visibility or time are equal.
        return this.badgeType == that.badgeType;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57063")) {
            return (Integer) change.ipc$dispatch("57063", new Object[]{this});
        }
        // Hashes the same single field that equals compares, keeping the two consistent; a null
        // badgeType throws NullPointerException here.
        return badgeType.hashCode();
    }
}
