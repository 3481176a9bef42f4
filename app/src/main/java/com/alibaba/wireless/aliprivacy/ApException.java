/*
 * A checked exception whose message joins caller text with an ErrorCode. The nested ErrorCode enum
 * lists three failure kinds, and both types carry the same hook field and name-rejecting bridge as
 * the rest of the code.
 */
package com.alibaba.wireless.aliprivacy;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ApException extends Exception {
    public static transient volatile IpChange $ipChange;

    public ApException(String str, ErrorCode errorCode) {
        // The code is folded into the message text and not stored as a field, so it can only be
        // recovered from getMessage. For example, ("bad type", ERROR_CODE_UN_SUPPORTED_TYPE)
        // yields "bad type ERROR_CODE: ERROR_CODE_UN_SUPPORTED_TYPE", and a null code prints as
        // "null".
        super(str + " ERROR_CODE: " + errorCode);
    }

    public static Object ipc$super(ApException exception, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/alibaba/wireless/aliprivacy/ApException"));
    }

    public enum ErrorCode {
        ERROR_CODE_UN_SUPPORTED_TYPE,
        ERROR_CODE_ILLEGAL_PARAMS,
        ERROR_CODE_UNKNOWN;

        public static transient volatile IpChange $ipChange;

        public static Object ipc$super(ErrorCode code, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/wireless/aliprivacy/ApException$ErrorCode"));
        }
    }

    static {
        ReportUtil.addClassCallTime(-51277141);
    }
}
