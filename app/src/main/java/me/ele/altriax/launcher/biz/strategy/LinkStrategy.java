package me.ele.altriax.launcher.biz.strategy;

import androidx.annotation.NonNull;

/**
 * A launch link matcher: tells whether a link starts one of the launch strategies and remembers
 * the match.
 */
public interface LinkStrategy {

    boolean matches(@NonNull String url);
}
