/*
 * Combines two page callbacks, a typed primary and a plain secondary, into one PageCallback that
 * the page container can call as if it were a single listener. Most lifecycle and data
 * notifications are logged, recorded as a trace event and forwarded to primary and then secondary
 * inside one try block, with the trace flushed in a finally block. Methods that return a value
 * combine the two in one of several ways. Some let primary win and fall back to secondary. Some
 * ask only secondary. Some let secondary take precedence. Any Throwable from either callback is
 * caught and logged, and in debug mode it is also shown as a toast, so a failing callback never
 * propagates into the caller.
 */
package me.ele.android.lmagex.callback3;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * description: 生命周期的装饰器，负责前置的一些事件处理，比如是否拦截、参数加工、数据加工等
 */
public class LifecycleWrapper<T extends PageCallback> implements PageCallback {
    /**
     * Every method reads this static hook first. When AndroidInstantRuntime.support reports the
     * method's key, the call and its arguments are handed to ipc$dispatch and that result is
     * returned, and the rest of the method body does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Tag passed to MagexLogger by both logMessage and logError, so every line this wrapper writes
     * can be filtered together.
     */
    private final static String TAG = "LifeCycleWrapper";

    /**
     * Callback that is notified after primary. It is the only one consulted for views, loading
     * state, the refresh manager and sub-request keys, and its return value alone decides
     * pull-to-refresh and request recovery when it is present. May be null.
     */
    private final PageCallback secondary;

    /**
     * Callback that is notified first, and whose non-null or true answer wins in the parse,
     * load-more, cache-key and refresh-intercept methods. May be null.
     */
    private final T primary;

    /**
     * Either argument may be null. Every method checks both before calling, so a wrapper with two
     * nulls is a no-op that returns null or false.
     */
    public LifecycleWrapper(PageCallback secondary, T primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    public PageCallback getSecondary() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "77388")
            ? (PageCallback) ipChange.ipc$dispatch("77388", new Object[]{this})
            : secondary;
    }

    /**
     * Returns the field typed as T, so a caller holding the wrapper can reach the concrete primary
     * type without a cast.
     */
    public T getPrimary() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "77379")
            ? (T) ipChange.ipc$dispatch("77379", new Object[]{this})
            : primary;
    }

    @Override
    public void onContainerHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77453")) {
            ipChange.ipc$dispatch("77453", new Object[]{this});
            return;
        }

        logMessage("onContainerHidden");
        TraceUtil2.logEvent("LifecycleWrapper#onContainerHidden");

        // Both calls share one try block. If primary throws, secondary is not notified for this
        // event, and the error is only logged.
        try {
            if (primary != null) {
                primary.onContainerHidden();
            }
            if (secondary != null) {
                secondary.onContainerHidden();
            }
        } catch (Throwable e) {
            logError("onContainerHidden", e);
        } finally {
            // Runs on both the normal and the exception path, so the trace event recorded above is
            // flushed even when a callback fails.
            TraceUtil2.flushNow();
        }
    }

    /**
     * Same fan-out as onContainerHidden: primary is told the container is visible before
     * secondary.
     */
    @Override
    public void onContainerShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77465")) {
            ipChange.ipc$dispatch("77465", new Object[]{this});
            return;
        }

        logMessage("onContainerShow");
        TraceUtil2.logEvent("LifecycleWrapper#onContainerShow");

        try {
            if (primary != null) {
                primary.onContainerShow();
            }
            if (secondary != null) {
                secondary.onContainerShow();
            }
        } catch (Throwable e) {
            logError("onContainerShow", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 页面容器销毁
     */
    @Override
    public void onContainerDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77447")) {
            ipChange.ipc$dispatch("77447", new Object[]{this});
            return;
        }

        logMessage("onContainerDestroy");
        TraceUtil2.logEvent("LifecycleWrapper#onContainerDestroy");

        // Primary tears down before secondary. A throw during primary's teardown leaves
        // secondary's destroy uncalled.
        try {
            if (primary != null) {
                primary.onContainerDestroy();
            }
            if (secondary != null) {
                secondary.onContainerDestroy();
            }
        } catch (Throwable e) {
            logError("onContainerDestroy", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 构建页面Context对象
     *
     * @param context 根页面Context
     */
    @Override
    public void onCreatePageContext(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77478")) {
            ipChange.ipc$dispatch("77478", new Object[]{this, context});
            return;
        }
        logMessage("onCreatePageContext");
        TraceUtil2.logEvent("LifecycleWrapper#onCreatePageContext");

        // The same context instance goes to both callbacks, so anything primary stores on it is
        // already visible when secondary runs.
        try {
            if (primary != null) {
                primary.onCreatePageContext(context);
            }
            if (secondary != null) {
                secondary.onCreatePageContext(context);
            }
        } catch (Throwable e) {
            logError("onCreatePageContext", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 页面Context销毁
     *
     * @param context 根页面Context
     */
    @Override
    public void onDestroyPageContext(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77528")) {
            ipChange.ipc$dispatch("77528", new Object[]{this, context});
            return;
        }
        logMessage("onDestroyPageContext");
        TraceUtil2.logEvent("LifecycleWrapper#onDestroyPageContext");

        // Mirrors onCreatePageContext, in the same primary-then-secondary order.
        try {
            if (primary != null) {
                primary.onDestroyPageContext(context);
            }
            if (secondary != null) {
                secondary.onDestroyPageContext(context);
            }
        } catch (Throwable e) {
            logError("onDestroyPageContext", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 构建子页面Context对象
     *
     * @param context 子页面Context
     */
    @Override
    public void onCreateChildContext(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77472")) {
            ipChange.ipc$dispatch("77472", new Object[]{this, context});
            return;
        }
        logMessage("onCreateChildContext");
        TraceUtil2.logEvent("LifecycleWrapper#onCreateChildContext");

        // Child contexts go through the same two-step fan-out as the root page context, with their
        // own log and trace names.
        try {
            if (primary != null) {
                primary.onCreateChildContext(context);
            }
            if (secondary != null) {
                secondary.onCreateChildContext(context);
            }
        } catch (Throwable e) {
            logError("onCreateChildContext", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 子页面Context销毁
     *
     * @param context 子页面Context
     */
    @Override
    public void onDestroyChildContext(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77515")) {
            ipChange.ipc$dispatch("77515", new Object[]{this, context});
            return;
        }

        logMessage("onDestroyChildContext");
        TraceUtil2.logEvent("LifecycleWrapper#onDestroyChildContext");

        // Primary is released first, matching the order in which onCreateChildContext set the two
        // callbacks up.
        try {
            if (primary != null) {
                primary.onDestroyChildContext(context);
            }
            if (secondary != null) {
                secondary.onDestroyChildContext(context);
            }
        } catch (Throwable e) {
            logError("onDestroyChildContext", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Primary is notified, but its return value is discarded. Only secondary's answer is returned,
     * so with no secondary, or on any throw, the result is false.
     */
    @Override
    public boolean onPullToRefresh(PageContext2 refreshContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77736")) {
            return ((Boolean) ipChange.ipc$dispatch("77736", new Object[]{this, refreshContext})).booleanValue();
        }

        logMessage("onPullToRefresh");
        TraceUtil2.logEvent("LifecycleWrapper#onPullToRefresh");

        boolean intercept = false;
        try {
            if (primary != null) {
                primary.onPullToRefresh(refreshContext);
            }

            if (secondary != null) {
                // Assigned only when secondary completes. An exception from either callback leaves
                // intercept at its initial false.
                intercept = secondary.onPullToRefresh(refreshContext);
            }
        } catch (Throwable e) {
            logError("onPullToRefresh", e);
        } finally {
            TraceUtil2.flushNow();
        }
        return intercept;
    }

    /**
     * 提供一个拦截接口，让上层业务去加工pageparams
     *
     * @param pageParams         当前Page的参数
     */
    @Override
    public void onPreparePageParams(Bundle previousPageParams, Map<String, Object> pageParams, boolean fromCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77690")) {
            ipChange.ipc$dispatch("77690", new Object[]{this, previousPageParams, pageParams, fromCache});
            return;
        }

        logMessage("onPreparePageParams");
        TraceUtil2.logEvent("LifecycleWrapper#onPreparePageParams");

        // pageParams is one shared mutable map. Edits primary makes are seen by secondary, which
        // can change or overwrite them before the page uses the map.
        try {
            if (primary != null) {
                primary.onPreparePageParams(previousPageParams, pageParams, fromCache);
            }
            if (secondary != null) {
                secondary.onPreparePageParams(previousPageParams, pageParams, fromCache);
            }
        } catch (Throwable e) {
            logError("onPreparePageParams", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onPrepareRequest(Map<String, Object> request, boolean fromCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77702")) {
            ipChange.ipc$dispatch("77702", new Object[]{this, request, fromCache});
            return;
        }

        logMessage("onPrepareRequest");
        TraceUtil2.logEvent("LifecycleWrapper#onPrepareRequest");

        // The request map is handed to primary and then secondary. Whichever writes a key last
        // decides its value.
        try {
            if (primary != null) {
                primary.onPrepareRequest(request, fromCache);
            }
            if (secondary != null) {
                secondary.onPrepareRequest(request, fromCache);
            }
        } catch (Throwable e) {
            logError("onPrepareRequest", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 部分刷新时，服务端返回了响应，业务可以自己处理这个响应，修改下参数或者别的
     */
    @Override
    public void onPartialRequestDidFinish(ApiResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77683")) {
            ipChange.ipc$dispatch("77683", new Object[]{this, response});
            return;
        }

        logMessage("onPartialRequestDidFinish");
        TraceUtil2.logEvent("LifecycleWrapper#onPartialRequestDidFinish");

        // Both callbacks receive the same response object, so changes primary makes to it carry
        // over to secondary.
        try {
            if (primary != null) {
                primary.onPartialRequestDidFinish(response);
            }
            if (secondary != null) {
                secondary.onPartialRequestDidFinish(response);
            }
        } catch (Throwable e) {
            logError("onPartialRequestDidFinish", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77420")) {
            ipChange.ipc$dispatch("77420", new Object[]{this, pageModel});
            return;
        }

        TraceUtil2.logEvent("LifecycleWrapper#onAssemblePageData");
        logMessage("onAssemblePageData");

        // The gray-hit report is guarded against a null model or null page info. It runs inside
        // the same try before the callbacks, so it is recorded even if a callback later throws,
        // while a throw from the report itself skips both callbacks.
        try {
            if (pageModel != null && pageModel.getPageInfo() != null) {
                MonitorUtil.commitPageGrayHit(pageModel.getPageInfo().getPageId(), pageModel.getPageInfo().isHitGray());
            }
            if (primary != null) {
                primary.onAssemblePageData(pageModel);
            }

            if (secondary != null) {
                secondary.onAssemblePageData(pageModel);
            }
        } catch (Throwable e) {
            logError("onAssemblePageData", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77596")) {
            ipChange.ipc$dispatch("77596", new Object[]{this, pageModel});
            return;
        }

        TraceUtil2.logEvent("LifecycleWrapper#onPartialAssemblePageData");
        logMessage("onPartialAssemblePageData");

        // Partial-refresh counterpart of onAssemblePageData. It sends no gray-hit report, only the
        // primary-then-secondary forwarding.
        try {
            if (primary != null) {
                primary.onPartialAssemblePageData(pageModel);
            }
            if (secondary != null) {
                secondary.onPartialAssemblePageData(pageModel);
            }
        } catch (Throwable e) {
            logError("onPartialAssemblePageData", e);
        } finally {
            TraceUtil2.flushNow();
        }

    }

    @Override
    public void onPartialLoadPageData(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77665")) {
            ipChange.ipc$dispatch("77665", new Object[]{this, pageStateModel});
            return;
        }

        logMessage("onPartialLoadPageData");
        TraceUtil2.logEvent("LifecycleWrapper#onPartialLoadPageData");

        // Forwards the state model of a partial load, in the same order and with the same error
        // handling as onLoadPageData.
        try {
            if (primary != null) {
                primary.onPartialLoadPageData(pageStateModel);
            }
            if (secondary != null) {
                secondary.onPartialLoadPageData(pageStateModel);
            }
        } catch (Throwable e) {
            logError("onPartialLoadPageData", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onPartialLoadError(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77621")) {
            ipChange.ipc$dispatch("77621", new Object[]{this, pageStateModel});
            return;
        }

        logMessage("onPartialLoadError");
        TraceUtil2.logEvent("LifecycleWrapper#onPartialLoadError");

        // This single-argument form is also invoked by the three-argument overload below, so it
        // can run once per partial failure in addition to any direct call.
        try {
            if (primary != null) {
                primary.onPartialLoadError(pageStateModel);
            }
            if (secondary != null) {
                secondary.onPartialLoadError(pageStateModel);
            }
        } catch (Throwable e) {
            logError("onPartialLoadError", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * This overload nests a call to the single-argument form. For one failure the order is:
     * primary three-arg, primary one-arg, secondary one-arg, then secondary three-arg.
     */
    @Override
    public void onPartialLoadError(PageContext2 context, RefreshItem refreshItem, PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77646")) {
            ipChange.ipc$dispatch("77646", new Object[]{this, context, refreshItem, pageStateModel});
            return;
        }

        // Suffix "1" separates this overload from the single-argument one in the log, while the
        // trace event name is shared by both.
        logMessage("onPartialLoadError1");
        TraceUtil2.logEvent("LifecycleWrapper#onPartialLoadError");

        try {
            if (primary != null) {
                primary.onPartialLoadError(context, refreshItem, pageStateModel);
            }
            // The nested call has its own try, catch and flush. A failure inside it is logged
            // there and does not stop secondary's three-argument call, and its flush runs before
            // the outer one.
            onPartialLoadError(pageStateModel);

            if (secondary != null) {
                secondary.onPartialLoadError(context, refreshItem, pageStateModel);
            }
        } catch (Throwable e) {
            logError("onPartialLoadError1", e);
        } finally {
            TraceUtil2.flushNow();
        }

    }

    @Override
    public void onLoadPageData(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77568")) {
            ipChange.ipc$dispatch("77568", new Object[]{this, pageStateModel});
            return;
        }

        logMessage("onLoadPageData");
        TraceUtil2.logEvent("LifecycleWrapper#onLoadPageData");

        // Full-page load notification. Both callbacks receive the same state model, and an
        // exception stops the chain at the callback that threw.
        try {
            if (primary != null) {
                primary.onLoadPageData(pageStateModel);
            }
            if (secondary != null) {
                secondary.onLoadPageData(pageStateModel);
            }
        } catch (Throwable e) {
            logError("onLoadPageData", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77590")) {
            ipChange.ipc$dispatch("77590", new Object[]{this, pageStateModel});
            return;
        }

        logMessage("onPageRenderSuccess");
        TraceUtil2.logEvent("LifecycleWrapper#onPageRenderSuccess");

        // Primary learns of a successful render before secondary. Neither callback can interrupt
        // the other's notification except by throwing.
        try {
            if (primary != null) {
                primary.onPageRenderSuccess(pageStateModel);
            }
            if (secondary != null) {
                secondary.onPageRenderSuccess(pageStateModel);
            }
        } catch (Throwable e) {
            logError("onPageRenderSuccess", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77674")) {
            ipChange.ipc$dispatch("77674", new Object[]{this, pageContext, pageModel});
            return;
        }

        logMessage("onPartialRenderSuccess");
        TraceUtil2.logEvent("LifecycleWrapper#onPartialRenderSuccess");

        // Both the context and the model of the refreshed part are passed through unchanged.
        try {
            if (primary != null) {
                primary.onPartialRenderSuccess(pageContext, pageModel);
            }
            if (secondary != null) {
                secondary.onPartialRenderSuccess(pageContext, pageModel);
            }
        } catch (Throwable e) {
            logError("onPartialRenderSuccess", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onPageError(Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77579")) {
            ipChange.ipc$dispatch("77579", new Object[]{this, e});
            return;
        }

        logMessage("onPageError");
        TraceUtil2.logEvent("LifecycleWrapper#onPageError");

        // The caught throwable is named t so it does not shadow the parameter e. The page's
        // original error is forwarded unchanged to both callbacks.
        try {
            if (primary != null) {
                primary.onPageError(e);
            }
            if (secondary != null) {
                secondary.onPageError(e);
            }
        } catch (Throwable t) {
            logError("onPageError", t);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 布局完成回调，可以对page对象进行封装加工
     */
    @Override
    public void onLayoutComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77556")) {
            ipChange.ipc$dispatch("77556", new Object[]{this});
            return;
        }

        logMessage("onLayoutComplete");
        TraceUtil2.logEvent("LifecycleWrapper#onLayoutComplete");

        // Timing starts before either callback runs, so the logged cost covers primary and
        // secondary together.
        long s = SystemClock.uptimeMillis();
        try {
            if (primary != null) {
                primary.onLayoutComplete();
            }
            if (secondary != null) {
                secondary.onLayoutComplete();
            }

            // Example: s = 1000 and t = 1035 log "onLayoutComplete biz cost 35". The cost is
            // logged only if neither callback throws, because these lines sit inside the try.
            long t = SystemClock.uptimeMillis();
            logMessage("onLayoutComplete biz cost " + (t - s));
        } catch (Throwable e) {
            logError("onLayoutComplete", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 首次布局完成回调，可以对page对象进行封装加工
     */
    @Override
    public void onFirstLayoutComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77536")) {
            ipChange.ipc$dispatch("77536", new Object[]{this});
            return;
        }

        logMessage("onFirstLayoutComplete");
        TraceUtil2.logEvent("LifecycleWrapper#onFirstLayoutComplete");

        // Unlike onLayoutComplete, the first layout is not timed. Only the trace event marks it.
        try {
            if (primary != null) {
                primary.onFirstLayoutComplete();
            }

            if (secondary != null) {
                secondary.onFirstLayoutComplete();
            }
        } catch (Throwable e) {
            logError("onFirstLayoutComplete", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77612")) {
            ipChange.ipc$dispatch("77612", new Object[]{this, pageContext});
            return;
        }

        logMessage("onPartialLayoutComplete");
        TraceUtil2.logEvent("LifecycleWrapper#onPartialLayoutComplete");

        // Same timing scheme as onLayoutComplete, measured with uptimeMillis, which does not move
        // when the wall clock is changed.
        long s = SystemClock.uptimeMillis();
        try {
            if (primary != null) {
                primary.onPartialLayoutComplete(pageContext);
            }
            if (secondary != null) {
                secondary.onPartialLayoutComplete(pageContext);
            }

            long t = SystemClock.uptimeMillis();
            logMessage("onPartialLayoutComplete biz cost " + (t - s));
        } catch (Throwable e) {
            logError("onPartialLayoutComplete", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77604")) {
            ipChange.ipc$dispatch("77604", new Object[]{this, pageContext});
            return;
        }

        logMessage("onPartialFirstLayoutComplete");
        TraceUtil2.logEvent("LifecycleWrapper#onPartialFirstLayoutComplete");
        // Partial-refresh counterpart of onFirstLayoutComplete. It is traced but not timed.
        try {
            if (primary != null) {
                primary.onPartialFirstLayoutComplete(pageContext);
            }
            if (secondary != null) {
                secondary.onPartialFirstLayoutComplete(pageContext);
            }
        } catch (Throwable e) {
            logError("onPartialFirstLayoutComplete", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onTrack(String type, CardModel cardModel, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77772")) {
            ipChange.ipc$dispatch("77772", new Object[]{this, type, cardModel, params});
            return;
        }

        logMessage("onTrack");
        TraceUtil2.logEvent("LifecycleWrapper#onTrack");
        // The params map is shared, so tracking fields primary adds are present when secondary
        // reports the same event.
        try {
            if (primary != null) {
                primary.onTrack(type, cardModel, params);
            }
            if (secondary != null) {
                secondary.onTrack(type, cardModel, params);
            }
        } catch (Throwable e) {
            logError("onTrack", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onRequestResponse(ApiResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77750")) {
            ipChange.ipc$dispatch("77750", new Object[]{this, response});
            return;
        }

        logMessage("onRequestResponse");
        TraceUtil2.logEvent("LifecycleWrapper#onRequestResponse");
        // Both callbacks see the response in the same order as the partial variant,
        // onPartialRequestDidFinish.
        try {
            if (primary != null) {
                primary.onRequestResponse(response);
            }
            if (secondary != null) {
                secondary.onRequestResponse(response);
            }
        } catch (Throwable e) {
            logError("onRequestResponse", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onRequestResponse(PageContext2 pageContext, ApiResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77756")) {
            ipChange.ipc$dispatch("77756", new Object[]{this, pageContext, response});
            return;
        }

        // Suffix "1" separates this context-carrying overload from onRequestResponse(ApiResponse)
        // in both the log and the trace.
        logMessage("onRequestResponse1");
        TraceUtil2.logEvent("LifecycleWrapper#onRequestResponse1");
        try {
            if (primary != null) {
                primary.onRequestResponse(pageContext, response);
            }

            if (secondary != null) {
                secondary.onRequestResponse(pageContext, response);
            }
        } catch (Throwable e) {
            logError("onRequestResponse1", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onCacheResponse(PageContext2 pageContext, ApiResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77426")) {
            ipChange.ipc$dispatch("77426", new Object[]{this, pageContext, response});
            return;
        }

        logMessage("onCacheResponse");
        TraceUtil2.logEvent("LifecycleWrapper#onCacheResponse");
        // Cache responses reach the callbacks through the same path as network responses, with
        // their own log and trace name.
        try {
            if (primary != null) {
                primary.onCacheResponse(pageContext, response);
            }
            if (secondary != null) {
                secondary.onCacheResponse(pageContext, response);
            }
        } catch (Throwable e) {
            logError("onCacheResponse", e);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public boolean checkNeedRequestRecovery(PageContext2 pageContext, Object pageInfo, Object recoveryInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77364")) {
            return ((Boolean) ipChange.ipc$dispatch("77364", new Object[]{this, pageContext, pageInfo, recoveryInfo})).booleanValue();
        }

        logMessage("checkNeedRequestRecovery");
        TraceUtil2.logEvent("LifecycleWrapper#checkNeedRequestRecovery");
        try {
            // When secondary is present, its answer alone is returned and primary is not asked.
            // Primary decides only when secondary is null, and false results when both are null.
            return secondary != null
                ? secondary.checkNeedRequestRecovery(pageContext, pageInfo, recoveryInfo)
                : primary != null && primary.checkNeedRequestRecovery(pageContext, pageInfo, recoveryInfo);
        } catch (Throwable e) {
            logError("checkNeedRequestRecovery", e);
        } finally {
            TraceUtil2.flushNow();
        }

        // Reached only after the catch block, so an exception from either callback yields false.
        return false;
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77793")) {
            return (EMSwipeRefreshLayout.RefreshManager) ipChange.ipc$dispatch("77793", new Object[]{this, pageContext});
        }

        logMessage("provideCustomRefreshManager");
        try {
            // Only secondary can supply a refresh manager, and primary is never consulted. This
            // method and the other provider methods below record no trace event and do not flush.
            return secondary != null ? secondary.provideCustomRefreshManager(pageContext) : null;
        } catch (Throwable e) {
            logError("provideCustomRefreshManager", e);
            return null;
        }
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77819")) {
            return (View) ipChange.ipc$dispatch("77819", new Object[]{this, pageContext, container});
        }

        logMessage("provideLoadMoreView");
        try {
            // A null result, whether from no secondary or from a caught exception, is returned
            // directly to the container.
            return secondary != null ? secondary.provideLoadMoreView(pageContext, container) : null;
        } catch (Throwable e) {
            logError("provideLoadMoreView", e);
            return null;
        }
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup pageContainer, Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77807")) {
            return (View) ipChange.ipc$dispatch("77807", new Object[]{this, pageContext, pageContainer, e});
        }

        logMessage("provideErrorView");
        try {
            // The catch variable is t so that e keeps referring to the page error being rendered.
            return secondary != null ? secondary.provideErrorView(pageContext, pageContainer, e) : null;
        } catch (Throwable t) {
            logError("provideErrorView", t);
            return null;
        }
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup pageContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77835")) {
            return (View) ipChange.ipc$dispatch("77835", new Object[]{this, pageContext, pageContainer});
        }

        logMessage("provideLoadingView");
        try {
            // Same rule as the other provider methods: secondary or nothing, with exceptions
            // turned into null.
            return secondary != null ? secondary.provideLoadingView(pageContext, pageContainer) : null;
        } catch (Throwable e) {
            logError("provideLoadingView", e);
            return null;
        }
    }

    @Override
    public boolean showLoading(PageContext2 context, String loadingText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77857")) {
            return ((Boolean) ipChange.ipc$dispatch("77857", new Object[]{this, context, loadingText})).booleanValue();
        }

        logMessage("showLoading");
        try {
            // False is returned both when there is no secondary and when it throws.
            return secondary != null && secondary.showLoading(context, loadingText);
        } catch (Throwable e) {
            logError("showLoading", e);
            return false;
        }
    }

    @Override
    public boolean hideLoading(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77392")) {
            return ((Boolean) ipChange.ipc$dispatch("77392", new Object[]{this, context})).booleanValue();
        }

        logMessage("hideLoading");
        try {
            // Follows the same rule as showLoading, so with no secondary both methods report
            // false.
            return secondary != null && secondary.hideLoading(context);
        } catch (Throwable e) {
            logError("hideLoading", e);
            return false;
        }

    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77440")) {
            return (String) ipChange.ipc$dispatch("77440", new Object[]{this, refreshItem});
        }

        // Only secondary is consulted, and with no secondary the result is null. The key is logged
        // before it is returned. Because refreshItem.toString() is part of that log line, a null
        // refreshItem throws there and the method returns null even if secondary produced a key.
        try {
            if (secondary != null) {
                String key = secondary.onCheckSubRequest(refreshItem);
                logMessage("providedPrefetchKey ret key is " + key + ", " + "refreshItem is " + refreshItem.toString());
                return key;
            }
        } catch (Throwable e) {
            logError("onCheckSubRequest", e);
        }

        return null;
    }

    @Override
    public PageModel2 parsePageModel(PageStateModel pageStateModel, JSONObject responseData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77785")) {
            return (PageModel2) ipChange.ipc$dispatch("77785", new Object[]{this, pageStateModel, responseData});
        }

        try {
            // Primary parses first. A null result falls through to secondary. For example, primary
            // returns null and secondary returns a model, so secondary's model is used. If primary
            // returns a model, secondary is never asked.
            PageModel2 result = primary != null ? primary.parsePageModel(pageStateModel, responseData) : null;
            if (result == null && secondary != null) {
                return secondary.parsePageModel(pageStateModel, responseData);
            }
            return result;
        } catch (Throwable e) {
            logError("onParsePageModel", e);
        }
        return null;
    }

    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77416")) {
            ipChange.ipc$dispatch("77416", new Object[]{this, pageContext});
            return;
        }

        // No log line, trace event or flush is produced here, only error logging.
        try {
            if (primary != null) {
                primary.onAllDelayLoadCardsLoadComplete(pageContext);
            }
            if (secondary != null) {
                secondary.onAllDelayLoadCardsLoadComplete(pageContext);
            }
        } catch (Throwable e) {
            logError("onAllDelayLoadCardsLoadComplete", e);
        }
    }

    @Override
    public boolean triggerLoadMore(PageContext2 pageContext, CardModel cardModel, LoadMoreListener loadMoreListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77878")) {
            return ((Boolean) ipChange.ipc$dispatch("77878", new Object[]{this, pageContext, cardModel, loadMoreListener})).booleanValue();
        }

        try {
            // Primary returning true ends the search and secondary is never called. A false from
            // primary passes the request on to secondary, whose answer is returned as is.
            if (primary != null && primary.triggerLoadMore(pageContext, cardModel, loadMoreListener)) {
                return true;
            }
            if (secondary != null) {
                return secondary.triggerLoadMore(pageContext, cardModel, loadMoreListener);
            }
        } catch (Throwable e) {
            logError("triggerLoadMore", e);
        }
        // Returned when neither callback accepted the load-more, when both are null, or after an
        // exception.
        return false;
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 refreshContext, RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77486")) {
            return (String) ipChange.ipc$dispatch("77486", new Object[]{this, refreshContext, refreshItem});
        }

        try {
            // The first non-null key wins. Secondary is asked only when primary is absent or
            // returns null, and null is returned if neither supplies a key.
            String key = primary != null ? primary.onDecidePartialRefreshMemoryCacheReadKey(refreshContext, refreshItem) : null;
            if (key == null && secondary != null) {
                key = secondary.onDecidePartialRefreshMemoryCacheReadKey(refreshContext, refreshItem);
            }
            return key;
        } catch (Throwable e) {
            logError("onDecidePartialRefreshMemoryCacheReadKey", e);
        }
        return null;
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 refreshContext, RefreshItem refreshItem, PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77496")) {
            return (String) ipChange.ipc$dispatch("77496", new Object[]{this, refreshContext, refreshItem, pageStateModel});
        }

        try {
            // Same rule as the read key: primary's non-null write key is final, and secondary only
            // fills a null.
            String key = primary != null ? primary.onDecidePartialRefreshMemoryCacheWriteKey(refreshContext, refreshItem, pageStateModel) : null;
            if (key == null && secondary != null) {
                key = secondary.onDecidePartialRefreshMemoryCacheWriteKey(refreshContext, refreshItem, pageStateModel);
            }
            return key;
        } catch (Throwable e) {
            logError("onDecidePartialRefreshMemoryCacheWriteKey", e);
        }
        return null;
    }

    @Override
    public void beginLayoutCard(PageContext2 pageContext, CardModel card) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77352")) {
            ipChange.ipc$dispatch("77352", new Object[]{this, pageContext, card});
            return;
        }

        // Called around each card's layout. It carries no trace or log line, only error logging.
        try {
            if (primary != null) {
                primary.beginLayoutCard(pageContext, card);
            }

            if (secondary != null) {
                secondary.beginLayoutCard(pageContext, card);
            }
        } catch (Throwable e) {
            logError("beginLayoutCard", e);
        }
    }

    @Override
    public void afterLayoutCard(PageContext2 pageContext, CardModel card) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77338")) {
            ipChange.ipc$dispatch("77338", new Object[]{this, pageContext, card});
            return;
        }

        // Counterpart of beginLayoutCard, with the same order and the same lack of tracing.
        try {
            if (primary != null) {
                primary.afterLayoutCard(pageContext, card);
            }

            if (secondary != null) {
                secondary.afterLayoutCard(pageContext, card);
            }
        } catch (Throwable e) {
            logError("afterLayoutCard", e);
        }
    }

    @Override
    public boolean onInterceptRefreshPage(PageContext2 refreshContext, boolean reuseData, boolean requestInfoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77545")) {
            return ((Boolean) ipChange.ipc$dispatch("77545", new Object[]{this, refreshContext, reuseData, requestInfoModel})).booleanValue();
        }

        try {
            // A true from primary intercepts the refresh immediately. Otherwise secondary decides,
            // and false results when secondary is null or anything throws.
            boolean ret = primary != null ? primary.onInterceptRefreshPage(refreshContext, reuseData, requestInfoModel) : false;
            if (ret) {
                return ret;
            }

            if (secondary != null) {
                return secondary.onInterceptRefreshPage(refreshContext, reuseData, requestInfoModel);
            }
            return ret;
        } catch (Throwable e) {
            logError("onInterceptRefreshPage", e);
        }
        return false;
    }

    /**
     * Writes at warn level under TAG, and is used for the entry line of most methods.
     */
    private void logMessage(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77406")) {
            ipChange.ipc$dispatch("77406", new Object[]{this, msg});
            return;
        }
        MagexLogger.logWarn(TAG, msg);
    }

    private void logError(String method, Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77412")) {
            ipChange.ipc$dispatch("77412", new Object[]{this, method, t});
            return;
        }

        // The throwable is always logged. The toast is added only in debug mode, and it is posted
        // through MainThreads.runOnMain because a Toast must be shown from a thread with a Looper,
        // while these callbacks can arrive from other threads.
        MagexLogger.logDebugThrowable(TAG, method, t);
        if (LMagexInitializer.isDebugMode()) {
            MainThreads.runOnMain(() -> showErrorToast(method, t));
        }
    }

    private static void showErrorToast(String method, Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77399")) {
            ipChange.ipc$dispatch("77399", new Object[]{method, t});
            return;
        }

        // Builds text such as "LifeCycle onTrack error boom". A throwable without a message
        // produces the word "null" in the toast.
        Toast.makeText(LMagexInitializer.getContext(), "LifeCycle " + method + " error " + t.getMessage(), Toast.LENGTH_LONG)
            .show();
    }
}
