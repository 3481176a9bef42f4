package me.ele.order.biz.model;

import me.ele.android.network.plugin.batch.binding.BatchField;
import me.ele.android.network.plugin.batch.binding.BatchModel;

/**
 * Filled by batch binding from the keys short_number and xiaomi, both marked optional.
 */
public class ContactInfo implements BatchModel {

    @BatchField(key = "short_number", optional = true)
    protected ShortNumber shortNumberInfo;

    @BatchField(key = "xiaomi", optional = true)
    protected SchemeInfo2 xiaomiInfo;

    public SchemeInfo2 getXiaomiInfo() {
        return xiaomiInfo;
    }

    public ShortNumber getShortNumberInfo() {
        return shortNumberInfo;
    }
}
