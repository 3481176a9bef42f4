/*
 * Holds one shared SCore in a static field, null until something assigns it.
 */
package me.ele.newretail.shop.bridge;

import com.taobao.android.searchbaseframe.SCore;

public class SearchCoreHolder {
    public static SCore core = null;
}
