/*
 * Names the ability and instance that AbilityCleanerTask destroys on release.
 */
package com.taobao.nanocompose.megability.bridge

data class CleanerResource(
    val abilityName: String,
    val instanceId: String
)
