/*
 * Supplies the spm c and d values for tracking one item of the hot-shop list: a fixed board name
 * and the item's position as a one-based string.
 */
package me.ele.search.main;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.SpmTracker;

public class NewSearchHotShopAdapter$1 implements SpmTracker.SpmProvider {
    public final NewSearchHotShopAdapter this$0;
    public final int val$position;

    public NewSearchHotShopAdapter$1(final NewSearchHotShopAdapter this$0, final int val$position) {
        // Each method first asks InstantFixClassMap for a replacement; when one is returned, the
        // call is dispatched to it and the body below is skipped.
        InstantFixClassMap.get(8647, 42262);
        this.this$0 = this$0;
        this.val$position = val$position;
    }

    @Override
    public String getSpmc() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(8647, 42263);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(42263, this);
        }
        else {
            return "SearchHotBoard";
        }
    }

    @Override
    public String getSpmd() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(8647, 42264);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(42264, this);
        }
        else {
            // Position is zero-based, so position 0 reports "1" and position 4 reports "5".
            return String.valueOf(val$position + 1);
        }
    }
}
