/*
 * Supplies a MistItem to whoever holds the provider.
 */
package me.ele.component.mist.download;

import com.lorrezo.android.mist.flex.MistItem;

public interface MistItemProvider {
    MistItem getMistItem();
}
