package me.ele.homepage.animation.book;

/**
 * A point of the page curl drawn by {@link AutoBookPageView}, in view pixels.
 */
public class BizWebClient {
    public float x;
    public float y;
}
