/*
 * Preloads tab icon images in the background as an RxJava mapping step. It takes the list of
 * models built by DataProcessFunction and starts a Phenix fetch for each model's icon URL. On
 * success it stores the bitmap in TabContainerManager's cache under the pair's key. Each fetch
 * outcome is reported to the tab-container stats and tracker. The returned Boolean only says
 * whether the list had items, because the fetches finish later on their own callbacks.
 */
package me.ele.newretail.pack.function;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.newretail.pack.diagnostics.TabContainerStats;
import me.ele.newretail.pack.diagnostics.TabContainerTracker;
import me.ele.newretail.pack.model.DataProcessModel;
import me.ele.newretail.pack.ui.tab.TabContainerManager;

public class CacheFunction implements Function<Object, Object> {
    /**
     * The context is held weakly, so this function does not keep it from being collected; the
     * cache call receives whatever get() returns when the callback runs, which can be null.
     */
    private final WeakReference<Context> contextRef;

    @WorkerThread
    @Override
    public Object apply(Object o) throws Exception {
        // Anything that is not a List fails here with a ClassCastException.
        return preloadIcons((List<DataProcessModel>) o);
    }

    public CacheFunction(@Nullable Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @WorkerThread
    public Boolean preloadIcons(List<DataProcessModel> items) throws Exception {
        // Null or empty input yields false and starts no fetches; any other input yields true,
        // even if every item is skipped.
        if (CollectionUtils2.isEmpty(items)) {
            return false;
        }
        for (final DataProcessModel model : items) {
            if (model == null) {
                continue;
            }
            final String scheme = model.scheme;
            Pair<String, String> selectedPair = null;
            // The selected pair is used when present and the unselected pair only otherwise;
            // DataProcessFunction sets just one pair per model, so each icon arrives as its own
            // item.
            boolean isSelect = (model.selectedPair != null);
            if (isSelect) {
                selectedPair = model.selectedPair;
            } else {
                selectedPair = model.unSelectedPair;
            }
            if (selectedPair != null) {
                final String cacheKey = selectedPair.first;
                final String imageUrl = selectedPair.second;
                // Both the cache key (first) and the download URL (second) must be non-empty,
                // otherwise the item is skipped with no stats recorded.
                if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(imageUrl)) {
                    // fetch() does not block this loop, so the listeners run after preloadIcons
                    // may already have returned.
                    Phenix.instance().load(imageUrl)
                            .succListener(new IPhenixListener<SuccPhenixEvent>() {
                                @Override
                                public boolean onHappen(SuccPhenixEvent event) {
                                    //保存bitmap
                                    BitmapDrawable drawable = event.getDrawable();
                                    // The bitmap is keyed by the pair's first value, which is the
                                    // MD5 of a network URL or the raw icon string, so readers must
                                    // derive the same key.
                                    TabContainerManager.getInstance().cacheBitmap(contextRef.get(),
                                            "newretail_tab_container",
                                            cacheKey,
                                            drawable.getBitmap());
                                    TabContainerStats.trackImageHit();
                                    return true;
                                }
                            })
                            .failListener(new IPhenixListener<FailPhenixEvent>() {
                                @Override
                                public boolean onHappen(FailPhenixEvent event) {
                                    // A failure is reported twice: to the tracker with the scheme
                                    // and URL, and to the stats counter.
                                    TabContainerTracker.trackImageHit(scheme, imageUrl, "image download failure");
                                    TabContainerStats.trackImageHit("image download failure");
                                    return true;
                                }
                            }).fetch();
                }
            }
        }
        return true;
    }
}
