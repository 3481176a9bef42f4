/*
 * Reports OkHttp call failures. Each of the four failure callbacks runs the base behaviour and
 * then reportFailure. That method always writes a debug log line, and sends an APFAnswers error
 * event only when shouldReport accepts the call. A call is accepted when its f-refer header names
 * one of three internal channels, or when its host is in a configured whitelist that is extended
 * with fixed CDN hosts. Every method first lets ipc$dispatch take the call when
 * AndroidInstantRuntime.support accepts its key. No state is kept between callbacks.
 */
package me.ele.base.http;

import androidx.annotation.NonNull;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Set;

import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.IpAddressValidator;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.network.NetworkConfigManager;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

import p.r.o.x.y.PrivacyApi;

public class FailureEventListener extends EventListener {
    private static transient IpChange $ipChange = null;
    private static final String NETWORK_TAG = "Network";
    private static final String OKHTTP_TAG = "OkHttp";

    /**
     * Only this callback knows the attempted socket address and protocol, so only its events carry
     * ip, ipstack and protocol tags. OkHttp may call it once per failed route even if a later
     * route succeeds, so one request can produce several events.
     */
    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, Protocol protocol, @NonNull IOException iOException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106731")) {
            ipChange.ipc$dispatch("106731", new Object[]{this, call, inetSocketAddress, proxy, protocol, iOException});
            return;
        }
        super.connectFailed(call, inetSocketAddress, proxy, protocol, iOException);
        reportFailure(call, iOException, "connectFailed", inetSocketAddress, protocol);
    }

    @Override
    public void requestFailed(@NonNull Call call, @NonNull IOException iOException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106777")) {
            ipChange.ipc$dispatch("106777", new Object[]{this, call, iOException});
            return;
        }
        super.requestFailed(call, iOException);
        reportFailure(call, iOException, "requestFailed", null, null);
    }

    @Override
    public void responseFailed(@NonNull Call call, @NonNull IOException iOException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106783")) {
            ipChange.ipc$dispatch("106783", new Object[]{this, call, iOException});
            return;
        }
        super.responseFailed(call, iOException);
        reportFailure(call, iOException, "responseFailed", null, null);
    }

    /**
     * OkHttp normally ends a failing call here after requestFailed or responseFailed. The same
     * IOException can therefore be reported twice, under two different type values.
     */
    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException iOException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106722")) {
            ipChange.ipc$dispatch("106722", new Object[]{this, call, iOException});
            return;
        }
        super.callFailed(call, iOException);
        reportFailure(call, iOException, "callFailed", null, null);
    }

    /**
     * The referer test runs first, so the config lookup is skipped when it already matches.
     */
    private static boolean shouldReport(Call call) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106744") ? ((Boolean) ipChange.ipc$dispatch("106744", new Object[]{call})).booleanValue() : isInternalApi(call) || isWhitelistedHost(call);
    }

    /**
     * Compares the request host with the set read from NetworkConfigManager under
     * okhttp_error_hosts_whitelist. The five fixed CDN hosts are added to that set first, so they
     * match even when the config is empty. HttpUrl gives lower-case hosts, so config entries must
     * be lower case to match.
     */
    private static boolean isWhitelistedHost(Call call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106738")) {
            return ((Boolean) ipChange.ipc$dispatch("106738", new Object[]{call})).booleanValue();
        }
        String host = call.request().url().host();
        Set<String> stringSetConfig = NetworkConfigManager.getStringSetConfig("okhttp_error_hosts_whitelist");
        stringSetConfig.add("gw.static-cdn.example");
        stringSetConfig.add("cube.media-cdn.example");
        stringSetConfig.add("g.static-cdn.example");
        stringSetConfig.add("nr-op.media-cdn.example");
        stringSetConfig.add("shadow.media-cdn.example");
        return stringSetConfig.contains(host);
    }

    /**
     * A missing f-refer header matches none of the three names, because isRefererEqual turns that
     * case into false.
     */
    private static boolean isInternalApi(Call call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106764")) {
            return ((Boolean) ipChange.ipc$dispatch("106764", new Object[]{call})).booleanValue();
        }
        return isRefererEqual(call, "mtop") || isRefererEqual(call, "xtop") || isRefererEqual(call, "pizza");
    }

    /**
     * The catch of Throwable keeps a failing config read, tag lookup or tracker call from escaping
     * into OkHttp's event dispatch; such an error is only logged under OKHTTP_TAG. The debug line
     * is written for every failure, reported or not.
     */
    private static void reportFailure(Call call, IOException iOException, String eventType, InetSocketAddress inetSocketAddress, Protocol protocol) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106773")) {
            ipChange.ipc$dispatch("106773", new Object[]{call, iOException, eventType, inetSocketAddress, protocol});
            return;
        }
        try {
            if (shouldReport(call)) {
                sendFailureEvent(call, eventType, inetSocketAddress, protocol, iOException);
            }
            NetworkLog.debug("Network.OkHttp", eventType + ": url=" + getRequestUrl(call) + ", " + iOException);
        } catch (Throwable throwable) {
            NetworkLog.debug(OKHTTP_TAG, eventType + ": " + throwable);
        }
    }

    /**
     * Any Throwable from reading the request header gives false, so a broken call just fails the
     * match.
     */
    private static boolean isRefererEqual(Call call, String expected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106750")) {
            return ((Boolean) ipChange.ipc$dispatch("106750", new Object[]{call, expected})).booleanValue();
        }
        try {
            return expected.equals(getReferer(call));
        } catch (Throwable unused) {
            return false;
        }
    }

    private static String getReferer(Call call) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106756") ? (String) ipChange.ipc$dispatch("106756", new Object[]{call}) : call.request().header("f-refer");
    }

    private static String getRequestUrl(Call call) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106761") ? (String) ipChange.ipc$dispatch("106761", new Object[]{call}) : call.request().url().toString();
    }

    /**
     * Builds two maps for one error event: tags hold short categorical values, and extras hold the
     * full URL and the exception text. The tags after refer and type are collected inside their
     * own try. If NetworkStatusHelper throws, for example, the event is still sent with whatever
     * tags were put so far. refer may be null when the header is absent, which HashMap accepts.
     */
    private static void sendFailureEvent(Call call, String eventType, InetSocketAddress inetSocketAddress, Protocol protocol, IOException iOException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106789")) {
            ipChange.ipc$dispatch("106789", new Object[]{call, eventType, inetSocketAddress, protocol, iOException});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("refer", getReferer(call));
        tags.put("type", eventType);
        try {
            tags.put("status", NetworkStatusHelper.getStatus().getType());
            tags.put("subtype", NetworkStatusHelper.getNetworkSubType());
            tags.put("host", call.request().url().host());
            if (inetSocketAddress != null) {
                String hostAddress = PrivacyApi.getHostAddress(inetSocketAddress.getAddress());
                if (StringUtils2.isNotBlank(hostAddress)) {
                    tags.put("ip", hostAddress);
                    if (IpAddressValidator.isIPv6(hostAddress)) {
                        tags.put("ipstack", "IPv6");
                    } else {
                        tags.put("ipstack", "IPv4");
                    }
                }
            }
            if (protocol != null) {
                tags.put("protocol", protocol.toString());
            }
            if (iOException != null) {
                // Tags get only the exception class name, which keeps the set of tag values small.
                // The full message goes into extras below.
                tags.put("error", iOException.getClass().getName());
            }
        } catch (Throwable unused) {
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("url", getRequestUrl(call));
        if (iOException != null) {
            extras.put("msg", iOException.toString());
        }
        APFAnswers.getInstance().trackClickWithBuilder(OKHTTP_TAG, extras, tags, "Network", LogLevel2.Error);
    }
}
