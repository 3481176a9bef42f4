/*
 * Host names for the online, daily and pre environments; callers pass them in the order online,
 * pre, daily.
 */
package com.alibaba.lriver.mtop;

public class EleMtopEnvironment {
    public static final String SHOPPING_ONLINE = "shopping.example";
    public static final String SHOPPING_DAILY = "acs-waptest.example";
    public static final String SHOPPING_PRE = "ppe-shopping.example";
}
