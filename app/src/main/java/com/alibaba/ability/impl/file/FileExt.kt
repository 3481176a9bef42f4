/*
 * Extension functions on File for deleting, sizing, timestamping and hashing files and
 * directories. deleteRecursive walks the tree depth-first and hands each actual deletion to
 * deleteSafely, which refuses to remove the filesystem root. size walks the tree the same way.
 * getSha1 and getMD5 both call getDigest, which streams the file through a pooled buffer while
 * holding a per-path read lock from ReadWriteLockMap.
 */
package com.alibaba.ability.impl.file

import android.text.TextUtils
import com.taobao.themis.utils.io.FileSecurityUtils
import com.taobao.themis.utils.io.ReadWriteLockMap
import me.ele.base.log.LogUtil2
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Date

/**
 * 递归删除文件或目录
 * @receiver File
 * @return Boolean
 */
fun File.deleteRecursive(): Boolean {
    // A missing file counts as already deleted, and the root path is returned without touching
    // anything.
    if (!exists() || TextUtils.equals("/", absolutePath)) {
        return true
    }
    if (isFile) {
        return deleteSafely()
    }
    // Children are deleted before the directory itself, because a directory can only be deleted
    // once it is empty; a null listing (not a directory, or unreadable) skips deletion and returns
    // true.
    val files = listFiles()
    if (files != null) {
        var result = true

        for (file in files) {
            result = result.or(file.deleteRecursive())
        }
        return result.or(deleteSafely());
    }
    return true
}

/**
 * 安全删除
 * @receiver File
 * @return Boolean
 */
fun File.deleteSafely(): Boolean {
    if (!exists()) {
        return false
    } else {
        try {
            // The canonical path resolves links and "..", so a path that leads to root is also
            // refused; any failure to resolve it returns false.
            val canonicalPath = this.canonicalPath
            if (TextUtils.equals(canonicalPath, "/")) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        try {
            val absolutePath = this.absolutePath
            if (TextUtils.equals(absolutePath, "/")) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }
    return delete()
}

/**
 * 返回文件或者目录大小
 * @receiver File
 * @return Long
 */
fun File.size(): Long {
    var total: Long = 0
    if (!exists()) {
        return 0
    }
    if (isFile) {
        return length()
    }
    // Sums file lengths recursively; an unreadable directory, whose listFiles() is null,
    // contributes 0.
    return listFiles()?.forEach {
        total += it.size()
    }?.let { total } ?: 0
}


/**
 * 获取文件的创建时间
 * @receiver File
 * @return Long
 */
fun File.getCreateTime(): Long {

    if (!exists()) {
        return 0
    }
    // Returns the last-modified time in epoch milliseconds, because the Date round-trip leaves the
    // value unchanged; a missing file gives 0.
    val date = Date(lastModified())
    return date.time
}

fun File.getDigest(algorithm: String): String? {

    if (!exists() || isDirectory) {
        return null
    }

    LogUtil2.error("getDigest", "getDigest: " + algorithm)
    var fis: FileInputStream? = null
    var digestHexStr: String? = null
    val buf = IOUtils.INSTANCE.getBuf(2048)
    val lockKey = this.path
    // The read lock, the pooled buffer and the stream are all released in finally, so every exit
    // path gives them back.
    ReadWriteLockMap.getReadLock(lockKey)
    try {
        fis = FileInputStream(this)

        val messageDigest = MessageDigest.getInstance(algorithm)
        if (messageDigest == null) {
            LogUtil2.error("getDigest", "messageDigest = null")
            return null
        }
        var len = fis.read(buf)
        while (len != -1) {
            messageDigest.update(buf, 0, len)
            len = fis.read(buf)
        }
        val digestBytes = messageDigest.digest()
        digestHexStr = FileSecurityUtils.bytes2Hex(digestBytes)
    } catch (e: Exception) {

        // Any failure, including an unsupported algorithm name, leaves digestHexStr null, so the
        // caller receives null.
        LogUtil2.error("getDigest", "getDigest: " + algorithm + ", e:" + e.message)
        e.printStackTrace()
    } finally {
        ReadWriteLockMap.releaseLock(lockKey)
        IOUtils.INSTANCE.returnBuf(buf)
        IOUtils.INSTANCE.closeQuietly(fis)
    }
    LogUtil2.error("getDigest", "fileHash: " + digestHexStr)
    if (digestHexStr != null && digestHexStr.isNotEmpty()) {
        digestHexStr.trim()
    }
    return digestHexStr
}

/**
 * 文件的SHA1 获取
 * @receiver File
 * @return String?
 *
 */
fun File.getSha1(): String? {
    return getDigest("SHA-1");
}

fun File.getMD5(): String? {
    return getDigest("MD5");
}
