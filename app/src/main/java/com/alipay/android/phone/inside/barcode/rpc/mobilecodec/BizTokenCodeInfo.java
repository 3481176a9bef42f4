/*
 * Data holder pairing one bizToken and batchId with its list of EncryptionCodeInfo entries and
 * expiry and fetch hints; batchId and suggestFetchRemainder start at 0, the rest null or false.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class BizTokenCodeInfo {
    public long                    batchId             = 0;
    public String                  bizToken;
    public String                  expiredTime;
    public int                     suggestFetchRemainder     = 0;
    public boolean                 batchOverLimit;
    public List<EncryptionCodeInfo> encryptionCodes;

    static {
        ReportUtil.addClassCallTime(310361072);
    }
}
