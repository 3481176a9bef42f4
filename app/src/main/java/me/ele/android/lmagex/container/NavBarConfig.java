/*
 * Holds serializable navigation bar settings (hidden flag, title, background color string); each
 * setter returns this instance so calls can be chained.
 */
package me.ele.android.lmagex.container;

import java.io.Serializable;

public class NavBarConfig implements Serializable {
    /**
     * Defaults to false, so the bar counts as shown until setHidden(true) is called.
     */
    private boolean hidden;
    private String title;
    private String backgroundColor;


    public boolean isHidden() {
        return hidden;
    }

    public NavBarConfig setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NavBarConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public NavBarConfig setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
