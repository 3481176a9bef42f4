/*
 * Holds two optional parts of a batch order response as a SegmentModel; each field carries its
 * SegmentField key and is read through a plain getter with no added logic.
 */
package me.ele.order.biz.model;

import me.ele.android.network.plugin.batch.segment.SegmentField;
import me.ele.android.network.plugin.batch.segment.SegmentModel;

public class BatchOrderModel implements SegmentModel {
    @SegmentField(key = "xiaomi", tolerant = true)
    protected SchemeInfo2 xiaomiScheme;

    @SegmentField(key = "short_number", tolerant = true)
    protected ShortNumber shortNumberInfo;

    public SchemeInfo2 getXiaomiScheme() {
        return xiaomiScheme;
    }

    public ShortNumber getShortNumberInfo() {
        return shortNumberInfo;
    }
}
