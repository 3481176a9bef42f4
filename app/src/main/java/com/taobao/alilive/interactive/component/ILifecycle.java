package com.taobao.alilive.interactive.component;

/**
 * Follows the live room's lifecycle: paused and resumed with the room, destroyed when it closes.
 */
public interface ILifecycle {
    void pause();

    void resume();

    void destroy();
}
