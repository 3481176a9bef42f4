// Stand-in for the live room's PK model (com.taobao.taolive.room.business.pk.PKGameStatusModel): a PK round's state as the stream's SEI carries it.
package com.taobao.taolive.room.business.pk;

public class PKGameStatusModel {
    public String pkId;
    /** "1" before the start, "2" while running, then the result states. */
    public String pkStatus;
    public String pkType;
    /** Seconds left in the current state. */
    public long pkRemainingTime;
}
