/*
 * Declares an audio download response type that adds no behaviour to APAudioRsp, only a static
 * IpChange hook field, a class-load report call and a dispatcher that always throws.
 */
package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class APAudioDownloadRsp extends APAudioRsp {
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, when the class is first initialized, passing a fixed numeric identifier to
        // ReportUtil.
        ReportUtil.addClassCallTime(-16683758);
    }

    public static Object ipc$super(APAudioDownloadRsp target, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        // No method name is matched, so every call ends in an InstantReloadException naming the
        // method, its hash code and this class's path.
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alipay/android/phone/mobilecommon/multimedia/audio/data/APAudioDownloadRsp"));
    }
}
