/*
 * Serializable task info for a tab, holding string open switches, a collection id and a nested map
 * of task fields.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

public class DeliciousTabTaskInfo implements Serializable {

    public String newWatchVideoTaskOpenSwitch;

    public String newFollowTaskOpenSwitch;

    public static class TaskInfoMap {

        public String jumpFrom;

        @Deprecated
        public String watchVideoEveryDayTask;

        public String newWatchVideoTask;

        public String watchVideoEveryMonthTask;
        public String followWiseManTask;
    }

    @Override
    public String toString() {
        // The result starts with a comma and covers only newWatchVideoTaskOpenSwitch; "on" gives
        // ", newWatchVideoTaskOpenSwitch:on", and null prints as "null".
        String ret = "";
        ret += ", newWatchVideoTaskOpenSwitch:" + newWatchVideoTaskOpenSwitch;
        return ret;
    }

    public String missionCollectionId;

    @Deprecated
    public String activityId;
    @Deprecated
    public String collectionId;
    public TaskInfoMap taskMap;
}
