/*
 * Downloads each tab's Lottie JSON from its icon URL, saves it as tab<index>Lottie.json in the
 * cache directory, parses it and emits a one-entry map for each tab that parses. On success it
 * also stores the composition in TabContainerManager.LOTTIE_CACHE and the icon URL under the
 * Tab<index>Lottie preference, which DiskLottieObservable and MemoryLottieObservable check before
 * reusing the file or the cached object. Requests run one after another through blocking execute,
 * so subscription belongs on a background scheduler.
 */
package me.ele.tabcontainer.lottie;

import com.airbnb.lottie.LottieComposition;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.io.FileUtils2;
import me.ele.okhttp.OkHttpFactory;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.util.SharedPreferencesUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class NetworkLottieObservable implements ObservableOnSubscribe<Map<String, LottieComposition>> {

    private static final String TAG = "NetWorkLottieObservable";

    private final List<TabContainerResponse.TabConfig> tabConfigs;

    public NetworkLottieObservable(List<TabContainerResponse.TabConfig> tabConfigs) {
        this.tabConfigs = tabConfigs;
    }

    @Override
    public void subscribe(@NotNull ObservableEmitter<Map<String, LottieComposition>> emitter) throws Exception {
        if (tabConfigs == null) {
            emitter.onComplete();
            return;
        }

        String path = BaseApplication.get().getCacheDir().getPath();
        OkHttpClient okHttpClient = OkHttpFactory.newClient();

        for (TabContainerResponse.TabConfig tabConfig : tabConfigs) {
            Request request = new Request.Builder().url(tabConfig.getTabIcon()).build();
            Response response;
            // A non-2xx status goes to onError below, while a connection failure throws out of
            // subscribe.
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                File file = new File(path, String.format("tab%sLottie.json", tabConfig.getIndex()));

                JSONObject object;
                Map<String, LottieComposition> result = new HashMap<>();

                try {
                    // The body is written first and then read back from the file, so the disk copy
                    // and the parsed composition come from the same content. The false argument
                    // overwrites the file rather than appending.
                    FileUtils2.writeString(file, body, "UTF-8", false);
                    String str = FileUtils2.readString(file, Charset.defaultCharset());
                    object = new JSONObject(str);
                    LottieComposition composition = LottieComposition.Factory.fromJsonSync(BaseApplication.get().getResources(), object);
                    if (composition != null) {
                        result.put(String.format("Tab%sLottie", tabConfig.getIndex()), composition);
                        TabContainerManager.LOTTIE_CACHE.put(tabConfig.getTabIcon(), composition);
                        // The marker is written only after a non-null parse, so the disk and
                        // memory readers accept this URL only once the file and the cache entry
                        // both exist.
                        SharedPreferencesUtils.putString(String.format("Tab%sLottie", tabConfig.getIndex()),
                                tabConfig.getTabIcon());
                    } else {
                        LogUtil2.error(TAG, "composition is null");
                    }

                } catch (IOException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }
                // Each tab yields its own map, e.g. three successful tabs give three separate
                // onNext calls.
                if (result.size() > 0) {
                    emitter.onNext(result);
                }
            } else {
                emitter.onError(new Exception("download fail"));
            }
        }
    }
}
