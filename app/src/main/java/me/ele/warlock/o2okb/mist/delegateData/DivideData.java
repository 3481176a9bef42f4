/*
 * Delegate data holding a show flag, true by default, and a key that is null until assigned.
 */
package me.ele.warlock.o2okb.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class DivideData implements IDelegateData {
    public boolean show = true;
    public String uniqueKey;
    @Override
    public String uniqueKey() {
        return uniqueKey;
    }
}
