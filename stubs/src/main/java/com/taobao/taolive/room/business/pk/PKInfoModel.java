// Stand-in for the live room's PK model (com.taobao.taolive.room.business.pk.PKInfoModel): the PK info that a PK message or the PK info request carries.
package com.taobao.taolive.room.business.pk;

public class PKInfoModel {
    public PKGameModel bbLinkPkGameDTO;
}
