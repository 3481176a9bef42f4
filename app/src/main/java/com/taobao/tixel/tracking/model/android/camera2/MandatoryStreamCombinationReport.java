/*
 * Plain data holder that fastjson serializes, with explicit JSON names for a camera2 stream
 * combination's description and reprocessable flag.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

public class MandatoryStreamCombinationReport {
    @JSONField(name="description")
    public CharSequence description;

    @JSONField(name="reprocessable")
    public boolean reprocessable;
}
