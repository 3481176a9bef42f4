/*
 * Extension functions on File for guarded deletion, total size, modification time and hex digests.
 * deleteRecursive walks directories depth-first, removing each child through deleteSafely before
 * the directory itself, and size sums file lengths the same way. getDigest streams a file through
 * MessageDigest in a pooled 2048-byte buffer while holding a read lock keyed by the file path.
 * getSha1 and getMD5 only pick the algorithm name.
 */
package com.taobao.themis.utils.io

import android.text.TextUtils
import com.alibaba.ability.impl.file.IOUtils.INSTANCE as IOUtils
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Date

/**
 * 不建议在UI线程进行调用
 */

/**
 * 递归删除文件
 */
fun File.deleteRecursive(): Boolean {
    var ret = true
    // The root path "/" is reported as done without being traversed.
    if (!exists() || TextUtils.equals("/", absolutePath)) {
        return true
    }
    if (isFile) {
        return deleteSafely()
    }
    // A null listing, such as for an unreadable directory, ends the walk there.
    val lists = listFiles() ?: return true
    for (f in lists) {
        ret = ret or f.deleteRecursive()
    }
    return ret or deleteSafely()
}

/**
 * 屏蔽根目录删除、不存在返回则不报错返回删除状态的安全删除
 */
fun File.deleteSafely(): Boolean {
    if (!exists()) {
        return false
    }
    val canonicalPath: String
    val absolutePath: String
    try {
        // Checking the canonical path catches paths like "/tmp/.." that resolve to root even
        // though their absolute path is not "/".
        canonicalPath = this.canonicalPath
    } catch (e: Exception) {
        return false
    }

    if (TextUtils.equals(canonicalPath, "/")) {
        return false
    }
    try {
        absolutePath = this.absolutePath
    } catch (e: Exception) {
        return false
    }

    if (TextUtils.equals(absolutePath, "/")) {
        return false
    }
    return delete()
}

/**
 * 获取文件/文件夹大小
 *
 * @return 文件/文件夹的总大小，单位byte
 */
fun File.size(): Long {
    var s: Long = 0;
    if (!exists()) {
        return 0
    }

    if (isFile) {
        return length()
    }
    // A directory adds only the sizes of its entries; a null listing adds nothing.
    this.listFiles()?.forEach {
        s += it.size()
    }

    return s
}

/**
 * 获取文件创建时间  事实上是mtime
 */
fun File.getCreateTime(): Long {
    if (!this.exists()) {
        return 0
    }

    // Yields lastModified in milliseconds since the epoch.
    return java.util.Date(lastModified()).getTime()
}

fun File.getDigest(digest: String): String? {
    var digestStr: String? = null

    if (!this.exists() || this.isDirectory) return null

    // The pooled buffer, the path lock and the stream are all released in finally, so this happens
    // even when reading throws.
    val bytes = IOUtils.getBuf(2048)
    ReadWriteLockMap.getReadLock(this.path)
    var inputStream: FileInputStream? = null
    try {
        inputStream = FileInputStream(this)
        val messageDigest = MessageDigest.getInstance(digest)
        var read: Int
        if (messageDigest != null) {
            do {
                read = inputStream.read(bytes)
                if (read > 0) {
                    messageDigest.update(bytes, 0, read)
                }
            } while (read > 0)
            val digestBytes = messageDigest.digest()
            digestStr = FileSecurityUtils.bytes2Hex(digestBytes)
        }
    } catch (e: Exception) {
        // Any failure, such as an unknown algorithm name, leaves the result null.
        e.printStackTrace()
    } finally {
        ReadWriteLockMap.releaseLock(this.path)
        IOUtils.returnBuf(bytes)
        IOUtils.closeQuietly(inputStream)
    }
    if (digestStr != null && digestStr.isNotEmpty()) {
        digestStr.trim()
    }
    return digestStr
}

fun File.getSha1(): String? {
    return getDigest("SHA-1")
}

fun File.getMD5(): String? {
    return getDigest("MD5")
}
