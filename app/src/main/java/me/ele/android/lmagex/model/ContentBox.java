/*
 * A Padding that also carries a content width and height, both -1 until a setter is called. The
 * four edge setters turn -100000 into 0 before passing it to Insets2.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;

public class ContentBox extends Padding implements Serializable {

    private int contentWidth = -1;
    private int contentHeight = -1;

    // An edge value of -100000 is stored as 0.
    @Override
    public <T extends Insets2> T setTop(int top) {
        // For example, setTop(-100000) stores 0, while setTop(-5) stores -5 unchanged.
        return super.setTop(top == -100000 ? 0 : top);
    }

    @Override
    public <T extends Insets2> T setBottom(int bottom) {
        return super.setBottom(bottom == -100000 ? 0 : bottom);
    }

    @Override
    public <T extends Insets2> T setLeft(int left) {
        return super.setLeft(left == -100000 ? 0 : left);
    }

    @Override
    public <T extends Insets2> T setRight(int right) {
        return super.setRight(right == -100000 ? 0 : right);
    }

    public <T extends Insets2> T setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
        // This is an unchecked cast of this to the caller's T. If the caller picks a T that does
        // not match, a ClassCastException is thrown at the call site.
        return (T) this;
    }

    public <T extends Insets2> T setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        return (T) this;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }
}
