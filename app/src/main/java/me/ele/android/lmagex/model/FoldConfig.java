/*
 * Holds fold settings: two strings that default to null and six ints that default to -1. The
 * chainable setters store values without validation, and the getters return them unchanged.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;

public class FoldConfig implements Serializable {

    // 初始折叠状态
    private String initFoldStatus = null;

    // 折叠等级
    private String foldLevel = null;

    // 折叠等级1高度
    private int foldOneHeight = -1;

    // 折叠等级2高度
    private int foldTwoHeight = -1;

    // 折叠阈值偏移量
    private int foldThresholdOffset = -1;

    // 折叠高度
    private int foldHeight = -1;

    // 折叠动画时长
    private int foldAnimationDuration = -1;

    // 第一个 child view 的高度
    private int firstChildViewHeight = -1;

    /**
     * Returns null if the value was never set.
     */
    public String getInitFoldStatus() {
        return initFoldStatus;
    }

    /**
     * Each setter returns this, so a config can be built in one chain, for example new
     * FoldConfig().setFoldLevel(level).setFoldHeight(200).
     */
    public FoldConfig setInitFoldStatus(String initFoldStatus) {
        this.initFoldStatus = initFoldStatus;
        return this;
    }

    public String getFoldLevel() {
        return foldLevel;
    }

    public FoldConfig setFoldLevel(String foldLevel) {
        this.foldLevel = foldLevel;
        return this;
    }

    /**
     * Returns -1 if the value was never set. A caller cannot tell this apart from an explicit
     * setFoldOneHeight(-1).
     */
    public int getFoldOneHeight() {
        return foldOneHeight;
    }

    /**
     * setFoldOneHeight and setFoldTwoHeight are independent, and nothing here checks how the two
     * heights relate to each other.
     */
    public FoldConfig setFoldOneHeight(int foldOneHeight) {
        this.foldOneHeight = foldOneHeight;
        return this;
    }

    public int getFoldTwoHeight() {
        return foldTwoHeight;
    }

    public FoldConfig setFoldTwoHeight(int foldTwoHeight) {
        this.foldTwoHeight = foldTwoHeight;
        return this;
    }

    public int getFoldThresholdOffset() {
        return foldThresholdOffset;
    }

    public FoldConfig setFoldThresholdOffset(int foldThresholdOffset) {
        this.foldThresholdOffset = foldThresholdOffset;
        return this;
    }

    public int getFoldHeight() {
        return foldHeight;
    }

    /**
     * Any int is stored as given, including 0 and negatives, so callers that treat -1 as absent
     * must not pass it as a real height.
     */
    public FoldConfig setFoldHeight(int foldHeight) {
        this.foldHeight = foldHeight;
        return this;
    }

    public int getFoldAnimationDuration() {
        return foldAnimationDuration;
    }

    /**
     * The duration is stored as given, and no unit is applied or checked here.
     */
    public FoldConfig setFoldAnimationDuration(int foldAnimationDuration) {
        this.foldAnimationDuration = foldAnimationDuration;
        return this;
    }

    public int getFirstChildViewHeight() {
        return firstChildViewHeight;
    }

    public FoldConfig setFirstChildViewHeight(int firstChildViewHeight) {
        this.firstChildViewHeight = firstChildViewHeight;
        return this;
    }
}
