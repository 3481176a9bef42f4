/*
 * One rank: its icon, its name and its point value.
 */
package com.taobao.live.baby.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveRankModel implements INetDataObject {
    public String icon;
    public String name;
    public long point;
}
