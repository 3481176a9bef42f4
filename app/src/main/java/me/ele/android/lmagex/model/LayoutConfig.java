/*
 * Holds the layout settings for one container: the layout type (Grid by default, or
 * WaterFallsFlow), column count, padding, row and column margins, paging options and the
 * container's background colour and corner radius. Every setter stores its value directly, except
 * setColumnCount, which ignores values below 1. equals and hashCode cover only the layout fields,
 * so the paging and body-styling settings do not affect whether two configs count as equal.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class LayoutConfig implements Serializable {
    public static final String GRID = "Grid";
    public static final String WATERFALLSFLOW = "WaterFallsFlow";

    /**
     * Starts equal to GRID. isWaterFallsFlow compares it case-sensitively with WATERFALLSFLOW, so
     * any other string, including null, counts as not waterfall.
     */
    private String layoutType = "Grid";

    /**
     * Starts at 1, and setColumnCount keeps it at 1 or more.
     */
    private int columnCount = 1;

    private Margin padding = new Margin();
    private int rowMargin;
    private int columnMargin;
    private boolean layoutLRUsePadding;

    private boolean pagingEnable;
    private String pagingMode;
    /**
     * Stays -1 until setPagingOffset is called, and that setter accepts any value.
     */
    private int pagingOffset = -1;

    // 底色&&圆角
    private int bodyBackgroundColor; // 整个Container 的背景
    /**
     * Has no default and stays null until setBodyCornerRadius is called.
     */
    private CornerRadius bodyCornerRadius; // 整个Container 的圆角

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Zero or negative input is dropped silently, so setColumnCount(0) leaves the previous count,
     * for example 1, in place.
     */
    public void setColumnCount(int columnCount) {
        if (columnCount <= 0) {
            return;
        }
        this.columnCount = columnCount;
    }

    public Margin getPadding() {
        return padding;
    }

    /**
     * Accepts null, which replaces the default Margin; equals tolerates this because it uses
     * Objects.equals.
     */
    public void setPadding(Margin padding) {
        this.padding = padding;
    }

    public int getRowMargin() {
        return rowMargin;
    }

    public void setRowMargin(int rowMargin) {
        this.rowMargin = rowMargin;
    }

    public int getColumnMargin() {
        return columnMargin;
    }

    public void setColumnMargin(int columnMargin) {
        this.columnMargin = columnMargin;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters here.
     */
    public LayoutConfig setLayoutType(String layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    public String getLayoutType() {
        return layoutType;
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal, so a null
     * layoutType gives false here.
     */
    public boolean isWaterFallsFlow() {
        return TextUtils.equals(layoutType, WATERFALLSFLOW);
    }

    public void setLayoutLRUsePadding(boolean layoutLRUsePadding) {
        this.layoutLRUsePadding = layoutLRUsePadding;
    }

    public boolean isLayoutLRUsePadding() {
        return layoutLRUsePadding;
    }

    /**
     * Compares the column count, both margins, padding, layout type and layoutLRUsePadding. Paging
     * fields, body colour and corner radius are ignored, so configs that differ only in those are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LayoutConfig that = (LayoutConfig) o;
        return columnCount == that.columnCount &&
                rowMargin == that.rowMargin &&
                columnMargin == that.columnMargin &&
                Objects.equals(padding, that.padding) &&
                Objects.equals(layoutType, that.layoutType) &&
                layoutLRUsePadding == that.layoutLRUsePadding;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal configs still produce equal
        // hashes.
        return Objects.hash(columnCount, padding, rowMargin, columnMargin);
    }

    public void setPagingEnable(boolean pagingEnable) {
        this.pagingEnable = pagingEnable;
    }

    public boolean isPagingEnable() {
        return pagingEnable;
    }

    public void setPagingMode(String pagingMode) {
        this.pagingMode = pagingMode;
    }

    public String getPagingMode() {
        return pagingMode;
    }

    public void setPagingOffset(int pagingOffset) {
        this.pagingOffset = pagingOffset;
    }

    public int getPagingOffset() {
        return pagingOffset;
    }

    public void setBodyBackgroundColor(int bodyBackgroundColor) {
        this.bodyBackgroundColor = bodyBackgroundColor;
    }

    public int getBodyBackgroundColor() {
        return bodyBackgroundColor;
    }

    public void setBodyCornerRadius(CornerRadius bodyCornerRadius) {
        this.bodyCornerRadius = bodyCornerRadius;
    }

    public CornerRadius getBodyCornerRadius() {
        return bodyCornerRadius;
    }
}
