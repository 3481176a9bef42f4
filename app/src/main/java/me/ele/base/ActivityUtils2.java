package me.ele.base;

/** Takes a push message that arrives while the app is in front, to show it in the app. */
public interface ActivityUtils2 {

    void handlePush(String msgId, String payload, String extra);
}
