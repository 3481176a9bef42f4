/*
 * Last collector stage: it pushes each intensity into the model renderer's intensity flow with
 * tryEmit, so collection never suspends on that flow.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.renderer.ModelRenderer

internal class ModelRenderCollector(private val modelRenderer: ModelRenderer) :
    FlowCollector<ModelRenderer.Light.LightIntensity> {

    override suspend fun emit(value: ModelRenderer.Light.LightIntensity) {
        modelRenderer.intensityFlow().tryEmit(value)
    }
}
