/*
 * Reports whether the given value is non-null; null gives false.
 */
package me.ele.warlock.e3darcamera.aractivity

internal class NonNullCheckLambda {

    suspend fun check(it: Unit?) = it != null
}
