/*
 * Shows a row of child cards in a carousel inside a FrameLayout. updateView takes a card model's
 * children, builds or reuses a FlexibleMarqueeGallery (the FlexibleMarqueeGallery2 variant when
 * props ask for the new animation), fills it through GalleryAdapter and starts a GalleryRunner for
 * auto-scroll. Each gallery callback becomes a named action (on-switch, on-scroll, on-card-appear
 * and so on) run on the children's Mist instances with a "detail" map, and only while isActive
 * allows it. After subscribeEvent, page messages and local broadcasts can pause, resume or step
 * the auto-scroll. setProps and bindLMagexContext must be called before updateView, because both
 * are read there without null checks.
 */
package me.ele.android.emagex.card.flexiblegallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Outline;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.widget.FlexibleMarqueeGallery;
import com.lorrezo.android.mist.widget.FlexibleMarqueeGallery2;
import com.lorrezo.android.mist.widget.GalleryRunner;
import com.lorrezo.android.mist.widget.MarqueeGalleryAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * Listens to its own gallery for animation and scroll callbacks and passes them on to the child
 * cards. The transparent background view stays behind the gallery, and onAnimateUpdate fades it in
 * and out.
 */
public class FlexibleGalleryCardView extends FrameLayout implements FlexibleMarqueeGallery.OnCardAnimatePerformListener
    , FlexibleMarqueeGallery.OnGalleryScrollListener {

    private static final String TAG = "FlexibleGalleryCardView";
    /**
     * These three action names are used both as page message types and as local broadcast actions,
     * so one name reaches onReceiveGalleryOperation through either channel.
     */
    private static final String NOTIFICATION_RESUME_AUTO_SCROLL = "FlexibleMarqueeGallery-resume-auto-scroll";
    private static final String NOTIFICATION_STOP_AUTO_SCROLL = "FlexibleMarqueeGallery-stop-auto-scroll";
    private static final String NOTIFICATION_SCROLL_TO_NEXT = "FlexibleMarqueeGallery-scroll-to-next";

    /**
     * Full-size view added in the constructor at alpha 0. It gets the gallery's size and margins
     * and the same rounded outline, and onAnimateUpdate changes its alpha during card animations.
     */
    private View background;
    private FlexibleMarqueeGallery marqueeGallery;
    private GalleryAdapter adapter;

    private CardModel cardModel;
    private PageContext2 lmagexContext;

    /**
     * Optional gate. When it is null, isActive returns true and every gallery event is sent to the
     * cards. setupAutoRunner also asks it whether auto-scroll may start.
     */
    private ActiveStateObserver mBeehiveDecisionObserver = null;
    /**
     * Read again from the card model's "clipChildren" prop on every initMarqueeGallery. It is
     * applied to this view and to the gallery.
     */
    private boolean clipChildren = true;

    /**
     * When true, gallery operations received by broadcast are ignored.
     */
    public boolean galleryOperationReceiverUseAction = false;
    /**
     * Layout and timing settings for the next initMarqueeGallery. The corner outline provider and
     * the adapter also read this field each time they run, so a later setProps changes what they
     * use.
     */
    private GalleryProps props = null;

    /**
     * Auto-scroll driver owned by this view. It is replaced in setupAutoRunner and destroyed in
     * clean. onReceiveGalleryOperation uses it to pause, resume or step the gallery.
     */
    private GalleryRunner autoRunner = null;
    private FlexibleMarqueeGallery.OnGalleryScrollListener mExtraScrollListener = null;



    /**
     * Local broadcast path for the gallery operations. The optional "params" extra is used only
     * when it deserializes to a Map, so any other type reaches the handler as null.
     */
    private final BroadcastReceiver mGalleryOperationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Map<String, Object> map = null;
            if (intent.getSerializableExtra("params") instanceof Map) {
                map = (Map<String, Object>) intent.getSerializableExtra("params");
            }
            String tag = "FlexibleGalleryCardView::";
            // The action is logged before the opt-out flag is checked, so ignored broadcasts still
            // show up in the log.
            KbdLog.d(tag + "BroadcastReceiver onReceive action:" + action);
            if (galleryOperationReceiverUseAction) {
                return;
            }
            onReceiveGalleryOperation(action, map);
        }
    };



    /**
     * Page message path for the same operations. Unlike the broadcast receiver it does not check
     * galleryOperationReceiverUseAction. A payload that is not a Map is passed on as null params.
     */
    private final MessageListener mGalleryOperationSubscriber = new MessageListener() {
        @Override
        public void onMessage(PageContext2 pageContext, Message2 message) {
            String type = message.getType();
            Map params = null;
            if (message.getPayload() instanceof Map) {
                params = (Map) message.getPayload();
            }
            onReceiveGalleryOperation(type, params);
        }
    };

    /**
     * Records which gallery class was built last. When props.useNewAnimation no longer matches it,
     * initMarqueeGallery builds a new gallery.
     */
    private boolean useNewAnime = false;

    /**
     * Plain settings holder filled in by the caller. Pixel sizes are used as they are for layout,
     * and metrics.density turns view sizes into dp in onAnimatePerform.
     */
    static class GalleryProps {
        // gallery
        int horizontalMargin = 0;
        int verticalMargin = 0;
        int cardSpacing = 0;
        int foldedCardVisibleCount = 2;
        float foldedCardScale = 2.0f;          //[媒资折叠态缩放倍数]
        int foldedCardWidth = 0;               //[媒资折叠态宽度]
        int expandedCardWidth = 0;                 //[媒资展开态宽度]
        long autoScrollInterval = 0;
        int loopsLimit = 0;
        long scrollAnimDuration = 1;

        // card
        int galleryCornerRadius = 0;
        int defaultCardWidth = 200;
        int cardHeight = 0;
        int cardCornerRadius = 0;
        int extraPadding = 0;
        int galleryWidth = 0;

        DisplayMetrics metrics;

        boolean useNewAnimation = true;

        /**
         * Passed to GalleryRunner.setTotalCount when auto-scroll starts. It is set separately from
         * the adapter's card count.
         */
        int totalCount = 0;
        long startDelay = 0;
        float defaultScale = 1.0f;
        int screenWidth = 0;
        float expandedWidthRatio = 0f;               //[媒资展开态宽度占比]
        long restartInterval = 0;                    // seconds; 0 never waits before restarting
        int containerHeight = 0;
    }

    /**
     * isActive2 decides whether gallery events are sent to the cards at all. canAutoScroll is
     * asked only when a new runner is about to be created.
     */
    public static interface ActiveStateObserver {
        boolean isActive2();

        boolean canAutoScroll();
    }

    public FlexibleGalleryCardView(@NonNull Context context) {
        super(context);
        // Added first, so the gallery added later in initMarqueeGallery is drawn on top of it. It
        // stays invisible until onAnimateUpdate raises its alpha.
        background = new View(context);
        background.setAlpha(0);
        addView(background, new FrameLayout.LayoutParams(-1, -1));
    }

    protected boolean isActive() {
        return mBeehiveDecisionObserver != null ? mBeehiveDecisionObserver.isActive2() : true;
    }

    /**
     * Handles all three operations. Scroll-to-next pauses the runner only to read whether it was
     * running, steps the gallery, and then resumes without an immediate tick only if it had been
     * running. So a stopped carousel can still be stepped by hand and stays stopped. Resume passes
     * true only when params hold Boolean.TRUE under "immediately". Unknown actions, and any action
     * when there is no runner, do nothing.
     */
    private void onReceiveGalleryOperation(String action, Map params) {
        boolean isStarted = false;
        if (NOTIFICATION_SCROLL_TO_NEXT.equals(action)) {
            {
                if (autoRunner != null) {
                    isStarted = autoRunner.isStarted();
                    autoRunner.pause();
                }
            }
            if (marqueeGallery != null) {
                marqueeGallery.autoScrollToNext();
            }
            if (autoRunner != null && isStarted) {
                autoRunner.resume(false);
            }
        } else if (NOTIFICATION_STOP_AUTO_SCROLL.equals(action)) {
            {
                if (autoRunner != null) {
                    autoRunner.pause();
                }
            }
        } else if (NOTIFICATION_RESUME_AUTO_SCROLL.equals(action)) {
            if (autoRunner != null) {
                if (params != null) {
                    autoRunner.resume(Boolean.TRUE.equals(params.get("immediately")));
                } else {
                    autoRunner.resume(false);
                }
            }
        }
    }

    /**
     * Runs one action on the Mist instance of a single card. Positions outside the adapter's list,
     * a null card, or a card with no render result are skipped without any error.
     */
    private void runAction(String type, int position, Map<String, Object> params) {
        if (adapter != null) {
            List<CardModel> cards = adapter.getCards();
            if (position >= 0 && position < cards.size()) {
                CardModel cardModel = cards.get(position);
                if (cardModel != null) {
                    // The cast assumes every child card renders through Mist. A render result of
                    // another type would throw ClassCastException here.
                    LMagexMistInstance mistInstance = (LMagexMistInstance) cardModel.getRenderResult();
                    if (mistInstance != null) {
                        mistInstance.runAction(type, params);
                    }
                }
            }
        }
    }

    private void runActionAll(String type, Map<String, Object> params) {
        runActionAll(type, params, null);
    }

    /**
     * Runs the action on every card in adapter order. First, the visitor may edit the shared
     * "detail" map for that card. Because one params map is reused, each card sees the map as the
     * visitor left it for that card. For example, on-switch to item 1 of 3 sets isExpand to false,
     * true and false in turn. A non-null visitor needs params built by createParams, or the Map
     * cast fails.
     */
    private void runActionAll(String type, Map<String, Object> params, CardVisitor visitor) {
        if (adapter != null) {
            List<CardModel> cards = adapter.getCards();
            for (int i = 0; i < cards.size(); i++) {
                CardModel cardModel = cards.get(i);
                if (cardModel != null) {
                    if (visitor != null) {
                        visitor.visit(cardModel, params.get("detail"), i);
                    }
                    LMagexMistInstance mistInstance = (LMagexMistInstance) cardModel.getRenderResult();
                    if (mistInstance != null) {
                        mistInstance.runAction(type, params);
                    }
                }
            }
        }
    }

    /**
     * Stops auto-scroll for good and detaches the adapter, but keeps the gallery view, so a later
     * updateView can reuse it.
     */
    public void clean() {
        if (autoRunner != null) {
            autoRunner.destroy();
            autoRunner = null;
        }
        if (marqueeGallery != null) {
            marqueeGallery.setAdapter(null);
        }
    }

    public void setProps(GalleryProps props) {
        this.props = props;
    }


    /**
     * Turns off only the broadcast channel. Page messages are still handled.
     */
    public void setGalleryOperationReceiverUseAction(boolean galleryOperationReceiverUseAction) {
        this.galleryOperationReceiverUseAction = galleryOperationReceiverUseAction;
    }

    /**
     * @param color 设置轮播背后覆盖色
     */
    public void setBackgroundLayerColor(int color) {
        if (background != null) {
            background.setBackgroundColor(color);
        }
    }

    /**
     * @param activeStateObserver 设置observer
     */
    public void setActiveStateObserver(ActiveStateObserver activeStateObserver) {
        this.mBeehiveDecisionObserver = activeStateObserver;
    }

    /**
     * @param extraScrollListener 设置FlexibleMarqueeGallery.OnGalleryScrollListener
     */
    public void setExtraScrollListener(FlexibleMarqueeGallery.OnGalleryScrollListener extraScrollListener) {
        mExtraScrollListener = extraScrollListener;
    }

    /**
     * Throws NullPointerException if setProps has not been called yet.
     */
    public DisplayMetrics getDisplayMetrics() {
        return props.metrics;
    }

    /**
     * Scales a size given for a 1080-wide layout. For example, 540 × 720 / 1080 = 360 when the
     * ratio is 720 and minWidthP is 1080. A minWidthP of 0 gives Infinity, which Math.round turns
     * into Integer.MAX_VALUE.
     */
    public static int convertScaledSizePx(int sizeIn1080, float maxSizeScaleRatio, int minWidthP) {
        return Math.round(sizeIn1080 * maxSizeScaleRatio / minWidthP);
    }

    /**
     * 绑定pageContext
     */
    public void bindLMagexContext(PageContext2 lmagexContext) {
        this.lmagexContext = lmagexContext;
    }

    /**
     * Reads clipChildren from the card model, so cardModel must already be set. It returns true
     * whenever props are present, so initMarqueeGallery then always gives the gallery fresh layout
     * params.
     */
    private boolean checkParams(int childCount) {
        clipChildren = cardModel.getProps().getBooleanValue("clipChildren");

        if (props == null) {
            return false;
        }

        return true;
    }

    /**
     * Sizes the background from props, then builds a gallery when there is none yet or when the
     * animation variant has changed. The new gallery is added with a copy of the background's
     * layout params, so both share size and margins. Otherwise the existing gallery only gets new
     * layout params. All gallery settings are then pushed on every call, and the auto runner is
     * rebuilt last because it needs the final gallery.
     */
    private void initMarqueeGallery(int childCount) {
        boolean needRefreshLayoutParams = checkParams(childCount);

        background.setMinimumWidth(props.galleryWidth);
        background.setMinimumHeight(props.cardHeight);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) background.getLayoutParams();
        params.width = props.galleryWidth;
        params.height = props.cardHeight;
        params.leftMargin = props.horizontalMargin;
        params.rightMargin = props.horizontalMargin;
        params.topMargin = props.verticalMargin;
        params.bottomMargin = props.verticalMargin;

        FrameLayout.LayoutParams newParams = null;
        if (marqueeGallery == null || needRefreshLayoutParams) {
            newParams = new FrameLayout.LayoutParams(params);
            background.setLayoutParams(params);
        }
        if (marqueeGallery == null || useNewAnime != props.useNewAnimation) {
            if (marqueeGallery != null) {
                removeView(marqueeGallery);
            }
            useNewAnime = props.useNewAnimation;
            FlexibleMarqueeGallery newCreatedGallery = marqueeGallery;
            // The two gallery classes animate differently. getCurrentSelectedView and the
            // FlexibleMarqueeGallery2 casts below depend on this choice matching
            // props.useNewAnimation.
            marqueeGallery = props.useNewAnimation ? new FlexibleMarqueeGallery2(getContext()) : new FlexibleMarqueeGallery(getContext());
            if (newCreatedGallery != null) {
                removeView(newCreatedGallery);
            }
            addView(marqueeGallery, newParams);

            // The corner outline has to be set up again whenever a new gallery instance is
            // created, because the old instance held it.
            createGradientView();
            setGalleryCornerRadius();
        } else if (needRefreshLayoutParams) {
            marqueeGallery.setLayoutParams(newParams);
        }
        marqueeGallery.setGalleryDisplayWidth(props.galleryWidth);
        setClipChildren(clipChildren);

        marqueeGallery.setScrollAnimDuration(props.scrollAnimDuration);
        marqueeGallery.setFoldedCardWidth(props.foldedCardWidth);
        marqueeGallery.setFoldedCardVisibleCount(props.foldedCardVisibleCount);
        marqueeGallery.setClipChildren(clipChildren);
        marqueeGallery.setCardSpacing(props.cardSpacing);
        marqueeGallery.setCardCornerRadius(props.cardCornerRadius);
        marqueeGallery.setCardHeight(props.cardHeight);
        marqueeGallery.setOnGalleryScrollListener(this);

        marqueeGallery.setOnCardAnimatePerformListener(this);
        marqueeGallery.setEnableScaleAnime(true);
        // These curve, minimum scale and delay settings exist only on FlexibleMarqueeGallery2. The
        // cast is valid because the gallery was rebuilt whenever useNewAnimation changed.
        if (props.useNewAnimation) {
            ((FlexibleMarqueeGallery2) marqueeGallery).setBezierFactors(0.30f, 0.00f, 0.25f, 1.00f);
            ((FlexibleMarqueeGallery2) marqueeGallery).setScaleAnimeMinValue(0.9f);
            ((FlexibleMarqueeGallery2) marqueeGallery).setMoveAnimeDelayDistanceRate(1.f / 15);
        }
        setupAutoRunner(props);
    }

    /**
     * Replaces the current runner. An interval of 0 or less leaves no runner and destroys the old
     * one. When the observer says auto-scroll is not allowed, the old runner is destroyed and
     * nothing new starts, unless the old one was running. In that case a new runner is still
     * created and started, so scrolling that was already underway keeps going. The new runner
     * drives the current marqueeGallery with props.totalCount, loopsLimit and the interval.
     */
    public void setupAutoRunner(GalleryProps props) {
        GalleryRunner preOne = autoRunner;
        autoRunner = null;
        if (props.autoScrollInterval > 0) {
            if (mBeehiveDecisionObserver != null) {
                if (!mBeehiveDecisionObserver.canAutoScroll()) {
                    boolean needToReturn = preOne == null || !preOne.isStarted();
                    if (preOne != null) {
                        preOne.destroy();
                    }
                    if (needToReturn) {
                        return;
                    }
                }
            }
            autoRunner = new GalleryRunner(marqueeGallery);
            autoRunner.setTotalCount(props.totalCount);
            autoRunner.setLoopsLimit(props.loopsLimit);
            autoRunner.setInterval(props.autoScrollInterval);
            autoRunner.start();
        }
        if (preOne != null) {
            preOne.destroy();
        }
    }

    /**
     * Destroys the runner but keeps the reference. Later pause and resume calls from
     * onReceiveGalleryOperation still go to that destroyed runner until setupAutoRunner or clean
     * replaces it.
     */
    public void stopAutoScroll() {
        if (autoRunner != null) {
            autoRunner.destroy();
        }
    }

    /**
     * 设置自适应圆角
     */
    private void setGalleryCornerRadius() {

        if (marqueeGallery == null) {
            return;
        }
        try {
            // One provider is shared by the gallery and the background, so both are clipped to the
            // same rounded rectangle. The radius is read from the props field each time an outline
            // is built, not when the provider is created.
            ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), props.galleryCornerRadius);
                }
            };
            marqueeGallery.setOutlineProvider(outlineProvider);
            marqueeGallery.setClipToOutline(true);
            background.setOutlineProvider(outlineProvider);
            background.setClipToOutline(true);
        } catch (Exception e) {
            KbdLog.e("FlexibleGalleryCardView::setViewPagerCorner exception", e);
        }
    }

    /**
     * Builds a new adapter for every update instead of reusing the old one. It then selects the
     * start item without animation and tells every card through on-card-load. Each card gets
     * isExpand true only at the start position.
     */
    private void initGalleryAdapter(List<CardModel> childList, int current) {
        lmagexContext.getPageModel().startTask("FlexibleGalleryCardView#initMarqueeGallery#updateData");
        adapter = new GalleryAdapter();
        adapter.setCards(childList);
        marqueeGallery.setAdapter(adapter);
        setCurrentItem(current, false);

        lmagexContext.getPageModel().endTask("FlexibleGalleryCardView#initMarqueeGallery#updateData");

        // "autoScrollRunning" is taken from the gallery's own getAutoRunner, not from this view's
        // autoRunner field. The same holds in every callback below.
        if (isActive()) {
            runActionAll("on-card-load", createParams("current", 0,
                    "autoScrollRunning", marqueeGallery.getAutoRunner() != null && marqueeGallery.getAutoRunner().isStarted(), "byDrag", false),
                    new CardVisitor() {
                        public void visit(CardModel cardModel, Object detail, int position) {
                            ((Map) detail).put("isExpand", position == current);
                        }
                    });
        }
    }

    /**
     * Moves the gallery selection without animation.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        marqueeGallery.setCurrentSelected(item, false);
    }

    /**
     * Returns false, and leaves the views as they were, when there is no model or it has no
     * children. The model is stored even then, so a later checkParams reads that model. Otherwise
     * it configures the gallery and then installs a new adapter, each step timed as a page model
     * task.
     */
    public boolean updateView(CardModel cardModel) {
        this.cardModel = cardModel;
        if (cardModel == null || cardModel.getChildCardList() == null || cardModel.getChildCardList().size() == 0) {
            KbdLog.i("FlexibleGalleryCardView::updateView cardModel or children is null.");
            return false;
        }

        List<CardModel> childList = cardModel.getChildCardList();


        lmagexContext.getPageModel().startTask("FlexibleGalleryCardView#initMarqueeGallery");
        initMarqueeGallery(childList.size());
        lmagexContext.getPageModel().endTask("FlexibleGalleryCardView#initMarqueeGallery");

        lmagexContext.getPageModel().startTask("FlexibleGalleryCardView#initMarqueeGallery");
        initGalleryAdapter(childList, 0);
        lmagexContext.getPageModel().endTask("FlexibleGalleryCardView#initMarqueeGallery");
        return true;
    }

    /**
     * Destroys the bound render of each card. The try wraps the whole loop, so the first exception
     * is logged and ends it, and the cards after it are not destroyed.
     */
    private void destroyCardModel(List<CardModel> cardModels) {
        if (cardModels != null) {
            try {
                for (CardModel cardModel : cardModels) {
                    CardRender cardRender = cardModel.getBindCard();
                    if (cardRender != null) {
                        cardRender.performDestroy();
                    }
                }
            } catch (Exception e) {
                KbdLog.e("FlexibleGalleryCardView::destroyCardModel exception", e);
            }
        }
    }

    /**
     * @return 获得当前显示的view
     */
    public View getCurrentSelectedView() {
        // With the new animation the selected view is looked up through the gallery's item info.
        // With the old one the selected index is used as a child index in the content view, so the
        // result is null when there are fewer children than that index.
        if (marqueeGallery == null || marqueeGallery.getContentView() == null) {
            return null;
        }
        int currentSelected = marqueeGallery.getCurrentSelected();
        if (props.useNewAnimation) {
            FlexibleMarqueeGallery.ItemInfo itemInfo = marqueeGallery.getItemInfo(currentSelected, FlexibleMarqueeGallery.ItemInfo.class);
            return itemInfo != null ? itemInfo.itemView : null;
        } else if (marqueeGallery.getContentView().getChildCount() > currentSelected) {
            return marqueeGallery.getContentView().getChildAt(currentSelected);
        }
        return null;
    }

    @Override
    public void onAnimatePerform(View view, int position, float factor, boolean isExpand, int galleryWidth, int cardHeight) {
        if (isActive()) {
            runAction("on-animate-perform", position, createParams("factor", factor, "type", "expand", "cardWidth", view.getWidth() / props.metrics.density, "cardHeight", view.getHeight() / props.metrics.density));
        }
    }

    @Override
    public void onAnimateUpdate(float animatedValue) {
        float alpha = 1 - Math.abs(animatedValue - 0.5f) / 0.5f;
        background.setAlpha(alpha);
    }

    @Override
    public void onCardChanged(final int currentItem, final int oldItem, boolean byDrag) {
        if (isActive()) {
            runActionAll("on-switch", createParams("current", currentItem,
                    "autoScrollRunning", marqueeGallery.getAutoRunner() != null && marqueeGallery.getAutoRunner().isStarted(), "byDrag", byDrag, "direction", getCardChangeDirection(currentItem, oldItem)),
                    new CardVisitor() {
                        public void visit(CardModel cardModel, Object detail, int position) {
                            ((Map) detail).put("isExpand", position == currentItem);
                        }
                    });
            if (mExtraScrollListener != null) {
                mExtraScrollListener.onCardChanged(currentItem, oldItem, byDrag);
            }
        }
    }

    /**
     * Treats the wrap-around between the first and last card as one step. Going from 0 to 2 out of
     * 3 gives "prev", from 2 to 0 gives "next", and from 2 to 1 gives "prev". With no adapter the
     * result is an empty string.
     */
    private String getCardChangeDirection(int currentItem, int oldItem) {
        if (adapter == null) {
            return "";
        }
        String direction = (currentItem < oldItem && !(currentItem == 0 && oldItem == adapter.getCount() - 1)) ? "prev" : "next";
        if (oldItem == 0 && currentItem == adapter.getCount() - 1) {
            direction = "prev";
        }
        return direction;
    }

    /**
     * Takes alternating keys and values and nests them under "detail", so {"detail": {key: value,
     * ...}} is the shape every card action receives. Keys go through String.valueOf. An odd number
     * of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> createParams(Object... keysAndValues) {
        Map<String, Object> result = new HashMap<>();
        Map params = new HashMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        result.put("detail", params);
        return result;
    }

    @Override
    public void onScrollStart(int currentItem, boolean byDrag) {
        if (isActive()) {
            // "current" comes from the gallery's selection, not from the currentItem argument. The
            // argument goes only to the extra listener.
            runActionAll("on-scroll-begin", createParams("current", marqueeGallery.getCurrentSelected(),
                    "autoScrollRunning", marqueeGallery.getAutoRunner() != null && marqueeGallery.getAutoRunner().isStarted(), "byDrag", byDrag),
                    new CardVisitor() {
                        public void visit(CardModel cardModel, Object detail, int position) {
                            ((Map) detail).put("isExpand", position == marqueeGallery.getCurrentSelected());
                        }
                    });
            if (mExtraScrollListener != null) {
                mExtraScrollListener.onScrollStart(currentItem, byDrag);
            }
        }
    }

    @Override
    public void onScrollEnd(int currentItem, boolean byDrag) {
        if (isActive()) {
            // Same shape as on-scroll-begin, sent when a scroll settles. isExpand marks the card
            // at the gallery's current selection.
            runActionAll("on-scroll-end", createParams("current", marqueeGallery.getCurrentSelected(),
                    "autoScrollRunning", marqueeGallery.getAutoRunner() != null && marqueeGallery.getAutoRunner().isStarted(), "byDrag", byDrag),
                    new CardVisitor() {
                        public void visit(CardModel cardModel, Object detail, int position) {
                            ((Map) detail).put("isExpand", position == marqueeGallery.getCurrentSelected());
                        }
                    });
            if (mExtraScrollListener != null) {
                mExtraScrollListener.onScrollEnd(currentItem, byDrag);
            }
        }
    }

    @Override
    public void onScroll(int currentScrollLeft, int totalWidth) {
        if (isActive()) {
            // Sent on each scroll step with the left scroll offset. totalWidth is not sent to the
            // cards, only to the extra listener.
            runActionAll("on-scroll", createParams("current", marqueeGallery.getCurrentSelected(), "scrollLeft", currentScrollLeft),
                    new CardVisitor() {
                        public void visit(CardModel cardModel, Object detail, int position) {
                            ((Map) detail).put("isExpand", position == marqueeGallery.getCurrentSelected());
                        }
                    });
            if (mExtraScrollListener != null) {
                mExtraScrollListener.onScroll(currentScrollLeft, totalWidth);
            }
        }
    }

    @Override
    public void onScrollAppeared(View view, int position, boolean byDrag) {
        if (isActive()) {
            // Only the card that appeared is told. Whether it is expanded is decided by comparing
            // its pixel width with props.expandedCardWidth, so a card caught partway through a
            // resize reports false.
            runAction("on-card-appear", position, createParams("current", marqueeGallery.getCurrentSelected(),
                    "isExpand", view.getWidth() == props.expandedCardWidth, "autoScrollRunning",
                    marqueeGallery.getAutoRunner() != null && marqueeGallery.getAutoRunner().isStarted(), "byDrag", byDrag));
            if (mExtraScrollListener != null) {
                mExtraScrollListener.onScrollAppeared(view, position, byDrag);
            }
        }
    }

    @Override
    public void onScrollDisappeared(View view, int position, boolean byDrag) {
        if (isActive()) {
            // Mirror of on-card-appear for a card leaving view. It uses the same width test for
            // isExpand.
            runAction("on-card-disappear", position, createParams("current", marqueeGallery.getCurrentSelected(),
                    "isExpand", view.getWidth() == props.expandedCardWidth, "autoScrollRunning",
                    marqueeGallery.getAutoRunner() != null && marqueeGallery.getAutoRunner().isStarted(), "byDrag", byDrag));
            if (mExtraScrollListener != null) {
                mExtraScrollListener.onScrollDisappeared(view, position, byDrag);
            }
        }
    }

    /**
     * Registers the same handler on both channels: the page data loader, when a context is bound,
     * and LocalBroadcastManager. unsubscribeEvent should be called when done, because the local
     * broadcast registration keeps this view reachable.
     */
    public void subscribeEvent() {
        if (lmagexContext != null) {
            lmagexContext.getDataLoader().subscribe(NOTIFICATION_RESUME_AUTO_SCROLL, mGalleryOperationSubscriber);
            lmagexContext.getDataLoader().subscribe(NOTIFICATION_STOP_AUTO_SCROLL, mGalleryOperationSubscriber);
            lmagexContext.getDataLoader().subscribe(NOTIFICATION_SCROLL_TO_NEXT, mGalleryOperationSubscriber);
        }
        if (mGalleryOperationReceiver != null) {
            IntentFilter recentlyOrderUpdatedFilter = new IntentFilter();
            recentlyOrderUpdatedFilter.addAction(NOTIFICATION_RESUME_AUTO_SCROLL);
            recentlyOrderUpdatedFilter.addAction(NOTIFICATION_STOP_AUTO_SCROLL);
            recentlyOrderUpdatedFilter.addAction(NOTIFICATION_SCROLL_TO_NEXT);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mGalleryOperationReceiver, recentlyOrderUpdatedFilter);
        }
    }

    /**
     * Undoes subscribeEvent on both channels. The page side is skipped when no context is bound.
     */
    public void unsubscribeEvent() {
        if (lmagexContext != null) {
            lmagexContext.getDataLoader().unsubscribe(NOTIFICATION_RESUME_AUTO_SCROLL, mGalleryOperationSubscriber);
            lmagexContext.getDataLoader().unsubscribe(NOTIFICATION_STOP_AUTO_SCROLL, mGalleryOperationSubscriber);
            lmagexContext.getDataLoader().unsubscribe(NOTIFICATION_SCROLL_TO_NEXT, mGalleryOperationSubscriber);
        }
        if (mGalleryOperationReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mGalleryOperationReceiver);
        }
    }

    private void createGradientView() {

    }

    /**
     * Once a Mist card has rendered, it sends that card its starting animation state. The factor
     * is 1 and the width is expandedCardWidth if the card is selected, otherwise 0 and
     * foldedCardWidth. The gallery is held through a WeakReference, and the class is static, so a
     * pending render does not keep the gallery or this view alive.
     */
    public static class MistAnimateCallback implements AsyncMistCard.RenderListener {
        WeakReference<FlexibleMarqueeGallery> galleryRef;
        int position;
        GalleryProps props;

        public MistAnimateCallback(FlexibleMarqueeGallery marqueeGallery, int position, GalleryProps props) {
            galleryRef = new WeakReference<>(marqueeGallery);
            this.position = position;
            this.props = props;
        }

        @Override
        public void onRendered(View view, CardModel cardModel, MistItem mistItem) {
            FlexibleMarqueeGallery gallery = galleryRef.get();
            // The gallery has been garbage-collected, so there is no selection to compare with and
            // the card gets no initial state.
            if (gallery == null) {
                MagexLogger.logDebugPlain(TAG, "marqueeGallery has been released.");
                return;
            }
            boolean isExpand = position == gallery.getCurrentSelected();
            mistItem.runAction("on-animate-perform",
                    FlexibleGalleryCardView.createParams("factor", isExpand ? 1.f : 0.f,
                            "type", "expand", "cardWidth", isExpand ? props.expandedCardWidth : props.foldedCardWidth, "cardHeight", props.cardHeight));
        }
    }

    interface CardVisitor {
        void visit(CardModel cardModel, Object detail, int position);
    }

    /**
     * Inner, not static, class. instantiateItem reads the outer marqueeGallery and props at call
     * time, so it uses whichever gallery and settings are current.
     */
    public class GalleryAdapter extends MarqueeGalleryAdapter {
        private List<CardModel> cards = new ArrayList<>();

        GalleryAdapter() {
        }

        /**
         * Copies the data into the adapter's own list, so later changes to the caller's list do
         * not affect the gallery. Null or empty data leaves the adapter empty. The position
         * printed in the log is always 0.
         */
        private void setCards(List<CardModel> data) {
            cards.clear();
            if (data != null && !data.isEmpty()) {
                cards.addAll(data);
            }
            for (CardModel cardModel : cards) {
                MagexLogger.logInfo(TAG, "updateData position = " + 0 + ", lock = " + cardModel.getPreCreateViewLock() + ", card = " + cardModel.getBindCard() + ", cardModel = " + cardModel.hashCode() + ", cardId = " + cardModel.getId());
            }
        }

        public List<CardModel> getCards() {
            return cards;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CardModel cardModel = cards.get(position);
            CardViewRender cardRender;
            View child;
            synchronized (cardModel.getPreCreateViewLock()) {
                MagexLogger.logInfo(TAG, "instantiateItem position = " + position + ", lock = " + cardModel.getPreCreateViewLock() + ", cardModel = " + cardModel.hashCode() + ", cardId = " + cardModel.getId());
                // The flag is set on the model before the render is fetched and bound, while the
                // lock is held.
                cardModel.setRunMainThread();
                cardRender = (CardViewRender) cardModel.getBindCard();
                if (cardRender instanceof AsyncMistCard) {
                    ((AsyncMistCard) cardRender).setRenderListener(new MistAnimateCallback(marqueeGallery, position, props));
                }
                child = cardRender.getCardView();

                if (child != null) {
                    MagexLogger.logInfo(TAG, "instantiateItem hasView position = " + position + ", card = " + cardRender + ", cardModel = " + cardModel.hashCode() + ", view = " + child + ", cardId = " + cardModel.getId());
                } else {
                    child = cardModel.getPreCreatedView();
                    if (child != null) {
                        MagexLogger.logInfo(TAG, "instantiateItem hasPreCreatedView position = " + position + ", card = " + cardRender + ", cardModel = " + cardModel.hashCode() + ", view = " + child + ", cardId = " + cardModel.getId());
                    } else {
                        child = cardRender.performOnCreateView(container);
                        MagexLogger.logInfo(TAG, "instantiateItem createView position = " + position + ", card = " + cardRender + ", cardModel = " + cardModel.hashCode() + ", view = " + child + ", cardId = " + cardModel.getId());
                    }
                }
            }
            cardRender.performUpdateCardModel(cardModel);
            // When performBeforeRender refuses the view, only an error is logged. The view is
            // still added to the container, just without performUpdateView.
            if (cardRender.performBeforeRender(child)) {
                cardRender.performUpdateView(child);
            } else {
                KbdLog.e("FlexibleGalleryCardView::instantiateItem error, position=" + position, null);
            }
            if (cardModel.getPreCreatedView() != null) {
                cardModel.setPreCreatedView(null);
                if (child instanceof LMagexMistView) {
                    ((LMagexMistView) child).triggerDisplayEvent();
                }
            }
            if (child != null && child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            // Every card is laid out at the expanded width and card height. Folding to the
            // narrower width is left to the gallery.
            container.addView(child, new FrameLayout.LayoutParams(props.expandedCardWidth, props.cardHeight));
            return child;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is always removed. The bound render is destroyed only when the position
            // passes the bounds check below.
            container.removeView((View) object);
            int size = cards != null ? cards.size() : 0;
            if (position > 0 && position < size) {
                CardModel cardModel = cards.get(position);
                CardRender cardRender = cardModel.getBindCard();
                if (cardRender != null) {
                    cardRender.performDestroy();
                }
            }
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
