/*
 * Holds a network response whose data is a map from string keys to InteractiveShowInfo entries,
 * returned by the overridden getData and replaced by setData.
 */
package com.taobao.alilive.interactive.business.list;

import com.taobao.alilive.interactive.business.InteractiveShowInfo;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

import java.util.HashMap;

public class InteractiveNeedShowListResponse extends NetBaseOutDo {

    private HashMap<String, InteractiveShowInfo> data;

    @Override
    public HashMap<String, InteractiveShowInfo> getData() {
        return data;
    }

    public void setData(HashMap<String, InteractiveShowInfo> data) {
        this.data = data;
    }
}
