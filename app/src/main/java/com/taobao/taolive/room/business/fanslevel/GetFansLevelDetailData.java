package com.taobao.taolive.room.business.fanslevel;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

/**
 * The viewer's fan level detail: the page with the full rights, the page for the short rights
 * bubble, and the rewards the bubble announces (each one a text sent on to the page).
 */
public class GetFansLevelDetailData implements INetDataObject {
    public String detailUrl;
    public String briefUrl;
    public ArrayList<String> rewards;
}
