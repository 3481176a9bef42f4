package com.taobao.taolive.room.ui.chat;

/** A message waiting for the room's top bar: queued by rank, shown by type, counting repeats. */
public interface PriorityElem {

    int getRank();

    int getType();

    int getMsgCnt();

    void setMsgCnt(int cnt);
}
