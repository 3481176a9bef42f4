/*
 * Supplies the popup factory for the retail place-order page and customizes the dialogs it builds.
 * getPopupGenerator gives a fresh NrPopupGenerator a fixed list of event handlers, each bound to
 * the same presenter and, where needed, the activity or submit params. The generator sets the
 * submit params' extra params as the event listener of each generated dialog and creates
 * NrUltronPopupWindowDialog instances, whose background can come from a color string in the popup
 * params. Every method first forwards the call to $ipChange and returns its result when the
 * instant runtime reports support for that method's key.
 */
package me.ele.newretail.submit.extensions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.hook.handler.PopupHook;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.PopupFactory;
import me.ele.echeckout.ultronage.biz.ultronpopup.PopupDialogFactory;
import me.ele.echeckout.ultronage.biz.ultronpopup.PopupParams;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupWindowDialog;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.biz.handler.SelectOutStockEventHandler;
import me.ele.newretail.submit.biz.handler.SelectPaymentEventHandler;
import me.ele.newretail.submit.biz.redpackage.NnrClickItemHandler;
import me.ele.newretail.submit.biz.redpackage.NnrEmallClickItemHandler;
import me.ele.newretail.submit.biz.redpackage.RedPackageConfirmHandler;
import me.ele.newretail.submit.biz.tying.TyingEventHandler;
import me.ele.newretail.submit.biz.track.TrackEventHandler;
import me.ele.newretail.submit.cache.CacheUpdateHandler;

public class REPPopup extends PopupHook {
    private static transient IpChange $ipChange;
    private final Activity activity;
    private final PlaceOrderDelegate alscPresenter;
    /**
     * Source of the extra params used as the dialog event listener, also handed to the payment and
     * tying handlers.
     */
    private final OrderSubmitParams submitData;

    public REPPopup(OrderSubmitParams submitData, Activity activity, PlaceOrderDelegate alscPresenter) {
        this.submitData = submitData;
        this.activity = activity;
        this.alscPresenter = alscPresenter;
    }

    @Override
    @NonNull
    public PopupFactory getPopupGenerator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9963")) {
            return (PopupFactory) ipChange.ipc$dispatch("9963", new Object[]{this});
        }
        // A new generator and handler list are built on every call; the list is an anonymous
        // ArrayList subclass whose initializer block adds the eight handlers in this order, and it
        // holds a reference to this REPPopup.
        return new NrPopupGenerator(new ArrayList<AlscTradeEventHandler>() {
            {
                add(new SelectPaymentEventHandler(REPPopup.this.getPresenter(), REPPopup.this.submitData));
                add(new SelectOutStockEventHandler(REPPopup.this.getPresenter()));
                add(new RedPackageConfirmHandler(REPPopup.this.getPresenter()));
                add(new NnrClickItemHandler(REPPopup.this.getPresenter(), REPPopup.this.activity));
                add(new TyingEventHandler(REPPopup.this.getPresenter(), REPPopup.this.submitData));
                add(new CacheUpdateHandler(REPPopup.this.getPresenter()));
                add(new NnrEmallClickItemHandler(REPPopup.this.getPresenter(), REPPopup.this.activity));
                add(new TrackEventHandler(REPPopup.this.getPresenter()));
            }
        });
    }

    /**
     * Handlers obtain the presenter through this accessor rather than the field, so the lookup
     * goes through the same $ipChange forwarding as the public methods.
     */
    private PlaceOrderDelegate getPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9956")) {
            return (PlaceOrderDelegate) ipChange.ipc$dispatch("9956", new Object[]{this});
        }
        return this.alscPresenter;
    }

    @Override
    public boolean onInterceptOpenPopup(EventDispatcher2.EventHost sender, View v, String type, BaseModel2 event, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9969")) {
            return (Boolean) ipChange.ipc$dispatch("9969", new Object[]{this, sender, v, type, event, params});
        }
        // No interception of its own: the decision is left entirely to PopupHook.
        return super.onInterceptOpenPopup(sender, v, type, event, params);
    }

    /**
     * Declared as an inner, non-static class so that it can read submitData of the enclosing
     * REPPopup.
     */
    public class NrPopupGenerator extends PopupDialogFactory {
        private static transient IpChange $ipChange;

        public NrPopupGenerator(List<AlscTradeEventHandler> tradeEventHandlerList) {
            super(tradeEventHandlerList);
        }

        @Override
        @NonNull
        public UltronPopupWindowDialog generate(@NonNull Context context, @NonNull PopupParams params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9950")) {
                return (UltronPopupWindowDialog) ipChange.ipc$dispatch("9950", new Object[]{this, context, params});
            }
            UltronPopupWindowDialog dialog = super.generate(context, params);
            // The listener is only set when extra params exist; when they are null, the dialog is
            // returned as super.generate built it.
            if (REPPopup.this.submitData.getExtraParams() != null) {
                dialog.setEventListener(REPPopup.this.submitData.getExtraParams());
            }
            return dialog;
        }

        @Override
        @NonNull
        protected UltronPopupWindowDialog providePopupWindowDialog(@NonNull Context context, @NonNull PopupParams params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9952")) {
                return (UltronPopupWindowDialog) ipChange.ipc$dispatch("9952", new Object[]{this, context, params});
            }
            // Replaces the base dialog type so that getBackgroundDrawable below applies to popups
            // from this generator; setClearOnDismiss(true) is set on each one before it is
            // returned.
            NrUltronPopupWindowDialog dialog = new NrUltronPopupWindowDialog(context, params);
            dialog.setClearOnDismiss(true);
            return dialog;
        }
    }

    public static class NrUltronPopupWindowDialog extends UltronPopupWindowDialog {
        private static transient IpChange $ipChange;

        public NrUltronPopupWindowDialog(@NonNull Context context, @NonNull PopupParams params) {
            super(context, params);
        }

        // Uses the color from the popup params as background when one is given.
        @Override
        protected Drawable getBackgroundDrawable() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9925")) {
                return (Drawable) ipChange.ipc$dispatch("9925", new Object[]{this});
            }
            try {
                // Example: a tag of "#80000000" gives a half-transparent black ColorDrawable,
                // while an empty tag skips straight to the base drawable.
                if (StringUtils2.isNotEmpty(this.params.tag)) {
                    return new ColorDrawable(Color.parseColor(this.params.tag));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.getBackgroundDrawable();
        }
    }
}
