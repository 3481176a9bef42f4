/*
 * A Serializable holder for a navigation bar's hidden flag, title and background color string. Its
 * setters return this so calls can be chained.
 */
package me.ele.android.lmagex.container;

import java.io.Serializable;

public class NavigationBarConfig implements Serializable {
    private boolean hidden;
    private String title;
    private String backgroundColor;

    public boolean isHidden() {
        return hidden;
    }

    public NavigationBarConfig setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NavigationBarConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The color is kept as the given string and is neither parsed nor checked here.
     */
    public NavigationBarConfig setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
