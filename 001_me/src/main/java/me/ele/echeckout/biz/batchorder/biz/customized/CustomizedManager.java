/*
 * Keeps a fixed list of customized business handlers, an NRBizHandler followed by a
 * TakeoutBizHandler, and fans each lifecycle, data or popup call out to them. start, stop and
 * updateContext call every non-null handler in list order; getItems concatenates their popup
 * lists, and interceptOpenPopup asks the handlers in turn and stops at the first that claims the
 * popup. When $ipChange is set, each method passes the call to ipc$dispatch instead.
 */
package me.ele.echeckout.biz.batchorder.biz.customized;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.popup.PopupAction;
import me.ele.component.magex2.popup.PopupItem;
import me.ele.echeckout.biz.batchorder.biz.customized.base.BaseCustomizedBizHandler;
import me.ele.echeckout.biz.batchorder.biz.customized.newretail.NRBizHandler;
import me.ele.echeckout.biz.batchorder.biz.customized.takeout.TakeoutBizHandler;
import me.ele.echeckout.biz.batchorder.biz.ultronpopup.PopupInterceptor;

/*
1、维护 customizedBizHandler
 */
public class CustomizedManager implements PopupInterceptor {

    public static transient volatile IpChange $ipChange;
    /**
     * Order matters: the first handler in this list gets first claim in interceptOpenPopup and
     * contributes the first items in getItems. Every loop skips null entries.
     */
    public List<BaseCustomizedBizHandler> handlers = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-1434172723);
        ReportUtil.addClassCallTime(-267639812);
    }

    public CustomizedManager(@NonNull Context context) {
        // Added first, so NRBizHandler is asked before TakeoutBizHandler and its popup items come
        // first.
        handlers.add(new NRBizHandler(context));
        handlers.add(new TakeoutBizHandler(context));
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (BaseCustomizedBizHandler baseCustomizedBizHandler : this.handlers) {
                if (baseCustomizedBizHandler != null) {
                    baseCustomizedBizHandler.start();
                }
            }
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (BaseCustomizedBizHandler baseCustomizedBizHandler : this.handlers) {
                if (baseCustomizedBizHandler != null) {
                    baseCustomizedBizHandler.stop();
                }
            }
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    @NonNull
    public List<PopupItem> getItems() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("c.()Ljava/util/List;", new Object[]{this});
        }
        // A new list is built on each call, so changing the result does not touch any handler's
        // own list.
        ArrayList<PopupItem> arrayList = new ArrayList<>();
        for (BaseCustomizedBizHandler baseCustomizedBizHandler : this.handlers) {
            if (baseCustomizedBizHandler != null) {
                List<PopupItem> popupList = baseCustomizedBizHandler.getPopupList();
                // Null or empty handler lists are skipped; for example, lists [a, b] and empty
                // give [a, b], and if every handler has none the result is an empty list, never
                // null.
                if (CollectionUtils2.isNotEmpty(popupList)) {
                    arrayList.addAll(popupList);
                }
            }
        }
        return arrayList;
    }

    @Override
    public boolean interceptOpenPopup(PopupAction.ActionType actionType, View view, String widgetId, EventHandler eventHandler, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (BaseCustomizedBizHandler baseCustomizedBizHandler : this.handlers) {
                if (baseCustomizedBizHandler != null) {
                    // Short-circuits: if NRBizHandler returns true, TakeoutBizHandler never sees
                    // the call. With no claiming handler, or an empty list, the method returns
                    // false.
                    if (baseCustomizedBizHandler.interceptOpenPopup(actionType, view, widgetId, eventHandler, data)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("a.(Lme/ele/component/magex2/c/d$a;Landroid/view/View;Ljava/lang/String;Lme/ele/component/magex2/f/e;Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{this, actionType, view, widgetId, eventHandler, data})).booleanValue();
    }

    public void updateContext(DMContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (BaseCustomizedBizHandler baseCustomizedBizHandler : this.handlers) {
                if (baseCustomizedBizHandler != null) {
                    // Each handler receives the same DMContext through its own onDataReady.
                    baseCustomizedBizHandler.onDataReady(context);
                }
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Lcom/taobao/android/ultron/datamodel/imp/DMContext;)V", new Object[]{this, context});
    }
}
