/*
 * Hosts the view built from a card's Mist template inside a FrameLayout and tracks whether that
 * card is on screen. A caller runs beforeRender first, which loads the template when needed and
 * stores a MistItem as the card model's render result. It then runs updateView, which swaps the
 * old child for a view built from that result and registers scroll-related subscriptions. Page
 * scroll, layout and tab messages arrive through onMessage and feed checkToPostCardShowOrHidden,
 * which fires appear or disappear actions and tracking callbacks only when the visibility state
 * flips. Sticky, fold and scroll callbacks become named actions on the MistItem, and some wait in
 * pendingRunActionList until the root page reports on-first-usable.
 */
package me.ele.android.lmagex.render.impl.card.mistcard;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.LayoutTransitionHost;
import com.lorrezo.android.mist.util.LayoutTransitionUtil;
import com.lorrezo.android.mist.util.ViewLifecycleUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.error.RenderError;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.PerformanceConfig;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * Each method here starts with the same guard. It asks AndroidInstantRuntime.support whether
 * $ipChange handles that method's key, and if so forwards the arguments to ipc$dispatch and
 * returns that result instead of running its own body.
 */
public class LMagexMistView extends FrameLayout implements LayoutTransitionHost, MessageListener {
    /**
     * Static handler read by every method's dispatch guard; while it is null or reports no
     * support, the method bodies below run as written.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "MistView";
    /**
     * Held weakly so this view does not keep the card model alive. Only updateView sets it, so
     * every reader must cope with getCardModel returning null, both before the first render and
     * after collection.
     */
    private WeakReference<CardModel> cardModelRef;
    /**
     * 是否cardView是否添加到Window，{@link #onAttachedToWindow()}}， {@link #onDetachedFromWindow()}
     */
    private boolean isAttach;
    private boolean isChanged;
    /**
     * 页面这个view是否被调用过onLayout方法
     */
    private boolean isLayout;
    /**
     * 这个view是否注册过滚动事件，为了register和unregister一一对应
     */
    private boolean isRegisted;
    /**
     * 这个view所在的Tab是否处于显示状态。用于回调on-card-appear，同时只回调一次
     */
    private boolean isVisible;
    /**
     * Page context supplied through setlMagexContext. Most methods dereference it without a null
     * check, so it must be set before rendering, attaching or receiving page messages.
     */
    private PageContext2 lMagexContext;
    /**
     * Listener registered by beforeRender when a cached page's floating card must wait for the
     * page view to get a height. It is removed at the start of each render and on recycle of
     * non-sticky cards, so at most one is attached through this field.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Child view built from the card's MistItem. It is handed back to MistManager.createMistView
     * on the next render and removed from this layout before the new one is added.
     */
    private View renderMistView;
    /**
     * Actions queued by the sticky callbacks before the page is first usable, then replayed in
     * insertion order by the on-first-usable listener. The copy-on-write list lets the replay loop
     * iterate without a concurrent-modification failure if entries are added meanwhile.
     */
    private final List<Pair<String, Map<String, Object>>> pendingRunActionList = new CopyOnWriteArrayList<>();
    /**
     * Reused rect buffers for the visible-area test in checkInVisible; they are also printed in
     * the debug logs of the visibility check.
     */
    private final Rect rootViewRect = new Rect();
    private final Rect cardRect = new Rect();
    /**
     * Reused buffer for getLocationOnScreen, where index 0 is x and index 1 is y in screen pixels.
     */
    private final int[] location = new int[2];

    /**
     * Standard view constructors that only pass through to FrameLayout; setlMagexContext must
     * still be called before any render or attach.
     */
    public LMagexMistView(@NonNull Context context) {
        super(context);
    }

    public LMagexMistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LMagexMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prefers the context's root context and falls back to its root page when that is null. Both
     * the first-usable check and the one-shot replay listener are tied to this root.
     */
    private PageContext2 getRootLMagexContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74946")) {
            return (PageContext2) ipChange.ipc$dispatch("74946", new Object[]{this});
        }
        PageContext2 pageContext2 = lMagexContext.getRootContext();
        if (pageContext2 != null) {
            return pageContext2;
        }
        return lMagexContext.getRootPage();
    }

    /**
     * Stores the context and returns this for chaining. If the root page is not yet first usable,
     * it subscribes a listener that replays every queued action through runAction once
     * on-first-usable arrives.
     */
    public LMagexMistView setlMagexContext(PageContext2 mContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75041")) {
            return (LMagexMistView) ipChange.ipc$dispatch("75041", new Object[]{this, mContext});
        }
        lMagexContext = mContext;
        if (!getRootLMagexContext().isFirstUsable()) {
            getRootLMagexContext().getDataLoader().subscribe(
                    "on-first-usable", new MessageListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onMessage(PageContext2 pageContext, Message2 message) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "74753")) {
                                ipChange2.ipc$dispatch("74753", new Object[]{this, pageContext, message});
                                return;
                            }
                            // Unsubscribing first makes the listener one-shot, so a later
                            // on-first-usable message does not replay again.
                            getRootLMagexContext().getDataLoader().unsubscribe(
                                    "on-first-usable", this);
                            if (pendingRunActionList.isEmpty()) {
                                return;
                            }
                            for (Pair<String, Map<String, Object>> objectPair : pendingRunActionList) {
                                runAction(objectPair.first, objectPair.second);
                            }
                            // Cleared after the replay so the same queued actions are not run
                            // twice.
                            pendingRunActionList.clear();
                        }
                    });
        }
        return this;
    }

    public PageContext2 getLMagexContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74942")
                ? (PageContext2) ipChange.ipc$dispatch("74942", new Object[]{this}) : lMagexContext;
    }

    /**
     * Returns null both before the first updateView and after the weakly held model has been
     * collected.
     */
    public CardModel getCardModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74936")) {
            return (CardModel) ipChange.ipc$dispatch("74936", new Object[]{this});
        }
        if (cardModelRef == null) {
            return null;
        }
        return cardModelRef.get();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75001")) {
            ipChange.ipc$dispatch("75001", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Disposes both pending async jobs of the current model, the refresh job and the plain one, so
     * work started for the card this view is leaving is stopped. It does nothing when the model is
     * gone.
     */
    private void disposeCycledCardModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74928")) {
            ipChange.ipc$dispatch("74928", new Object[]{this});
            return;
        }
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        if (cardModel.asyncRefreshDisposable != null) {
            cardModel.asyncRefreshDisposable.dispose();
        }
        if (cardModel.asyncDisposable != null) {
            cardModel.asyncDisposable.dispose();
        }
    }

    /**
     * Reports a render failure in two tiers. When the context is attached it fires on-render-error
     * on this card view, with the message under the key error. Only if the card asks to show
     * errors on failure and the context has no owner page, it wraps the message in a RenderError,
     * shows it on the page layout and dispatches it to the root page.
     */
    private void checkPageShowError(CardModel cardModel, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74868")) {
            ipChange.ipc$dispatch("74868", new Object[]{this, cardModel, errorMessage});
            return;
        }
        if (cardModel == null) {
            return;
        }
        if (lMagexContext.isAttached()) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("error", errorMessage);
            lMagexContext.getMistController().triggerCardViewEvent(
                    LMagexMistView.this, cardModel, "on-render-error",
                    properties);
        }
        if (!cardModel.showErrorIfRenderFail) {
            return;
        }
        if (lMagexContext.getOwnerPage() != null) {
            return;
        }
        RenderError renderError = new RenderError(errorMessage);
        lMagexContext.getLayout().onPageError(renderError);
        lMagexContext.getRootPage().dispatchRequest(renderError);
    }

    /**
     * First render stage: makes sure newCardModel has a MistItem as its render result, loading and
     * parsing the template when needed. Returns true when the card is ready for updateView,
     * including when the current card already shows the same clean result. Returns false after
     * recording an error code, or when rendering is deferred to a global layout listener.
     * GlobalLayoutRenderListener calls updateView only on true.
     */
    public boolean beforeRender(CardModel newCardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74797")) {
            return (boolean) ipChange.ipc$dispatch("74797", new Object[]{this, newCardModel});
        }
        // A render deferred by an earlier call is dropped, so only the newest card model can
        // render later.
        if (onGlobalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            onGlobalLayoutListener = null;
        }
        // Async work of the previous model is disposed before the shortcut check below, so it runs
        // even when nothing needs re-rendering.
        disposeCycledCardModel();
        CardModel cardModel = getCardModel();
        //dirtyRender为true, 意味着需要更新视图
        if (cardModel != null && cardModel.getRenderResult() != null && !cardModel.isDirtyRender()
                && cardModel.getRenderResult() == newCardModel.getRenderResult()) {
            // The shown model has the same render result and is not dirty, so the view already
            // matches and no template or MistItem work is needed.
            return true;
        }

        // A null model is only logged; there is no model to hold an error code.
        if (newCardModel == null) {
            MagexLogger.logDebugPlain(TAG,
                    String.format("SceneName %s CardModel is Empty", lMagexContext.getBizName()));
            return false;
        }
        // A missing template is recorded as RENDER_TEMPLATE_NONE and reported through
        // checkPageShowError.
        if (newCardModel.getTemplate() == null) {
            String format = String.format("SceneName %s Card %s TemplateModel is Empty",
                    lMagexContext.getBizName(), newCardModel.getName());
            MagexLogger.logDebugPlain(TAG, format);
            newCardModel.setRenderError("RENDER_TEMPLATE_NONE", format);
            checkPageShowError(newCardModel, format);
            return false;
        }

        // Template name and version travel with every remote-config stage start and end call
        // below.
        JSONObject parameters = new JSONObject();
        parameters.put("templateName", newCardModel.getTemplate().name);
        parameters.put("templateVersion", newCardModel.getTemplate().version);
        // Stage callbacks receive the parent only when it is an LMagexCardView, otherwise null.
        ViewParent hotLayout = null;
        if (getParent() instanceof LMagexCardView) {
            hotLayout = getParent();
        }

        // A floating card of a cached page is not rendered while the page view has zero height.
        // Rendering waits for a global layout pass instead, and GlobalLayoutRenderListener retries
        // once the height is positive. Returning false here records no error.
        if (newCardModel.getParentPage().isCache() && newCardModel.getPositionType() == PageRegion.FLOAT
                && lMagexContext.getView().getHeight() == 0) {
            onGlobalLayoutListener = new GlobalLayoutRenderListener(newCardModel);
            getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            return false;
        }
        // Start time for both cost logs; both measure from here, so the second cost includes the
        // first.
        long time = SystemClock.uptimeMillis();
        MistItem mistItem;
        // Without a render result there is no pre-created MistItem, so one is built here.
        // Otherwise the existing item is reused and only a hit is logged.
        if (newCardModel.getRenderResult() == null) {
            // The template has not been parsed. It is loaded here unless pre-loading is on and the
            // card is not flagged to load; in that skipped case the parseData check after the
            // block fails and ends the render.
            if (newCardModel.getTemplate().parseData == null) {
                MagexLogger.logDebug(TAG,
                        "templateStream templateName = " + newCardModel.getTemplate().name
                                + ", hashcode = " + newCardModel.getTemplate().hashCode()
                                + ", uniqueId = " + newCardModel.getTemplate().uniqueId);
                //不使用预读的时候，或者cardModel没有告诉给预读的时候，在这里加载模板
                if (newCardModel.isNeedLoadTemplate() || !TraceUtil2.preLoadTemplate) {

                    // The remote-config hooks are optional; each stage start and end is skipped
                    // while LMagexInitializer.remoteConfig is null.
                    if (LMagexInitializer.remoteConfig != null) {
                        LMagexInitializer.remoteConfig.onStageStart(lMagexContext.getLifecycleOwner(),
                                hotLayout, "loadTemplate", parameters);
                    }
                    //#区分子模板的逻辑
                    try {
                        TraceUtil2.logEvent("MistView#beforeRender#loadTemplate");
                        TemplateModel2 templateModel = newCardModel.getTemplate();
                        // While the context is still loading, the child resource of the same name
                        // from the data source's package template is loaded instead of the card's
                        // own template model.
                        TemplateModel2 childTemplate = getLMagexContext().isLoading()
                                ? getLMagexContext().getDataSource().packageTemplate.getChildRes(templateModel.name)
                                : templateModel;
                        // The loaded template replaces the card's template, so the parseData check
                        // below reads the loaded one.
                        newCardModel.setTemplate(TemplateLoadManager.loadTemplateTraced(
                                getLMagexContext(), childTemplate, newCardModel.getCurrentSpan()));
                    } catch (Exception e) {
                        // Any load exception ends the render with RENDER_TEMPLATE_DATA_NONE, the
                        // same code as an empty parse result, so updateView treats both the same
                        // way.
                        String format = String.format(
                                "SceneName %s Card %s Template %s load error ",
                                lMagexContext.getBizName(), newCardModel.getName(),
                                newCardModel.getTemplate() == null ? ""
                                        : newCardModel.getTemplate().uniqueId);
                        MagexLogger.logDebugThrowable(TAG, format, e);
                        newCardModel.setRenderError("RENDER_TEMPLATE_DATA_NONE",
                                format + ", e:" + e.getMessage());
                        checkPageShowError(newCardModel, format);
                        return false;
                    } finally {
                        // The finally block runs on success and on the early return in catch, so
                        // the trace is flushed and the loadTemplate stage end is reported in both
                        // cases.
                        TraceUtil2.flushNow();
                        if (LMagexInitializer.remoteConfig != null) {
                            LMagexInitializer.remoteConfig.onStageEnd(
                                    lMagexContext.getLifecycleOwner(), hotLayout, "loadTemplate",
                                    parameters);
                        }
                    }
                }
                // Checked again after the load block because loading may yield a template without
                // parseData, or may have been skipped entirely.
                if (newCardModel.getTemplate().parseData == null) {
                    String format = String.format(
                            "SceneName %s Card %s Template %s load error  parseData is null",
                            lMagexContext.getBizName(), newCardModel.getName(),
                            newCardModel.getTemplate() == null ? ""
                                    : newCardModel.getTemplate().uniqueId);
                    MagexLogger.logDebugPlain(TAG, format);
                    newCardModel.setRenderError("RENDER_TEMPLATE_DATA_NONE", format);
                    checkPageShowError(newCardModel, format);
                    return false;
                }
            }
            if (LMagexInitializer.remoteConfig != null) {
                LMagexInitializer.remoteConfig.onStageStart(lMagexContext.getLifecycleOwner(),
                        hotLayout, "createMistItem", parameters);
            }
            if (!lMagexContext.getPageParams().isVisible()) {
                mistItem = MistManager.createMistItemForCard(getContext(), getLMagexContext(),
                        newCardModel);
            } else {
                mistItem = MistManager.createMistItemForCard(getContext(), getLMagexContext(),
                        newCardModel);
                if (mistItem == null) {
                    mistItem = (MistItem) newCardModel.getRenderResult();
                }
            }
            if (LMagexInitializer.remoteConfig != null) {
                LMagexInitializer.remoteConfig.onStageEnd(lMagexContext.getLifecycleOwner(),
                        hotLayout, "createMistItem", parameters);
            }
            MagexLogger.logWarn(TAG,
                    String.format("updateView createMistItem type is %s , cost %s",
                            newCardModel.getName(), (SystemClock.uptimeMillis() - time)));
            // A null MistItem is recorded as RENDER_MIST_ITEM_NULL, one of the two codes that make
            // updateView stop before building a view.
            if (mistItem == null) {
                String format = String.format("SceneName %s Card %s Template %s create MistItem error ",
                        lMagexContext.getBizName(), newCardModel.getName(),
                        newCardModel.getTemplate() == null ? ""
                                : newCardModel.getTemplate().fileUniqueId);
                MagexLogger.logDebugPlain(TAG, format);
                newCardModel.setRenderError("RENDER_MIST_ITEM_NULL", format);
                checkPageShowError(newCardModel, format);
                return false;
            }
            // With remote display enabled, the card may already hold a pre-created view. Under the
            // model's pre-create lock, an existing pre-created view wins and the new item is
            // destroyed; otherwise the item becomes the render result.
            if (PerformanceConfig.isRemoteEnabledForDisplay(lMagexContext)) {
                synchronized (newCardModel.getPreCreateViewLock()) {
                    if (newCardModel.getPreCreatedView() != null) {
                        MistManager.destroyMistItem(mistItem);
                    } else {
                        newCardModel.setRenderResult(mistItem);
                    }
                }
            } else {
                newCardModel.setRenderResult(mistItem);
            }
            // Marked dirty so the same-result shortcut in beforeRender and updateView does not
            // skip drawing the new item.
            newCardModel.setDirtyRender(true);
        } else {
            // A pre-rendered item is used as is: nothing is loaded or created, and updateView
            // builds the view from it.
            MagexLogger.logInfo("HitPreRender", "hit MistItem id:" + newCardModel.getId());
        }
        MagexLogger.logWarn(TAG,
                String.format("updateView getRenderResult type is %s , cost %s",
                        newCardModel.getName(), (SystemClock.uptimeMillis() - time)));
        return true;
    }

    /**
     * Pushes the card model's data into its existing MistItem through MistManager and returns that
     * result; it neither builds nor swaps a view.
     */
    public boolean updateMistData(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "75050")
                ? (boolean) ipChange.ipc$dispatch("75050", new Object[]{this, cardModel})
                : MistManager.updateMistItemData(cardModel);
    }

    /**
     * Forces the display callbacks of the rendered nodes, unless there is no model, no render
     * result, or the performance config disables it. The render result is cast to
     * LMagexMistInstance, so it must be that subtype, and the trace is flushed in finally even on
     * early return.
     */
    public void triggerDisplayEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75048")) {
            ipChange.ipc$dispatch("75048", new Object[]{this});
            return;
        }
        TraceUtil2.logEvent("LMagexMistView#triggerDisplayEvent");
        try {
            CardModel cardModel = getCardModel();
            if (cardModel == null || cardModel.getRenderResult() == null ||
                    PerformanceConfig.isDisableTriggerDisplay(lMagexContext)) {
                return;
            }
            ((LMagexMistInstance) cardModel.getRenderResult()).forceTriggerNodeOnDisplay();
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Second render stage: replaces the child view with one built from the render result, clears
     * the dirty flag and re-registers scroll events. Returns true when a view was added, or when
     * no view came back but the MistItem's root node status is 2. Returns false when beforeRender
     * left RENDER_MIST_ITEM_NULL or RENDER_TEMPLATE_DATA_NONE, or with a new error code when view
     * creation fails.
     */
    public boolean updateView(CardModel newCardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75053")) {
            return (boolean) ipChange.ipc$dispatch("75053", new Object[]{this, newCardModel});
        }
        CardModel cardModel = getCardModel();
        //dirtyRender为true, 意味着需要更新视图
        if (cardModel != null && cardModel.getRenderResult() != null && !cardModel.isDirtyRender()
                && cardModel.getRenderResult() == newCardModel.getRenderResult()) {
            MagexLogger.logStream(getLMagexContext().getBizName(), "realTime",
                    "MistView 已预创建过 " + newCardModel.getName());
            MagexLogger.logInfo(TAG,
                    String.format("Mist reRender same MistItem , SceneName %s Card %s Template %s ",
                            lMagexContext.getBizName(), newCardModel.getName(),
                            newCardModel.getTemplate() != null ? newCardModel.getTemplate().fileUniqueId
                                    : ""));
            // The matching view is already shown, so any error left by an earlier attempt is
            // cleared and the held model reference stays as it is.
            newCardModel.setRenderError(null, null);
            return true;
        }

        // The new model is adopted before any failure path, so getCardModel returns it even when
        // rendering fails below.
        cardModelRef = new WeakReference<>(newCardModel);

        JSONObject parameters = new JSONObject();
        parameters.put("templateName", newCardModel.getTemplate().name);
        parameters.put("templateVersion", newCardModel.getTemplate().version);
        ViewParent hotLayout = null;
        if (getParent() instanceof LMagexCardView) {
            hotLayout = getParent();
        }
        View oldView = renderMistView;
        // With pre-render enabled, the in-layout variants remove and add the child without
        // requesting a new layout; otherwise the regular removeView and addView are used, and the
        // add below follows the same choice.
        if (PerformanceConfig.isPreRenderEnabled(lMagexContext)) {
            removeViewInLayout(oldView);
        } else {
            removeView(oldView);
        }

        if (LMagexInitializer.remoteConfig != null) {
            LMagexInitializer.remoteConfig.onStageStart(lMagexContext.getLifecycleOwner(),
                    hotLayout, "createMistViewItem", parameters);
        }

        // Without a render result, only the two codes beforeRender sets for a missing item or
        // missing template data stop here; any other case still goes on to createMistView.
        if (newCardModel.getRenderResult() == null) {
            String errorCode = newCardModel.getRenderErrorCode();
            if (TextUtils.equals("RENDER_MIST_ITEM_NULL", errorCode)
                    || TextUtils.equals("RENDER_TEMPLATE_DATA_NONE", errorCode)) {
                MagexLogger.logDebugPlain(TAG,
                        "Mist updateView mistitem is null , errorCode: "
                                + newCardModel.getRenderErrorCode() + ", errorMessage = "
                                + newCardModel.getRenderErrorMessage());
                return false;
            }
        }
        // The previous child and this view are both handed to MistManager along with the context
        // and model.
        renderMistView = MistManager.createMistView(getContext(), lMagexContext, newCardModel,
                renderMistView, this);
        // Display callbacks are forced only when a view was created and the call is on the main
        // looper.
        if (renderMistView != null && MainThreads.isOnMainLooper()) {
            triggerDisplayEvent();
        }

        if (LMagexInitializer.remoteConfig != null) {
            LMagexInitializer.remoteConfig.onStageEnd(lMagexContext.getLifecycleOwner(),
                    hotLayout, "createMistViewItem", parameters);
        }
        // Cleared on every path past this point, so a later call with the same render result takes
        // the shortcut at the top.
        newCardModel.setDirtyRender(false);
        if (renderMistView != null) {
            if (PerformanceConfig.isPreRenderEnabled(lMagexContext)) {
                addViewInLayout(renderMistView, 0, renderMistView.getLayoutParams());
            } else {
                addView(renderMistView);
            }
            MagexLogger.logInfo(TAG,
                    String.format("Mist render success , SceneName %s Card %s Template %s ",
                            lMagexContext.getBizName(), newCardModel.getName(),
                            newCardModel.getTemplate().toString()));
            newCardModel.setRenderError(null, null);

            // Reset so the next visibility check treats the new view as not yet shown and can fire
            // on-card-appear again. If events are already registered, checkRegistMistEvents skips
            // its own check and the appear comes from the next onLayout or page message.
            isVisible = false;
            checkRegistMistEvents();
            return true;
        } else {
            //这里有可能是渲染完成了，转为渲染结果数据
            if (newCardModel.getRenderResult() != null) {
                MistItem item = (MistItem) newCardModel.getRenderResult();
                // No view came back, but a root node status of 2 is treated as success with
                // nothing to add.
                if (item.getRootNodeStatus() == 2) {
                    newCardModel.setRenderError(null, null);
                    return true;
                }

                String format = "Mist create view is null: " + newCardModel.getName();
                newCardModel.setRenderError("RENDER_MIST_CREATE_VIEW_NULL", format);
                MagexLogger.logDebugPlain(TAG, format);
                checkPageShowError(newCardModel, format);
                return false;
            }

            String format = String.format("SceneName %s Card %s Template %s MistView create error ",
                    lMagexContext.getBizName(), newCardModel.getName(),
                    newCardModel.getTemplate() != null ? newCardModel.getTemplate().fileUniqueId
                            : "");
            MagexLogger.logDebugPlain(TAG, format);
            newCardModel.setRenderError("RENDER_MIST_VIEW_NULL", format);
            checkPageShowError(newCardModel, format);
            return false;
        }
    }

    /**
     * Recycles the rendered view tree against its MistItem when both exist. Sticky cards stop
     * there and keep their deferred layout listener and async jobs; other cards drop the listener
     * and dispose the jobs.
     */
    public void onRecycler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75014")) {
            ipChange.ipc$dispatch("75014", new Object[]{this});
            return;
        }
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        MistItem mistItem = (MistItem) cardModel.getRenderResult();
        if (mistItem != null && renderMistView != null) {
            ViewLifecycleUtil.recycleViewRecursive(mistItem, renderMistView);
        }
        if (cardModel.getStickyOptions().isNeedSticky()) {
            return;
        }
        if (onGlobalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            onGlobalLayoutListener = null;
        }
        disposeCycledCardModel();
    }

    /**
     * Sends on-sticky-changed with the key isSticky. In debug-enabled runs, while this context's
     * template is ready but the page is not first usable, the action is queued for the replay set
     * up in setlMagexContext instead of run at once.
     */
    public void onStickyChanged(boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75021")) {
            ipChange.ipc$dispatch("75021", new Object[]{this, isSticky});
            return;
        }
        if (LMagexInitializer.isDebugEnabled()) {
            if (lMagexContext.isTemplateReady()) {
                if (!lMagexContext.isFirstUsable()) {
                    pendingRunActionList.add(new Pair<>("on-sticky-changed",
                            Collections.<String, Object>singletonMap("isSticky", isSticky)));
                    return;
                }
            }
        }
        runAction("on-sticky-changed",
                Collections.<String, Object>singletonMap("isSticky", isSticky));
    }

    /**
     * Runs on-fold-change at once with the key isFold; unlike the sticky callbacks it is never
     * queued.
     */
    public void onFoldChanged(boolean isFold) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74971")) {
            ipChange.ipc$dispatch("74971", new Object[]{this, isFold});
            return;
        }
        runAction("on-fold-change",
                Collections.<String, Object>singletonMap("isFold", isFold));
    }

    /**
     * Runs on-fold-status-change at once with the key foldStatus, without queuing.
     */
    public void onFoldStatus(String foldStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74981")) {
            ipChange.ipc$dispatch("74981", new Object[]{this, foldStatus});
            return;
        }
        runAction("on-fold-status-change",
                Collections.<String, Object>singletonMap("foldStatus", foldStatus));
    }

    /**
     * Sends on-sticky-scroll with the offset and this view's height, both converted from px to dp
     * by MainThreads.pxToDp. It is queued under the same debug-only condition as onStickyChanged.
     */
    public void onStickyScroll(int offsetY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75026")) {
            ipChange.ipc$dispatch("75026", new Object[]{this, offsetY});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("offsetY", MainThreads.pxToDp(offsetY));
        params.put("height", MainThreads.pxToDp(getHeight()));
        if (LMagexInitializer.isDebugEnabled()) {
            if (lMagexContext.isTemplateReady()) {
                if (!lMagexContext.isFirstUsable()) {
                    pendingRunActionList.add(new Pair<>("on-sticky-scroll",
                            params));
                    return;
                }
            }
        }
        runAction("on-sticky-scroll", params);
    }

    /**
     * Delivers a named action to the current card's MistItem with this view as the third argument.
     * A missing model or item only logs a warning, and an action the template does not define is
     * skipped silently, so callers can send events a card may not handle.
     */
    public void runAction(String name, Map<String, Object> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75032")) {
            ipChange.ipc$dispatch("75032", new Object[]{this, name, properties});
            return;
        }
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            MagexLogger.logWarn(TAG,
                    String.format("SceneName %s CardModel is null runAction %s error ",
                            lMagexContext.getBizName(), name));
            return;
        }
        MistItem mistItem = (MistItem) cardModel.getRenderResult();
        if (mistItem == null) {
            MagexLogger.logWarn(TAG,
                    String.format("SceneName %s Card %s Template %s mistItem is null runAction %s error ",
                            lMagexContext.getBizName(), cardModel.getName(),
                            cardModel.getTemplate() == null ? ""
                                    : cardModel.getTemplate().fileUniqueId, name));
            return;
        }
        if (!mistItem.isActionDefined(name)) {
            return;
        }
        mistItem.runAction(name, properties, this);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74954")) {
            ipChange.ipc$dispatch("74954", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // isAttach must be set before checkRegistMistEvents, which returns at once while it is
        // false.
        isAttach = true;
        //跟 Scroll 事件相关的onScroll & onCardAppear &onCardDisappear，需要在onAttachedToWindow之后注册监听
        //在onDetachedFromWindow之前注销监听
        checkRegistMistEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74963")) {
            ipChange.ipc$dispatch("74963", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // With both flags cleared, the final visibility check in checkUnRegistMistEvents sees the
        // card as not visible and fires on-card-disappear if it was shown. Appear cannot fire
        // again until the next onLayout after re-attachment.
        isAttach = false;
        isLayout = false;
        checkUnRegistMistEvents();
    }

    /**
     * Asks the MistItem to register its scroll events on every call. Subscribing to the four page
     * messages and running the first visibility check happen only once per registration, guarded
     * by isRegisted so they pair with checkUnRegistMistEvents. Needs an attached view, a live
     * model and a render result.
     */
    private void checkRegistMistEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74877")) {
            ipChange.ipc$dispatch("74877", new Object[]{this});
            return;
        }
        //没有添加到Window
        if (!isAttach) {
            return;
        }
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        LMagexMistInstance mistItem = (LMagexMistInstance) cardModel.getRenderResult();
        if (mistItem == null) {
            return;
        }
        mistItem.registerScrollEvents();
        if (isRegisted) {
            return;
        }
        MagexLogger.logWarn(TAG, "registPageScroll");
        checkToPostCardShowOrHidden();
        // Subscribed on this view's own context, while the on-first-usable listener uses the root
        // context.
        lMagexContext.getDataLoader().subscribe("on-page-scroll", this);
        lMagexContext.getDataLoader()
                .subscribe("on-page-layout-changed", this);
        lMagexContext.getDataLoader().subscribe(
                "on-outside-scroll-view-scrolling", this);
        lMagexContext.getDataLoader().subscribe("on-tab-scrolling", this);
        isRegisted = true;
    }

    /**
     * Unsubscribes the four messages and clears isRegisted before looking at the model, so
     * detaching undoes the subscriptions even after the model was collected. With a render result
     * it then runs a final visibility check before unregistering the item's scroll events, so
     * on-card-disappear reaches the item first.
     */
    private void checkUnRegistMistEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74906")) {
            ipChange.ipc$dispatch("74906", new Object[]{this});
            return;
        }
        lMagexContext.getDataLoader().unsubscribe("on-page-scroll", this);
        lMagexContext.getDataLoader()
                .unsubscribe("on-page-layout-changed", this);
        lMagexContext.getDataLoader().unsubscribe(
                "on-outside-scroll-view-scrolling", this);
        lMagexContext.getDataLoader().unsubscribe("on-tab-scrolling", this);
        isRegisted = false;

        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        LMagexMistInstance mistItem = (LMagexMistInstance) cardModel.getRenderResult();
        if (mistItem == null) {
            return;
        }
        MagexLogger.logWarn(TAG, "unRegistPageScroll");
        checkToPostCardShowOrHidden();
        mistItem.unregisterScrollEvents();
    }

    @Override
    public void setTranslationY(float translationY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75039")) {
            ipChange.ipc$dispatch("75039", new Object[]{this, translationY});
            return;
        }
        super.setTranslationY(translationY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74988")) {
            ipChange.ipc$dispatch("74988", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Visibility requires at least one layout since attach, and it is re-checked after every
        // layout pass below.
        isLayout = true;
        //增加日志输出
        CardModel cardModel = getCardModel();
        // Debug mode only: logs the layout left edge and the on-screen x in dp for this card.
        if (cardModel != null && LMagexInitializer.isDebugMode()) {
            String id = cardModel.getId();
            getLocationOnScreen(location);
            MagexLogger.logWarn("MistView", "testlog onLayout changed = " + changed + ", " +
                    "left = " + MainThreads.pxToDp(left) + ", location.x = " + MainThreads.pxToDp(
                            location[0]) + ", id = " + id);
        }
        checkToPostCardShowOrHidden();
    }

    /**
     * Edge-triggered visibility: the card counts as visible when checkInVisible is true and the
     * view is both attached and laid out. on-card-appear and TrackHandler.onCardAppear fire only
     * when isVisible flips from false to true, and the disappear pair only on true to false. For
     * example, scrolling an already shown card further into view keeps isVisible true and sends
     * nothing.
     */
    private void checkToPostCardShowOrHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74886")) {
            ipChange.ipc$dispatch("74886", new Object[]{this});
            return;
        }
        TraceUtil2.logEvent("LMagexMistView#checkToPostCardShowOrHidden");
        try {
            CardModel cardModel = getCardModel();
            if (cardModel == null) {
                return;
            }
            if (cardModel.getRenderResult() == null) {
                return;
            }
            LMagexMistInstance mistItem = (LMagexMistInstance) cardModel.getRenderResult();
            // checkInVisible runs first, so the rect buffers logged below hold values from this
            // same check.
            boolean isInVisible = checkInVisible() && isAttach && isLayout;
            MagexLogger.logWarn(TAG,
                    "checkToPostCardShowOrHidden isInVisible = " + isInVisible + ", isVisible = " + isVisible);
            if (isInVisible && !isVisible) {
                getLocationOnScreen(location);
                if (LMagexInitializer.isDebugMode()) {
                    MagexLogger.logWarn(TAG,
                            "testlog onCardAppear , location.x = " + MainThreads.pxToDp(location[0]) + ", " +
                                    "id = " + cardModel.getId());
                }
                mistItem.runAction("on-card-appear", null);
                isVisible = true;
                TraceUtil2.logEvent("LMagexMistView#LTracker#onCardAppear");
                TrackHandler service = LMagexInitializer.getService(
                        TrackHandler.class);
                if (service != null) {
                    service.onCardAppear(cardModel, this);
                }
                if (LMagexInitializer.isDebugMode()) {
                    MagexLogger.logWarn(TAG,
                            "checkToPostCardShowOrHidden onChanged onShow id:" + cardModel.getId() +
                                    ", rootRect = " + rootViewRect.toShortString() + ", cardRect = " + cardRect.toShortString());
                }
                TraceUtil2.flushNow();
            } else if (!isInVisible && isVisible) {
                mistItem.runAction("on-card-disappear", null);
                isVisible = false;
                TraceUtil2.logEvent("LMagexMistView#LTracker#onCardDisappear");
                TrackHandler service = LMagexInitializer.getService(
                        TrackHandler.class);
                if (service != null) {
                    service.onCardDisappear(cardModel, this);
                }
                if (LMagexInitializer.isDebugMode()) {
                    MagexLogger.logWarn(TAG,
                            "checkToPostCardShowOrHidden onChanged onHidden id:" + cardModel.getId()
                                    + ", rootRect = " + rootViewRect.toShortString() + ", cardRect = " + cardRect.toShortString());
                }
                TraceUtil2.flushNow();
            }
        } finally {
            TraceUtil2.flushNow();
        }
    }

    @Override
    public void onMessage(PageContext2 context, Message2 msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75010")) {
            ipChange.ipc$dispatch("75010", new Object[]{this, context, msg});
            return;
        }
        // The four page messages subscribed in checkRegistMistEvents all trigger the same
        // visibility re-check; any other type is ignored.
        String name1 = msg.getType();
        switch (name1) {
            case "on-page-scroll":
            case "on-page-layout-changed":
            case "on-outside-scroll-view-scrolling":
            case "on-tab-scrolling":
                checkToPostCardShowOrHidden();
                return;
            default:
                return;
        }
    }

    /**
     * Uses one of two tests. When getRetryCount on the page params is positive and the card is in
     * the BODY region, that value is used as a bottom bar height: with a screen height of 2000 px
     * and a value of 150, the cutoff is 1850, so a card whose top is at 1900 is not visible.
     * Otherwise the card is visible when the root page view's and this view's local visible rects
     * are both non-empty and intersect.
     */
    private boolean checkInVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74853")) {
            return (boolean) ipChange.ipc$dispatch("74853", new Object[]{this});
        }
        int bottomTabBarHeight = lMagexContext.getPageParams().getRetryCount();
        if (bottomTabBarHeight > 0 && getCardModel() != null && getCardModel().getPositionType() == PageRegion.BODY) {
            // The context must be an LMagexController here, because it is cast to read the screen
            // height.
            int realHeight = ((LMagexController) lMagexContext).getDisplayInfo().getScreenHeight() - bottomTabBarHeight;
            getLocationOnScreen(location);
            return location[1] < realHeight;
        } else {
            lMagexContext.getRootPage().getView().getLocalVisibleRect(rootViewRect);

            getLocalVisibleRect(cardRect);
            // An empty rect means that view has no visible area, which counts as not visible.
            if (rootViewRect.isEmpty() || cardRect.isEmpty()) {
                return false;
            }
            return Rect.intersects(rootViewRect, cardRect);
        }
    }

    /**
     * Layout-transition setup for this view is handed to LayoutTransitionUtil.
     */
    @Override
    public void setupLayoutTransition(LayoutTransition layoutTransition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75044")) {
            ipChange.ipc$dispatch("75044", new Object[]{this, layoutTransition});
            return;
        }
        LayoutTransitionUtil.setupLayoutTransition(this, layoutTransition);
    }

    /**
     * Removes any layout transition by setting null on this view.
     */
    @Override
    public void clearLayoutTransition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74917")) {
            ipChange.ipc$dispatch("74917", new Object[]{this});
            return;
        }
        setLayoutTransition(null);
    }

    /**
     * Appends the card id for log output, or null once the model is gone.
     */
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75046")) {
            return (String) ipChange.ipc$dispatch("75046", new Object[]{this});
        }
        CardModel cardModel = getCardModel();
        return super.toString() + " cardmodel = " + (cardModel != null ? cardModel.getId() : "null");
    }

    /**
     * Wraps each layout request in a trace event tagged with the card id, then flushes the trace.
     */
    @Override
    public void requestLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75029")) {
            ipChange.ipc$dispatch("75029", new Object[]{this});
            return;
        }
        CardModel cardModel = getCardModel();
        TraceUtil2.logEvent("LMagexMistView#requestLayout#" + (cardModel != null ? cardModel.getId() : ""));

        super.requestLayout();

        TraceUtil2.flushNow();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75038")) {
            ipChange.ipc$dispatch("75038", new Object[]{this, params});
            return;
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setBackground(Drawable background) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75036")) {
            ipChange.ipc$dispatch("75036", new Object[]{this, background});
            return;
        }
        super.setBackground(background);
    }

    /**
     * 等页面有高度后再渲染缓存页面中的浮层卡片
     */
    public class GlobalLayoutRenderListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private static transient IpChange $ipChange;
        /**
         * Holds the card model strongly, unlike the outer view's weak reference, for as long as
         * the tree observer keeps this listener.
         */
        private CardModel cardModel;

        public GlobalLayoutRenderListener(CardModel cardModel) {
            this.cardModel = cardModel;
        }

        /**
         * Ignores layout passes while the page view still has zero height. Once the height is
         * positive, beforeRender removes this listener first, so the deferred render runs once,
         * and updateView follows only if beforeRender returns true.
         */
        @Override
        public void onGlobalLayout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74766")) {
                ipChange.ipc$dispatch("74766", new Object[]{this});
                return;
            }
            if (lMagexContext.getView().getHeight() > 0) {
                if (beforeRender(cardModel)) {
                    updateView(cardModel);
                }
            }
        }
    }
}
