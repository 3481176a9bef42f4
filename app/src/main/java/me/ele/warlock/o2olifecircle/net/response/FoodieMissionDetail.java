package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

/**
 * 上报动作数据返回结果中单个达到任务目标的字段描述
 */
public class FoodieMissionDetail implements Serializable {
    /**
     * 任务当前阶段编号
     */
    public int currentStageNum;

    /**
     * 任务总共阶段编号
     */
    public int taskTotalStageNum;

    /**
     * 任务完成总共可领取现金红包数量
     */
    public int taskDoneReceivePrizeNum;

    /**
     * 当前阶段已领取现金红包数量
     */
    public int currentReceivePrizeNum;

    /**
     * 今日累积已领取现金红包数量
     */
    public int todayReceivePrizeNum;

    /**
     * 进入下一个阶段还需要的时间行为
     */
    public int nextStageNeedTime;

    /**
     * 进入下一个阶段可获取的红包
     */
    public int nextStageReceivePrizeNum;
}
