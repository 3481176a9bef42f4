/*
 * Builds the header set sent with a gateway request, starting from the request's own headers and
 * overwriting user-agent, a fresh request id, X-Shard and x-utdid. The shard is taken from the
 * request's existing X-Shard header when there is one, otherwise from the ShardResolver, otherwise
 * from the GatewayHeaders default. In every branch the shard value is passed through
 * EncryptUtils.encrypt before it is set.
 */
package me.ele.android.network.gateway.security;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.EncryptUtils;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.gateway.IdentityProvider;
import me.ele.android.network.gateway.ShardResolver;
import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;

public class RequestHeaders {
	private static transient /* synthetic */ IpChange $ipChange;

    public static Headers2 buildHeaders(Request2 request, String apiVersion, ShardResolver shardResolver,
                                                IdentityProvider identityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97519")) {
            return (Headers2) ipChange.ipc$dispatch("97519", new Object[]{request, apiVersion, shardResolver, identityProvider});
        }

        // A null or empty apiVersion becomes "", so UserAgent.getUserAgent never receives null
        // from here.
        apiVersion = TextUtils.isEmpty(apiVersion) ? "" : apiVersion;
        String userAgent =
                UserAgent.getUserAgent(NetworkGlobalConfig.getContext(), apiVersion, identityProvider);

        Headers2 originHeaders = request.headers();
        Headers2.Builder headerBuilder = originHeaders.newBuilder()
                .set("user-agent", userAgent)
                .set("x-eleme-requestid", DeviceInfo2.generateRequestId());

        // For example, a request that already carries X-Shard "s1" gets that header replaced by
        // the encrypted form of "s1". The resolver is then not consulted, even when one is given.
        String previousShard = originHeaders.get("X-Shard");
        if (TextUtils.isEmpty(previousShard)) {
            if (shardResolver != null) {
                headerBuilder.set("X-Shard", EncryptUtils.encrypt(shardResolver.resolve(request)));
            } else {
                headerBuilder.set("X-Shard", EncryptUtils.encrypt(GatewayHeaders.builder().getShard()));
            }
        } else {
            headerBuilder.set("X-Shard", EncryptUtils.encrypt(previousShard));
        }
        headerBuilder.set("x-utdid", NetworkGlobalConfig.getUtdid());

        return headerBuilder.build();
    }
}
