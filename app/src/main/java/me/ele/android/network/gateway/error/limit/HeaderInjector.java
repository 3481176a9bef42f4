/*
 * Returns request headers with user-agent, a request id, an encrypted X-Shard and x-utdid set,
 * reading the request's Headers2 and writing through its newBuilder. The user agent comes from
 * UserAgentBuilder.buildUserAgent, so it includes the request-specific parts.
 */
package me.ele.android.network.gateway.error.limit;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.EncryptUtils;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.gateway.RequestInfo;
import me.ele.android.network.gateway.SignatureProvider;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;

public class HeaderInjector {
    private static transient IpChange $ipChange;

    public static Headers2 buildHeaders(Request2 request2, String channel, SignatureProvider signatureProvider, RequestInfo requestInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122282")) {
            return (Headers2) ipChange.ipc$dispatch("122282", new Object[]{request2, channel, signatureProvider, requestInfo});
        }
        // A null channel becomes "" so the agent does not contain "Channel/null", though only the
        // first call's channel reaches the cached base agent.
        if (channel == null) {
            channel = "";
        }
        String userAgent = UserAgentBuilder.buildUserAgent(NetworkGlobalConfig.getContext(), channel, requestInfo);
        Headers2 headers = request2.headers();
        Headers2.Builder builder = headers.newBuilder().set("user-agent", userAgent);
        // A caller-supplied request id is kept; one is generated only when the header is empty.
        if (TextUtils.isEmpty(headers.get("x-eleme-requestid"))) {
            builder.set("x-eleme-requestid", DeviceInfo2.generateRequestId());
        }
        String shard = headers.get("X-Shard");
        // An existing X-Shard is replaced by its encrypted form; otherwise the provider's
        // signature, or a default GatewayHeaders build when there is no provider, is encrypted and
        // used.
        if (TextUtils.isEmpty(shard)) {
            if (signatureProvider != null) {
                builder.set("X-Shard", EncryptUtils.encrypt(signatureProvider.getSignature(request2)));
            } else {
                builder.set("X-Shard", EncryptUtils.encrypt(GatewayHeaders.builder().build()));
            }
        } else {
            builder.set("X-Shard", EncryptUtils.encrypt(shard));
        }
        // x-utdid is always overwritten with the global value.
        builder.set("x-utdid", NetworkGlobalConfig.getUtdid());
        return builder.build();
    }
}
