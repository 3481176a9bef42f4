/*
 * Pairs a has-filter flag with a block model in one serializable object; the constructor sets both
 * public, mutable fields.
 */
package me.ele.newretail.model;

import me.ele.component.magex.model.BlockModel;

import java.io.Serializable;

public class AgentFilter implements Serializable {
    public boolean hasFilter;
    public BlockModel mAgentVO;

    public AgentFilter(boolean hasFilter, BlockModel agentVO) {
        this.hasFilter = hasFilter;
        this.mAgentVO = agentVO;
    }

}
