/*
 * Converts string names into AuthType values and AuthStatus values into integer codes; when the
 * $ipChange hook is set, each method hands its call to the hook.
 */
package com.alibaba.wireless.aliprivacyext;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ApUtils {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-147191046);
    }

    /**
     * Maps a name to an AuthType: for example, "recorder" sets c to 3 and returns MICROPHONE.
     * Matching is exact and case-sensitive, so "Camera" or "contacts" throws ApException with
     * ERROR_CODE_UN_SUPPORTED_TYPE, and a null name throws NullPointerException at the string
     * switch.
     */
    public static AuthType getAuthStatusByStringName(String str) throws ApException {
        AuthType authType;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 65535 marks no match: no case assigns it, so an unknown name falls through to the
            // throwing else branch.
            char c = 65535;
            switch (str) {
                case "camera":
                    c = 4;
                    break;
                case "recorder":
                    c = 3;
                    break;
                case "album":
                    c = 0;
                    break;
                case "contact":
                    c = 1;
                    break;
                case "location":
                    c = 2;
                    break;
            }
            if (c == 0) {
                authType = AuthType.ALBUM;
            } else if (c == 1) {
                authType = AuthType.CONTACTS;
            } else if (c == 2) {
                authType = AuthType.LOCATION;
            } else if (c == 3) {
                authType = AuthType.MICROPHONE;
            } else if (c == 4) {
                authType = AuthType.CAMERA;
            } else {
                throw new ApException(str + " is not support now.", ApException.ErrorCode.ERROR_CODE_UN_SUPPORTED_TYPE);
            }
            return authType;
        }
        return (AuthType) ipChange.ipc$dispatch("getAuthStatusByStringName.(Ljava/lang/String;)Lcom/alibaba/wireless/aliprivacy/AuthType;", new Object[]{str});
    }

    /**
     * GRANTED gives 1; SHOULD_SHOW_RATIONALE, FIRST_TIME_OR_NEVER_AGAIN and UNKNOWN give -1; any
     * other constant gives -3. A null status throws NullPointerException at the enum switch.
     */
    public static int getAuthStatusCodeByEnum(AuthStatus authStatus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            switch (authStatus) {
                case SHOULD_SHOW_RATIONALE:
                case FIRST_TIME_OR_NEVER_AGAIN:
                case UNKNOWN:
                    return -1;
                case GRANTED:
                    return 1;
                default:
                    return -3;
            }
        }
        return ((Number) ipChange.ipc$dispatch("getAuthStatusCodeByEnum.(Lcom/alibaba/wireless/aliprivacy/AuthStatus;)I", new Object[]{authStatus})).intValue();
    }
}
