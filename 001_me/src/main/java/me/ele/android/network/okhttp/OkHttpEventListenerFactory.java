/*
 * Times the phases of each OkHttp call and, when the call fails, fills an HttpMetrics record from
 * what it measured. create gives every Call a fresh MetricsEventListener, so all of its timestamps
 * and its response belong to one call. OkHttp fires the callbacks in phase order: DNS, connect,
 * optional TLS, request headers and body, response, then end or failure. Each start callback
 * stamps System.nanoTime() and the matching end callback turns the difference into milliseconds.
 * Timestamps start at -1, meaning "not seen", so an end without its start records nothing, and
 * recordFailure reads whatever the earlier callbacks left.
 */
package me.ele.android.network.okhttp;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.NetworkConfig;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.thread.IpAddressUtils;
import me.ele.android.network.thread.NetworkUtils2;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEventListenerFactory implements EventListener.Factory {
	private static transient IpChange $ipChange;
	/**
	 * Passed to every listener, which takes its event listener to build the HttpMetrics record.
	 */
	private final NetworkConfig config;

	static {
		ReportUtil.addClassCallTime(-1188567911);
		ReportUtil.addClassCallTime(671567316);
	}

	public OkHttpEventListenerFactory(NetworkConfig config) {
		this.config = config;
	}


	@Override
	public EventListener create(Call call) {
		IpChange change = $ipChange;
		// When the IpChange hook supports this method id, the call goes to the hook and the body
		// below is skipped; each method here begins with the same check.
		if (AndroidInstantRuntime.support(change, "114087")) {
			return (EventListener) change.ipc$dispatch("114087", new Object[]{this, call});
		}
		return new MetricsEventListener(call, config);
	}

	public static class MetricsEventListener extends EventListener {
		private static transient IpChange $ipChange;
		private final HttpMetrics metrics;
		private final long requestStartTime;
		/**
		 * Set only by the first requestHeadersStart, so a call that sends headers more than once
		 * keeps the earliest start as the base for the request body time.
		 */
		private long startNanos = -1;
		private String protocolName = "OkHttp/unknown";
		private long dnsStartTime = -1;
		private long connectStartTime = -1;
		private long connectEndTime = -1;
		private long requestBodyStartTime = -1;
		private long responseBodyTime = -1;
		private Response response;
		private String remoteAddress = "";
		private String ipVersion = "unknown";
		/**
		 * Collects the DNS, connect and receive times in milliseconds, separate from the
		 * HttpMetrics fields.
		 */
		private AppMonitorStat timings = new AppMonitorStat();

		static {
			ReportUtil.addClassCallTime(292640415);
		}

		public MetricsEventListener(Call call, NetworkConfig config) {
			Request request = call.request();
			// Method, URL and path are copied when the listener is built, so they are present even
			// if the call fails before any network event.
			this.metrics = new HttpMetrics(config.getEventListener());
			this.metrics.method = request.method();
			this.metrics.url = request.url().toString();
			this.metrics.path = request.url().encodedPath();
			// Base for totalTimeMs in recordFailure, measured from listener creation rather than
			// from any network phase.
			this.requestStartTime = System.nanoTime();
		}

		@Override
		public void dnsStart(Call call, String domainName) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114178")) {
				change.ipc$dispatch("114178", new Object[]{this, call, domainName});
				return;
			}
			dnsStartTime = System.nanoTime();
		}

		@Override
		public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114172")) {
				change.ipc$dispatch("114172", new Object[]{this, call, domainName, inetAddressList});
				return;
			}
			if (dnsStartTime != -1) {
				// For example, a start stamp of 1,000,000,000 ns and an end at 1,045,000,000 ns
				// give 45 ms.
				this.timings.dnsTimeMs = TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - dnsStartTime));
			}

		}

		@Override
		public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114161")) {
				change.ipc$dispatch("114161", new Object[]{this, call, inetSocketAddress, proxy});
				return;
			}
			connectStartTime = System.nanoTime();
		}

		@Override
		public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114155")) {
				change.ipc$dispatch("114155", new Object[]{this, call, inetSocketAddress, proxy, protocol});
				return;
			}
			// A null protocol leaves the name from an earlier callback unchanged.
			if (protocol != null) {
				this.protocolName = "OkHttp/" + protocol;
			}
			if (connectStartTime != -1) {
				connectEndTime = System.nanoTime();
				this.timings.connTime = TimeUnit.NANOSECONDS.toMillis(connectEndTime - connectStartTime);
			}
			// ipVersion stays "unknown" when the address text matches neither IPv4 nor IPv6.
			remoteAddress = inetSocketAddress.getAddress().getHostAddress();
			if (IpAddressUtils.isIpv4(remoteAddress)) {
				ipVersion = "IPv4";
			} else if (IpAddressUtils.isIpv6(remoteAddress)) {
				ipVersion = "IPv6";
			}
		}

		@Override
		public void secureConnectStart(Call call) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114214")) {
				change.ipc$dispatch("114214", new Object[]{this, call});
				return;
			}
			// Starts the clock only if connectStart did not, so connTime covers both TCP and TLS
			// when both callbacks fire.
			if (connectStartTime == -1) {
				connectStartTime = System.nanoTime();
			}
		}

		@Override
		public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114207")) {
				change.ipc$dispatch("114207", new Object[]{this, call, handshake});
				return;
			}
			// connectEnd recomputes connTime whenever connectStartTime is set, so a value written
			// here is replaced if connectEnd follows.
			if (connectEndTime == -1 && connectStartTime != -1) {
				connectEndTime = System.nanoTime();
				this.timings.connTime = TimeUnit.NANOSECONDS.toMillis(connectEndTime - connectStartTime);
			}
		}

		@Override
		public void connectionAcquired(Call call, Connection connection) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114164")) {
				change.ipc$dispatch("114164", new Object[]{this, call, connection});
				return;
			}
			// Also covers calls that reuse a pooled connection and so see no connect events, and
			// overwrites any name set in connectEnd.
			protocolName = "OkHttp/" + connection.protocol();
		}

		@Override
		public void requestHeadersStart(Call call) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114194")) {
				change.ipc$dispatch("114194", new Object[]{this, call});
				return;
			}
			if (startNanos == -1) {
				startNanos = System.nanoTime();
			}
		}

		@Override
		public void requestHeadersEnd(Call call, Request request) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114192")) {
				change.ipc$dispatch("114192", new Object[]{this, call, request});
				return;
			}
			// header returns null when the header is absent, so either field can be null.
			this.metrics.requestId = request.header("X-Eleme-RequestID");
			this.metrics.shard = request.header("X-Shard");
		}

		@Override
		public void requestBodyStart(Call call) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114191")) {
				change.ipc$dispatch("114191", new Object[]{this, call});
				return;
			}
			if (startNanos != -1) {
				requestBodyStartTime = System.nanoTime();
				// Gap between the first header write and the body write, e.g. stamps 10 ms apart
				// give 10.
				this.metrics.requestBodyTimeMs = TimeUnit.NANOSECONDS.toMillis((requestBodyStartTime - startNanos));
			}
		}


		@Override
		public void responseHeadersEnd(Call call, Response response) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114204")) {
				change.ipc$dispatch("114204", new Object[]{this, call, response});
				return;
			}
			// Kept so recordFailure can read the status code and success flag.
			this.response = response;

		}

		@Override
		public void responseBodyEnd(Call call, long byteCount) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114196")) {
				change.ipc$dispatch("114196", new Object[]{this, call, byteCount});
				return;
			}
			this.metrics.responseBytes = byteCount;
			// Receive time runs from the request body start to the end of the response body; with
			// no request body it stays -1, and that -1 also reaches responseBodyTimeMs.
			if (requestBodyStartTime != -1) {
				responseBodyTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestBodyStartTime);
				this.timings.rcvDataTime = responseBodyTime;
			}

		}

		@Override
		public void callFailed(Call call, IOException ioe) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114152")) {
				change.ipc$dispatch("114152", new Object[]{this, call, ioe});
				return;
			}
			recordFailure(call, ioe);
		}

		private void recordFailure(Call call, IOException ioe) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114182")) {
				change.ipc$dispatch("114182", new Object[]{this, call, ioe});
				return;
			}
			// A call can fail before any response headers arrive
			int code = response != null ? response.code() : 0;
			// A call with no timeout configured reports 0.
			this.metrics.timeoutMs = TimeUnit.NANOSECONDS.toMillis(call.timeout().timeoutNanos());
			this.metrics.totalTimeMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestStartTime);
			this.metrics.responseBodyTimeMs = responseBodyTime;
			this.metrics.remoteAddress = remoteAddress;
			this.metrics.ipVersion = ipVersion;
			this.metrics.statusCode = code;
			// isSuccessful covers only 2xx codes, so a 401 gives successful 0 but statusOk 1; with
			// no response the code is 0 and both flags are 0.
			this.metrics.successful = response != null && response.isSuccessful() ? 1 : 0;
			this.metrics.statusOk = (code >= 200 && code < 300) || code == 401 ? 1 : 0;
			if (ioe != null) {
				// getMessage may still be null, which is stored as is.
				this.metrics.errorMessage = ioe.getMessage();
			}
			this.metrics.networkType = NetworkUtils2.getNetworkType();
			this.metrics.carrierName = NetworkUtils2.getNetworkInfo();
			this.metrics.protocol = protocolName;
			this.metrics.source = "okhttp";
		}

		@Override
		public void callEnd(Call call) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "114151")) {
				change.ipc$dispatch("114151", new Object[]{this, call});
			}
		}

	}
}
