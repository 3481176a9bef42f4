/*
 * Serializable holder for one action group: a list of ActionsItemInfo entries plus a status, a
 * cycle string and several int frequency and cycle counters, with no logic.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;
import java.util.List;

public class ActionInfo implements Serializable {
    public List<ActionsItemInfo> actions;
    public String status;
    public String cycle;
    public int maxFreq;
    public int currentFreq;
    public int nowTaskCycle;
    public int lastTaskCycle;
    public int cycleFreq;
    public int currentCycleFreq;
    public int maxtTaskRepeatTime;

}
