/*
 * A checked exception for cache and source failures that carries a CacheErrorCode. The
 * constructors without a code keep the field at FILECACHE_ERROR. So getErrorCode returns null only
 * when null is passed in explicitly as the code.
 */
package com.taobao.taobaoavsdk.spancache.library;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ProxyCacheException extends Exception {
    private static transient IpChange $ipChange;
    private CacheErrorCode mErrorCode = CacheErrorCode.FILECACHE_ERROR;

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super(cause);
    }

    public ProxyCacheException(String message, CacheErrorCode errorCode) {
        super(message);
        this.mErrorCode = errorCode;
    }

    public ProxyCacheException(String message, CacheErrorCode errorCode, Throwable cause) {
        super(message, cause);
        this.mErrorCode = errorCode;
    }

    /**
     * Returns the code set by the two-argument or three-argument code constructors, or
     * FILECACHE_ERROR otherwise.
     */
    public CacheErrorCode getErrorCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "139648") ? (CacheErrorCode) ipChange.ipc$dispatch("139648", new Object[]{this}) : this.mErrorCode;
    }
}
