/*
 * Immutable snapshot of one playback round's statistics: a sequence number, the business round id
 * and two underrun figures, all fixed by the single constructor and printed by toString.
 */
package com.taobao.android.rtqandroid.model;

import androidx.annotation.Keep;

@Keep
public class PlayerRoundStats {

    public final long roundSeq;

    public final String bizRoundId;

    public final long playingUnderrunCount;

    public final long playingUnderrunSilenceSamples;

    /**
     * Takes the values in field order with no checks, so a null bizRoundId or negative counts are
     * stored exactly as given.
     */
    @Keep
    public PlayerRoundStats(long roundSeq, String bizRoundId, long playingUnderrunCount,
            long playingUnderrunSilenceSamples) {
        this.roundSeq = roundSeq;
        this.bizRoundId = bizRoundId;
        this.playingUnderrunCount = playingUnderrunCount;
        this.playingUnderrunSilenceSamples = playingUnderrunSilenceSamples;
    }

    @Override
    public String toString() {
        return "PlayerRoundStats{" +
                "roundSeq=" + roundSeq +
                ", bizRoundId='" + bizRoundId + '\'' +
                ", playingUnderrunCount=" + playingUnderrunCount +
                ", playingUnderrunSilenceSamples=" + playingUnderrunSilenceSamples +
                '}';
    }
}
