/*
 * A single callback that receives a global Trigger and returns a boolean.
 */
package me.ele.warlock.walle.biz.trigger;

import me.ele.warlock.walle.entity.Trigger;

public interface OnPopInterceptListener {

    boolean interceptGlobalTrigger(Trigger globalTrigger);

}
