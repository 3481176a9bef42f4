/*
 * Intercepts each call, and when the chain throws a NetException it rebuilds it from the JSON
 * error body as a BusinessException, reports it and rethrows it. The status code can add side
 * effects during that conversion. A 401 whose grey-control header has the login bit starts a login
 * for the matching waiting request, a 429 blocks the request path for its Retry-After value, and
 * another 4xx named NEED_LOGIN tells the StatCallback that login is required. The greyControl
 * field is shared across calls and, once non-empty, silences notifyFailure.
 */
package me.ele.android.network.gateway;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.network.Call3;
import me.ele.android.network.Checks;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.NetworkConfig;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.gateway.error.NetworkLogger;
import me.ele.android.network.gateway.error.NetworkUtils2;
import me.ele.android.network.gateway.sgmid.RetryThrottle;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.request.RequestWrapper;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;
import me.ele.android.network.http.StatCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInterceptor implements Interceptor2 {

	private static final String TAG = "Network.Pizza";
	private static ErrorInterceptor instance;
	private static final String LOGIN_REQUIRED_NAME = "NEED_LOGIN";

	private static final String RETRY_AFTER_HEADER = "Retry-After";
	private String greyControl;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static ErrorInterceptor getInstance() {
		if (instance == null) {
			instance = new ErrorInterceptor();
		}
		return instance;
	}

	@Override
	public Response2 intercept(Chain chain) throws NetException {
		Request2 request = chain.request();
		try {
			// Only NetException is converted here; any other exception from the chain propagates
			// unchanged.
			return chain.proceed(request);
		} catch (NetException e) {
			NetException finalException = handleNetworkException(request, e);
			HashMap<String, Object> reportEnvs = new HashMap<>();
			HashMap<String, String> attrs = new HashMap<>();
			attrs.put("value", "NetworkException");
			// Reports the converted exception, not the original, under the Base category before
			// rethrowing it.
			NetworkLogger.reportError("Base", reportEnvs, attrs, request.url().toString(), finalException);
			throw finalException;
		}
	}

	/**
	 * Returns the original exception when the body is null, unreadable or not a JSON object;
	 * otherwise returns the built BusinessException, whatever the status code.
	 */
	private NetException handleNetworkException(Request2 request, NetException e) {
		try {
			Logger2.error(TAG, String.valueOf(e.getCode()));
			ResponseBody2 body = e.getResponseBody();
			NetworkConfig invokeContext = request.getInvokeContext();
			StatCallback certificatePinner = invokeContext.getCertificatePinner();
			if (body != null) {
				byte[] buffer = body.bytes();
				String responseStr = new String(buffer, Checks.CHARSET);
				try {
					JSONObject response = new JSONObject(responseStr);
					// Missing keys fall back to empty strings, and a missing request_id falls back
					// to the request's own x-eleme-requestid header.
					String message = response.has("message") ? response.optString("message") : "";
					String name = response.has("name") ? response.optString("name") : "";
					String requestId = response.has("request_id") ? response.optString("request_id") : "";
					if (TextUtils.isEmpty(requestId)) {
						requestId = request.headers().get("x-eleme-requestid");
					}
					JSONObject meta = response.has("meta") ? response.optJSONObject("meta") : null;
					NetException finalException;
					int code = e.getCode();
					// For example, a body {"name":"X"} has no message, so the message becomes that
					// whole body text.
					message = TextUtils.isEmpty(message) ? responseStr : message;
					Headers2 respHeaders = e.getRespHeaders();
					if (meta == null) {
						finalException = BusinessException.bizException(code, name, message).requestId(requestId).headers(respHeaders).responseBody(e.getResponseBody());
					} else {
						// With a meta object, its Code string is passed as an extra argument; if
						// that key is absent, optString yields an empty string.
						finalException = BusinessException.bizException(code, name, message, meta.optString("Code")).requestId(requestId).headers(respHeaders).responseBody(e.getResponseBody());
					}
					if (code >= 500) {
						return finalException;
					} else if (code >= 400) {
						if (code == 401) {
							try {
								if (respHeaders != null && respHeaders.names().contains("x-euc-grey-control")) {
									greyControl = respHeaders.get("x-euc-grey-control");
									if (Logger2.isDebugEnabled()) {
										Logger2.info(TAG, "Request: " + request +
												", greyControl: " + greyControl);
									}
									// Bit 10 of the grey-control header asks for a login instead of a failure notification.
									if (greyControl != null && (Integer.parseInt(greyControl) & (1 << 10)) == (1 << 10)) {
										// For example, a header value of 1024 has bit 10 set and
										// reaches here, while 1023 does not and goes to
										// notifyFailure; a non-numeric value throws in parseInt
										// and lands in the catch below.
										CopyOnWriteArrayList<RequestWrapper> waitingListeners = invokeContext.getListeners();
										// Waiting requests are matched by request hashCode, and
										// each match gets its own login handler and is removed.
										// The CopyOnWriteArrayList iterator walks a snapshot, so
										// removing during the loop does not throw.
										int current = request.hashCode();
										Iterator<RequestWrapper> iterator = waitingListeners.iterator();
										while (iterator.hasNext()) {
											RequestWrapper wrapper = iterator.next();
											if (current == wrapper.request.hashCode()) {
												// 登录
												Call3.Listener callback2 = new DefaultLoginListener(wrapper);
												Call3 call3 = new DefaultLoginHandler(callback2);
												call3.enqueue(callback2, wrapper);
												waitingListeners.remove(wrapper);
											}
										}
									} else {
										notifyFailure(certificatePinner, finalException);
									}
								} else {
									notifyFailure(certificatePinner, finalException);
								}
							} catch (Throwable e2) {
								// Any failure in the grey-control handling, including a malformed
								// header value, falls back to notifyFailure.
								Logger2.error(TAG, e2.getMessage());
								notifyFailure(certificatePinner, finalException);
							}
						} else if (code == 429) {
							handleRetryAfter(request, finalException);
						} else if (name.equals(LOGIN_REQUIRED_NAME)) {
							notifyLoginRequired(certificatePinner);
						}
					}

					return finalException;
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return e;
	}

	protected void notifyFailure(StatCallback certificatePinner, NetException e) {
		// Once any 401 has stored a non-empty grey-control value, every later failure notification
		// is dropped, including those from the 401 branch.
		if (!TextUtils.isEmpty(greyControl)) {
			return;
		}
		if (certificatePinner == null) {
			return;
		}
		certificatePinner.onFailure(e);
	}

	private void handleRetryAfter(Request2 request, NetException exception) {
		try {
			Headers2 headers = exception.getRespHeaders();
			if (headers != null) {
				String retryAfter = headers.get(RETRY_AFTER_HEADER);

				if (!TextUtils.isEmpty(retryAfter)) {
					long retryTimeSecond = NetworkUtils2.parseToLong(retryAfter);
					// Prefixes a scheme and host so Uri.parse sees an absolute URI and
					// getEncodedPath drops the query; for example, /a/b?x=1 blocks /a/b.
					Uri uri = Uri.parse("http://" + "local" + ".cn" + request.url().pathAndQuery());
					// Negative parsed values are skipped, so nothing is blocked or logged for
					// them.
					if (retryTimeSecond >= 0) {
						RetryThrottle.getInstance().block(uri.getEncodedPath(), retryTimeSecond);
						HashMap<String, Object> attrs = new HashMap<>();
						attrs.put("url", request.url().pathAndQuery());
						attrs.put("retryTimeSecond", retryTimeSecond);
						NetworkLogger.logMap(attrs);
					}
				}
			}
		} catch (Throwable ignored) {
		}
	}

	private void notifyLoginRequired(StatCallback certificatePinner) {
		if (certificatePinner != null) {
			certificatePinner.onLoginRequired();
		}
	}
}
