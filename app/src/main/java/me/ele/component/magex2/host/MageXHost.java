/*
 * Host contract for a MageX page agent: on top of AgentHost, it hands out keyed ComponentModel
 * instances plus the shared component registry, event dispatcher and engine.
 */
package me.ele.component.magex2.host;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.registry.ComponentRegistry;

public interface MageXHost extends AgentHost {
    ComponentModel getLoader(String key);

    ComponentRegistry getRegistry();

    EventDispatcher2 getEventDispatcher();

    MageXEngineV2 getEngine();
}
