/*
 * Marker data for a load-more row, with no fields and a null unique key.
 */
package me.ele.warlock.o2ohome.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class LoadMoreData implements IDelegateData {

    public LoadMoreData() {
    }

    @Override
    public String uniqueKey() {
        return null;
    }
}
