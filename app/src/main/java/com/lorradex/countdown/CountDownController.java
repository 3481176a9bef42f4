package com.lorradex.countdown;

/**
 * A countdown, such as the reward countdown of an ad, that a page can pause and resume.
 */
public interface CountDownController {
    void pauseCountDown();

    void resumeCountDown();
}
