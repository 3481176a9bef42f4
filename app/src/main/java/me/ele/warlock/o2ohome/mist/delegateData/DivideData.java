/*
 * Divider row data identified by its assigned uniqueKey; show starts as true.
 */
package me.ele.warlock.o2ohome.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class DivideData implements IDelegateData {
    public boolean show = true;
    public String uniqueKey;

    @Override
    public String uniqueKey() {
        return uniqueKey;
    }
}
