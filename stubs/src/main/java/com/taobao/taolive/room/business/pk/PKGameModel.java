// Stand-in for the live room's PK model (com.taobao.taolive.room.business.pk.PKGameModel): one PK round between two linked rooms.
package com.taobao.taolive.room.business.pk;

public class PKGameModel {
    public String id;
    public String name;
    public String notice;
    public String noticeUrl;
    public String loadUrl;
    /** The round's settings as JSON text, read as a PKGameConfig. */
    public String gameConfig;
    public PKGameResultModel gameResult;
}
