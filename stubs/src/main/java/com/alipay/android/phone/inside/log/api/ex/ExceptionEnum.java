/*
 * Stand-in for the payment SDK's exception log kinds (com.alipay.android.phone.inside.log.api.ex.ExceptionEnum).
 */
package com.alipay.android.phone.inside.log.api.ex;

public enum ExceptionEnum {
    EXCEPTION
}
