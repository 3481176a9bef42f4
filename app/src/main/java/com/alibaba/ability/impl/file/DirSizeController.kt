/*
 * Tracks the bytes used under one business directory against a cap, so writes can be checked
 * without rescanning the disk. The starting size is read once from the directory at construction
 * and then changes only through updateSize or canWriteAndUpdateSize, with every access to both
 * counters guarded by one lock.
 */
package com.alibaba.ability.impl.file

import android.content.Context
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 目录容量限制
 * 缓存Controller，减少磁盘size的逻辑调用
 *
 */
internal class DirSizeController(
    context: Context,
    businessId: String
) {
    private val lock = ReentrantLock()
    private var dirSize = File(PathUtils.getMegaAbsolutePath(context, businessId)).size() // 当前容量
    private var dirMaxSize = DEFAULT_MAX_SIZE // 最大容量
    /**
     * 检查目标大小是否超出总容量
     */
    fun canWrite(size: Long): Boolean {
        lock.withLock {
            // With 49 MiB used and the default cap, a 2 MiB request gives false, while exactly
            // reaching the cap is allowed.
            return (size + dirSize) <= dirMaxSize
        }
    }

    /**
     * 更新当前大小
     */
    fun updateSize(size: Long) {
        lock.withLock {
            dirSize += size
        }
    }

    /**
     * 线程安全的检查并更新容量
     */
    fun canWriteAndUpdateSize(size: Long): Boolean {
        // The check and the addition share one lock hold, so two threads cannot both pass the
        // check before either adds its size.
        lock.withLock {
            val canWrite = (size + dirSize) <= dirMaxSize
            if (!canWrite) {
                return false
            }
            dirSize += size
            return true
        }
    }

    /**
     * 可动态更新最大限制
     */
    fun updateMaxSize(maxSize: Long) {
        lock.withLock { dirMaxSize = maxSize }
    }

    companion object {
        /**
         * 50 MiB, which is 52,428,800 bytes, applies until updateMaxSize is called.
         */
        private const val DEFAULT_MAX_SIZE = 50L * 1024L * 1024L
    }
}
