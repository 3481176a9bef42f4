/*
 * Hex-encoded message digests of strings, plus the byte-to-hex helper that the file digests in
 * FileExt also use. Empty input and an unavailable algorithm both return null.
 */
package com.taobao.themis.utils.io

import android.text.TextUtils
import java.security.MessageDigest
import java.util.Locale

object FileSecurityUtils {
    /**
     * 生成消息摘要 ( MD5 )    @see java.security.MessageDigest
     *
     * @param text 要摘要的原始内容
     * @return 摘要后的内容
     */
    @JvmStatic
    fun getMD5(text: String): String? {
        if (TextUtils.isEmpty(text)) {
            return null
        }
        val messageDigest: MessageDigest?
        messageDigest = try {
            MessageDigest.getInstance("MD5")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return null
        val chars = text.toCharArray()
        val bytes = ByteArray(chars.size)
        // Each char is narrowed to its low 8 bits, so 'A' (0x41) gives byte 0x41, and a char above
        // 0xFF keeps only its low byte.
        for (i in chars.indices) bytes[i] = chars[i].toByte()
        val messageDigestByte = messageDigest.digest(bytes)
        val md5Buffer = StringBuffer()
        for (b in messageDigestByte) {
            // Masking turns a negative byte such as -1 into 255, and values below 16 get a leading
            // zero, so 10 becomes "0a".
            val value = b.toInt() and 0xFF
            if (value < 16) md5Buffer.append("0")
            md5Buffer.append(Integer.toHexString(value))
        }
        return md5Buffer.toString()
    }

    //将数组转换成字符串
    @JvmStatic
    fun bytes2Hex(bytes: ByteArray): String {
        var des = ""
        var tmp: String?
        for (i in bytes.indices) {
            // Same masking and padding as getMD5: byte 5 gives "5", padded to "05", and -1 gives
            // "ff"; an empty array gives an empty string.
            tmp = Integer.toHexString(bytes[i].toInt() and 0xFF)
            if (tmp.length == 1) {
                des += "0"
            }
            des = des + tmp
        }
        return des.lowercase(Locale.ENGLISH)
    }

    @JvmStatic
    fun getSHA1(text: String): String? {
        if (TextUtils.isEmpty(text)) {
            return null
        }
        val messageDigest: MessageDigest?
        messageDigest = try {
            MessageDigest.getInstance("SHA-1")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return null
        // toByteArray encodes the text as UTF-8.
        val chars = text.toByteArray()
        messageDigest.update(chars, 0, text.length)
        val messageDigestByte = messageDigest.digest()
        return bytes2Hex(messageDigestByte)
    }
}
