/*
 * Runs a four-tab bottom bar in which each tab is a label and an icon kept at the same index in
 * two lists. A click maps the view id to an index, logs it, selects that tab, may clear its badge
 * and tells the listener. Repeat clicks on the already selected tab go into an Rx stream that
 * groups them and reports one dot or count callback. While attached, badges for orders, discover
 * and mine follow the badge manager; detaching unregisters them and ends the click stream. Skin
 * data can replace the background, colours, icons and labels.
 */
package me.ele.application.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.ele.BadgeType;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.TrackUtils;
import me.ele.UtTag;
import me.ele.application.event.TabSelectedEvent;
import me.ele.application.widget.BadgeView;
import me.ele.base.BadgeManager;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class HomeTab extends FrameLayout {
    private static final int TAB_HOME = 0;
    /**
     * Must equal the number of views in each of homeTabTexts and homeImageViews, since updateTabs
     * indexes both lists up to it.
     */
    private static final int TAB_COUNT = 4;
    private static final long DEBOUNCE_MILLIS = 300L;

    /**
     * Labels longer than this are cut to this many characters plus "...".
     */
    private static final int MAX_TAB_TEXT_LENGTH = 8;

    /**
     * Starts at 0 to match initView, which marks the first label and icon as selected.
     */
    private int selectedTab = TAB_HOME;

    private TabChangeListener tabChangeListener;

    /**
     * Receives the index of each click on the tab that is already selected; only the subscription
     * made in onAttachedToWindow reads it.
     */
    private PublishSubject<Integer> clickSubject = PublishSubject.create();

    private Subscription clickSubscription;

    @Inject
    protected BadgeManager tabManager;

    protected ImageView bgImage;

    protected List<TextView> homeTabTexts;
    protected List<ImageView> homeImageViews;

    /**
     * When true, the mine tab's badge stays hidden even if the manager asks to show it.
     */
    private boolean hongbaoRemindShown = false;

    public HomeTab(Context context) {
        this(context, null);
    }

    public HomeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor's preview, where isInEditMode is true.
        if (!isInEditMode()) {
            tabManager.register(BadgeType.orders, new TabBadgeListener(HomeTabItem.orders));
            tabManager.register(BadgeType.discover, new TabBadgeListener(HomeTabItem.discover));
            tabManager.register(BadgeType.mine, new TabBadgeListener(HomeTabItem.mine));
            // The badges are loaded and refreshed after the three listeners are registered, so any
            // badge state reported reaches the icons.
            tabManager.loadBadges();
            tabManager.refreshBadges();
            // Clicks on the current tab are grouped until they pause, then reported once
            clickSubscription = clickSubject.buffer(clickSubject.debounce(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Integer>>() {
                        // In RxJava 1, debounce times on a background scheduler, so observeOn
                        // brings each batch back to the main thread before the listener is called.
                        @Override
                        public void call(List<Integer> positions) {
                            if (tabChangeListener != null) {
                                // One tap in the window gives a one-item list and onTabBadgeDot;
                                // three taps on tab 2, each within 300 ms of the last, give [2, 2,
                                // 2] and onTabBadgeCount(2), with only the first entry passed on.
                                if (positions.size() == 1) {
                                    tabChangeListener.onTabBadgeDot(positions.get(0));
                                } else {
                                    tabChangeListener.onTabBadgeCount(positions.get(0));
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tabManager.unregister(BadgeType.orders);
        tabManager.unregister(BadgeType.discover);
        tabManager.unregister(BadgeType.mine);
        // Registration happened once in initView during construction, so this pairs with that
        // rather than with onAttachedToWindow.
        EventBus2.getDefault().unregister(this);
        // Null when the view was attached only in edit mode or never attached.
        if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
            clickSubscription.unsubscribe();
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.home_page_bottom_tab_layout, this);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        homeTabTexts.get(0).setSelected(true);
        homeImageViews.get(0).setSelected(true);
        EventBus2.getDefault().register(this);

        // 主页UT
        setTag(R.id.ut_tag, UtTag.HOME_PAGE);

        findViewById(R.id.ut_tab_shangjia).setTag(R.id.ut_tag, UtTag.create("首页下方tab", "外卖", 0));
        findViewById(R.id.ut_tab_order).setTag(R.id.ut_tag, UtTag.create("首页下方tab", "订单", 0));
        findViewById(R.id.ut_tab_discover).setTag(R.id.ut_tag, UtTag.create("首页下方tab", "发现", 0));
        findViewById(R.id.ut_tab_mine).setTag(R.id.ut_tag, UtTag.create("首页下方tab", "我的", 0));
    }

    private void updateTabs(Drawable drawable, List<TabStyle> tabs) {
        // A null drawable keeps the current background.
        if (drawable != null) {
            bgImage.setImageDrawable(drawable);
        }
        // Fewer than four styles leaves every tab as it is; entries past the fourth are ignored.
        if (CollectionUtils.size(tabs) >= TAB_COUNT) {
            for (int i = 0; i < TAB_COUNT; i++) {
                homeTabTexts.get(i).setTextColor(tabs.get(i).getTextColor());
                homeImageViews.get(i).setImageDrawable(tabs.get(i).getIcon());

                String tabText = tabs.get(i).getText();
                // An empty or null text keeps the current label; a 10-character text becomes its
                // first 8 characters plus "...", 11 in all.
                if (!TextUtils.isEmpty(tabText)) {
                    if (tabText.length() > MAX_TAB_TEXT_LENGTH) {
                        tabText = tabText.substring(0, MAX_TAB_TEXT_LENGTH) + "...";
                    }
                    homeTabTexts.get(i).setText(tabText);
                }
            }
        }
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public void onTabClick(View view) {
        // Stays -1 when the view matches none of the eight ids; setSelectPage then ignores it, and
        // the TabSelectedEvent below is still posted with -1.
        int index = -1;
        if (view.getId() == R.id.home_tab || view.getId() == R.id.home_tab_select_ic) {
            trackTabClick(view, "Button-ClickHome", "0");
            TrackUtils.onEvent(view, 442);
            index = 0;
        } else if (view.getId() == R.id.discover_tab || view.getId() == R.id.discover_tab_select_ic) {
            trackTabClick(view, "Button-ClickDiscovery", "1");
            TrackUtils.onEvent(view, 443);
            index = 1;
        } else if (view.getId() == R.id.orders_tab || view.getId() == R.id.orders_tab_select_ic) {
            trackTabClick(view, "Button-ClickOrderList", "2");
            TrackUtils.onEvent(view, 444);
            index = 2;
        } else if (view.getId() == R.id.mine_tab || view.getId() == R.id.mine_tab_select_ic) {
            trackTabClick(view, "Button-ClickMine", "3");
            TrackUtils.onEvent(view, 445);
            index = 3;
        }
        // Only a click on the tab that is already selected feeds the grouped click stream;
        // setSelectPage then does nothing for it.
        if (selectedTab == index) {
            setOnClickCurrent(index);
        }
        setSelectPage(index);
        EventBus2.getDefault().post(new TabSelectedEvent(index));
    }

    private void trackTabClick(View view, final String buttonName, final String buttonId) {
        ClickTracker.trackClick(view, "Page_Home", buttonName, new ArrayMap<String, String>(), new ClickTracker.TrackButtonInfo() {
            @Override
            public String getBlockName() {
                return "tab";
            }

            @Override
            public String getIndex() {
                return buttonId;
            }
        });
    }

    /**
     * Always reports TAB_HOME, since only the home label and home icon have long-click listeners.
     * With no listener it returns false, which leaves the long press unconsumed so Android can
     * still deliver a click.
     */
    public boolean onTabLongClick() {
        boolean needConsumed = false;
        if (tabChangeListener != null) {
            tabChangeListener.onTabLongClicked(TAB_HOME);
            needConsumed = true;
        }
        return needConsumed;
    }

    public void setOnClickCurrent(int position) {
        // Without a listener nothing is pushed, so taps made before setTabChangeListener are never
        // grouped later.
        if (tabChangeListener != null) {
            clickSubject.onNext(position);
        }
    }

    public void setSelectPage(int position) {
        // Ignores the current tab and negative indices. Otherwise it moves the selected flags from
        // the old index to the new one in both lists, clears that tab's badge when HomeTabItem has
        // an entry for the index, and then notifies the listener.
        if (selectedTab != position && position >= 0) {
            homeTabTexts.get(selectedTab).setSelected(false);
            homeTabTexts.get(position).setSelected(true);
            homeImageViews.get(selectedTab).setSelected(false);
            homeImageViews.get(position).setSelected(true);
            selectedTab = position;
            HomeTabItem tab = HomeTabItem.getInstance(position);
            if (tab != null) {
                tabManager.clearBadge(tab.type);
            }
            if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(position);
            }
        }
    }

    public void updateFromData(HomeSkin.Data data) {
        updateTabs(data.getBackground(), TabStyle.from(data.getTabs()));
    }

    @SuppressWarnings("unused")
    public void onEvent(String data) {
    }

    public void setHongbaoRemindShow(boolean isShow) {
        this.hongbaoRemindShown = isShow;
    }

    public boolean hasTabBadge(BadgeType type) {
        return tabManager.hasBadge(type);
    }

    /**
     * Links one badge type to the icon at its tab's index; the manager calls onShow or onHide.
     */
    private class TabBadgeListener implements BadgeManager.BadgeListener {

        private final HomeTabItem tab;

        private TabBadgeListener(HomeTabItem tab) {
            this.tab = tab;
        }

        @Override
        public void onShow() {
            // Shows the badge unless this is the mine tab while hongbaoRemindShown is set; other
            // tabs always show theirs.
            if (tab.type != BadgeType.mine || !hongbaoRemindShown){
                showBadge(homeImageViews.get(tab.index));
            }
        }

        @Override
        public void onHide() {
            hideBadge(homeImageViews.get(tab.index));
        }

        private void hideBadge(View target) {
            BadgeView.obtain(target).hide();
        }

        private void showBadge(View target) {
            // The badge is pinned to the tab icon at its top right, with margins of 0, 23 dp, 10
            // dp and 0 converted to pixels by dp2px.
            BadgeView.obtain(target)
                    .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                    .setMargins2(0, DisplayUtils.dp2px(23.0F), DisplayUtils.dp2px(10.0F), 0)
                    .setTargetMargin(4)
                    .show();
        }
    }

    /**
     * Callbacks to the host for selection, for grouped repeat clicks (dot for a single click,
     * count for several) and for long presses.
     */
    public interface TabChangeListener {

        void onTabSelected(int position);

        void onTabBadgeDot(int position);

        void onTabBadgeCount(int position);

        void onTabLongClicked(int position);
    }

}
