/*
 * Builds a WebView reflectively: run looks up the target class's declared constructor, then posts
 * a WebViewInstantiateTask to the front of the main looper's queue, which invokes it and reports
 * the outcome through the shared callback as a (WebView, Throwable) pair with one side null.
 */
package com.uc.webview.export;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.SDKFactory;

import java.lang.reflect.Constructor;

public final class WebViewCreator implements Runnable {

	@Override
	public final void run() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "157460")) {
			change.ipc$dispatch("157460", new Object[]{this});
			return;
		}

		try {
			final Constructor constructor = targetClass.getDeclaredConstructor(paramTypes);
			// Opening access lets non-public constructors be invoked later on the main thread.
			constructor.setAccessible(true);
			Handler handler = new Handler(Looper.getMainLooper());
			WebViewInstantiateTask task = new WebViewInstantiateTask(this, constructor);
			if (SDKFactory.isCoreLoaded()) {
				// A loaded core with type 0 counts as a failed init, and the exception goes to the
				// callback below instead of the task being posted.
				if (WebView.getCoreType() == 0) {
					throw new RuntimeException("coreType is not valid. init maybe failed.");
				} else {
					// So far so good, post the initialization.../
					handler.postAtFrontOfQueue(task);
				}
			} else {
				handler.postAtFrontOfQueue(task);
			}
		} catch (Throwable e) {
			 callback.onReceiveValue(new Pair<WebView, Throwable>(null, e));	
		}

	}

	final Class targetClass;
	final Class[] paramTypes;
	final Object[] args;
	final ValueCallback callback;
	
	WebViewCreator(Class claz, Class[] parameterTypes, Object[] arguments, ValueCallback callback) {
		this.targetClass = claz;
		this.paramTypes = parameterTypes;
		this.args = arguments;
		this.callback = callback;	
	}

	private static transient IpChange $ipChange;
}
