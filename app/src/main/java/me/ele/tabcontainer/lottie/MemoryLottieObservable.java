/*
 * Looks up each tab's parsed Lottie animation in the in-memory TabContainerManager.LOTTIE_CACHE,
 * which NetworkLottieObservable fills keyed by icon URL. It emits a single map only if every
 * configured tab is found.
 */
package me.ele.tabcontainer.lottie;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.util.SharedPreferencesUtils;

import org.jetbrains.annotations.NotNull;

public class MemoryLottieObservable implements ObservableOnSubscribe<Map<String, LottieComposition>> {

    private static final String TAG = "MemoryLottieObservable";

    private final List<TabContainerResponse.TabConfig> tabConfigs;

    public MemoryLottieObservable(List<TabContainerResponse.TabConfig> tabConfigs) {
        this.tabConfigs = tabConfigs;
    }

    @Override
    public void subscribe(@NotNull ObservableEmitter<Map<String, LottieComposition>> emitter) throws Exception {
        // A null config list ends the stream at once with no value.
        if (tabConfigs == null) {
            emitter.onComplete();
            return;
        }
        int index;
        Map<String, LottieComposition> result = new HashMap<>();

        for (TabContainerResponse.TabConfig tabConfig : tabConfigs) {
            index = tabConfig.getIndex();
            // The stored Tab<index>Lottie preference must still name this icon URL, so an entry
            // cached under a different icon is not used for this tab.
            if (TextUtils.equals(tabConfig.getTabIcon(), SharedPreferencesUtils.getString(String.format("Tab%sLottie", index),
                    ""))) {
                LottieComposition composition = TabContainerManager.LOTTIE_CACHE.get(tabConfig.getTabIcon());
                if (composition != null) {
                    result.put(String.format("Tab%sLottie", index), composition);
                }
            }
        }
        // A single miss completes without a value, e.g. three configs with two cache hits emit
        // nothing.
        if (result.size() == tabConfigs.size()) {
            emitter.onNext(result);
        } else {
            LogUtil2.info(TAG, "onComplete");
            emitter.onComplete();
        }
    }
}
