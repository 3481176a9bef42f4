/*
 * Holds one live announced in a fandom room: its ids, its start time as raw and display text, its
 * item count, and whether this viewer subscribed.
 */
package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** A live announced in a fandom room. */
public class FandomPreLiveInfo implements INetDataObject {
    public String liveId;
    public String liveTemplateId;
    public String startTime;
    public String startTimeDesc;
    public int preItemCount;
    public boolean userSubscribe;
}
