/*
 * Routes tab page events to per-tab red-point callbacks and forwards container responses to one
 * optional listener. Callbacks are stored by tab index, so each event reaches at most the callback
 * registered for that index, and events for unregistered indexes are dropped. Stored TabStyleModel
 * values live in a map that this class only reads and rewrites; other code fills it through
 * getResponses, and onPageRemoved clears a point only when both a callback and a stored model
 * exist for the index.
 */
package me.ele.tabcontainer;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.service.tabcontainer.PageListener;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabStyleModel;

/**
 * <p> 管理tab的红点</p>
 */
@Singleton
@ImplementsModule(implementation = PageListener.class)
public class TabRedPointManager implements PageListener<TabStyleModel> {
    /**
     * Same hook as in the other classes: a supported key sends the call to ipc$dispatch and skips
     * the body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1344314215);
        ReportUtil.addClassCallTime(1833689222);
    }

    private static final String TAG = "TabContainerRedPointManager";
    /**
     * One callback per tab index; adding at an index that already has one replaces it.
     */
    private final SparseArray<RedPointCallback> callbacks = new SparseArray<>();
    /**
     * Starts empty with capacity 4; new entries can come only from code holding the map returned
     * by getResponses.
     */
    private final Map<Integer, TabStyleModel> responses;
    private ResponseListener responseListener;

    public TabRedPointManager() {
        responses = new HashMap<Integer, TabStyleModel>(4);
    }

    public void addCallback(int index, @NonNull RedPointCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55152")) {
            ipChange.ipc$dispatch("55152", new Object[]{this, index, callback});
            return;
        }
        callbacks.put(index, callback);
    }

    public void setResponseListener(ResponseListener responseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55154")) {
            ipChange.ipc$dispatch("55154", new Object[]{this, responseListener});
            return;
        }
        this.responseListener = responseListener;
    }

    public void removeCallback(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55163")) {
            ipChange.ipc$dispatch("55163", new Object[]{this, index});
            return;
        }
        callbacks.remove(index);
    }

    @Override
    public void onDataChanged(@NonNull Object tabContainerResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55148")) {
            ipChange.ipc$dispatch("55148", new Object[]{this, tabContainerResponse});
            return;
        }
        // Read once into a local so the null check and the call use the same listener; objects
        // that are not a TabContainerResponse are ignored.
        ResponseListener responseListener = this.responseListener;
        if (responseListener != null && tabContainerResponse instanceof TabContainerResponse) {
            responseListener.onResponse((TabContainerResponse) tabContainerResponse);
        }
    }

    @Override
    public void onPageUpdated(int index, @NonNull TabStyleModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55161")) {
            ipChange.ipc$dispatch("55161", new Object[]{this, index, model});
            return;
        }
        RedPointCallback callback = callbacks.get(index);
        if (callback != null) {
            callback.onPointUpdated(index, model);
        }
    }

    @Override
    public void onPageRemoved(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55150")) {
            ipChange.ipc$dispatch("55150", new Object[]{this, index});
            return;
        }
        RedPointCallback callback = callbacks.get(index);
        TabStyleModel model = responses.get(index);
        if (callback != null && model != null) {
            // Disables the stored model in place and writes it back under the same index before
            // the callback clears the point, so later readers of getResponses see it disabled.
            model.setEnabled(false);
            responses.put(index, model);
            callback.onPointCleared(index);
        }
    }

    @Override
    public void onRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55155")) {
            ipChange.ipc$dispatch("55155", new Object[]{this});
            return;
        }
        // A refresh always goes to the callback at index 0, which is asked to show the default
        // tab; other indexes are not notified.
        RedPointCallback callback = callbacks.get(0);
        if (null != callback) {
            callback.onDefaultTab();
        }
    }

    public Map<Integer, TabStyleModel> getResponses() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55149")) {
            return (Map)ipChange.ipc$dispatch("55149", new Object[]{this});
        }
        // Returns the live map itself, so entries callers add or change are what onPageRemoved
        // later finds.
        return responses;
    }

    @Override
    public void onPageSelected(int index) {
        IpChange ipChange = $ipChange;
        // Selecting a page has no effect here apart from the possible redirect.
        if (AndroidInstantRuntime.support(ipChange,"55157")) {
            ipChange.ipc$dispatch("55157", new Object[]{this, index});
        }
    }

    public interface RedPointCallback {
        /**
         * <p>更新角标</p>
         *
         * @param index 需要更新的tab序号
         * @param model 新的model
         */
        void onPointUpdated(int index, TabStyleModel model);

        /**
         * <p>清空角标</p>
         *
         * @param index 需要清楚的tab序号
         */
        void onPointCleared(int index);

        /**
         * <p> 设置默认tab </p>
         */
        void onDefaultTab();
    }

    public interface ResponseListener {
        /**
         * 收到接口返回数据
         *
         * @param containerResponse 返回数据
         */
        void onResponse(@Nullable TabContainerResponse containerResponse);
    }
}
