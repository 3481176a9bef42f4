/*
 * Runs on the main looper after WebViewCreator posts it, calling the prepared constructor with the
 * creator's arguments and delivering the result to the creator's callback.
 */
package com.uc.webview.export;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;

public final class WebViewInstantiateTask implements Runnable {

	@Override
	public final void run() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "159174")) {
			change.ipc$dispatch("159174", new Object[]{this});
			return;
		}

		try {
			parentCreator.callback.onReceiveValue(new Pair<WebView, Throwable>((WebView) constructor.newInstance(parentCreator.args), null));
		} catch (Throwable e) {
			// Any failure, including a constructor exception or a failed cast to WebView, reaches
			// the callback as a pair with a null WebView.
			parentCreator.callback.onReceiveValue(new Pair<WebView, Throwable>(null, e));	
		}
	}

	final Constructor constructor;
	final WebViewCreator parentCreator;
	
	WebViewInstantiateTask(WebViewCreator creator, final Constructor constructor){
		this.parentCreator = creator;
		this.constructor = constructor;
	}

	private static transient IpChange $ipChange;
}
