package me.ele.message.mist;

import androidx.annotation.Keep;

/**
 * Marker event with no fields; its type alone carries the meaning.
 */
@Keep
public class MistCardRefreshEvent {
}
