/*
 * Request holder of five strings: a login token, tid, userId, an encryption key and an
 * access-token hash, all starting null.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SyncEncryptKeyRequest extends ToString {
    public String                         bizLoginToken;
    public String                         tid;
    public String                         userId;
    public String                         encryptionKey;
    public String                         accessTokenHash;

    static {
        ReportUtil.addClassCallTime(499834507);
    }
}
