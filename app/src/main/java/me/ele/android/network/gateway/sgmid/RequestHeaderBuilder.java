/*
 * Builds the header set for a gateway request by copying the request's existing headers and
 * overwriting the user agent, device info, a fresh request ID, an encrypted X-Shard value and
 * x-utdid. The one static method reads the request's headers once, picks the X-Shard source from
 * whether that header already has a value, and returns a newly built Headers2.
 */
package me.ele.android.network.gateway.sgmid;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.EncryptUtils;
import me.ele.android.network.gateway.CallbackContextSource;
import me.ele.android.network.gateway.HeaderSigner;
import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.android.network.gateway.error.RequestParams2;
import me.ele.android.network.gateway.error.UmidHelper;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;

public class RequestHeaderBuilder {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-588626760);
    }

    public static Headers2 buildHeaders (Request2 request, String userAgent, String tyDeviceId, HeaderSigner headerSigner, CallbackContextSource provider) {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this method ID, the call goes to it and the code below is
        // skipped.
        if (AndroidInstantRuntime.support(ipChange, "112465")) {
            return (Headers2) ipChange.ipc$dispatch("112465", new Object[]{request, userAgent, tyDeviceId,
                    headerSigner, provider});
        }
        // A null userAgent is passed on as an empty string.
        String ua = UserAgent.getUserAgentWithIds(AppContextHolder.getContext(), userAgent == null ? "" : userAgent, provider);
        Headers2 headers = request.headers();
        Headers2.Builder build = headers.newBuilder().set("User-Agent",ua)
                .set("X-DeviceInfo",tyDeviceId==null? "":tyDeviceId)
                .set("X-Eleme-RequestID",DeviceInfo2.generateRequestId());
        String oldMd5 = headers.get("X-Shard");

        // A null or empty X-Shard counts as absent, so the signer's output is used, or an empty
        // RequestParams2 if there is no signer. An existing value is encrypted again.
        if (TextUtils.isEmpty(oldMd5)){
            if (headerSigner != null) {
                build.set("X-Shard",EncryptUtils.encrypt(headerSigner.sign(request)));
            } else {
                build.set("X-Shard",EncryptUtils.encrypt(RequestParams2.builder().build()));
            }
        } else {
            build.set("X-Shard",EncryptUtils.encrypt(oldMd5));
        }

        build.set("x-utdid",UmidHelper.getDeviceId());
        return build.build();
    }
}
