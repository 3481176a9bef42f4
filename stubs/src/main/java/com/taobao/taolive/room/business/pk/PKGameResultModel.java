// Stand-in for the live room's PK model (com.taobao.taolive.room.business.pk.PKGameResultModel): the scores of a PK round.
package com.taobao.taolive.room.business.pk;

import java.util.Map;

public class PKGameResultModel {
    /** Score by anchor account id. */
    public Map<String, Long> score;
}
