package me.ele.elightinteraction.callbacks;

import android.content.Context;

/**
 * Opens a URL an interaction scene leads to.
 */
public interface ActionHandler {

    void handle(Context context, String url);
}
