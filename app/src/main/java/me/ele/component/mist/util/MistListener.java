package me.ele.component.mist.util;

import me.ele.component.mist.MistActionEntry;

/**
 * Receives events dispatched through ListenerRegistry and DataCenterListeners.
 */
public interface MistListener {
    /**
     * Called once per dispatch, for every listener registered or bound.
     */
    public void onEvent(MistActionEntry.UserTrack2 event);
}
