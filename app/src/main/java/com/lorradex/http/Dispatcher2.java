/*
 * Schedules asynchronous HTTP calls. enqueue() submits a call to the thread pool at once while
 * fewer calls are running than the cap read from maxRequests (64 by default). Otherwise it parks
 * the call in readyAsyncCalls, whose size is bounded by maxRequestsPerHost. finishAsyncCall()
 * removes a finished call and promotes ready calls in arrival order, so callers must report every
 * finished async call or the ready deque stalls. Synchronous calls are only tracked, never
 * scheduled, and every deque access runs under this object's monitor.
 */
package com.lorradex.http;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.concurrent.NamedThread;
import com.lorradex.threads.SafeThreadPoolExecutor;
import com.lorradex.http8.Call2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@VersionInfo(version = {0,1,219,72})
 public class Dispatcher2 extends com.lorradex.http8.Dispatcher2 {
    /**
     * http线程管理类
     */
    public ExecutorService executorService;

    /**
     * 准备执行的异步请求call
     */
    public final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    /**
     * 正在执行的异步请求call
     */
    public final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    /**
     * 同步请求call
     */
    public final Deque<RealCall> runningSyncCalls = new ArrayDeque<>();

    /**
     * 最大异步请求数
     */
    public AtomicInteger maxRequests = new AtomicInteger(64);

    /**
     * 准备队列最多可容纳的请求数
     */
    public int maxRequestsPerHost = Integer.MAX_VALUE;


    public Dispatcher2() {
        if (executorService == null) {
            // The arguments ask for no core threads, no thread limit, a 20-second idle keep-alive
            // and a SynchronousQueue hand-off, so a submitted call starts on an idle or new thread
            // instead of waiting in a queue; the running cap in enqueue() is what limits
            // concurrency.
            executorService = new SafeThreadPoolExecutor(0, Integer.MAX_VALUE,
                    20, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override public Thread newThread(Runnable runnable) {
                    Thread result = new NamedThread(runnable,"systemHttp Dispatcher");
                    result.setDaemon(false);
                    result.setPriority(Thread.MAX_PRIORITY);	//较高的线程优先级
                    return result;
                }});
        }

    }

    @Override
    public ExecutorService getExecutorService() {
        return executorService;
    }

    @Override
    public void setMaxRequests(int i) {

    }

    @Override
    public void setMaxRequestsPerHost(int i) {
        maxRequests.set(i);
    }

    // Returns a read-only snapshot of the ready calls' Call2 objects, taken under the lock and
    // skipping entries whose call is null; an error part-way returns what was collected so far.
    @Override
    public synchronized List<Call2> getQueuedCalls() {
        List<Call2> result = new ArrayList<>();
        try {
            for (RealCall.AsyncCall asyncCall : readyAsyncCalls) {
                if (asyncCall!=null&&asyncCall.getCall()!=null)
                    result.add(asyncCall.getCall());
            }
        } catch (Throwable e) { }
        return Collections.unmodifiableList(result);
    }

    // Snapshot of running work: every synchronous call first, then the Call2 of each running async
    // call, with the same null skipping and error handling as getQueuedCalls().
    @Override
    public synchronized List<Call2> getRunningCalls() {
        List<Call2> result = new ArrayList<>();
        try {
            result.addAll(runningSyncCalls);
            for (RealCall.AsyncCall asyncCall : runningAsyncCalls) {
                if (asyncCall!=null&&asyncCall.getCall()!=null)
                    result.add(asyncCall.getCall());
            }
        } catch (Throwable e) { }
        return Collections.unmodifiableList(result);
    }

    @Override
    public int getMaxRequestsPerHost() {
        return maxRequests.get();
    }

    /**
     * 设置准备队列最多可容纳的请求数，负数忽略
     */
    @Override
    public synchronized void notifyIdle(int maxRequestsPerHost) {
        if (maxRequestsPerHost >= 0) this.maxRequestsPerHost = maxRequestsPerHost;
    }

    /**
     * 添加一个要运行的异步请求
     */
    public void enqueue(RealCall.AsyncCall asyncCall) {
        RealCall.AsyncCall oldCall = null;
        //同步代码块，防止多个线程同时访问同一个资源
        synchronized (this) {
            // The running cap is getMaxRequestsPerHost(), which reads maxRequests; with the
            // default 64, the 65th concurrent call falls through to the ready deque.
            if (runningAsyncCalls.size()<getMaxRequestsPerHost()){
                runningAsyncCalls.add(asyncCall);	//正在运行的异步请求队列小于需要的最大值则把该请求加入正在执行队列
                if(asyncCall!=null)asyncCall.onCallFinished();
                getExecutorService().submit(asyncCall);	//马上执行这个要运行的异步请求
                return;
            }
            // When the ready deque already holds maxRequestsPerHost calls, one queued call chosen
            // by findCallSharingHost() is evicted to make room; if none qualifies, the new call is
            // refused with RejectedExecutionException and nothing is queued.
            if (readyAsyncCalls.size()>=maxRequestsPerHost){

                oldCall = findCallSharingHost(asyncCall);
                if (oldCall!=null){
                    readyAsyncCalls.remove(oldCall);
                }else{
                    throw  new RejectedExecutionException("ready queue max count exceeded");
                }
            }
            readyAsyncCalls.add(asyncCall);		//正在运行的队列已经达到最大值，该请求加入准备请求的队列
        }
        // The evicted call learns of its rejection only after the monitor is released, so
        // rejectCall() never runs while the dispatcher lock is held.
        if(oldCall!=null)
            oldCall.rejectCall();
    }

    /**
     * 查找可被替换的准备中请求：若已有相同标识的请求则返回null，
     * 否则从队尾查找标识重复出现的请求
     */
    private  RealCall.AsyncCall findCallSharingHost(RealCall.AsyncCall newCall){
        String host = hostOf(newCall);
        // Without an identifier the new call cannot displace anything, so enqueue() rejects it.
        if (host == null || host.isEmpty()){
            return null;
        }


        // One pass counts identifiers in the ready deque but returns null as soon as the new
        // call's identifier is found, so a new call whose identifier is already queued is
        // rejected. Example: ready [A:x, B:y, C:y] with a new call z gives counts x=1, y=2.
        Map<String,Integer> existingHosts = new HashMap<>();
        for (RealCall.AsyncCall asyncCall : readyAsyncCalls) {
            String existingHost = hostOf(asyncCall);
            if (host.equals(existingHost)){
                return null;
            }
            if (existingHost != null && !existingHost.isEmpty()) {
                Integer hostCount = existingHosts.get(existingHost);
                existingHosts.put(existingHost, hostCount == null ? 1 : (hostCount +1));

            }
        }

        // Scanning from the tail picks the most recently queued call whose identifier appears more
        // than once; in the example above that is C, and B stays queued. If every identifier is
        // unique, null is returned.
        Iterator<RealCall.AsyncCall> iterator = readyAsyncCalls.descendingIterator();
        while (iterator.hasNext()){
            RealCall.AsyncCall asyncCall = iterator.next();
            Integer hostCount = existingHosts.get(hostOf(asyncCall));
            if (hostCount !=null &&hostCount >1){
                return asyncCall;
            }
        }



        return null;
    }


    // Identifier of a call's request, or null when the call, its Call2 or its request is missing.
    private String hostOf(RealCall.AsyncCall asyncCall) {
        if (asyncCall == null ||asyncCall.getCall()==null ||asyncCall.getCall().request() ==null)
            return null;

        return asyncCall.getCall().request().identifier();
    }

    /**
     * 添加同步的请求
     */
    public synchronized void addSyncCall(RealCall call) {
        runningSyncCalls.add(call);
    }

    /**
     * 异步请求已经结束，从异步请求队列移除该请求
     */
    public void finishAsyncCall(RealCall.AsyncCall call) {
        finish(runningAsyncCalls, call, true);
    }

    /**
     * 同步请求已经结束，从同步请求队列移除该请求
     */
    public void finishSyncCall(RealCall call) {
        finish(runningSyncCalls, call, false);
    }

    /**
     * 结束该请求
     */
    private <T> void finish(Deque<T> calls, T call, boolean promoteCalls) {
        synchronized (this) {
            // remove() drops the first element equal to call; an unknown call removes nothing, but
            // promotion still runs for async finishes.
            calls.remove(call);	//移除请求队列所以的这个请求
            if (promoteCalls)	//是否提升请求队列？异步时为true
                promoteCalls();
        }
    }

    /**
     * 将准备队列中的请求移入运行队列并执行
     */
    private void promoteCalls(){
        if (runningAsyncCalls.size()>=getMaxRequestsPerHost()){	//判断如果正在运行的队列已满，不可加入
            return;
        }
        if(readyAsyncCalls.isEmpty()){	//如果准备队列为空，不可加入
            return;
        }

        // Moves calls from the head of the ready deque in arrival order until the deque is empty
        // or the running cap is hit; for example, a cap of 64 with 63 running moves exactly one
        // call.
        for(Iterator<RealCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext();) {
            RealCall.AsyncCall call = i.next();
            i.remove();	//将该请求从准备移除
            runningAsyncCalls.add(call);	//将该请求移动到运行队列
            if(call!=null)
                call.onCallFinished();
            getExecutorService().submit(call);	//执行该请求

            if (runningAsyncCalls.size()>=getMaxRequestsPerHost()) break;	//如果达到最大值就可以结束
        }
    }
}
