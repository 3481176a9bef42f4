/*
 * Holds four independent corner radii, each 0 by default. Each setter returns this so calls can be
 * chained; for example, new CornerRadius().setTopLeft(8).setTopRight(8) sets only the two top
 * corners.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;

public class CornerRadius implements Serializable {

    /**
     * No range check is made, so negative values are stored as given.
     */
    private int topLeft;
    private int topRight;
    private int bottomLeft;
    private int bottomRight;

    public int getTopLeft() {
        return topLeft;
    }

    public CornerRadius setTopLeft(int topLeft) {
        this.topLeft = topLeft;
        return this;
    }

    public int getTopRight() {
        return topRight;
    }

    public CornerRadius setTopRight(int topRight) {
        this.topRight = topRight;
        return this;
    }

    public int getBottomLeft() {
        return bottomLeft;
    }

    public CornerRadius setBottomLeft(int bottomLeft) {
        this.bottomLeft = bottomLeft;
        return this;
    }

    public int getBottomRight() {
        return bottomRight;
    }

    public CornerRadius setBottomRight(int bottomRight) {
        this.bottomRight = bottomRight;
        return this;
    }
}
