/*
 * Adapts a key listener supplied for a WebView. Each key event goes to the wrapped listener, which
 * receives either the WebView or the view that fired the event, depending on a feature switch, and
 * its result is returned unchanged.
 */
package com.uc.webview.export;

import android.view.KeyEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.utility.FeatureSwitch;

public final class WebViewKeyWrapper implements View.OnKeyListener {

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		IpChange change = $ipChange;
		// If the runtime reports a replacement registered under this id, the whole call is
		// forwarded there with the original arguments.
		if (AndroidInstantRuntime.support(change, "157531")) {
			return (Boolean) change.ipc$dispatch("157531", new Object[]{this, v, keyCode, event});
		}

		if (delegate != null) {
			// When enabled, the listener sees the WebView instead of the inner view
			if (FeatureSwitch.getInstance().isEnabled("enable_webview_listener_standardization")) {
				return delegate.onKey(webView, keyCode, event);
			} else {
				return delegate.onKey(v, keyCode, event);
			}
		} else {
			return false;
		}
	}

	final WebView webView;
	
	final View.OnKeyListener listener;
	
	WebViewKeyWrapper(WebView webView, View.OnKeyListener delegate) {
		this.webView = webView;
		this.listener = delegate;
		this.delegate = listener;
	}
	
	private View.OnKeyListener delegate;

	private static transient IpChange $ipChange;
}
