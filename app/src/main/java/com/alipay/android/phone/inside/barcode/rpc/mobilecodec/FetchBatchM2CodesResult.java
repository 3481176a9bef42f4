/*
 * Result holder whose bizTokenCodeInfos list nests BizTokenCodeInfo and, inside each,
 * EncryptionCodeInfo entries, alongside status fields (success false, retCode 0 until set),
 * description text, a client key, tid and userId.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FetchBatchM2CodesResult extends ToString {
    public boolean                   success     = false;
    public int                       retCode     = 0;
    public String                    retDes;
    public List<BizTokenCodeInfo>    bizTokenCodeInfos;
    public String                    clientEncryptionKey;
    public String                    tid;
    public String                    userId;

    static {
        ReportUtil.addClassCallTime(-1111471953);
    }
}
