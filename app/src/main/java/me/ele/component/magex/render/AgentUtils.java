/*
 * Finds block models by their code, either in a page response or in a given list, and reads or
 * writes the rankId and exception fields of a block's customized PO. findListBlockAgent pulls the
 * block list out of the page through TransformerProtocol and then hands it to findAgentByCode.
 * Missing inputs return null or false rather than throwing, and the page lookups log a warning.
 */
package me.ele.component.magex.render;

import android.text.TextUtils;

import java.util.List;

import me.ele.component.magex.dispatch.MagexManager;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;

public class AgentUtils {
    private static final String TAG = "AgentUtils";

    /**
     * Returns the first block in the page whose code equals listBlockName. A null name or a null
     * page is logged and returns null before any extraction happens.
     */
    public static BlockModel findListBlockAgent(PageResponse pagePO, String listBlockName) {
        if (listBlockName == null) {
            MagexManager.getInstance().getLogger().warn(TAG, "No listBlockName in findListBlockAgent");
            return null;
        }

        if (pagePO == null) {
            MagexManager.getInstance().getLogger().warn(TAG, "No pagePO in findListBlockAgent");
            return null;
        }

        List<BlockModel> blocks = TransformerProtocol.extractComponentVOs(pagePO);
        BlockModel ret = findAgentByCode(listBlockName, blocks);
        return ret;
    }

    /**
     * Scans the list in order and keeps the first match. A null list, or no match, gives null and
     * logs a warning. The comparison calls equals on code, so code must be non-null.
     */
    public static BlockModel findAgentByCode(String code, List<BlockModel> blockList) {
        BlockModel ret = null;
        if (blockList != null) {
            for (BlockModel block : blockList) {
                if (code.equals(block.getCode())) {
                    ret = block;
                    break;
                }
            }
        }

        if (ret == null) {
            MagexManager.getInstance().getLogger().warn(TAG, "No return in findListBlockAgent");
        }
        return ret;
    }


    /**
     * Returns the customized PO's rankId, or null when the block or PO is absent; any throwable
     * from the getters is swallowed and also yields null.
     */
    public static String getAgentCode(BlockModel listItem) {
        String agentCode = null;
        try {
            if (listItem != null && listItem.getCustomizedPO() != null) {
                agentCode = listItem.getCustomizedPO().rankId;
            }
        } catch (Throwable ignored) {
        }

        return agentCode;
    }

    /**
     * Guarded read of the exception flag that defaults to false for a missing block or PO, or a
     * thrown error.
     */
    public static boolean isException(BlockModel block) {
        boolean ret = false;
        try {
            if (block != null && block.getCustomizedPO() != null) {
                ret = block.getCustomizedPO().exception;
            }
        } catch (Throwable ignored) {
        }

        return ret;
    }

    /**
     * Write counterpart of isException; it does nothing when the block or PO is null, so such
     * blocks keep reading false.
     */
    public static void setException(BlockModel block, boolean isException) {
        if (block != null && block.getCustomizedPO() != null) {
            block.getCustomizedPO().exception = isException;
        }
    }

    /**
     * Same first-match scan as findAgentByCode, but it does not log, and a null or empty agentCode
     * returns null before scanning.
     */
    public static BlockModel findAgentInList(List<BlockModel> models, String agentCode) {
        BlockModel blockModel = null;
        if (models != null && !TextUtils.isEmpty(agentCode)) {
            for (BlockModel model : models) {
                if (agentCode.equals(model.getCode())) {
                    blockModel = model;
                    break;
                }
            }
        }

        return blockModel;
    }
}
