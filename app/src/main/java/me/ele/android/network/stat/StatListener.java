/*
 * The callback that receives StatRecord objects; StatHub chains its implementations, and
 * AppMonitorReporter is one of them.
 */
package me.ele.android.network.stat;

public interface StatListener {
    void onStat(StatRecord statRecord);
}
