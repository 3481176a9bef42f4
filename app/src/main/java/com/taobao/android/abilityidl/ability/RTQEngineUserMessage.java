package com.taobao.android.abilityidl.ability;

/**
 * A text message between the page and the other side of the engine's connection.
 */
public class RTQEngineUserMessage {
    public String message;
}
