package com.lorradex.player;

import android.view.View;

/**
 * The view that hosts a player's output: it can be resized, gives its view, and receives the
 * container's events.
 */
public interface PlayerHost {
    void resize(int width, int height);

    View getView();

    void onEvent(ContainerEvent event);
}
