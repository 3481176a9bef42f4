/*
 * Field-less delegate data for tab loading whose uniqueKey() always returns null.
 */
package me.ele.warlock.o2okb.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class PageTabsLoadingData implements IDelegateData {
    @Override
    public String uniqueKey() {
        return null;
    }
}
