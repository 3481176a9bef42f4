/*
 * Contract for a sender with start and stop calls and a settable KeyValueListener that receives
 * key-value pairs.
 */
package me.ele.quicksparrow;

public interface LogSender {
    void start();

    void stop();

    void setListener(KeyValueListener listener);
}
