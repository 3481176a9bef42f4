package com.taobao.avplayer.event;

/** Something the video's page asks the player to do, such as like or follow; see DWEventDefs. */
public interface DWEvent {

    int getEventId();

    Object getParam();
}
