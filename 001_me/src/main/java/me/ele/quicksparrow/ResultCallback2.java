/*
 * Callback that receives a single SensorSnapshot through onResult.
 */
package me.ele.quicksparrow;

public interface ResultCallback2 {
    void onResult(SensorSnapshot snapshot);
}
