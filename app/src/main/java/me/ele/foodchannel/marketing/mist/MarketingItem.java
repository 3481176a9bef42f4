/*
 * Pairs a template id and data with a lazily built, cached MistItem.
 */
package me.ele.foodchannel.marketing.mist;

import com.lorrezo.android.mist.flex.MistItem;

public class MarketingItem {
    public String templateId;
    public Object data;
    public MistItem item;

    /**
     * Synchronized so concurrent callers trigger at most one successful build; with a null
     * builder, the cached item (possibly null) is returned.
     */
    public synchronized MistItem obtainItem(ItemBuilder builder, int index) {
        if (item == null && builder != null) {
            item = builder.buildItem(this);
        }
        return item;
    }
}
