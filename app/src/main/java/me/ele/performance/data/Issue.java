/*
 * Holds one performance issue as a mutable bean with no checks. Every field starts as null or 0
 * until its setter runs, so a reader must allow for any field still being unset.
 */
package me.ele.performance.data;

import org.json.JSONObject;

/** A detected performance issue (slow method, dropped frames, battery use) and what it carries. */
public class Issue {
    private String tag;
    private String key;
    private String scene;
    private String stack;
    private String thread;
    private String messageQueue;
    /**
     * Stored as given; this class fixes no unit or range for it.
     */
    private long cost;
    /**
     * setContent keeps the given object itself, so later changes to that JSONObject show in the
     * issue.
     */
    private JSONObject content;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getStack() {
        return stack;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getMessageQueue() {
        return messageQueue;
    }

    public void setMessageQueue(String messageQueue) {
        this.messageQueue = messageQueue;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }
}
