/*
 * Segment model filled by the batch segment plugin from the short_number and xiaomi keys. Both
 * fields are marked tolerant and are read back through plain getters.
 */
package me.ele.order.biz.model;

import me.ele.android.network.plugin.batch.segment.SegmentField;
import me.ele.android.network.plugin.batch.segment.SegmentModel;

public class ContactInfo implements SegmentModel {

    @SegmentField(key = "short_number", tolerant = true)
    protected ShortNumber shortNumberInfo;

    @SegmentField(key = "xiaomi", tolerant = true)
    protected SchemeInfo2 xiaomiInfo;

    public SchemeInfo2 getXiaomiInfo() {
        return xiaomiInfo;
    }

    public ShortNumber getShortNumberInfo() {
        return shortNumberInfo;
    }
}
