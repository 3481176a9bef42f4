/*
 * An IOException that also carries a numeric code; MediaMuxer throws it with the negative value
 * returned by a failed native call.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

@SuppressWarnings("unused")
public class PlatformIOException extends IOException {
    public static transient volatile IpChange $ipChange;

    /**
     * The raw negative result of the native call, such as nStart or nWriteSampleData.
     */
    public final int code;

    static {
        ReportUtil.addClassCallTime(-1401925541);
    }

    public PlatformIOException(@NonNull String message, int code) {
        super(message);

        this.code = code;
    }
}
