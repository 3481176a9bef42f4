/*
 * Block that renders one template. preProcessInWorker builds the block's own bizData copy,
 * parseInWorker resolves node info (either the model's MistItem or what the adapter returns), and
 * parse turns both into TemplateData entries for the UI list. requireDelegate adds one
 * TemplateDelegate keyed by the template and uses exactly one view type. createBlockMistItem is
 * the adapter's usual way of building and laying out a MistItem.
 */
package com.lorrezo.android.block;

import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.util.DisplayMetricsCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板Block
 *
 */
public class TemplateBlock extends AbstractBlock<DynamicModel> {
    public static final String FROM_CACHE = "_fromCache";

    public TemplateBlock(DynamicModel model) {
        super(model);
    }

    /**
     * Copy of the model's bizData prepared by preProcessInWorker; parse and the adapter read it,
     * so that method should run first.
     */
    JSONObject bizData;
    /**
     * Node info set by parseInWorker; stays null when neither the model's mistItem nor the adapter
     * supplies one.
     */
    Object blockNodeInfo;

    @Override
    public int requireDelegate(List<DynamicDelegate> hosts, int startViewType) {
        hosts.add(new TemplateDelegate(model.templateModel, startViewType));
        return startViewType + 1;
    }

    @Override
    public void preProcessInWorker(boolean isFormCache) {
        // A missing bizData is replaced on the model itself, so later readers see an empty object
        // instead of null.
        if (model.bizData == null) {
            model.bizData = new JSONObject();
        }
        // The copy holds only the top-level entries, so adding _fromCache and shared values leaves
        // model.bizData's own keys unchanged.
        bizData = new JSONObject(new HashMap<String,Object>(model.bizData));
        bizData.put(FROM_CACHE, isFormCache);
        // Shared data is written last, so it overwrites bizData keys of the same name, _fromCache
        // included.
        for(Map.Entry<String,Object> entry : mShareData.entrySet()) {
            bizData.put(entry.getKey(),entry.getValue());
        }
        openPageMonitor(bizData);
    }

    /**
     * Resolves the block's node info in the worker thread, from the model's mistItem or through the adapter.
     */
    public void parseInWorker(BlockInfoAdapter adapter) {
        // A prebuilt mistItem takes priority over the adapter. A null result from the adapter
        // keeps any earlier blockNodeInfo.
        if (model.mistItem != null) {
            blockNodeInfo = model.mistItem;
        } else if (adapter != null) {
            Object object = adapter.adapt(this, model.templateModel, bizData);
            if (null != object) {
                blockNodeInfo = object;
            }
        }
    }

    public Object createBlockMistItem(Object bizData) {
        return createBlockMistItem(bizData, 0);
    }
    public Object createBlockMistItem(Object bizData, long performanceToken) {
        Env env = model.templateModel.getEnv();
        Performance perf = env.getPerformance(performanceToken);
        double startTime = Performance.currentTime();
        MistItem mistItem = new MistItem(getContext(), env, model.templateModel.getImplement(), bizData);
        mistItem.setPerformance(perf);
        // screen_width and screen_height in the env override the layout size and must be stored as
        // Float.
        if (env.containsKey("screen_width") || env.containsKey("screen_height")) {
            DisplayMetrics dp = DisplayMetricsCompat.getDisplayMetrics(getContext());
            // Without screen_width, the width is the screen width in dp. Example: 1080px at
            // density 3.0 gives 360. A missing height stays NaN.
            float width = env.containsKey("screen_width") ? ((Float)env.get("screen_width")) : (dp.widthPixels / dp.density);
            float height = env.containsKey("screen_height") ? ((Float)env.get("screen_height")) : Float.NaN;
            mistItem.buildDisplayNode(width, height, 0);
        } else {
            mistItem.buildDisplayNode();
        }
        // Time and item counts are recorded only when the env has a Performance for this token.
        if (perf != null) {
            perf.totalDisplayNode += Performance.timeCost(startTime);
            perf.mistItemCount += 1;
        }
        return mistItem;
    }

    @Override
    public void parse(List<IDelegateData> hosts) {
        TemplateData response;
        // A cross-platform List of nodes becomes one TemplateData per node, all sharing this
        // block's bizData and key. For example, three nodes add three entries.
        if (model.templateModel.isCrossplatform() && blockNodeInfo instanceof List) {
            for (Object node: (List<?>)blockNodeInfo) {
                response = new TemplateData();
                response.bizData = bizData;
                response.nodeInfo = node;
                response.uniqueKey = model.templateModel.blockUniqueKey;
                hosts.add(response);
            }
        } else {
            response = new TemplateData();
            response.bizData = bizData;
            response.uniqueKey = model.templateModel.blockUniqueKey;
            // Node info is attached only for cross-platform templates; otherwise the entry carries
            // just bizData and the key.
            if (model.templateModel.isCrossplatform()) {
                response.nodeInfo = blockNodeInfo;
            }
            hosts.add(response);
        }
    }


    public interface BlockInfoAdapter {

        Object adapt(TemplateBlock block, TemplateModel templateModel, Object bizData);
    }
}
