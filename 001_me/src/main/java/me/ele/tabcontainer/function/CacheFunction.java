/*
 * Pre-caches tab icons as one RxJava Function step: apply casts its input to a list of
 * DataProcessModel and hands it to cacheTabIcons. For each usable model, cacheTabIcons starts a
 * Phenix image load of one icon pair's second string. A successful load saves the bitmap through
 * TabUtils.saveBitmap under the "tab_container" folder, named by the pair's first string. A failed
 * load is reported to TabContainerMonitor with the model's scheme. The step's Boolean result only
 * says whether the list had entries, not how the loads ended.
 */
package me.ele.tabcontainer.function;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.base.utils.ListUtils;
import me.ele.tabcontainer.TabUtils;
import me.ele.tabcontainer.model.DataProcessModel;
import me.ele.tabcontainer.track.TabContainerLog;
import me.ele.tabcontainer.track.TabContainerMonitor;

public class CacheFunction implements Function<Object, Object> {
    public static transient volatile IpChange $ipChange;

    /**
     * A weak reference does not keep the Context reachable, so contextRef.get() can return null
     * inside the success listener, and that value is passed to saveBitmap as is.
     */
    private final WeakReference<Context> contextRef;

    static {
        ReportUtil.addClassCallTime(-1039684130);
        ReportUtil.addClassCallTime(-1278008411);
    }

    public CacheFunction(@Nullable Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    @WorkerThread
    public Object apply(Object o) throws Exception {
        // Generics are erased, so this cast only checks that the input is a List; a non-model
        // element fails later, inside the loop.
        return cacheTabIcons((List<DataProcessModel>) o);
    }

    @WorkerThread
    public Boolean cacheTabIcons(List<DataProcessModel> list) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // When the static $ipChange hook is set, the whole call goes to its ipc$dispatch and
            // that result is returned instead.
            return (Boolean) ipChange.ipc$dispatch("a.(Ljava/util/List;)Ljava/lang/Boolean;", new Object[]{this, list});
        }
        // An empty list returns false and starts no loads.
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (final DataProcessModel model : list) {
            if (model == null) {
                continue;
            }
            final String scheme = model.scheme;
            Pair<String, String> pair;
            // Only one icon per model is cached: a model with both pairs caches only its selected
            // icon.
            if (model.selectedPair != null) {
                pair = model.selectedPair;
            } else {
                pair = model.unSelectedPair;
            }
            if (pair == null) {
                continue;
            }
            // second is what Phenix loads and first is the saved file name; the model is skipped
            // unless both are non-empty.
            final String first = pair.first;
            final String second = pair.second;
            if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
                continue;
            }
            // The listeners run when the load completes, which can be after this method has
            // returned, so they capture first, second and scheme as final locals.
            Phenix.instance().load(second).succListener(new IPhenixListener<SuccPhenixEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, succPhenixEvent});
                    }
                    BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                    TabUtils.saveBitmap(contextRef.get(), "tab_container", first, bitmapDrawable.getBitmap());
                    TabContainerLog.onImageCached();
                    return true;
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, failPhenixEvent});
                    }
                    // Both the model's scheme and the image source go into the monitor report, so
                    // a failure can be traced to its tab.
                    TabContainerMonitor.reportError(scheme, second, "image download failure");
                    TabContainerLog.error("image download failure");
                    return true;
                }
            }).fetch();
        }
        // Returned even if every model was skipped or every later download fails.
        return true;
    }
}
