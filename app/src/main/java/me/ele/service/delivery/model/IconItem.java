/*
 * Immutable icon row model holding a Drawable, a title and a subtitle, all set once in the
 * constructor. Each getter returns the stored field unless the static $ipChange dispatch target
 * accepts the call for that getter's id. No null checks are made, so any of the three values may
 * be null.
 */
package me.ele.service.delivery.model;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IconItem {
    private static transient IpChange $ipChange;

    private Drawable drawable;

    private String title;

    private String subtitle;

    /**
     * Arguments are stored as given with no validation or copying.
     */
    public IconItem(Drawable drawable, String title, String subtitle) {
        this.drawable = drawable;
        this.title = title;
        this.subtitle = subtitle;
    }

    public Drawable getDrawable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151863")) {
            return (Drawable) change.ipc$dispatch("151863", new Object[]{this});
        } else {
            return drawable;
        }
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151866")) {
            return (String) change.ipc$dispatch("151866", new Object[]{this});
        } else {
            return title;
        }
    }

    public String getSubtitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151867")) {
            return (String) change.ipc$dispatch("151867", new Object[]{this});
        } else {
            return subtitle;
        }
    }
}
