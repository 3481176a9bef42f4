/*
 * Shows a card's child cards as horizontally swipeable pages inside a FrameLayout, with optional
 * looping, an 8dp gradient image at the left edge and an indicator card at the bottom. updateView
 * and removeAndRebuildView read layout props from the card model, build the ViewPager once,
 * rebuild the indicator and install a fresh adapter that renders each child through its bound card
 * render. With two or more children, the page list is treated as having one extra page at each
 * end; getRealPosition and finishUpdate move from those end pages to their counterparts. Page
 * changes run named actions on each page's mist instance, scroll progress is broadcast locally,
 * and deletions arrive by local broadcast. bindLMagexContext must come before subscribeEvent for
 * page appear and disappear events to be received.
 */
package me.ele.homepage.emagex.card.scene;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;

public class CustomMistViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * When this is set and reports support for a method's key, each method passes its arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "CustomMistViewPager";

    /**
     * Supplies card renders and the data loader used for page appear and disappear subscriptions;
     * null until bindLMagexContext is called.
     */
    private PageContext2 lmagexContext;
    private ViewPager viewPager;
    /**
     * Replaced with a new instance on every initPagerAdapter call; runAction and getRealPosition
     * read it and treat null as nothing to do.
     */
    private MyPagerAdapter adapter;
    // 卡片只有一张
    private boolean singleCard = false;
    // 循环滚动
    private boolean loop = false;
    /**
     * The parent card whose props drive layout, whose child map supplies the indicator card and
     * whose lock guards page view creation.
     */
    private CardModel cardModel;
    /**
     * Pager position captured when a drag starts, so onPageSelected can send on-item-unselected to
     * it; reset to -1 whenever a new adapter is installed.
     */
    private int selectedIndex = -1;
    /**
     * The container height, margins and page margin are in dp and converted to pixels when
     * applied.
     */
    private int containerHeight = 0;
    private int marginLeft = 0;
    private int marginRightForMulti = 0;
    private int marginTopOrBottom = 0;
    private int pageMargin = 0;
    private String indicatorBizCode = null;
    private boolean clipChildren = true;
    private int containerRadius = 0;
    /**
     * True while a rebuild is in progress, so finishUpdate does not move the pager off an end page
     * in the middle of it.
     */
    private boolean isUpdating = false;
    /**
     * Indicator card view; removeScrollIndicator detaches it and sets it back to null before each
     * rebuild.
     */
    private View indicatorView = null;
    /**
     * Last position plus offset seen while scrolling, compared with the next one to tell scroll
     * direction.
     */
    private float lastPositionOffsetSum;
    /**
     * Last position passed to onPageSelected; sent as both indexes when the scroll state is idle.
     */
    private int currentIndex;
    /**
     * Latest ViewPager scroll state; 0 is idle and 1 is dragging.
     */
    private int scrollState;
    /**
     * Created once, by the first initViewPager call, and kept for the life of this view.
     */
    TUrlImageView leftGradientImageView;

    public CustomMistViewPager(@NonNull Context context) {
        super(context);
    }

    // walks up to the topmost parent fragment
    private Fragment findRootFragment(Fragment fragment) {
        // Returns null for a null fragment; otherwise follows getParentFragment until it returns
        // null, so the fragment itself comes back when it has no parent.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44242")) {
            return (Fragment) ipChange.ipc$dispatch("44242", new Object[]{this, fragment});
        } else if (fragment == null) {
            return fragment;
        } else {
            Fragment parentFragment = fragment;
            while (parentFragment.getParentFragment() != null) {
                parentFragment = parentFragment.getParentFragment();
            }
            return parentFragment;
        }
    }

    /**
     * The index is a pager position, and the adapter's list includes any end pages, so both index
     * the same list; out-of-range indexes, null cards and cards without a render result are
     * skipped silently.
     */
    private void runAction(String actionName, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44357")) {
            ipChange.ipc$dispatch("44357", new Object[]{this, actionName, Integer.valueOf(index)});
        } else if (this.adapter != null && index >= 0 && index < this.adapter.getCards().size()) {
            CardModel card = this.adapter.getCards().get(index);
            if (card != null) {
                // A card's render result is taken to be a mist instance; the action runs with no
                // arguments.
                LMagexMistInstance mistInstance = (LMagexMistInstance) card.getRenderResult();
                if (mistInstance != null) {
                    mistInstance.runAction(actionName, null);
                }
            }
        }
    }

    public CustomMistViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the context; call this before subscribeEvent and before any page is rendered,
     * since both read it.
     */
    public void bindLMagexContext(PageContext2 lmagexContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44155")) {
            ipChange.ipc$dispatch("44155", new Object[]{this, lmagexContext2});
        } else {
            this.lmagexContext = lmagexContext2;
        }
    }

    /**
     * Returns true only when the single-card flag, height, left margin, multi-card right margin,
     * page margin or top/bottom margin differ from the stored values, and stores the new ones.
     * loop, indicatorBizCode, clipChildren and containerRadius are overwritten on every call and
     * are not part of that comparison. Example: count 5 gives singleCard false and loop true;
     * count 1 gives singleCard true and loop false; count 0 gives both false.
     */
    private boolean checkParams(int count) {
        boolean isSingleCard;
        boolean isLoop = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44166")) {
            return ((Boolean) ipChange.ipc$dispatch("44166", new Object[]{this, Integer.valueOf(count)})).booleanValue();
        }
        // Requires cardModel to be set with non-null props; getIntValue and getBooleanValue give 0
        // and false for missing keys.
        JSONObject templateRenderFields = this.cardModel.getProps();
        if (count == 1) {
            isSingleCard = true;
        } else {
            isSingleCard = false;
        }
        if (count < 2) {
            isLoop = false;
        }
        this.loop = isLoop;
        int containerHeight2 = templateRenderFields.getIntValue("containerHeight");
        int marginLeft2 = templateRenderFields.getIntValue("marginLeft");
        int marginRightForMulti2 = templateRenderFields.getIntValue("marginRightForMulti");
        int pageMargin2 = templateRenderFields.getIntValue("pageMargin");
        this.indicatorBizCode = templateRenderFields.getString("indicatorBizCode");
        this.clipChildren = templateRenderFields.getBooleanValue("clipChildren");
        this.containerRadius = templateRenderFields.getIntValue("containerRadius");
        int marginTopOrBottom2 = templateRenderFields.getIntValue("marginTopOrBottom");
        if (isSingleCard == this.singleCard && containerHeight2 == this.containerHeight && marginLeft2 == this.marginLeft && marginRightForMulti2 == this.marginRightForMulti && pageMargin2 == this.pageMargin && this.marginTopOrBottom == marginTopOrBottom2) {
            return false;
        }
        this.singleCard = isSingleCard;
        this.containerHeight = containerHeight2;
        this.marginLeft = marginLeft2;
        this.marginRightForMulti = marginRightForMulti2;
        this.pageMargin = pageMargin2;
        this.marginTopOrBottom = marginTopOrBottom2;
        return true;
    }

    /**
     * Adds the image only once; it is added after the pager, so FrameLayout draws it above the
     * pager's left edge, 8dp wide and as tall as containerHeight was at creation.
     */
    private void createGradientView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44179")) {
            ipChange.ipc$dispatch("44179", new Object[]{this});
            return;
        }
        if (this.leftGradientImageView == null) {
            this.leftGradientImageView = new TUrlImageView(getContext());
            this.leftGradientImageView.setImageUrl("https://cdn.example/images/left-gradient.png");
            this.leftGradientImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil2.dpToPxRounded(8.0f), ScreenUtil2.dpToPxRounded((float) this.containerHeight));
            this.leftGradientImageView.setLayoutParams(layoutParams);
            addView(this.leftGradientImageView);
        }
    }

    /**
     * The pager is created on the first call with width WRAP_CONTENT (-2) and the dp margins from
     * checkParams. On later calls, only its layout params and page margin are refreshed, and only
     * when checkParams reports a change; clip settings and corner radius keep their first values.
     * Example: marginLeft 12 and marginRightForMulti 24 give margins of 12 and 12 dp for a single
     * card and 12 and 24 dp for several.
     */
    private void initViewPager(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44270")) {
            ipChange.ipc$dispatch("44270", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        // checkParams runs before the null check so loop and the other props are current even when
        // the pager already exists.
        boolean isChanged = checkParams(count);
        FrameLayout.LayoutParams lp = null;
        if (this.viewPager == null || isChanged) {
            lp = new FrameLayout.LayoutParams(-2, ScreenUtil2.dpToPxRounded((float) this.containerHeight));
            lp.leftMargin = ScreenUtil2.dpToPxRounded((float) this.marginLeft);
            lp.rightMargin = ScreenUtil2.dpToPxRounded((float) (this.singleCard ? this.marginLeft : this.marginRightForMulti));
            lp.topMargin = ScreenUtil2.dpToPxRounded((float) this.marginTopOrBottom);
            lp.bottomMargin = ScreenUtil2.dpToPxRounded((float) this.marginTopOrBottom);
        }
        if (this.viewPager == null) {
            this.viewPager = new ViewPager(getContext());
            addView(this.viewPager, lp);
            createGradientView();
            setClipChildren(this.clipChildren);
            // Keeps two pages on each side of the current one attached, so neighbouring cards stay
            // rendered while swiping.
            this.viewPager.setOffscreenPageLimit(2);
            this.viewPager.setClipChildren(this.clipChildren);
            this.viewPager.setPageMargin(ScreenUtil2.dpToPxRounded((float) this.pageMargin));
            // This view receives its own scroll and selection callbacks, which drive actions and
            // indicator broadcasts.
            this.viewPager.addOnPageChangeListener(this);
            setViewPagerCorner();
        } else if (isChanged) {
            this.viewPager.setLayoutParams(lp);
            this.viewPager.setPageMargin(ScreenUtil2.dpToPxRounded((float) this.pageMargin));
        }
    }

    /**
     * Clips the pager to a rounded rectangle; any exception while installing the outline is logged
     * and the pager stays unclipped.
     */
    private void setViewPagerCorner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44395")) {
            ipChange.ipc$dispatch("44395", new Object[]{this});
        } else if (this.viewPager != null) {
            try {
                this.viewPager.setOutlineProvider(new ViewOutlineProvider() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void getOutline(View view, Outline outline) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44004")) {
                            ipChange.ipc$dispatch("44004", new Object[]{this, view, outline});
                            return;
                        }
                        // containerRadius is read each time the outline is computed, so the radius
                        // comes from the field at that moment, converted from dp.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) ScreenUtil2.dpToPxRounded((float) CustomMistViewPager.this.containerRadius));
                    }
                });
                this.viewPager.setClipToOutline(true);
            } catch (Exception e) {
                Log.e("CustomMistViewPager", "setViewPagerCorner exception", e);
            }
        }
    }

    /**
     * Resets selectedIndex so the first onPageSelected after the swap does not send
     * on-item-unselected to a page from the old adapter. The index is a real, zero-based page that
     * setCurrentItem shifts by one when looping. on-item-selected is then run directly for the
     * resulting page, because onPageSelected may not fire for the initial item.
     */
    private void initPagerAdapter(List<CardModel> cards, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44261")) {
            ipChange.ipc$dispatch("44261", new Object[]{this, cards, Integer.valueOf(index)});
            return;
        }
        this.selectedIndex = -1;
        this.adapter = new MyPagerAdapter();
        this.adapter.replaceCards(cards);
        this.viewPager.setAdapter(this.adapter);
        setCurrentItem(index, false);
        runAction("on-item-selected", this.viewPager.getCurrentItem());
    }

    /**
     * With looping on, real page n sits at pager position n + 1 because position 0 is an end page;
     * for example, item 0 goes to position 1. Requires the pager to exist.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44372")) {
            ipChange.ipc$dispatch("44372", new Object[]{this, Integer.valueOf(item), Boolean.valueOf(smoothScroll)});
        } else if (this.loop) {
            this.viewPager.setCurrentItem(item + 1, smoothScroll);
        } else {
            this.viewPager.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Uses View.VISIBLE (0) and View.GONE (8), and only calls setVisibility when the value
     * actually changes.
     */
    private void setContainerVisibile(boolean visibile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44365")) {
            ipChange.ipc$dispatch("44365", new Object[]{this, Boolean.valueOf(visibile)});
            return;
        }
        int valInt = visibile ? 0 : 8;
        if (getVisibility() != valInt) {
            setVisibility(valInt);
        }
    }

    /**
     * Renders a clone so the shared model is not altered by rendering; if cloning fails, the
     * original model is used. The render is created from the card's type, and this view is passed
     * as the parent.
     */
    private View createViewByCardModel(CardModel cardModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44213")) {
            return (View) ipChange.ipc$dispatch("44213", new Object[]{this, cardModel2});
        } else if (cardModel2 == null) {
            return null;
        } else {
            CardModel cardModel3 = cardModel2;
            try {
                cardModel3 = cardModel2.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return HomePageMagexHelper.renderCardView((CardViewRender) LMagexInitializer.createCardRender(this.lmagexContext, cardModel3.getType()), cardModel3, this);
        }
    }

    private void removeScrollIndicator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44354")) {
            ipChange.ipc$dispatch("44354", new Object[]{this});
        } else if (this.indicatorView != null) {
            removeView(this.indicatorView);
            this.indicatorView = null;
        }
    }

    /**
     * Any earlier indicator is removed first, so at most one is attached. Nothing is added when
     * indicatorBizCode is empty or the parent's child map has no card for it.
     */
    private void createScrollIndicatorView(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44201")) {
            ipChange.ipc$dispatch("44201", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        removeScrollIndicator();
        if (!TextUtils.isEmpty(this.indicatorBizCode)) {
            Map<String, CardModel> childCardMap = this.cardModel.getChildCardMap();
            if (childCardMap != null && childCardMap.get(this.indicatorBizCode) != null) {
                CardModel indicatorCardModel = childCardMap.get(this.indicatorBizCode);
                JSONObject renderFields = new JSONObject();
                // The indicator is given the real page count without the two end pages: a count of
                // 5 becomes 3, while 1 and 0 are left as they are.
                if (count >= 2) {
                    count -= 2;
                }
                renderFields.put("allCount", (Object) Integer.valueOf(count));
                indicatorCardModel.setTemplateRenderFields(renderFields);
                this.indicatorView = createViewByCardModel(indicatorCardModel);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
                // 80 is Gravity.BOTTOM, so the indicator sits at the bottom of the container, 4dp
                // above the edge and wrapping its content.
                lp.gravity = 80;
                lp.bottomMargin = ScreenUtil2.dpToPx(4.0f);
                this.indicatorView.setLayoutParams(lp);
                addView(this.indicatorView);
            }
        }
    }

    private void setIndicatorVisibile(boolean visibile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44389")) {
            ipChange.ipc$dispatch("44389", new Object[]{this, Boolean.valueOf(visibile)});
            return;
        }
        int valInt = visibile ? 0 : 8;
        if (this.indicatorView != null && this.indicatorView.getVisibility() != valInt) {
            this.indicatorView.setVisibility(valInt);
        }
    }

    /**
     * Stores the model even when it is null. With no children, it hides the container and
     * indicator, removes the indicator and returns false. Otherwise it shows the container, shows
     * the indicator only for more than one child, re-applies layout, rebuilds the indicator and
     * installs a new adapter positioned on real page 0, returning true. isUpdating stays true
     * across these steps so finishUpdate does not move the pager mid-rebuild.
     */
    public boolean updateView(CardModel cardModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44422")) {
            return ((Boolean) ipChange.ipc$dispatch("44422", new Object[]{this, cardModel2})).booleanValue();
        }
        this.cardModel = cardModel2;
        if (cardModel2 == null || cardModel2.getChildCardList() == null || cardModel2.getChildCardList().size() == 0) {
            Log.i("CustomMistViewPager", "updateView cardModel or children is null");
            setContainerVisibile(false);
            setIndicatorVisibile(false);
            removeScrollIndicator();
            this.isUpdating = false;
            return false;
        }
        this.isUpdating = true;
        List<CardModel> cardList = cardModel2.getChildCardList();
        setContainerVisibile(true);
        setIndicatorVisibile(cardList.size() > 1);
        initViewPager(cardList.size());
        createScrollIndicatorView(cardList.size());
        initPagerAdapter(cardList, 0);
        this.isUpdating = false;
        return true;
    }

    /**
     * deleteIndex is a zero-based real page; when looping it is shifted by one to a pager
     * position. With looping, only positions 1 to size - 2 are accepted; for example, 5 pages
     * accept deleteIndex 0 to 2. Without looping, 0 to size - 1 are accepted. Invalid input,
     * missing children or a missing adapter are logged and leave the pager unchanged.
     */
    public void removeAndRebuildView(int deleteIndex) {
        int lastIndex;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44340")) {
            ipChange.ipc$dispatch("44340", new Object[]{this, Integer.valueOf(deleteIndex)});
        } else {
            Log.i("CustomMistViewPager", "removeAndRebuildView deleteIndex=" + deleteIndex);
            if (this.cardModel == null || this.cardModel.getChildCardList() == null || this.cardModel.getChildCardList().size() == 0) {
                Log.i("CustomMistViewPager", "removeAndRebuildView cardModel or children is null");
                this.isUpdating = false;
            } else if (this.adapter == null) {
                Log.i("CustomMistViewPager", "removeAndRebuildView cardModel or children is null");
                this.isUpdating = false;
            } else {
                // This is the adapter's own list, so the removals below change it directly before
                // a new adapter replaces it.
                List<CardModel> oldChildList = this.adapter.getCards();
                int tempDeleteIndex = this.loop ? deleteIndex + 1 : deleteIndex;
                boolean loopIndexInvalid = false;
                if (this.loop && (tempDeleteIndex < 1 || tempDeleteIndex >= oldChildList.size() - 1)) {
                    loopIndexInvalid = true;
                }
                boolean indexInvalid = loopIndexInvalid;
                if (!this.loop) {
                    indexInvalid = tempDeleteIndex < 0 || tempDeleteIndex >= oldChildList.size();
                }
                if (indexInvalid) {
                    Log.i("CustomMistViewPager", "removeAndRebuildView del index error");
                    this.isUpdating = false;
                    return;
                }
                CardModel deleteCard = oldChildList.get(tempDeleteIndex);
                if (deleteCard == null) {
                    Log.i("CustomMistViewPager", "removeAndRebuildView delete card not found");
                    this.isUpdating = false;
                    return;
                }
                this.isUpdating = true;
                // Works out which pager position to keep. Deleting a page before the current one
                // moves the current one back by one. Deleting the current page keeps its position
                // unless it is the last real page, in which case it goes to 1 when there are at
                // least three pages and 0 otherwise. Example: 5 pages with looping, current 3 and
                // deleteIndex 2 (position 3) give position 1.
                int currentPos = this.viewPager.getCurrentItem();
                if (this.loop) {
                    lastIndex = oldChildList.size() - 2;
                } else {
                    lastIndex = oldChildList.size() - 1;
                }
                if (tempDeleteIndex == currentPos) {
                    if (currentPos >= lastIndex) {
                        currentPos = oldChildList.size() >= 3 ? 1 : 0;
                    }
                } else if (tempDeleteIndex < currentPos) {
                    currentPos--;
                }
                Log.i("CustomMistViewPager", "removeAndRebuildView ");
                // Every old page's bound render is destroyed before the list is rebuilt, so each
                // remaining page is rendered again by the new adapter.
                destoryCardModel(oldChildList);
                // drop the first and last pages before rebuilding the list
                if (oldChildList.size() > 2) {
                    oldChildList.remove(oldChildList.size() - 1);
                    oldChildList.remove(0);
                }
                // Removal uses list equality, so a model equal to deleteCard is removed, and
                // nothing happens if none is left.
                if (oldChildList.indexOf(deleteCard) != -1) {
                    oldChildList.remove(deleteCard);
                }
                // initViewPager runs before initPagerAdapter, so loop already reflects the new
                // list when currentPos is turned back into a real index here.
                List<CardModel> decorateCardList = SceneCardUtils.decorateCardList(this.lmagexContext, oldChildList);
                setContainerVisibile(decorateCardList.size() > 0);
                setIndicatorVisibile(decorateCardList.size() > 1);
                initViewPager(decorateCardList.size());
                createScrollIndicatorView(decorateCardList.size());
                initPagerAdapter(decorateCardList, this.loop ? currentPos - 1 : currentPos);
                this.isUpdating = false;
            }
        }
    }

    /**
     * Calls performDestroy on each card's bound render and skips cards without one; any exception
     * stops the loop and is logged.
     */
    private void destoryCardModel(List<CardModel> cardList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44223")) {
            ipChange.ipc$dispatch("44223", new Object[]{this, cardList});
        } else if (cardList != null) {
            try {
                for (CardModel oldCard : cardList) {
                    CardRender cardRender = oldCard.getBindCard();
                    if (cardRender != null) {
                        cardRender.performDestroy();
                    }
                }
            } catch (Exception e) {
                Log.e("CustomMistViewPager", "destoryCardModel exception", e);
            }
        }
    }

    /**
     * Serves one page per entry of its own card list, including end pages; each page's key is the
     * page view itself.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private static transient IpChange $ipChange;
        private List<CardModel> cards = new ArrayList();

        MyPagerAdapter() {
        }

        /**
         * Copies the given cards into the adapter's own list, replacing what was there; null or
         * empty input leaves it empty.
         */
        private void replaceCards(List<CardModel> cardList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44640")) {
                ipChange.ipc$dispatch("44640", new Object[]{this, cardList});
                return;
            }
            this.cards.clear();
            if (cardList != null && !cardList.isEmpty()) {
                this.cards.addAll(cardList);
            }
        }

        public List<CardModel> getCards() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44618")) {
                return (List) ipChange.ipc$dispatch("44618", new Object[]{this});
            }
            return this.cards;
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44615")) {
                return ((Integer) ipChange.ipc$dispatch("44615", new Object[]{this})).intValue();
            }
            return this.cards.size();
        }

        /**
         * Under the parent card's pre-create lock, the view is chosen in this order: the render's
         * existing card view, then the card's pre-created view, then a new view created in the
         * container. Each card is expected to have a bound CardViewRender. The view is updated
         * only when performBeforeRender accepts it; otherwise the error is logged and the view is
         * still added.
         */
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44625")) {
                return ipChange.ipc$dispatch("44625", new Object[]{this, container, Integer.valueOf(position)});
            }
            CardModel cardModel = this.cards.get(position);
            View view = null;
            CardViewRender cardViewRender = null;
            synchronized (CustomMistViewPager.this.cardModel.getPreCreateViewLock()) {
                cardModel.setRunMainThread();
                cardViewRender = (CardViewRender) cardModel.getBindCard();
                View view2 = cardViewRender.getCardView();
                if (view2 == null) {
                    view2 = cardModel.getPreCreatedView();
                    if (view2 == null) {
                        view2 = cardViewRender.performOnCreateView(container);
                    }
                }
                view = view2;
            }
            cardViewRender.performUpdateCardModel(cardModel);
            if (cardViewRender.performBeforeRender(view)) {
                cardViewRender.performUpdateView(view);
            } else {
                Log.e("CustomMistViewPager", "instantiateItem error, position=" + position);
            }
            // A pre-created view held by the card is cleared here, and a mist view gets its
            // display event fired.
            if (cardModel.getPreCreatedView() != null) {
                cardModel.setPreCreatedView(null);
                if (view instanceof LMagexMistView) {
                    ((LMagexMistView) view).triggerDisplayEvent();
                }
            }
            // A view can still be attached to another parent, for example a reused card view, and
            // must be detached before addView or the add would fail.
            if (!(view == null || view.getParent() == null)) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44579")) {
                ipChange.ipc$dispatch("44579", new Object[]{this, container, Integer.valueOf(position), object});
                return;
            }
            container.removeView((View) object);
        }

        /**
         * After each pager update with looping on, an end page is swapped without animation for
         * its counterpart from getRealPosition. This is skipped while isUpdating is set.
         */
        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44602")) {
                ipChange.ipc$dispatch("44602", new Object[]{this, container});
                return;
            }
            super.finishUpdate(container);
            if (CustomMistViewPager.this.loop && !CustomMistViewPager.this.isUpdating) {
                int curr = CustomMistViewPager.this.viewPager.getCurrentItem();
                int postion = CustomMistViewPager.this.getRealPosition(curr);
                if (curr != postion) {
                    CustomMistViewPager.this.viewPager.setCurrentItem(postion, false);
                }
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "44632") ? ((Boolean) ipChange.ipc$dispatch("44632", new Object[]{this, view, object})).booleanValue() : view == object;
        }
    }

    /**
     * Broadcasts the indicator's scroll state locally under the action on-scroll-indicator, with
     * currentIdx, nextIdx and offset in a JSON object under the params extra.
     */
    private void postNotification(int currentIdx, int nextIdx, float offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44327")) {
            ipChange.ipc$dispatch("44327", new Object[]{this, Integer.valueOf(currentIdx), Integer.valueOf(nextIdx), Float.valueOf(offset)});
            return;
        }
        Intent intent = new Intent("on-scroll-indicator");
        JSONObject valueMap = new JSONObject();
        valueMap.put("currentIdx", (Object) Integer.valueOf(currentIdx));
        valueMap.put("nextIdx", (Object) Integer.valueOf(nextIdx));
        valueMap.put("offset", (Object) Float.valueOf(offset));
        intent.putExtra("params", valueMap);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Outside the idle state, an unchanged position plus offset posts nothing. When the offset is
     * 0 while moving right, a page switch has just finished. The positions are converted with
     * getRealPosition and shifted down by one before posting, and they are passed in the order
     * nextIdx, currentIdx. Example: 5 pages, dragging right from position 1 with offset 0.4 gives
     * currentIdx 2, nextIdx 1, and posts 0, 1 and 0.4. When idle, the last selected position is
     * posted twice with offset 0.
     */
    private void updateScrollIndicatorScrolled(int position, float positionOffset) {
        float offset;
        int currentIdx;
        int nextIdx;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44412")) {
            ipChange.ipc$dispatch("44412", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset)});
            return;
        }
        float positionOffsetSumTemp = positionOffset + ((float) position);
        boolean toRight = this.lastPositionOffsetSum <= positionOffsetSumTemp;
        if (this.scrollState != 0) {
            if (positionOffsetSumTemp != this.lastPositionOffsetSum) {
                boolean isSwitchItem = false;
                if (positionOffset == 0.0f && toRight) {
                    isSwitchItem = true;
                }
                if (isSwitchItem || !toRight) {
                    nextIdx = isSwitchItem ? position - 1 : position + 1;
                    currentIdx = position;
                    offset = 1.0f - positionOffset;
                } else {
                    currentIdx = position + 1;
                    nextIdx = position;
                    offset = positionOffset;
                }
            } else {
                return;
            }
        } else {
            nextIdx = this.currentIndex;
            currentIdx = nextIdx;
            offset = 0.0f;
        }
        this.lastPositionOffsetSum = positionOffsetSumTemp;
        postNotification(getRealPosition(nextIdx) - 1, getRealPosition(currentIdx) - 1, offset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44295")) {
            ipChange.ipc$dispatch("44295", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        } else {
            updateScrollIndicatorScrolled(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44317")) {
            ipChange.ipc$dispatch("44317", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // Pager positions are used throughout, so runAction reaches the padded card at the same
        // position.
        Log.i("CustomMistViewPager", "onPageSelected select=" + this.selectedIndex + ", pos=" + position);
        this.currentIndex = position;
        // With no drag recorded since the adapter was installed, or when the drag ends on the same
        // page, only on-item-selected is run.
        if (this.selectedIndex == -1 || this.selectedIndex == position) {
            runAction("on-item-selected", this.viewPager.getCurrentItem());
            return;
        }
        runAction("on-item-unselected", this.selectedIndex);
        runAction("on-item-selected", this.viewPager.getCurrentItem());
    }

    /**
     * When a drag starts, the current position is saved as selectedIndex and on-scroll-dragging is
     * run for it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44288")) {
            ipChange.ipc$dispatch("44288", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        this.scrollState = state;
        Log.i("CustomMistViewPager", "onPageScrollStateChanged state=" + state);
        if (state == 1) {
            this.selectedIndex = this.viewPager.getCurrentItem();
            runAction("on-scroll-dragging", this.selectedIndex);
        }
    }

    /**
     * Maps an end page to the real page it mirrors; adapters with fewer than two pages, and a null
     * adapter, leave the position unchanged. Example: with 5 pages, 0 maps to 3, 4 maps to 1, and
     * 1 to 3 stay the same.
     */
    int getRealPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44251")) {
            return ((Integer) ipChange.ipc$dispatch("44251", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        if (this.adapter == null) {
            return position;
        }
        int pagersize = this.adapter.getCount();
        if (pagersize < 2) {
            return position;
        }
        if (position == 0) {
            return pagersize - 2;
        }
        if (position == pagersize - 1) {
            return 1;
        }
        return position;
    }

    /**
     * On page appear, on-item-page-appear is run for the current page. Which check decides depends
     * on the config bucket: either the home fragment is selected, or the fragment's user-visible
     * hint is set; when no home fragment is found, the lifecycle owner must be an Activity. On
     * page disappear, on-item-page-disappear is run for the current page. Both need the pager to
     * exist.
     */
    private MessageListener lifeCycleSubscriber = (pageContext, event) -> {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44277")) {
            ipChange.ipc$dispatch("44277", new Object[]{this, pageContext, event});
        } else if ("on-page-appear".equals(event.getType())) {
            if (this.viewPager != null) {
                HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageContext);
                if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
                    if (fragment != null && fragment.isSelected()) {
                        runAction("on-item-page-appear", this.viewPager.getCurrentItem());
                    }
                } else if (fragment != null) {
                    if (findRootFragment(fragment) != null && fragment.getUserVisibleHint()) {
                        runAction("on-item-page-appear", this.viewPager.getCurrentItem());
                    }
                } else if ((pageContext.getLifecycleOwner() instanceof Activity)) {
                    runAction("on-item-page-appear", this.viewPager.getCurrentItem());
                }
            }
        } else if ("on-page-disappear".equals(event.getType()) && this.viewPager != null) {
            runAction("on-item-page-disappear", this.viewPager.getCurrentItem());
        }
    };
    /**
     * Expects a TemplateObject under the params extra with an Integer index, a zero-based real
     * page; any other index type is ignored.
     */
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44439")) {
                ipChange.ipc$dispatch("44439", new Object[]{this, context, intent});
                return;
            }
            Log.i("CustomMistViewPager", "BroadcastReceiver onReceive delete");
            if (intent.getExtras() != null) {
                TemplateObject data = (TemplateObject) intent.getExtras().get("params");
                if (data != null) {
                    Object deleteIndexObj = data.get("index");
                    if (deleteIndexObj instanceof Integer) {
                        CustomMistViewPager.this.removeAndRebuildView(((Integer) deleteIndexObj).intValue());
                    }
                }
            }
        }
    };

    /**
     * Unsubscribes first so repeated calls keep a single registration of each listener. Page
     * events are only subscribed when lmagexContext is set, while the delete receiver is always
     * registered for on-delete-scene-card.
     */
    public void subscribeEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44404")) {
            ipChange.ipc$dispatch("44404", new Object[]{this});
            return;
        }
        LogUtil2.info(TAG, "ThreadName = " + Thread.currentThread().getName() + ", CustomMistViewPager = " + this + ", context = " + this.lmagexContext + ", subscribeEvent");
        unsubscribeEvent();
        if (this.lmagexContext != null) {
            this.lmagexContext.getDataLoader().addSubscriber(this, "on-page-appear", this.lifeCycleSubscriber);
            this.lmagexContext.getDataLoader().addSubscriber(this, "on-page-disappear", this.lifeCycleSubscriber);
        }
        if (this.deleteReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.deleteReceiver, new IntentFilter("on-delete-scene-card"));
        }
    }

    /**
     * Removes both page event subscriptions when a context is bound and unregisters the delete
     * receiver from the local broadcast manager.
     */
    public void unsubscribeEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44408")) {
            ipChange.ipc$dispatch("44408", new Object[]{this});
            return;
        }
        LogUtil2.info(TAG, "ThreadName = " + Thread.currentThread().getName() + ", CustomMistViewPager = " + this + ", context = " + this.lmagexContext + ", unsubscribeEvent");
        if (this.lmagexContext != null) {
            this.lmagexContext.getDataLoader().removeSubscriber(this, "on-page-appear", this.lifeCycleSubscriber);
            this.lmagexContext.getDataLoader().removeSubscriber(this, "on-page-disappear", this.lifeCycleSubscriber);
        }
        if (this.deleteReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.deleteReceiver);
        }
    }
}
