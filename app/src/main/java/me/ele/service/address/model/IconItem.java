/*
 * Pairs a Drawable icon with a title and subtitle. All three values are set once by the
 * constructor and there are no setters; each getter defers to the IpChange hook when the hook
 * supports the getter's id, otherwise returning the stored field.
 */
package me.ele.service.address.model;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IconItem {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;
    private Drawable icon;
    private String title;
    private String subtitle;

    /**
     * Arguments are stored as given, with no null checks, so the getters may return null.
     */
    public IconItem(Drawable icon, String title, String subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public Drawable getIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "121723")) {
            return (Drawable) change.ipc$dispatch("121723", new Object[]{this});
        }
        return this.icon;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "121731")) {
            return (String) change.ipc$dispatch("121731", new Object[]{this});
        }
        return this.title;
    }

    public String getSubtitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "121732")) {
            return (String) change.ipc$dispatch("121732", new Object[]{this});
        }
        return this.subtitle;
    }
}
