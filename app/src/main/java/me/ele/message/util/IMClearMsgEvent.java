/*
 * An event type without fields; only its class carries any meaning.
 */
package me.ele.message.util;

import androidx.annotation.Keep;

@Keep
public class IMClearMsgEvent {
}
