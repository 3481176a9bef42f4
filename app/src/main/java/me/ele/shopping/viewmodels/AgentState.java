/*
 * Serializable holder pairing a filter flag with a block state, both set through the constructor.
 */
package me.ele.shopping.viewmodels;

import java.io.Serializable;

import me.ele.component.magex.context.BlockState;

public class AgentState implements Serializable {
    public boolean hasFilter;

    public AgentState(boolean hasFilter, BlockState agentVO) {
        this.hasFilter = hasFilter;
        mAgentVO = agentVO;
    }

    public BlockState mAgentVO;
}
