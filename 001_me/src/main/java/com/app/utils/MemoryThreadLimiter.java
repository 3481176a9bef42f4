/*
 * Caps a task count by how much Java heap is left, measured in whole MiB from Runtime. Below small
 * thresholds it returns 1 or at most 10, and above them each spare MiB allows ten tasks, never
 * more than maxTasks.
 */
package com.app.utils;

import android.content.Context;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.log.AdLogContext;

@VersionInfo(value = {0, 1, 135, 57})
public class MemoryThreadLimiter {

	/**
	 * 根据内存设置可用线程
	 * 
	 * @param maxTasks 最大任务数
	 * @param context 应用上下文
	 * @param mCSJLogContext 日志上下文
	 */
	public static long getMaxThreads(int maxTasks, Context context,
			AdLogContext mCSJLogContext) {
		return calcMemoryLimit(maxTasks, context, mCSJLogContext);
	}

	/**
	 * 计算基于内存的任务限制
	 * 
	 * @param maxTasks 最大任务数
	 * @param context 应用上下文
	 * @param mCSJLogContext 日志上下文
	 * @return 可用线程数量
	 */
	private static long calcMemoryLimit(int maxTasks, Context context,
			AdLogContext mCSJLogContext) {
		// Without a context no estimate is made, and maxTasks is returned as given.
		if (context == null) {
			return maxTasks;
		}
		Runtime runtime = Runtime.getRuntime();
		long currentFreeMemory = runtime.freeMemory() / 1048576;
		long currentTotalMemory = runtime.totalMemory() / 1048576;
		// This is the heap that may still be grown, the maximum minus what is already reserved;
		// zero or less means the heap is fully grown, so only its free part counts.
		long remainMem = runtime.maxMemory() / 1048576 - currentTotalMemory;
		long avaliableMem;
		if (remainMem <= 0) {
			if (currentFreeMemory <= 2)
				return 1L;
			if (currentFreeMemory <= 10)
				return Math.min(maxTasks, 10);
			else
				return Math.min(currentFreeMemory / 2 * 10, maxTasks);
		}
		// Reserves 10 MiB and halves the rest; for example, 30 free plus 50 growable gives 35, so
		// the result is min(350, maxTasks).
		avaliableMem = ((currentFreeMemory + remainMem) - 10) / 2;
		if (avaliableMem <= 2)
			return 1L;
		if (avaliableMem <= 10)
			return Math.min(maxTasks, 10);
		else
			return Math.min(avaliableMem * 10, maxTasks);
	}

}
