/*
 * Hierarchy block: an enable flag, current and next TaoliveRankModel, a point total, an icon and a
 * rule document URL.
 */
package com.taobao.live.baby.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveHierarchyModel implements INetDataObject {
    public boolean enable;
    public TaoliveRankModel currentRank;
    public TaoliveRankModel nextRank;
    public long point;
    public String icon;
    public String ruleDocUrl;
}
