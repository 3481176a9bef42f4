/*
 * Makes sure a fetch reports exactly one outcome: a cache callback, a network callback, or a
 * failure sent to the listener. onCacheResult, onFinished and onFailure each set an atomic flag
 * and then call deliverIfReady, which picks a path from the current flags. deliver lets only the
 * first chosen path fire. Subclasses supply awaitRemote, which is called when the cache result is
 * not ok.
 */
package com.lorradex.fetch2;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.CacheConfig;
import com.lorradex.predict.FetchContext;
import com.lorradex.predict.ResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 2412, 39})
public abstract class BaseFetcher extends FetchTask {
	public final AtomicBoolean delivered = new AtomicBoolean(false);
	public final AtomicBoolean remoteFailed = new AtomicBoolean(false);
	public final AtomicBoolean cacheHit = new AtomicBoolean(false);
	public final AtomicBoolean responded = new AtomicBoolean(false);

	public BaseFetcher(FetchContext resultListener, CacheConfig.Config requestConfig) {
		super(resultListener);
		this.requestConfig = requestConfig;
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		responded.set(true);
		deliverIfReady();
	}


	public void deliverIfReady() {
		// A cache hit that has a network callback wins right away, even if onFinished or onFailure
		// has not been called yet.
		if (cacheHit.get() && networkCallback != null) {
			deliver(networkCallback, 2);
			return;
		}

		// Otherwise nothing happens until onFinished or onFailure. Without a cache callback, the
		// stored error goes to the listener as source 3.
		if (responded.get()) {
			if (cacheCallback != null)
				deliver(cacheCallback, 1);
			else
				deliver(null, 3);
		}
	}

	private void deliver(ResultCallback cb, int from) {
		// compareAndSet makes delivery once-only, even across threads, so later calls do nothing.
		if (delivered.compareAndSet(false, true)) {
			if (from == 3) {
				if (resultListener != null)
					resultListener.onFailure(errorCode, errorMessage);
			} else if (cb != null) {
				cb.onDeliver();
			}
		}
	}

	@Override
	public void onCacheResult(boolean isOk) {
		if (isOk) {
			cacheHit.set(true);
			deliverIfReady();
		} else {
			remoteFailed.set(true);
			awaitRemote();
		}
	}

	public abstract void awaitRemote();

	@Override
	public void onFinished() {
		responded.set(true);
		deliverIfReady();
	}
}
