// Stand-in for the share SDK's password helpers (com.taobao.share.taopassword.utils.TaoPasswordUtils): only the
// members that the program calls. The SDK's record of links this app copied itself is not here.
package com.taobao.share.taopassword.utils;

import android.content.Context;

public class TaoPasswordUtils {

    /** True when this app put the URL on the clipboard itself; no such record is kept here. */
    public static boolean isHistory(Context context, String url) {
        return false;
    }
}
