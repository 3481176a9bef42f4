/*
 * Reports dark theme as never active: isInDarkTheme always returns false.
 */
package com.taobao.android.weex_ability.ele;

public class EleDarkTheme {



    public static boolean isInDarkTheme() {
        return false;
    }

}
