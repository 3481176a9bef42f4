/*
 * Keeps one ReentrantReadWriteLock per file path, created on first request, so callers touching
 * the same path share read and write locks until releaseLock removes an unheld entry.
 */
package com.taobao.themis.utils.io

import java.util.concurrent.locks.ReentrantReadWriteLock

object ReadWriteLockMap {

    private val lockMap = mutableMapOf<String, ReentrantReadWriteLock>()

    @JvmStatic
    fun getReadLock(filePath: String): ReentrantReadWriteLock.ReadLock {
        return getReadWriteLock(filePath).readLock()
    }

    @JvmStatic
    fun getWriteLock(filePath: String): ReentrantReadWriteLock.WriteLock {
        return getReadWriteLock(filePath).writeLock()
    }

    private fun getReadWriteLock(filePath: String): ReentrantReadWriteLock {
        return lockMap[filePath] ?: run {
            val readWriteLock = ReentrantReadWriteLock()
            lockMap[filePath] = readWriteLock
            readWriteLock
        }
    }

    /**
     * Drops the lock for [filePath] once nobody holds it any more.
     */
    @JvmStatic
    fun releaseLock(filePath: String) {
        val lock = lockMap[filePath]
        lock?.run {
            // The entry is removed only when neither a writer nor any reader holds it, and a later
            // request for that path then creates a fresh lock.
            if (!isWriteLocked) {
                if (readLockCount == 0) {
                    lockMap.remove(filePath)
                }
            }
        }
    }
}
