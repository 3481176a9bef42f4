/*
 * Base for download tasks that fetch over HTTP with optional byte ranges, track a running,
 * cancelled or paused state, and report percent progress. Each task takes a unique id from a
 * counter shared by all tasks. Its state starts at running and moves to cancelled or paused by
 * compare-and-set, and throwIfCancelled turns a cancel into an exception. sendRequest builds a
 * request from the request info, the filtered extra headers, a Range header and an optional
 * no-cache header, then runs it on a fresh HttpStack unless a one-shot skip flag is set. getType
 * tells disk-cache locators apart, and reportProgress uses it with a global mode to decide whether
 * to post progress.
 */
package com.lorradex.download9;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.cache6.DiskCache2;
import com.lorradex.cache6.FileLocator;
import com.lorradex.error.CancelledException;
import com.lorradex.http4.BaseResponse2;
import com.lorradex.http4.HttpRequest2;
import com.lorradex.http4.HttpStack;
import com.lorradex.http4.HttpStackFactory;
import com.lorradex.progress.ProgressListener;
import com.lorradex.request.Requester;
import com.lorradex.util.TaskUtils;
import com.lorradex.zs.VersionInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@VersionInfo({0,1,1304,39})
public abstract class AbstractDownloadTask implements AdDislikeImpl {
    private static transient IpChange $ipChange;
    // Shared by every task, so ids start at 1 and never repeat within the process.
    public static final AtomicLong idSequence = new AtomicLong();
    // Neither counter is read or written in this class.
    public final AtomicInteger attemptCount = new AtomicInteger();
    public final AtomicLong byteCounter = new AtomicLong();
    public volatile PlayerStateListenerWrapper playerListener;
    public volatile List<ShopHeaderListener.Header> extraHeaders;
    public final long id = idSequence.incrementAndGet();
    // 0 = running, 1 = cancelled, 2 = paused
    public final AtomicInteger state = new AtomicInteger(0);
    public final Requester requester;
    public ProgressListener progressListener;
    // Starts below 0 so that a first computed percent of 0 still counts as new and is accepted.
    public int lastProgress = -1;
    public volatile FileLocator fileLocator;
    public volatile String url;
    public volatile String title;
    // When set, the next sendRequest call returns null without touching the network and clears the
    // flag.
    public volatile boolean skipRequest = false;

    public static int getLastProgress(AbstractDownloadTask task) {
        return task.lastProgress;
    }

    public AbstractDownloadTask(FileLocator fileLocator, Requester requester) {
        this.fileLocator = fileLocator;
        this.requester = requester;
    }

    public void cancel() {
        IpChange change = $ipChange;
        // When the runtime reports a handler for this id, the call is forwarded to it and the body
        // below is skipped; the other methods start the same way.
        if (AndroidInstantRuntime.support(change, "225490")) {
            change.ipc$dispatch("225490", new Object[]{this});
            return;
        }
        // Only a running task can be cancelled, so cancel on a paused task leaves it paused and
        // isCancelled stays false.
        state.compareAndSet(0, 1);
    }

    public boolean isCancelled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225478")) {
            return ((Boolean) change.ipc$dispatch("225478", new Object[]{this})).booleanValue();
        }
        return state.get() == 1;
    }

    public void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225486")) {
            change.ipc$dispatch("225486", new Object[]{this});
            return;
        }
        // Like cancel, this succeeds only from running, so a cancelled task cannot become paused.
        state.compareAndSet(0, 2);
    }

    public void throwIfCancelled() throws CancelledException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225471")) {
            change.ipc$dispatch("225471", new Object[]{this});
            return;
        }
        if (isCancelled()) {
            throw new CancelledException();
        }
    }

    // Returns null when skipRequest was pending; callers must handle that as well as a real
    // response.
    public BaseResponse2 sendRequest(PlayerStateListenerWrapper.RequestInfo info, int offset, int endIndex, String method) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225492")) {
            return (BaseResponse2)change.ipc$dispatch("225492", new Object[]{this, info, Integer.valueOf(offset), Integer.valueOf(endIndex), method});
        }
        HttpStack stack = HttpStackFactory.getInstance().newStack();
        HttpRequest2 request = new HttpRequest2();
        Map<String, String> headerMap = new HashMap();
        Iterator<ShopHeaderListener.Header> iterator;
        request.url = info.url;
        // 0 is used for every method other than HEAD, including a null method string.
        request.method = 0;
        // method code 4 marks a HEAD request
        if ("HEAD".equalsIgnoreCase(method)) {
            request.method = 4;
        }
        List<ShopHeaderListener.Header> headers = extraHeaders;
        if ((headers != null) && (!headers.isEmpty())) {
            iterator = headers.iterator();
            while (iterator.hasNext()) {
                ShopHeaderListener.Header headerBig = iterator.next();
                // connection-level headers are set by the stack itself
                if ((!"Range".equalsIgnoreCase(headerBig.name)) && (!"Connection".equalsIgnoreCase(headerBig.name))  && (!"Proxy-Connection".equalsIgnoreCase(headerBig.name))  && (!"Host".equalsIgnoreCase(headerBig.name))){
                    headerMap.put(headerBig.name, headerBig.value);
                }
            }
        }
        // If TaskUtils returns null, no Range header is sent and any Range from extraHeaders has
        // already been dropped, so the whole resource is requested.
        String rangeParams = TaskUtils.rangeHeader(offset, endIndex);
        if (rangeParams != null) {
            headerMap.put("Range", rangeParams);
        }
        // The global flag adds the header to every request built while it is set.
        if (BridgeHost.noCache) {
            headerMap.put("Cache-Control", "no-cache");
        }
        request.headers = headerMap;
        // a pending skip is consumed by exactly one request
        if (skipRequest) {
            skipRequest = false;
            return null;
        }
        // A new stack is obtained from the factory for each call.
        return stack.performRequest(request);
    }

    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225482")) {
            return ((Integer) change.ipc$dispatch("225482", new Object[]{this})).intValue();
        }
        // Type 1 means the locator is a DiskCache2, and any other locator, including null, gives
        // 0.
        return (fileLocator instanceof DiskCache2) ? 1 : 0;
    }

    public boolean isFileCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225474")) {
            return ((Boolean) change.ipc$dispatch("225474", new Object[]{this})).booleanValue();
        }
        return getType() == 1;
    }

    public void reportProgress(int total, int current) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225499")) {
            change.ipc$dispatch("225499", new Object[]{this, Integer.valueOf(total), Integer.valueOf(current)});
            return;
        }
        // A total of 0 or less is rejected before the division, and a negative current is ignored.
        if ((total > 0) && (current >= 0)) {
            int mode = BridgeHost.progressMode;
            int type = getType();
            // mode 1 reports for every task, mode 2 only for file-cache tasks
            if ((mode == 1) || ((mode == 2) && (type == 1))) {
                // For example, 512 of 2048 gives 25, and 3000 of 2048 gives 146, which is clamped
                // to 100.
                int percent = (int) ((float) current / total * 100.0F);
                if (percent > 100) {
                    percent = 100;
                }
                // The check and the update are done together under the lock so concurrent callers
                // can only raise lastProgress, and a repeated or lower percent is dropped.
                synchronized (this) {
                    if (percent <= this.lastProgress) {
                        return;
                    }
                    this.lastProgress = percent;
                }
                // The notification is handed to TaskUtils.post rather than run on the calling
                // thread.
                TaskUtils.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "225517")) {
                            change.ipc$dispatch("225517", new Object[]{this});
                            return;
                        }
                        // Reads the listener fields and the stored percent at run time, so a later
                        // update may already be visible.
                        if (progressListener != null) {
                            PlayerStateListenerWrapper listener = playerListener;
                            getLastProgress(AbstractDownloadTask.this);
                        }
                    }
                });
            }
        }
    }
}
