/*
 * Connects one search result list to a ReorderManager built for the same datasource and exposes
 * that manager through ReorderHost. The constructor registers the object on the session event bus,
 * and it stays registered until unregister2 is called. Scroll events drive exposure tracking: a
 * drag that starts from idle saves the exposed index, and each return to idle asks the manager
 * whether enough new cards were seen to reorder. Enter-shop, back-from-background and
 * back-from-route events become reorder requests directly. The other methods delegate to the
 * manager, and init is expected before setAbTest because the A/B value is combined with the loaded
 * config.
 */
package me.ele.search.page.result.edge;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;

import me.ele.base.utils.LogUtils2;
import me.ele.search.biz.event.SearchEventFactory;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.session.SearchSession;

public class ReorderController implements ReorderHost {
    /**
     * Each method first asks AndroidInstantRuntime whether this field supports its key; if it
     * does, the call and its arguments go to $ipChange and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "SrpEdgeAI";
    private final Activity activity;
    private final XSearchDatasource dataSource;
    @NonNull
    public final ReorderManager reorderManager;
    /**
     * Last state seen from a ScrollEvent; starting at idle lets the very first drag count as the
     * start of a scroll.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public ReorderController(Activity activity, @NonNull XSearchDatasource dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
        reorderManager = new ReorderManager(dataSource, this);

        SearchSession.getInstance(activity).getEventBus().register(this);
    }

    public void onEventMainThread(SearchEventFactory.ScrollEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21937")) {
            ipChange.ipc$dispatch("21937", new Object[]{this, event});
            return;
        }
        // The bus belongs to the session, so events from other result lists arrive here too and
        // are dropped by an identity comparison.
        if (event.datasource != dataSource) {
            return;
        }

        int curState = event.newState;
        LogUtils2.debug(LOG_TAG,
                "SrpScrollState, newState=" + curState + ", oldState=" + scrollState
        );

        // Only the idle-to-dragging edge saves the start, so a fling that goes dragging, settling,
        // idle saves once; e.g. a drag that begins with maxExposedIndex 7 makes the start 7.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && curState == RecyclerView.SCROLL_STATE_DRAGGING) {
            reorderManager.saveStartExposedIndex();
        }

        // Each return to idle checks the distance; continuing the example, if scrolling exposed up
        // to index 9 the difference is 2, which meets a limit of 1 and requests a scroll-exposure
        // reorder.
        if (curState == RecyclerView.SCROLL_STATE_IDLE) {
            reorderManager.triggerByExpose();
        }
        // Updated after both checks so the drag test above compares against the previous state.
        scrollState = curState;
    }

    public void onEventMainThread(SearchEventFactory.TriggerEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21949")) {
            ipChange.ipc$dispatch("21949", new Object[]{this, event});
            return;
        }
        if (event.datasource != dataSource) {
            return;
        }
        isTriggerEnabled(event.source);
    }

    public void onEventMainThread(SearchEventFactory.EnterShopEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21957")) {
            ipChange.ipc$dispatch("21957", new Object[]{this, event});
        } else {
            // Only the enter-shop path carries the event's source into the trigger; the two return
            // events pass null.
            triggerReorder(ReorderManager.ENTER_SHOP, new ReorderTrigger(event.source));
        }
    }

    public void onEventMainThread(SearchEventFactory.BackFromBgEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21962")) {
            ipChange.ipc$dispatch("21962", new Object[]{this, event});
        } else {
            triggerReorder(ReorderManager.BACK_FROM_BG, new ReorderTrigger(null));
        }
    }

    public void onEventMainThread(SearchEventFactory.BackFromRouteEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21970")) {
            ipChange.ipc$dispatch("21970", new Object[]{this, event});
        } else {
            triggerReorder(ReorderManager.BACK_FROM_ROUTE, new ReorderTrigger(null));
        }
    }

    public void unregister2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21930")) {
            ipChange.ipc$dispatch("21930", new Object[]{this});
        } else {
            // Undoes the registration made in the constructor.
            SearchSession.getInstance(activity).getEventBus().unregister(this);
        }
    }

    public void setAbTest(JSONObject abTest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21986")) {
            ipChange.ipc$dispatch("21986", new Object[]{this, abTest});
        } else {
            // Only the first call has effect; the manager ANDs the A/B switch with the value
            // loadConfig set, and an init run afterwards would overwrite enableReorder with the
            // config value alone.
            reorderManager.setAbTest(abTest);
        }
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21977")) {
            ipChange.ipc$dispatch("21977", new Object[]{this});
        } else {
            // Loads switches and timeouts once; later calls do nothing.
            reorderManager.loadConfig();
        }
    }

    public void recordExposedIndex(int exposedIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21990")) {
            ipChange.ipc$dispatch("21990", new Object[]{this, exposedIndex});
        } else {
            // Kept as a running maximum, so lower indexes reported later are ignored.
            reorderManager.updateMaxExposedIndex(exposedIndex);
        }
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21983")) {
            ipChange.ipc$dispatch("21983", new Object[]{this});
        } else {
            // Sets the maximum back to -1 and the drag start to 0.
            reorderManager.resetExposure();
        }
    }

    @Override
    public boolean triggerReorder(String triggerSource, @NonNull ReorderTrigger trigger) {
        IpChange ipChange = $ipChange;
        // Same as the three-argument form, with no partCells.
        return AndroidInstantRuntime.support(ipChange, "21997") ? ((Boolean) ipChange.ipc$dispatch("21997", new Object[]{this, triggerSource, trigger})).booleanValue() : reorderManager.triggerReorder(triggerSource, null, trigger);
    }

    @Override
    public boolean triggerReorder(String triggerScene, @Nullable List<BaseCellBean> partCells, @NonNull ReorderTrigger trigger) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22002") ? ((Boolean) ipChange.ipc$dispatch("22002", new Object[]{this, triggerScene, partCells, trigger})).booleanValue() : reorderManager.triggerReorder(triggerScene, partCells, trigger);
    }

    @Override
    public boolean isRunning() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21926") ? ((Boolean) ipChange.ipc$dispatch("21926", new Object[]{this})).booleanValue() : reorderManager.isRunning();
    }

    @Override
    public boolean isTriggerEnabled(String triggerScene) {
        IpChange ipChange = $ipChange;
        // Passes needMonitor false, so a refusal because a reorder is already running is logged
        // but not reported.
        return AndroidInstantRuntime.support(ipChange, "21918") ? ((Boolean) ipChange.ipc$dispatch("21918", new Object[]{this, triggerScene})).booleanValue() : reorderManager.isEnableTrigger(triggerScene, false);
    }
}
