/*
 * Maps each value from the activity's scale flow to a light intensity (value, 1) and hands it to
 * the model renderer's intensity flow.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.map
import me.ele.warlock.e3darcamera.arcore.ArSession
import me.ele.warlock.e3darcamera.renderer.ModelRenderer

internal class LightIntensityCollector(
    private val activity: Ar3DActivity,
    private val arCore: ArSession,
    private val modelRenderer: ModelRenderer
) {


    /**
     * Suspends while the scale flow is being collected.
     */
    suspend fun collectScales() {
        return activity.scaleFlow.map {
            ModelRenderer.Light.LightIntensity(it.toFloat(), 1f)
        }.collect(ModelRenderCollector(modelRenderer))
    }
}
