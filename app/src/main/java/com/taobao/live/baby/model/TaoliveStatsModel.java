/*
 * Stats block: an enable flag and a list of TaoliveFansModel entries.
 */
package com.taobao.live.baby.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.List;

public class TaoliveStatsModel implements INetDataObject {
    public boolean enable;
    public List<TaoliveFansModel> data;
}
