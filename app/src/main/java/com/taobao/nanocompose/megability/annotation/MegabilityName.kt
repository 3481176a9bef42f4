package com.taobao.nanocompose.megability.annotation

/**
 * Names the ability that a class calls.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class MegabilityName(val value: String)
