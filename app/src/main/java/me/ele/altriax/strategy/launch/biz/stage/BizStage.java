package me.ele.altriax.strategy.launch.biz.stage;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.strategy.BizStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;

/**
 * The business part of the attach stage, for the kind of link the app was launched with (none
 * for a plain launch); it marks in the launch time log where the business attach begins and ends.
 */
public class BizStage {
    @NonNull
    private final String name;

    private BizStage(@Nullable BizStrategy strategy) {
        this.name = strategy == null ? "none" : strategy.getClass().getSimpleName();
    }

    public void preAttach(@NonNull Application application, boolean isFirstLaunch) {
        AltriaXLaunchTime.v("biz attach >>", name, isFirstLaunch ? "first launch" : "");
    }

    public void postAttach(@NonNull Application application, boolean isFirstLaunch) {
        AltriaXLaunchTime.v("biz attach <<", name);
    }

    public static class Factory {
        @NonNull
        public static BizStage create(@Nullable BizStrategy strategy) {
            return new BizStage(strategy);
        }
    }
}
