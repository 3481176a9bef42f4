/*
 * Adapts a long-click listener for a WebView, forwarding each long click to the wrapped listener
 * with either the WebView or the clicked view as the source, chosen by a feature switch.
 */
package com.uc.webview.export;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.utility.FeatureSwitch;

public final class WebViewLongClickWrapper implements View.OnLongClickListener {

	@Override
	public final boolean onLongClick(View v) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "157528")) {
			return (Boolean) change.ipc$dispatch("157528", new Object[]{this, v});
		}

		if (delegate != null) {
			// When enabled, the listener sees the WebView instead of the inner view
			if (FeatureSwitch.getInstance().isEnabled("enable_webview_listener_standardization")) {
				return delegate.onLongClick(webView);
			} else {
				return delegate.onLongClick(v);
			}
		} else {
			// Without a wrapped listener, the long click is reported as not consumed, so the
			// view's default handling still runs.
			return false;
		}
	}

	final WebView webView;
	
	final View.OnLongClickListener listener;
	
	WebViewLongClickWrapper(WebView webView, View.OnLongClickListener delegate) {
		this.webView = webView;
		this.listener = delegate;
		this.delegate = listener;
	}
	
	private View.OnLongClickListener delegate;

	private static transient IpChange $ipChange;
}
