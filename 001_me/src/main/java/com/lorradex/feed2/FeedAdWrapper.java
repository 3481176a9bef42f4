/*
 * Wraps a ViewActionBridge and answers each FunctionRouter operation by calling the same-named
 * method on it with the same arguments, returning whatever it returns. Every method first asks
 * AndroidInstantRuntime.support whether the shared static $ipChange hook handles that method's
 * key. If so, the call goes to ipc$dispatch instead, with this and the arguments packed into an
 * Object array, and the delegate is not called. Only getView adds work of its own, logging the
 * view before returning it. The only state is the final delegate, so the wrapper adds no ordering
 * rules beyond those of the delegate.
 */
package com.lorradex.feed2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge5.ActionRouter;
import com.lorradex.bridge5.FunctionRouter;
import com.lorradex.bridge5.InfoRouter;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.bridge5.ValueRouter;
import com.lorradex.bridge5.ViewActionBridge;
import com.lorradex.handler.AppLog;
import com.lorradex.action.ActionHandler;
import com.lorradex.listener.ClickListener;
import com.lorradex.listener.FunctionHolder;
import com.lorradex.callback.AdCallback;
import com.lorradex.callback.AdLoadCallback;
import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.Map;

/**
 * Forwards every call to the wrapped delegate.
 */
@VersionInfo({0, 1, 790, 57})
public abstract class FeedAdWrapper extends FunctionRouter {
    // Static, so one hook reference is shared by every instance. Each method copies it into a
    // local before testing and using it, so the support check and the dispatch both see the same
    // reference even if the field changes in between.
    private static transient IpChange $ipChange;
    // Public and final: set once in the constructor and never replaced. All forwarding methods
    // read this field directly.
    public final ViewActionBridge delegate;

    // There is no null check here: a null delegate is accepted, and the first forwarded call that
    // the hook does not take then throws NullPointerException.
    public FeedAdWrapper(ViewActionBridge delegate) {
        this.delegate = delegate;
    }

    public ViewActionBridge getDelegate() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // A hook on this key can hand callers a different bridge, but that does not redirect the
        // other methods, because they use the field and not this getter.
        return AndroidInstantRuntime.support($ipChange, "190333") ? (ViewActionBridge) $ipChange.ipc$dispatch("190333", new Object[]{this}) : delegate;
    }

    @Override
    public void notifyValue(Double obj) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190404")) {
            $ipChange.ipc$dispatch("190404", new Object[]{this, obj});
            // Void methods return right after dispatch so that an intercepted call never also
            // reaches the delegate; without this return both would run.
            return;
        }
        delegate.notifyValue(obj);
    }

    @Override
    public void notifyValueTagged(Double objValue, String objLabel, String objString) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190413")) {
            $ipChange.ipc$dispatch("190413", new Object[]{this, objValue, objLabel, objString});
            return;
        }
        // The value, label and string are passed on in the same order, unchanged and unchecked.
        delegate.notifyValueTagged(objValue, objLabel, objString);
    }

    @Override
    public void adjustScale(Double prob) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190277")) {
            $ipChange.ipc$dispatch("190277", new Object[]{this, prob});
            return;
        }
        delegate.adjustScale(prob);
    }

    @Override
    public ValueRouter getFirstItem() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // Object results from the hook get only a plain cast, so a result of the wrong type fails
        // here with ClassCastException rather than inside the hook.
        return AndroidInstantRuntime.support($ipChange, "190350") ? (ValueRouter) $ipChange.ipc$dispatch("190350", new Object[]{this}) : delegate.getFirstItem();
    }

    @Override
    public Bitmap getBitmap() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190273") ? (Bitmap) $ipChange.ipc$dispatch("190273", new Object[]{this}) : delegate.getBitmap();
    }

    @Override
    public String getName() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190327") ? (String) $ipChange.ipc$dispatch("190327", new Object[]{this}) : delegate.getName();
    }

    @Override
    public String getLabel() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190358") ? (String) $ipChange.ipc$dispatch("190358", new Object[]{this}) : delegate.getLabel();
    }

    @Override
    public String getTitle() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190240") ? (String) $ipChange.ipc$dispatch("190240", new Object[]{this}) : delegate.getTitle();
    }

    @Override
    public int getCount() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // For int results the hook must return a non-null Integer: the cast fails with
        // ClassCastException on any other type, and intValue() throws NullPointerException on
        // null. getColumnCount, getStatus, getOffset and getRowCount follow the same rule.
        return AndroidInstantRuntime.support($ipChange, "190375") ? ((Integer) $ipChange.ipc$dispatch("190375", new Object[]{this})).intValue() : delegate.getCount();
    }

    @Override
    public int getColumnCount() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190229") ? ((Integer) $ipChange.ipc$dispatch("190229", new Object[]{this})).intValue() : delegate.getColumnCount();
    }

    @Override
    public int getStatus() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190343") ? ((Integer) $ipChange.ipc$dispatch("190343", new Object[]{this})).intValue() : delegate.getStatus();
    }

    @Override
    public String getSubtitle() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190253") ? (String) $ipChange.ipc$dispatch("190253", new Object[]{this}) : delegate.getSubtitle();
    }

    @Override
    public ValueRouter getFooterItem() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190267") ? (ValueRouter) $ipChange.ipc$dispatch("190267", new Object[]{this}) : delegate.getFooterItem();
    }

    @Override
    public List<ValueRouter> getItemList() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // The cast to a raw List is unchecked, so elements that are not ValueRouter fail only
        // later, when a caller reads them as ValueRouter.
        return AndroidInstantRuntime.support($ipChange, "190302") ? (List) $ipChange.ipc$dispatch("190302", new Object[]{this}) : delegate.getItemList();
    }

    @Override
    public int getOffset() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190311") ? ((Integer) $ipChange.ipc$dispatch("190311", new Object[]{this})).intValue() : delegate.getOffset();
    }

    @Override
    public int getRowCount() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190236") ? ((Integer) $ipChange.ipc$dispatch("190236", new Object[]{this})).intValue() : delegate.getRowCount();
    }

    @Override
    public ListActionBridge getHeaderItem() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // The header item is cast to ListActionBridge, while the first and footer items are
        // ValueRouter, so a hook for this key must return that type.
        return AndroidInstantRuntime.support($ipChange, "190257") ? (ListActionBridge) $ipChange.ipc$dispatch("190257", new Object[]{this}) : delegate.getHeaderItem();
    }

    @Override
    public InfoRouter getCallbackHolder() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190319") ? (InfoRouter) $ipChange.ipc$dispatch("190319", new Object[]{this}) : delegate.getCallbackHolder();
    }

    @Override
    public ActionRouter getLayoutItem() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "190538") ? (ActionRouter) $ipChange.ipc$dispatch("190538", new Object[]{this}) : delegate.getLayoutItem();
    }

    @Override
    public View getView() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190397")) {
            // The hooked path returns at once and skips the log below.
            return (View) $ipChange.ipc$dispatch("190397", new Object[]{this});
        }
        // Logs the delegate's view at error level under a fixed tag and prefix, then returns the
        // same view unchanged. StringBuilder writes a null view as the text null, so a missing
        // view is still logged and null is returned.
        View wrapView = delegate.getView();
        StringBuilder wplus = new StringBuilder();
        wplus.append("3-BaseFeedAd:140016:view=");
        wplus.append(wrapView);
        AppLog.logError("wzj", wplus.toString());
        return wrapView;
    }

    @Override
    public Map<String, Object> getParams() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // Like getItemList, this is a raw unchecked cast, so wrong key or value types surface only
        // where the map is used.
        return AndroidInstantRuntime.support($ipChange, "190308") ? (Map) $ipChange.ipc$dispatch("190308", new Object[]{this}) : delegate.getParams();
    }

    @Override
    public ListenerBridge buildFromActivity(Activity act) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // The activity goes to the hook or the delegate as is, with no null check.
        return AndroidInstantRuntime.support($ipChange, "190432") ? (ListenerBridge) $ipChange.ipc$dispatch("190432", new Object[]{this, act}) : delegate.buildFromActivity(act);
    }

    @Override
    public ListenerBridge buildFromDialog(Dialog dialog, Integer[] autoSucceed) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // autoSucceed goes into the dispatch array as a single element, the Integer[] itself
        // rather than its contents, and the delegate gets the same array reference.
        return AndroidInstantRuntime.support($ipChange, "190442") ? (ListenerBridge) $ipChange.ipc$dispatch("190442", new Object[]{this, dialog, autoSucceed}) : delegate.buildFromDialog(dialog, autoSucceed);
    }

    @Override
    public void registerView(ViewGroup currentView, View showView, ClickListener clickListener) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190451")) {
            $ipChange.ipc$dispatch("190451", new Object[]{this, currentView, showView, clickListener});
            return;
        }
        // The wrapper neither copies nor checks the views or the listener, so whichever side
        // receives them gets the caller's own objects.
        delegate.registerView(currentView, showView, clickListener);
    }

    @Override
    public void registerViews(ViewGroup currentView, List<View> showView, List<View> clickView, ClickListener clickListener) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190458")) {
            $ipChange.ipc$dispatch("190458", new Object[]{this, currentView, showView, clickView, clickListener});
            return;
        }
        // Both lists are handed over by reference, in the order show list then click list.
        delegate.registerViews(currentView, showView, clickView, clickListener);
    }

    @Override
    public void registerViewsWithClick(ViewGroup currentView, List<View> showView, List<View> showError, View closeView, ClickListener clickListener) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190465")) {
            $ipChange.ipc$dispatch("190465", new Object[]{this, currentView, showView, showError, closeView, clickListener});
            return;
        }
        // The close view is a single View, unlike the lists before it, and keeps its position
        // second from last.
        delegate.registerViewsWithClick(currentView, showView, showError, closeView, clickListener);
    }

    @Override
    public void registerViewsWithClicks(ViewGroup currentView, List<View> showView, List<View> showError, List<View> showSuccess, View closeView, ClickListener clickListener) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190477")) {
            $ipChange.ipc$dispatch("190477", new Object[]{this, currentView, showView, showError, showSuccess, closeView, clickListener});
            return;
        }
        // The dispatch array holds this followed by the six arguments in parameter order, seven
        // entries in all.
        delegate.registerViewsWithClicks(currentView, showView, showError, showSuccess, closeView, clickListener);
    }

    @Override
    public void registerViewsFull(ViewGroup currentView, List<View> showView, List<View> clickView, List<View> creativeView, List<View> showError, View closeView, ClickListener clickListener) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190488")) {
            $ipChange.ipc$dispatch("190488", new Object[]{this, currentView, showView, clickView, creativeView, showError, closeView, clickListener});
            return;
        }
        // Here the array holds eight entries: this plus all seven arguments in parameter order.
        delegate.registerViewsFull(currentView, showView, clickView, creativeView, showError, closeView, clickListener);
    }

    @Override
    public void setLoadCallback(AdLoadCallback callback) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190498")) {
            $ipChange.ipc$dispatch("190498", new Object[]{this, callback});
            return;
        }
        // The callback is stored or used by whichever side receives it; this class keeps no copy.
        delegate.setLoadCallback(callback);
    }

    @Override
    public void dismissActivity(Activity activity) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        // This uses if/else instead of an early return, with the same effect: exactly one of the
        // hook or the delegate runs.
        if (AndroidInstantRuntime.support($ipChange, "190288")) {
            $ipChange.ipc$dispatch("190288", new Object[]{this, activity});
        } else {
            delegate.dismissActivity(activity);
        }
    }

    @Override
    public void resetState() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190324")) {
            $ipChange.ipc$dispatch("190324", new Object[]{this});
            return;
        }
        // A no-argument forward; the hook gets an array holding only this.
        delegate.resetState();
    }

    @Override
    public void setFunctionHolder(FunctionHolder funcHolder) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190501")) {
            $ipChange.ipc$dispatch("190501", new Object[]{this, funcHolder});
        } else {
            // Same if/else form as dismissActivity; the holder is passed by reference.
            delegate.setFunctionHolder(funcHolder);
        }
    }

    @Override
    public void showWithCallback(Activity activity, ActionHandler result) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190506")) {
            $ipChange.ipc$dispatch("190506", new Object[]{this, activity, result});
        } else {
            // The activity and the result handler go together to one side only, never split
            // between hook and delegate.
            delegate.showWithCallback(activity, result);
        }
    }

    @Override
    public void dismissDialog(Dialog dialog, Integer[] list) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190290")) {
            // As in buildFromDialog, the Integer[] is one element of the dispatch array and
            // reaches the delegate as the same reference.
            $ipChange.ipc$dispatch("190290", new Object[]{this, dialog, list});
            return;
        }
        delegate.dismissDialog(dialog, list);
    }

    @Override
    public void showText(String text) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190516")) {
            $ipChange.ipc$dispatch("190516", new Object[]{this, text});
        } else {
            // The text is passed as is, including null or an empty string.
            delegate.showText(text);
        }
    }

    @Override
    public void setAdCallback(AdCallback log) {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190525")) {
            $ipChange.ipc$dispatch("190525", new Object[]{this, log});
        } else {
            // The callback reaches either the hook or the delegate, never both.
            delegate.setAdCallback(log);
        }
    }

    @Override
    public void clearState() {
        IpChange $ipChange = FeedAdWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "190388")) {
            $ipChange.ipc$dispatch("190388", new Object[]{this});
            return;
        }
        // Like resetState, this sends only this to the hook and passes no arguments to the
        // delegate.
        delegate.clearState();
    }
}
