/*
 * A TaskMonitor whose timing, note, metric and dump methods do nothing, so callers can pass it
 * wherever a monitor is required without recording anything; only setProgress and toString still
 * do work.
 */
package me.ele.android.lmagex.model;

public class EmptyMonitor extends TaskMonitor {

    /**
     * Shared instance; the constructor stays public, so separate instances can also be created.
     */
    public static final EmptyMonitor EMPTY = new EmptyMonitor();

    public EmptyMonitor() {
        super("Empty Monitor");
    }

    @Override
    public TaskMonitor setProgress(float progress) {
        return super.setProgress(progress);
    }

    @Override
    public void dump() {

    }

    @Override
    public void startTask(String name) {
    }

    @Override
    public void addDuration(String name, long duration) {
    }

    @Override
    public void addDurationWithDetail(String name, long duration, String detail) {
    }

    @Override
    public void addNote(String key, String note) {
    }

    @Override
    public void addMetric(String name, TaskMonitor.TaskRecord record) {
    }

    @Override
    public void addMetricWithTag(String name, TaskMonitor.TaskRecord record, String tag) {
    }

    @Override
    public void addRecordCopy(TaskMonitor.TaskRecord record, boolean enabled) {
    }

    @Override
    public void endTask(String name) {
    }

    @Override
    public void endTaskWithDetail(String name, String detail) {
    }

    @Override
    public TaskMonitor.TaskRecord getRecord(String name) {
        return null;
    }

    @Override
    public String toString() {
        return "EmptyMonitor";
    }
}
