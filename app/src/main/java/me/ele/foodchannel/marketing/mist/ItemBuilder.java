/*
 * Strategy that builds a MistItem from a MarketingItem; MarketingItem.obtainItem calls it lazily.
 */
package me.ele.foodchannel.marketing.mist;

import com.lorrezo.android.mist.flex.MistItem;

public interface ItemBuilder {
    MistItem buildItem(MarketingItem item);
}
