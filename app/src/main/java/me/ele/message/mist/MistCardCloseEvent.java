package me.ele.message.mist;

import androidx.annotation.Keep;

/**
 * Event carrying the index of the card being closed.
 */
@Keep
public class MistCardCloseEvent {
    private int mIndex = 0;

    public MistCardCloseEvent(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
}
