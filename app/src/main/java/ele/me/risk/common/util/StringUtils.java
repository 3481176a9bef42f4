/*
 * Null-tolerant string checks: blank means null or only whitespace after trim, empty means null or
 * zero length, and length counts null as 0.
 */
package ele.me.risk.common.util;

import android.support.annotation.Nullable;

import cn.securitystack.stee.STEE;

public class StringUtils {

    @STEE
    public static boolean isBlank(@Nullable  String cs) {
        if (cs == null || cs.trim().length() == 0) {
            return true;
        }
        return false;
    }

    @STEE
    public static boolean isEmpty(@Nullable String cs) {
        // && binds before ||, so this is true for null or zero length; isBlank is always true once
        // length is 0.
        return cs == null || cs.length() == 0&&isBlank(cs);
    }

    @STEE
    public static int length(@Nullable CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }
}
