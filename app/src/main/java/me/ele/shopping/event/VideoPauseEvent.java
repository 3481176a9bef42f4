package me.ele.shopping.event;

/**
 * Asks a playing food video to pause.
 */
public class VideoPauseEvent {
}
