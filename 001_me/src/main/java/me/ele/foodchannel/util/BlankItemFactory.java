/*
 * Builds placeholder BlockModel entries that reserve vertical space in the channel's block list,
 * and finds blocks in such lists by template name or code. Both create methods go through
 * createBlankItem, which yields a native template whose only field is a pixel height. The shop
 * item takes its height from ChannelHeights, while the prefilter item uses TOP_GAP_PX plus an
 * isStopView flag. The lookup methods differ in what they return: a plain list index, an index
 * only when the match has data, a position among data-bearing blocks, or the block itself matched
 * by code.
 */
package me.ele.foodchannel.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class BlankItemFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1990854330);
    }

    /**
     * Sum of the top and tab offsets: 0 when bool is true, otherwise action bar height plus tab
     * layout height. bool is unboxed, so it must not be null.
     */
    public static int getBlankItemHeight(Activity activity, Boolean bool) {
        if (AndroidInstantRuntime.support($ipChange, "4150")) {
            return ((Integer) $ipChange.ipc$dispatch("4150", new Object[]{activity, bool})).intValue();
        }
        return ChannelHeights.getTopOffset(activity, bool.booleanValue()) + ChannelHeights.getTabOffset(bool.booleanValue());
    }

    public static BlockModel createShopBlankItem(Activity activity, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "4074")) {
            return (BlockModel) $ipChange.ipc$dispatch("4074", new Object[]{activity, Boolean.valueOf(z)});
        }
        return createBlankItem(ChannelConstants.SHOP_BLANK_ITEM, getBlankItemHeight(activity, Boolean.valueOf(z)));
    }

    public static BlockModel createPrefilterBlankItem(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "4058")) {
            return (BlockModel) $ipChange.ipc$dispatch("4058", new Object[]{Boolean.valueOf(z)});
        }
        // The height is the fixed TOP_GAP_PX, not the screen-dependent offsets used for the shop
        // item.
        BlockModel createBlankItem = createBlankItem(ChannelConstants.PREFILTER_BLANK_ITEM, ChannelConstants.TOP_GAP_PX);
        // createBlankItem always sets a payload with fields, so this check passes for items built
        // here.
        if (!(createBlankItem.getData() == null || createBlankItem.getData().fields == null)) {
            createBlankItem.getData().fields.put("isStopView", (Object) Boolean.valueOf(z));
        }
        return createBlankItem;
    }

    /**
     * Returns the match's position counting only earlier blocks that carry data fields. For
     * example, for [A without data, B with data, C], looking up C returns 1, not 2. Returns -1 for
     * a null list, an empty name or no match.
     */
    public static int findVisibleBlockIndex(List<BlockModel> list, String str) {
        if (AndroidInstantRuntime.support($ipChange, "4137")) {
            return ((Integer) $ipChange.ipc$dispatch("4137", new Object[]{list, str})).intValue();
        } else if (list == null || TextUtils.isEmpty(str)) {
            return -1;
        } else {
            int i = 0;
            for (int i2 = 0; i2 < list.size(); i2++) {
                BlockModel blockModel = list.get(i2);
                if (TextUtils.equals(str, blockModel.getBlockTemplate().name)) {
                    return i;
                }
                if (!(blockModel.getData() == null || blockModel.getData().fields == null)) {
                    i++;
                }
            }
            return -1;
        }
    }

    /**
     * Stops at the first block with the name. If that block has no data, the result is -1 even
     * when a later block of the same name has data.
     */
    public static int findValidBlockIndex(List<BlockModel> list, String str) {
        if (AndroidInstantRuntime.support($ipChange, "4127")) {
            return ((Integer) $ipChange.ipc$dispatch("4127", new Object[]{list, str})).intValue();
        } else if (list == null || TextUtils.isEmpty(str)) {
            return -1;
        } else {
            for (int i = 0; i < list.size(); i++) {
                BlockModel blockModel = list.get(i);
                if (TextUtils.equals(str, blockModel.getBlockTemplate().name)) {
                    return hasData(blockModel) ? i : -1;
                }
            }
            return -1;
        }
    }

    private static boolean hasData(BlockModel blockModel) {
        if (AndroidInstantRuntime.support($ipChange, "4159")) {
            return ((Boolean) $ipChange.ipc$dispatch("4159", new Object[]{blockModel})).booleanValue();
        }
        return blockModel != null && blockModel.getData() != null && blockModel.getData().fields != null;
    }

    /**
     * Plain first-match list index by template name. Returns -1 when the name is absent, the list
     * is null or the name is empty.
     */
    public static int indexOfBlock(List<BlockModel> list, String str) {
        if (AndroidInstantRuntime.support($ipChange, "4114")) {
            return ((Integer) $ipChange.ipc$dispatch("4114", new Object[]{list, str})).intValue();
        } else if (list == null || TextUtils.isEmpty(str)) {
            return -1;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(str, list.get(i).getBlockTemplate().name)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * The same fields JSONObject is passed to both the payload and the single TemplateData entry;
     * that entry is named SHOP_BLANK_ITEM for every caller.
     */
    private static BlockModel createBlankItem(String str, int i) {
        if (AndroidInstantRuntime.support($ipChange, "4089")) {
            return (BlockModel) $ipChange.ipc$dispatch("4089", new Object[]{str, Integer.valueOf(i)});
        }
        BlockModel blockModel = new BlockModel(str);
        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        // Marked native and named after str, so the template map gets exactly one entry keyed by
        // str.
        mistTemplatePO.type = "native";
        mistTemplatePO.name = str;
        blockModel.setBlockTemplate(mistTemplatePO);
        Map<String, MistTemplatePO> hashMap = new HashMap<>();
        hashMap.put(str, mistTemplatePO);
        blockModel.setTemplatePOMap(hashMap);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("height", (Object) Integer.valueOf(i));
        BlockPayload blockPayload = new BlockPayload();
        blockPayload.fields = jSONObject;
        blockModel.setData(blockPayload);
        List<TemplateData> arrayList = new ArrayList<>();
        arrayList.add(new TemplateData(ChannelConstants.SHOP_BLANK_ITEM, jSONObject));
        blockModel.setDataList(arrayList);
        return blockModel;
    }

    /**
     * Matches on getCode rather than the template name used by the other lookups. The first match
     * wins; otherwise the result is null.
     */
    public static BlockModel findByCode(List<BlockModel> list, String str) {
        if (AndroidInstantRuntime.support($ipChange, "4109")) {
            return (BlockModel) $ipChange.ipc$dispatch("4109", new Object[]{list, str});
        } else if (list == null || TextUtils.isEmpty(str)) {
            return null;
        } else {
            for (int i = 0; i < list.size(); i++) {
                BlockModel blockModel = list.get(i);
                if (TextUtils.equals(str, blockModel.getCode())) {
                    return blockModel;
                }
            }
            return null;
        }
    }
}
