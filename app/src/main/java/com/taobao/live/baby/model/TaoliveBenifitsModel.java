/*
 * A benefit group: a type plus its list of TaoliveBenifitModel entries.
 */
package com.taobao.live.baby.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.List;

public class TaoliveBenifitsModel implements INetDataObject {
    public String type;
    public List<TaoliveBenifitModel> data;
}
