/*
 * Display settings for a complex page container, bound from JSON. They cover the page mode, the
 * height limits in pixels or as percentages, the sticky header, the background, loading, header
 * pinning and elder-mode styling. The constants give the known values for type and sticky.
 */
package me.ele.component.complexpage;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ComplexPageConfig {

    // 页面模式，默认是0
    @JSONField(name = "type")
    public int type;

    /**
     * 高度
     */
    @JSONField(name = "height")
    public int height;

    /**
     * A percentage form of height. This class does not say which form wins when both are set.
     */
    @JSONField(name = "heightPercent")
    public double heightPercent;

    // 最小高度
    @JSONField(name = "minHeight")
    public int minHeight;

    @JSONField(name = "minHeightPercent")
    public double minHeightPercent;

    /**
     * 最大高度
     */
    @JSONField(name = "maxHeight")
    public int maxHeight;

    @JSONField(name = "maxHeightPercent")
    public double maxHeightPercent;

    /**
     * 是否能吸顶
     */
    @JSONField(name = "sitcky")
    public int sticky;

    @JSONField(name = "backgroundColor")
    public String backgroundColor;

    @JSONField(name = "loadingType")
    public int loadingType;

    /**
     * Stored as a string and read only through isNeedPinHeader.
     */
    @JSONField(name = "needPinHeader")
    public String needPinHeader;

    // 是否禁用默认loading样式
    @JSONField(name = "disableLoading")
    public boolean disableLoading;

    // 是否使用老人模式的样式
    @JSONField(name = "autoZoomInForElder")
    public boolean autoZoomInForElder;

    public boolean isNeedPinHeader() {
        // Only the exact lowercase string "true" counts. "TRUE", "1" or null all give false.
        return "true".equals(needPinHeader);
    }

    /**
     * With source retention, the marker is dropped at compile time and cannot be seen at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageMarker{
    }
    /**
     * header吸顶样式
     */
    public static final int STICKY_NONE = 0; //无吸顶
    /**
     * Values for sticky. Zero, the JSON default when the key is missing, means no sticky header.
     */
    public static final int STICKY_TOP = 1; //顶部吸顶

    /**
     * 复杂容器页面模式
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * Values for type. TYPE_DEFAULT is 0, so a config without a type field is in default mode.
     */
    public static final int TYPE_FIXED = 1;
    public static final int TYPE_FULL = 2;

    public static final int FLAG_514 = 514;

}
