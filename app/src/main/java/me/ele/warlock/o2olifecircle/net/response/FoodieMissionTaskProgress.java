/*
 * Progress record holding stage, reward and status values as strings.
 */
package me.ele.warlock.o2olifecircle.net.response;

public class FoodieMissionTaskProgress {
    public String stageNum;
    public String rewardNum;
    public String rewardStatus;
    public String taskStaus;
}
