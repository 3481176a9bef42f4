package com.taobao.taolive.sdk.model.message;

/**
 * The live room's task status message (1053): the viewer's fan level after a task, the points it
 * added and the level data as JSON text.
 */
public class TaskStatusMsg {
    public String currentLevel;
    public String totalPoints;
    public String pointsAdded;
    public String showText;
    /** JSON text of the current intimacy level. */
    public String intimacyLevel;
    /** JSON text of the next level. */
    public String nextLevel;
}
