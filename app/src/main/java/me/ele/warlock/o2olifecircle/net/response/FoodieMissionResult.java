/*
 * Serializable result pairing a prize status flag with a FoodieMissionDetail holding stage
 * progress.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

public class FoodieMissionResult implements Serializable {

    /**
     * 上报该次动作次数后，可领取的现金红包的状态
     */
    public boolean receivePrizeStatus;

    /**
     * 任务进度
     */
    public FoodieMissionDetail viewTaskResult;
}
