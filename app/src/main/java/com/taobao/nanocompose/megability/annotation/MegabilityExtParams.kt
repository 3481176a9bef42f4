package com.taobao.nanocompose.megability.annotation

/**
 * Marks a class as the extra parameters of an ability call.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class MegabilityExtParams
