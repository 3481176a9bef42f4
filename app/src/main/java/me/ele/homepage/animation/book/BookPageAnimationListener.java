package me.ele.homepage.animation.book;

/**
 * Told when the page turn of {@link AutoBookPageView} starts and when it ends.
 */
public interface BookPageAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
