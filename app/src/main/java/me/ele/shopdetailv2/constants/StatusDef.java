/*
 * Source-only annotation holding string status codes "0" to "2", the same strings
 * ShopHeaderInfo.HeaderType is parsed from.
 */
package me.ele.shopdetailv2.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusDef {
    String STATUS_NORMAL = "0";
    String STATUS_ERROR = "1";
    String STATUS_OUT_OF_DELIVERY = "2";
}
