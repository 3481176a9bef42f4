/*
 * Declares one callback that fires a trigger event for a given object.
 */
package com.ralrolia.android.uef;

public interface ITrigger {
    /**
     * 触发Trigger事件
     */
    public void trigger(Object obj);
}
