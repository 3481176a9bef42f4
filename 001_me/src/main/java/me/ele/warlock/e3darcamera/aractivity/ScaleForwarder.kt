/*
 * Ends the light pipeline by passing each LightIntensity to modelRenderer.events() with tryEmit,
 * as PoseForwarder does for poses.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.render.ModelRenderer

class ScaleForwarder(private val modelRenderer: ModelRenderer) : FlowCollector<ModelRenderer.Light.LightIntensity> {
    override suspend fun emit(value: ModelRenderer.Light.LightIntensity) {
        modelRenderer.events().tryEmit(value)
    }
}
