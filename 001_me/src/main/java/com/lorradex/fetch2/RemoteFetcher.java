/*
 * Delivers a fetch's outcome once, choosing between a network callback, a cache callback and a
 * failure report to the listener. Every event sets its flag and then calls deliverIfReady. deliver
 * records the winning source in resultSource, and any callback that arrives after delivery gets
 * onSkip.
 */
package com.lorradex.fetch2;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.CacheConfig;
import com.lorradex.predict.FetchContext;
import com.lorradex.predict.ResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 2412, 23})
public class RemoteFetcher extends FetchTask {
	public final AtomicBoolean delivered = new AtomicBoolean(false);
	public final AtomicBoolean responded = new AtomicBoolean(false);
	public final AtomicBoolean remoteFailed = new AtomicBoolean(false);
	public final AtomicBoolean cacheHit = new AtomicBoolean(false);
	public final AtomicBoolean finished = new AtomicBoolean(false);

	public RemoteFetcher(FetchContext resultListener, CacheConfig.Config requestConfig) {
		super(resultListener);
		this.requestConfig = requestConfig;
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		responded.set(true);
		finished.set(true);
		deliverIfReady();
	}

	public void deliverIfReady() {
		// The resultSource check stops a network callback that has already delivered from also
		// receiving onSkip on a later call.
		if (cacheHit.get() && resultSource != 2 && networkCallback != null) {
			deliver(networkCallback, 2);
			return;
		}
		// A finished fetch with no cache callback waits for a cache miss. For example, onFinished
		// first does nothing, then onCacheResult(false) sets remoteFailed and sends the error as
		// source 3.
		if (finished.get()) {
			if (cacheCallback != null) {
				deliver(cacheCallback, 1);
			} else if (remoteFailed.get()) {
				deliver(null, 3);
			}
		}
	}

	private void deliver(ResultCallback cb, int from) {
		if (delivered.compareAndSet(false, true)) {
			this.resultSource = from;
			if (from == 3) {
				if (resultListener != null)
					resultListener.onFailure(errorCode, errorMessage);
			} else if (cb != null) {
				cb.onDeliver();
			}
		} else {
			// The failure path has no callback to skip.
			if (cb == null) return;
			cb.onSkip();
		}
	}


	@Override
	public void onCacheResult(boolean isOk) {
		if (isOk) {
			cacheHit.set(true);
			deliverIfReady();
		} else {
			remoteFailed.set(true);
			deliverIfReady();
		}

	}

	@Override
	public void onFinished() {
		finished.set(true);
		deliverIfReady();
	}
}
