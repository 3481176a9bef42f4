/*
 * Declares a file download response type that adds no behaviour to APFileRsp, only a static
 * IpChange hook field, a class-load report call and a dispatcher that always throws.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class APFileDownloadRsp extends APFileRsp {
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, at class initialization, and hands ReportUtil this class's own fixed numeric
        // identifier.
        ReportUtil.addClassCallTime(-191913424);
    }

    public static Object ipc$super(APFileDownloadRsp target, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        // No names are handled here, so any methodName, including an existing one, ends in an
        // exception carrying the name, its hash code and the class path.
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alipay/android/phone/mobilecommon/multimedia/file/data/APFileDownloadRsp"));
    }
}
