/*
 * Bridges LMagex popup fetch results to the PopManager queue. On failure, the popup in popInfo is
 * queued at priority 0 under the page's biz name. When PopManager shows it, the node's id is
 * written into popInfo, the render event is dispatched and the popup is marked shown. A popup card
 * that cannot be found is removed again by id. On success, the popup whose id the config reports
 * as closed is removed.
 */
package me.ele.android.emagex.adapter;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.service.popup.FetchCallback;
import me.ele.android.lmagex.error.PopupCardNotFoundException;
import me.ele.android.lmagex.model.OpenPopupModel;
import me.ele.android.lmagex.model.PopupConfig2;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Node;

/**
 * @description 弹窗接口的实现
 */
public class PopupAdapter implements FetchCallback {
    /**
     * Optional handler; when it accepts a method's id, that call goes to it instead of the body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "PopupAdapter";

    @Override
    public void onFailure(PageContext2 pageContext, OpenPopupModel popInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64633")) {
            change.ipc$dispatch("64633", new Object[]{this, pageContext, popInfo});
            return;
        }
        // A null popInfo queues nothing.
        if (popInfo == null) {
            return;
        }
        PopManager.getInstance().createPopWithPriority(pageContext.getContext(), new Pops2Node.OnPopShowListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onShow(Pops2Node node, Context context) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64668")) {
                    change.ipc$dispatch("64668", new Object[]{this, node, context});
                    return;
                }
                String popId = node.getUniqueId();
                try {
                    // popupId is set before dispatching, so the renderer receives popInfo already
                    // carrying the PopManager id that onPopShown and removePop use.
                    popInfo.popupId = popId;
                    pageContext.getRootPage().getRenderer().dispatchRenderEvent(pageContext, popInfo);
                    PopManager.getInstance().onPopShown(popId, popInfo);
                } catch (PopupCardNotFoundException e) {
                    MagexLogger.logDebugThrowable(TAG, "open popup fail, not found popupName is " + popInfo.popupName, e);
                    PopManager.getInstance().removePop(popId);
                }
            }
        }, 0, "LMagex", pageContext.getBizName());
    }

    @Override
    public void onSuccess(PageContext2 pageContext, PopupConfig2 config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64624")) {
            change.ipc$dispatch("64624", new Object[]{this, pageContext, config});
            return;
        }
        // config must be non-null; only its closedPopupId is used.
        PopManager.getInstance().removePop(config.closedPopupId);

    }

}
