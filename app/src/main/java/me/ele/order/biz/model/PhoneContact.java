/*
 * Model holding a short-number value and a scheme-info value, each tagged with a batch field key
 * and exposed only through getters.
 */
package me.ele.order.biz.model;

import me.ele.android.network.plugin.batch.a.BatchField;
import me.ele.android.network.plugin.batch.a.BatchModel;

@SuppressWarnings("unused")
public class PhoneContact implements BatchModel {

    /**
     * The annotation string, not the Java field name, is the key attached to each field.
     */
    @BatchField(value = "short_number")
    protected ShortNumber shortNumber;

    @BatchField(value = "xiaomi")
    protected SchemeInfo2 xiaomiContact;

    public SchemeInfo2 getXiaomiContact() {
        return xiaomiContact;
    }

    public ShortNumber getShortNumber() {
        return shortNumber;
    }
}
