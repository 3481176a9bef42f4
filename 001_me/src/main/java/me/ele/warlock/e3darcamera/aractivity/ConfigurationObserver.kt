/*
 * Connects the activity's configuration flow to the AR session through a ConfigurationCollector.
 */
package me.ele.warlock.e3darcamera.aractivity

import me.ele.warlock.e3darcamera.arcore.ArSession
import me.ele.warlock.e3darcamera.render.ModelRenderer

class ConfigurationObserver(private val activity: Ar3DActivity, private val arCore: ArSession, private val modelRenderer: ModelRenderer) {

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        activity.configFlow.collect(
            ConfigurationCollector(arCore)
        )
    }
}
