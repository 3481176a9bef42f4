/*
 * Hosts a tab strip rendered from a card template above a ViewPager whose pages are the card's
 * child cards, and keeps the two in step with the rest of the page. updateView lazily builds the
 * views and subscriptions, renders the strip, then hands the child list to TabPagerAdapter, which
 * creates, binds, attaches and destroys one card view per page. Page changes from swiping, from
 * the "on-indicator-changed" message or from the initial render all end in postTabChangedMessage,
 * which notifies the strip's render result, the bound card and nested pages. The height of this
 * view and its parent follows the page's total sticky height, which arrives through
 * "on-sticky-height-changed". setLMagexContext must be called before updateView, because initViews
 * reads the context with no null check.
 */
package me.ele.android.lmagex.render.impl.card.tabcard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.container.LMagexViewPager;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.BaseCard;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.render.impl.sticky.StickyUtils;
import me.ele.android.lmagex.utils.CardDiffUtils;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.MainThreads;

public class LMagexTabView extends LinearLayout {

    private static final String TAG = "LMagexTabView";
    /**
     * Created in initViews and used as the "views are built" flag: updateView calls initViews only
     * while this is null.
     */
    private LMagexMistView mistTabLayout;
    private ViewPager viewPager;
    private PageContext2 lMagexContext;

    private TabPagerAdapter tabPagerAdapter;

    private CardModel cardModel;
    /**
     * Index of the selected page, updated by onPageSelected and renderTab; it is the index sent in
     * every tab-changed message.
     */
    private int currentPosition = 0;
    /**
     * Last ViewPager scroll state; when the context is not attached, onPageSelected sends a
     * tab-changed message only while this is idle.
     */
    private int currentScrollState = ViewPager.SCROLL_STATE_IDLE;

    private JSONObject lastRenderFields;
    private TemplateModel2 lastRenderTemplateModel;
    /**
     * Index sent in the last tab-changed message. It starts at -1, so the first selection of any
     * page, including page 0, differs from it and is announced.
     */
    private int lastPosition = -1;
    private boolean lastRenderIndicatorSuccess;
    private boolean isFirstLayout = true;
    private boolean isStickyEnable = true;
    /**
     * Height in pixels taken off the page container's height when sizing this view; 0 means no
     * sticky content and leaves the view at MATCH_PARENT.
     */
    private int totalStickyHeight = 0;
    /**
     * Set once renderTab has run in attached mode, so the card model's stored child index is
     * applied to the pager only on that first render.
     */
    private boolean isRenderBefore = false;

    public LMagexTabView(Context context) {
        this(context, null);
    }

    public LMagexTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMagexTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LMagexTabView setLMagexContext(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
        return this;
    }

    public CardModel getCardModel() {
        return cardModel;
    }

    /**
     * Called once from updateView. The tab strip is added before the pager so it sits on top in
     * this vertical layout, and the page listener is registered before setAdapter so the adapter's
     * first selection reaches it.
     */
    private void initViews() {
        TraceUtil2.logEvent("LMagexTabView#initViews");
        setOrientation(VERTICAL);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        mistTabLayout = new LMagexMistView(getContext());
        mistTabLayout.setlMagexContext(lMagexContext);

        // Falls back to false when the session or its UI config is missing; the value tells
        // LMagexViewPager whether swiping is forbidden.
        boolean forbidScroll = (lMagexContext.getSession() != null
                                && lMagexContext.getSession().getUI() != null) ? lMagexContext.getSession().getUI().forbidTabScroll : false;

        addView(mistTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewPager = new LMagexViewPager(getContext(), forbidScroll);
        viewPager.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(viewPager);
        tabPagerAdapter = new TabPagerAdapter(lMagexContext, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Converts the pager's scroll to an absolute X offset and sends it in dp to the
                // tab strip's actions and to nested pages, so an indicator can track the swipe
                // frame by frame.
                MagexLogger.logWarn(TAG, "pageScroll scrollX = " + getOffsetX(position, positionOffsetPixels));
                LMagexMistInstance renderResult = (LMagexMistInstance) cardModel.getRenderResult();
                Map dataMap = Collections.singletonMap("offsetX", MainThreads.pxToDp( getOffsetX(position, positionOffsetPixels) * 1.0F));
                if (renderResult != null) {
                    renderResult.runAction("on-tab-scrolling", dataMap);
                }
                lMagexContext.getDataLoader().dispatch(Message2.createNestedPage("on-tab-scrolling", dataMap));
            }

            @Override
            public void onPageSelected(int position) {
                MagexLogger.logDebug("TabChangedLog", "onPageSelected currentPosition = " + position);
                currentPosition = position;
                if (cardModel != null) {
                    cardModel.setCurrentChildIndex(currentPosition);
                }
                // When attached, a new page is announced at once. Otherwise the message waits for
                // an idle scroll state, so a swipe that passes over several pages sends one
                // message, from onPageScrollStateChanged, for the page it settles on.
                if (lMagexContext.isAttached()) {
                    if (lastPosition != currentPosition) {
                        postTabChangedMessage(false);
                    }
                } else {
                    if (currentScrollState == ViewPager.SCROLL_STATE_IDLE) {
                        if (lastPosition != currentPosition) {
                            postTabChangedMessage(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MagexLogger.logDebug("TabChangedLog", "onPageScrollStateChanged state = " + state + ", lastPosition = " + lastPosition + ", currentPosition = " + currentPosition);
                currentScrollState = state;

                // Completes the detached case of onPageSelected: when scrolling becomes idle on a
                // page other than lastPosition, the change is announced here.
                if (!lMagexContext.isAttached()) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (lastPosition != currentPosition) {
                            MagexLogger.logDebug("TabChangedLog", "onPageScrollStateChanged postTabChangedMessage");
                            postTabChangedMessage(false);
                        }
                    }
                }

            }
        });

        TraceUtil2.logEvent("setAdapter");
        viewPager.setAdapter(tabPagerAdapter);
        TraceUtil2.flushNow();
        // Handles "on-indicator-changed", which selects a page from outside. Without a numeric
        // "index" the message is ignored. For example, {"index":2,"animated":"yes"} selects page 2
        // with no animation, because a non-Boolean "animated" counts as false.
        lMagexContext.getDataLoader().addSubscriber(this, "on-indicator-changed", (pageContext, message) -> {
            Map payload = (Map) message.getPayload();
            int indicator = -1;
            boolean animated = true;
            boolean forbidTabScroll = false;
            if (payload != null) {
                Object indicatorObj = payload.get("index");
                if (indicatorObj instanceof Number) {
                    indicator = ((Number) indicatorObj).intValue();
                }

                if (payload.containsKey("animated")) {
                    // 这里要特殊处理，没有传默认为 true
                    Object animatedObj = payload.get("animated");
                    if (animatedObj instanceof Boolean) {
                        animated = ((Boolean) animatedObj).booleanValue();
                    } else {
                        animated = false;
                    }
                }

                // Forbidding tab scroll defaults to the session UI setting, and a Boolean
                // "forbidTabScroll" in the payload overrides it; when forbidden, the page switch
                // is never animated.
                forbidTabScroll = (lMagexContext.getSession() != null
                                && lMagexContext.getSession().getUI() != null) ? lMagexContext.getSession().getUI().forbidTabScroll : false;

                if (payload.get("forbidTabScroll") instanceof Boolean) {
                    forbidTabScroll = (Boolean) payload.get("forbidTabScroll");
                }
            }

            if (indicator == -1) {
                return;
            }
            viewPager.setCurrentItem(indicator, animated && !forbidTabScroll);
        });

        // 吸顶状态变化
        lMagexContext.getDataLoader().addSubscriber(this, "on-sticky-height-changed", new MessageListener() {
            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                // The height is stored even while sticky sizing is disabled, so a later
                // setStickyEnable(true) sizes the view with the latest value.
                totalStickyHeight = (Integer) message.getPayload();
                if (!isStickyEnable) {
                    return;
                }
                updateTabHeightBySticky();
            }
        });
        // Seeds the sticky height before any message arrives, either from the sticky helper's
        // offset or from the body layout's maximum sticky height. Both branches cast the body
        // renderer to RecyclerViewLayoutAdapter.
        if (StickyUtils.isUseSticky(lMagexContext)) {
            totalStickyHeight = ((RecyclerViewLayoutAdapter)lMagexContext.getRenderer().getBodyRenderer()).getStickyHelper().getStickyOffset();
        }else {
            totalStickyHeight = ((RecyclerViewLayoutAdapter) lMagexContext.getRenderer().getBodyRenderer()).checkLayoutChange().getMaxStickyHeight();
        }
        updateTabHeightBySticky();
        TraceUtil2.flushNow();
    }

    /**
     * Sets this view and its direct parent to the container's measured height minus the sticky
     * height. For example, 2000 px with 150 px of sticky content gives 1850 px, while a sticky
     * height of 0 gives MATCH_PARENT. Layout params are written only when they differ, which
     * avoids needless relayouts. getLayoutParams is expected to be non-null by this point.
     */
    private void updateTabHeightBySticky() {
        if (lMagexContext == null) {
            return;
        }

        ViewGroup rootView = lMagexContext.getRenderer().getBodyRenderer().getContainerView();
        if (rootView == null) {
            return;
        }

        int rootViewHeight = rootView.getMeasuredHeight();

        int finalHeight = rootViewHeight - totalStickyHeight;
        if (totalStickyHeight == 0) {
            finalHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height != finalHeight) {
            MagexLogger.logInfo("TabPullBack", "Tab finalheight = " + finalHeight + " measuredHeight=" + rootViewHeight);
            layoutParams.height = finalHeight;
            setLayoutParams(layoutParams);
        }
        if (getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
        if (parentParams != null && parentParams.height != finalHeight) {
            MagexLogger.logInfo("TabPullBack", "Tab parent finalheight = " + finalHeight);
            parentParams.height = finalHeight;
            parent.setLayoutParams(parentParams);
        }
    }

    /**
     * Note that this recomputes the height whether the flag is turned on or off; the flag only
     * gates updates from the sticky-height message.
     */
    public LMagexTabView setStickyEnable(boolean stickyEnable) {
        isStickyEnable = stickyEnable;
        updateTabHeightBySticky();
        return this;
    }

    /**
     * Absolute horizontal offset, taking each page as one screen wide: page 2 with 30 px of scroll
     * on a 1080 px screen gives 30 + 2 × 1080 = 2190. The context must be an Activity for the cast
     * to succeed.
     */
    private int getOffsetX(int position, float positionOffsetPixels) {
        return (int) (positionOffsetPixels + position * MainThreads.getScreenWidth((Activity) getContext()));
    }

    /**
     * Announces the current page. It records lastPosition first so the page listeners do not
     * repeat the message. The "on-tab-changed" payload carries the index, the first-load flag and,
     * when it exists, the child card. A scroll offset with no partial scroll follows it so the
     * indicator snaps to the page. isFirstLoad is true only when called from delayPostTabChanged.
     */
    private void postTabChangedMessage(boolean isFirstLoad) {
        MagexLogger.logInfo(TAG, "pageScroll scrollX = " + getOffsetX(currentPosition, 0) + ", currentPosition = " + currentPosition);
        Map data = new HashMap();

        data.put("index", currentPosition);
        data.put("isFirstLoad", isFirstLoad);
        lastPosition = currentPosition;
        if (cardModel != null) {
            cardModel.setCurrentChildIndex(currentPosition);
        }
        if (cardModel != null && cardModel.getChildCardList().size() > currentPosition) {
            data.put("data", cardModel.getChildCardList().get(currentPosition));
        }

        Map dataMap = Collections.singletonMap("offsetX", MainThreads.pxToDp( getOffsetX(currentPosition, 0) * 1.0F));
        LMagexMistInstance renderResult = (LMagexMistInstance) cardModel.getRenderResult();

        if (renderResult != null) {
            renderResult.runAction("on-tab-changed", data);
            renderResult.runAction("on-tab-scrolling", dataMap);

        }
        // The bound card's event is triggered only when attached; the tab strip's own actions and
        // the nested-page dispatch run in both modes.
        if (lMagexContext.isAttached()) {
            CardRender bindCardRender = getCardModel().getBindCard();
            lMagexContext.getMistController().triggerCardEvent(bindCardRender, "on-tab-changed", data);
            lMagexContext.getMistController().triggerCardEvent(bindCardRender, "on-tab-scrolling", dataMap);
        }
        lMagexContext.getDataLoader().dispatch(Message2.createNestedPage("on-tab-changed", data));
        lMagexContext.getDataLoader().dispatch(Message2.createNestedPage("on-tab-scrolling", dataMap));
    }

    /**
     * Removing the listener first keeps a repeated call from registering it twice. The pager must
     * already exist, so this is called after the first updateView.
     */
    public void addOnPage(ViewPager.OnPageChangeListener listener) {
        viewPager.removeOnPageChangeListener(listener);
        viewPager.addOnPageChangeListener(listener);
    }

    public void removeOnPage(ViewPager.OnPageChangeListener listener) {
        if (viewPager == null) {
            return;
        }
        viewPager.removeOnPageChangeListener(listener);
    }

    /**
     * Returns true on every path. Passing the same model again while detached is a no-op. When
     * attached, a later update that already has a render result refreshes the strip's data in
     * place; any other case runs a full strip render, and lastRenderIndicatorSuccess records its
     * result.
     */
    public boolean updateView(CardModel cardModel) {
        boolean isFirstRender = this.cardModel == null;
        if (this.cardModel != null && this.cardModel == cardModel) {
            if (!lMagexContext.isAttached()) {
                return true;
            }
        }
        if (mistTabLayout == null) {
            initViews();
        }
        this.cardModel = cardModel;
        if (lMagexContext.isAttached() && !isFirstRender && cardModel.getRenderResult() != null) {
            mistTabLayout.updateMistData(cardModel);
        } else {
            if (cardModel != null && cardModel.getTemplate() != null && mistTabLayout.beforeRender(cardModel)) {
                lastRenderIndicatorSuccess = mistTabLayout.updateView(cardModel);
            }
        }
        renderTab();
        return true;
    }

    /**
     * Rebuilds the pages and then chooses the initial page. When detached, every render jumps to
     * the first child flagged for data loading. When attached, the model's stored child index is
     * used, and only on the first render. The first-load message is posted so it runs after the
     * pager has applied the selection.
     */
    private void renderTab() {
        if (cardModel == null) {
            tabPagerAdapter.setData(null);
            return;
        }
        tabPagerAdapter.setData(cardModel.getChildCardList());

        if (!lMagexContext.isAttached()) {
            int firstLoadDataIndex = findFirstRenderIndex();
            if (firstLoadDataIndex > -1) {
                currentPosition = firstLoadDataIndex;
                viewPager.setCurrentItem(firstLoadDataIndex);
                post(delayPostTabChanged);
            }
            return;
        }

        if (!isRenderBefore) {
            int currentIndex = cardModel.getCurrentChildIndex();
            if (currentIndex > -1) {
                currentPosition = currentIndex;
                viewPager.setCurrentItem(currentIndex);
                post(delayPostTabChanged);
            }
        }

        isRenderBefore = true;

    }

    /**
     * Returns the position of the first child whose parent block item has "isLoadData" true. It
     * returns -1 when there is no model or no children, and 0 when no child is flagged.
     */
    private int findFirstRenderIndex() {
        if (cardModel == null) {
            return -1;
        }
        List<CardModel> cards = cardModel.getChildCardList();
        if (cards.size() == 0) {
            return -1;
        }
        int index = 0;
        for (CardModel card : cards) {
            JSONObject blockItem = card.getParentBlockItem();
            if (blockItem == null) {
                continue;
            }
            if (blockItem.getBooleanValue("isLoadData")) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Forwards the sticky state to the tab strip and to every page; the adapter also keeps it for
     * pages bound later.
     */
    public void onStickyChanged(boolean isSticky) {
        if (null != mistTabLayout) {
            mistTabLayout.onStickyChanged(isSticky);
        }

        if (tabPagerAdapter != null) {
            tabPagerAdapter.setSticky(isSticky);
        }
    }

    public boolean isSticky() {
        if (tabPagerAdapter != null) {
            return tabPagerAdapter.sticky;
        }
        return false;
    }

    /**
     * The key object for each pager page, pairing the inflated view with the render that owns it
     * so destroyItem can detach both.
     */
    private static class TabHolder {
        View view;
        CardViewRender cardRender;

    }


    /**
     * Pager adapter over the tab card's children. getItemPosition always returns POSITION_NONE, so
     * every notifyDataSetChanged destroys and re-instantiates all live pages instead of matching
     * them to the new list.
     */
    public static class TabPagerAdapter extends PagerAdapter {

        private PageContext2 lMagexContext;
        private ViewPager viewPager;
        /**
         * Page count kept apart from cardList and set on each setData; getCount returns it.
         */
        private int count;
        private List<CardModel> cardList;
        private boolean sticky;

        public TabPagerAdapter(PageContext2 lMagexContext, ViewPager viewPager) {
            this.lMagexContext = lMagexContext;
            this.viewPager = viewPager;
        }

        public List<CardModel> getCardList() {
            return cardList;
        }

        /**
         * When detached, the renders of the old list are destroyed before the new list replaces
         * it. When attached, diffCards swaps in a copy of the new list and destroys only renders
         * the diff reports as removed. In both modes the adapter is then notified, whatever the
         * diff returned.
         */
        public TabPagerAdapter setData(List<CardModel> cardList) {
            TraceUtil2.logEvent("TabPagerAdapter#setData");
            if (!lMagexContext.isAttached()) {
                releaseCards();
                this.cardList = cardList;
                count = cardList != null ? cardList.size() : 0;
                notifyDataSetChanged();

            } else {

                diffCards(this.cardList, new ArrayList(cardList), () -> {
                });

                MagexLogger.logInfo(TAG, "TabView setData needNotify");
                notifyDataSetChanged();

            }
            TraceUtil2.flushNow();
            return this;
        }

        private void releaseCards() {

            if (cardList != null) {
                for (CardModel cardModel : cardList) {
                    CardRender cardRender = cardModel.getBindCard();
                    if (cardRender != null) {
                        cardRender.performDestroy();
                    }
                }
            }
        }


        /**
         * Replaces the list and count first, then returns true at once if there was no old list.
         * Otherwise it runs the card diff and returns true when any insert, remove or move was
         * reported. Changed items alone do not set the flag.
         */
        private boolean diffCards(List<CardModel> oldList, List<CardModel> newList, Runnable finalRunnable) {
            if (LMagexInitializer.isDebugMode()) {
                MagexLogger.logWarn("TabView", "newList = " + newList + ", oldList = " + oldList);
            }


            this.cardList = newList;
            this.count = this.cardList != null ? this.cardList.size() : 0;
            if (oldList == null) {
                return true;
            }
            AtomicBoolean needNotify = new AtomicBoolean();
            ListUpdateCallback cardUpdate = new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    MagexLogger.logWarn(TAG, "diff render onInserted position = " + position + ", count = " + count);
                    needNotify.set(true);
                }

                @Override
                public void onRemoved(int position, int count) {
                    MagexLogger.logWarn(TAG, "diff render onRemoved position = " + position + ", count = " + count);
                    // Reads from the old list, so this position is the removed card's index there;
                    // its bound render is destroyed.
                    CardRender cardRender = oldList.get(position).getBindCard();
                    if (cardRender != null) {
                        cardRender.performDestroy();
                    }
                    needNotify.set(true);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    MagexLogger.logWarn(TAG, "diff render onMoved fromPosition = " + fromPosition + ", toPosition = " + toPosition);
                    needNotify.set(true);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    MagexLogger.logWarn(TAG, "diff render onChanged position = " + position + ", count = " + count);
                }
            };

            CardDiffUtils.calculateCardDiff(this, lMagexContext, oldList, newList).dispatchUpdatesTo(cardUpdate);



            return needNotify.get();
        }


        /**
         * Stores the flag for later binds and applies it at once to every child that already has a
         * bound render.
         */
        public void setSticky(boolean isSticky) {
            sticky = isSticky;
            if (cardList != null) {
                for (CardModel cardModel : cardList) {
                    CardViewRender cardRender = (CardViewRender) cardModel.getBindCard();
                    if (cardRender != null) {
                        cardRender.performStickyChanged(cardRender.getCardView(), isSticky);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The keys are TabHolder objects from instantiateItem, so a view belongs to a key only
            // when it is that holder's view.
            return view == ((TabHolder) object).view;
        }


        /**
         * Binds a card's view and marks it selected when its position equals the pager's current
         * item. With isCheckParent true, views not in the hierarchy are skipped and the model is
         * pushed again before binding. With false, the caller has already pushed the model.
         */
        private void bindItemView(int position, View view, boolean isCheckParent) {

            CardModel cardModel = (CardModel) cardList.get(position);
            CardViewRender cardRender = (CardViewRender) LMagexInitializer.resolveCardRender(lMagexContext, cardModel);
            if (view == null) {
                return;
            }

            if (isCheckParent) {
                if (view.getParent() == null) {
                    return;
                }
                cardRender.performUpdateCardModel(cardModel);
            }

            int currentItem = viewPager.getCurrentItem();

            cardRender.performUpdateView(view);

            if (cardRender instanceof BaseCard) {
                if (currentItem == position) {
                    ((BaseCard) cardRender).onTabSelectChanged(true);
                } else {
                    ((BaseCard) cardRender).onTabSelectChanged(false);
                }
            }

            cardRender.performStickyChanged(view, sticky);
        }

        /**
         * Reuses the render's existing view when one is bound and otherwise creates one under a
         * "createCardView_" tracker. It then binds, adds the view to the pager and calls
         * performAttached, timing this under a "realRenderCardView_" tracker. Both trackers are
         * children of the parent card's current span when there is one.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TraceUtil2.logEvent("TabPagerAdapter#instantiateItem#" + position);

            CardModel cardModel = (CardModel) cardList.get(position);
            CardViewRender cardRender = (CardViewRender) LMagexInitializer.resolveCardRender(lMagexContext, cardModel);
            cardRender.updateLMagexContext(lMagexContext);
            View itemView = cardRender.getCardView();
            cardRender.performUpdateCardModel(cardModel);

            TrackerFactory.Tracker tracker = null;
            if (cardModel.getParentCard() != null) {
                tracker = cardModel.getParentCard().getCurrentSpan();
            }
            if (itemView == null) {
                TrackerFactory.Tracker trackerViewCreate = lMagexContext.getRenderCallback().getTrackerOrDefault("createCardView_" + cardModel.getName(), tracker);
                cardModel.setCurrentSpan(trackerViewCreate);
                itemView = cardRender.performOnCreateView(container);
                trackerViewCreate.end();
            }

            MagexLogger.logWarn(TAG, "CardViewRender diff tab instantiateItem position = " + position + ", count = " + count + ", view = " + itemView.hashCode());

            TrackerFactory.Tracker trackerRenderCardView = lMagexContext.getRenderCallback().getTrackerOrDefault("realRenderCardView_" + cardModel.getName(), tracker);
            cardModel.setCurrentSpan(trackerRenderCardView);

            bindItemView(position, itemView, false);

            container.addView(itemView);
            cardRender.performAttached(itemView);
            TabHolder tabHolder = new TabHolder();
            tabHolder.cardRender = cardRender;
            tabHolder.view = itemView;

            trackerRenderCardView.end();

            TraceUtil2.flushNow();
            return tabHolder;
        }


        /**
         * Undoes instantiateItem in reverse order: the view leaves the container and the render is
         * told it is detached. The render is not destroyed here.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            TabHolder tabHolder = (TabHolder) object;
            container.removeView(tabHolder.view);
            tabHolder.cardRender.performDetached(tabHolder.view);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }


        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Cancels a pending first-load message so it cannot fire after teardown, and destroys every
     * child card's render.
     */
    public void destroy() {
        removeCallbacks(delayPostTabChanged);
        if (tabPagerAdapter != null) {
            tabPagerAdapter.releaseCards();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Posted from renderTab so the first-load tab-changed message (isFirstLoad true) is sent after
     * the pager has applied its initial page.
     */
    private Runnable delayPostTabChanged = new Runnable() {
        @Override
        public void run() {
            postTabChangedMessage(true);
        }
    };
}
