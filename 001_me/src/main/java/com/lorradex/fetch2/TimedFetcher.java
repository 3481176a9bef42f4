/*
 * Races a fetch against a timeout posted on MainHandler2. scheduleTimeout posts this Runnable, and
 * run marks timedOut. The other events set their own flags, and every event calls deliverIfReady.
 * Once finished, that method cancels the timeout and prefers the cache callback. Otherwise, after
 * a cache hit, it uses the network callback unless the forbid_realtime_use_cache check makes it
 * report failure. A timeout delivers only after a cache hit, and only if that check passes.
 * deliver sends onSkip to the callback that lost.
 */
package com.lorradex.fetch2;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.CacheConfig;
import com.lorradex.handler.MainHandler2;
import com.lorradex.sin.DelayPolicy;
import com.lorradex.predict.FetchContext;
import com.lorradex.predict.ResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 2412, 72})
public class TimedFetcher extends FetchTask implements Runnable {
	// The cache type and key are used only to look up the delay policy for the timeout.
	public final int cacheType;
	public final String cacheKey;
	public final AtomicBoolean timedOut = new AtomicBoolean(false);
	public final AtomicBoolean delivered = new AtomicBoolean(false);
	public final AtomicBoolean responded = new AtomicBoolean(false);
	public final AtomicBoolean cacheHit = new AtomicBoolean(false);
	public final AtomicBoolean finished = new AtomicBoolean(false);

	public TimedFetcher(FetchContext resultListener, CacheConfig.Config requestConfig, int cacheType, String cacheKey) {
		super(resultListener);
		this.requestConfig = requestConfig;
		this.cacheType = cacheType;
		this.cacheKey = cacheKey;
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		responded.set(true);
		finished.set(true);
		deliverIfReady();
	}

	public void scheduleTimeout() {
		MainHandler2.get().postDelayed(this, getTimeout());
	}

	@Override
	public void run() {
		timedOut.set(true);
		deliverIfReady();
	}

	public void deliverIfReady() {
		if (finished.get()) {
			// Removing the callback keeps run from firing after the outcome is settled.
			MainHandler2.get().removeCallbacks(this);
			if (cacheCallback != null) {
				deliver(cacheCallback, 1);
			} else if (cacheHit.get()) {
				// Only onFailure sets responded, so the config check applies just to failed
				// fetches and is passed their error code.
				if (responded.get()) {
					CacheConfig.Options config = new CacheConfig.Options.Builder().errorCode(errorCode).build();
					if (requestConfig.check("forbid_realtime_use_cache", config)) {
						deliver(null, 3);
						return;
					}
				}
				if (networkCallback != null)
					deliver(networkCallback,2);
				else
					deliver(null,3);
			}
		} else if (timedOut.get()) {
			// timed out: deliver the network result unless the config forbids it
			if (cacheHit.get()) {
				CacheConfig.Options config = new CacheConfig.Options.Builder().errorCode(-666).build();
				boolean b1 = CacheConfig.of(resultSource).check("forbid_realtime_use_cache", config);
				if (b1) {
					// When forbidden, nothing is delivered here, and the fetch waits for
					// onFinished or onFailure.
					return;
				} else {
					if (networkCallback == null) return;
					deliver(networkCallback, 2);
				}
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

			// The callback that lost is told at once.
			if (from == 1) {
				if (networkCallback != null) {
					networkCallback.onSkip();
				}
			}
			if (from == 2) {
				if (cacheCallback != null) {
					cacheCallback.onSkip();
				}
			}
		} else {
			// A repeat call for the source that already won stays silent, while any other callback
			// gets onSkip.
			if (from != resultSource) {
				if (cb == null) return;
				cb.onSkip();
			}
		}
	}

	@Override
	public void onCacheResult(boolean hit) {
		cacheHit.set(true);
		deliverIfReady();
	}

	@Override
	public void onFinished() {
		finished.set(true);
		deliverIfReady();
	}


	// Order is the policy delay if positive, then the config timeout if positive, then 10000 ms.
	// For example, a policy delay of 0 and a config timeout of 3000 give 3000.
	private long getTimeout() {
		long delay = DelayPolicy.instance().delayFor(cacheType, cacheKey);
		if (delay > 0) return delay;
		if (requestConfig != null && requestConfig.timeoutMillis() > 0)
			return requestConfig.timeoutMillis();
		return 10_000;
	}
}
