/*
 * Header model that processHeaderView fills by re-parsing the UserFollow JSON section. follow
 * selects the followed or unfollowed header, and other fields nest the medal, hierarchy and stats
 * models.
 */
package com.taobao.live.baby.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveShopAnchorModel implements INetDataObject {
    public String type;
    public String title;
    public TaoliveShopMedalModel medalImages;
    public JSONObject anchor;
    public JSONObject user;
    public boolean follow;
    public JSONObject followAction;
    public String bgImage;
    public TaoliveHierarchyModel hierarchy;
    public TaoliveStatsModel stats;
}
