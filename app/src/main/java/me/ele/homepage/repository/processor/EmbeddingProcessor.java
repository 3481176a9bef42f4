/*
 * Takes the persistence feature info carried in a page entity's tsfmExt object and inserts it
 * through Embedding, asking for the result asynchronously by passing doneAsync a duration of one
 * second. Callers drive it through process2, the single method of Processor2. The method returns
 * before the insert reports back, so nothing that runs after process2 can rely on the insert
 * having finished.
 */
package me.ele.homepage.repository.processor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.embedding.Embedding;
import me.ele.android.lwalle.callback.ValueCallback2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.Log;
import me.ele.im.base.utils.CollectionUtils;

/**
 * Inserts the page's persistence feature info through Embedding, and does nothing when tsfmExt is
 * null or empty.
 */
public class EmbeddingProcessor implements Processor2 {
    private static transient IpChange $ipChange;
    private static final String TAG = "EmbeddingProcessor";

    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports dispatch for this key, the call is forwarded with this
        // processor and the entity, and the local body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "46087")) {
            ipChange.ipc$dispatch("46087", new Object[]{this, pageEntity});
            return;
        }
        JSONObject tsfmExt = pageEntity.tsfmExt;
        if (CollectionUtils.isEmpty(tsfmExt)) {
            return;
        }
        // tsfmExt can hold other entries without this key, in which case getJSONObject yields null
        // and that null is passed to insert as it is.
        JSONObject insertArray = tsfmExt.getJSONObject("persistenceFeatureInfo");
        Embedding.create().insert(insertArray)
                .doneAsync(1L, TimeUnit.SECONDS, new ValueCallback2<Boolean>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onResult(Boolean result) {
                        IpChange ipChange = $ipChange;
                        final boolean isSupport = AndroidInstantRuntime.support(ipChange, "46012");
                        if (isSupport) {
                            ipChange.ipc$dispatch("46012", new Object[]{this, result});
                            return;
                        }
                        // The callback only logs; result is whatever Embedding reports, formatted
                        // into the message through %s.
                        Log.i(TAG, "Embedding insert done: %s", result);
                    }
                });
    }
}
