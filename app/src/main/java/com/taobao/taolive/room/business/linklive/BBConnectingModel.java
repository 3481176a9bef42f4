package com.taobao.taolive.room.business.linklive;

import com.taobao.taolive.room.business.pk.PKGameStatusModel;

/** A link between two anchors' rooms, as the stream's SEI describes it: the other side and where its picture sits. */
public class BBConnectingModel {
    public String bizCode;
    public String linkId;
    public int status;
    /** The other anchor and room. */
    public String bUserId;
    public String bRoomId;
    /** The other picture's place within a baseWidth x baseHeight frame. */
    public int startX;
    public int startY;
    public int width;
    public int height;
    public int baseWidth;
    public int baseHeight;
    /** The PK round running over the link, if any. */
    public PKGameStatusModel extend;
}
