/*
 * Reacts to each Configuration a flow emits by telling the AR session its configuration changed,
 * without passing the value itself.
 */
package me.ele.warlock.e3darcamera.aractivity

import android.content.res.Configuration
import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.arcore.ArSession

class ConfigurationCollector(private val arCore: ArSession) : FlowCollector<Configuration> {

    override suspend fun emit(value: Configuration) {
        arCore.onConfigurationChanged()
    }
}
