/*
 * Declares a single callback through which implementers receive BehaviorEvent objects to handle.
 */
package com.alipay.mobile.columbus;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

public interface ColumbusPostEventListener {
    public void dispatchColumbusEvent(BehaviorEvent event);
}
