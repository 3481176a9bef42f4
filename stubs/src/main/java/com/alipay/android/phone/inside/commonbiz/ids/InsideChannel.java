/*
 * Stand-in for the payment SDK's host channel (com.alipay.android.phone.inside.commonbiz.ids.InsideChannel).
 */
package com.alipay.android.phone.inside.commonbiz.ids;

public enum InsideChannel {
    Tao
}
