/*
 * Extends the IM observer contract with a callback for IM state changes.
 */
package me.ele.im;

import me.ele.im.core.IMObserver;

public interface IMEventListener extends IMObserver {
    /**
     * IM状态改变
     */
    void onStateChanged();
}
