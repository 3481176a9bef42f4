/*
 * Adapts a touch listener for a WebView. Each touch event is passed to the wrapped listener,
 * reported as coming from the WebView when the standardization switch is on, or otherwise from the
 * touched inner view.
 */
package com.uc.webview.export;

import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.utility.FeatureSwitch;

public final class WebViewTouchWrapper implements View.OnTouchListener {

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "157878")) {
			return (Boolean) change.ipc$dispatch("157878", new Object[]{this, v, event});
		}

		if (delegate != null) {
			// When enabled, the listener sees the WebView instead of the inner view
			if (FeatureSwitch.getInstance().isEnabled("enable_webview_listener_standardization")) {
				return delegate.onTouch(webView, event);
			} else {
				return delegate.onTouch(v, event);
			}
		} else {
			return false;
		}
	}

	final WebView webView;
	
	final View.OnTouchListener listener;
	
	/**
	 * Both listener and delegate start as the same listener object. onTouch reads only delegate,
	 * and webView is kept so it can be handed out as the event source.
	 */
	WebViewTouchWrapper(WebView webView, View.OnTouchListener delegate) {
		this.webView = webView;
		this.listener = delegate;
		this.delegate = listener;
	}
	
	private View.OnTouchListener delegate;

	private static transient IpChange $ipChange;
}
