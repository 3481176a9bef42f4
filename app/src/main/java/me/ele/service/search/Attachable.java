/*
 * Attach, detach and refresh hooks for a target taking arbitrary data.
 */
package me.ele.service.search;

public interface Attachable {
    void attach(Object  data);

    void detach(Object data);

    void refresh();
}
