/*
 * Bundles a Drawable with a label and a subtitle, all set once in the constructor and exposed only
 * through getters.
 */
package me.ele.service.address.model;

import android.graphics.drawable.Drawable;

public class AddressIcon {

    private Drawable icon;
    private String label;
    private String subtitle;

    public AddressIcon(Drawable icon, String label, String subtitle) {
        this.icon = icon;
        this.label = label;
        this.subtitle = subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
