/*
 * Builds the event listeners for the takeout batch-order popup and attaches them to a MageX
 * engine. buildComponents makes three generic handlers from the helper's context and five takeout
 * handlers that hold the helper itself. registerComponents then hands each one to the engine. The
 * list from the first call is meant to be passed to the second.
 */
package me.ele.ebatchorder.biz.customized.takeout.components;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.EventListener2;
import me.ele.ebatchorder.biz.customized.takeout.handler.CloseRedpackageEventHandler2;
import me.ele.ebatchorder.biz.customized.takeout.handler.ComplexPopupSelectEventHandler2;
import me.ele.ebatchorder.biz.customized.takeout.handler.ConfirmUseRedpackageEventHandler2;
import me.ele.ebatchorder.biz.customized.takeout.handler.ExpandInvalidRedpackageEventHandler;
import me.ele.ebatchorder.biz.customized.takeout.handler.PopupCloseEventHandler2;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;
import me.ele.echeckout.ultronage.biz.dialog.ShowDialogEventHandler;
import me.ele.echeckout.ultronage.biz.openurl.OpenUrlEventHandler;
import me.ele.echeckout.ultronage.biz.toast.ShowToastEventHandler;

public class TakeoutComponentFactory {
    /**
     * Shared by both static methods: when it is set and supports a method's id, the call's
     * arguments are forwarded to it, its result is returned, and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-200819057);
    }

    private TakeoutComponentFactory() {
    }

    public static final String COUPON_SELECT_TYPE = "batchOrderCouponSelect";


    /**
     * Each call returns a new list, so the listeners built for one helper are never shared with
     * another.
     */
    public static ArrayList<EventListener2> buildComponents(@NonNull TakeoutPopupHelper helper) {
        if (AndroidInstantRuntime.support($ipChange, "12995")) {
            return (ArrayList<EventListener2>) $ipChange.ipc$dispatch("12995", new Object[]{helper});
        }
        // List order is three context-based handlers followed by five helper-based ones, and
        // registration walks the list in this same order.
        ArrayList<EventListener2> arrayList = new ArrayList<>();
        arrayList.add(new OpenUrlEventHandler(helper.getContext(), null));
        arrayList.add(new ShowDialogEventHandler(helper.getContext(), null));
        arrayList.add(new ShowToastEventHandler(helper.getContext()));
        arrayList.add(new PopupCloseEventHandler2(helper));
        arrayList.add(new CloseRedpackageEventHandler2(helper));
        arrayList.add(new ComplexPopupSelectEventHandler2(helper));
        arrayList.add(new ConfirmUseRedpackageEventHandler2(helper));
        arrayList.add(new ExpandInvalidRedpackageEventHandler(helper));
        return arrayList;
    }


    /**
     * 注册事件相关组件
     */
    public static void registerComponents(MageXEngineV2 magexEngine, ArrayList<EventListener2> components) {
        if (AndroidInstantRuntime.support($ipChange, "13016")) {
            $ipChange.ipc$dispatch("13016", new Object[]{magexEngine, components});
            return;
        }
        // A null engine or null list makes this a silent no-op, and an empty list registers
        // nothing, so callers get no error when setup is incomplete.
        if (magexEngine != null && components != null) {
            for (int index = 0; index < components.size(); index++) {
                EventListener2 eventListener = components.get(index);
                // Listeners go to the engine one per call, in list order.
                magexEngine.setRenderListener(eventListener);
            }
        }
    }

}
