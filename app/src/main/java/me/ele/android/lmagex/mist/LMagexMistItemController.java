/*
 * Connects Mist templates to the hosting LMagex page: methods here read page params, global
 * values, storage, remote config, login state and card layout through the PageContext2 held by the
 * item's LMagexMistEnv, and getVisitor hands the expression engine one shared
 * ItemControllerFunctionExecutor. At construction every action in the JS API registry is wrapped
 * as a MistActionProxy, and invokeAction drops actions coming from pre-created cards. For page
 * templates, updateState goes through runMistPageSetState, which turns reserved keys in the state
 * map into a MistRenderState and keeps one waiting PendingRender. runPendingRunnable starts that
 * render only after firstRenderCompleted and only when no other render is running, and each
 * render's completion callback calls it again. While a preloaded view is not yet first-usable this
 * work runs on an RxJava Scheduler taken from a static pool that destroy refills.
 */
package me.ele.android.lmagex.mist;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.DisplayNodeFunctionExecutor;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.core.expression.function.ItemControllerFunctionExecutor;
import com.lorrezo.android.mist.core.expression.vistible.MistRectF;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import io.reactivex.Scheduler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionRegistry;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.action.login.LoginCheckAction;
import me.ele.android.lmagex.bridge.method.storage.GetStorageSyncMethod;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.loader.PageActionListener;
import me.ele.android.lmagex.page.PageController;
import me.ele.android.lmagex.state.PageState;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.callback2.CallbackDispatcher;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardContainer;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.GzipBase64Utils;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.NetworkUtils;
import me.ele.android.lmagex.utils.RecyclerViewHelper;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * Instance state belongs to one Mist item, while LOCK, the scheduler pool and VISITOR are static
 * and shared by every controller in the process.
 */
public class LMagexMistItemController extends ItemController implements ExpressionVisitible, Serializable {
    /**
     * Each method starts by passing this static IpChange to AndroidInstantRuntime.support with a
     * fixed key; when that returns true, the arguments go to ipc$dispatch, whose result stands in
     * for the method body that follows.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "LMagexMistItemController";
    /**
     * Reserved keys in a page state map, read by runMistPageSetState and turned into
     * MistRenderState fields. The keys it removes never reach MistItem.updateState;
     * STATE_FORCE_REFRESH_TAB_INDEXS and STATE_INIT_COMPLETED are not removed and stay in the map
     * passed on.
     */
    private static final String STATE_REFRESH_TAB = "_refreshTab_";
    private static final String STATE_REFRESH_TAB_INDEX = "_refreshTabIndex_";
    private static final String STATE_REFRESH_TAB_INDEXS = "_refreshTabIndexs_";
    private static final String STATE_REFRESH_PAGE = "_refreshPage_";
    private static final String STATE_FORCE_REFRESH = "_forceRefresh_";

    /**
     * Single tab index for a forced refresh, accepted as Double or Integer, so 2.0 and 2 both put
     * index 2 into loadedIndexes.
     */
    private static final String STATE_FORCE_REFRESH_TAB_INDEX = "_forceRefreshTabIndex_";

    /**
     * List form of the forced refresh index, used only when the single-index key is absent.
     */
    private static final String STATE_FORCE_REFRESH_TAB_INDEXS = "_forceRefreshTabIndexs_";
    /**
     * When true in a state map, latches isInitCompleted for this controller.
     */
    private static final String STATE_INIT_COMPLETED = "_initCompleted_";

    private static final long serialVersionUID = 7011288791338159390L;

    /**
     * Guards isFirstRenderCompleted, mistPagePenndingRender and mistPageRunningRender; being
     * static, it is one monitor shared by all controller instances.
     */
    private static final Object LOCK = new Object();
    private static Map<String, Integer> templateFrequencyMap = new HashMap<>();
    /**
     * Filled lazily by checkScheduler and handed back to SCHEDULER_CACHE in destroy, so schedulers
     * are reused across controllers.
     */
    private Scheduler scheduler;

    /**
     * 缓存
     */
    private static final List<Scheduler> SCHEDULER_CACHE = new ArrayList<>();

    /**
     * One executor instance shared by all controllers and returned from getVisitor.
     */
    private final static FunctionExecutor VISITOR = new ItemControllerFunctionExecutor();

    /**
     * Reused as the return value of getVisibleBodyCards; each call clears it, so a list obtained
     * earlier changes under its holder.
     */
    final List<CardModel> visibleCards = new ArrayList<>();

    /**
     * updateState calls held back while the page is not first-usable in debug mode; copy-on-write
     * lets the replay loop iterate without being disturbed by adds from other threads.
     */
    private final List<Pair<NodeEvent, Object>> pendingUpdateStateList = new CopyOnWriteArrayList<>();

    /**
     * Latches to true once a state carries _initCompleted_ true; later states never set it back to
     * false.
     */
    private boolean isInitCompleted;
    /**
     * Until firstRenderCompleted sets this under LOCK, runPendingRunnable leaves any queued render
     * waiting.
     */
    boolean isFirstRenderCompleted = false;
    /**
     * The render waiting to start; a newer setState replaces it, so only the latest queued state
     * is rendered.
     */
    private PendingRender mistPagePenndingRender;

    /**
     * Render that has started and not yet reported completion; while it is non-null,
     * runPendingRunnable does not start another.
     */
    private PendingRender mistPageRunningRender;

    /**
     * Registers proxies for all registry actions, then, when the debug buffering condition holds,
     * subscribes once to on-first-usable so states buffered by updateState are replayed.
     */
    public LMagexMistItemController(MistItem item) {
        super(item);

        // Each name from the registry is resolved with findAction and wrapped, so templates see
        // the same actions as the JS bridge.
        ActionRegistry registry = LMagexInitializer.getJsApiRegistry();
        Iterator<String> iterator = registry.getActionNames();
        while (iterator.hasNext()) {
            String name = iterator.next();
            registerAction(new MistActionProxy(registry.findAction(name)));
        }

        // Same three checks as the buffering branch in updateState, evaluated once here at
        // construction so a listener is in place before any state is held back.
        if (LMagexInitializer.isDebugEnabled()
                && getLMagexContext().isTemplateReady()
                && !getLMagexContext().isFirstUsable()) {
            // 首屏可用之前的 updateState 先缓存，等首屏可用之后再执行
            getLMagexContext().getMessageCenter().subscribe("on-first-usable", new MessageListener() {
                private static transient IpChange $ipChange;
                @Override
                public void onMessage(PageContext2 context, Message2 message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"76743")) {
                        ipChange.ipc$dispatch("76743",new Object[]{this,context,message});
                        return;
                    }
                    // Unsubscribes before replaying, so a repeated on-first-usable message does
                    // not replay the list twice.
                    getLMagexContext().getMessageCenter().unsubscribe("on-first-usable", this);
                    if (pendingUpdateStateList.isEmpty()) {
                        return;
                    }
                    // Replays in the order the states were buffered, then clears the whole list.
                    for (Pair<NodeEvent, Object> pair : pendingUpdateStateList) {
                        updateState(pair.first, pair.second);
                    }
                    pendingUpdateStateList.clear();
                }
            });
        }
    }

    /**
     * Actions from pre-created cards are skipped and reported as handled; page templates are never
     * filtered. Other calls are traced around the base invokeAction, and the trace is flushed in
     * finally even when the action throws.
     */
    @Override
    public boolean invokeAction(NodeEvent expressionContext, String action, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77647")) {
            return (boolean) ipChange.ipc$dispatch("77647",new Object[]{this,expressionContext,action,data});
        }
        // 预创建的卡片不执行 action
        if (!getTemplate().isPage() && ((LMagexMistEnv) expressionContext.context.env).getCardModel().isPreCreate()) {
            MagexLogger.logWarn(TAG, "invoke action filter by preCreate, action = " + action);
            TraceUtil2.flush();
            // Returning true makes the caller treat the action as handled although nothing ran.
            return true;
        }
        TraceUtil2.logEvent("MistItemController#" + action);
        try {
            return super.invokeAction(expressionContext, action, data);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Same pre-create filter and tracing as the three-argument overload, for calls that also carry
     * a return name and success, error and lifecycle callbacks.
     */
    @Override
    public boolean invokeAction(NodeEvent expressionContext, String action, Object params, String returnName, Object onSuccess, Object onError, Object lifeCycle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77663")) {
            return (boolean) ipChange.ipc$dispatch("77663",new Object[]{this,expressionContext,action,params,returnName,onSuccess,onError,lifeCycle});
        }
        // 预创建的卡片不执行 action
        if (!getTemplate().isPage() && ((LMagexMistEnv) expressionContext.context.env).getCardModel().isPreCreate()) {
            MagexLogger.logWarn(TAG, "invoke action filter by preCreate, action = " + action);
            TraceUtil2.flush();
            return true;
        }
        TraceUtil2.logEvent("MistItemController#" + action);
        try {
            return super.invokeAction(expressionContext, action, params, returnName, onSuccess, onError, lifeCycle);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Accepts a URL string or a map with targetUrl and optional login, isExternalUrl and
     * externalLandingUrl; any other argument becomes about:blank. The resulting URL is passed to
     * the PageActionListener service with this item's page context.
     */
    @Override
    public void openUrl(NodeEvent expressionContext, Object urlExpression) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77727")) {
            ipChange.ipc$dispatch("77727",new Object[]{this,expressionContext,urlExpression});
            return;
        }
        // Start time, used only for the duration reported to MonitorUtil.
        long start = SystemClock.uptimeMillis();
        boolean externalUrl = false;
        String externalLandingUrl = null;
        String url;
        if (urlExpression instanceof String) {
            url = (String) urlExpression;
        } else if (urlExpression instanceof Map) {
            Map map = (Map) urlExpression;
            url = (String) map.get("targetUrl");
            // A login-gated URL while StateProvider's state is not enabled binds the page context
            // to the provider and returns without opening anything.
            if (TextUtils.equals((String) map.get("login"), "1")) {
                StateProvider stateProvider = LMagexInitializer.getService(StateProvider.class);
                if (!stateProvider.getState().enabled) {
                    stateProvider.bindContext(((LMagexMistEnv) expressionContext.context.env).getLMagexContext());
                    return;
                }
            }
            // Only a real Boolean counts; a string such as "true" leaves externalUrl false.
            Object externalUrlObj = map.get("isExternalUrl");
            if (externalUrlObj instanceof Boolean) {
                externalUrl = (boolean) externalUrlObj;
            }
            externalLandingUrl = (String) map.get("externalLandingUrl");
        } else {
            url = "about:blank";
        }

        // about:blank is reported as an EMPTY_URL failure but is still passed on to the page
        // action listener below.
        if (TextUtils.equals("about:blank", url)) {
            // 若链接为空字符串，属于非预期内
            MonitorUtil.commitApiCalling(getLMagexContext(), "openUrl",
                    expressionContext, false, "EMPTY_URL", SystemClock.uptimeMillis() - start,
                    urlExpression, "EMPTY_URL");
        }

        // Opens the URL with an ACTION_VIEW intent only if some activity resolves it; otherwise,
        // or when anything here throws, url becomes externalLandingUrl (null if the map lacked it)
        // and handling continues below.
        if (externalUrl) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!getLMagexContext().getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    getLMagexContext().getContext().startActivity(intent);
                    return;
                }

                MagexLogger.logDebugPlain(TAG, "openUrl externalUrl open error, url = " + url + ", change to externalLandingUrl = " + externalLandingUrl + ", App Not Installed");
                url = externalLandingUrl;
            } catch (Throwable e) {
                MagexLogger.logDebugThrowable(TAG, "openUrl externalUrl open error, url = " + url + ", change to externalLandingUrl = " + externalLandingUrl, e);
                url = externalLandingUrl;
            }
        }

        // Uses the env of this controller's own item rather than the one carried by
        // expressionContext.
        LMagexMistEnv env = (LMagexMistEnv) getMistItem().getMistContext().env;
        PageActionListener pageActionListener = LMagexInitializer.getService(PageActionListener.class);
        pageActionListener.onPageAction(env.getLMagexContext(), url);
    }

    /**
     * Returns whatever checkLogin returns to this call; the callbacks only report timing and
     * errors to MonitorUtil. Without a registered isLogin action the answer is false.
     */
    public boolean isLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77694")) {
            return (boolean) ipChange.ipc$dispatch("77694",new Object[]{this});
        }
        long startTime = SystemClock.uptimeMillis();
        LoginCheckAction loginAction = (LoginCheckAction) LMagexInitializer.getJsApiRegistry().findAction("isLogin");
        if (loginAction == null) {
            return false;
        }

        return loginAction.checkLogin(getLMagexContext(), null, null, new ActionCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(PageContext2 pageContext2, Object o, Map<String, Object> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"77922")) {
                    ipChange.ipc$dispatch("77922",new Object[]{this,pageContext2,o,map});
                    return;
                }
                MonitorUtil.commitApiCalling(getLMagexContext(), loginAction.getName(), getCardModel(), true, null, SystemClock.uptimeMillis() - startTime, null, o);
            }

            @Override
            public void onError(PageContext2 pageContext2, Object o, Map<String, Object> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"77906")) {
                    ipChange.ipc$dispatch("77906",new Object[]{this,pageContext2,o,map});
                    return;
                }
                // Error code is o when it is a String, else UNKNOWN; the throwable, if any, is
                // read from the map's throwable entry.
                String errorCode = "UNKNOWN";
                if (o instanceof String) {
                    errorCode = (String) o;
                }
                Object err = null;
                if (null != map) err = map.get("throwable");
                MagexLogger.logApiError(loginAction.getName(), getTemplateName(), null, (Throwable) err);
                MonitorUtil.commitApiCalling(getLMagexContext(), loginAction.getName(), getCardModel(), false, errorCode, SystemClock.uptimeMillis() - startTime, null, err == null ? null : ((Throwable) err).getMessage());
            }
        });
    }

    /**
     * All context, card and template getters below read through this cast, so they require the
     * item's MistContext env to be an LMagexMistEnv.
     */
    private LMagexMistEnv getLMagexMistEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77289")) {
            return (LMagexMistEnv) ipChange.ipc$dispatch("77289",new Object[]{this});
        }
        return (LMagexMistEnv) getMistItem().getMistContext().env;
    }

    /**
     * Page context of this item, taken from its env.
     */
    public PageContext2 getLMagexContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77287")) {
            return (PageContext2) ipChange.ipc$dispatch("77287",new Object[]{this});
        }
        return getLMagexMistEnv().getLMagexContext();
    }

    /**
     * Card model bound to this item's env.
     */
    public CardModel getCardModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77177")) {
            return (CardModel) ipChange.ipc$dispatch("77177",new Object[]{this});
        }
        return getLMagexMistEnv().getCardModel();
    }

    /**
     * Template of this item; isPage on it decides both the pre-create filter in invokeAction and
     * the render path in updateState.
     */
    public TemplateModel2 getTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77461")) {
            return (TemplateModel2) ipChange.ipc$dispatch("77461",new Object[]{this});
        }
        return getLMagexMistEnv().getTemplate();
    }

    public String getTemplateName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77474")) {
            return (String) ipChange.ipc$dispatch("77474",new Object[]{this});
        }
        return getTemplate().name;
    }

    /**
     * Parent of this item's card model, as held by that card.
     */
    public CardModel getParentCardModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77417")) {
            return (CardModel) ipChange.ipc$dispatch("77417",new Object[]{this});
        }
        CardModel current = this.getCardModel();
        return current.getParentCard();
    }

    /**
     * A string is first parsed as JSON; if parsing throws, the string itself is used as a param
     * key without the default rule. A map, given or parsed, is read as key plus defaultValue, e.g.
     * {"key":"city","defaultValue":"x"} yields "x" when city is missing or empty text. Other
     * argument types return null with no monitor entry, and any throwable is reported as UNKNOWN
     * and returns null.
     */
    public Object getCustomData(Object opts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77204")) {
            return (Object) ipChange.ipc$dispatch("77204",new Object[]{this,opts});
        }
        long start = SystemClock.uptimeMillis();
        try {
            if (opts instanceof String) {
                try {
                    opts = JSONObject.parseObject((String) opts);
                } catch (Throwable e) {
                    Object data = getLMagexContext().getParam((String) opts);
                    MonitorUtil.commitApiCalling(getLMagexContext(), "getCustomData", getCardModel(), true, null, SystemClock.uptimeMillis() - start, opts, data);
                    return data;
                }
            }
            if (opts instanceof Map) {
                Map map = (Map) opts;
                Object data = getCustomData((String) map.get("key"), map.get("defaultValue"));
                MonitorUtil.commitApiCalling(getLMagexContext(), "getCustomData", getCardModel(), true, null, SystemClock.uptimeMillis() - start, opts, data);
                return data;
            }
        } catch (Throwable e) {
            MonitorUtil.commitApiCalling(getLMagexContext(), "getCustomData", getCardModel(), false, "UNKNOWN", SystemClock.uptimeMillis() - start, null, e.getMessage());
        }

        return null;
    }

    /**
     * A null param or empty text falls back to defaultValue; non-text values are returned as they
     * are, so 0 stays 0 and "" becomes the default.
     */
    public Object getCustomData(String key, Object defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77222")) {
            return (Object) ipChange.ipc$dispatch("77222",new Object[]{this,key,defaultValue});
        }
        Object object = getLMagexContext().getParam(key);
        if (object == null) {
            return defaultValue;
        }
        return object instanceof CharSequence ? (TextUtils.isEmpty((CharSequence) object) ? defaultValue : object) : object;
    }

    /**
     * The whole params object of the page context, from getParams2.
     */
    public Object getCustomData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77234")) {
            return (Object) ipChange.ipc$dispatch("77234",new Object[]{this});
        }
        return getLMagexContext().getParams2();
    }

    /**
     * A string is used directly as the key, with no JSON parsing and no default, unlike
     * getCustomData; a map goes through the key and defaultValue overload. Exceptions are printed
     * and give null, and nothing is sent to MonitorUtil.
     */
    public Object getGlobalData(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77248")) {
            return (Object) ipChange.ipc$dispatch("77248",new Object[]{this,object});
        }
        try {
            if (object instanceof String) {
                String key = (String) object;
                Object data = getLMagexContext().getGlobalValue(key);
                return data;
            }

            if (object instanceof Map) {
                Map map = (Map) object;
                return getGlobalData((String) map.get("key"), map.get("defaultValue"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Same default rule as getCustomData(key, defaultValue): null or empty text gives
     * defaultValue.
     */
    public Object getGlobalData(String key, Object defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77267")) {
            return (Object) ipChange.ipc$dispatch("77267",new Object[]{this,key,defaultValue});
        }
        Object object = getLMagexContext().getGlobalValue(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) object;
            return TextUtils.isEmpty(charSequence) ? defaultValue : object;
        }
        return object;
    }

    /**
     * Returns the context's headers map, not the global values read by the keyed overloads, and
     * logs it.
     */
    public Object getGlobalData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77276")) {
            return (Object) ipChange.ipc$dispatch("77276",new Object[]{this});
        }
        Map map = getLMagexContext().getHeaders();
        MagexLogger.logInfo(TAG, "getGlobalData " + map);
        return map;
    }

    /**
     * Same argument handling and monitoring as getCustomData(Object), except that a string which
     * is not JSON goes through getPageParams(key, null), so empty text there gives null.
     */
    public Object getPageParams(Object opts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77386")) {
            return (Object) ipChange.ipc$dispatch("77386",new Object[]{this,opts});
        }
        long start = SystemClock.uptimeMillis();
        try {
            if (opts instanceof String) {
                try {
                    opts = JSONObject.parseObject((String) opts);
                } catch (Throwable e) {
                    Object data = getPageParams((String) opts, null);
                    MonitorUtil.commitApiCalling(getLMagexContext(), "getPageParams", getCardModel(), true, null, SystemClock.uptimeMillis() - start, opts, data);
                    return data;
                }
            }
            if (opts instanceof Map) {
                Map map = (Map) opts;
                Object data = getPageParams((String) map.get("key"), map.get("defaultValue"));
                MonitorUtil.commitApiCalling(getLMagexContext(), "getPageParams", getCardModel(), true, null, SystemClock.uptimeMillis() - start, opts, data);
                return data;
            }
        } catch (Throwable e) {
            MonitorUtil.commitApiCalling(getLMagexContext(), "getPageParams", getCardModel(), false, "UNKNOWN", SystemClock.uptimeMillis() - start, null, e.getMessage());
        }

        return null;
    }

    /**
     * Rebuilds the page params JSON on each call, then applies the null or empty-text default rule
     * to the one key.
     */
    public Object getPageParams(String key, Object defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77396")) {
            return (Object) ipChange.ipc$dispatch("77396",new Object[]{this,key,defaultValue});
        }
        JSONObject object = (JSONObject) getPageParams();
        Object value = object.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof CharSequence ? (TextUtils.isEmpty((CharSequence) value) ? defaultValue : value) : value;
    }

    /**
     * Converts the page arguments Bundle with BundleUtil.bundleToJson on every call; nothing is
     * cached.
     */
    public Object getPageParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77409")) {
            return (Object) ipChange.ipc$dispatch("77409",new Object[]{this});
        }
        return BundleUtil.bundleToJson(getLMagexContext().getArguments());
    }

    /**
     * Prefers the page context's data source and falls back to the card's parent page when the
     * context has none.
     */
    public PageModel2 getPageModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77378")) {
            return (PageModel2) ipChange.ipc$dispatch("77378",new Object[]{this});
        }
        PageModel2 pageModel = getLMagexContext().getDataSource();
        if (pageModel == null) {
            pageModel = getCardModel().getParentPage();
        }
        return pageModel;
    }

    /**
     * Second entry of the array returned by NetworkUtils.getNetworkState.
     */
    public String getNetworkType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77321")) {
            return (String) ipChange.ipc$dispatch("77321",new Object[]{this});
        }
        return NetworkUtils.getNetworkState()[1];
    }

    /**
     * A fresh random UUID string on each call.
     */
    public String getUUID() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77479")) {
            return (String) ipChange.ipc$dispatch("77479",new Object[]{this});
        }
        return UUID.randomUUID().toString();
    }

    /**
     * Static so a page context alone is enough to build the map. The latitude and longitude keys
     * come from PageController.getPageInfo, while the logical pair and every other key come from
     * buildPageInfo, each key taken from the PageInfo getter written beside it.
     */
    public static JSONObject getStaticLocationInfo(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77431")) {
            return (JSONObject) ipChange.ipc$dispatch("77431",new Object[]{pageContext});
        }
        PageController.PageInfo logicalPageInfo = LMagexInitializer.getService(PageController.class).buildPageInfo(pageContext);
        PageController.PageInfo physicPageInfo = LMagexInitializer.getService(PageController.class).getPageInfo(pageContext);
        JSONObject locationInfo = new JSONObject();
        locationInfo.put("logicalLatitude", logicalPageInfo.getWidth());
        locationInfo.put("logicalLongitude", logicalPageInfo.getHeight());
        locationInfo.put("latitude", physicPageInfo.getWidth());
        locationInfo.put("longitude", physicPageInfo.getHeight());
        locationInfo.put("cityId", logicalPageInfo.getIcon());
        locationInfo.put("address", logicalPageInfo.getUrl());
        locationInfo.put("cityName", logicalPageInfo.getText());
        locationInfo.put("districtId", logicalPageInfo.getSubtitle());
        locationInfo.put("geoHash", logicalPageInfo.getTitle());
        locationInfo.put("poiId", logicalPageInfo.getBgColor());
        locationInfo.put("poiName", logicalPageInfo.getFontColor());
        locationInfo.put("prefectureId", logicalPageInfo.getCaption());
        locationInfo.put("prefectureAdcode", logicalPageInfo.getTag());
        return locationInfo;
    }

    /**
     * Builds the map for this item's own page context.
     */
    public Map<String, Object> getLocationInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77299")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("77299",new Object[]{this});
        }
        return getStaticLocationInfo(getLMagexContext());
    }

    /**
     * Builds a new map from the StateProvider's current PageState on each call; isLogined is the
     * state's enabled flag, the same flag openUrl checks for login-gated URLs.
     */
    public Map<String, Object> getUserInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77489")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("77489",new Object[]{this});
        }
        StateProvider stateProvider = LMagexInitializer.getService(StateProvider.class);
        PageState pageState = stateProvider.getState();

        Map<String, Object> account = new HashMap<>();
        account.put("isLogined", pageState.enabled);
        account.put("userId", pageState.pageName);
        account.put("userName", pageState.url);
        account.put("mobile", pageState.title);
        account.put("havanaId", pageState.source);
        account.put("avatar", pageState.errorMsg);
        return account;
    }

    /**
     * Calls the registered getStorageSync method synchronously with options copied into a
     * JSONObject; the callbacks only log and report timing. If that method is not registered, null
     * is returned and defaultValue is not applied.
     */
    public Object getStorageSync(Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77442")) {
            return (Object) ipChange.ipc$dispatch("77442",new Object[]{this,options});
        }
        long startTime = SystemClock.uptimeMillis();
        GetStorageSyncMethod syncMethod = (GetStorageSyncMethod) LMagexInitializer.getJsApiRegistry().findAction("getStorageSync");
        if (syncMethod == null) {
            return null;
        }
        // The method's return value is the result; onComplete and onError do not change it.
        Object result = syncMethod.invoke(getLMagexContext(), new JSONObject(options), null, new ActionCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(PageContext2 pageContext2, Object o, Map<String, Object> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"76753")) {
                    ipChange.ipc$dispatch("76753",new Object[]{this,pageContext2,o,map});
                    return;
                }
                MagexLogger.logApiSuccess(syncMethod.getName(), getTemplateName(), options, o);
                MonitorUtil.commitApiCalling(getLMagexContext(), syncMethod.getName(), getCardModel(), true, null, SystemClock.uptimeMillis() - startTime, new JSONObject(options), o);
            }

            @Override
            public void onError(PageContext2 pageContext2, Object o, Map<String, Object> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"76747")) {
                    ipChange.ipc$dispatch("76747",new Object[]{this,pageContext2,o,map});
                    return;
                }
                String errorCode = "UNKNOWN";
                if (o instanceof String) {
                    errorCode = (String) o;
                }
                Object err = null;
                if (null != map) err = map.get("throwable");

                MagexLogger.logApiError(syncMethod.getName(), getTemplateName(), options, (Throwable) err);
                MonitorUtil.commitApiCalling(getLMagexContext(), syncMethod.getName(), getCardModel(), false, errorCode, SystemClock.uptimeMillis() - startTime, new JSONObject(options), err == null ? null : ((Throwable) err).getMessage());

            }
        });
        // With a null result, a defaultValue key supplies the answer, e.g. {key:"a",
        // defaultValue:5} with nothing stored returns 5.
        if (result == null && options.containsKey("defaultValue")) {
            result = options.get("defaultValue");
        }

        return result;
    }

    /**
     * Reads one remote config entry described by a map in the first argument: groupName, key,
     * optional defaultValue and uniqueScope. Scope page or app checks a value cached on the root
     * LMagexController first; on a miss the ConfigStore group is read, the text parsed as JSON
     * when possible, and the result cached back in that scope.
     */
    public Object getOrangeConfig(List<Value> opts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77330")) {
            return (Object) ipChange.ipc$dispatch("77330",new Object[]{this,opts});
        }
        long startTime = SystemClock.uptimeMillis();
        // A null or empty argument list is an ERROR_PARAMS failure that returns null.
        if (opts != null && opts.size() != 0) {
            Object data = null;
            JSONObject params = null;
            try {
                Object alias = opts.get(0).getValue();
                // Only the first argument is read; a non-map there is an ERROR_PARAMS failure
                // returning null.
                if (alias instanceof Map) {
                    params = new JSONObject((Map) alias);
                    ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
                    // With no ConfigStore service the call fails as NOT_FOUND_ADAPTER and returns
                    // null, ignoring defaultValue.
                    if (configStore == null) {
                        MagexLogger.logApiError("getOrangeConfig", getTemplateName(), alias, new Throwable("没有找到 IRemoteConfigAdapter 的实现"));
                        MonitorUtil.commitApiCalling(getLMagexContext(), "getOrangeConfig", getCardModel(), false, "NOT_FOUND_ADAPTER", SystemClock.uptimeMillis() - startTime, params, "没有找到 IRemoteConfigAdapter 的实现");
                        return null;
                    } else {
                        String groupName = params.getString("groupName");
                        String key = params.getString("key");
                        data = params.get("defaultValue");
                        String scope = params.getString("uniqueScope");
                        // Cache key built from group and key, e.g. groupName "home" and key
                        // "banner" give OrangeConfig_home_banner.
                        final String realKey = "OrangeConfig" + "_" + groupName + "_" + key;

                        Object rawValue = null;
                        // page reads the root page's values, app its global values; any other
                        // scope, including none, skips the cache here and when storing below.
                        if (TextUtils.equals(scope, "page")) {
                            rawValue = ((LMagexController) getLMagexContext().getRootPage()).getValue(realKey);
                        } else if (TextUtils.equals(scope, "app")) {
                            rawValue = ((LMagexController) getLMagexContext().getRootPage()).getGlobalValue(realKey);
                        }

                        // Only a cached non-null value ends the lookup, so a cached null sends
                        // every call back to the ConfigStore.
                        if (rawValue != null) {
                            MonitorUtil.commitApiCalling(getLMagexContext(), "getOrangeConfig", getCardModel(), true, null, SystemClock.uptimeMillis() - startTime, params, rawValue);
                            return rawValue;
                        }

                        // A missing group leaves value null, which falls through to defaultValue.
                        Map<String, String> group = configStore.getConfigGroup(groupName);
                        String value = null;

                        if (null != group) {
                            value = group.get(key);
                        }

                        // Non-empty text is parsed with fastjson, so "true" becomes a Boolean and
                        // "[1,2]" a JSON array; text that fails to parse is kept as the raw
                        // string. Empty or missing text takes defaultValue when there is one.
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                rawValue = JSON.parse(value);
                            } catch (Throwable t) {
                                rawValue = value;
                            }
                        } else if (data != null) {
                            rawValue = data;
                        }

                        // Stores the result, even null when neither config nor default exists,
                        // under the same key and scope that were checked above.
                        if (TextUtils.equals(scope, "page")) {
                            ((LMagexController) getLMagexContext().getRootPage()).putPageData(realKey, rawValue);
                        } else if (TextUtils.equals(scope, "app")) {
                            ((LMagexController) getLMagexContext().getRootPage()).putGlobalValue(realKey, rawValue);
                        }

                        MonitorUtil.commitApiCalling(getLMagexContext(), "getOrangeConfig", getCardModel(), true, null, SystemClock.uptimeMillis() - startTime, params, rawValue);
                        return rawValue;
                    }
                } else {
                    MagexLogger.logApiError("getOrangeConfig", getTemplateName(), alias, new Throwable("参数不合法，不是 map"));
                    MonitorUtil.commitApiCalling(getLMagexContext(), "getOrangeConfig", getCardModel(), false, "ERROR_PARAMS", SystemClock.uptimeMillis() - startTime, alias, "参数不合法，不是 map");
                    return null;
                }
            } catch (Throwable e) {
                // Any throwable is reported as UNKNOWN and returns defaultValue if it was already
                // read, otherwise null.
                MonitorUtil.commitApiCalling(getLMagexContext(), "getOrangeConfig", getCardModel(), false, "UNKNOWN", SystemClock.uptimeMillis() - startTime, params, e.getMessage());
                return data;
            }
        } else {
            MagexLogger.logApiError("getOrangeConfig", getTemplateName(), null, new Throwable("参数为空"));
            MonitorUtil.commitApiCalling(getLMagexContext(), "getOrangeConfig", getCardModel(), false, "ERROR_PARAMS", SystemClock.uptimeMillis() - startTime, null, "参数为空");
            return null;
        }
    }

    /**
     * Dispatches on type: direction finds a neighbour of this card, id looks the card up in the
     * page model, and normal, empty or unknown types read a body card by numeric index.
     */
    public CardModel findCardModel(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77110")) {
            return (CardModel) ipChange.ipc$dispatch("77110",new Object[]{this,params});
        }
        String type = (String) params.get("type");
        // Null or empty type becomes normal, so the switch never sees null.
        if (TextUtils.isEmpty(type)) {
            type = "normal";
        }

        switch (type) {
            case "direction":
                return findCardModelByDirection(getLMagexMistEnv(), params);
            case "id":
                return getPageModel().getCardModelById((String) params.get("id"));
            case "normal":
            default:
                // Only a Number index is used, truncated with intValue, so 3.0 reads card 3; any
                // other index type gives null.
                Object indexObj = params.get("index");
                if (indexObj instanceof Number) {
                    int index = ((Number) indexObj).intValue();
                    return ((RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getBodyRenderer()).getCard(index);
                }
                return null;
        }
    }

    /**
     * Finds the card below or above this one in the body list; returns null when no position
     * applies.
     */
    private CardModel findCardModelByDirection(LMagexMistEnv env, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77126")) {
            return (CardModel) ipChange.ipc$dispatch("77126",new Object[]{this,env,params});
        }
        CardModel cardModel = env.getCardModel();
        cardModel.getParentCard();
        final String direction = (String) params.get("direction");
        boolean forward = true;
        // Only above searches upward; any other direction, including null, searches downward.
        if (TextUtils.equals(direction, "above")) {
            //上
            forward = false;
        }
        RecyclerViewLayoutAdapter renderer = (RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getBodyRenderer();
        LayoutConfig layoutConfig = renderer.getLayoutInfo();
        // Column count is used only outside waterfall layouts, as the step between rows.
        int columnCount = layoutConfig.getColumnCount();

        int index = cardModel.getRenderIndex();
        if (layoutConfig.isWaterFallsFlow()) {
            // Span of this card's container, which must be attached with
            // StaggeredGridLayoutManager layout params.
            LMagexCardView container = (LMagexCardView) ((ViewCard) cardModel.getBindCard()).getCardView().getParent();
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) container.getLayoutParams();
            RecyclerView recyclerView = renderer.getContainerView();
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.getSpanCount();
            int spanIndex = layoutParams.getSpanIndex();

            //瀑布流
            int count = layoutManager.getItemCount();
            // In a waterfall layout downward means the next position whose view is attached and
            // shares this span column; when none is found, or this is the last item, index + 1 is
            // used. Upward sets -1, so null is returned.
            if (forward) {
                //下
                int next = -1;
                // Positions with no attached view are skipped, so the match is the next laid-out
                // card in the same column, e.g. index 4 in span 0 with position 5 in span 1 and 6
                // in span 0 gives 6.
                if (index != count - 1) {
                    for (int i = index + 1; i < count; i++) {
                        View view = layoutManager.findViewByPosition(i);
                        if (null == view) {
                            continue;
                        }
                        StaggeredGridLayoutManager.LayoutParams nextLayoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                        if (nextLayoutParams.getSpanIndex() == spanIndex) {
                            next = i;
                            break;
                        }
                    }
                }
                // 同一列后面没有已展示的卡片时，取下一个位置
                index = next == -1 ? index + 1 : next;
            } else {
                //上，瀑布流中不查找
                index = -1;
            }
        } else {
            //瀑布流之外
            if (forward) {
                //下
                index = Math.min(index + columnCount, renderer.getContainerView().getAdapter().getItemCount());
            } else {
                //上
                index = Math.max(index - columnCount, 0);
            }
        }

        // Outside waterfall layouts the index moves by one row, clamped to 0 and the adapter item
        // count: with 2 columns at index 5, below gives 7 and above 3, and from index 1 above
        // gives 0. -1 only arises from the waterfall upward case.
        if (index == -1) {
            return null;
        }

        return renderer.getCard(index);
    }


    /**
     * Needs a map as the first argument, though none of its entries are read; anything else
     * returns 0.
     */
    public int getContentOffset(List<Value> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77189")) {
            return (int) ipChange.ipc$dispatch("77189",new Object[]{this,options});
        }
        Value value = options.get(0);
        if (null == value || !(value.value instanceof Map)) {
            MagexLogger.logDebugPlain(TAG, "getContentOffset error , params is null or not map");
            return 0;
        }

        // Only a RecyclerViewLayoutAdapter body yields a value, converted from px to dp; other
        // renderers give 0.
        CardContainer container = getLMagexContext().getRenderer().getBodyRenderer();
        if (container instanceof RecyclerViewLayoutAdapter) {
            return MainThreads.pxToDp((float) ((RecyclerViewLayoutAdapter) container).destroyAllCards());
        }

        return 0;
    }

    /**
     * Resolves a card, or a node inside it, from one of three key combinations and returns its
     * rectangle in dp as a map of left, top, right and bottom. Every failure returns the map of an
     * empty MistRectF. target container or rootContainer makes the rectangle relative to that
     * view, otherwise it is in screen coordinates.
     */
    public Object getViewPosition(List<Value> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77504")) {
            return (Object) ipChange.ipc$dispatch("77504",new Object[]{this,options});
        }
        Value value = options.get(0);
        // Only the first option is read, and it must hold a map.
        if (null == value || !(value.getValue() instanceof Map)) {
            MagexLogger.logDebugPlain(TAG, "getViewPosition error , params is null or not map");
            return convertMap(new MistRectF());
        }
        String cardId = null;
        String nodeId = null;

        try {
            Map<String, Object> objectMap = (Map) value.getValue();
            String target = (String) objectMap.get("target");
            // supportNotShowView lets an off-screen body card get an estimated position instead of
            // the empty rectangle; only a real Boolean turns it on.
            Object support = objectMap.get("supportNotShowView");
            boolean supportNotShowView = false;
            if (support instanceof Boolean) {
                supportNotShowView = (boolean) support;
            }
            CardModel cardModel = null;
            // cardId without tabPosition looks the card up in this page context's bindings; nodeId
            // is read only in this branch, so only these lookups can target a node.
            if (!objectMap.containsKey("tabPosition") && objectMap.containsKey("cardId")) {
                // 无 tabPosition，按 cardId 查找
                cardId = objectMap.get("cardId").toString();
                Object obj = objectMap.get("nodeId");
                if (obj != null) {
                    nodeId = obj.toString();
                }
                cardModel = getLMagexContext().getBinding(cardId);
                if (null == cardModel) {
                    MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find cardModel cardId is " + cardId);
                    return convertMap(new MistRectF());
                }
            } else if (objectMap.containsKey("tabPosition") && objectMap.containsKey("cardPosition") && !objectMap.containsKey("cardId")) {
                // 有 tabPosition，按 cardPosition 查找
                Object cardPositionObj = objectMap.get("cardPosition");
                // tabPosition with cardPosition and no cardId: picks the tab card in the root
                // page, then the card at cardPosition in that tab container's own body list. Both
                // numbers arrive as Double or Integer, e.g. tabPosition 1.0 and cardPosition 3.0
                // give tab child 1, body card 3; other types leave -1.
                int cardPosition = -1;
                if (cardPositionObj instanceof Double) {
                    cardPosition = (int) ((Double) cardPositionObj).doubleValue();
                } else if (cardPositionObj instanceof Integer) {
                    cardPosition = (int) (Integer) cardPositionObj;
                }
                if (cardPosition == -1) {
                    MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find cardModel cardPosintion is -1");
                    return convertMap(new MistRectF());
                }
                Object tabPositionObj = objectMap.get("tabPosition");
                int tabPosition = -1;
                if (tabPositionObj instanceof Double) {
                    tabPosition = (int) ((Double) tabPositionObj).doubleValue();
                } else if (tabPositionObj instanceof Integer) {
                    tabPosition = (int) (Integer) tabPositionObj;
                }

                // A tabPosition of -1 skips the lookup, leaving cardModel null, which fails below.
                PageModel2 rootPageModel = getPageModel().getRootPageModel();
                if (tabPosition > -1) {
                    CardModel cardTabModel = rootPageModel.getBodyFirstCardModelByType("tab");
                    if (null == cardTabModel) {
                        MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find tabCard");
                        return convertMap(new MistRectF());
                    }
                    CardModel cardModelContainer = (CardModel) cardTabModel.getChildCardList().get(tabPosition);

                    if (!(cardModelContainer.getBindCard() instanceof ContainerCard)) {
                        MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find containerCard, container bindCard not ContainerCard");
                        return convertMap(new MistRectF());
                    }

                    ContainerCard container = (ContainerCard) cardModelContainer.getBindCard();
                    if (null == container) {
                        MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find containerCard");
                        return convertMap(new MistRectF());
                    }
                    PageContext2 containerContext = container.getRenderContext();
                    if (null == containerContext) {
                        MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find containerLMagexContext");
                        return convertMap(new MistRectF());
                    }
                    RecyclerViewLayoutAdapter recyclerViewLayoutAdapter = (RecyclerViewLayoutAdapter) containerContext.getRenderer().getBodyRenderer();

                    List<CardModel> cardList = recyclerViewLayoutAdapter.getCardList();
                    // cardPosition must be below the list size, so a list of 3 accepts 0 to 2.
                    if (null == cardList || cardList.size() <= cardPosition) {
                        MagexLogger.logDebugPlain(TAG, "getViewPosition error ,container body cardList is null or size error");
                        return convertMap(new MistRectF());
                    }
                    cardModel = cardList.get(cardPosition);
                }

                if (null == cardModel) {
                    MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find cardModel tabPosition is " + tabPosition + ", cardPosition is " + cardPosition);
                    return convertMap(new MistRectF());
                }
            } else if (objectMap.containsKey("tabPosition") && !objectMap.containsKey("cardPosition") && objectMap.containsKey("cardId")) {
                // 有 tabPosition，无 cardPosition，有 cardId
                cardId = objectMap.get("cardId").toString();
                // tabPosition with cardId and no cardPosition: finds the card by id in the
                // converted page model of that tab's container card.
                Object tabPositionObj = objectMap.get("tabPosition");
                int tabPosition = -1;
                if (tabPositionObj instanceof Double) {
                    tabPosition = (int) ((Double) tabPositionObj).doubleValue();
                } else if (tabPositionObj instanceof Integer) {
                    tabPosition = (int) (Integer) tabPositionObj;
                }

                PageModel2 rootPageModel = getPageModel().getRootPageModel();
                if (tabPosition > -1) {
                    CardModel cardTabModel = rootPageModel.getBodyFirstCardModelByType("tab");
                    if (null == cardTabModel) {
                        MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find tabCard");
                        return convertMap(new MistRectF());
                    }
                    CardModel cardModelContainer = (CardModel) cardTabModel.getChildCardList().get(tabPosition);
                    ContainerCard container = (ContainerCard) cardModelContainer.getBindCard();
                    if (null == container) {
                        MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find containerCard");
                        return convertMap(new MistRectF());
                    }
                    cardModel = container.getCardModel().getConvertedPageModel().getCardModelById(cardId);
                }

                if (null == cardModel) {
                    MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot find cardModel tabPosition is " + tabPosition + ", cardId is " + cardId);
                    return convertMap(new MistRectF());
                }
            } else {
                //未配置正确
                MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cardPosintion and cardId both null");
                // Every other combination lands here, such as a tabPosition with both cardId and
                // cardPosition, or neither key.
                return convertMap(new MistRectF());
            }


            // A popup card is measured through the last open card of the same popup name, falling
            // back to itself when none is open.
            CardModel bindModel = cardModel.getPositionType() == PageRegion.POPUP
                    ? getLMagexContext().getRenderer().getPopupRenderer().getLastPopupCard(cardModel.getPopupName()) : cardModel;
            if (null == bindModel) {
                bindModel = cardModel;
            }

            // A non-empty list card is measured through its first child.
            if (TextUtils.equals(bindModel.getType(), "list") && bindModel.getChildCardList().size() > 0) {
                bindModel = (CardModel) bindModel.getChildCardList().get(0);
            }

            final View cardView;

            // Without nodeId the whole card view is measured; with it, the view for that node id
            // in the card's MistItem render result.
            if (nodeId == null) {
                CardViewRender bindCard = (CardViewRender) bindModel.getBindCard();
                if (null == bindCard) {
                    MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot get card  cardId is " + cardId + ", nodeId is " + nodeId);
                    return convertMap(new MistRectF());
                }
                cardView = bindCard.getCardView();
            } else {
                MistItem mi = (MistItem) bindModel.getRenderResult();
                if (null == mi) {
                    MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot get mistitem cardId is " + cardId + ", nodeId is " + nodeId);
                    return convertMap(new MistRectF());
                }
                cardView = mi.getViewById(nodeId);
            }

            // No view to measure goes to the off-screen path, which estimates a position only when
            // allowed.
            if (null == cardView) {
                return checkNotShowViewPosition(cardId, nodeId, cardView, bindModel, target, supportNotShowView);
            }

            // Left and top are already relative to the target parent when one is chosen.
            int[] locations = getLocationOnScreen(cardView, target);
            int leftPx = locations[0];
            int topPx = locations[1];
            // A (0,0) location is treated as not shown and goes to the off-screen path.
            if (leftPx == 0 && topPx == 0) {
                return checkNotShowViewPosition(cardId, nodeId, cardView, bindModel, target, supportNotShowView);
            }
            // Each edge is converted from px to dp; right and bottom add the view's pixel width
            // and height first, e.g. left 30 px and width 300 px give right from 330 px.
            int left = MainThreads.pxToDp((float) leftPx);
            int top = MainThreads.pxToDp((float) topPx);
            int right = MainThreads.pxToDp((float) (leftPx + cardView.getWidth()));
            int bottom = MainThreads.pxToDp((float) (topPx + cardView.getHeight()));

            MistRectF mistRectF = new MistRectF(left, top, right, bottom);
            if (LMagexInitializer.isDebugMode()) {
                MagexLogger.logWarn(TAG, "getViewPosition success , cardId is " + cardId + ", nodeId is " + nodeId + ", rect = " + mistRectF.toShortString());
            }
            return convertMap(mistRectF);

        } catch (Exception e) {
            MagexLogger.logDebugThrowable(TAG, "getViewPosition error , cardId is " + cardId + ", nodeId is " + nodeId, e);
        }

        return convertMap(new MistRectF());
    }

    /**
     * Copies the four edges of the rectangle into a new map keyed left, top, right and bottom, the
     * shape every getViewPosition path returns.
     */
    private Map<String, Object> convertMap(MistRectF rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77081")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("77081",new Object[]{this,rect});
        }
        Map map = new HashMap();
        map.put("left", rect.left);
        map.put("top", rect.top);
        map.put("right", rect.right);
        map.put("bottom", rect.bottom);
        return map;
    }

    /**
     * Returns screen coordinates, or coordinates relative to the page view for container or to the
     * root page view for rootContainer, e.g. a view at (40, 500) with a container at (0, 200)
     * gives (40, 300). A raw (0,0) is returned before any subtraction, as a marker for an unplaced
     * view.
     */
    private int[] getLocationOnScreen(View cardView, String target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77310")) {
            return (int[]) ipChange.ipc$dispatch("77310",new Object[]{this,cardView,target});
        }
        // 位置
        int[] locations = new int[2];

        // 获取当前 view 的位置
        cardView.getLocationOnScreen(locations);
        // Saved before the same array is overwritten with the parent's location.
        int leftPx = locations[0];
        int topPx = locations[1];
        if (leftPx == 0 && topPx == 0) {
            return locations;
        }
        // 计算相对位置
        View parent = null;

        // Any other target, including null, keeps absolute screen coordinates.
        if (TextUtils.equals(target, "container")) {
            parent = getLMagexContext().getView();
        } else if (TextUtils.equals(target, "rootContainer")) {
            parent = getLMagexContext().getRootPage().getView();
        }

        if (parent != null) {
            parent.getLocationOnScreen(locations);
            int parentLeft = locations[0];
            int parentTop = locations[1];
            leftPx = leftPx - parentLeft;
            topPx = topPx - parentTop;
        }
        locations[0] = leftPx;
        locations[1] = topPx;
        return locations;
    }

    /**
     * Only body cards with supportNotShowView get an estimate, from the list context nearest to
     * the card; everything else logs and returns the empty rectangle.
     */
    private Map<String, Object> checkNotShowViewPosition(String cardId, String nodeId, View cardView, CardModel bindModel, String target, boolean supportNotShowView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77048")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("77048",new Object[]{this,cardId,nodeId,cardView,bindModel,target,supportNotShowView});
        }
        if (supportNotShowView && bindModel.getPositionType() == PageRegion.BODY) {
            PageContext2 nearLMagexContext = findNearLMagexContext(bindModel);
            return checkNotShowViewPosition(nearLMagexContext, cardId, nodeId, cardView, bindModel, target, supportNotShowView);
        }

        // The log tells a missing view apart from a view that exists but is not on screen.
        if (null == cardView) {
            MagexLogger.logDebugPlain(TAG, "getViewPosition error ,cannot get view cardId is " + cardId + ", nodeId is " + nodeId);
        } else {
            MagexLogger.logInfo(TAG, "getViewPosition , view is not in screen is " + cardId + ", nodeId is " + nodeId);
        }
        return convertMap(new MistRectF());
    }

    /**
     * Finds the page context whose RecyclerView holds the card: the root page for a tab index of
     * -1 or a root page without a tab card, otherwise the render context of the ContainerCard
     * bound to that tab child, e.g. tab index 2 uses the third tab child's container.
     */
    private PageContext2 findNearLMagexContext(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77142")) {
            return (PageContext2) ipChange.ipc$dispatch("77142",new Object[]{this,cardModel});
        }
        PageContext2 pageContext2 = getLMagexContext().getRootPage();
        if (cardModel.getTabIndex() == -1) {
            return pageContext2;
        }

        CardModel tabCard = pageContext2.getDataSource().getBodyFirstCardModelByType("tab");
        if (null == tabCard) {
            return pageContext2;
        }

        List<CardModel> dataList = tabCard.getChildCardList();
        int index = cardModel.getTabIndex();
        CardModel targetCard = dataList.get(index);

        ContainerCard containerCard = (ContainerCard) targetCard.getBindCard();
        PageContext2 pageContext3 = containerCard.getRenderContext();
        return pageContext3;
    }

    /**
     * Estimates where an off-screen body card lies by walking from the nearest visible item and
     * summing item heights plus row margin. A card whose render index is inside the visible range
     * falls through to the empty rectangle.
     */
    private Map<String, Object> checkNotShowViewPosition(PageContext2 nearLMagexContext, String cardId, String nodeId, View cardView, CardModel bindModel, String target, boolean supportNotShowView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77064")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("77064",new Object[]{this,nearLMagexContext,cardId,nodeId,cardView,bindModel,target,supportNotShowView});
        }
        // Node offset inside the card in px; stays 0,0 without a nodeId or when the render result
        // is not an LMagexMistInstance.
        int[] optimize = new int[]{0, 0};
        if (nodeId != null) {
            // 获取卡片渲染结果
            if (bindModel.getRenderResult() instanceof LMagexMistInstance) {
                LMagexMistInstance instance = (LMagexMistInstance) bindModel.getRenderResult();
                DisplayNode displayNode = (DisplayNode) instance.getId2Node().get(nodeId);
                if (null == displayNode) {
                    MagexLogger.logDebugPlain(TAG, "getViewPosition error,cannot get node cardId is " + cardId + ", nodeId is " + nodeId);
                    return convertMap(new MistRectF());
                }
                // Node position relative to the instance's root display node, in dp, converted
                // with dpToPx to match the pixel arithmetic below.
                float[] position = DisplayNodeFunctionExecutor.calculateNodePosition(displayNode, instance.getDisplayNode());
                int realX = (int) position[0];
                int realY = (int) position[1];
                optimize[0] = MainThreads.dpToPx(realX);
                optimize[1] = MainThreads.dpToPx(realY);
            }
        }

        int nowIndex = bindModel.getRenderIndex();
        RecyclerView recyclerView = (RecyclerView) nearLMagexContext.getRenderer().getBodyRenderer().getContainerView();
        int[] positionRange = RecyclerViewHelper.getVisiblePositionRange(recyclerView);
        int first = positionRange[0];
        int last = positionRange[1];
        // Row margin from the page layout, converted to px so it can be summed with topPx.
        int rowMargin = MainThreads.dpToPx(nearLMagexContext.getDataSource().getPageInfo().getLayout().getRowMargin());

        // Above the visible range: from the first visible view's top, subtracts margin plus height
        // for every card from first - 1 down to the target, e.g. first top 100 px, margin 8 px, a
        // 200 px target directly above gives 100 - 8 - 200 = -108 px.
        if (nowIndex < first) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(first);
            if (null == viewHolder) {
                return convertMap(new MistRectF());
            }

            View firstView = viewHolder.itemView;
            int[] locations = getLocationOnScreen(firstView, target);

            int leftPx = locations[0];
            int topPx = locations[1];
            for (int i = first - 1; i >= nowIndex; i--) {
                CardModel cardModel = (CardModel) ((RecyclerViewLayoutAdapter.Adapter) recyclerView.getAdapter()).getCards().get(i);
                topPx = topPx - rowMargin - cardModel.getItemHeight();
            }

            // Only the vertical node offset is applied; left stays at the visible view's left.
            topPx = topPx + optimize[1];

            int left = MainThreads.pxToDp((float) leftPx);
            int top = MainThreads.pxToDp((float) topPx);
            int right = MainThreads.pxToDp((float) (leftPx + firstView.getWidth()));
            // Bottom uses the target card's own item height, even when a node was requested.
            int bottom = MainThreads.pxToDp((float) (topPx + bindModel.getItemHeight()));

            MistRectF mistRectF = new MistRectF(left, top, right, bottom);
            MagexLogger.logWarn(TAG, "getViewPosition success supportNotShowView, cardId is " + cardId + ", nodeId is " + nodeId + ", rect = " + mistRectF.toShortString());
            return convertMap(mistRectF);
        } else if (nowIndex > last) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(last);
            if (null == viewHolder) {
                return convertMap(new MistRectF());
            }

            View lastView = viewHolder.itemView;
            int[] locations = getLocationOnScreen(lastView, target);

            int leftPx = locations[0];
            int topPx = locations[1];

            for (int i = last; i < nowIndex; i++) {
                CardModel cardModel = (CardModel) ((RecyclerViewLayoutAdapter.Adapter) recyclerView.getAdapter()).getCards().get(i);
                topPx = topPx + rowMargin + cardModel.getItemHeight();
            }

            topPx = topPx + optimize[1];

            int left = MainThreads.pxToDp((float) leftPx);
            int top = MainThreads.pxToDp((float) topPx);
            int right = MainThreads.pxToDp((float) (leftPx + lastView.getWidth()));
            int bottom = MainThreads.pxToDp((float) (topPx + bindModel.getItemHeight()));

            MistRectF mistRectF = new MistRectF(left, top, right, bottom);
            MagexLogger.logWarn(TAG, "getViewPosition success supportNotShowView, cardId is " + cardId + ", nodeId is " + nodeId + ", rect = " + mistRectF.toShortString());
            return convertMap(mistRectF);
        }
        return convertMap(new MistRectF());
    }

    /**
     * Pretty-prints the first argument's value with fastjson.
     */
    public String formatJson(List<Value> opts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77163")) {
            return (String) ipChange.ipc$dispatch("77163",new Object[]{this,opts});
        }
        boolean prettyFormat = true;
        String str = JSON.toJSONString(opts.get(0).getValue(), prettyFormat);
        return str;
    }

    /**
     * Goes through the page context's own MistController rather than this item, so each card on a
     * page reports the fileVersion of the page template's parent, as a string.
     */
    public String getPackageVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77368")) {
            return (String) ipChange.ipc$dispatch("77368",new Object[]{this});
        }
        LMagexMistEnv env = (LMagexMistEnv) getLMagexContext().getMistController().getMistItem().getMistContext().env;
        TemplateModel2 rootTemplate = env.getTemplate();
        TemplateModel2 package_ = (TemplateModel2) rootTemplate.parent;
        return "" + package_.fileVersion;
    }

    /**
     * Visibility of the root page controller, not of this card.
     */
    public boolean isCurrentPageVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77675")) {
            return (boolean) ipChange.ipc$dispatch("77675",new Object[]{this});
        }
        return ((LMagexController) getLMagexContext().getRootPage()).isVisible();
    }

    /**
     * True only when the argument is a map and the popup renderer has a last card for its
     * popupName.
     */
    public boolean isPopupOpen(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77707")) {
            return (boolean) ipChange.ipc$dispatch("77707",new Object[]{this,o});
        }
        if (o instanceof Map) {
            Map map = (Map) o;
            String popName = (String) map.get("popupName");
            CardModel model = getLMagexContext().getRenderer().getPopupRenderer().getLastPopupCard(popName);
            return model == null ? false : true;

        }
        return false;
    }

    /**
     * Gzip then Base64 encoding, delegated to GzipBase64Utils.
     */
    public String toGzipBase64(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77799")) {
            return (String) ipChange.ipc$dispatch("77799",new Object[]{this,s});
        }
        String gzipDate = GzipBase64Utils.gzipBase64Encode(s);
        return gzipDate;
    }


    /**
     * Main thread only; elsewhere returns null. Returns the card at the first visible adapter
     * position when that position is within the card list, has a ViewHolder and its card view
     * passes checkInVisible; any failed check gives null.
     */
    public CardModel getFirstVisibleBodyCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77238")) {
            return (CardModel) ipChange.ipc$dispatch("77238",new Object[]{this});
        }
        if (!MainThreads.isOnMainLooper()) {
            MagexLogger.logDebugPlain(TAG, "getVisibleBodyCards must invoke on UIThread");
            return null;
        }

        RecyclerViewLayoutAdapter renderer = (RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getBodyRenderer();
        RecyclerView recyclerView = renderer.getContainerView();
        int[] range = RecyclerViewHelper.getVisiblePositionRange(recyclerView);
        int firstIndex = range[0];

        List<CardModel> cards = ((RecyclerViewLayoutAdapter.Adapter) recyclerView.getAdapter()).getCards();
        if (cards.isEmpty()) {
            return null;
        }

        // 防止索引越界
        if (cards.size() <= firstIndex) {
            // A first visible position at or past the card list size gives null.
            return null;
        }

        CardModel cardModel = cards.get(firstIndex);

        if (null == cardModel) {
            return null;
        }

        RecyclerViewLayoutAdapter.ViewHolder viewHolder = (RecyclerViewLayoutAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(firstIndex);
        if (null == viewHolder) {
            return null;
        }
        // A card that is attached but fails checkInVisible does not count as visible.
        if (!viewHolder.getCardView2().checkInVisible()) {
            return null;
        }

        return cardModel;
    }

    /**
     * Walks the visible position range and collects cards in order into the shared visibleCards
     * list. Positions without a card or ViewHolder are skipped, but the first card view failing
     * checkInVisible ends the walk, so range 2..5 where 4 fails gives cards 2 and 3.
     */
    public List<CardModel> getVisibleBodyCards() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77616")) {
            return (List<CardModel>) ipChange.ipc$dispatch("77616",new Object[]{this});
        }
        // Cleared before the thread check, so even an off-thread call empties the shared list.
        visibleCards.clear();
        if (!MainThreads.isOnMainLooper()) {
            MagexLogger.logDebugPlain(TAG, "getVisibleBodyCards must invoke on UIThread");
            return visibleCards;
        }

        RecyclerViewLayoutAdapter renderer = (RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getBodyRenderer();
        RecyclerView recyclerView = renderer.getContainerView();
        int[] range = RecyclerViewHelper.getVisiblePositionRange(recyclerView);
        int firstIndex = range[0];
        int lastIndex = range[1];

        List<CardModel> cards = ((RecyclerViewLayoutAdapter.Adapter) recyclerView.getAdapter()).getCards();
        // A negative end of the range, e.g. when nothing is laid out, returns the empty list.
        if (cards.isEmpty() || firstIndex < 0 || lastIndex < 0) {
            return visibleCards;
        }

        // 防止索引越界
        if (cards.size() <= firstIndex) {
            return visibleCards;
        }

        for (int i = firstIndex; i <= lastIndex; i++) {
            // Stops at the end of the card list when the visible range extends past it.
            if (i >= cards.size()) {
                return visibleCards;
            }
            CardModel cardModel = cards.get(i);

            if (null == cardModel) {
                continue;
            }

            RecyclerViewLayoutAdapter.ViewHolder viewHolder = (RecyclerViewLayoutAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (null == viewHolder) {
                continue;
            }
            if (!viewHolder.getCardView2().checkInVisible()) {
                return visibleCards;
            }

            visibleCards.add(cardModel);
        }

        return visibleCards;
    }

    /**
     * Returns this controller's scheduler to the shared pool for the next checkScheduler, removes
     * a waiting render from the main handler if it was posted there, and removes message listeners
     * owned by this mistItem.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77101")) {
            ipChange.ipc$dispatch("77101",new Object[]{this});
            return;
        }
        super.destroy();
        if (null != scheduler) {
            synchronized (SCHEDULER_CACHE) {
                SCHEDULER_CACHE.add(scheduler);
            }
        }
        // PendingRender is a Runnable, so removeCallbacks can drop it from the main handler.
        MainThreads.MAIN_HANDLER.removeCallbacks(mistPagePenndingRender);

        final PageContext2 lMagexContext = getLMagexContext();
        if (lMagexContext != null && mistItem != null) {
            lMagexContext.getMessageCenter().removeOwner(mistItem);
        }
    }

    /**
     * Forwards with no NodeEvent.
     */
    @Override
    public void updateState(Object state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77808")) {
            ipChange.ipc$dispatch("77808",new Object[]{this,state});
            return;
        }
        updateState(null, state);
    }

    /**
     * Page templates backed by an LMagexMistInstance take the queued render path. Other items
     * either hold the state until first-usable, in the debug case set up by the constructor, or
     * apply it through the base ItemController. In debug mode a view event is then sent to
     * CallbackDispatcher; exceptions there are printed and ignored.
     */
    @Override
    public void updateState(NodeEvent expressionContext, Object state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77827")) {
            ipChange.ipc$dispatch("77827",new Object[]{this,expressionContext,state});
            return;
        }
        if (getTemplate().isPage() && mistItem instanceof LMagexMistInstance) {
            runMistPageSetState(expressionContext, state);
        } else {
            // Held states return early, so no debug view event is sent for them until they are
            // replayed.
            if (LMagexInitializer.isDebugEnabled()
                    && getLMagexContext().isTemplateReady()
                    && !getLMagexContext().isFirstUsable()) {
                // 首屏可用之前先缓存，等首屏可用之后再执行
                pendingUpdateStateList.add(new Pair<>(expressionContext, state));
                return;
            }
            super.updateState(expressionContext, state);
        }

        try {
            if (LMagexInitializer.isDebugMode()) {
                View rootView = getLMagexContext().getRootPage().getView();
                CallbackDispatcher.getInstance().onViewEvent(rootView == null ? null : (LMagexView) rootView, getLMagexContext().getBizName(), getLMagexMistEnv().getTemplate().name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reuses the earliest returned scheduler from the pool, else creates one with
     * newMistPageScheduler; the pool is synchronized because other controllers add to it in
     * destroy.
     */
    private void checkScheduler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77078")) {
            ipChange.ipc$dispatch("77078",new Object[]{this});
            return;
        }
        if (null == scheduler) {
            synchronized (SCHEDULER_CACHE) {
                if (!SCHEDULER_CACHE.isEmpty()) {
                    scheduler = SCHEDULER_CACHE.remove(0);
                }
            }
        }

        if (null == scheduler) {
            scheduler = LMagexSchedulers.newMistPageScheduler();
        }
    }

    /**
     * Marks the first render done and tries to start any render queued meanwhile. In single-thread
     * mode the attempt goes to the front of an idle main queue, or otherwise onto this
     * controller's scheduler; in other modes it runs on the calling thread.
     */
    public void firstRenderCompleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77152")) {
            ipChange.ipc$dispatch("77152",new Object[]{this});
            return;
        }
        // Set under LOCK so runPendingRunnable on another thread sees it.
        synchronized (LOCK) {
            isFirstRenderCompleted = true;
        }
        if (useSingleThread()) {
            checkScheduler();
            if (MainThreads.isMainQueueIdle()) {
                MainThreads.runAtFront(() -> runPendingRunnable());
            } else {
                scheduler.scheduleDirect(() -> runPendingRunnable());
            }
        } else {
            runPendingRunnable();
        }
    }

    /**
     * Builds a runnable that parses the state map and queues a render, run on the pooled scheduler
     * while a preloaded view is not first-usable, otherwise on the main thread.
     */
    private void runMistPageSetState(@Nullable final NodeEvent expressionContext, final Object state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77768")) {
            ipChange.ipc$dispatch("77768",new Object[]{this,expressionContext,state});
            return;
        }
        final Runnable runnable = new Runnable() {
            private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"77880")) {
                    ipChange.ipc$dispatch("77880",new Object[]{this});
                    return;
                }
                TraceUtil2.logEvent("LMagexMistItemController#setState#" + getLMagexContext().getBizName());
                TraceUtil2.Tracer2 tracer = TraceUtil2.newTracer("MistPageSetState", getLMagexContext().getBizName());
                // state must be a Map; each reserved key present is cast to Boolean, so a
                // non-Boolean value there throws ClassCastException.
                Map<String, Object> stateMap = (Map<String, Object>) state;
                boolean isInitCompleted = false;
                if (stateMap.containsKey(STATE_INIT_COMPLETED) && (boolean) stateMap.get(STATE_INIT_COMPLETED)) {
                    isInitCompleted = true;
                }

                tracer.begin("setState#initCompleted:" + isInitCompleted);
                tracer.begin("ComputeState");
                try {
                    MistRenderState renderState = new MistRenderState(tracer);

                    // Latches the controller flag; a later state without _initCompleted_ leaves it
                    // true.
                    if (!LMagexMistItemController.this.isInitCompleted) {
                        LMagexMistItemController.this.isInitCompleted = isInitCompleted;
                    }

                    MagexLogger.logInfo("MistPage", "MistPageSetState sceneName = " + getLMagexContext().getBizName() + ", isInitCompleted = " + isInitCompleted + ", Thread = " + Thread.currentThread() + ", state = " + state);

                    boolean refreshPage = false;
                    boolean forceRefresh = false;
                    boolean refreshing = false;
                    boolean refreshTab = false;
                    if (stateMap.containsKey(STATE_REFRESH_TAB) && (boolean) stateMap.get(STATE_REFRESH_TAB)) {
                        refreshTab = true;
                    }
                    if (stateMap.containsKey(STATE_REFRESH_PAGE) && (boolean) stateMap.get(STATE_REFRESH_PAGE)) {
                        refreshPage = true;
                    }
                    if (stateMap.containsKey(STATE_FORCE_REFRESH) && (boolean) stateMap.get(STATE_FORCE_REFRESH)) {
                        forceRefresh = true;
                    }
                    // pendingIndexes collects tabs to refresh for _refreshTab_, loadedIndexes tabs
                    // to force refresh for _forceRefresh_.
                    List<Integer> pendingIndexes = new ArrayList<>();
                    List<Integer> loadedIndexes = new ArrayList<>();
                    // _refreshTab_ reads a single index first, else a list; a single index of
                    // another type, or a non-list list value, turns refreshTab off. With neither
                    // key it stays on with no indexes. Example: {_refreshTab_: true,
                    // _refreshTabIndex_: 1.0} gives pendingIndexes [1].
                    if (refreshTab) {
                        if (stateMap.containsKey(STATE_REFRESH_TAB_INDEX)) {
                            Object indexObj = stateMap.get(STATE_REFRESH_TAB_INDEX);
                            if (indexObj instanceof Double) {
                                int index = (int) ((Double) indexObj).doubleValue();
                                pendingIndexes.add(index);
                            } else if (indexObj instanceof Integer) {
                                pendingIndexes.add((Integer) indexObj);
                            } else {
                                refreshTab = false;
                            }
                        } else if (stateMap.containsKey(STATE_REFRESH_TAB_INDEXS)) {
                            Object indexs = stateMap.get(STATE_REFRESH_TAB_INDEXS);
                            if (indexs instanceof List) {
                                pendingIndexes.addAll((List<Integer>) indexs);
                            } else {
                                refreshTab = false;
                            }
                        }
                    } else if (forceRefresh) {
                        // A usable force-refresh index turns forceRefresh into refreshing, so
                        // scrolling is set only for a force refresh without an index. _refreshTab_
                        // wins when both are set, and the force-refresh keys are then not read.
                        if (stateMap.containsKey(STATE_FORCE_REFRESH_TAB_INDEX)) {
                            Object indexObj = stateMap.get(STATE_FORCE_REFRESH_TAB_INDEX);
                            if (indexObj instanceof Double) {
                                int index = (int) ((Double) indexObj).doubleValue();
                                loadedIndexes.add(index);
                                refreshing = true;
                                forceRefresh = false;
                            } else if (indexObj instanceof Integer) {
                                loadedIndexes.add((Integer) indexObj);
                                refreshing = true;
                                forceRefresh = false;
                            }
                        } else if (stateMap.containsKey(STATE_FORCE_REFRESH_TAB_INDEXS)) {
                            Object indexs = stateMap.get(STATE_FORCE_REFRESH_TAB_INDEXS);
                            if (indexs instanceof List) {
                                loadedIndexes.addAll((List<Integer>) indexs);
                                refreshing = true;
                                forceRefresh = false;
                            }
                        }
                    }
                    // Reserved keys are taken out before the map is applied to the Mist item.
                    stateMap.remove(STATE_REFRESH_PAGE);
                    stateMap.remove(STATE_REFRESH_TAB);
                    stateMap.remove(STATE_REFRESH_TAB_INDEX);
                    stateMap.remove(STATE_REFRESH_TAB_INDEXS);
                    stateMap.remove(STATE_FORCE_REFRESH);
                    stateMap.remove(STATE_FORCE_REFRESH_TAB_INDEX);

                    // A render is queued when MistItem.updateState reports a change or any refresh
                    // flag survived parsing; otherwise the tracer is released and nothing renders.
                    if (getMistItem().updateState(stateMap, expressionContext == null ? null : expressionContext.expressionContext)
                            || refreshPage || refreshTab || forceRefresh || refreshing) {
                        // MistRenderState fields carry the parsed flags: loaded takes the init
                        // latch, visible the page refresh, enabled the tab refresh, scrolling the
                        // force refresh.
                        renderState.loaded = LMagexMistItemController.this.isInitCompleted;
                        renderState.visible = refreshPage;
                        renderState.enabled = refreshTab;
                        renderState.pendingIndexes = pendingIndexes;
                        renderState.scrolling = forceRefresh;
                        renderState.refreshing = refreshing;
                        renderState.loadedIndexes = loadedIndexes;
                        // Replaces any render still waiting, so back-to-back states collapse into
                        // the latest; its callback clears the running slot and then tries to start
                        // the next waiting render.
                        synchronized (LOCK) {
                            mistPagePenndingRender = new PendingRender(getLMagexContext(), renderState, new Runnable() {
                                private static transient IpChange $ipChange;
                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange,"76762")) {
                                        ipChange.ipc$dispatch("76762",new Object[]{this});
                                        return;
                                    }
                                    MagexLogger.logInfo("MistPage", "MistPageSetState sceneName = " + getLMagexContext().getBizName() + ", 渲染任务执行完成");
                                    synchronized (LOCK) {
                                        mistPageRunningRender = null;
                                    }
                                    runPendingRunnable();
                                }
                            });
                        }
                        tracer.end();
                        tracer.begin("WaitToRunning");
                        // An idle main queue gets the start posted to its front; otherwise it is
                        // attempted right away on the current thread.
                        if (MainThreads.isMainQueueIdle()) {
                            MainThreads.runAtFront(() -> runPending(LMagexMistItemController.this));
                        } else {
                            runPendingRunnable();
                        }
                    } else {
                        // No change and no refresh flag: nothing is queued.
                        MagexLogger.logInfo("MistPage", "MistPageSetState not changed");
                        tracer.release();
                    }
                } finally {
                    TraceUtil2.flushNow();
                }
            }

            // Static helper that receives the controller explicitly and only forwards to
            // runPendingRunnable.
            private static void runPending(LMagexMistItemController self) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"77868")) {
                    ipChange.ipc$dispatch("77868",new Object[]{self});
                    return;
                }
                self.runPendingRunnable();
            }
        };

        // Scheduler while preloading, main thread otherwise; useSingleThread is evaluated again on
        // each call.
        if (useSingleThread()) {
            checkScheduler();
            scheduler.scheduleDirect(runnable);
        } else {
            MainThreads.runOnMain(runnable);
        }
    }

    /**
     * True only for a preloaded page whose context is not yet first-usable; requires the context
     * view to be an LMagexView.
     */
    private boolean useSingleThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77845")) {
            return (boolean) ipChange.ipc$dispatch("77845",new Object[]{this});
        }
        boolean isPreload = ((LMagexView) getLMagexContext().getView()).isPreload();
        boolean renderFinished = getLMagexContext().isFirstUsable();
        return isPreload && !renderFinished;
    }

    /**
     * Starts the waiting render only if the first render is done, one is waiting and none is
     * running; calls that find nothing to do only log.
     */
    private void runPendingRunnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77792")) {
            ipChange.ipc$dispatch("77792",new Object[]{this});
            return;
        }
        PendingRender penddingRunnable;
        synchronized (LOCK) {
            if (!isFirstRenderCompleted) {
                MagexLogger.logInfo("MistPage", "MistPageSetState sceneName = " + getLMagexContext().getBizName() + ", 首次渲染任务还未完成");
                return;
            }

            if (mistPagePenndingRender == null) {
                MagexLogger.logInfo("MistPage", "MistPageSetState sceneName = " + getLMagexContext().getBizName() + ", 当前没有待渲染的任务");
                return;
            } else if (mistPageRunningRender != null) {
                MagexLogger.logInfo("MistPage", "MistPageSetState sceneName = " + getLMagexContext().getBizName() + ", 当前已有正在渲染的任务，等待渲染完成后再执行");
                return;
            }

            // The move from waiting to running happens under LOCK, so two threads cannot start the
            // same render.
            mistPageRunningRender = mistPagePenndingRender;
            penddingRunnable = mistPagePenndingRender;
            mistPagePenndingRender = null;
        }

        // Runs outside LOCK so the lock is not held while the render is handed over.
        penddingRunnable.run();
    }

    /**
     * Gives the expression engine the shared executor for functions on this controller.
     */
    @Override
    public FunctionExecutor getVisitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"77633")) {
            return (FunctionExecutor) ipChange.ipc$dispatch("77633",new Object[]{this});
        }
        return VISITOR;
    }

    /**
     * Holds a page context, a render state and a completion callback; the constructor is private,
     * so only this controller creates them.
     */
    public static class PendingRender implements Runnable {
        private static transient IpChange $ipChange;
        final PageContext2 context;
        final MistRenderState state;
        final Runnable callback;

        private PendingRender(PageContext2 context, MistRenderState state, Runnable callback) {
            this.context = context;
            this.state = state;
            this.callback = callback;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"77959")) {
                ipChange.ipc$dispatch("77959",new Object[]{this});
                return;
            }
            // Begins the MistPageSetState step on the tracer carried by the state, then hands the
            // state and callback to the context's MistController.setState.
            state.callback.begin("MistPageSetState");
            MagexLogger.logInfo("MistPage", "MistPageSetState 执行渲染任务");
            context.getMistController().setState(state, callback);
        }
    }

}
