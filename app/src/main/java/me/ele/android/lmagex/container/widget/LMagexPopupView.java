/*
 * Hosts one popup above a page as a full-screen frame that stacks a margin layer, a mask view and
 * a card container, in that z-order. Callers bind the page context, card model, card style and
 * open-popup model through the chained setters, then call show with a parent view. show builds
 * either a nested LMagexView page, when the card type is "container", or an LMagexCardView for a
 * single card, which may be wrapped in a CoordinatorLayout with a bottom-sheet behavior. A mask
 * tap, a pull-down or a bottom-sheet state change asks the root page's popup renderer to close the
 * popup, and dismiss removes the views and reports the closed popup to a FetchCallback service.
 * Each method first offers the call to the $ipChange hook and skips its own body when
 * AndroidInstantRuntime.support reports a handler for that method's key.
 */
package me.ele.android.lmagex.container.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ComponentActivity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.service.popup.FetchCallback;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.container.PopupConfig;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.OpenPopupModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.Padding;
import me.ele.android.lmagex.model.PopupCardStyle;
import me.ele.android.lmagex.model.PopupConfig2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.BottomSheetBehavior;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.utils.AnimUtil;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;

public class LMagexPopupView extends FrameLayout {

    private static transient IpChange $ipChange;

    /**
     * Mask layer between the margin layer and the card. Its color comes from popupCardStyle.mask,
     * and it becomes clickable only when that color is not fully transparent.
     */
    private View backgroundView;
    private PageContext2 lMagexContext;

    private CardModel cardModel;
    private PopupCardStyle popupCardStyle;

    /**
     * The view actually shown: an LMagexView for container popups or an LMagexCardView for card
     * popups. It is null until show runs, and dismiss returns early while it is null.
     */
    private View realPopupView;
    /**
     * Top layer that holds realPopupView. For card popups its padding is set from
     * popupCardStyle.margin, so the card is inset by the configured margin.
     */
    private FrameLayout layoutCardContainer;
    /**
     * Bottom layer covering the whole popup. Touches that reach it are relayed to other children
     * of the activity content view, and a click on it runs the card's "on-click-popup-margin-area"
     * action.
     */
    private FrameLayout layoutMarginArea;

    /**
     * Extra data for the popup template. It is stored under the "_extra_" key in the card model's
     * render fields and, for container popups, in the child page context's params.
     */
    private Map<String, Object> extra;
    private OpenPopupModel openPopupModel;

    /**
     * Show or hide animation that is running now. It is kept so the next doAnim call can cancel it
     * first, and it is cleared when an animation ends.
     */
    private Animator currentAnimator;

    public LMagexPopupView(@NonNull Context context) {
        this(context, null);
    }

    public LMagexPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMagexPopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The add order sets the z-order: layoutMarginArea is lowest, backgroundView is in the middle
     * and layoutCardContainer is on top. All three match the popup's size.
     */
    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73642")) {
            change.ipc$dispatch("73642", new Object[]{this});
            return;
        }
        setFitsSystemWindows(false);
        layoutMarginArea = new FrameLayout(getContext());
        addView(layoutMarginArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backgroundView = new View(getContext());
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        layoutCardContainer = new FrameLayout(getContext());
        addView(layoutCardContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The mask starts fully transparent. show replaces the color only when the style defines a
        // mask.
        backgroundView.setBackgroundColor(0x00000000);

        layoutMarginArea.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "73845")) {
                    change.ipc$dispatch("73845", new Object[]{this, v});
                    return;
                }
                // The click is forwarded only when a card model is bound and its render is an
                // AsyncMistCard with a live view. If any link is missing, the click ends silently.
                // The popup name goes in the payload so the template can tell which popup was
                // tapped.
                CardModel cm = getCardModel();
                if (cm == null) {
                    return;
                }
                if (cm.getBindCard() == null) {
                    return;
                }
                CardRender cardRender = cm.getBindCard();
                if (!(cardRender instanceof AsyncMistCard)) {
                    return;
                }
                AsyncMistCard asyncMistCard = (AsyncMistCard) cardRender;
                LMagexMistView cardView = (LMagexMistView) asyncMistCard.getCardView();
                if (cardView == null) {
                    return;
                }
                cardView.runAction("on-click-popup-margin-area", Collections.singletonMap("popupName", cm.getPopupName()));
            }
        });

        // Forwards touches on the margin area to the views below this popup
        layoutMarginArea.setOnTouchListener(new View.OnTouchListener() {

            private static transient IpChange $ipChange;

            boolean handled = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "73837")) {
                    return ((Boolean) change.ipc$dispatch("73837", new Object[]{this, v, event}));
                }
                // When forbidMarginEventThrough is set, the event is not relayed. Returning false
                // still lets the margin area's own click handling, and so the margin-area action,
                // run.
                OpenPopupModel pm = getOpenPopupModel();
                if (pm != null && pm.forbidMarginEventThrough) {
                    return false;
                }
                // Clickability and this listener are taken off the margin area while the event is
                // relayed, and put back once the loop below ends within the same call.
                layoutMarginArea.setClickable(false);
                layoutMarginArea.setOnTouchListener(null);

                handled = true;

                int i;
                // Relay targets are the children of the activity's content view, scanned from last
                // (drawn on top) to first. The child holding this popup is skipped. A child gets
                // the event when its screen rect is null or contains the raw touch point, and the
                // scan stops at the first child that consumes it. For example, with children
                // [page, overlay, popupHost], popupHost is skipped, overlay is tried first, and
                // page gets the event only if overlay returns false. getContext must be a
                // ComponentActivity or the cast throws.
                ViewGroup root = (ViewGroup) MainThreads.getContentView((ComponentActivity) getContext());
                final ViewGroup parent = (ViewGroup) getParent();
                RectF rect;
                for (i = root.getChildCount() - 1; i >= 0; i--) {
                    View child = root.getChildAt(i);
                    if (child == parent) {
                        continue;
                    }
                    rect = MainThreads.getScreenRect(child);
                    if (rect == null || rect.contains(event.getRawX(), event.getRawY())) {
                        if (child.dispatchTouchEvent(event)) {
                            break;
                        }
                    }
                }
                layoutMarginArea.setClickable(true);
                layoutMarginArea.setOnTouchListener(this);
                // false leaves the event unconsumed here, so the margin area's normal click
                // handling still receives it after the relay.
                return false;
            }
        });

    }

    /**
     * Stores the page context. It is used to render cards and child pages and to reach the root
     * page's popup renderer, so it must be bound before show.
     */
    public LMagexPopupView bindLMagexContext(PageContext2 context2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73577")) {
            return ((LMagexPopupView) change.ipc$dispatch("73577", new Object[]{this, context2}));
        }
        this.lMagexContext = context2;
        return this;
    }

    /**
     * Stores extra and copies it into the bound card model's template fields under "_extra_". If
     * no card model is bound yet, only the field is kept, and bindCardModel applies it later.
     */
    private LMagexPopupView bindExtra(Map<String, Object> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73572")) {
            return ((LMagexPopupView) change.ipc$dispatch("73572", new Object[]{this, extra}));
        }
        this.extra = extra;
        if (cardModel != null) {
            cardModel.getTemplateRenderFields().put("_extra_", extra);
        }
        return this;
    }

    /**
     * Reapplies the stored extra to the new model, so bind order does not matter. Calling
     * bindPopupCardStyle and then bindCardModel still ends with the style's extraData under
     * "_extra_" in the model's render fields.
     */
    public LMagexPopupView bindCardModel(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73564")) {
            return ((LMagexPopupView) change.ipc$dispatch("73564", new Object[]{this, cardModel}));
        }
        this.cardModel = cardModel;
        bindExtra(extra);
        return this;
    }

    /**
     * Replaces extra with the style's extraData, or with null when the style is null. A later
     * style therefore always overrides extra taken from an earlier one.
     */
    public LMagexPopupView bindPopupCardStyle(PopupCardStyle popupCardStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73582")) {
            return ((LMagexPopupView) change.ipc$dispatch("73582", new Object[]{this, popupCardStyle}));
        }
        this.popupCardStyle = popupCardStyle;
        if (popupCardStyle != null) {
            bindExtra(popupCardStyle.extraData);
        } else {
            bindExtra(null);
        }
        return this;
    }

    /**
     * Supplies the id sent with every closePopup request and the forbidMarginEventThrough flag
     * read by the margin touch listener.
     */
    public LMagexPopupView setOpenPopupModel(OpenPopupModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73655")) {
            return ((LMagexPopupView) change.ipc$dispatch("73655", new Object[]{this, model}));
        }
        this.openPopupModel = model;
        return this;
    }

    public OpenPopupModel getOpenPopupModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73634")) {
            return ((OpenPopupModel) change.ipc$dispatch("73634", new Object[]{this}));
        }
        return openPopupModel;
    }

    /**
     * Returns the same result as FrameLayout. Like the two overrides below, it logs that result at
     * warn level on every event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73614")) {
            return ((Boolean) change.ipc$dispatch("73614", new Object[]{this, event}));
        }
        boolean ret = super.dispatchTouchEvent(event);
        MagexLogger.logWarn("PopupView", "dispatchTouchEvent ret = " + ret);
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73646")) {
            return ((Boolean) change.ipc$dispatch("73646", new Object[]{this, ev}));
        }
        boolean ret = super.onInterceptTouchEvent(ev);
        MagexLogger.logWarn("PopupView", "onInterceptTouchEvent ret = " + ret);
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73650")) {
            return ((Boolean) change.ipc$dispatch("73650", new Object[]{this, event}));
        }
        boolean ret = super.onTouchEvent(event);
        MagexLogger.logWarn("PopupView", "onTouchEvent ret = " + ret);
        return ret;
    }

    /**
     * Needs a bound card model, because its type is read first. In the container branch it also
     * needs a context that is an LMagexController. The popup is added to parent only after
     * realPopupView has been built and placed inside layoutCardContainer.
     */
    public void show(@NonNull ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73662")) {
            change.ipc$dispatch("73662", new Object[]{this, parent});
            return;
        }
        // The type "container" selects the nested-page path. Every other type is rendered as a
        // single card.
        boolean isDynamicPopupValue = TextUtils.equals(cardModel.getType(), "container");
        if (isDynamicPopupValue) {
            // 容器弹层
            RefreshItem refreshItem = LMagexController.createRefreshEvent((LMagexController) lMagexContext, cardModel.getConvertedPageModel());
            // The child page is refreshed with the converted page model, the extra map as
            // parameters and the event name "refreshPopup".
            refreshItem.setParams(new JSONObject(extra));
            refreshItem.setEventName("refreshPopup");

            LMagexView childContainer = new LMagexView(parent.getContext());
            PageConfig pageConfig = new PageConfig();
            me.ele.android.lmagex.container.PopupConfig2 popupConfig = new me.ele.android.lmagex.container.PopupConfig2();
            // Style fields are copied into the child page's PopupConfig2 rather than applied to
            // this view. Because of that, show returns before its own margin, mask and animation
            // setup when realPopupView is an LMagexView.
            if (popupCardStyle != null) {
                popupConfig.setAnimationType(popupCardStyle.getAnimationType());
                if (popupCardStyle.margin != null) {
                    popupConfig.setMargin(new me.ele.android.lmagex.model.Margin().setLeft(popupCardStyle.margin.getLeft())
                            .setTop(popupCardStyle.margin.getTop()).setRight(popupCardStyle.margin.getRight())
                            .setBottom(popupCardStyle.margin.getBottom()));
                }
                if (popupCardStyle.mask != null) {
                    popupConfig.setMaskColor(popupCardStyle.mask.color);
                }
                popupConfig.setDisableAutoClose(popupCardStyle.disableAutoClose);
                if (!TextUtils.isEmpty(popupCardStyle.contentBackgroundColor)) {
                    pageConfig.setBackgroundColor(popupCardStyle.contentBackgroundColor);
                }
                popupConfig.setCornerRadius(popupCardStyle.cornerRadius);
                popupConfig.setPullDownToClose(popupCardStyle.pullDownToClose);
            }
            pageConfig.setPopup(popupConfig);
            childContainer.initChildLMagexContext(this.lMagexContext, refreshItem, this.cardModel, pageConfig);
            childContainer.getLMagexContext().setRecycled(true);
            childContainer.setOnPopupDismissRunnable(new Runnable() {

                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "73827")) {
                        change.ipc$dispatch("73827", new Object[]{this});
                        return;
                    }
                    // Called through the child page's dismiss hook. It destroys the child page and
                    // then detaches this popup from its parent, if it is still attached.
                    childContainer.destroy();
                    final ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.removeView(LMagexPopupView.this);
                    }
                }
            });

            // 关闭弹层
            childContainer.setOnPullDownDismissRunnable(new Runnable() {

                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "73876")) {
                        change.ipc$dispatch("73876", new Object[]{this});
                        return;
                    }
                    // The close request carries the card's popup name and id and the open-popup
                    // model's id, with animation on. If openPopupModel or any link in the
                    // root-page chain is null, the exception is caught and logged instead of
                    // escaping the runnable.
                    try {
                        MagexLogger.logInfo("PopupView", "onPullDownDismissRunnable to closePopup, openPopupModel = " + openPopupModel);
                        PopupConfig2 popup = new PopupConfig2();
                        popup.popupName = cardModel.getPopupName();
                        popup.closedPopupId = cardModel.getPopupId();
                        popup.animation = true;
                        popup.id = openPopupModel.id;
                        lMagexContext.getRootPage().getRenderer().getPopupRenderer().closePopup(popup);
                    } catch (Throwable throwable) {
                        MagexLogger.logDebugThrowable("PopupView", "closePopup onPullDownDismissRunnable error", throwable);
                    }
                }
            });
            childContainer.initChildView();

            // The child context also receives extra under "_extra_". The page model is flagged
            // isContainerPopup before refreshPage renders it.
            childContainer.getLMagexContext().putParam("_extra_", (Object) extra);
            PageModel2 page = cardModel.getConvertedPageModel();
            if (page != null) {
                page.isContainerPopup = true;
            }
            childContainer.getLMagexContext().getRenderer().refreshPage(page);
            // Page loading is started here only while the parent context is not attached.
            if (!lMagexContext.isAttached()) {
                ((LMagexController) childContainer.getLMagexContext()).startPageLoad();
            }

            // Container popups don't use this view's mask, so it is hidden. Card popups show it.
            backgroundView.setVisibility(View.GONE);
            realPopupView = childContainer;
        } else {
            // 卡片弹层
            LMagexCardView cardView = new LMagexCardView(getContext());
            cardView.init(lMagexContext);
            cardView.bindType(cardModel.getViewType(), cardModel.getType());
            cardView.updateCardModel(cardModel);
            // The card starts INVISIBLE. Of the paths below, only the one without a style sets it
            // VISIBLE directly.
            cardView.setVisibility(View.INVISIBLE);
            realPopupView = cardView;
            backgroundView.setVisibility(View.VISIBLE);
        }

        // A bottom-sheet wrapper is added only for card popups whose style has pullDownToClose and
        // animationType "bottom". The same style on a container popup skips it; that popup gets
        // pullDownToClose through its PopupConfig2 and closes through the pull-down runnable set
        // above.
        if (!(realPopupView instanceof LMagexView) && popupCardStyle != null && popupCardStyle.pullDownToClose && TextUtils.equals(popupCardStyle.animationType, "bottom")) {
            CoordinatorLayout coordinatorLayout = new CoordinatorLayout(getContext());
            BottomSheetBehavior<FrameLayout> behavior = getBottomSheetBehavior();
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setBehavior(behavior);

            // The inner FrameLayout carries the behavior's layout params, so the card itself keeps
            // plain FrameLayout params.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(realPopupView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            coordinatorLayout.addView(frameLayout, layoutParams);
            layoutCardContainer.addView(coordinatorLayout);
        } else {
            realPopupView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layoutCardContainer.addView(realPopupView);
        }
        parent.addView(this);
        // show and dismiss both log realPopupView's hashCode under the same tag, so a show and the
        // matching dismiss can be paired in logs.
        MagexLogger.logWarn("PopupLayoutAdapter", "show realPopupView = " + realPopupView.hashCode());

        if (realPopupView instanceof LMagexView) {
            return;
        }
        // Without a style the card is simply made visible, with no mask, no margin and no
        // animation.
        if (popupCardStyle == null) {
            realPopupView.setVisibility(View.VISIBLE);
            return;
        }
        // Margin values are converted from dp to px. They become both the card container's padding
        // and the mask's margins, so the mask covers only the inset area. For example, with
        // top=100 and others 0, the card and mask start 100dp down. Taps in that top strip hit no
        // child of the card container and no mask, so they fall through to layoutMarginArea.
        if (popupCardStyle.margin != null) {
            Padding set = popupCardStyle.margin;
            layoutCardContainer.setPadding(MainThreads.dpToPx(set.getLeft()), MainThreads.dpToPx(set.getTop()), MainThreads.dpToPx(set.getRight()), MainThreads.dpToPx(set.getBottom()));
            FrameLayout.LayoutParams bp = (LayoutParams) backgroundView.getLayoutParams();
            bp.topMargin = MainThreads.dpToPx(set.getTop());
            bp.leftMargin = MainThreads.dpToPx(set.getLeft());
            bp.bottomMargin = MainThreads.dpToPx(set.getBottom());
            bp.rightMargin = MainThreads.dpToPx(set.getRight());
            backgroundView.requestLayout();
        }
        // If parsing fails, maskColor stays transparent, so the mask stays inert. Without a mask,
        // the color set in init remains and maskColor is also transparent.
        int maskColor = 0x00000000;
        if (popupCardStyle.mask != null) {
            try {
                maskColor = Color.parseColor(popupCardStyle.mask.color);
            } catch (Exception ignored) {
            }
            backgroundView.setBackgroundColor(maskColor);
        }
        // A transparent mask is made non-clickable, so taps pass through it to the margin layer. A
        // visible mask takes taps itself.
        if (maskColor == 0x00000000) {
            backgroundView.setOnClickListener(null);
            backgroundView.setClickable(false);
        } else {
            backgroundView.setOnClickListener(new View.OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "73866")) {
                        change.ipc$dispatch("73866", new Object[]{this, view});
                        return;
                    }
                    // disableAutoClose only stops the close request. The "on-click-popup-mask"
                    // page message is dispatched with the popup name either way.
                    if (!popupCardStyle.disableAutoClose) {
                        try {
                            MagexLogger.logInfo("PopupView", "onClick mask to closePopup, openPopupModel = " + openPopupModel);
                            PopupConfig2 popup = new PopupConfig2();
                            popup.popupName = cardModel.getPopupName();
                            popup.closedPopupId = cardModel.getPopupId();
                            popup.animation = true;
                            popup.id = openPopupModel.id;
                            lMagexContext.getRootPage().getRenderer().getPopupRenderer().closePopup(popup);
                        } catch (Throwable throwable) {
                            MagexLogger.logDebugThrowable("PopupView", "closePopup onClick mask error", throwable);
                        }
                    }
                    Message2 message2 = Message2.createPage("on-click-popup-mask");
                    message2.setPayload(Collections.singletonMap("popupName", cardModel.getPopupName()));
                    lMagexContext.getDataLoader().dispatch(message2);
                }
            });
        }
        if (!TextUtils.isEmpty(popupCardStyle.getAnimationType())) {
            // post queues the show animation behind the current work on the main thread, so it
            // starts after parent.addView has returned rather than inside show.
            post(new Runnable() {

                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "73819")) {
                        change.ipc$dispatch("73819", new Object[]{this});
                        return;
                    }
                    doAnim(true);
                }
            });
        }
    }

    /**
     * Builds the behavior used by the pull-down wrapper: hideable, linked to the page context and
     * starting in state 3. Its callback sends a close request, built the same way as the mask-tap
     * path, when the state becomes 4.
     */
    private BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73623")) {
            return ((BottomSheetBehavior<FrameLayout>) change.ipc$dispatch("73623", new Object[]{this}));
        }
        BottomSheetBehavior<FrameLayout> behavior = new BottomSheetBehavior<>(getContext());
        behavior.setLMagexContext(lMagexContext);
        behavior.setHideable(true);
        behavior.setState(3);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "73814")) {
                    change.ipc$dispatch("73814", new Object[]{this, bottomSheet, newState});
                    return;
                }
                if (newState == 4) {
                    // 关闭弹层
                    try {
                        MagexLogger.logInfo("PopupView", "onBottomSheetBehavior stateChanged to closePopup, openPopupModel = " + openPopupModel);
                        PopupConfig2 popup = new PopupConfig2();
                        popup.popupName = cardModel.getPopupName();
                        popup.closedPopupId = cardModel.getPopupId();
                        popup.animation = true;
                        popup.id = openPopupModel.id;
                        lMagexContext.getRootPage().getRenderer().getPopupRenderer().closePopup(popup);
                    } catch (Throwable throwable) {
                        MagexLogger.logDebugThrowable("PopupView", "closePopup onBottomSheetBehavior stateChanged error", throwable);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "73811")) {
                    change.ipc$dispatch("73811", new Object[]{this, bottomSheet, Float.valueOf(slideOffset)});
                }
            }
        });
        return behavior;
    }

    /**
     * For card popups, the card render is unbound from its model and destroyed before any
     * animation, so only the view is animated out. Without animation, the card and this popup are
     * removed at once. Container popups hand the call to LMagexView.dismiss.
     */
    public void dismiss(boolean withAnim) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73587")) {
            change.ipc$dispatch("73587", new Object[]{this, Boolean.valueOf(withAnim)});
            return;
        }
        if (realPopupView == null) {
            return;
        }
        MagexLogger.logWarn("PopupLayoutAdapter", "popupView dissmiss realPopupView = " + realPopupView.hashCode());
        if (realPopupView instanceof LMagexCardView) {
            CardRender render = ((LMagexCardView) realPopupView).getBindCard();
            if (render != null) {
                render.getCardModel().bindCard(null);
                render.performDestroy();
            }
            if (withAnim) {
                doAnim(false);
            } else {
                layoutCardContainer.removeView(realPopupView);
                final ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(LMagexPopupView.this);
                }
            }
        } else {
            ((LMagexView) realPopupView).dismiss(withAnim);
        }

        // After either path, a registered FetchCallback service receives the popup's name and
        // closed id. When no card model is bound, the config is sent with neither set; when no
        // service is registered, nothing is reported.
        PopupConfig2 popupConfig = new PopupConfig2();
        if (cardModel != null) {
            popupConfig.popupName = cardModel.getPopupName();
            popupConfig.closedPopupId = cardModel.getPopupId();
        }
        FetchCallback taskFetchCallback = LMagexInitializer.getService(FetchCallback.class);
        if (taskFetchCallback != null) {
            taskFetchCallback.onSuccess(lMagexContext, popupConfig);
        }
    }

    /**
     * Animated dismiss, the same as dismiss(true).
     */
    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73610")) {
            change.ipc$dispatch("73610", new Object[]{this});
            return;
        }
        dismiss(true);
    }

    /**
     * Reads the animation type and duration from popupCardStyle, so the style must be bound. Any
     * running animator is cancelled first, so show and hide animations don't run together on
     * realPopupView.
     */
    private void doAnim(boolean isShow) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73618")) {
            change.ipc$dispatch("73618", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // The listener clears currentAnimator at the end of every animation. Only the end of a
        // hide animation removes the views.
        currentAnimator = AnimUtil.startAnimation(realPopupView, popupCardStyle.getAnimationType(), popupCardStyle.popupDuration, isShow, new AnimatorListenerAdapter() {

            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "73858")) {
                    change.ipc$dispatch("73858", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                currentAnimator = null;
                MagexLogger.logWarn("PopupLayoutAdapter", "doAnim end isShow = " + isShow + ", parent = " + getParent());
                if (!isShow) {
                    // Removal is posted, so the card and this popup leave the view tree on a later
                    // main-thread pass, after the animation callback has returned.
                    post(() -> removePopupView());
                }
            }

            private void removePopupView() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "73855")) {
                    change.ipc$dispatch("73855", new Object[]{this});
                    return;
                }
                // Removes the card from its container first, then detaches this popup from its
                // parent if it is still attached.
                layoutCardContainer.removeView(realPopupView);
                final ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(LMagexPopupView.this);
                }
            }
        });
    }

    /**
     * Read by the margin-area click listener to find the card whose action it runs.
     */
    public CardModel getCardModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73628")) {
            return ((CardModel) change.ipc$dispatch("73628", new Object[]{this}));
        }
        return cardModel;
    }

    public View getRealPopupView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73639")) {
            return ((View) change.ipc$dispatch("73639", new Object[]{this}));
        }
        return realPopupView;
    }
}
