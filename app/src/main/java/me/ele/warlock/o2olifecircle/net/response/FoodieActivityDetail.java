/*
 * Serializable description of an activity with identifiers, display strings, status, a priority, a
 * list of ActionInfo groups and an ActivityExt block.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;
import java.util.List;

public class FoodieActivityDetail implements Serializable {

    public String id;
    public String cpnCollectionId;
    public String taskSKey;
    public String cpnCode;
    public String name;
    public String logo;
    public String status;
    public List<ActionInfo> actionGroups;
    public ActivityExt ext;
    public int priority;

    // 活动额外信息
    public class ActivityExt implements Serializable{
        public String taskIcon;
        public String taskVideoTime;
        public String backUrl;
    }

    // 活动奖励信息
    public class ActivityPrizeInfo implements Serializable {
        public String name;
        public String amount;
    }
}
