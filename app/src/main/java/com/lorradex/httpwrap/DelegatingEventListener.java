/*
 * Forwards two HttpEventListener failure events to a CookieJar2 delegate. It turns the HttpCall
 * into a Call2 through CallWrapper and the HttpProtocol into a Protocol2. The superclass handling
 * always runs first; if the delegate is null, only the superclass runs. CallWrapper adapts an
 * HttpCall by wrapping its request in a RequestWrapper and passing cancel and isCanceled straight
 * through.
 */
package com.lorradex.httpwrap;

import com.lorradex.http8.Call2;
import com.lorradex.http8.Callback;
import com.lorradex.http8.Protocol2;
import com.lorradex.http8.Request2;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.httpclient.HttpCall;
import com.lorradex.httpclient.HttpEventListener;
import com.lorradex.httpclient.HttpProtocol;
import com.lorradex.meta.VersionInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

@VersionInfo(value = {0, 1, 173, 23})
public class DelegatingEventListener extends HttpEventListener {

	public CookieJar2 delegate;

	public DelegatingEventListener(CookieJar2 delegate) {
		this.delegate = delegate;
	}

	@Override
	public void connectFailed(HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy, HttpProtocol protocol, IOException ioe) {
		super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
		// Each event gets a fresh CallWrapper, so two events for the same call do not share a
		// wrapper object.
		if (delegate != null)
			delegate.onConnectFailed(new CallWrapper(call), inetSocketAddress, proxy, toUrl(protocol), ioe);
	}

    @Override
    public void callFailed(HttpCall call, IOException ioe) {
        super.callFailed(call, ioe);
        if (delegate != null)
            delegate.onCallFailed(new CallWrapper(call), ioe);
    }

	private Protocol2 toUrl(HttpProtocol url) {
		try {
			// Works from the protocol's string form. Null maps to null, and a parse IOException
			// also yields null, so the failure event still reaches the delegate.
			return url == null ? null : Protocol2.parse(url.toString());
		} catch (IOException ioe) {
			return null;
		}
	}

	@VersionInfo(value = {0, 1, 173, 126})
	public static class CallWrapper implements Call2 {

		public HttpCall delegate;

		@Override
		public Object clone() throws CloneNotSupportedException {
			return cloneCall();
		}

		public CallWrapper(HttpCall delegate) {
			this.delegate = delegate;
		}

		@Override
		public Request2 request() {
			// Builds a new RequestWrapper on every call rather than caching one.
			return new RequestWrapper(delegate.request());
		}

		@Override
		public ResponseBody2 execute() throws IOException {
			return null;
		}

		@Override
		public void enqueue(Callback callback) {

		}

		@Override
		public void cancel() {
			delegate.cancel();
		}

		@Override
		public boolean isCanceled() {
			return delegate.isCanceled();
		}

		public Call2 cloneCall() {
			return null;
		}
	}
}
