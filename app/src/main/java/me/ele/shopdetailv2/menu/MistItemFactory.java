/*
 * Builds a MistItem for a holder; MistItemHolder calls it lazily.
 */
package me.ele.shopdetailv2.menu;

import com.lorrezo.android.mist.flex.MistItem;

public interface MistItemFactory {
    MistItem createMistItem(MistItemHolder holder, int type);
}
