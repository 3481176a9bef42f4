package me.ele.altriax.launcher.biz.strategy;

import androidx.annotation.NonNull;

/** A launch strategy chosen by the link the program was started with. */
public interface SchemeStrategy {

    /** True when this strategy handles the launch link. */
    boolean accept(@NonNull String url);
}
