/*
 * Helpers for finding blocks in a page by code and for reading and writing the rank id and
 * exception flag on a block's customized data. findListBlockAgent pulls the block list out of a
 * page response and hands it to findAgentInList. findAgentByCode does the same list search without
 * logging and also rejects an empty code. Every lookup returns null instead of throwing when an
 * input or a match is missing.
 */
package me.ele.component.magex.agent3;

import android.text.TextUtils;

import java.util.List;

import me.ele.component.magex.context.BlockState;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.TransformerProtocol;

import me.ele.component.magex.transformer.model.ErrorInfo2;

public class AgentUtils {

    private static final String TAG = "AgentUtils";

    /**
     * Turns a page response code into a page result code: 0 stays success, any other code from the
     * server becomes a server error.
     */
    public static int parseCode(int responseCode) {
        return responseCode == 0 ? ErrorInfo2.TYPE_NONE : ErrorInfo2.TYPE_SERVER_ERROR;
    }

    /**
     * Returns null, after logging, when either the name or the page is missing; otherwise the
     * page's block list goes to findAgentInList.
     */
    public static BlockState findListBlockAgent(PageResponse pagePO, String listBlockName) {
        if (listBlockName == null) {
            LogUtil2.log(TAG, "No listBlockName in findListBlockAgent");
            return null;
        }

        if (pagePO == null) {
            LogUtil2.log(TAG, "No pagePO in findListBlockAgent");
            return null;
        }

        List<BlockState> blockList = TransformerProtocol.getComponentVOs(pagePO);
        return findAgentInList(listBlockName, blockList);
    }

    /**
     * Returns the first block whose code equals agentCode, or null after logging when the list is
     * null or nothing matches; agentCode must be non-null because equals is called on it, and
     * blocks with a null code never match.
     */
    public static BlockState findAgentInList(String agentCode, List<BlockState> blockList) {
        if (blockList == null) {
            LogUtil2.log(TAG, "No return in findListBlockAgent");
            return null;
        }

        for (BlockState blockState : blockList) {
            if (agentCode.equals(blockState.getCode())) {
                return blockState;
            }
        }

        LogUtil2.log(TAG, "No return in findListBlockAgent");
        return null;
    }

    /**
     * Yields null when the block or its customized data is absent, and any Throwable raised while
     * reading is swallowed, so callers also get null then.
     */
    public static String getRankId(BlockState agent3) {
        String methodReturn = null;
        try {
            methodReturn = agent3 != null && agent3.getCustomizedPO() != null ? agent3.getCustomizedPO().rankId : null;
        } catch (Throwable throwable) {

        }

        return methodReturn;
    }

    /**
     * Defaults to false in the same cases where getRankId yields null, including a swallowed
     * Throwable.
     */
    public static boolean isException(BlockState agent3) {
        boolean methodReturn = false;
        try {
            methodReturn = agent3 != null && agent3.getCustomizedPO() != null ? agent3.getCustomizedPO().exception : false;
        } catch (Throwable throwable) {

        }

        return methodReturn;
    }

    /**
     * Does nothing when there is no block or no customized data, so the flag is silently not
     * stored.
     */
    public static void setException(BlockState agent3, boolean exception) {
        if (agent3 != null && agent3.getCustomizedPO() != null) {
            agent3.getCustomizedPO().exception = exception;
        }
    }

    /**
     * Unlike findAgentInList, a null or empty code returns null at once and no lookup outcome is
     * logged.
     */
    public static BlockState findAgentByCode(List<BlockState> list, String agentCode) {
        if (list == null || TextUtils.isEmpty(agentCode)) {
            return null;
        }

        for (BlockState agent : list) {
            if (agentCode.equals(agent.getCode())) {
                return agent;
            }
        }

        return null;
    }
}
