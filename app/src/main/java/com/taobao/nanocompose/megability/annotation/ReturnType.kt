package com.taobao.nanocompose.megability.annotation

/**
 * Marks how the framework treats what an ability call or callback gives back.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ReturnType(val value: ReturnTypeMode)
