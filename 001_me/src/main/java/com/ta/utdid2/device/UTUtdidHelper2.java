/*
 * Turns an encoded string back into text: dePack only runs AESUtils.decrypt, while
 * dePackWithBase64 also Base64-decodes that result. Both methods first hand the call to $ipChange
 * when AndroidInstantRuntime reports support for the method's key.
 */
package com.ta.utdid2.device;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.android.utils.AESUtils;
import com.ta.utdid2.android.utils.Base64;
import com.ta.utdid2.android.utils.StringUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UTUtdidHelper2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-597190157);
    }

    public String dePack(String chars) {
        if (AndroidInstantRuntime.support($ipChange, "118588")) {
            return (String) $ipChange.ipc$dispatch("118588", new Object[]{this, chars});
        }
        return AESUtils.decrypt(chars);
    }

    public String dePackWithBase64(String chars) {
        if (AndroidInstantRuntime.support($ipChange, "118594")) {
            return (String) $ipChange.ipc$dispatch("118594", new Object[]{this, chars});
        }
        String deByte = AESUtils.decrypt(chars);
        // If StringUtils.isEmpty reports the decrypted text as empty, Base64 is skipped and null
        // comes back.
        if (!StringUtils.isEmpty(deByte)) {
            try {
                byte[] b64 = Base64.decode(deByte, 0);
                // The bytes become a String in the platform default charset.
                return new String(b64);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}
