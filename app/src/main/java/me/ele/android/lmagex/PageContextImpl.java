/*
 * Holds the state of one page context that has no view or container: a per-page parameter map, a
 * thread-safe shared map, the Bundle given to the constructor, a name with an optional alias, an
 * enabled flag and a destroyed flag. Most members in the first half read the static $ipChange hook
 * first. When the hook supports that member's key, the call and its arguments go to the hook and
 * its result is used instead of the body. Most bodies return null, false or a fixed number, or do
 * nothing, so real behaviour sits in the map accessors, name lookups, tracker defaults, lazy
 * PageParams and the destroy flag; the second half routes PageContext2's other member names onto
 * these members.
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
import com.lorrezo.android.mist.flex.node.pool.ViewPreloadPool;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.js.JSController;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.render.PageManager;
import me.ele.android.lmagex.render.impl.card.mistcard.CardLifecycleListener;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCardLifecycle;

/**
 * Every hooked member passes this as the first element of its argument array, followed by its own
 * parameters in order, with primitives boxed (Boolean.valueOf, Integer.valueOf). Primitive results
 * are unboxed from the hook's Object return, so a hook returning null for a boolean or int member
 * would throw at the unboxing.
 */
public class PageContextImpl implements PageContext2 {

    // Hot-patch hook, set by the instant-patch runtime
    private static transient IpChange $ipChange;

    /**
     * Per-page parameters written by putParam, mergeParams, putPageData and putAllData and read by
     * getParam and getValue. A plain HashMap: it accepts null keys and values, but it is not safe
     * for writes from several threads at once.
     */
    final Map<String, Object> data = new HashMap<>();
    /**
     * The Bundle handed to the constructor; getArguments returns this same reference, and
     * getPageParams passes it to PageParams.
     */
    final Bundle params;
    /**
     * Fixed at construction and never changed here; both isLoading and isRenderEnabled return it,
     * and setEnabled does not touch it.
     */
    final boolean enabled;
    /**
     * Thread-safe map exposed by getSharedData. As a ConcurrentHashMap it throws
     * NullPointerException for a null key or value, unlike the data map above.
     */
    final Map<String, Object> sharedData = new ConcurrentHashMap<>();

    /**
     * Returned by getBizName, getName and getPageName, and used by getPageId2 when no alias is
     * set.
     */
    private final String pageName;
    /**
     * Not final because setPageKey replaces it; getPageId2 prefers it over pageName whenever it is
     * neither null nor empty.
     */
    private String displayAlias;
    /**
     * Built once in the constructor and returned by getLayout and getCallback.
     */
    private final PageCallback pageState;
    /**
     * Volatile so that a call to onDestroy, destroy or release on one thread is seen by
     * isDestroyed on another. It is only ever set to true here; nothing resets it.
     */
    private volatile boolean destroyed;
    /**
     * Built on the first getPageParams call and then reused.
     */
    private PageParams pageParams;

    /**
     * A null or empty displayAlias is allowed; getPageId2 then falls back to pageName.
     */
    public PageContextImpl(String pageName, Bundle params, boolean enabled, String displayAlias) {
        this.pageName = pageName;
        this.params = params;
        // This object is handed to the lifecycle factory before enabled and displayAlias are
        // assigned. Anything the factory reads from it during that call sees enabled as false and
        // the alias as null, so keep any new field that the factory might read assigned above this
        // line.
        pageState = LMagexInitializer.createPageLifecycle(this, this.pageName);
        this.enabled = enabled;
        this.displayAlias = displayAlias;
    }

    @Override
    public Context getContext() {
        IpChange ipChange = $ipChange;
        // The hook is copied into a local first so that the support check and the dispatch use the
        // same object, even if $ipChange is swapped between the two reads.
        if (AndroidInstantRuntime.support(ipChange, "73964")) {
            return (Context) ipChange.ipc$dispatch("73964", new Object[]{this});
        }

        // With no hook, the context comes from the library's initializer rather than from any
        // view, since this page context holds none.
        return LMagexInitializer.getContext();
    }

    @Override
    public String getBizName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74102")) {
            return (String) ipChange.ipc$dispatch("74102", new Object[]{this});
        }

        return pageName;
    }

    @Override
    public Bundle getArguments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74082")) {
            return (Bundle) ipChange.ipc$dispatch("74082", new Object[]{this});
        }

        // Returns the same Bundle the constructor received, so changes made through it are seen by
        // getPageParams the first time it builds its PageParams.
        return params;
    }

    @Override
    public PageCallback getLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74023")) {
            return (PageCallback) ipChange.ipc$dispatch("74023", new Object[]{this});
        }

        return pageState;
    }

    @Override
    public void putParam(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73925")) {
            ipChange.ipc$dispatch("73925", new Object[]{this, key, value});
            // The early return lets a supporting hook replace the put entirely; without it the
            // value would also be written into data.
            return;
        }

        // An existing entry under the same key is overwritten, and a null value is stored as-is.
        data.put(key, value);
    }

    @Override
    public void mergeParams(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73918")) {
            ipChange.ipc$dispatch("73918", new Object[]{this, params});
            return;
        }

        // Entries in the given map overwrite entries under the same keys, and other entries stay.
        // A null map makes HashMap.putAll throw NullPointerException.
        data.putAll(params);
    }

    @Override
    public <T> T getParam(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73980")) {
            return (T) ipChange.ipc$dispatch("73980", new Object[]{this, key});
        }

        try {
            // An absent key and a key mapped to null both give null. The cast is unchecked, so a
            // value of the wrong type only fails where the caller uses the result.
            return (T) data.get(key);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Map<String, Object> getParams2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73954")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("73954", new Object[]{this});
        }

        // Returns the live map rather than a copy, so callers that write into it change what
        // getParam sees.
        return data;
    }

    @Override
    public void putValue(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73931")) {
            ipChange.ipc$dispatch("73931", new Object[]{this, key, value});
            return;
        }

        // Unlike putParam, this writes to the process-wide LMagexController.GLOBAL_DATA, so the
        // value is visible through getExtra on every page context, not only this one.
        LMagexController.GLOBAL_DATA.put(key, value);
    }

    @Override
    public void setHeaders(Map<String, Object> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73921")) {
            ipChange.ipc$dispatch("73921", new Object[]{this, headers});
            return;
        }

        // Merges into the global map rather than replacing it: keys absent from headers keep their
        // old values.
        LMagexController.GLOBAL_DATA.putAll(headers);
    }

    @Override
    public <T> T getExtra(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73997")) {
            return (T) ipChange.ipc$dispatch("73997", new Object[]{this, key});
        }

        // Reads the same global map that putValue and setHeaders write to, not this page's data
        // map.
        return (T) LMagexController.GLOBAL_DATA.get(key);
    }

    @Override
    public Map<String, Object> getHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73957")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("73957", new Object[]{this});
        }

        // Returns the global map itself, so writes through it reach every page context.
        return LMagexController.GLOBAL_DATA;
    }

    @Override
    public boolean isLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74181")) {
            return ((Boolean) ipChange.ipc$dispatch("74181", new Object[]{this})).booleanValue();
        }

        // Reports the constructor's enabled flag; setLoading does not change what this returns.
        return enabled;
    }

    @Override
    public String getPageId2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74016")) {
            return (String) ipChange.ipc$dispatch("74016", new Object[]{this});
        }

        // TextUtils.isEmpty treats both null and "" as empty. For example, with pageName "home",
        // an alias "home_v2" gives "home_v2", while an alias of null or "" gives "home".
        if (!TextUtils.isEmpty(displayAlias)) {
            return displayAlias;
        }
        return pageName;
    }

    @Override
    public TrackerFactory.TrackerProvider getRenderCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73993")) {
            return (TrackerFactory.TrackerProvider) ipChange.ipc$dispatch("73993", new Object[]{this});
        }

        // With no hook, callers get the shared default provider from TrackerFactory rather than
        // one made for this page.
        return TrackerFactory.DEFAULT_PROVIDER;
    }

    @Override
    public TrackerFactory.Tracker getRenderState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73977")) {
            return (TrackerFactory.Tracker) ipChange.ipc$dispatch("73977", new Object[]{this});
        }

        // The no-op tracker is returned by default, so tracking calls made through it have no
        // effect; setRenderState does not change this result.
        return TrackerFactory.NoopTrackerFactory.NOOP_TRACKER;
    }

    public Map<String, Object> getSharedData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73967")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("73967", new Object[]{this});
        }

        // Not marked @Override: it belongs to this class, not to PageContext2, so callers need a
        // PageContextImpl reference to reach it.
        return sharedData;
    }

    @Override
    public TaskMonitor getPageModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74064")) {
            return (TaskMonitor) ipChange.ipc$dispatch("74064", new Object[]{this});
        }

        // From here down to getView, most getters return a fixed null, false, -1 or 0 unless the
        // hook supports them, because this context has no model, view, lifecycle or parent of its
        // own.
        return null;
    }

    @Override
    public DisplayInfo getDisplayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73986")) {
            return (DisplayInfo) ipChange.ipc$dispatch("73986", new Object[]{this});
        }

        return null;
    }

    @Override
    public PageStateModel getPageProps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74088")) {
            return (PageStateModel) ipChange.ipc$dispatch("74088", new Object[]{this});
        }

        return null;
    }

    @Override
    public boolean isAttached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74189")) {
            return ((Boolean) ipChange.ipc$dispatch("74189", new Object[]{this})).booleanValue();
        }

        // Always false without a hook, so callers that wait for attachment never see this context
        // attached.
        return false;
    }

    @Override
    public MistPageController getMistController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74059")) {
            return (MistPageController) ipChange.ipc$dispatch("74059", new Object[]{this});
        }

        return null;
    }

    @Override
    public PageLifecycleCallback getPageConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74010")) {
            return (PageLifecycleCallback) ipChange.ipc$dispatch("74010", new Object[]{this});
        }

        return null;
    }

    @Override
    public int getPageState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74108")) {
            return ((Integer) ipChange.ipc$dispatch("74108", new Object[]{this})).intValue();
        }

        // Gives -1 without a hook; callers comparing it with real state values must treat -1 as
        // none of them.
        return -1;
    }

    @Override
    public boolean isInteractive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74194")) {
            return ((Boolean) ipChange.ipc$dispatch("74194", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public JSController getPageInfo2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74002")) {
            return (JSController) ipChange.ipc$dispatch("74002", new Object[]{this});
        }

        return null;
    }

    @Override
    public int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74113")) {
            return ((Integer) ipChange.ipc$dispatch("74113", new Object[]{this})).intValue();
        }

        // Returns 0 without a hook, so this context always reports the first position.
        return 0;
    }

    @Override
    public PageContext2 getParentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73972")) {
            return (PageContext2) ipChange.ipc$dispatch("73972", new Object[]{this});
        }

        return null;
    }

    @Override
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74160")) {
            return ((Boolean) ipChange.ipc$dispatch("74160", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public boolean isRecycled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74209")) {
            return ((Boolean) ipChange.ipc$dispatch("74209", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public boolean isPreloading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74172")) {
            return ((Boolean) ipChange.ipc$dispatch("74172", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public ViewPreloadPool getPreloadPool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74126")) {
            return (ViewPreloadPool) ipChange.ipc$dispatch("74126", new Object[]{this});
        }

        return null;
    }

    @Override
    public boolean isPreloadSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74202")) {
            return ((Boolean) ipChange.ipc$dispatch("74202", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public boolean isTemplateReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74149")) {
            return ((Boolean) ipChange.ipc$dispatch("74149", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public Disposable subscribeCards(List<RefreshItem> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74233")) {
            return (Disposable) ipChange.ipc$dispatch("74233", new Object[]{this, items});
        }

        // The subscribe and refresh calls return a null Disposable without a hook, so a caller
        // that disposes the result must check for null first.
        return null;
    }

    @Override
    public Disposable subscribeCard(RefreshItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74299")) {
            return (Disposable) ipChange.ipc$dispatch("74299", new Object[]{this, item});
        }

        return null;
    }

    @Override
    public Disposable refresh2(boolean force) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74279")) {
            return (Disposable) ipChange.ipc$dispatch("74279", new Object[]{this, Boolean.valueOf(force)});
        }

        return null;
    }

    @Override
    public Disposable refreshWithFlags(boolean force, boolean silent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74286")) {
            return (Disposable) ipChange.ipc$dispatch("74286", new Object[]{this, Boolean.valueOf(force), Boolean.valueOf(silent)});
        }

        return null;
    }

    @Override
    public Disposable refreshWithTrigger(boolean force, boolean silent, String trigger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73944")) {
            return (Disposable) ipChange.ipc$dispatch("73944", new Object[]{this, Boolean.valueOf(force), Boolean.valueOf(silent), trigger});
        }

        return null;
    }

    @Override
    public void setTabIndex2(int index) {
        IpChange ipChange = $ipChange;
        // These void members have no return after dispatching, but their bodies are empty, so a
        // supporting hook and no hook differ only in the hook being called.
        if (AndroidInstantRuntime.support(ipChange, "74418")) {
            ipChange.ipc$dispatch("74418", new Object[]{this, Integer.valueOf(index)});
        }

    }

    @Override
    public void setMargin(int left, int top) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74424")) {
            ipChange.ipc$dispatch("74424", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top)});
        }

    }

    @Override
    public void setPadding(int index, int from, int to) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74431")) {
            ipChange.ipc$dispatch("74431", new Object[]{this, Integer.valueOf(index), Integer.valueOf(from), Integer.valueOf(to)});
        }

    }

    @Override
    public void putIntParam(String param, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74398")) {
            ipChange.ipc$dispatch("74398", new Object[]{this, param, Integer.valueOf(index)});
        }

    }

    @Override
    public void putIntRangeParam(String param, int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74406")) {
            ipChange.ipc$dispatch("74406", new Object[]{this, param, Integer.valueOf(start), Integer.valueOf(end)});
        }

    }

    /**
     * Opening a page or URL does nothing here unless the hook supports the member; the arguments
     * are only passed on to it.
     */
    @Override
    public void openPage(String leftRestart, String leftTopOnlyOrder, Map<String, Object> topOnlyOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74262")) {
            ipChange.ipc$dispatch("74262", new Object[]{this, leftRestart, leftTopOnlyOrder, topOnlyOrder});
        }

    }

    @Override
    public void openPageWithCallback(String leftRestart, String leftTopOnlyOrder, Map<String, Object> topAutoOrder, RefreshItem.RefreshCallback topOnlyOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74256")) {
            ipChange.ipc$dispatch("74256", new Object[]{this, leftRestart, leftTopOnlyOrder, topAutoOrder, topOnlyOrder});
        }

    }

    @Override
    public void openPageWithOptions(String leftRestart, String leftTopOnlyOrder, boolean topAutoOrder, Map<String, Object> topRight, RefreshItem.RefreshCallback center) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74246")) {
            ipChange.ipc$dispatch("74246", new Object[]{this, leftRestart, leftTopOnlyOrder, Boolean.valueOf(topAutoOrder), topRight, center});
        }

    }

    @Override
    public void openUrl(String leftRestart, Map<String, Object> leftTopOnlyOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74267")) {
            ipChange.ipc$dispatch("74267", new Object[]{this, leftRestart, leftTopOnlyOrder});
        }

    }

    @Override
    public void openUrlWithCallback(String leftRestart, Map<String, Object> leftTopOnlyOrder, RefreshItem.RefreshCallback topOnlyOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74272")) {
            ipChange.ipc$dispatch("74272", new Object[]{this, leftRestart, leftTopOnlyOrder, topOnlyOrder});
        }

    }

    /**
     * Binding a card renderer keeps no reference to the given lifecycle, so no card events reach
     * it from this object.
     */
    @Override
    public void bindCardRenderer(String restart, MistCardLifecycle leftTopOnlyOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74294")) {
            ipChange.ipc$dispatch("74294", new Object[]{this, restart, leftTopOnlyOrder});
        }

    }

    @Override
    public void updateParams(Map<String, Object> restart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74221")) {
            ipChange.ipc$dispatch("74221", new Object[]{this, restart});
        }

    }

    @Override
    public void setCallback2(TemplateModel2 restart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74240")) {
            ipChange.ipc$dispatch("74240", new Object[]{this, restart});
        }

    }

    @Override
    public void setRenderState(TrackerFactory.Tracker restart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74333")) {
            ipChange.ipc$dispatch("74333", new Object[]{this, restart});
        }

    }

    /**
     * Errors passed in are neither stored nor rethrown; without a hook they are dropped.
     */
    @Override
    public void dispatchRequest(LMagexException restart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74350")) {
            ipChange.ipc$dispatch("74350", new Object[]{this, restart});
        }

    }

    @Override
    public void dispatchRequestWithType(LMagexException restart, Insets2 leftTopOnlyOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74356")) {
            ipChange.ipc$dispatch("74356", new Object[]{this, restart, leftTopOnlyOrder});
        }

    }

    @Override
    public void applyUpdate(boolean restart, Insets2 leftTopOnlyOrder, Map<String, Object> topOnlyOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74381")) {
            ipChange.ipc$dispatch("74381", new Object[]{this, Boolean.valueOf(restart), leftTopOnlyOrder, topOnlyOrder});
        }

    }

    /**
     * This setter records nothing, which also makes setHeight a no-op because it routes here.
     */
    @Override
    public void setRetryCount(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74319")) {
            ipChange.ipc$dispatch("74319", new Object[]{this, Integer.valueOf(count)});
        }

    }

    @Override
    public void setSize(int width, int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74327")) {
            ipChange.ipc$dispatch("74327", new Object[]{this, Integer.valueOf(width), Integer.valueOf(count)});
        }

    }

    @Override
    public void putIntValue(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74308")) {
            ipChange.ipc$dispatch("74308", new Object[]{this, key, Integer.valueOf(value)});
        }

    }

    @Override
    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73939")) {
            ipChange.ipc$dispatch("73939", new Object[]{this, Boolean.valueOf(visible)});
        }

    }

    @Override
    public String getSourceUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74069")) {
            return (String) ipChange.ipc$dispatch("74069", new Object[]{this});
        }

        return null;
    }

    /**
     * Nothing is stored, so getSourceUrl and getTag return null after this call unless a hook
     * handles both.
     */
    @Override
    public void setSourceUrl(String sourceUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74390")) {
            ipChange.ipc$dispatch("74390", new Object[]{this, sourceUrl});
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74345")) {
            ipChange.ipc$dispatch("74345", new Object[]{this, Boolean.valueOf(enabled)});
        }

    }

    /**
     * Does not remove anything from the data map; a key put with putParam stays readable through
     * getParam.
     */
    @Override
    public void removeParam(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74305")) {
            ipChange.ipc$dispatch("74305", new Object[]{this, key});
        }

    }

    @Override
    public void setLoading(boolean loading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74373")) {
            ipChange.ipc$dispatch("74373", new Object[]{this, Boolean.valueOf(loading)});
        }

    }

    /**
     * Unlike its neighbours, this member has no hook check. The PageParams is built from
     * getContext(), so a hook that supports getContext still decides which Context it gets.
     */
    @Override
    public PageParams getPageParams() {
        // A prefetch context has no view or container; its options keep the defaults.
        if (pageParams == null) {
            pageParams = new PageParams(getContext(), pageName, params, null);
        }
        // Later calls return the same instance, so changes to the arguments Bundle after the first
        // call are only seen if PageParams reads through the shared Bundle reference.
        return pageParams;
    }

    @Override
    public PageConfig getSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74097")) {
            return (PageConfig) ipChange.ipc$dispatch("74097", new Object[]{this});
        }

        return null;
    }

    @Override
    public CardModel getBinding(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73948")) {
            return (CardModel) ipChange.ipc$dispatch("73948", new Object[]{this, id});
        }

        // Always null without a hook, so getCard gives null for every id as well.
        return null;
    }

    @Override
    public void setInteractive(boolean interactive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74137")) {
            ipChange.ipc$dispatch("74137", new Object[]{this, Boolean.valueOf(interactive)});
        }

    }

    @Override
    public void setRecycled(boolean recycled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74338")) {
            ipChange.ipc$dispatch("74338", new Object[]{this, Boolean.valueOf(recycled)});
        }

    }

    @Override
    public Lifecycle getLifecycle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74031")) {
            return (Lifecycle) ipChange.ipc$dispatch("74031", new Object[]{this});
        }

        // Null without a hook, so code that observes this context through androidx Lifecycle must
        // check for null before adding observers.
        return null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74040")) {
            return (LifecycleOwner) ipChange.ipc$dispatch("74040", new Object[]{this});
        }

        return null;
    }

    @Override
    public PageContext2 getRootPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73951")) {
            return (PageContext2) ipChange.ipc$dispatch("73951", new Object[]{this});
        }

        return null;
    }

    @Override
    public PageContext2 getOwnerPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74094")) {
            return (PageContext2) ipChange.ipc$dispatch("74094", new Object[]{this});
        }

        return null;
    }

    @Override
    public List<PageContext2> getChildPages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73959")) {
            return (List<PageContext2>) ipChange.ipc$dispatch("73959", new Object[]{this});
        }

        // Null rather than an empty list without a hook; getChildContexts passes the same null on.
        return null;
    }

    @Override
    public MessageCenter getDataLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74047")) {
            return (MessageCenter) ipChange.ipc$dispatch("74047", new Object[]{this});
        }

        return null;
    }

    @Override
    public PageManager getRenderer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74073")) {
            return (PageManager) ipChange.ipc$dispatch("74073", new Object[]{this});
        }

        return null;
    }

    @Override
    public PageModel2 getDataSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74078")) {
            return (PageModel2) ipChange.ipc$dispatch("74078", new Object[]{this});
        }

        return null;
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74226")) {
            // Creating, resuming and pausing change no state here; the destroyed flag is the only
            // lifecycle state this class keeps.
            ipChange.ipc$dispatch("74226", new Object[]{this});
        }

    }

    @Override
    public Disposable subscribeData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74276")) {
            return (Disposable) ipChange.ipc$dispatch("74276", new Object[]{this});
        }

        return null;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74442")) {
            ipChange.ipc$dispatch("74442", new Object[]{this});
        }

    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74437")) {
            ipChange.ipc$dispatch("74437", new Object[]{this});
        }

    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73935")) {
            ipChange.ipc$dispatch("73935", new Object[]{this});
            return;
        }

        // Only the flag changes: the data map, sharedData and any global values written by this
        // page are kept, and later puts still succeed.
        destroyed = true;
    }

    @Override
    public void refreshAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74366")) {
            ipChange.ipc$dispatch("74366", new Object[]{this});
        }

    }

    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74132")) {
            // Showing or hiding the loading indicator does nothing without a hook, since there is
            // no view; dispatchReady and detach route here.
            ipChange.ipc$dispatch("74132", new Object[]{this});
        }

    }

    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74131")) {
            ipChange.ipc$dispatch("74131", new Object[]{this});
        }

    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74120")) {
            return (View) ipChange.ipc$dispatch("74120", new Object[]{this});
        }

        // Null without a hook, which is consistent with getPageParams passing no view into
        // PageParams.
        return null;
    }

    @Override
    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74214")) {
            return ((Boolean) ipChange.ipc$dispatch("74214", new Object[]{this})).booleanValue();
        }

        return false;
    }

    // PageContext2 under its own names: each runs through the member above that does the same job.

    @Override
    public String getName() {
        // Each member from here to isDestroyed forwards to one member above, so a hook on that
        // member also governs this name.
        return getBizName();
    }

    @Override
    public PageCallback getCallback() {
        return getLayout();
    }

    @Override
    public CardModel getCard(String id) {
        return getBinding(id);
    }

    @Override
    public PageConfig getConfig() {
        return getSession();
    }

    @Override
    public <T> T getData(String key) {
        // Reads the global map through getExtra, not this page's data map; use getValue for
        // per-page data.
        return getExtra(key);
    }

    @Override
    public Map<String, Object> getExtras() {
        return getHeaders();
    }

    @Override
    public void putData(String key, Object value) {
        putValue(key, value);
    }

    @Override
    public void putIntData(String key, int value) {
        putIntValue(key, value);
    }

    @Override
    public void updateContext(Map<String, Object> context) {
        // Merges into the global map, the same as setHeaders.
        setHeaders(context);
    }

    @Override
    public void updateExtras(Map<String, Object> ext) {
        // Merges into the per-page data map, unlike updateContext, which writes to the global map.
        mergeParams(ext);
    }

    @Override
    public Map<String, Object> getParams() {
        return getParams2();
    }

    @Override
    public PageContext2 getHostPage() {
        return getOwnerPage();
    }

    @Override
    public MessageCenter getMessageCenter() {
        return getDataLoader();
    }

    @Override
    public PageManager getPageManager() {
        return getRenderer();
    }

    @Override
    public PageModel2 getModel() {
        return getDataSource();
    }

    @Override
    public String getTag() {
        // The tag is the source URL, which is null here without a hook.
        return getSourceUrl();
    }

    @Override
    public void setUrl(String url) {
        setSourceUrl(url);
    }

    @Override
    public void setPageKey(String key) {
        // Has no hook check and sets the alias directly, so the next getPageId2 call returns this
        // key when it is non-empty. For example, setPageKey("") makes getPageId2 fall back to
        // pageName again.
        displayAlias = key;
    }

    @Override
    public boolean isRenderEnabled() {
        // Reads the same flag as isLoading; neither setEnabled nor setLoading changes it.
        return enabled;
    }

    /**
     * The height is passed to setRetryCount, which stores nothing, so without a hook this has no
     * effect.
     */
    @Override
    public void setHeight(int height) {
        setRetryCount(height);
    }

    @Override
    public void setCancelled(boolean cancel) {
        // The value goes to setEnabled, which does not change the enabled field, so
        // isRenderEnabled keeps returning the constructor value.
        setEnabled(cancel);
    }

    @Override
    public void setResult(boolean result) {
        // The value goes to setLoading, which does nothing without a hook.
        setLoading(result);
    }

    @Override
    public void setShown(boolean shown) {
        setVisible(shown);
    }

    @Override
    public void setStatus(boolean status) {
        setInteractive(status);
    }

    @Override
    public void setNeedUpdate(boolean update) {
        // The value goes to setRecycled, and isRecycled still returns false without a hook.
        setRecycled(update);
    }

    @Override
    public void attach() {
        onCreate();
    }

    @Override
    public Disposable refresh() {
        // Returns null without a hook, as subscribeData does.
        return subscribeData();
    }

    @Override
    public void show() {
        onResume();
    }

    @Override
    public void hide() {
        onPause();
    }

    @Override
    public void release() {
        // The only lifecycle alias with an effect: through onDestroy it sets the destroyed flag.
        onDestroy();
    }

    @Override
    public void invalidate() {
        refreshAll();
    }

    @Override
    public void dispatchReady() {
        // Forwards to showLoading, which does nothing here without a hook.
        showLoading();
    }

    @Override
    public void detach() {
        hideLoading();
    }

    @Override
    public String getPageName() {
        return getBizName();
    }

    @Override
    public PageContext2 getParentContext() {
        // Null without a hook, because getParentPage returns null.
        return getParentPage();
    }

    @Override
    public PageManager getPageRendererImpl() {
        return getRenderer();
    }

    @Override
    public PageModel2 getStyleSheet() {
        return getDataSource();
    }

    @Override
    public boolean isDestroyed() {
        // Not hooked, so it reports the flag exactly as onDestroy left it, even when a hook
        // replaced onDestroy and the flag was never set.
        return destroyed;
    }

    // The members LMagexController adds to PageContext2, run through the members above. This
    // context has no container view, so the scroll calls find nothing to move.

    @Override
    public Disposable refreshWithOptions(boolean needLoading, boolean forceNet) {
        // The first argument goes to refreshWithFlags as force and the second as silent, in that
        // order.
        return refreshWithFlags(needLoading, forceNet);
    }

    @Override
    public Disposable bindEvents(List<RefreshItem> events) {
        // Forwards the list unchanged; the result is null unless the hook supports subscribeCards.
        return subscribeCards(events);
    }

    @Override
    public Disposable bindEvent(RefreshItem event) {
        return subscribeCard(event);
    }

    @Override
    public void destroy() {
        // Same path as release: onDestroy sets the destroyed flag unless a hook takes the call.
        onDestroy();
    }

    @Override
    public <T> T getValue(String key) {
        // Reads the per-page data map, so a value written with putGlobalValue is not found here.
        return getParam(key);
    }

    @Override
    public void putGlobalValue(String key, Object value) {
        // Writes the global map directly instead of calling putValue, so a hook that supports
        // putValue does not see these writes.
        LMagexController.GLOBAL_DATA.put(key, value);
    }

    @Override
    public void putGlobalAll(Map<String, Object> data) {
        LMagexController.GLOBAL_DATA.putAll(data);
    }

    @Override
    public <T> T getGlobalValue(String key) {
        // Same read as getExtra, but without passing through its hook check.
        return (T) LMagexController.GLOBAL_DATA.get(key);
    }

    @Override
    public Map<String, Object> getGlobalParams() {
        // Returns the live global map, the same object getHeaders returns.
        return LMagexController.GLOBAL_DATA;
    }

    @Override
    public void putPageData(String key, Object value) {
        // Writes the per-page map via putParam, so the hook on putParam, if it supports the call,
        // applies here too.
        putParam(key, value);
    }

    @Override
    public void putAllData(Map<String, Object> datas) {
        // Merges into the per-page map via mergeParams; a null map throws as it does there.
        mergeParams(datas);
    }

    @Override
    public PageContext2 getRootContext() {
        // Routes to getParentPage, so the result is null without a hook, the same as
        // getParentContext.
        return getParentPage();
    }

    @Override
    public List<PageContext2> getChildContexts() {
        // Gives the same null as getChildPages without a hook, not an empty list.
        return getChildPages();
    }

    /**
     * These members, up to getMistCardModel, have empty bodies or fixed results and no hook check,
     * so a hook cannot change them.
     */
    @Override
    public void putGlobalInt(String key, int val) {
    }

    @Override
    public void setPageState(int pos) {
    }

    @Override
    public void setLoadingState(int pos) {
    }

    @Override
    public void setLocation(int pos, int top) {
    }

    @Override
    public void bindCard(String key, CardLifecycleListener listener) {
    }

    /**
     * Written with its full name because the simple name MessageCenter is already imported from
     * another package for getDataLoader and getMessageCenter.
     */
    @Override
    public me.ele.android.lmagex.message.MessageCenter getListener() {
        return null;
    }

    @Override
    public CardModel getMistCardModel(String id) {
        // Always null, whatever id is passed, including null.
        return null;
    }

    @Override
    public TaskMonitor getPageStatus() {
        // Routes to getPageModel, so a hook on that member also decides this result.
        return getPageModel();
    }

    @Override
    public boolean isFirstUsable() {
        // Always false, so this context never reports itself as first usable.
        return false;
    }

    // This context has no container or cards of its own: the calls below find nothing to act on.

    @Override
    public Disposable getRefreshDisposable() {
        // Always null, so callers that dispose the current refresh must check for null first.
        return null;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void reportError(String id) {
    }

    @Override
    public void putInt(String key, int duration) {
    }

    @Override
    public void setIntPair(String id, int duration, int offset) {
    }

    /**
     * Events sent to cards are dropped and any callback passed in is never invoked, since this
     * context holds no cards.
     */
    @Override
    public void fireEvent(String cardName, Map<String, Object> data) {
    }

    @Override
    public void fireEventWithCallback(String cardName, Map<String, Object> data, RefreshItem.RefreshCallback callback) {
    }

    @Override
    public void dispatchEvent(String cardName, String event, Map<String, Object> data) {
    }

    @Override
    public void dispatchEventWithCallback(String cardName, String event, Map<String, Object> data, RefreshItem.RefreshCallback callback) {
    }

    /**
     * Does nothing: unlike refresh or invalidate, it does not route to a member that a hook could
     * take.
     */
    @Override
    public void reload() {
    }

    /**
     * Empty, and unlike show it does not call onResume.
     */
    @Override
    public void show2() {
    }
}
