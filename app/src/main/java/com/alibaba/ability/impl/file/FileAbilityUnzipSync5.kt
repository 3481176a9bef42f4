/*
 * This zero-argument function returns the next entry of the ZipInputStream held in the shared ref.
 * It returns null once no entries remain.
 */
package com.alibaba.ability.impl.file

import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * 读取 zip 输入流中的下一个条目
 */
internal class FileAbilityUnzipSync5 (private val zipIn: Ref.ObjectRef<*>) : Lambda<ZipEntry?>(0), Function0<ZipEntry?> {
    override fun invoke(): ZipEntry? {
        return (zipIn.element as ZipInputStream).nextEntry
    }
}
