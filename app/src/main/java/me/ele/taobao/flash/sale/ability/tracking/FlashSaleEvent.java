/*
 * UEF event whose key is never blank: a null, empty or whitespace-only key is replaced by a random
 * UUID joined with the current milliseconds, and eventKey holds the final key.
 */
package me.ele.taobao.flash.sale.ability.tracking;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.uef.UEFEvent;

import java.util.UUID;

public class FlashSaleEvent extends UEFEvent {

    public String eventKey; // getKey

    public FlashSaleEvent(String key) {
        super(resolveKey(key));
        this.eventKey = getKey();
    }

    private static String resolveKey(String key){
        return !StringUtils.isNotBlank(key) ?
                (UUID.randomUUID().toString() + System.currentTimeMillis()) : key;
    }
}
