/*
 * Stand-in for the payment SDK's behaviour log kinds (com.alipay.android.phone.inside.log.api.behavior.BehaviorType).
 */
package com.alipay.android.phone.inside.log.api.behavior;

public enum BehaviorType {
    EVENT,
    CLICK,
    OPENPAGE
}
