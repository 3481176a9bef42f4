package com.taobao.nanocompose.megability.annotation

/**
 * Marks whether an ability call blocks the caller or runs asynchronously.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DispatchMode(val value: AnnotationDispatchMode)
