package me.ele.wp.apfanswers.event;

/**
 * The level an event is sent at; the int value is what the event builders store under "level"
 * (the same values as me.ele.wp.apfanswers.event.model.Level2).
 */
public enum LogLevel2 {

    Error(2),
    Warning(1),
    Info(0);

    public final int value;

    LogLevel2(int value) {
        this.value = value;
    }
}
