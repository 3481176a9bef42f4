/*
 * JSON model that pairs a recommended use-case code with the input formats listed for it.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

public class RecommendedStreamConfigurationMapReport {
    @JSONField(name = "recommendedUseCase")
    public int recommendedUseCase;

    @JSONField(name = "inputFormats")
    public int[] inputFormats;
}
