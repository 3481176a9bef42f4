/*
 * Pairs a page response with the block states taken from it; the constructor stores both
 * references as given in public, mutable fields.
 */
package me.ele.component.magex.model;

import me.ele.component.magex.context.BlockState;

import java.util.List;

public class AgentResult {
    public PageResponse response;
    public List<BlockState> agentVOs;

    public AgentResult(PageResponse response, List<BlockState> agentVOs) {
        this.response = response;
        this.agentVOs = agentVOs;
    }

}
