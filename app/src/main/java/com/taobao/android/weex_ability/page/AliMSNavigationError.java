package com.taobao.android.weex_ability.page;

/**
 * What a navigation bar call answers the page: a code and a message (a height answers with the
 * height as its code).
 */
public class AliMSNavigationError {
    public final String code;
    public final String msg;

    public AliMSNavigationError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
