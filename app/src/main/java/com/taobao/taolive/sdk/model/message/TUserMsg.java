package com.taobao.taolive.sdk.model.message;

/** A message that the viewer's own side puts into the room, delivered under its type. */
public class TUserMsg {
    public int type;
    public Object data;
}
