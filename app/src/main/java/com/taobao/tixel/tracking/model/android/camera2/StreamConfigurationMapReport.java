/*
 * JSON model of a camera's stream configuration, serialized with fastjson. It holds the output and
 * input formats, the sizes for each format, which output formats each input format may feed,
 * high-speed video sizes and fps ranges, high-resolution sizes, and sizes keyed by a string.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class StreamConfigurationMapReport {
    @JSONField(name = "outputFormats")
    public int[] outputFormats;

    /**
     * The JSON key set by the annotation is formatOutputSizes, not the field name, so readers of
     * the output must use that key.
     */
    @JSONField(name = "formatOutputSizes")
    public Map<Integer, int[][]> formatToOutputSizes;

    @JSONField(name = "inputFormats")
    public int[] inputFormats;

    @JSONField(name = "formatInputSizes")
    public Map<Integer, int[][]> formatInputSizes;

    @JSONField(name = "formatValidOutputFormatsForInput")
    public Map<Integer, int[]> formatValidOutputFormatsForInput;

    @JSONField(name = "highSpeedVideoSizes")
    public int[][] highSpeedVideoSizes;

    @JSONField(name = "highSpeedVideoFpsRanges")
    public Object[][] highSpeedVideoFpsRanges;

    @JSONField(name = "formatHighResolutionOutputSizes")
    public Map<Integer, int[][]> formatHighResolutionOutputSizes;

    @JSONField(name = "surfaceOutputSizes")
    public Map<String, int[][]> surfaceOutputSizes;
}
