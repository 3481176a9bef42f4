package me.ele.shopping.event;

/**
 * Posted once a food video's first frame, or its fallback, has been shown.
 */
public class FirstFrameLoadedEvent {
}
