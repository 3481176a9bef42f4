/*
 * Bottom bar with four tabs. It inflates its layout, binds views and gets BadgeManager in the
 * constructor, tracks the selected index, and reports changes to a TabChangeListener and to
 * EventBus2. Attaching registers badge callbacks for the orders, discover and mine tabs and starts
 * the click stream; detaching undoes both. Clicks on the tab that is already selected go into
 * tabClickSubject and are grouped, so a single click reaches onTabTapped and a burst reaches
 * onTabRepeated. Skin styles arrive through applyHomeIcons.
 */
package me.ele.application.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.PageTrackParams;
import me.ele.TabType;
import me.ele.TrackUtils;
import me.ele.application.R;
import me.ele.application.event.EventCode;
import me.ele.application.widget.BadgeView;
import me.ele.base.BadgeManager;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class HomeTab extends FrameLayout {

    /**
     * The home tab is index 0 and starts out selected.
     */
    private static final int TAB_HOME = 0;

    /**
     * Matches the four views in each bound list; updateTabs refuses style lists shorter than this.
     */
    private static final int TAB_COUNT = 4;
    /**
     * Length of the quiet gap that closes a burst of clicks on the current tab.
     */
    private static final long DEBOUNCE_MS = 300L;
    @Inject
    protected BadgeManager badgeManager;
    @BindViews({R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4})
    protected List<ImageView> homeImageViews;
    // views
    @BindViews({R.id.home_bottom_tab_1_text, R.id.home_bottom_tab_2_text, R.id.home_bottom_tab_3_text, R.id.home_bottom_tab_4_text})
    protected List<TextView> homeTabTexts;
    @BindView(R.id.tab_bar_background_image)
    protected ImageView bgImage;
    /**
     * Stays within 0 to 3, because setSelectPage ignores negative values and a larger index would
     * throw from the list lookup before the assignment.
     */
    private int currentTab = TAB_HOME;
    private TabChangeListener tabChangeListener;
    private PublishSubject<Integer> tabClickSubject = PublishSubject.create();
    private Subscription clickSubscription;
    /**
     * While true, badges for the mine tab are suppressed; other tabs are unaffected.
     */
    private boolean hongbaoRemind = false;

    public HomeTab(Context context) {
        this(context, null);
    }

    public HomeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor preview, so no badges or click stream run there.
        if (!isInEditMode()) {
            badgeManager.register(TabType.orders, new TabBadgeListener(HomeTabType.orders));
            badgeManager.register(TabType.discover, new TabBadgeListener(HomeTabType.discover));
            badgeManager.register(TabType.mine, new TabBadgeListener(HomeTabType.mine));
            badgeManager.start();
            badgeManager.refresh();
            // Clicks on the current tab are grouped until they pause; one click and repeated clicks are reported apart
            clickSubscription = tabClickSubject
                    .buffer(tabClickSubject.debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Integer>>() {
                        @Override
                        public void call(List<Integer> integers) {
                            if (tabChangeListener != null) {
                                if (integers.size() == 1) {
                                    tabChangeListener.onTabTapped(integers.get(0));
                                } else {
                                    tabChangeListener.onTabRepeated(integers.get(0));
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors the attach step and also drops the EventBus2 registration made in initViews.
        super.onDetachedFromWindow();
        badgeManager.unregister(TabType.orders);
        badgeManager.unregister(TabType.discover);
        badgeManager.unregister(TabType.mine);
        EventBus2.getDefault().unregister(this);
        // The subscription stays null when attach ran in edit mode, hence the null check.
        if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
            clickSubscription.unsubscribe();
        }
    }

    private void initViews() {
        // Inflating must come before binding so the bound ids exist; inject supplies badgeManager,
        // which onAttachedToWindow needs.
        inflate(getContext(), R.layout.home_bottom_layout, this);
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        // Marks the home tab selected to match the initial value of currentTab.
        homeTabTexts.get(TAB_HOME).setSelected(true);
        homeImageViews.get(TAB_HOME).setSelected(true);
        EventBus2.getDefault().register(this);

        // Page-tracking tags for the bar and for each of its four icons.
        setTag(R.id.page_view_key, PageTrackParams.HOME_TAB);

        findViewById(R.id.img_1).setTag(
                R.id.page_view_key,
                PageTrackParams.create("首页下方tab", "外卖", 0));
        findViewById(R.id.img_2).setTag(
                R.id.page_view_key,
                PageTrackParams.create("首页下方tab", "订单", 0));
        findViewById(R.id.img_3).setTag(
                R.id.page_view_key,
                PageTrackParams.create("首页下方tab", "发现", 0));
        findViewById(R.id.img_4).setTag(
                R.id.page_view_key,
                PageTrackParams.create("首页下方tab", "我的", 0));
    }

    public void onEvent(String event) {
        // Intentionally empty.
    }

    /**
     * A null background keeps the current image. A list with fewer than four tabs leaves every tab
     * unchanged, and entries past the fourth are ignored.
     */
    private void updateTabs(Drawable backgroundDrawable, List<HomeTabItem> tabs) {
        if (backgroundDrawable != null) {
            bgImage.setImageDrawable(backgroundDrawable);
        }
        if (CollectionUtils.size(tabs) >= TAB_COUNT) {
            for (int i = 0; i < TAB_COUNT; i++) {
                homeTabTexts.get(i).setTextColor(tabs.get(i).getTextColor());
                homeImageViews.get(i).setImageDrawable(tabs.get(i).getIcon());
            }
        }
    }

    /**
     * tabState must be non-null; its pairs are turned into items with state-based colours and
     * icons first.
     */
    public void applyHomeIcons(HomeTabStyle.TabState tabState) {
        updateTabs(tabState.getBackgroundDrawable(), HomeTabItem.fromConfig(tabState.getTabPairs()));
    }

    @OnClick({
            R.id.home_bottom_tab_1_text,
            R.id.home_bottom_tab_2_text,
            R.id.home_bottom_tab_3_text,
            R.id.home_bottom_tab_4_text,
            R.id.c_img_1,
            R.id.c_img_2,
            R.id.c_img_3,
            R.id.c_img_4
    })
    public void onTabClick(View view) {
        // The binding routes only the eight listed ids, so one branch matches there. -1 could come
        // only from a direct call with another view, and setSelectPage ignores it, though the
        // event below is still posted.
        int index = -1;
        if (view.getId() == R.id.home_bottom_tab_1_text || view.getId() == R.id.c_img_1) {
            index = 0;
            TrackUtils.onEvent(view, 442);
        } else if (view.getId() == R.id.home_bottom_tab_2_text || view.getId() == R.id.c_img_2) {
            index = 1;
            TrackUtils.onEvent(view, 443);
        } else if (view.getId() == R.id.home_bottom_tab_3_text || view.getId() == R.id.c_img_3) {
            index = 2;
            TrackUtils.onEvent(view, 444);
        } else if (view.getId() == R.id.home_bottom_tab_4_text || view.getId() == R.id.c_img_4) {
            index = 3;
            TrackUtils.onEvent(view, 445);
        }
        // The check must come before setSelectPage, which moves currentTab. With tab 1 selected, a
        // click on tab 2 is not a repeat and then selects 2; a second click on tab 2 is a repeat.
        if (currentTab == index) {
            setOnClickCurrent(index);
        }
        setSelectPage(index);
        // Posted on every click, repeats included.
        EventBus2.getDefault().post(new EventCode(index));
    }

    @OnLongClick({
            R.id.home_bottom_tab_1_text,
            R.id.c_img_1
    })
    public boolean onTabLongClick() {
        // Bound only to the first tab's views, so it always reports TAB_HOME. Returning false
        // without a listener leaves the long press unconsumed, so Android may also deliver the
        // click.
        if (tabChangeListener != null) {
            tabChangeListener.onTabLongPressed(TAB_HOME);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without a listener, clicks are not queued at all, so nothing is buffered for a listener set
     * later.
     */
    public void setOnClickCurrent(int index) {
        if (tabChangeListener != null) {
            tabClickSubject.onNext(index);
        }
    }

    /**
     * Does nothing for the tab already selected or for a negative index. The old tab is deselected
     * before currentTab changes, and the badge manager is told only when HomeTabType knows the
     * index.
     */
    public void setSelectPage(int index) {
        if (currentTab != index && index >= 0) {
            homeTabTexts.get(currentTab).setSelected(false);
            homeTabTexts.get(index).setSelected(true);

            homeImageViews.get(currentTab).setSelected(false);
            homeImageViews.get(index).setSelected(true);
            currentTab = index;
            HomeTabType homeTabType = HomeTabType.getInstance(index);
            if (homeTabType != null) {
                badgeManager.selectTab(homeTabType.type);
            }
            if (tabChangeListener != null) {
                tabChangeListener.onPageSelected(index);
            }
        }
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setHongbaoRemindShow(boolean remindShow) {
        this.hongbaoRemind = remindShow;
    }

    /**
     * Reads straight from the badge manager.
     */
    public boolean hasBadge(TabType tabType) {
        return badgeManager.hasBadge(tabType);
    }

    public interface TabChangeListener {

        void onPageSelected(int index);

        void onTabTapped(int index);

        void onTabRepeated(int index);

        void onTabLongPressed(int index);
    }

    /**
     * Ties one HomeTabType to the image view at its index, so badges sit on that tab's icon.
     */
    private class TabBadgeListener implements BadgeManager.BadgeCallback {

        private final HomeTabType tab;

        private TabBadgeListener(HomeTabType tab) {
            this.tab = tab;
        }

        @Override
        public void onShowBadge() {
            // The mine tab's badge is held back while hongbaoRemind is true. With hongbaoRemind
            // true, mine shows nothing while orders still shows its badge.
            if ((tab.type != TabType.mine) || !hongbaoRemind) {
                showBadge(homeImageViews.get(tab.index));
            }
        }

        @Override
        public void onClearBadge() {
            clearBadge(homeImageViews.get(tab.index));
        }

        private void clearBadge(View parent) {
            BadgeView.of(parent).hide();
        }

        /**
         * The badge sits at the top right of the icon, 23 dp from the top and 10 dp from the
         * right.
         */
        private void showBadge(View parent) {
            BadgeView.of(parent)
                    .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                    .setBadgeMargin(0, DisplayUtils.dpToPx(23.0F), DisplayUtils.dpToPx(10.0F), 0)
                    .setTargetMargin(4)
                    .show();
        }
    }
}
