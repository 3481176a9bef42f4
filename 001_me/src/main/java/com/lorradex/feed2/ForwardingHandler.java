/*
 * Wraps a FunctionRouter and meets the MediaActionBridge contract by handing each overridden call,
 * with its arguments unchanged, to that one wrapped instance and returning whatever it returns.
 * Apart from the delegate reference it keeps no state, so all counts, views, callbacks and
 * payloads live in the delegate. Being abstract, it works as a base: a subclass overrides only the
 * calls it wants to change and inherits plain forwarding for the rest. It imposes no call order of
 * its own; any ordering is whatever the delegate requires.
 */
package com.lorradex.feed2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.action.ActionHandler;
import com.lorradex.ad.AdCallback;
import com.lorradex.ad.AdLoadCallback;
import com.lorradex.bridge5.ActionRouter;
import com.lorradex.bridge5.FunctionRouter;
import com.lorradex.bridge5.InfoRouter;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.bridge5.MediaActionBridge;
import com.lorradex.bridge5.ValueRouter;
import com.lorradex.layout.FunctionHolder;
import com.lorradex.layout.LayoutCallback;
import com.lorradex.lifecycle.StartCallback;
import com.lorradex.lifecycle.StopCallback;
import com.lorradex.meta.VersionInfo;
import com.lorradex.payload.Payload;

import java.util.List;
import java.util.Map;

// Passes every call straight through to the wrapped delegate.
@VersionInfo( version={0, 1, 790, 39} )
public abstract class ForwardingHandler extends MediaActionBridge {

    // Set once in the constructor and never reassigned. Because it is public, outside code can
    // call the delegate directly and skip any override a subclass adds.
    public final FunctionRouter delegate;

    // Stores the argument without a null check, so a null product fails only later, with a
    // NullPointerException on the first forwarded call.
    public ForwardingHandler(FunctionRouter product) {

        delegate = product;
    }

    // Despite its name this builds nothing: it returns the same instance held in the field, which
    // gives callers the object doing the real work.
    public FunctionRouter buildValues(){

        return delegate;
    }

    // The boxed Double is passed on as is, null included, since nothing here unboxes it; the
    // delegate decides how to treat a missing amount.
    @Override
    public void notifyValue(Double amount) {

        delegate.notifyValue(amount);
    }

    @Override
    public void notifyValueTagged(Double amount, String subject, String label) {

        delegate.notifyValueTagged(amount, subject, label);
    }

    @Override
    public void adjustScale(Double value) {

        delegate.adjustScale(value);
    }

    @Override
    public ValueRouter getFirstItem() {

        return delegate.getFirstItem();
    }

    @Override
    public Bitmap getBitmap() {

        return delegate.getBitmap();
    }

    @Override
    public String getName() {

        return delegate.getName();
    }

    @Override
    public String getLabel() {

        return delegate.getLabel();
    }

    @Override
    public String getTitle() {

        return delegate.getTitle();
    }

    // Counts and sizes are read from the delegate on every call rather than cached, so two calls
    // can differ if the delegate's state changes between them.
    @Override
    public int getCount() {

        return delegate.getCount();
    }

    @Override
    public int getColumnCount() {

        return delegate.getColumnCount();
    }

    @Override
    public int getStatus() {

        return delegate.getStatus();
    }

    @Override
    public String getSubtitle() {

        return delegate.getSubtitle();
    }

    @Override
    public ValueRouter getFooterItem() {

        return delegate.getFooterItem();
    }

    // The list is whatever the delegate returns, so whether it can be changed, and whether changes
    // reach the delegate, depends on the delegate alone.
    @Override
    public List<ValueRouter> getItemList() {

        return delegate.getItemList();
    }

    @Override
    public int getOffset() {

        return delegate.getOffset();
    }

    @Override
    public int getRowCount() {

        return delegate.getRowCount();
    }

    @Override
    public ListActionBridge getHeaderItem() {

        return delegate.getHeaderItem();
    }

    @Override
    public InfoRouter getCallbackHolder() {

        return delegate.getCallbackHolder();
    }

    @Override
    public ActionRouter getLayoutItem() {

        return delegate.getLayoutItem();
    }

    @Override
    public View getView() {

        return delegate.getView();
    }

    @Override
    public Map<String, Object> getParams() {

        return delegate.getParams();
    }

    @Override
    public ListenerBridge buildFromActivity(Activity activity) {

        return delegate.buildFromActivity(activity);
    }

    // The Integer array reference goes through unchanged, so any element changes the delegate
    // makes are visible to the caller.
    @Override
    public ListenerBridge buildFromDialog(Dialog dialog, Integer[] items) {

        return delegate.buildFromDialog(dialog, items);
    }

    // All view handling, including when the LayoutCallback fires, happens in the delegate; nothing
    // runs here before or after the call.
    @Override
    public void showLayout(ViewGroup container, View layout, LayoutCallback callback) {

        delegate.showLayout(container, layout, callback);
    }

    @Override
    public void showLists(ViewGroup container, List<View> layouts, List<View> actions, LayoutCallback callback) {

        delegate.showLists(container, layouts, actions, callback);
    }

    @Override
    public void showListsWithView(ViewGroup container, List<View> layouts, List<View> actions, View headers, LayoutCallback callback) {

        delegate.showListsWithView(container, layouts, actions, headers, callback);
    }

    @Override
    public void showListsWithViews(ViewGroup container, List<View> layouts, List<View> actions, List<View> headers, View footers, LayoutCallback callback) {

        delegate.showListsWithViews(container, layouts, actions, headers, footers, callback);
    }

    // The footers list and the single footer View are separate arguments passed in the same
    // positions, so a subclass override must keep that order.
    @Override
    public void showListsWithMore(ViewGroup container, List<View> layouts, List<View> actions, List<View> headers, List<View> footers, View footer, LayoutCallback callback) {

        delegate.showListsWithMore(container, layouts, actions, headers, footers, footer, callback);
    }

    @Override
    public void loadCallback(AdLoadCallback boundAction) {

        delegate.loadCallback(boundAction);
    }

    @Override
    public void dismissActivity(Activity product) {

        delegate.dismissActivity(product);
    }

    @Override
    public void resetState() {

        delegate.resetState();
    }

    @Override
    public void setHolder(FunctionHolder item) {

        delegate.setHolder(item);
    }

    @Override
    public void showWithCallback(Activity container, ActionHandler observer) {

        delegate.showWithCallback(container, observer);
    }

    @Override
    public void dismissDialog(Dialog activity, Integer[] flags) {

        delegate.dismissDialog(activity, flags);
    }

    @Override
    public void showText(String subject) {

        delegate.showText(subject);
    }

    // Kept separate from resetState: each maps only to the delegate call of the same name, never
    // one onto the other.
    @Override
    public void clearState() {

        delegate.clearState();
    }

    // Callbacks are held only by the delegate. This wrapper keeps no reference, so reading or
    // replacing them must go through the delegate.
    @Override
    public void setStartCallback(StartCallback observer) {

        delegate.setStartCallback(observer);
    }

    @Override
    public void setStopCallback(StopCallback listener) {

        delegate.setStopCallback(listener);
    }

    @Override
    public void setAdCallback(AdCallback value) {

        delegate.setAdCallback(value);
    }

    // Returns a primitive double, so no null can come back here, unlike the boxed Double arguments
    // accepted by notifyValue.
    @Override
    public double getValue() {

        return delegate.getValue();
    }

    @Override
    public Payload getPayload() {

        return delegate.getPayload();
    }

    @Override
    public int getSize() {

        return delegate.getSize();
    }

    @Override
    public int getLevel() {

        return delegate.getLevel();
    }
}
