/*
 * Serves byte ranges of a cache to callers and fills the cache from a source on a background
 * reader when the requested bytes are not there yet. The read loop starts a reader at the
 * requested offset, waits up to 500 ms for a notify on dataAvailableLock, and rethrows any failure
 * the reader counted. The reader appends chunks under stopLock, so shutdown cannot close the cache
 * in the middle of an append. After each chunk it wakes waiters and turns the progress into a
 * percentage. In each method, when the runtime supports the given id, the call goes to the
 * dispatcher and the body is skipped.
 */
package com.taobao.taobaoavsdk.spancache.library;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.util.AVSDKExecutorServiceUtils;
import com.taobao.taobaoavsdk.util.AndroidUtils;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.AppLogger;

public class ProxyCache {
    private static transient IpChange $ipChange;
    private static final int MAX_READ_SOURCE_ATTEMPTS = 1;
    private volatile ThreadPoolExecutor sourceReaderThreadPool;
    private volatile boolean stopped;
    private final Object dataAvailableLock = new Object();
    private final Object stopLock = new Object();
    private volatile Thread sourceReaderThread = null;
    /**
     * -1 means no progress has been reported yet, so the first computed percentage, even 0, counts
     * as a change.
     */
    private volatile int percentsAvailable = -1;
    /**
     * Used only on the pool path: true means no pooled reader is running. readSourceAsync sets it
     * to false when it submits, and the runnable sets it back after readSource returns.
     */
    private AtomicBoolean mFinshReadProxyCache = new AtomicBoolean(true);
    private final Source source;
    private final Cache cache;
    protected HttpProxyCacheServer proxyCacheServer;
    /**
     * The reader thread increments this on each failure, and the read thread checks it and resets
     * it.
     */
    private final AtomicInteger readSourceErrorsCount;

    public ProxyCache(Source source, Cache cache, HttpProxyCacheServer proxyCacheServer) {
        this.source = Preconditions.checkNotNull(source);
        this.cache = Preconditions.checkNotNull(cache);
        this.proxyCacheServer = proxyCacheServer;
        this.readSourceErrorsCount = new AtomicInteger();
    }

    /**
     * Loops until the range is cached, the cache is complete, or the reader is stopped. The loop
     * also ends once offset+length reaches the file size. For example, offset 1000, length 8192
     * and file size 100000 keep looping while bytes 1000..9191 are missing. If offset+length is
     * 100000 or more, it skips straight to cache.read.
     */
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139684")) {
            return ((Number) ipChange.ipc$dispatch("139684", new Object[]{this, buffer, Long.valueOf(offset), Integer.valueOf(length)})).intValue();
        }
        ProxyCacheUtils.assertBuffer(buffer, offset, length);
        while (!this.cache.isCompleted() && !this.cache.hasData((int) offset, length) && ((long) length) + offset < this.cache.getFileSize() && !this.stopped) {
            readSourceAsync((int) offset);
            waitForSourceData();
            // A failure the reader counted during the wait surfaces here as an exception on the
            // calling thread.
            checkReadSourceErrorsCount();
        }
        int read = this.cache.read(buffer, offset, length);
        // Forces a final 100% report, because the reader's last integer division may not have
        // reached exactly 100.
        if (this.cache.isCompleted() && this.percentsAvailable != 100) {
            this.percentsAvailable = 100;
            onCachePercentsAvailableChanged(100);
        }
        return read;
    }

    /**
     * With a threshold of 1, a single reader failure aborts the read. The counter is cleared
     * before throwing so a later read starts from zero.
     */
    private void checkReadSourceErrorsCount() throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139628")) {
            ipChange.ipc$dispatch("139628", new Object[]{this});
            return;
        }
        int errorCount = this.readSourceErrorsCount.get();
        if (errorCount >= 1) {
            this.readSourceErrorsCount.set(0);
            throw new ProxyCacheException("Error reading source " + errorCount + " times");
        }
    }

    /**
     * Holding stopLock means the reader is either before its stop check or after its append, never
     * in between. The interrupt wakes a reader blocked in the source. A failure to close the cache
     * is passed to onError instead of being thrown.
     */
    public void shutdown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139725")) {
            ipChange.ipc$dispatch("139725", new Object[]{this});
            return;
        }
        synchronized (this.stopLock) {
            try {
                this.stopped = true;
                if (this.sourceReaderThread != null) {
                    this.sourceReaderThread.interrupt();
                }
                if (this.cache != null) {
                    this.cache.close();
                }
            } catch (ProxyCacheException e) {
                onError(e);
            }
        }
    }

    public class SourceReaderRunnable implements Runnable {
        private static transient IpChange $ipChange;
        private int mOffset;

        public SourceReaderRunnable(int offset) {
            this.mOffset = offset;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139767")) {
                ipChange.ipc$dispatch("139767", new Object[]{this});
                return;
            }
            ProxyCache.this.readSource(this.mOffset);
            // readSource catches Throwable itself, so the flag is cleared after failures as well
            // as success, which lets the next readSourceAsync submit again.
            ProxyCache.this.mFinshReadProxyCache.set(true);
        }
    }

    /**
     * Synchronized so that two concurrent read calls cannot both start a reader. A config switch
     * chooses between a shared executor and a dedicated thread.
     */
    private synchronized void readSourceAsync(int offset) throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139716")) {
            ipChange.ipc$dispatch("139716", new Object[]{this, Integer.valueOf(offset)});
            return;
        }
        if (AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", "useAVSDKCommonThreadPool", "false"))) {
            this.sourceReaderThreadPool = (ThreadPoolExecutor) AVSDKExecutorServiceUtils.getAVSDKExecutorService();
            // compareAndSet lets only one caller win the true-to-false change, so at most one
            // pooled reader is queued at a time.
            if (!this.stopped && !this.cache.isCompleted() && this.mFinshReadProxyCache.compareAndSet(true, false)) {
                this.sourceReaderThreadPool.submit(new SourceReaderRunnable(offset));
            }
        } else {
            // A reader that is still alive or not yet started blocks a new one. Only a TERMINATED
            // thread is replaced.
            boolean readingInProgress = this.sourceReaderThread != null && this.sourceReaderThread.getState() != Thread.State.TERMINATED;
            if (!this.stopped && !this.cache.isCompleted() && !readingInProgress) {
                this.sourceReaderThread = new Thread(new SourceReaderRunnable(offset), "Source reader for " + this.source);
                this.sourceReaderThread.start();
            }
        }
    }

    private void waitForSourceData() throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139742")) {
            ipChange.ipc$dispatch("139742", new Object[]{this});
            return;
        }
        synchronized (this.dataAvailableLock) {
            try {
                // The timeout makes the read loop recheck its conditions even if the notify came
                // before this wait began.
                this.dataAvailableLock.wait(500);
            } catch (InterruptedException e) {
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    private void notifyNewCacheDataAvailable(long cacheAvailable, long sourceAvailable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139652")) {
            ipChange.ipc$dispatch("139652", new Object[]{this, Long.valueOf(cacheAvailable), Long.valueOf(sourceAvailable)});
            return;
        }
        // Progress is updated before waking waiters, so a woken read sees the new percentage.
        onCacheAvailable(cacheAvailable, sourceAvailable);
        synchronized (this.dataAvailableLock) {
            this.dataAvailableLock.notifyAll();
        }
    }

    /**
     * Computes percents as 100*cacheAvailable/sourceLength in long arithmetic. For example, 2500
     * of 10000 gives 25. A zero length counts as 100. A negative length reports nothing but still
     * stores the value.
     */
    protected void onCacheAvailable(long cacheAvailable, long sourceLength) {
        boolean zeroLengthSource;
        boolean percentsChanged;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139661")) {
            ipChange.ipc$dispatch("139661", new Object[]{this, Long.valueOf(cacheAvailable), Long.valueOf(sourceLength)});
            return;
        }
        if (sourceLength == 0) {
            zeroLengthSource = true;
        } else {
            zeroLengthSource = false;
        }
        int percents = zeroLengthSource ? 100 : (int) ((100 * cacheAvailable) / sourceLength);
        if (percents != this.percentsAvailable) {
            percentsChanged = true;
        } else {
            percentsChanged = false;
        }
        if (sourceLength < 0) {
            percentsChanged = false;
        }
        if (percentsChanged) {
            onCachePercentsAvailableChanged(percents);
        }
        this.percentsAvailable = percents;
    }

    /**
     * In span mode, the cache turns offset i into a start/end pair and the source opens that
     * range. Otherwise, reading resumes from the cache's max offset for i. The finally block runs
     * on every exit, including the early return.
     */
    private void readSource(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139699")) {
            ipChange.ipc$dispatch("139699", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        long sourceAvailable = -1;
        try {
            if (HttpProxyCacheServer.isSupportSpanCache()) {
                int[] range = {0, 0};
                boolean getRange = this.cache.getRequestRange(i, range);
                int start = range[0];
                int end = range[1];
                if (!getRange) {
                    // A failed range lookup is counted as an error, so the waiting read throws on
                    // its next check.
                    this.readSourceErrorsCount.incrementAndGet();
                    onError(new ProxyCacheException("ProxyCache readSource getRequestRange error " + this.source));
                    return;
                }
                this.cache.seekTo(i);
                this.source.open(start, end, false);
            } else {
                i = this.cache.getMaxCacheOffset(i);
                this.source.open(i, false);
            }
            // This value is passed to onCacheAvailable as the source length for the percentage.
            sourceAvailable = this.cache.getMaxCacheOffset(i);
            byte[] buffer = new byte[8192];
            while (true) {
                int readBytes = this.source.read(buffer);
                // -1 marks the end of the source, so the cache may now be checked for
                // completeness.
                if (readBytes == -1) {
                    tryComplete();
                    return;
                }
                synchronized (this.stopLock) {
                    // This checks again under the lock because shutdown may have closed the cache
                    // since the last chunk.
                    if (isStopped()) {
                        return;
                    }
                    this.cache.append(buffer, readBytes);
                }
                // i now tracks the absolute position reached, and that position is reported as
                // cacheAvailable.
                i += readBytes;
                notifyNewCacheDataAvailable((long) i, sourceAvailable);
            }
        } catch (Throwable e) {
            this.readSourceErrorsCount.incrementAndGet();
            AppLogger.e("AVSDK", "ProxyCache readSource Throwable " + e);
            onError(e);
        } finally {
            closeSource();
            // Always wakes waiters, even after a failure, so a blocked read notices the error
            // count without waiting out the full 500 ms.
            notifyNewCacheDataAvailable((long) i, sourceAvailable);
        }
    }

    /**
     * Marks the cache complete only when the cached byte count equals the source length and no
     * stop or interrupt has been seen.
     */
    private void tryComplete() throws ProxyCacheException {
        boolean completelyCached;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139737")) {
            ipChange.ipc$dispatch("139737", new Object[]{this});
            return;
        }
        synchronized (this.stopLock) {
            if (!isStopped()) {
                if (this.cache != null) {
                    completelyCached = true;
                } else {
                    completelyCached = false;
                }
                if ((this.cache.getCacheSize() == this.source.length()) & completelyCached) {
                    this.cache.complete();
                }
            }
        }
    }

    /**
     * Checks the interrupt flag as well, so an interrupt from shutdown or from the executor ends
     * the copy loop.
     */
    private boolean isStopped() {
        boolean interruptedOrStopped;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139645")) {
            return ((Boolean) ipChange.ipc$dispatch("139645", new Object[]{this})).booleanValue();
        }
        if (Thread.currentThread().isInterrupted() || this.stopped) {
            interruptedOrStopped = true;
        } else {
            interruptedOrStopped = false;
        }
        return interruptedOrStopped;
    }

    /**
     * Close errors are wrapped and passed to onError, never thrown, so readSource's finally still
     * reaches its notify.
     */
    private void closeSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139631")) {
            ipChange.ipc$dispatch("139631", new Object[]{this});
            return;
        }
        try {
            this.source.close();
        } catch (ProxyCacheException e) {
            onError(new ProxyCacheException("Error closing source " + this.source, e));
        } catch (Exception e) {
            onError(new Exception("close source unknown exception " + this.source, e));
        }
    }

    /**
     * A hook for subclasses, called with 0–100. The base body only forwards to the dispatcher.
     */
    protected void onCachePercentsAvailableChanged(int percents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139675")) {
            ipChange.ipc$dispatch("139675", new Object[]{this, Integer.valueOf(percents)});
        }
    }

    /**
     * Final, so subclasses cannot intercept errors here. Unless the dispatcher is supported, it
     * does nothing with the throwable.
     */
    protected final void onError(Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139681")) {
            ipChange.ipc$dispatch("139681", new Object[]{this, e});
        }
    }
}
