package me.ele.altriax.launcher.biz.strategy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.strategy.HomeTabStrategy;
import me.ele.altriax.strategy.LandingStrategy;
import me.ele.altriax.strategy.MiniAppStrategy;
import me.ele.altriax.strategy.WebStrategy;

/** A kind of business link that the app can be launched with. */
public interface BizStrategy {

    boolean matches(@NonNull String link);

    /** The strategy matching the link this launch came with; null for a plain launch. */
    @Nullable
    static BizStrategy current() {
        String link = LaunchStrategy.url;
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        BizStrategy[] strategies = {WebStrategy.getInstance(), HomeTabStrategy.getInstance(),
                MiniAppStrategy.getInstance(), LandingStrategy.getInstance()};
        for (BizStrategy strategy : strategies) {
            if (strategy.matches(link)) {
                return strategy;
            }
        }
        return null;
    }
}
