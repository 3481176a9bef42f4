/*
 * Holds two integer values that a caller may pass to DialogPresenter.show; a value of 0 counts as
 * unset and is skipped there.
 */
package me.ele.component.dialog.model;

public class DialogFontSize {

    private int titleSize;
    private int contentSize;

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }
}
