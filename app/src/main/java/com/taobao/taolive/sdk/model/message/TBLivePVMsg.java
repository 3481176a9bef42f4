package com.taobao.taolive.sdk.model.message;

/**
 * The live room's page-view message (1059): the room's current view count.
 */
public class TBLivePVMsg {
    public long pv;
}
