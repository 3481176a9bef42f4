package me.ele.wm.preload;

import android.content.Context;

import com.me.ele.android.datacenter.DataCenter;

import java.util.List;
import java.util.Set;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex.context.BlockState;

/**
 * Hands block data to a page's agents before the agents are built. Each selected block is stored
 * in the host's DataCenter under its block code, so an agent that later subscribes to that code
 * starts with the data instead of waiting for the page to bind it.
 */
public class PreloadDataHelper {

    /**
     * Stores the header blocks whose code is in types; the header agents redraw at once.
     */
    public static void preloadHeaderBlocks(Context context, List<BlockState> blocks, Set<String> types, AgentHost host) {
        preloadBlocks(context, blocks, types, host, true);
    }

    /**
     * Stores the shared blocks whose code is in types without asking their views to redraw; they
     * pick the data up when they are bound.
     */
    public static void preloadCommonBlocks(Context context, List<BlockState> blocks, Set<String> types, AgentHost host) {
        preloadBlocks(context, blocks, types, host, false);
    }

    private static void preloadBlocks(Context context, List<BlockState> blocks, Set<String> types, AgentHost host,
                                      boolean updateUI) {
        if (context == null || blocks == null || types == null || types.isEmpty() || host == null) {
            return;
        }
        DataCenter dataCenter = host.getDataCenter();
        if (dataCenter == null) {
            return;
        }
        for (BlockState block : blocks) {
            if (block == null || block.getCode() == null || !types.contains(block.getCode())) {
                continue;
            }
            // Blocks without fields have nothing to show yet and are left for the normal bind.
            if (block.getFields() == null) {
                continue;
            }
            dataCenter.putSerializable(block.getCode(), block, updateUI);
        }
    }
}
