/*
 * Holds a filter flag and a BlockState; serializing it succeeds only if the BlockState object is
 * serializable too.
 */
package me.ele.newretail.model;

import java.io.Serializable;

import me.ele.component.magex.context.BlockState;

public class AgentState implements Serializable {
    public boolean hasFilter;
    public BlockState mAgentVO;

    public AgentState(boolean hasFilter, BlockState mAgentVO) {
        this.hasFilter = hasFilter;
        this.mAgentVO = mAgentVO;
    }
}
