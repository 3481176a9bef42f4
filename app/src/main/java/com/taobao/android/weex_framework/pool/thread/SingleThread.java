/*
 * Runs posted tasks on one worker thread of a ScheduledThreadPoolExecutor and offers a
 * Handler-like API (post, postDelayed, postAtTime, cancel by token) with no Looper behind it.
 * Cancelling by token works through flagMap. postAtTime attaches the token's CancelFlag to
 * ICancellable commands, and removeCallbacksAndMessages cancels that flag and drops it from the
 * map. After destroyThread the pool field is null, so every later post, postDelayed or postAtTime
 * is silently dropped. Each method first asks AndroidInstantRuntime.support with its key; if it
 * agrees, the call goes to ipChange.ipc$dispatch and the body below is skipped.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.jws.util.NamedThreadFactory;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThread implements IMUSAsyncThread {
	private static transient IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(1724963776);
		ReportUtil.addClassCallTime(-1337738858);
	}
	/**
	 * Maps each token to the CancelFlag shared by the ICancellable tasks posted with it.
	 * ConcurrentHashMap rejects null keys, so a null token throws NullPointerException in getFlag.
	 */
	private Map<Object, CancelFlag> flagMap = new ConcurrentHashMap<Object, CancelFlag>();

	private ScheduledThreadPoolExecutor threadPool;

	{
		// Core size 1 with a maximum of 1 allows at most one worker, so tasks run one after
		// another and never in parallel.
		threadPool = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("MUSSingleThread"));
		threadPool.setMaximumPoolSize(1);
		// Replaces the default abort policy. A rejected task, such as one submitted after
		// shutdown, is dropped and only logged with threadId, instead of throwing
		// RejectedExecutionException at the caller.
		threadPool.setRejectedExecutionHandler(new RejectedExecutionHandler() {
			private static transient IpChange $ipChange;

			static {
				ReportUtil.addClassCallTime(-167186355);
				ReportUtil.addClassCallTime(211959016);
			}

			@Override
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange,"96913")){
					ipChange.ipc$dispatch("96913",new Object[]{this,r,executor});
					return;
				}
				if (MUSLog.isOpen()) {
					MUSLog.d("ThreadPool reject: " + threadId);
				}
			}
		});
		// Together with allowCoreThreadTimeOut, the idle worker exits after 3 seconds without
		// work. The factory creates a new one on the next task.
		threadPool.setKeepAliveTime(3, TimeUnit.SECONDS);
		threadPool.allowCoreThreadTimeOut(true);
	}

	private int threadId;

	@Override
	public int getThreadId() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96752")){
			return (int)ipChange.ipc$dispatch("96752",new Object[]{this});
		}
		return threadId;
	}

	@Override
	public void setThreadId(int threadId) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96823")){
			ipChange.ipc$dispatch("96823",new Object[]{this,threadId});
			return;
		}
		this.threadId = threadId;
	}

	@Override
	public void destroyThread() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96715")){
			ipChange.ipc$dispatch("96715",new Object[]{this});
			return;
		}
		// Setting the field to null after shutdown makes the post methods skip submission rather
		// than hand tasks to the rejection handler.
		threadPool.shutdown();
		threadPool = null;
	}

	@Override
	public void post(Runnable command) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96763")){
			ipChange.ipc$dispatch("96763",new Object[]{this,command});
			return;
		}
		// Reads the field once into a local, so a destroyThread that nulls it between the check
		// and the call cannot cause a NullPointerException here.
		ScheduledThreadPoolExecutor threadPool = this.threadPool;
		if (threadPool != null) {
			threadPool.execute(command);
		}
	}

	@Override
	public void removeCallbacksAndMessages(Object token) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96816")){
			ipChange.ipc$dispatch("96816",new Object[]{this,token});
			return;
		}
		// getFlag creates a flag when none exists, so cancelling an unknown token does no harm.
		// After the removal, a later postAtTime with the same token gets a fresh, uncancelled
		// flag, while tasks already holding the old flag stay cancelled.
		getFlag(token).cancel();
		flagMap.remove(token);
	}

	private CancelFlag getFlag(Object token) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96729")){
			return (CancelFlag)ipChange.ipc$dispatch("96729",new Object[]{this,token});
		}
		// Creates the flag on first use of a token and keeps it in the map, so all tasks posted
		// with that token share one flag.
		CancelFlag flag = flagMap.get(token);
		if (flag == null) {
			flag = new CancelFlag();
			flagMap.put(token, flag);
		}
		return flag;
	}

	@Override
	public void postAtTime(Runnable command, Object token, long uptimeMillis) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96775")){
			ipChange.ipc$dispatch("96775",new Object[]{this,command,token,new Long(uptimeMillis)});
			return;
		}
		// Only ICancellable commands can be cancelled by token; other commands run regardless of
		// removeCallbacksAndMessages.
		if (command instanceof ICancellable) {
			((ICancellable) command).setFlag(getFlag(token));
		}

		ScheduledThreadPoolExecutor threadPool = this.threadPool;
		if (threadPool != null) {
			threadPool.execute(command);
		}
	}

	@Override
	public void postDelayed(Runnable command, long delayMillis) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96791")){
			ipChange.ipc$dispatch("96791",new Object[]{this,command,new Long(delayMillis)});
			return;
		}
		ScheduledThreadPoolExecutor threadPool = this.threadPool;
		if (threadPool != null) {
			// The scheduler applies the delay here; a zero or negative delay runs as soon as the
			// worker is free.
			threadPool.schedule(command, delayMillis, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void removeCallbacks(Runnable runnable) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96806")){
			ipChange.ipc$dispatch("96806",new Object[]{this,runnable});
			return;
		}
		// Throws on every call, so callers must cancel through a token with
		// removeCallbacksAndMessages.
		throw new RuntimeException("unsupported operation");
	}

	@Override
	public Looper getLooper() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96740")){
			return (Looper)ipChange.ipc$dispatch("96740",new Object[]{this});
		}
		// No Looper backs this thread, so callers always get null.
		return null;
	}

	@Override
	public void release() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"96799")){
			ipChange.ipc$dispatch("96799",new Object[]{this});
		}
	}
}
