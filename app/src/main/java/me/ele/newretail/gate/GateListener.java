/*
 * Declares three calls: read a title, read a subtitle, and trigger a refresh.
 */
package me.ele.newretail.gate;

public interface GateListener {
    String getTitle();

    String getSubtitle();

    void refresh();
}
