/*
 * Callback contract notified with a stage number and its measured time.
 */
package me.ele.muise.apm;

public interface MetricListener {
    void onStageTimed(int stage, long time);
}
