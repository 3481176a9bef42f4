/*
 * Medal image set held as top, avatar, medal, band and name strings.
 */
package com.taobao.live.baby.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveShopMedalModel implements INetDataObject {
    public String top;
    public String avatar;
    public String medal;
    public String band;
    public String name;
}
