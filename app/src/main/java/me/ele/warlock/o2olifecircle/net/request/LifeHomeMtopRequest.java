/*
 * Gives requests this type for the MTOP client without adding fields or behaviour of its own.
 * Loading the class only records a call through ReportUtil, and the instant-reload hook rejects
 * every super-call name.
 */
package me.ele.warlock.o2olifecircle.net.request;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.MtopRequest;

public class LifeHomeMtopRequest extends MtopRequest {
    /**
     * Declared for the instant-reload runtime; no method of this class reads it.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(787541279);
    }

    // Instant-reload super dispatch; no super calls are routed here, so every name fails.
    public static Object ipc$super(LifeHomeMtopRequest request, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "me/ele/warlock/o2olifecircle/net/request/LifeHomeMtopRequest"));
    }
}
