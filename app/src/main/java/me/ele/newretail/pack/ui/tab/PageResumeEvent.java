package me.ele.newretail.pack.ui.tab;

/**
 * Posted on the EventBus when the pack page resumes with its selected EMagex fragment shown. It
 * carries no data.
 */
public class PageResumeEvent {
}
