/*
 * Implements PageHost for one page by keeping its name, optional alias, argument Bundle, cacheable
 * flag and a PageLifecycleListener built by LMagexInitializer at construction. Per-page values go
 * into a plain HashMap (localParams) through putValue, updateData, findExtra and getExtras.
 * setParam, setParams2, getParam and getEventParams instead read and write the process-wide
 * LMagexController.GLOBAL_PARAMS, so what one page sets there is seen by every page. Every method
 * except the constructor first asks AndroidInstantRuntime.support whether the static IpChange hook
 * handles its string key; if so, the call goes to ipc$dispatch with this and the arguments, and
 * that result is returned. Otherwise the body shown runs, and many bodies only return null, false,
 * 0 or -1, or do nothing.
 */
package me.ele.android.lmagex;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.DisplayInfo;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.js.JSController;
import me.ele.android.lmagex.lifecycle.PageLifecycleListener;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Monitor2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PopupInsets;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.render.PageManager;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCardBinder;

public class LMagexPageImpl implements PageHost {
    /**
     * Shared by all instances; each method passes it, with its own key, to
     * AndroidInstantRuntime.support, and the answer decides whether the hook or the body below
     * produces the result.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Name given at construction; returned as is by getBizScene, used by getPageName when the
     * alias is empty, and passed to LMagexInitializer.createComponent.
     */
    private final String pageName;
    /**
     * Stored by reference and returned unchanged by getArguments, so changes a caller makes to the
     * Bundle are seen by later readers of this page.
     */
    final Bundle pageBundle;
    /**
     * Built once in the constructor and handed out by getTracker; the lifecycle methods at the end
     * of this class do not call it in their own bodies.
     */
    private final PageLifecycleListener renderContext;
    /**
     * Final, so it is set only in the constructor; isLoading returns this value when no hook takes
     * the call.
     */
    final boolean cacheable;
    /**
     * Assigned only in the constructor here; when it is non-empty, getPageName returns it in place
     * of pageName.
     */
    private String pageAlias;
    /**
     * A HashMap, so it accepts null keys and values and is not synchronized; getExtras returns
     * this same object, so caller edits write straight into page state.
     */
    final Map<String, Object> localParams = new HashMap();
    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException; nothing in this
     * class writes to it, and getSharedParams hands out the live map.
     */
    final Map<String, Object> sharedParams = new ConcurrentHashMap();

    /**
     * The order of assignments matters, because createComponent receives this before the
     * constructor finishes.
     */
    public LMagexPageImpl(String pageName, Bundle argument, boolean cacheable, String pageAlias2) {
        this.pageName = pageName;
        this.pageBundle = argument;
        // At this point pageName and pageBundle are set, but cacheable is still false and
        // pageAlias null; anything createComponent reads through this sees those defaults, so
        // getPageName there returns pageName.
        this.renderContext = LMagexInitializer.createComponent(this, this.pageName);
        this.cacheable = cacheable;
        this.pageAlias = pageAlias2;
    }

    /**
     * The context comes from LMagexInitializer, not from a field of this page.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63885") ? (Context) ipChange.ipc$dispatch("63885", new Object[]{this}) : LMagexInitializer.getContext();
    }

    /**
     * Returns the raw pageName and ignores the alias: with name "home" and alias "h2", this gives
     * "home" while getPageName gives "h2".
     */
    @Override // me.ele.android.lmagex.PageHost
    public String getBizScene() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64103") ? (String) ipChange.ipc$dispatch("64103", new Object[]{this}) : this.pageName;
    }

    /**
     * Writes into the page-local map and replaces any earlier value for the same key; getParam
     * does not see values stored here.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void putValue(String key, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63807")) {
            ipChange.ipc$dispatch("63807", new Object[]{this, key, object});
            return;
        }
        this.localParams.put(key, object);
    }

    /**
     * Merges into the page-local map: keys in map overwrite existing entries and the others stay.
     * A null map throws NullPointerException from HashMap.putAll.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void updateData(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63800")) {
            ipChange.ipc$dispatch("63800", new Object[]{this, map});
        } else {
            this.localParams.putAll(map);
        }
    }

    /**
     * Looks the key up in localParams and returns null when it is absent; the caller's type
     * parameter T decides the type the value is read as.
     */
    @Override // me.ele.android.lmagex.PageHost
    public <T> T findExtra(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63922")) {
            return (T) ipChange.ipc$dispatch("63922", new Object[]{this, key});
        }
        try {
            return (T) this.localParams.get(key);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns localParams itself, not a copy, so the caller sees later putValue and updateData
     * calls and can change the map directly.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63860") ? (Map) ipChange.ipc$dispatch("63860", new Object[]{this}) : this.localParams;
    }

    /**
     * Stores into LMagexController.GLOBAL_PARAMS, which this class treats as shared across all
     * pages, not into localParams.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setParam(String key, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63810")) {
            ipChange.ipc$dispatch("63810", new Object[]{this, key, object});
            return;
        }
        LMagexController.GLOBAL_PARAMS.put(key, object);
    }

    /**
     * Merges every entry of params into the global map, overwriting keys that already exist there.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setParams2(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63804")) {
            ipChange.ipc$dispatch("63804", new Object[]{this, params});
            return;
        }
        LMagexController.GLOBAL_PARAMS.putAll(params);
    }

    /**
     * Reads only the global map: after putValue("k", 1) and no setParam("k", …), this returns null
     * for "k", while findExtra("k") returns 1.
     */
    @Override // me.ele.android.lmagex.PageHost
    public <T> T getParam(String key) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63954") ? (T) ipChange.ipc$dispatch("63954", new Object[]{this, key}) : (T) LMagexController.GLOBAL_PARAMS.get(key);
    }

    /**
     * Returns the global map object itself, so a caller that modifies it changes the parameters
     * every page reads through getParam.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Map<String, Object> getEventParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63869") ? (Map) ipChange.ipc$dispatch("63869", new Object[]{this}) : LMagexController.GLOBAL_PARAMS;
    }

    /**
     * Returns the cacheable flag given to the constructor.
     */
    @Override // me.ele.android.lmagex.PageHost
    public boolean isLoading() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64173") ? ((Boolean) ipChange.ipc$dispatch("64173", new Object[]{this})).booleanValue() : this.cacheable;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty: an alias of "" or null yields pageName,
     * and an alias of "cart" yields "cart".
     */
    @Override // me.ele.android.lmagex.PageHost
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63985")) {
            return (String) ipChange.ipc$dispatch("63985", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.pageAlias)) {
            return this.pageAlias;
        } else {
            return this.pageName;
        }
    }

    /**
     * Returns the shared TrackerProvider.DEFAULT_FACTORY constant, the same object for every page.
     */
    @Override // me.ele.android.lmagex.PageHost
    public TrackerProvider.TrackerFactory getRenderState() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63945") ? (TrackerProvider.TrackerFactory) ipChange.ipc$dispatch("63945", new Object[]{this}) : TrackerProvider.DEFAULT_FACTORY;
    }

    /**
     * Returns the shared no-op tracker constant from TrackerProvider.NoOpTrackerFactory.
     */
    @Override // me.ele.android.lmagex.PageHost
    public TrackerProvider.Tracker getRenderListener() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63917") ? (TrackerProvider.Tracker) ipChange.ipc$dispatch("63917", new Object[]{this}) : TrackerProvider.NoOpTrackerFactory.NO_OP_TRACKER;
    }

    /**
     * Returns the Bundle passed to the constructor, which may itself be null.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Bundle getArguments() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64067") ? (Bundle) ipChange.ipc$dispatch("64067", new Object[]{this}) : this.pageBundle;
    }

    /**
     * Returns the PageLifecycleListener created by LMagexInitializer.createComponent in the
     * constructor.
     */
    @Override // me.ele.android.lmagex.PageHost
    public PageLifecycleListener getTracker() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63994") ? (PageLifecycleListener) ipChange.ipc$dispatch("63994", new Object[]{this}) : this.renderContext;
    }

    public Map<String, Object> getSharedParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63893") ? (Map) ipChange.ipc$dispatch("63893", new Object[]{this}) : this.sharedParams;
    }

    /**
     * Returns null when no hook takes the call, so callers must null-check the result.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Monitor2 getDataSource() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64032") ? (Monitor2) ipChange.ipc$dispatch("64032", new Object[]{this}) : null;
    }

    /**
     * Returns null unless the hook supplies a DisplayInfo.
     */
    @Override // me.ele.android.lmagex.PageHost
    public DisplayInfo getDisplayInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63935") ? (DisplayInfo) ipChange.ipc$dispatch("63935", new Object[]{this}) : null;
    }

    /**
     * Returns null unless the hook supplies a PageStateModel.
     */
    @Override // me.ele.android.lmagex.PageHost
    public PageStateModel getRenderConfig() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64074") ? (PageStateModel) ipChange.ipc$dispatch("64074", new Object[]{this}) : null;
    }

    /**
     * Reports false unless the hook answers.
     */
    @Override // me.ele.android.lmagex.PageHost
    public boolean isAttached() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64181") ? ((Boolean) ipChange.ipc$dispatch("64181", new Object[]{this})).booleanValue() : false;
    }

    /**
     * Returns null unless the hook supplies a controller.
     */
    @Override // me.ele.android.lmagex.PageHost
    public MistPageController getMistController() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64029") ? (MistPageController) ipChange.ipc$dispatch("64029", new Object[]{this}) : null;
    }

    /**
     * Returns null unless the hook supplies a PageConfig.
     */
    @Override // me.ele.android.lmagex.PageHost
    public PageConfig getPageOptions() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63977") ? (PageConfig) ipChange.ipc$dispatch("63977", new Object[]{this}) : null;
    }

    /**
     * Returns -1 unless the hook answers.
     */
    @Override // me.ele.android.lmagex.PageHost
    public int getPageIndex() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64115") ? ((Integer) ipChange.ipc$dispatch("64115", new Object[]{this})).intValue() : -1;
    }

    /**
     * Reports false unless the hook answers; setVisible does not change this body's result.
     */
    @Override // me.ele.android.lmagex.PageHost
    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64187") ? ((Boolean) ipChange.ipc$dispatch("64187", new Object[]{this})).booleanValue() : false;
    }

    /**
     * Returns null unless the hook supplies a JSController.
     */
    @Override // me.ele.android.lmagex.PageHost
    public JSController getNavigator() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63970") ? (JSController) ipChange.ipc$dispatch("63970", new Object[]{this}) : null;
    }

    /**
     * Returns 0 unless the hook answers.
     */
    @Override // me.ele.android.lmagex.PageHost
    public int getRenderCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64122") ? ((Integer) ipChange.ipc$dispatch("64122", new Object[]{this})).intValue() : 0;
    }

    /**
     * Returns null unless the hook supplies a root host; getParent2 and getOwner behave the same
     * way.
     */
    @Override // me.ele.android.lmagex.PageHost
    public PageHost getRootHost() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63904") ? (PageHost) ipChange.ipc$dispatch("63904", new Object[]{this}) : null;
    }

    /**
     * Reports false unless the hook answers; isFinished and isReady also return false.
     */
    @Override // me.ele.android.lmagex.PageHost
    public boolean isPageAlive() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64168") ? ((Boolean) ipChange.ipc$dispatch("64168", new Object[]{this})).booleanValue() : false;
    }

    @Override // me.ele.android.lmagex.PageHost
    public boolean isFinished() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64193") ? ((Boolean) ipChange.ipc$dispatch("64193", new Object[]{this})).booleanValue() : false;
    }

    /**
     * The list is not read by this body, and the returned Disposable is null unless hooked, so a
     * caller that disposes the result must check for null first.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Disposable loadCards(List<RefreshItem> list) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64212") ? (Disposable) ipChange.ipc$dispatch("64212", new Object[]{this, list}) : null;
    }

    /**
     * Returns null unless hooked; the item is not read here.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Disposable loadCard(RefreshItem item) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64322") ? (Disposable) ipChange.ipc$dispatch("64322", new Object[]{this, item}) : null;
    }

    /**
     * Returns null unless the hook runs the load and returns a Disposable.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Disposable load(boolean isReplace) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64285") ? (Disposable) ipChange.ipc$dispatch("64285", new Object[]{this, Boolean.valueOf(isReplace)}) : null;
    }

    /**
     * Both flags go only to the hook; the body ignores them and returns null.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Disposable loadPage(boolean isReplace, boolean handleResult) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64293") ? (Disposable) ipChange.ipc$dispatch("64293", new Object[]{this, Boolean.valueOf(isReplace), Boolean.valueOf(handleResult)}) : null;
    }

    /**
     * defaultCode is forwarded only to the hook, with both booleans boxed into the argument array.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Disposable loadPageWithReason(boolean isReplace, boolean handleResult, String defaultCode) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63831") ? (Disposable) ipChange.ipc$dispatch("63831", new Object[]{this, Boolean.valueOf(isReplace), Boolean.valueOf(handleResult), defaultCode}) : null;
    }

    /**
     * Without a hook the status is neither stored nor applied.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64480")) {
            ipChange.ipc$dispatch("64480", new Object[]{this, Integer.valueOf(status)});
        }
    }

    /**
     * Width and height are boxed and forwarded to the hook; nothing is stored here.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64491")) {
            ipChange.ipc$dispatch("64491", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    /**
     * Takes left, right and bottom only; the values are forwarded to the hook and otherwise
     * dropped.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setPadding(int left, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64499")) {
            ipChange.ipc$dispatch("64499", new Object[]{this, Integer.valueOf(left), Integer.valueOf(right), Integer.valueOf(bottom)});
        }
    }

    /**
     * Does not touch localParams or the global map, unlike putValue and setParam.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void putInt(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64452")) {
            ipChange.ipc$dispatch("64452", new Object[]{this, key, Integer.valueOf(value)});
        }
    }

    /**
     * Both value and defaultValue are forwarded to the hook; the body does not compare them.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void putIntWithDefault(String key, int value, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64468")) {
            ipChange.ipc$dispatch("64468", new Object[]{this, key, Integer.valueOf(value), Integer.valueOf(defaultValue)});
        }
    }

    /**
     * Without a hook no event is recorded.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void trackEvent(String event, String name, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64248")) {
            ipChange.ipc$dispatch("64248", new Object[]{this, event, name, params});
        }
    }

    /**
     * The callback is forwarded only to the hook; the body never invokes it, so a caller waiting
     * on it gets no call when the hook is absent.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void trackEventWithCallback(String event, String name, Map<String, Object> params, RefreshItem.RefreshCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64238")) {
            ipChange.ipc$dispatch("64238", new Object[]{this, event, name, params, callback});
        }
    }

    /**
     * Carries the isPage flag as a boxed Boolean to the hook; properties and callback are not used
     * here.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void trackEventFull(String event, String name, boolean isPage, Map<String, Object> properties, RefreshItem.RefreshCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64229")) {
            ipChange.ipc$dispatch("64229", new Object[]{this, event, name, Boolean.valueOf(isPage), properties, callback});
        }
    }

    /**
     * Without a hook the event is not delivered anywhere.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void sendEvent(String event, Map<String, Object> obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64261")) {
            ipChange.ipc$dispatch("64261", new Object[]{this, event, obj});
        }
    }

    /**
     * As with trackEventWithCallback, the callback is invoked only if the hook does so.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void sendEventWithCallback(String event, Map<String, Object> params, RefreshItem.RefreshCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64270")) {
            ipChange.ipc$dispatch("64270", new Object[]{this, event, params, callback});
        }
    }

    /**
     * The binder is forwarded to the hook and not kept by this object.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void bindCard(String type, MistCardBinder customerBinder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64317")) {
            ipChange.ipc$dispatch("64317", new Object[]{this, type, customerBinder});
        }
    }

    /**
     * The listener is not stored, so getRenderListener keeps returning the no-op tracker.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setRenderListenerHost(TrackerProvider.Tracker listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64392")) {
            ipChange.ipc$dispatch("64392", new Object[]{this, listener});
        }
    }

    /**
     * Takes an LMagexException under the name pageLifecycleListener; it is forwarded to the hook
     * and otherwise ignored.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void attachFeature(LMagexException pageLifecycleListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64407")) {
            ipChange.ipc$dispatch("64407", new Object[]{this, pageLifecycleListener});
        }
    }

    /**
     * Both the exception object and the insets go only to the hook.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void attachFeatureWith(LMagexException pageLifecycleListener, PopupInsets insets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64414")) {
            ipChange.ipc$dispatch("64414", new Object[]{this, pageLifecycleListener, insets});
        }
    }

    /**
     * The model is forwarded to the hook; the body does nothing with it.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void dispatchResult(TemplateModel2 model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64221")) {
            ipChange.ipc$dispatch("64221", new Object[]{this, model});
        }
    }

    /**
     * animator is boxed and forwarded with top and params; nothing is reloaded by this body.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void reloadWith(boolean animator, PopupInsets top, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64430")) {
            ipChange.ipc$dispatch("64430", new Object[]{this, Boolean.valueOf(animator), top, params});
        }
    }

    /**
     * The retry count is neither stored nor checked here.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setRetryLimit(int retry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64364")) {
            ipChange.ipc$dispatch("64364", new Object[]{this, Integer.valueOf(retry)});
        }
    }

    /**
     * Forwards left and top to the hook; no margin is kept.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setMargin(int left, int top) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64375")) {
            ipChange.ipc$dispatch("64375", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top)});
        }
    }

    /**
     * Unlike setParam, this does not write to GLOBAL_PARAMS or localParams when no hook answers.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setIntParam(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64338")) {
            ipChange.ipc$dispatch("64338", new Object[]{this, key, Integer.valueOf(value)});
        }
    }

    /**
     * Does not change what isVisible returns.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63819")) {
            ipChange.ipc$dispatch("63819", new Object[]{this, Boolean.valueOf(visible)});
        }
    }

    /**
     * Returns null unless hooked.
     */
    @Override // me.ele.android.lmagex.PageHost
    public String getTemplateUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64042") ? (String) ipChange.ipc$dispatch("64042", new Object[]{this}) : null;
    }

    /**
     * pageName is final, so getPageName and getBizScene keep returning the constructor's name
     * after this call.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setPageName(String pageName2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64443")) {
            ipChange.ipc$dispatch("64443", new Object[]{this, pageName2});
        }
    }

    /**
     * isLoading reads cacheable, so this call does not change its result.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setLoading(boolean loading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64399")) {
            ipChange.ipc$dispatch("64399", new Object[]{this, Boolean.valueOf(loading)});
        }
    }

    /**
     * Without a hook, both GLOBAL_PARAMS and localParams keep the key.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void removeParam(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64333")) {
            ipChange.ipc$dispatch("64333", new Object[]{this, key});
        }
    }

    /**
     * cacheable is final, so isLoading keeps returning the constructor's value.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setCacheable(boolean cacheable2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64422")) {
            ipChange.ipc$dispatch("64422", new Object[]{this, Boolean.valueOf(cacheable2)});
        }
    }

    /**
     * Returns null unless hooked, like getPageOptions.
     */
    @Override // me.ele.android.lmagex.PageHost
    public PageConfig getPageMeta() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64093") ? (PageConfig) ipChange.ipc$dispatch("64093", new Object[]{this}) : null;
    }

    /**
     * Returns null for every component name unless hooked.
     */
    @Override // me.ele.android.lmagex.PageHost
    public CardModel getComponent(String componentName) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63842") ? (CardModel) ipChange.ipc$dispatch("63842", new Object[]{this, componentName}) : null;
    }

    /**
     * Only the hook sees the flag.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void setInteractive(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64158")) {
            ipChange.ipc$dispatch("64158", new Object[]{this, Boolean.valueOf(enable)});
        }
    }

    /**
     * Returns null unless hooked; getLifecycleOwner behaves the same way.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Lifecycle getLifecycle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64004") ? (Lifecycle) ipChange.ipc$dispatch("64004", new Object[]{this}) : null;
    }

    @Override // me.ele.android.lmagex.PageHost
    public LifecycleOwner getLifecycleOwner() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64013") ? (LifecycleOwner) ipChange.ipc$dispatch("64013", new Object[]{this}) : null;
    }

    @Override // me.ele.android.lmagex.PageHost
    public PageHost getParent2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63851") ? (PageHost) ipChange.ipc$dispatch("63851", new Object[]{this}) : null;
    }

    @Override // me.ele.android.lmagex.PageHost
    public PageHost getOwner() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64081") ? (PageHost) ipChange.ipc$dispatch("64081", new Object[]{this}) : null;
    }

    /**
     * Returns null rather than an empty list, so callers that iterate must check for null.
     */
    @Override // me.ele.android.lmagex.PageHost
    public List<PageHost> getChildHosts() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63877") ? (List) ipChange.ipc$dispatch("63877", new Object[]{this}) : null;
    }

    /**
     * Returns null unless the hook supplies a MessageCenter.
     */
    @Override // me.ele.android.lmagex.PageHost
    public MessageCenter getDataManager() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64020") ? (MessageCenter) ipChange.ipc$dispatch("64020", new Object[]{this}) : null;
    }

    /**
     * Returns null unless the hook supplies a PageManager.
     */
    @Override // me.ele.android.lmagex.PageHost
    public PageManager getRenderer() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64052") ? (PageManager) ipChange.ipc$dispatch("64052", new Object[]{this}) : null;
    }

    /**
     * Returns null unless the hook supplies a PageModel2.
     */
    @Override // me.ele.android.lmagex.PageHost
    public PageModel2 getLoader() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64060") ? (PageModel2) ipChange.ipc$dispatch("64060", new Object[]{this}) : null;
    }

    /**
     * Without a hook nothing is freed: localParams, sharedParams and the global entries keep their
     * values.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64207")) {
            ipChange.ipc$dispatch("64207", new Object[]{this});
        }
    }

    /**
     * Returns null unless hooked, so there is no subscription to dispose by default.
     */
    @Override // me.ele.android.lmagex.PageHost
    public Disposable getSubscription() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64277") ? (Disposable) ipChange.ipc$dispatch("64277", new Object[]{this}) : null;
    }

    /**
     * The body does not notify renderContext; any lifecycle work happens only through the hook.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64524")) {
            ipChange.ipc$dispatch("64524", new Object[]{this});
        }
    }

    /**
     * As with onResume, renderContext is not called from this body.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64515")) {
            ipChange.ipc$dispatch("64515", new Object[]{this});
        }
    }

    /**
     * No reload starts without the hook.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void refreshPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63817")) {
            ipChange.ipc$dispatch("63817", new Object[]{this});
        }
    }

    /**
     * Does not clear localParams or sharedParams.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64420")) {
            ipChange.ipc$dispatch("64420", new Object[]{this});
        }
    }

    /**
     * Like onResume and onPause, this only forwards to the hook.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64151")) {
            ipChange.ipc$dispatch("64151", new Object[]{this});
        }
    }

    /**
     * Does not restart loading unless the hook does so.
     */
    @Override // me.ele.android.lmagex.PageHost
    public void retry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64141")) {
            ipChange.ipc$dispatch("64141", new Object[]{this});
        }
    }

    /**
     * Returns null unless the hook supplies a view, so callers must check before adding it to a
     * layout.
     */
    @Override // me.ele.android.lmagex.PageHost
    public View getContentView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64128") ? (View) ipChange.ipc$dispatch("64128", new Object[]{this}) : null;
    }

    /**
     * Reports false unless the hook answers.
     */
    @Override // me.ele.android.lmagex.PageHost
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "64200") ? ((Boolean) ipChange.ipc$dispatch("64200", new Object[]{this})).booleanValue() : false;
    }
}
