package com.taobao.taolive.room.ui.timeshift.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.List;

/** One page of the replay's goods list. */
public class LiveTimemovingQueryListResponseData implements INetDataObject {
    public List<LiveTimemovingModel> result;
}
