/*
 * Cold flow around a number source: each collect starts collecting the source and maps every
 * emitted number to a light intensity through IntensityMappingCollector.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.renderer.ModelRenderer

internal class IntensityMappingFlow(private val source: Flow<Number>) :
    Flow<ModelRenderer.Light.LightIntensity> {

    override suspend fun collect(collector: FlowCollector<ModelRenderer.Light.LightIntensity>) {
        source.collect(IntensityMappingCollector(collector, this))
    }
}
