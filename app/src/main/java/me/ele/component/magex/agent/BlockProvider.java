/*
 * Host that hands an agent its block data by a string key.
 */
package me.ele.component.magex.agent;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex.context.BlockState;

public interface BlockProvider extends AgentHost {
    BlockState getBlock(String block);
}
