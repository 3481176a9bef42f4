/*
 * Presents a number flow as a LightIntensity flow, and every collect re-collects the source
 * through a new ScaleMappingCollector, keeping the source order.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.render.ModelRenderer

class ScaleMappingFlow(
    private val flow: Flow<Number>
) : Flow<ModelRenderer.Light.LightIntensity> {
    override suspend fun collect(collector: FlowCollector<ModelRenderer.Light.LightIntensity>) {
        flow.collect(
            ScaleMappingCollector(collector)
        )
    }
}
