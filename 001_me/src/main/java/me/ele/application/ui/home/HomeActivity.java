/*
 * Runs the app's home screen, where a HomeTab bar and a FragmentSwitcher share one
 * HomeSwitchAdapter, so that a tab position and a page index always refer to the same fragment.
 * onCreate inflates the layout, registers for bus events, wires the tabs and starts background
 * work, a config listener and the tab container, and onDestroy releases them. onPostResume builds
 * a FutureTask once that checks for upgrades, preloads shopping data and then syncs push status
 * and asks for a popup. Because a FutureTask body runs at most once, later run() calls do nothing.
 * Bus events, new intents and tab clicks move between tab indices 0 to 3 or are forwarded to the
 * current BaseHomeTabFragment.
 */
package me.ele.application.ui.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

import me.ele.altriax.launcher.monitor.LauncherTracker;
import me.ele.application.R;
import me.ele.application.biz.model.FeedbackModel;
import me.ele.application.event.HomeResumeEvent;
import me.ele.application.push.PushService;
import me.ele.application.ui.preload.PreloadConfig;
import me.ele.application.ui.preload.PreloadInflater;
import me.ele.application.upgrade.UpgradeManager;
import me.ele.application.widget.FragmentSwitcher;
import me.ele.base.BaseApplication;
import me.ele.base.EventDispatcher;
import me.ele.base.FeedbackUtils;
import me.ele.base.JsonUtils;
import me.ele.base.Logger;
import me.ele.base.config.AppConfig;
import me.ele.base.scheduler.TaskExecutor;
import me.ele.base.scheduler.task.NamedTask;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.TrackHelper;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TextViewUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.widget.notification.NotificationBuilder;
import me.ele.component.widget.notification.NotificationClickListener;
import me.ele.inject.qualifier.HomeQualifier;
import me.ele.naivetoast.NaiveToast;
import me.ele.navigation.LinkNavigator;
import me.ele.pops2.util.PopsUtils;
import me.ele.service.account.AccountService;
import me.ele.service.account.LoginService;
import me.ele.service.account.HomePopupService;
import me.ele.service.account.model.PopupInfo;
import me.ele.service.common.ConfigKeys;
import me.ele.service.common.ConfigService;
import me.ele.service.common.EventBusService;
import me.ele.service.common.event.StatusEvent;
import me.ele.service.result.ResultHandlerService;
import me.ele.service.shopping.ShoppingService;
import me.ele.service.shopping.event.ScrollToTopEvent;
import me.ele.service.shopping.event.ShoppingUpdateEvent;
import me.ele.service.shopping.event.WeexFeedbackEvent;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.view.HomeSwitchAdapter;
import me.ele.tabcontainer.view.HomeTab;
import me.ele.tabcontainer.view.HomeTabItem;

public class HomeActivity extends BaseActivity implements HomeTab.TabChangeListener {

    /**
     * Intent action that selects tab 2 in handleOrderIntent, and only on API 25 or higher.
     */
    private static final String ORDER_ACTION = "order";
    private static final String WEEX_FEEDBACK_EVENT = "WeexCustomizedFeedback";
    /**
     * Minimum gap between handled Weex feedback events. One handled at time t makes events at
     * t+3000 and at exactly t+5000 be ignored, while t+5001 is handled, because the test is
     * strictly greater.
     */
    private static final long FEEDBACK_INTERVAL_MS = 5000;
    /**
     * Hawk key that configListener overwrites with the personal center config value, which
     * defaults to "1".
     */
    public static final String personalCenterAbTestKey = "HomeActivity_PersonalCenter_AB_Test_Key";
    /**
     * Hawk key for the boolean written by initNewOrdersSwitch once the main queue first goes idle.
     */
    public static final String NEW_ORDERS_FRAGMENT_SWITCH = "new_orders_fragment_switch";
    public static final long STAGE_AFTER_RESUME = 2L;

    /**
     * Created lazily by the first hideTab call and reused afterwards; only its int range is reset
     * on each call.
     */
    private ValueAnimator animator;

    @BindView(R.id.home_tab)
    public HomeTab homeTab;

    @BindView(R.id.home_view_pager)
    public FragmentSwitcher switcher;

    /**
     * When true, the first onPostResume runs the preload task at once. When false, the task first
     * runs on the second onPostResume.
     */
    @Inject
    @HomeQualifier(name = "resume_home_once")
    public boolean resumeHomeOnce;

    /**
     * When true, onNewIntent also fires the current fragment's single-click handler after any tab
     * switch.
     */
    @Inject
    @HomeQualifier(name = "to_top")
    public boolean toTop;

    /**
     * Wall-clock millis of the last Weex feedback event that passed the throttle. It starts at
     * zero, so the first matching event always passes.
     */
    private long lastWeexFeedbackTime;
    /**
     * Null until the first onPostResume. This is why the run() call in trackOpen, reached from
     * onCreate, does nothing.
     */
    private FutureTask<Boolean> preloadTask;
    private TabContainerManager tabContainer;
    private HomeSwitchAdapter switchAdapter;

    private boolean shoppingEventReceived;
    /**
     * Starts at 1 and becomes 2 inside the preload task, right after ShoppingService.preload
     * returns.
     */
    @HomeActivity$PrivacyPolicyNetRequestType
    private int loadState = 1;
    /**
     * Read once when the activity is constructed, so a config change only applies to later
     * instances.
     */
    private boolean preloadEnabled = PreloadConfig.isEnabled();
    private static final String CLICK_RED_BADGE_KEY = "MyAccountMainTabClickRedBadge";
    private static final String SHOW_RED_BADGE_KEY = "MyAccountMainTabShowRedBadge";

    private static final String PERSONAL_CENTER_CONFIG_GROUP = "android_personal_center_config";
    private static final String PERSONAL_CENTER_CONFIG_KEY = "new_personal_center_fragment";

    /**
     * On any update for the registered group, rereads the personal center key (default "1") and
     * stores it in Hawk, whichever key changed.
     */
    private OConfigListener configListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            Hawk.put(personalCenterAbTestKey, OrangeConfig.getInstance()
                    .getConfig(PERSONAL_CENTER_CONFIG_GROUP, PERSONAL_CENTER_CONFIG_KEY, "1"));
        }
    };

    /**
     * Reports every name and mode pair to LauncherTracker before delegating, so the behaviour of
     * super is unchanged.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        LauncherTracker.trackSharedPreferences(new String[]{name, String.valueOf(mode)});
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With the "homeactivity" tag at VERBOSE, sampling method tracing starts with a
        // 100*1024*1024-byte buffer and a 1000 µs interval. The stop call is posted to the main
        // looper, so tracing covers the rest of onCreate and lasts until the main thread reaches
        // that message.
        if (Log.isLoggable("homeactivity", Log.VERBOSE)) {
            Debug.startMethodTracingSampling("homeactivity.trace", 100 * 1024 * 1024, 1000);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Debug.stopMethodTracing();
                }
            });
        }
        super.onCreate(savedInstanceState);
        long ts = 0;
        View v = null;
        // Tries a preloaded view first and falls back to normal inflation when preloading is
        // disabled or PreloadInflater returns null. The elapsed millis are logged only when
        // preloading is enabled.
        if (preloadEnabled) {
            ts = System.currentTimeMillis();
            v = PreloadInflater.inflate(this, R.layout.activity_home);
        }
        if (v != null) {
            setContentView(v);
        } else {
            setContentView(R.layout.activity_home);
        }
        if (preloadEnabled) {
            Logger.e("PreloadLayoutInflater", "setContentView " + (System.currentTimeMillis() - ts));
        }
        // Unregistering first means the register call below never finds this activity already
        // subscribed.
        eventBus.unregister(this);
        this.eventBus.register(this);
        // initTabs must run before the listener, handleOrderIntent and any ScrollToTopEvent,
        // because they all use homeTab and switchAdapter.
        initTabs();
        this.homeTab.setTabChangeListener(this);
        trackOpen();
        handleOrderIntent(getIntent());
        // The account update runs through TaskExecutor instead of inside onCreate itself.
        TaskExecutor.submit(new NamedTask("UserService#requestUpdate") {
            @Override
            public void execute() {
                BaseApplication.getInstance(AccountService.class).requestUpdate();
            }
        });
        initNewOrdersSwitch();
        this.registerConfigListener();
        initTabContainer();
    }

    /**
     * One adapter instance feeds both the switcher and the tab bar, which keeps tab positions and
     * page indices in step.
     */
    private void initTabs() {
        this.switchAdapter = new HomeSwitchAdapter(this, this.getSupportFragmentManager());
        this.switcher.setAdapter(this.switchAdapter);
        this.homeTab.setHomeSwitchAdapter(this.switchAdapter);
        this.homeTab.reloadTabs(this);
    }

    /**
     * getInstance may return null, so start here and release in onDestroy are both guarded.
     */
    private void initTabContainer() {
        tabContainer = TabContainerManager.getInstance();
        if (tabContainer != null) {
            tabContainer.start();
        }
    }

    @Override
    @NonNull
    public ActivityContent onCreateContent() {
        return new ActivityContent(this, true);
    }

    private void handleOrderIntent(Intent intent) {
        if (Build.VERSION.SDK_INT >= 25
                && intent != null
                && ORDER_ACTION.equals(intent.getAction())) {
            this.homeTab.setSelectPage(2);
        }
    }

    /**
     * Hiding slides the tab bar down with an animation, while showing snaps it back to translation
     * 0 at once.
     */
    public void onEvent(StatusEvent event) {
        if (event.shouldHide()) {
            hideTab();
        } else {
            showTab();
        }
    }

    /**
     * Swaps the animation of tab 0 depending on isBackToTop, then reloads every tab so the change
     * is shown. Nothing happens when tab 0 is null.
     */
    public void onEvent(ScrollToTopEvent event) {
        HomeTabItem item = this.switchAdapter.getTabs().get(0);
        if (item != null) {
            this.getResources().getDrawable(event.isBackToTop() ?
                    R.drawable.wm_home_top : R.drawable.wm_home_list);
            if (event.isBackToTop()) {
                item.setAnimation("home_back_to_top.json");
            } else {
                item.setAnimation("home_direct_to_list.json");
            }
            this.homeTab.reloadTabs(this);
        }
    }

    /**
     * Animates translationY from 0 to the bar's current height over 200 ms, which moves the bar
     * down by its own height. A 150-pixel bar gets values from 0 to 150.
     */
    public void hideTab() {
        if (this.animator == null) {
            this.animator = new ValueAnimator();
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    HomeActivity.this.homeTab.setTranslationY((float) ((Integer) animation.getAnimatedValue()).intValue());
                }
            });
        }

        this.animator.setIntValues(new int[]{0, this.homeTab.getHeight()});
        this.animator.setDuration(200L);
        this.animator.start();
    }

    public void showTab() {
        this.homeTab.setTranslationY(0.0F);
    }

    /**
     * The idle handler runs once, when the main queue first empties, and returning false removes
     * it. A config value of "1" stores true, any other non-empty value such as "0" stores false,
     * and an empty value stores true.
     */
    private void initNewOrdersSwitch() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                final String NEW_ORDERS_FRAGMENT_KEY = "new_orders_fragment";
                String newOrdersSwitch = BaseApplication.getInstance(ConfigService.class)
                        .getConfig(ConfigKeys.ORDER, NEW_ORDERS_FRAGMENT_KEY);
                if (StringUtils.isNotEmpty(newOrdersSwitch)) {
                    Hawk.put(NEW_ORDERS_FRAGMENT_SWITCH, "1".equals(newOrdersSwitch));
                } else {
                    Hawk.put(NEW_ORDERS_FRAGMENT_SWITCH, true);
                }
                return false;
            }
        });

    }

    /**
     * The first call only builds the task and runs it when resumeHomeOnce is set. Every later call
     * runs it, which does nothing once it has completed, and posts a HomeResumeEvent, so the first
     * resume never posts one.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        if (this.preloadTask == null) {
            this.preloadTask = new FutureTask<>(new Callable() {
                public boolean upgradeChecked;

                @Override
                public Object call() throws Exception {
                    return runPreload();
                }

                public Boolean runPreload() throws Exception {
                    // The upgrade check is skipped in test mode or when AppConfig disables it, and
                    // upgradeChecked limits it to one attempt.
                    if (!AppUtils.isTestMode() && !upgradeChecked) {
                        upgradeChecked = true;
                        if (!AppConfig.isUpgradeDisabled()) {
                            UpgradeManager.getInstance().checkUpgrade(1);
                        }
                    }

                    // The shopping preload runs synchronously on the thread that calls run(), here
                    // the thread that runs onPostResume. Push sync and the popup request are sent
                    // to TaskExecutor afterwards.
                    BaseApplication.getInstance(ShoppingService.class).preload();
                    loadState = 2;
                    TaskExecutor.submit(new NamedTask("DeviceBinder#syncPushStatus") {
                        @Override
                        public void execute() {
                            BaseApplication.getInstance(PushService.class).syncPushStatus();
                            HomeActivity.this.requestPopup();
                        }
                    });
                    return true;
                }
            });
            if (this.resumeHomeOnce) {
                this.preloadTask.run();
            }
        } else {
            this.preloadTask.run();
            EventDispatcher.getDefault().post(new HomeResumeEvent());
        }
    }

    /**
     * The callback gives up when the popup is null, shouldShow is false or the content is null.
     * Otherwise it shows a 5-second notification with highlighted text and records event 100095. A
     * click opens the URL and records event 100096 only when the URL is non-empty.
     */
    private void requestPopup() {
        BaseApplication.getInstance(HomePopupService.class)
                .requestPopup(1, new HomePopupService.PopupCallback() {
                    @Override
                    public void onPopup(final PopupInfo popup) {
                        if (popup == null || !popup.shouldShow()) {
                            return;
                        }
                        PopupInfo.Content content = popup.getContent();
                        if (content == null) {
                            return;
                        }
                        Spannable desc = TextViewUtils.highlight(content.getText(), content.getHighlight(), -40960);
                        new NotificationBuilder()
                                .duration(5000L)
                                .title(popup.getTitle())
                                .content(desc)
                                .icon("res://" + R.drawable.wm_common_ic_default_logo)
                                .onClick(new NotificationClickListener() {
                                    @Override
                                    public void onClick() {
                                        if (!StringUtils.isEmpty(popup.getUrl())) {
                                            LinkNavigator.from(HomeActivity.this, popup.getUrl()).open();
                                            TrackUtils.trackEvent(HomeActivity.this, 100096);
                                        }
                                    }
                                })
                                .show();
                        TrackUtils.trackEvent(HomeActivity.this, 100095);
                    }
                });

    }

    /**
     * The extras are checked in the order orders (2), my account (3), discovery (1), then tab 0.
     * If is_order_tab is set while tab 2 is already current, no branch changes the tab, because
     * the last one requires the orders flag to be false.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isOrdersTab = intent.getBooleanExtra("is_order_tab", false);
        boolean isMyAccountTab = intent.getBooleanExtra("is_my_tab", false);
        boolean isDiscoverPage = intent.getBooleanExtra("is_discovery_tab", false);
        if (isOrdersTab && this.switcher.getCurrentItem() != 2) {
            this.switcher.setCurrentItem(2);
            this.homeTab.setSelectPage(2);
        } else if (isMyAccountTab && this.switcher.getCurrentItem() != 3) {
            this.switcher.setCurrentItem(3);
            this.homeTab.setSelectPage(3);
        } else if (isDiscoverPage && this.switcher.getCurrentItem() != 1) {
            this.switcher.setCurrentItem(1);
            this.homeTab.setSelectPage(1);
        } else if (!isOrdersTab && switcher.getCurrentItem() != 0) {
            this.switcher.setCurrentItem(0);
            this.homeTab.setSelectPage(0);
        }
        // Posting lets the tab switch above take effect before the click handler runs. Any
        // exception, including a failed cast, is sent to Crashlytics instead of crashing.
        if (toTop) {
            switcher.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((BaseHomeTabFragment) switcher.getCurrentFragment()).onSingleClicked();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            });
        }
        // Runs after the extras, so an "order" action on API 25 or higher can still select tab 2.
        handleOrderIntent(intent);
        if (intent.getBooleanExtra("from_scheme", false)) {
            UTTrackerUtil.updatePageProperties(Collections.singletonMap("skipbk", "1"));
        }
    }

    /**
     * Undoes what onCreate set up: the adapter, the event bus registration, the listener for the
     * config group and the tab container when one exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.switchAdapter.release();
        BaseApplication.getInstance(EventBusService.class)
                .unregister(this);
        OrangeConfig.getInstance().unregisterListener(new String[]{PERSONAL_CENTER_CONFIG_GROUP});
        if (tabContainer != null) {
            tabContainer.release();
        }
    }

	/**
	 * Delegates to the current fragment, which is cast to BaseHomeTabFragment, and falls back to
	 * super when the switcher or the fragment is null.
	 */
	@Override
	public String getSpmb() {
		if (switcher != null && switcher.getCurrentFragment() != null) {
			return ((BaseHomeTabFragment) switcher.getCurrentFragment()).getSpmb();
        }
        return super.getSpmb();
    }

	/**
	 * Follows the same delegation and fallback as getSpmb.
	 */
	@Override
	public String getPageName() {
		if (switcher != null && switcher.getCurrentFragment() != null) {
			return ((BaseHomeTabFragment) switcher.getCurrentFragment()).getPageName();
        }
        return super.getPageName();
    }

    /**
     * Page appearance is reported for the current fragment, and only when one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (switcher.getCurrentFragment() != null) {
            TrackUtils.pageAppear(switcher.getCurrentFragment(), null);
            UTTrackerUtil.excludeDefaultUT4AplusLifeCycleCallback(this);
        }
    }

    /**
     * When called from onCreate, preloadTask is still null, so only the open-tracking task is
     * submitted.
     */
    private void trackOpen() {
        if (this.preloadTask != null) {
            this.preloadTask.run();
        }

        TaskExecutor.submit(new NamedTask("RiskControlUtil#track") {
            @Override
            public void execute() {
                TrackHelper.track("WM_OPEN_ANDROID", Collections.EMPTY_MAP, false);
            }
        });
    }

    /**
     * Popups get the first chance to consume the press, then the current fragment, and only then
     * the two-press exit logic.
     */
    @Override
    public void onBackPressed() {
        if (!PopsUtils.consumeBackPress(this)) {
            if (!((BaseHomeTabFragment) this.switcher.getCurrentFragment()).onBackPressed()) {
                this.handleExit();
            }
        }
    }

    /**
     * When BaseApplication.isExit reports true, the activity broadcasts the exit action and
     * finishes. Otherwise it shows a 1500 ms toast and calls doExit, so a second press can pass
     * this check.
     */
    private void handleExit() {
        if (BaseApplication.isExit()) {
            sendBroadcast(new Intent("ELE_HOMEACTIVITY_EXIT_BY_TWO_CLICK"));
            finish();
        } else {
            NaiveToast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", 1500).show();
            BaseApplication.doExit();
        }
    }

    /**
     * Tab selection only moves the switcher. The click callbacks below ignore the position and
     * always act on the current fragment.
     */
    @Override
    public void onTabSelected(int position) {
        this.switcher.setCurrentItem(position);
    }

    @Override
    public void onTabSingleClick(int position) {
        ((BaseHomeTabFragment) this.switcher.getCurrentFragment()).onSingleClicked();
    }

    @Override
    public void onTabDoubleClick(int position) {
        ((BaseHomeTabFragment) this.switcher.getCurrentFragment()).onDoubleClicked();
    }

    @Override
    public void onTabLongClick(int position) {
        ((BaseHomeTabFragment) this.switcher.getCurrentFragment()).onLongClicked();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super is not called, so no instance state is saved
    }

    public void onEvent(ShoppingUpdateEvent event) {
        shoppingEventReceived = true;
    }

    /**
     * Request code 26214 goes to ResultHandlerService and 1001 goes to LoginService; any other
     * code only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 26214) {
            BaseApplication.getInstance(ResultHandlerService.class).handleResult((Context) this);
        } else if (requestCode == 1001) {
            BaseApplication.getInstance(LoginService.class).handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    /**
     * Only events named WeexCustomizedFeedback are handled. The timestamp is updated before the
     * data is parsed, so even malformed data uses up the 5-second window. Feedback is shown only
     * with a non-empty type, and empty content is passed as "". Parse and display exceptions are
     * caught and printed.
     */
    public void onEvent(WeexFeedbackEvent event) {
        try {
            if (WEEX_FEEDBACK_EVENT.equals(event.getName())) {
                long now = System.currentTimeMillis();
                // throttle repeated feedback events
                if (now - lastWeexFeedbackTime > FEEDBACK_INTERVAL_MS) {
                    lastWeexFeedbackTime = now;
                    FeedbackModel feedback = JsonUtils.getGson().fromJson(event.getData(), FeedbackModel.class);
                    if (feedback != null && StringUtils.isNotEmpty(feedback.getType())) {
                        FeedbackUtils.showFeedback(feedback.getType(), StringUtils.isNotEmpty(feedback.getContent()) ? feedback.getContent() : "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener is registered for the personal center group only, and onDestroy unregisters
     * that same group.
     */
    private void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{PERSONAL_CENTER_CONFIG_GROUP}, configListener, true);
    }
}
