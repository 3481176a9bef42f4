package me.ele.tabcontainer.voice;

import java.util.UUID;

/**
 * Makes the id of one voice input session.
 */
public final class VoiceSessionIdGenerator {

    private VoiceSessionIdGenerator() {
    }

    /** A new id for each call. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
