/*
 * Real-time atmosphere payload holding the comment icon list, which reuses the
 * VideoInfo.CommentIcon type from the SDK model.
 */
package com.taobao.taolive.room.business.atmosphere;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;

public class AtmosphereRealResponseData implements INetDataObject {
    public ArrayList<VideoInfo.CommentIcon> commentIcons;
}
