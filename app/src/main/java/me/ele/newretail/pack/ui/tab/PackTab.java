/*
 * Renders a bottom tab bar with one item view per TabInfo, and turns taps into selection changes,
 * single or double clicks, and analytics. setPageAdapter stores the data, then initView or
 * reloadTabs builds one inflated item per entry. Several parallel view lists, all indexed by tab
 * position, are the shared state that selection, styling, bubble and Lottie methods read and
 * write. Taps on the already-current tab go through an Rx subject that groups them by a 300 ms
 * quiet period. Taps on other tabs move the selection, swap selected visuals, play Lottie or load
 * icons, and post emart show/hide events. Event-bus callbacks switch the first tab between its own
 * animation and a back-to-top animation, and attach exposure tags.
 */
package me.ele.newretail.pack.ui.tab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.log.TLogInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.imageurlmanager.ImageUrl;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.pack.tracking.TabMonitor;
import me.ele.newretail.pack.tracking.TabTrackReporter;
import me.ele.newretail.pack.widget.BadgeView;
import me.ele.service.account.AccountFacade;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class PackTab extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "PackTab";

    /**
     * Titles longer than this are cut to their first 8 characters plus "...". A 10-character title
     * therefore shows as 11 characters.
     */
    private static final int MAX_TEXT_LEN = 8;
    /**
     * Quiet period in milliseconds for the click debounce. Taps on the current tab that come less
     * than 300 ms apart are delivered together as one batch.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 300;
    private static final int INIT_TAB = 0;

    /**
     * Full-size image behind the tab items; setBackground is redirected to it.
     */
    ImageView vBackground;
    LinearLayout vTabContainer;
    /**
     * These lists run in parallel: entry i of each belongs to the i-th tab item. initView clears
     * and refills all of them together, so they stay the same length as the tab data.
     */
    protected List<TextView> mHomeTabTexts;
    protected List<ImageView> mHomeImageViews;
    protected List<View> mHomeImageContainerViews;
    protected List<ImageView> mHomeBgImageViews;
    protected List<LottieAnimationView> mLottieViews;
    protected List<ImageView> mLottieStaticViews;
    protected List<RelativeLayout> mItemContainers;
    protected List<TextView> mBubbleViews;

    /**
     * Working copy of the tab data, used for clicks, lookups and listener callbacks.
     * setSelectPageNormal and postSuperMarketCheckedStatus read packTabMos instead, so the two
     * lists must hold the same entries in the same order.
     */
    private final List<TabInfo> mPackTabInfoList = new ArrayList<>();
    /**
     * Receives the tab index each time the current tab is tapped again. The subscription made in
     * onAttachedToWindow turns these into single or double clicks.
     */
    private final PublishSubject<Integer> mTabClickSubject = PublishSubject.create();
    private Subscription mTabClickSubscription;
    private TabClickListener mTabOnClickListener;
    /**
     * Starts at tab 0. The item views only get their selected state once reloadTabs runs.
     */
    private int mCurrentIndex = INIT_TAB;
    private boolean mIsDebug;
    /**
     * Reset to false on every attach and set to true by the first TabPlaceholder event.
     */
    private boolean mTabExposeOnce = false;
    /**
     * When true, the selected first tab plays pack_back_to_top.json instead of its own Lottie
     * file.
     */
    private boolean mLottieBackToTop = false;
    private boolean mBubbleViewAlreadyShown = false;
    /**
     * When non-empty, this replaces the default spm-b value in click and exposure tracking.
     */
    private String mCustomSpmB;
    /**
     * Data list passed to setPageAdapter. initView copies it into mPackTabInfoList.
     */
    private List<TabInfo> packTabMos;
    /**
     * Static, so it is shared by every PackTab instance. It holds at most two parsed compositions
     * keyed by file name, and adding a third evicts the least recently used one.
     */
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(2);

    public PackTab(@NonNull Context context) {
        this(context, null);
    }

    public PackTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates pack_tab into this view and registers with the event bus so the onEvent methods
     * receive posts. onDestroy is the matching unregister.
     */
    private void init() {
        inflate(getContext(), R.layout.pack_tab, this);
        vBackground = (ImageView) findViewById(R.id.tab_bar_background_image);
        vTabContainer = (LinearLayout) findViewById(R.id.tab_container);
        // Only gates the logging in animatorListener.
        mIsDebug = TLogInitializer.getInstance().isDebugable();

        mHomeTabTexts = new ArrayList<>();
        mItemContainers = new ArrayList<>();
        mHomeImageViews = new ArrayList<>();
        mHomeBgImageViews = new ArrayList<>();
        mLottieViews = new ArrayList<>();
        mLottieStaticViews = new ArrayList<>();
        mHomeImageContainerViews = new ArrayList<>();
        mBubbleViews = new ArrayList<>();
        EventBusWrapper.getDefault().register(this);
    }

    public void setTabOnClickListener(TabClickListener listener) {
        mTabOnClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTabExposeOnce = false;
        // buffer uses the debounce as its boundary. Once 300 ms pass with no new index, every
        // index collected since the last emission is delivered as one list on the main thread. One
        // tap gives [2], so onSingleClick(2). Two quick taps give [2, 2], so onDoubleClick(2).
        // Three or more quick taps also go to onDoubleClick.
        mTabClickSubscription = mTabClickSubject.buffer(mTabClickSubject.debounce(DOUBLE_CLICK_INTERVAL, TimeUnit.MILLISECONDS)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Integer>>() {
            @Override
            public void call(List<Integer> clickTabPositions) {
                handleTabClicks(clickTabPositions);
            }

            void handleTabClicks(List<Integer> clickTabPositions) {
                if (mTabOnClickListener != null) {
                    if (clickTabPositions.size() == 1) {
                        // The first index in the batch selects the TabInfo from mPackTabInfoList,
                        // so that list must still cover the index when the batch arrives.
                        mTabOnClickListener.onSingleClick(clickTabPositions.get(0), mPackTabInfoList.get(clickTabPositions.get(0)));
                    } else {
                        mTabOnClickListener.onDoubleClick(clickTabPositions.get(0), mPackTabInfoList.get(clickTabPositions.get(0)));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending debounce emissions after the view leaves the window. The subject itself
        // lives on, and the next attach subscribes again.
        if (mTabClickSubscription != null && !mTabClickSubscription.isUnsubscribed()) {
            mTabClickSubscription.unsubscribe();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Redirected to the background image child, so the FrameLayout keeps no background
        // drawable of its own.
        vBackground.setBackground(background);
    }

    /**
     * Does nothing when packTabMos is null or empty, so existing items stay in place. Otherwise it
     * rebuilds everything: it copies the data, clears every parallel list, removes old children
     * and inflates one item per entry. mCurrentIndex is not reset.
     */
    public void initView() {
        if (packTabMos == null) {
            return;
        }
        List<TabInfo> slots = packTabMos;
        if (CollectionUtils2.isCollectionEmpty(slots)) {
            return;
        }
        mPackTabInfoList.clear();
        mPackTabInfoList.addAll(slots);
        mHomeTabTexts.clear();
        mItemContainers.clear();
        mHomeImageViews.clear();
        mHomeBgImageViews.clear();
        mLottieViews.clear();
        mHomeImageContainerViews.clear();
        mLottieStaticViews.clear();
        mBubbleViews.clear();

        vTabContainer.removeAllViews();
        for (final TabInfo slot : slots) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pack_tab_item, null, false);
            // 必须设置tag，顺序和数据对应
            view.setTag(slots.indexOf(slot));

            // This PackTab handles clicks for every item through onClick.
            view.setOnClickListener(this);
            RelativeLayout containerView = (RelativeLayout) view.findViewById(R.id.rl_tab);
            mItemContainers.add(containerView);
            TextView tabText = (TextView) view.findViewById(R.id.tab_title);
            mHomeTabTexts.add(tabText);
            ImageView img = (ImageView) view.findViewById(R.id.tab_icon);
            mHomeImageViews.add(img);
            ImageView bgImg = (ImageView) view.findViewById(R.id.tab_bg_icon);
            mHomeBgImageViews.add(bgImg);
            View imgContainer = view.findViewById(R.id.c_tab_icon);
            mHomeImageContainerViews.add(imgContainer);
            LottieAnimationView lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
            // Lets Lottie render merge paths on KitKat and newer.
            lottie.enableMergePathsForKitKatAndAbove(true);
            mLottieViews.add(lottie);
            ImageView lottieStaticView = (ImageView) view.findViewById(R.id.lottie_static_view);
            mLottieStaticViews.add(lottieStaticView);
            // Width 0 with weight 1 splits the container width equally. With five tabs, each item
            // gets one fifth.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            vTabContainer.addView(view, layoutParams);
            TextView bubbleView = (TextView) view.findViewById(R.id.bubble_text);
            mBubbleViews.add(bubbleView);
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping the current tab only feeds the click subject. setSelectPage then does nothing,
        // because the index does not change.
        int index = (int) v.getTag();
        if (mCurrentIndex == index) {
            mTabClickSubject.onNext(index);
        }

        // Tracks the click first. Tabs whose type is "link" only clear their bubble and notify the
        // listener, while every other tab goes through full selection.
        TabInfo packTabInfo = mPackTabInfoList.get(index);
        if (packTabInfo == null) {
            setSelectPage(index);
        } else {
            trackTabClick(v, "eleme-newretail." + packTabInfo.getPageSpmName() + ".icon-tab--click", packTabInfo.getPageSpmName(), String.valueOf(index + 1), new HashMap<String, String>() {
                {
                    put("position_title", packTabInfo.getTabTitle());
                    put("is_nr", "1");
                }
            });
            if (packTabInfo.getTabType() != null && packTabInfo.getTabType().equalsIgnoreCase("link")) {
                setSelectPageNoChangeCurrentIndex(index);
            } else {
                setSelectPage(index);
            }
            // Runs after the selection logic, so a tab that needs login is still marked or
            // notified before the login scheme opens.
            if (!BaseApplication.getInstance(AccountFacade.class).isLogin() && packTabInfo.isNeedLogin()) {
                SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            }
        }

    }

    /**
     * Acts only when the index changes and is not negative. The steps before the assignment to
     * mCurrentIndex read it as the previous tab, to post the emart transition and deselect the old
     * item, so the assignment must come last.
     */
    public void setSelectPage(int index) {
        if (mCurrentIndex != index && index >= 0) {
            postSuperMarketCheckedStatus(mCurrentIndex, index);
            setSelectPageBubble(index);
            setSelectPageNormal(index);
            mCurrentIndex = index;
            if (mTabOnClickListener != null) {
                mTabOnClickListener.onChangeTab(index, mPackTabInfoList.get(index));
            }
        }
    }

    /**
     * Removes the bubble and notifies the listener but leaves mCurrentIndex and the selected
     * visuals alone, so the previously selected tab stays highlighted.
     */
    public void setSelectPageNoChangeCurrentIndex(int index) {
        if (mCurrentIndex != index && index >= 0) {
            setSelectPageBubble(index);
            if (mTabOnClickListener != null) {
                mTabOnClickListener.onChangeTab(index, mPackTabInfoList.get(index));
            }
        }
    }

    /**
     * Returns the first tab whose id matches, ignoring case, or null for an empty id or no match.
     */
    public TabInfo containsTab(String tabId) {
        if (!TextUtils.isEmpty(tabId)) {
            if (!mPackTabInfoList.isEmpty()) {
                for (int i = 0; i < mPackTabInfoList.size(); i++) {
                    final TabInfo tabInfoUi = mPackTabInfoList.get(i);
                    if (tabInfoUi.getTabId().equalsIgnoreCase(tabId)) {
                        return tabInfoUi;
                    }
                }
            }
        }
        return null;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Returns the internal list itself, so any change a caller makes affects click handling and
     * lookups.
     */
    public List<TabInfo> getTabInfoList() {
        return mPackTabInfoList;
    }


    /**
     * Position of the tab whose page spm name is "emart", or -1. It is searched for on each
     * selection change while it is still -1, and is not searched again once found.
     */
    private int superMarketPosIndex = -1;

    /**
     * Posts HIDE when leaving the emart tab and SHOW when entering it. Other moves post nothing.
     * Example: with emart at index 2, moving 2→0 posts HIDE with position 2, 0→2 posts SHOW, and
     * 0→1 posts nothing.
     */
    private void postSuperMarketCheckedStatus(int currIndex, int newIndex) {
        if (superMarketPosIndex < 0) {
            for (int i = 0; i < packTabMos.size(); i++) {
                //在packTabInfoList中找到是大盘的一项
                if (packTabMos.get(i).getPageSpmName().equals("emart")) {
                    superMarketPosIndex = i;
                    break;
                }
            }
        }
        if (currIndex == superMarketPosIndex && newIndex != superMarketPosIndex) {//从大盘页走到别处
            EventBusWrapper.getDefault().post(new TabItem("emart", TabItem.Visibility.HIDE, superMarketPosIndex));
        } else if (currIndex != superMarketPosIndex && newIndex == superMarketPosIndex) {
            EventBusWrapper.getDefault().post(new TabItem("emart", TabItem.Visibility.SHOW, superMarketPosIndex));
        }
    }

    /**
     * Only acts when the bubble is on screen. It removes the bubble from its parent for good; the
     * TextView stays in mBubbleViews but is detached. It also hides the static Lottie image for
     * that tab.
     */
    private void setSelectPageBubble(int index) {
        TextView bubbleView = mBubbleViews.get(index);
        if (bubbleView != null && bubbleView.isShown()) {
            RelativeLayout parentViewGroup = (RelativeLayout) bubbleView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(bubbleView);
            }
            mLottieStaticViews.get(index).setVisibility(INVISIBLE);
        }
    }

    /**
     * Called before mCurrentIndex is updated, so mCurrentIndex still names the old tab here. Any
     * exception, such as an index outside packTabMos, is caught and printed, and whatever changes
     * were applied before it stay applied.
     */
    private void setSelectPageNormal(final int index) {
        try {

            final TabInfo packTabInfo = packTabMos.get(index);
            final TabInfo oldPackTabInfo = packTabMos.get(mCurrentIndex);
            boolean overFlowIcon = "overflow".equalsIgnoreCase(packTabInfo.getPositionStyle());
            mHomeTabTexts.get(index).setVisibility(VISIBLE);
            mHomeImageViews.get(index).setVisibility(VISIBLE);
            mHomeBgImageViews.get(index).setVisibility(VISIBLE);
            mHomeTabTexts.get(mCurrentIndex).setSelected(false);
            mHomeTabTexts.get(index).setSelected(true);
            // A tab with Lottie data hides its title and icon container and shows the animation
            // instead. While mLottieBackToTop is true, the back-to-top file replaces the tab's own
            // file.
            if (StringUtils2.isNotEmpty(packTabInfo.getLottieJson())) {
                mHomeTabTexts.get(index).setVisibility(INVISIBLE);
                mHomeImageContainerViews.get(index).setVisibility(INVISIBLE);
                mLottieViews.get(index).setVisibility(View.VISIBLE);
                mLottieStaticViews.get(index).setVisibility(View.VISIBLE);
                playLottieAnimation(mLottieViews.get(index), mLottieStaticViews.get(index),
                        mLottieBackToTop ? "pack_back_to_top.json" : packTabInfo.getLottieJson(), index);
            }

            // The previous tab, if it used Lottie, goes back to showing its title and icon
            // container.
            if (StringUtils2.isNotEmpty(oldPackTabInfo.getLottieJson())) {
                mHomeTabTexts.get(mCurrentIndex).setVisibility(VISIBLE);
                mHomeImageContainerViews.get(mCurrentIndex).setVisibility(VISIBLE);
                mLottieViews.get(mCurrentIndex).setVisibility(INVISIBLE);
                mLottieStaticViews.get(mCurrentIndex).setVisibility(INVISIBLE);
            }

            // Overflow style: the item container is set to wrap content so the 80×80 dp icon and
            // its background can grow past the normal item height. Both images are then loaded
            // from their URLs.
            if (overFlowIcon && StringUtils2.isNotEmpty(packTabInfo.getOverFlowIcon())) {
                RelativeLayout containerView = mItemContainers.get(index);
                if (containerView != null && containerView.getLayoutParams() != null) {
                    containerView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }

                ImageView imageView = mHomeImageViews.get(index);
                ImageView bgImageView = mHomeBgImageViews.get(index);
                changeViewSize(bgImageView, 80f, 80f);
                changeViewSize(imageView, 80f, 80f);

                // If the download fails, the tab's local drawable is shown instead, when it has
                // one.
                fetchImageToShow(packTabInfo.getOverFlowIcon(), imageView, new ImageFallbackCallback() {
                    @Override
                    public void onFallback() {
                        if (packTabInfo.getTabIconDrawable() != null) {
                            mHomeImageViews.get(index).setImageDrawable(packTabInfo.getTabIconDrawable());
                        }
                    }
                });

                // The background image has no fallback, so a failed download leaves it as it was.
                fetchImageToShow(packTabInfo.getOverFlowBgIcon(), bgImageView, new ImageFallbackCallback() {
                    @Override
                    public void onFallback() {

                    }
                });
            } else if (StringUtils2.isNotEmpty(packTabInfo.getBigIcon())) {
                ImageView imageView = mHomeImageViews.get(index);
                // Width is set to 49 dp. Passing -1 as height leaves the current height unchanged.
                changeViewSize(imageView, 49f, -1f);

                fetchImageToShow(packTabInfo.getBigIcon(), imageView, new ImageFallbackCallback() {
                    @Override
                    public void onFallback() {
                        if (packTabInfo.getTabIconDrawable() != null) {
                            mHomeImageViews.get(index).setImageDrawable(packTabInfo.getTabIconDrawable());
                        }
                    }
                });
            }

            // Selected flags are swapped from the old tab to the new one for the icon, background
            // and container, so their state-based drawables switch together.
            mHomeImageViews.get(mCurrentIndex).setSelected(false);
            mHomeImageViews.get(index).setSelected(true);
            mHomeBgImageViews.get(mCurrentIndex).setSelected(false);
            mHomeBgImageViews.get(index).setSelected(true);
            mHomeImageContainerViews.get(mCurrentIndex).setSelected(false);
            mHomeImageContainerViews.get(index).setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A negative dimension leaves that side unchanged; others are converted from dp to pixels.
     * setLayoutParams then applies the new size.
     */
    private void changeViewSize(View image, float dpWidth, float dpHeight) {
        if (image == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (dpWidth >= 0) {
            layoutParams.width = DimensionUtil.dip2px(getContext(), dpWidth);
        }
        if (dpHeight >= 0) {
            layoutParams.height = DimensionUtil.dip2px(getContext(), dpHeight);
        }
        image.setLayoutParams(layoutParams);
        image.invalidate();
    }

    /**
     * Needs packTabMos to be non-empty and mCurrentIndex to be inside it, because the rebuilt
     * lists are indexed directly.
     */
    public void reloadTabs(@NonNull Context context) {
        initView();
        // The selected state must be set before updateTab, because updateTab checks whether the
        // title is selected to choose between Lottie and normal styling.
        mHomeTabTexts.get(mCurrentIndex).setSelected(true);
        mHomeImageViews.get(mCurrentIndex).setSelected(true);
        mHomeBgImageViews.get(mCurrentIndex).setSelected(true);
        mHomeImageContainerViews.get(mCurrentIndex).setSelected(true);

        for (int i = 0; i < mPackTabInfoList.size(); i++) {
            updateTab(i, mPackTabInfoList.get(i));
        }
    }

    /**
     * Applies the tab's optional icon width and height directly as pixel layout values; a null
     * value keeps the current size. FIT_CENTER scales the drawable to fit inside the box.
     */
    private ImageView getResizeIconView(int position, TabInfo slot) {
        ImageView imageView = mHomeImageViews.get(position);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (slot.getIconWidth() != null) {
            layoutParams.width = slot.getIconWidth();
        }
        if (slot.getIconHeight() != null) {
            layoutParams.height = slot.getIconHeight();
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /**
     * Order matters. Text color and size come first, then the Lottie or normal styling. The bubble
     * step can then override visibility, and the title is set last.
     */
    private void updateTab(final int position, final TabInfo info) {
        if (info == null) {
            return;
        }
        if (info.getTextColor() != null) {
            mHomeTabTexts.get(position).setTextColor(info.getTextColor());
        }
        if (info.getTitleSize() != null) {
            // intValue drops any fraction, and setTextSize reads the value in sp.
            mHomeTabTexts.get(position).setTextSize(info.getTitleSize().intValue());
        }

        // Only the selected tab with Lottie data gets the animation; every other tab gets normal
        // icon styling.
        if (mHomeTabTexts.get(position).isSelected() &&
                StringUtils2.isNotEmpty(info.getLottieJson())) {
            updateLottieTab(position, info);
        } else {
            updateNormalTab(position, info);
        }

        updateBubbleTab(position, info);

        String rawText = info.getTabTitle();
        if (StringUtils2.isNotEmpty(rawText)) {
            // For example, with a length of 8, a title of 11 characters becomes its first 8
            // characters followed by "...".
            String validText = rawText.length() > MAX_TEXT_LEN ?
                    rawText.substring(0, MAX_TEXT_LEN) + "..." : rawText;
            mHomeTabTexts.get(position).setText(validText);
        }
    }

    /**
     * Hides the title and icon container and shows the Lottie view. The icon drawable is still set
     * on the hidden image, so it is ready when the tab is later shown as a normal tab.
     */
    private void updateLottieTab(int position, TabInfo info) {
        mHomeTabTexts.get(position).setVisibility(INVISIBLE);
        mHomeImageContainerViews.get(position).setVisibility(INVISIBLE);
        mLottieViews.get(position).setVisibility(View.VISIBLE);
        mLottieStaticViews.get(position).setVisibility(View.VISIBLE);
        ImageView iconView;
        if (info.getTabIconDrawable() != null) {
            iconView = getResizeIconView(position, info);
            iconView.setImageDrawable(info.getTabIconDrawable());
        }
        playLottieAnimation(mLottieViews.get(position), mLottieStaticViews.get(position), info.getLottieJson(), position);
    }

    /**
     * Only tabs with a subtitle get a bubble. It forces the title and icons visible and hides the
     * Lottie view, even on a selected Lottie tab, while leaving the static Lottie image visible.
     */
    private void updateBubbleTab(int position, TabInfo info) {
        if (StringUtils2.isEmpty(info.getSubTitleName())) {
            return;
        }

        mHomeTabTexts.get(position).setVisibility(VISIBLE);
        mHomeImageViews.get(position).setVisibility(VISIBLE);
        mHomeBgImageViews.get(position).setVisibility(VISIBLE);
        mLottieViews.get(position).setVisibility(INVISIBLE);
        mLottieStaticViews.get(position).setVisibility(VISIBLE);

        TextView bubbleView = mBubbleViews.get(position);
        bubbleView.setText(info.getSubTitleName());
        if (StringUtils2.isNotEmpty(info.getSubTitleName())) {
            bubbleView.setVisibility(VISIBLE);
        }
        mBubbleViewAlreadyShown = true;
    }

    /**
     * 修改bubbleview的状态
     *
     * @param index 位置角标
     * @param show  GONE,VISIBLE,INVISIBLE
     */
    public void changeBubbleVisibility(int index, int show, String subText) {
        // Indices outside the bubble list are ignored. The text is replaced only when showing with
        // a non-empty subText, so hiding keeps the old text.
        if (index < 0 || index >= mBubbleViews.size()) {
            return;
        }
        TextView bubbleView = mBubbleViews.get(index);
        bubbleView.setVisibility(show);
        if (show == VISIBLE && !TextUtils.isEmpty(subText)) {
            bubbleView.setText(subText);
        }
    }

    /**
     * Chooses an icon source by priority. First comes the overflow icon (overflow style and a URL
     * present), then the big icon URL, then the local drawable resized by getResizeIconView.
     */
    private void updateNormalTab(int position, TabInfo info) {
        mHomeTabTexts.get(position).setVisibility(VISIBLE);
        mHomeImageContainerViews.get(position).setVisibility(VISIBLE);
        mLottieViews.get(position).setVisibility(INVISIBLE);
        mLottieStaticViews.get(position).setVisibility(INVISIBLE);
        final TabInfo packTabInfo = info;
        if ("overflow".equalsIgnoreCase(packTabInfo.getPositionStyle()) && StringUtils2.isNotEmpty(packTabInfo.getOverFlowIcon())) {
            RelativeLayout containerView = mItemContainers.get(position);
            if (containerView != null && containerView.getLayoutParams() != null) {
                containerView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }

            final ImageView imageView = mHomeImageViews.get(position);
            ImageView bgImageView = mHomeBgImageViews.get(position);
            changeViewSize(bgImageView, 80f, 80f);
            changeViewSize(imageView, 80f, 80f);

            fetchImageToShow(packTabInfo.getOverFlowIcon(), imageView, new ImageFallbackCallback() {
                @Override
                public void onFallback() {
                    if (packTabInfo.getTabIconDrawable() != null) {
                        mHomeImageViews.get(position).setImageDrawable(packTabInfo.getTabIconDrawable());
                    }
                }
            });

            fetchImageToShow(packTabInfo.getOverFlowBgIcon(), bgImageView, new ImageFallbackCallback() {
                @Override
                public void onFallback() {

                }
            });
        } else if (StringUtils2.isNotEmpty(packTabInfo.getBigIcon())) {
            final ImageView imageView = mHomeImageViews.get(position);
            changeViewSize(imageView, 49f, -1f);

            fetchImageToShow(packTabInfo.getBigIcon(), imageView, new ImageFallbackCallback() {
                @Override
                public void onFallback() {
                    if (packTabInfo.getTabIconDrawable() != null) {
                        mHomeImageViews.get(position).setImageDrawable(packTabInfo.getTabIconDrawable());
                    }
                }
            });
        } else if (info.getTabIconDrawable() != null) {
            ImageView iconView = getResizeIconView(position, info);
            iconView.setImageDrawable(info.getTabIconDrawable());
        }
    }

    /**
     * A null or empty URL returns without calling the fallback. On success, the drawable is only
     * set if the view has none yet, so it never replaces an image already shown. On failure, the
     * failure is reported and then the callback runs.
     */
    private void fetchImageToShow(String url, final ImageView imageView, final ImageFallbackCallback callback) {
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        Phenix.instance()
                .load(ImageUrl.getUrl(url))
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if (null != imageView && imageView.getDrawable() == null) {
                            imageView.setImageDrawable(event.getDrawable());
                        }
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        TabTrackReporter.reportImageHit("packTab", "", "image download failure");
                        TabMonitor.recordImageHitDetail("image download failure");
                        if (callback != null) {
                            callback.onFallback();
                        }
                        return true;
                    }
                }).fetch();

    }

    /**
     * On a cache hit, the animation plays directly. On a miss, a network URL or
     * "preload_lottie_json" shows the static image instead. Any other name is parsed synchronously
     * from the app assets on the calling thread and cached if parsing succeeds. If parsing returns
     * null, the method returns with the Lottie view visible but not playing.
     */
    private void playLottieAnimation(final LottieAnimationView lottieView, ImageView lottieStaticView, final String lottieFileName, int index) {
        LottieComposition lottieComposition = LOTTIE_CACHE.get(lottieFileName);
        // The default is Lottie visible and static image hidden; the network and preload branch
        // reverses this.
        lottieStaticView.setVisibility(INVISIBLE);
        lottieView.setVisibility(VISIBLE);
        if (null == lottieComposition) {
            if (URLUtil.isNetworkUrl(lottieFileName) || "preload_lottie_json".equals(lottieFileName)) {
                // Gives the static image the tab title as its accessibility description, when a
                // title exists.
                if (mPackTabInfoList != null && index < mPackTabInfoList.size() && StringUtils2.isNotEmpty(mPackTabInfoList.get(index).getTabTitle())) {
                    lottieStaticView.setContentDescription(mPackTabInfoList.get(index).getTabTitle());
                }
                lottieStaticView.setVisibility(VISIBLE);
                lottieView.setVisibility(INVISIBLE);
                // The preload name never hits the network; it just shows the bundled default
                // image.
                if ("preload_lottie_json".equals(lottieFileName)) {
                    lottieStaticView.setImageResource(R.drawable.newretail_tab_market_lottie_default);
                    return;
                }
                // The URL is loaded as an ordinary image. The default drawable is shown while
                // loading and again if the load fails.
                Phenix.instance()
                        .load(lottieFileName)
                        .placeholder(R.drawable.newretail_tab_market_lottie_default)
                        .error(R.drawable.newretail_tab_market_lottie_default)
                        .succListener(new IPhenixListener<SuccPhenixEvent>() {
                            @Override
                            public boolean onHappen(SuccPhenixEvent event) {
                                lottieStaticView.setImageDrawable(event.getDrawable());
                                return true;
                            }
                        })
                        .failListener(new IPhenixListener<FailPhenixEvent>() {
                            @Override
                            public boolean onHappen(FailPhenixEvent event) {
                                TabTrackReporter.reportImageHit("packTab", "", "image download failure");
                                TabMonitor.recordImageHitDetail("image download failure");
                                lottieStaticView.setImageResource(R.drawable.newretail_tab_market_lottie_default);
                                return true;
                            }
                        })
                        .fetch();
                return;
            }
            lottieComposition = LottieComposition.Factory.fromFileSync(getContext(), lottieFileName);
            if (null != lottieComposition) {
                LOTTIE_CACHE.put(lottieFileName, lottieComposition);
            }
        }

        if (null == lottieComposition) {
            return;
        }
        // Cancels any animation in progress before swapping the composition. Each listener is
        // removed before it is added, so repeated plays on the same view do not stack duplicates.
        lottieView.cancelAnimation();
        lottieView.setComposition(lottieComposition);
        lottieView.removeAnimatorListener(animatorListener);
        lottieView.addAnimatorListener(animatorListener);
        lottieView.removeUpdateListener(animatorUpdateListener);
        lottieView.addAnimatorUpdateListener(animatorUpdateListener);
        // Posting to this view's message queue starts playback on the UI thread after the current
        // pass, once the new composition is set.
        post(new Runnable() {
            @Override
            public void run() {
                lottieView.playAnimation();
            }
        });
    }

    /**
     * Logs animation lifecycle events, but only when mIsDebug is set.
     */
    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (mIsDebug) {
                LogUtil2.info(TAG, "onAnimationStart");
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mIsDebug) {
                LogUtil2.info(TAG, "onAnimationEnd");
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (mIsDebug) {
                LogUtil2.info(TAG, "onAnimationCancel");
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (mIsDebug) {
                LogUtil2.info(TAG, "onAnimationRepeat");
            }
        }
    };

    /**
     * Logs the animated value on every frame, and this logging is not gated by mIsDebug.
     */
    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LogUtil2.info(TAG, "onAnimationUpdate value = " + animation.getAnimatedValue());
        }
    };

    private void hide(@NonNull View view) {
        BadgeView.attach(view).hide();
    }

    /**
     * Pins the badge to the view's top-right corner, 1 dp from the top and right edges.
     */
    private void show(@NonNull View view) {
        BadgeView.attach(view)
                .setLayoutGravity(Gravity.TOP | Gravity.RIGHT)
                .setMargins(0, ScreenUtil2.dpToPx(1f), ScreenUtil2.dpToPx(1f), 0).setCornerRadius(6)
                .setOverflow(4).show();
    }


    /**
     * Only stores the list reference. No views are built until initView or reloadTabs runs.
     */
    public void setPageAdapter(List<TabInfo> nrSearchResponse) {
        packTabMos = nrSearchResponse;
    }

    /**
     * spm-c is "icon-tab-" plus the page name and spm-d is the 1-based position. For example,
     * index 2 with page name "emart" gives spm-c "icon-tab-emart" and spm-d "3". spm-b is
     * mCustomSpmB, or the fixed default when that is empty.
     */
    private void trackTabClick(View view, final String spm, final String pageSpmName, final String position, final Map<String, String> params) {
        UTTrackerUtil.trackClick(view, spm, params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return "icon-tab-" + pageSpmName;
            }

            @Override
            public String getSpmd() {
                return position;
            }

            @Override
            public String getSpmb() {
                return TextUtils.isEmpty(mCustomSpmB) ? "13764488" : mCustomSpmB;
            }
        });
    }

    /**
     * Same spm fields as the click tracking, but it attaches an exposure tag to the view instead
     * of recording a click.
     */
    private void trackTabExpo(View view, final String spm, final String pageSpmName, final String position, final Map<String, String> params) {
        UTTrackerUtil.setExpoTag(view, spm, params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return "icon-tab-" + pageSpmName;
            }

            @Override
            public String getSpmd() {
                return position;
            }

            @Override
            public String getSpmb() {
                return TextUtils.isEmpty(mCustomSpmB) ? "13764488" : mCustomSpmB;
            }

        });
    }

    /**
     * Only acts while the first tab is current. It sets the back-to-top flag from the event,
     * records the chosen file on the tab, replays the animation, and swaps the accessibility label
     * between a fixed back-to-top text and the tab title.
     */
    public void onEvent(TabFlag tabFlag) {
        if (mCurrentIndex == 0) {
            mLottieBackToTop = tabFlag.enabled;
            String currentTabUrl = (mLottieBackToTop ? "pack_back_to_top.json" : mPackTabInfoList.get(mCurrentIndex).getLottieJson());
            mPackTabInfoList.get(mCurrentIndex).setCurrentLottieJson(currentTabUrl);
            playLottieAnimation(mLottieViews.get(mCurrentIndex), mLottieStaticViews.get(mCurrentIndex), currentTabUrl, mCurrentIndex);
            mLottieViews.get(mCurrentIndex).setContentDescription(mLottieBackToTop ? "回到顶部" : mPackTabInfoList.get(mCurrentIndex).getTabTitle());
        }
    }

    /**
     * Same as the TabFlag handler, but the back-to-top flag is true only when the JSON "style"
     * equals "header", ignoring case.
     */
    public void onEvent(TabResponseData tab) {
        if (mCurrentIndex == 0) {
            mLottieBackToTop = tab.json.getString("style").equalsIgnoreCase("header") ? true : false;
            String currentTabUrl = (mLottieBackToTop ? "pack_back_to_top.json" : mPackTabInfoList.get(mCurrentIndex).getLottieJson());
            mPackTabInfoList.get(mCurrentIndex).setCurrentLottieJson(currentTabUrl);
            playLottieAnimation(mLottieViews.get(mCurrentIndex), mLottieStaticViews.get(mCurrentIndex), currentTabUrl, mCurrentIndex);
            mLottieViews.get(mCurrentIndex).setContentDescription(mLottieBackToTop ? "回到顶部" : mPackTabInfoList.get(mCurrentIndex).getTabTitle());
        }
    }

    private String firstTabUrl;
    private boolean isTabGoTop = false;

    /**
     * Stores the first tab's animation URL, using the back-to-top file when it is empty, and the
     * header-style flag. changeNormalTab later reuses both values. Any exception, for example from
     * missing keys, is caught and printed.
     */
    public void onEvent(TabJsonHolder tabJsonHolder) {
        try {
            if (mCurrentIndex == 0) {
                firstTabUrl = tabJsonHolder.json.getString("tabUrl");
                firstTabUrl = TextUtils.isEmpty(firstTabUrl) ? "pack_back_to_top.json" : firstTabUrl;
                isTabGoTop = tabJsonHolder.json.getString("style").equalsIgnoreCase("header") ? true : false;
                if (isTabGoTop) {
                    showCurrentTabLottieStyle(firstTabUrl);
                } else {
                    showCurrentDefaultStyle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the URL on the current tab, hides its title and plays the animation. The icon
     * container's visibility is not changed.
     */
    public void showCurrentTabLottieStyle(String url) {
        mPackTabInfoList.get(mCurrentIndex).setCurrentLottieJson(url);
        mHomeTabTexts.get(mCurrentIndex).setVisibility(INVISIBLE);
        playLottieAnimation(mLottieViews.get(mCurrentIndex), mLottieStaticViews.get(mCurrentIndex), url, mCurrentIndex);
    }

    /**
     * Returns the current tab to title-only display by hiding both Lottie views.
     */
    public void showCurrentDefaultStyle() {
        mLottieViews.get(mCurrentIndex).setVisibility(INVISIBLE);
        mLottieStaticViews.get(mCurrentIndex).setVisibility(INVISIBLE);
        mHomeTabTexts.get(mCurrentIndex).setVisibility(VISIBLE);
    }

    /**
     * For tabs whose isUseWindvanceChangeTabInfo is true, the selected one, if it has a recorded
     * Lottie file, replays firstTabUrl; the others fall back to their title. The first tab is then
     * reset to its title when it is not current, or replays firstTabUrl when it is current and
     * isTabGoTop is set.
     */
    public void changeNormalTab(int selectedTabIndex) {
        try {
            for (int i = 0; i < mPackTabInfoList.size(); i++) {
                final TabInfo info = mPackTabInfoList.get(i);
                if (info.isUseWindvanceChangeTabInfo()) {
                    if (selectedTabIndex == i && !TextUtils.isEmpty(info.getCurrentLottieJson())) {
                        mPackTabInfoList.get(i).setCurrentLottieJson(firstTabUrl);
                        mHomeTabTexts.get(i).setVisibility(INVISIBLE);
                        playLottieAnimation(mLottieViews.get(i), mLottieStaticViews.get(i), firstTabUrl, i);
                    } else {
                        mLottieViews.get(i).setVisibility(INVISIBLE);
                        mLottieStaticViews.get(i).setVisibility(INVISIBLE);
                        mHomeTabTexts.get(i).setVisibility(VISIBLE);
                    }
                }
            }
            if (mCurrentIndex != 0) {
                mLottieViews.get(0).setVisibility(INVISIBLE);
                mLottieStaticViews.get(0).setVisibility(INVISIBLE);
                mHomeTabTexts.get(0).setVisibility(VISIBLE);
            } else if (isTabGoTop) {
                mPackTabInfoList.get(0).setCurrentLottieJson(firstTabUrl);
                mHomeTabTexts.get(0).setVisibility(INVISIBLE);
                playLottieAnimation(mLottieViews.get(0), mLottieStaticViews.get(0), firstTabUrl, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTabGoTop() {
        return isTabGoTop;
    }

    /**
     * Attaches an exposure tag to each item view. Child i is paired with data entry i, and the
     * loop stops at whichever of the two counts is smaller.
     */
    public void onEvent(TabPlaceholder tabPlaceholder) {
        if (!mTabExposeOnce) {
            mTabExposeOnce = true;
        }
        //曝光
        if (vTabContainer == null) {
            return;
        }
        int count = vTabContainer.getChildCount();
        for (int i = 0; i < count; ++i) {
            if (i >= mPackTabInfoList.size()) {
                break;
            }
            final TabInfo model = mPackTabInfoList.get(i);
            View view = vTabContainer.getChildAt(i);
            // Each tab gets its own parameter map, with its title and the fixed "is_nr" flag.
            trackTabExpo(view, "eleme-newretail." + model.getPageSpmName() + ".icon-tab--expose", model.getPageSpmName(), String.valueOf(i + 1), new HashMap<String, String>() {{
                put("position_title", model.getTabTitle());
                put("is_nr", "1");
            }});
        }
    }

    /**
     * 取消事件订阅
     */
    public void onDestroy() {
        // Pairs with the register call in init, so bus events stop reaching this view after this
        // call.
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * 自定义tab的spmB值，为空时使用默认值
     */
    public void setTabClickSpmB(String spmB) {
        // Passing null or an empty string brings back the default spm-b.
        this.mCustomSpmB = spmB;
    }

    /**
     * Callback interface. onChangeTab fires on selection changes, and onSingleClick and
     * onDoubleClick fire from the debounced repeat taps on the current tab.
     */
    public interface TabClickListener {
        void onLongClick(int position, TabInfo TabInfo);

        void onChangeTab(int position, TabInfo TabInfo);

        void onSingleClick(int position, TabInfo TabInfo);

        void onDoubleClick(int position, TabInfo TabInfo);
    }

    /**
     * Called when an icon download fails, so the caller can show a fallback image.
     */
    public interface ImageFallbackCallback {
        void onFallback();
    }

}
