/*
 * Watches for a "afc_reduction_success" UEF event from biz "ltraffic" through one shared observer,
 * started by observe(). On a matching event it sets isSceneRestore, and if a popup is showing in
 * the current scene and the JarvisAB switch allows it, it closes that popup and stops observing.
 */
package me.ele.warlock.walle.biz.trigger;

import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.pops2.PopManager;
import me.ele.warlock.walle.util.JarvisAB;

public class SceneRestoreBlockPopupUEFObserver extends IUEFObserver {

    /**
     * Set to true on the first "ltraffic" event and never cleared in this class.
     */
    public boolean isSceneRestore = false;

    public static final class Holder {
        private static final SceneRestoreBlockPopupUEFObserver instance = new SceneRestoreBlockPopupUEFObserver();
    }

    public static SceneRestoreBlockPopupUEFObserver get() {
        return SceneRestoreBlockPopupUEFObserver.Holder.instance;
    }

    @Override
    public void beginEvent(UEFEvent event) {
        super.beginEvent(event);
        // The biz is checked again here, so only "ltraffic" events set the flag.
        if (event != null && "ltraffic".equals(event.uefBiz)) {
            isSceneRestore = true;
            //如果弹窗显示要删除，并关闭当前被弹出的弹窗
            if (PopManager.getInstance().isSceneShowing(PopManager.getInstance().getCurrentScene())
                    && JarvisAB.get().enableSceneRestoreBlockPopupWindow()) {
                PopManager.getInstance().closeShowingPop(ActivityTracker.getInstance().getCurrentActivity());
                AppLogger.logDebug("ELMWalle", "SceneRestoreBlockPopup", "beginEvent: 场景还原标记返回在前，弹窗已弹出，关闭弹窗");
                // Observing stops only after a popup has been closed; otherwise the observer keeps
                // receiving events.
                unObserve();
            }
        }
    }

    @Override
    public List<EventFilter> getEventFilters() {
        List<EventFilter> filters = new ArrayList<>();
        EventFilter filter = new EventFilter();
        // One filter; an event must match id, arg1 and biz to reach beginEvent.
        filter.uefId = "900531";
        filter.arg1 = "afc_reduction_success";
        filter.uefBiz = "ltraffic";
        filters.add(filter);
        return filters;
    }

    public void observe() {
        UEF.observe(this);
    }

    public void unObserve() {
        UEF.unobserve(this);
    }

    @Override
    public String observerName() {
        return "sceneRestoreUEF";
    }

}
