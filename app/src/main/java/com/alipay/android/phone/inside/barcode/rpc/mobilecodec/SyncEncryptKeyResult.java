/*
 * Status-only result holder: success starts false and retCode 0 until set, with retDes as optional
 * text.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SyncEncryptKeyResult extends ToString {
    public boolean                   success     = false;
    public int                       retCode     = 0;
    public String                    retDes;

    static {
        ReportUtil.addClassCallTime(-1092195167);
    }
}
