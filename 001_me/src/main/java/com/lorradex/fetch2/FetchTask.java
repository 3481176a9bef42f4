/*
 * Holds the state a fetch shares with its subclasses: the listener that receives failures, the
 * request config, the last error, and the cache and network callbacks to choose between. The on*
 * hooks do nothing here, and subclasses override them to drive delivery.
 */
package com.lorradex.fetch2;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.CacheConfig;
import com.lorradex.predict.FetchContext;
import com.lorradex.predict.ResultCallback;

@VersionInfo(value = {0, 1, 2412, 57})
public abstract class FetchTask {
	public FetchContext resultListener;
	public CacheConfig.Config requestConfig;
	public int errorCode;
	public String errorMessage;
	public ResultCallback cacheCallback;
	public ResultCallback networkCallback;
	public int resultSource = -1;//1 从缓存返回 2 从网络返回

	public FetchTask(FetchContext resultListener) {
		this.resultListener = resultListener;
	}

	public void setCacheCallback(ResultCallback global_cached) {
		this.cacheCallback = global_cached;
	}

	public void setNetworkCallback(ResultCallback global_network) {
		this.networkCallback = global_network;
	}


	public boolean hasNetworkCallback() {
		return networkCallback != null;
	}

	// Only stores the error. Unlike the subclasses' onFailure, it does not mark a response or try
	// to deliver.
	public void setError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public void onFinished() {
	}

	public void onFailure(int errorCode, String errorMessage) {
	}

	public void onCacheResult(boolean isOk) {
	}
}
