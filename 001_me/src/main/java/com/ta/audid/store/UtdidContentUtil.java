/*
 * Encodes a utdid content string for storage by passing its bytes through RC4.rc4, then
 * Base64-encoding the result and returning it as UTF-8 text. Null or empty input yields an empty
 * string. Any exception in either step is logged rather than thrown, and also yields an empty
 * string.
 */
package com.ta.audid.store;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.audid.utils.RC4;
import com.ta.audid.utils.UtdidLogger;
import com.ta.utdid2.android.utils.Base64;

/**
 * 说明:UTDID存储内容复合类
 */
public class UtdidContentUtil {

    private static transient IpChange $ipChange;

    public static String getEncodedContent(String utdidContent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166943")) {
            return (String) change.ipc$dispatch("166943", new Object[]{utdidContent});
        }
        if (TextUtils.isEmpty(utdidContent)) {
            return "";
        }
        String encodeUtdidContent = "";
        try {
            byte[] rc4Bytes = RC4.rc4(utdidContent.getBytes());
            // Uses the same flag value 2 that AppUtdidDecoder passes when decoding.
            encodeUtdidContent = new String(Base64.encode(rc4Bytes, 2), "UTF-8");
        } catch (Exception e) {
            UtdidLogger.e("", e);
        }
        return encodeUtdidContent;
    }
}
