/*
 * Holder for one encryption code with its public key and an int identifier starting at 0.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EncryptionCodeInfo {

    public int    identifier     = 0;
    public String encryptionCode;
    public String codePubKey;

    static {
        ReportUtil.addClassCallTime(-551117299);
    }
}
