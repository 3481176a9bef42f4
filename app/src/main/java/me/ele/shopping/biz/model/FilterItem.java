/*
 * Base class for selectable filter options: id, name and icon hash come from JSON, while checked
 * and preChecked hold selection state on the client. Subclasses supply getFilterKey and may
 * override the new-icon pair, which by default reports no new icon and does nothing when asked to
 * hide it.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class FilterItem implements Serializable {
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "icon_hash")
    private String iconHash;

    /**
     * transient keeps selection state out of Java serialization and, by Gson's default, out of
     * JSON, so a deserialized or restored item starts unchecked.
     */
    private transient boolean checked;

    private transient boolean preChecked;

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isPreChecked() {
        return preChecked;
    }

    public void setPreChecked(boolean preChecked) {
        this.preChecked = preChecked;
    }

    public String getName() {
        return name;
    }

    public boolean isShowNewIcon() {
        return false;
    }

    public void hideNewIconForever() {
    }

    public abstract String getFilterKey();

    public String getIconHash() {
        return iconHash;
    }
}
