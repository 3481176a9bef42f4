/*
 * Placeholder data for a loading tab row, with no fields and a null unique key.
 */
package me.ele.warlock.o2ohome.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class PageTabsLoadingData implements IDelegateData {

    public PageTabsLoadingData() {
    }

    @Override
    public String uniqueKey() {
        return null;
    }

}
