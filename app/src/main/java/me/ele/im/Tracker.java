package me.ele.im;

import android.content.Context;

/**
 * Receives the chat screen's tracking events: an event id and its data.
 */
public interface Tracker {

    void track(Context context, int eventId, Object data);
}
