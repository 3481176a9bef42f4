/*
 * Records the timestamps of one call as milliseconds from System.currentTimeMillis(). startTime is
 * taken when the object is built. firstTime through fourthTime are stamped by the mark methods,
 * while fifthTime and sixthTime take values the caller supplies. The second constructor can
 * instead seed all seven fields from a CallStats snapshot.
 */
package com.lorradex.http8;

import com.lorradex.meta.VersionInfo;
import com.lorradex.stats.CallStats;

@VersionInfo(value = {0, 1, 238, 233})
public class CallTiming {

    public long startTime = System.currentTimeMillis();
    public long firstTime;
    public long secondTime;
    public long thirdTime;
    public long fourthTime;
    public long fifthTime;
    public long sixthTime;


    public CallTiming() {
    }

    // Copies only when builder is a CallStats, so null or any other type leaves startTime at
    // construction time and the rest at zero. A Throwable from a getter is caught, and fields
    // copied before it keep their values.
    public CallTiming(Object builder) {

        try {
            if (builder instanceof CallStats) {


                startTime = ((CallStats) builder).getStartTime();
                firstTime = ((CallStats) builder).getFirstTime();
                secondTime = ((CallStats) builder).getSecondTime();
                thirdTime = ((CallStats) builder).getThirdTime();
                fourthTime = ((CallStats) builder).getFourthTime();
                fifthTime = ((CallStats) builder).getFifthTime();
                sixthTime = ((CallStats) builder).getSixthTime();

            }
        } catch (Throwable e) {

        }


    }

    public void markSecondTime() {
        secondTime = System.currentTimeMillis();
    }

    public void markThirdTime() {
        thirdTime = System.currentTimeMillis();
    }

    public void markFourthTime() {
        fourthTime = System.currentTimeMillis();
    }

    public void setFifthTime(long fifthTime) {
        this.fifthTime = fifthTime;
    }

    public void setSixthTime(long sixthTime) {
        this.sixthTime = sixthTime;
    }

    public void markFirstTime() {
        firstTime = System.currentTimeMillis();
    }
}
