/*
 * Rebuilds tab Lottie animations from JSON files in the app cache directory and emits them as one
 * map only when every configured tab can be restored. For each tab config, the preference stored
 * under Tab<index>Lottie must equal the tab's icon URL. NetworkLottieObservable writes that
 * preference after it downloads and parses the URL into tab<index>Lottie.json, so a mismatch means
 * the cached file does not belong to the current icon and the tab is skipped.
 */
package me.ele.tabcontainer.lottie;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.io.FileUtils2;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.util.SharedPreferencesUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class DiskLottieObservable implements ObservableOnSubscribe<Map<String, LottieComposition>> {
    private static final String TAG = "DiskLottieObservable";

    private final List<TabContainerResponse.TabConfig> tabConfigs;

    public DiskLottieObservable(List<TabContainerResponse.TabConfig> tabConfigs) {
        this.tabConfigs = tabConfigs;
    }

    @Override
    public void subscribe(@NotNull ObservableEmitter<Map<String, LottieComposition>> emitter) throws Exception {
        if (tabConfigs == null) {
            emitter.onComplete();
            return;
        }
        int index;
        Map<String, LottieComposition> result = new HashMap<>();

        for (TabContainerResponse.TabConfig tabConfig : tabConfigs) {
            index = tabConfig.getIndex();
            if (TextUtils.equals(tabConfig.getTabIcon(), SharedPreferencesUtils.getString(String.format("Tab%sLottie", index),
                    ""))) {
                File cacheDir = new File(BaseApplication.get().getCacheDir().getPath(), String.format("tab%sLottie.json", index));
                if (cacheDir.exists()) {
                    String str = FileUtils2.readString(cacheDir, Charset.defaultCharset());
                    JSONObject object;
                    object = new JSONObject(str);
                    LottieComposition composition = LottieComposition.Factory.fromJsonSync(BaseApplication.get().getResources(), object);
                    if (composition != null) {
                        // Keys use the same Tab<index>Lottie form as the preference key, e.g.
                        // index 2 gives Tab2Lottie.
                        result.put(String.format("Tab%sLottie", index), composition);
                    }
                } else {
                    emitter.onComplete();
                }
            }
        }
        // This check is all-or-nothing. With four configs and three restored, the sizes differ and
        // the stream completes with no value. Configs that share an index collapse into one map
        // key, so they can never reach the full count.
        if (result.size() == tabConfigs.size()) {
            emitter.onNext(result);
        } else {
            LogUtil2.info(TAG, "onComplete");
            emitter.onComplete();
        }
    }
}
