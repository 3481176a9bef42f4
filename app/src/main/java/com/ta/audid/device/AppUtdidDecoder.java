/*
 * Parses a 24-character Base64 UTDID into a UtdidObj, reading a timestamp from the first four
 * decoded bytes and a version from byte 8. Null input, input of the wrong length, or input that
 * fails to decode comes back with isValid set to false.
 */
package com.ta.audid.device;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.audid.utils.ByteUtils;
import com.ta.utdid2.android.utils.Base64;

/**
 * 说明: 解析UTDID类
 */
public class AppUtdidDecoder {

    private static transient IpChange $ipChange;

    /**
     * 解析UTDID并生成一个UtdidObj对象；不合法时对象的isValid为false
     */
    public static UtdidObj decode(String encodeUtdid){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166890")) {
            return (UtdidObj) change.ipc$dispatch("166890", new Object[]{encodeUtdid});
        }
        UtdidObj utdidObj = new UtdidObj();
        // 24 Base64 characters without padding decode to exactly 18 bytes (24 / 4 * 3), which the
        // length check after decoding expects.
        if (encodeUtdid == null || encodeUtdid.length() != 24) {
            utdidObj.setValid(false);
            return utdidObj;
        }
        byte[] temp;
        try {
            temp = Base64.decode(encodeUtdid, 2);
        } catch (Exception e) {
            utdidObj.setValid(false);
            return utdidObj;
        }
        if (temp.length != 18) {
            return utdidObj;
        }
        // 解析timestamp值
        byte[] timestampByte = new byte[4];
        // Bytes 0 to 3 are turned into the timestamp by ByteUtils.getLongByByte4; bytes 4 to 7 and
        // 9 to 17 are not read here.
        System.arraycopy(temp, 0, timestampByte, 0, 4);
        // 解析version值
        byte version = temp[8];
        try {
            utdidObj.setValid(true);
            utdidObj.setTimestamp(ByteUtils.getLongByByte4(timestampByte));
            utdidObj.setVersion(version);
        } catch (Exception e) {
        }
        return utdidObj;
    }
}
