/*
 * Immutable blank-gap item: getHeight returns the height given at construction, and isAvailable
 * reports true unless the call is dispatched to $ipChange.
 */
package me.ele.shopping.ui.common.items;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.utils.Selectable;

public class BlankItem implements Selectable {
    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor; nothing else writes it.
     */
    private int height;

    public BlankItem(int height) {
        this.height = height;
    }

    public int getHeight() {
        return AndroidInstantRuntime.support($ipChange, "48581") ? ((Integer) $ipChange.ipc$dispatch("48581", new Object[]{this})).intValue() : this.height;
    }

    @Override
    public boolean isAvailable() {
        return AndroidInstantRuntime.support($ipChange, "48583") ? ((Boolean) $ipChange.ipc$dispatch("48583", new Object[]{this})).booleanValue() : true;
    }
}
