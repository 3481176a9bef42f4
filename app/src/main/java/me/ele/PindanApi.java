package me.ele;

import android.content.Intent;

/**
 * The DingTalk share service, looked up in the service container and bound by DingTalkShare.
 */
public interface PindanApi {

    /**
     * Passes an intent sent back by DingTalk to the share API; returns whether it was handled.
     */
    boolean handleIntent(Intent intent);
}
