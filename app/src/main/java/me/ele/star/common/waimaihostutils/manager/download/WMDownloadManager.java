/*
 * Accepts WMDownloadRequest objects, stamps each with an increasing id and a back-reference to
 * this manager, records it in a shared set and runs a WMDownloadTask for it on a fixed thread
 * pool. The set mCurrentRequests is the registry that cancel and cancelAll search and that finish
 * and finishAll shrink; every access to it is synchronized on the set itself. Cancelling only sets
 * a flag on the request, which stays registered until finish removes it; WMDownloadRequest.finish
 * delegates to that method. CallBackDelivery posts completion, failure and progress callbacks to a
 * Handler on the main looper, so listeners run on the main thread.
 */
package me.ele.star.common.waimaihostutils.manager.download;

import android.os.Handler;
import android.os.Looper;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class WMDownloadManager {

    /**
     * Id source; incrementAndGet starts at 1, so the first request gets 1 and the second 2. The
     * atomic counter keeps ids distinct when addRequest runs on several threads at once.
     */
    public AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * Registry of requests added and not yet finished. WMDownloadRequest declares no equals or
     * hashCode, so membership is by object identity, and adding the same object twice keeps one
     * entry.
     */
    public Set<WMDownloadRequest> mCurrentRequests = new HashSet<WMDownloadRequest>();
    /**
     * Fixed-size pool built in the constructor; each addRequest queues one task on it, and tasks
     * beyond the pool size wait for a free thread.
     */
    public ExecutorService mExecutorPool;
    public CallBackDelivery mCallBackDelivery;

    /**
     * Creates a download manager whose pool has one thread per available processor.
     */
    public WMDownloadManager() {
        this(Runtime.getRuntime().availableProcessors());
        InstantFixClassMap.get(14039, 69393);
    }

    /**
     * poolSize must be at least 1, because Executors.newFixedThreadPool throws
     * IllegalArgumentException otherwise. The Handler is bound to the main looper, so callbacks
     * reach the main thread whatever thread builds the manager.
     */
    public WMDownloadManager(int poolSize) {
        InstantFixClassMap.get(14039, 69394);
        mExecutorPool = Executors.newFixedThreadPool(poolSize);
        mCallBackDelivery = new CallBackDelivery(new Handler(Looper.getMainLooper()));
    }

    /**
     * Returns the new id. The id and manager reference are set, and the request is registered,
     * before the task is queued, so a finish() made as soon as the task starts still finds it. A
     * null request throws NullPointerException at setDownloadId.
     */
    public int addRequest(WMDownloadRequest request) {
        IncrementalChange change = InstantFixClassMap.get(14039, 69395);
        if (change != null) {
            return ((Number) change._access$dispatch(69395, this, request)).intValue();
        } else {
            // initialize the request and add it into current download queue
            int downloadId = getDownloadId();
            request.setDownloadId(downloadId);
            request.setDownloadManager(this);
            synchronized (mCurrentRequests) {
                mCurrentRequests.add(request);
            }

            // run the download task on the executor pool
            mExecutorPool.execute(new WMDownloadTask(request, mCallBackDelivery));

            return downloadId;
        }
    }

    /**
     * Gets the next download id.
     */
    private int getDownloadId() {
        IncrementalChange change = InstantFixClassMap.get(14039, 69396);
        if (change != null) {
            return ((Number) change._access$dispatch(69396, this)).intValue();
        } else {
            return mSequenceGenerator.incrementAndGet();
        }
    }

    /**
     * Looks for this exact object in the registry and sets its cancel flag, returning 1 if found
     * and 0 otherwise. A request never added, or already finished, is neither flagged nor counted.
     * A cancelled request stays registered until finish.
     */
    public int cancel(WMDownloadRequest request) {
        IncrementalChange change = InstantFixClassMap.get(14039, 69397);
        if (change != null) {
            return ((Number) change._access$dispatch(69397, this, request)).intValue();
        } else {

            int result = 0;
            // find out the correct cancel request, if can't find, return 0 directly
            // or do the cancel and return 1
            synchronized (mCurrentRequests) {
                for (WMDownloadRequest currentRequest : mCurrentRequests) {
                    if (currentRequest == request) {
                        currentRequest.cancel();
                        result = 1;
                        break;
                    }
                }
            }
            return result;

        }
    }

    /**
     * Flags every registered request as cancelled but removes none of them.
     */
    public void cancelAll() {
        IncrementalChange change = InstantFixClassMap.get(14039, 69398);
        if (change != null) {
            change._access$dispatch(69398, this);
        } else {
            synchronized (mCurrentRequests) {
                for (WMDownloadRequest request : mCurrentRequests) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Drops the request from the registry, returning 1 if it was there and 0 otherwise, so a
     * second call for the same request returns 0. It sets no cancel flag.
     */
    public int finish(WMDownloadRequest request) {
        IncrementalChange change = InstantFixClassMap.get(14039, 69399);
        if (change != null) {
            return ((Number) change._access$dispatch(69399, this, request)).intValue();
        } else {
            int result = 0;
            synchronized (mCurrentRequests) {
                if (mCurrentRequests.contains(request)) {
                    mCurrentRequests.remove(request);
                    result = 1;
                }
            }
            return result;
        }
    }

    /**
     * Empties the registry without setting any cancel flag, so a later cancel or cancelAll finds
     * nothing to flag.
     */
    public void finishAll() {
        IncrementalChange change = InstantFixClassMap.get(14039, 69400);
        if (change != null) {
            change._access$dispatch(69400, this);
        } else {
            synchronized (mCurrentRequests) {
                mCurrentRequests.clear();
            }
        }
    }

    /**
     * Routes listener callbacks through the given Handler. As a non-static inner class, each
     * instance holds a reference to its manager.
     */
    public class CallBackDelivery {
        public final Executor mCallBackExecutor;

        public CallBackDelivery(final Handler handler) {
            InstantFixClassMap.get(14038, 69389);
            // create a new executor which posts the callback into the handler's message queue
            mCallBackExecutor = new Executor() {
                {
                    InstantFixClassMap.get(14034, 69381);
                }

                @Override
                public void execute(Runnable command) {
                    IncrementalChange change = InstantFixClassMap.get(14034, 69382);
                    if (change != null) {
                        change._access$dispatch(69382, this, command);
                    } else {
                        handler.post(command);
                    }
                }
            };
        }

        /**
         * The listener is read when the Runnable runs, not when it is posted, so a listener set or
         * cleared in between is the one that counts. With no listener the callback is dropped.
         */
        public void postDownloadComplete(final WMDownloadRequest request) {
            IncrementalChange change = InstantFixClassMap.get(14038, 69390);
            if (change != null) {
                change._access$dispatch(69390, this, request);
            } else {
                mCallBackExecutor.execute(new Runnable() {
                    {
                        InstantFixClassMap.get(14035, 69383);
                    }

                    @Override
                    public void run() {
                        IncrementalChange runChange = InstantFixClassMap.get(14035, 69384);
                        if (runChange != null) {
                            runChange._access$dispatch(69384, this);
                        } else {
                            if (request.getDownloadListener() != null) {
                                request.getDownloadListener().onDownloadComplete(request);
                            }
                        }

                    }
                });
            }
        }

        public void postDownloadFailed(final WMDownloadRequest request) {
            IncrementalChange change = InstantFixClassMap.get(14038, 69391);
            if (change != null) {
                change._access$dispatch(69391, this, request);
            } else {
                mCallBackExecutor.execute(new Runnable() {
                    {
                        InstantFixClassMap.get(14036, 69385);
                    }

                    @Override
                    public void run() {
                        IncrementalChange runChange = InstantFixClassMap.get(14036, 69386);
                        if (runChange != null) {
                            runChange._access$dispatch(69386, this);
                        } else {
                            if (request.getDownloadListener() != null) {
                                request.getDownloadListener().onDownloadFailed(request);
                            }
                        }
                    }
                });
            }
        }

        /**
         * The byte counts and progress are captured as final copies when posted, so each queued
         * update keeps its own numbers.
         */
        public void postProgressUpdate(final WMDownloadRequest request, final long totalBytes,
                                       final long downloadedBytes, final int progress) {
            IncrementalChange change = InstantFixClassMap.get(14038, 69392);
            if (change != null) {
                change._access$dispatch(69392, this, request, new Long(totalBytes), new Long(downloadedBytes), new Integer(progress));
            } else {
                mCallBackExecutor.execute(new Runnable() {
                    {
                        InstantFixClassMap.get(14037, 69387);
                    }

                    @Override
                    public void run() {
                        IncrementalChange runChange = InstantFixClassMap.get(14037, 69388);
                        if (runChange != null) {
                            runChange._access$dispatch(69388, this);
                        } else {
                            if (request.getDownloadListener() != null) {
                                request.getDownloadListener().onProgress(request, totalBytes, downloadedBytes,
                                        progress);
                            }
                        }
                    }
                });
            }
        }
    }
}
