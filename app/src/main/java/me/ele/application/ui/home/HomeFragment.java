/*
 * Hosts the bottom-tab home screen: a HomeTab bar and a FragmentSwitcher fed by a
 * HomeSwitchAdapter, which this fragment keeps in step by setting the page index on both. onCreate
 * reads launch extras and subscribes to the event bus. onFragmentViewCreated wires the adapter,
 * restores the saved tab index and queues startup work. onResume runs a one-time init task for
 * update checks, cart reset and push-status sync. Launch intents are mapped to tab indexes in
 * handleLaunchIntent, where most indexes move up by one when the message-tab gate is on, and
 * event-bus callbacks swap the first tab's animation asset, move the bar, or forward payloads.
 */
package me.ele.application.ui.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Spannable;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import me.ele.R;
import me.ele.account.utils.PersonalCenterUtil;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.biz.model.ImageDescription;
import me.ele.application.event.DeliciousPushEvent;
import me.ele.application.event.EmptyEvent;
import me.ele.application.push.AliPushManager;
import me.ele.application.route.CartTabRoute;
import me.ele.application.route.MessageTabRoute;
import me.ele.application.ui.HomeContentView;
import me.ele.application.upgrade.AppUpdateManager;
import me.ele.application.widget.FragmentSwitcher;
import me.ele.base.AppCookieManager;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.TLogManager;
import me.ele.base.buildinfo.BuildFlags;
import me.ele.base.deferred.DeferredTaskQueue;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ExternalLinkStat;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PreinstallChannel;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TextHighlighter;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.widget.HeadsUpNotice;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.MainFragment;
import me.ele.naivetoast.NaiveToast;
import me.ele.performance.util.ELETraceMonitor;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountActivityLauncher;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.SuperVipProvider;
import me.ele.service.account.model.SuperVip;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigKeys;
import me.ele.service.address.ConfigProvider2;
import me.ele.service.address.SettingsController;
import me.ele.service.delivery.model.BooleanHolder;
import me.ele.service.share.NavigationHelper;
import me.ele.service.shopping.CartChecker;
import me.ele.service.shopping.holders.Marker2;
import me.ele.service.shopping.holders.StateFlags;
import me.ele.service.shopping.holders.TextPair;
import me.ele.tabcontainer.TabContainerDowngrade;
import me.ele.tabcontainer.TabContainerFeatureGate;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.view.HomeSwitchAdapter;
import me.ele.tabcontainer.view.HomeTab;
import me.ele.tabcontainer.view.HomeTab2;

/**
 * Implements HomeTab.TabChangeListener so bar taps reach the switcher and the page currently
 * shown.
 */
public class HomeFragment extends BaseFragment implements HomeTab.TabChangeListener {

    /**
     * Hawk key that holds the personal-center config value written by abTestConfigListener; public
     * so other code can read the stored value.
     */
    public static final String PERSONAL_CENTER_AB_TEST_KEY = "HomeActivity_PersonalCenter_AB_Test_Key";

    private static final String MY_ACCOUNT_CLICK_BADGE_KEY = "MyAccountMainTabClickRedBadge";

    private static final String MY_ACCOUNT_SHOW_BADGE_KEY = "MyAccountMainTabShowRedBadge";

    /**
     * Config group and key read by abTestConfigListener; the same group is registered and
     * unregistered as an array of one element.
     */
    private static final String PERSONAL_CENTER_CONFIG_GROUP = "android_personal_center_config";

    private static final String PERSONAL_CENTER_CONFIG_KEY = "new_personal_center_fragment";

    /**
     * Hawk key for the boolean written by loadNewOrdersSwitch once the main looper goes idle.
     */
    public static final String NEW_ORDERS_FRAGMENT_SWITCH_KEY = "new_orders_fragment_switch";

    public static final long DEFAULT_EVENT_INTERVAL = 2;

    private static final String LOG_TAG = "HomeFragment";

    protected HomeTab homeTab;

    protected FragmentSwitcher fragmentSwitcher;

    private boolean shoppingChanged;

    /**
     * Created lazily on the first showBottomBar call and reused afterwards; only its value range
     * is reset on each call.
     */
    private ValueAnimator tabTranslateAnimator;

    private HomeSwitchAdapter homeSwitchAdapter;

    /**
     * Both flags come from the hosting activity's intent extras in onCreate and stay false when
     * there are no extras; toTop is read later in handleLaunchIntent.
     */
    private boolean resumeHomeOnce;

    private boolean toTop;

    /**
     * True when the view was rebuilt from saved state; together with startupTabSelected it allows
     * a single tab reconciliation pass in onResume.
     */
    private boolean savedStateRestored;

    private boolean startupTabSelected;

    /**
     * Set in initTabManager and released in onDestroy.
     */
    private TabContainerManager tabContainerManager;

    public static final String KING_KONG_SAVED_ACTION = "on-king-kong-saved";
    private static final String ORDER_ACTION = "order";
    private static final String WEEX_FEEDBACK_EVENT = "WeexCustomizedFeedback";
    /**
     * Minimum gap between feedback submissions, in milliseconds. lastFeedbackTime changes only
     * when a submission happens, so events at t, t+3000 and t+6000 submit the first and the third.
     */
    private static final long FEEDBACK_THROTTLE_MS = 5000;
    private long lastFeedbackTime;
    /**
     * Created by the first runInitTask call; FutureTask.run does nothing once the task has
     * completed, so the init body runs at most once however often run() is called.
     */
    private FutureTask<Boolean> initTask;

    /**
     * Starts at 1 and is set to 2 when the init task body runs.
     */
    @PrivacyPolicyNetRequestType
    private int privacyPolicyRequestType = 1;

    /**
     * Bundle key for the selected page index, written in onSaveInstanceState and read back in
     * onFragmentViewCreated.
     */
    private static final String TAB_INDEX_KEY = "HOME_PAGE_TAB_INDEX";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AltriaXLaunchTime.v("home fragment on create >>");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_content);

        // getExtras returns null when the intent has no extras; both flags then keep their false
        // defaults.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            resumeHomeOnce = bundle.getBoolean("resume_home_once");
            toTop = bundle.getBoolean("to_top");
        }

        // Unregistering first leaves exactly one event-bus registration even if the fragment was
        // already subscribed.
        eventBus.unregister(this);
        eventBus.register(this);

        // When launch-duration measurement finishes, push sync starts with fromAPM true;
        // syncPushStatus acts on this path in both delayInit states, and it is the only path that
        // acts when delayInit is set.
        APMLauncher.addOnLaunchDurationCallback(new APMLauncher.OnLaunchDurationCallback() {
            @Override
            public void onFinish(IProcedure iProcedure, long l, long l1) {
                LogUtil2.error(LOG_TAG, "interacte onFinish: ");
                syncPushStatus(true);
            }
        });
        AltriaXLaunchTime.v("home fragment on create <<");
    }

    @Override
    public void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AltriaXLaunchTime.v("home fragment on view create >>");
        // A non-null bundle means the view is being restored; onResume reads this flag.
        savedStateRestored = savedInstanceState != null;
        fragmentSwitcher = (FragmentSwitcher) view.findViewById(R.id.fragment_switcher);

        homeTab = (HomeTab) view.findViewById(R.id.home_bottom_bar);

        // Must follow both findViewById calls, because initTabContainer uses fragmentSwitcher and
        // homeTab.
        initTabContainer();

        homeTab.setFragmentSwitcher(fragmentSwitcher);
        homeTab.setTabChangeListener(this);

        // On a first view creation initTask is still null, so only the security tracking runs
        // here.
        trackAppOpen();
        handleActionIntent(getActivity().getIntent());

        LaunchRunnable requestUpdateTask = new LaunchRunnable("UserService#requestUpdate") {
            @Override
            public void execute() {
                BaseApplication.getInstance(AccountFacade.class).requestUpdate();
            }
        };

        // When the deferred queue is already closed the update request runs at once. Otherwise it
        // is queued under the request name, and a rejected enqueue falls back to immediate
        // execution, so the request is started in every branch.
        if (DeferredTaskQueue.getInstance().isClosed()) {
            TaskCoordinator.execute(requestUpdateTask);
        } else {
            boolean success = DeferredTaskQueue.getInstance().enqueue("mtop.alsc.user.detail.query", requestUpdateTask);
            if (!success) {
                TaskCoordinator.execute(requestUpdateTask);
            }
        }

        loadNewOrdersSwitch();
        registerAbTestListener();
        initTabManager();
        Bundle bundle = savedInstanceState;
        if (bundle != null) {
            // -1 means no index was saved, so nothing is restored. The saved index is clamped
            // against the current tab count: with fragment takeover that is the adapter count,
            // otherwise HomeTab.TAB_SIZE. For example, a saved 4 with three tabs becomes 0.
            int currentItem = bundle.getInt(TAB_INDEX_KEY, -1);
            AppLogger.logInfo(LOG_TAG, LOG_TAG, " restore savedInstanceState" +currentItem);
            if (currentItem >= 0) {
                int tabCount = TabContainerDowngrade.isFragmentTakeoverEnabled() ? homeSwitchAdapter.getCount() : HomeTab.TAB_SIZE;
                if (currentItem >= tabCount) {
                    currentItem = 0;
                }

                fragmentSwitcher.setCurrentItem(currentItem);
                homeTab.setSelectPage(currentItem);
            }
        }
        boolean isMessageTabRoute = false;
        // Reading the extra is wrapped so that any exception from the activity or intent leaves
        // the flag false.
        try {
            isMessageTabRoute = getActivity().getIntent().getBooleanExtra(MessageTabRoute.EXTRA_IS_MESSAGE_TAB, false);
        } catch (Exception ignored) {
        }
        boolean isElderMode = BaseApplication.getInstance(SettingsController.class).isElderMode();
        // Page 2 is the message tab only when the feature gate is on. The jump is skipped when
        // already on page 2 or in elder mode.
        boolean needJumpToMessageTab = TabContainerFeatureGate.isEnabled() && isMessageTabRoute && fragmentSwitcher.getCurrentItem() != 2 && !isElderMode;
        if (needJumpToMessageTab) {
            selectTabIfLoggedIn(2);
        }
        AltriaXLaunchTime.v("home fragment on view create <<");
    }

    /**
     * Switches both views to tabIndex only for a logged-in user; otherwise opens the login scheme
     * and leaves the tab unchanged. Does nothing if no AccountFacade is returned.
     */
    private void selectTabIfLoggedIn(int tabIndex) {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            if (accountFacade.isLogin()) {
                fragmentSwitcher.setCurrentItem(tabIndex);
                homeTab.setSelectPage(tabIndex);
            } else {
                SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            }
        }
    }

    /**
     * Builds the adapter over the activity's fragment manager. Alt mode is set only under fragment
     * takeover, outside elder mode, and when the manager reports AI mode. The adapter must be
     * attached to the switcher and the bar before reloadTabs builds the tab views.
     */
    private void initTabContainer() {
        AltriaXLaunchTime.v("home fragment init tab container >>");
        homeSwitchAdapter = new HomeSwitchAdapter(getActivity(), getActivity().getSupportFragmentManager());
        if (TabContainerDowngrade.isFragmentTakeoverEnabled()) {
            boolean isElderMode = BaseApplication.getInstance(SettingsController.class).isElderMode();
            homeSwitchAdapter.setAltMode(!isElderMode && TabContainerManager.getInstance().isAiMode());
        }
        fragmentSwitcher.setAdapter(homeSwitchAdapter);
        homeTab.setHomeSwitchAdapter(homeSwitchAdapter);
        homeTab.reloadTabs(getActivity(), false);
        AltriaXLaunchTime.v("home fragment init tab container <<");
    }

    private void initTabManager() {
        // getInstance is null-checked here, but onDestroy calls release without a check.
        tabContainerManager = TabContainerManager.getInstance();
        if (tabContainerManager != null) {
            tabContainerManager.initialize();
        }
    }

    private void handleActionIntent(Intent intent) {
        // Selects page 2 on the bar for intents whose action is "order", on API 25 and above; only
        // the bar's selection is changed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && intent != null && ORDER_ACTION.equals(intent.getAction())) {
            homeTab.setSelectPage(2);
        }
    }

    /**
     * A true holder slides the bar out with the animation; false snaps it back to offset 0 without
     * animating.
     */
    @SuppressWarnings("unused")
    public void onEvent(BooleanHolder enabled) {
        if (enabled.isEnabled()) {
            showBottomBar();
        } else {
            resetBottomBarPosition();
        }
    }

    /**
     * Updates only the first tab's animation asset from the flags. A count of 1 or 2 switches the
     * bar to the often-buy state, with true for 2. Checked selects the back-to-top asset and
     * active the loading asset; if both are set, the loading asset is applied last and remains.
     * For example, checked and active false with count 2 only calls switchToOftenBuy(true). When
     * no flag applies and the count is neither 1 nor 2, visible marks the tab ready and the
     * direct-to-list asset is applied.
     */
    @SuppressWarnings("unused")
    public void onEvent(StateFlags stateFlag) {
        if (homeSwitchAdapter == null) {
            //防止没初始化TabAdapter就执行onEvent,稳定性保护
            AppLogger.logError("TabContainerModule", "HomeFragment", true, "onEvent#HomeTabIconChangeEvent,homeSwitchAdapter is null");
            return;
        }
        List<HomeTab2> tabs = homeSwitchAdapter.getTabs();
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        HomeTab2 tab = tabs.get(0);
        if (tab == null) {
            return;
        }
        LogUtil2.error(LOG_TAG, "onEvent: " + stateFlag.getChecked() + "  " + stateFlag.getActive() + " " + stateFlag.getEnabled() + "  " + stateFlag.getVisible());
        if (stateFlag.getChecked() || stateFlag.getActive() || stateFlag.getCount() == 1 || stateFlag.getCount() == 2) {
            if (stateFlag.getCount() == 1 || stateFlag.getCount() == 2){
                homeTab.switchToOftenBuy(stateFlag.getCount() == 2 ? true : false);
            }
            if (stateFlag.getChecked()) {
                tab.setTitle("home_back_to_top.json");
                homeTab.reloadTabs(getActivity(), false);
            }
            if (stateFlag.getActive()) {
                tab.setTitle("home_loading.json");
                homeTab.reloadTabs(getActivity(), true);
            }
        } else {
            if (stateFlag.getVisible()) {
                homeTab.setHomeTabReadyShow(true);
            }
            tab.setTitle("home_direct_to_list.json");
            homeTab.reloadTabs(getActivity(), false);
        }
    }

    /**
     * Animates translationY from 0 to the bar's height over 200 ms, moving it down by its own
     * height. The height is read on each call, so a bar that was laid out again uses its current
     * size.
     */
    public void showBottomBar() {
        if (tabTranslateAnimator == null) {
            tabTranslateAnimator = new ValueAnimator();
            tabTranslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    homeTab.setTranslationY((int) animation.getAnimatedValue());
                }
            });
        }
        tabTranslateAnimator.setIntValues(0, homeTab.getHeight());
        tabTranslateAnimator.setDuration(200);
        tabTranslateAnimator.start();
    }

    public void resetBottomBarPosition() {
        homeTab.setTranslationY(0);
    }

    /**
     * Runs once when the current looper's queue goes idle; returning false removes the handler. A
     * config value of "1" stores true, any other non-empty value stores false, and an empty or
     * missing value stores true.
     */
    private void loadNewOrdersSwitch() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                String result = BaseApplication.getInstance(ConfigProvider2.class).getConfig(ConfigKeys.ZHISUO_KEY, "new_orders_fragment");
                if (StringUtils2.isNotEmpty(result)) {
                    Hawk.put(NEW_ORDERS_FRAGMENT_SWITCH_KEY, "1".equals(result));
                } else {
                    Hawk.put(NEW_ORDERS_FRAGMENT_SWITCH_KEY, true);
                }
                return false;
            }
        });
    }

    /**
     * The first call creates and runs the task. Later calls, such as each later onResume, call
     * run() again, which does nothing once the task has completed, and then post an EmptyEvent.
     * The update check is scheduled only outside preinstall builds and non-Google channels,
     * delayed 2000 ms on the UI handler. The cart reset and push sync run in every case.
     */
    private void runInitTask() {
        if (initTask == null) {
            initTask = new FutureTask<>(new Callable() {
                boolean started;

                @Override
                public Object call() throws Exception {
                    return runInit();
                }

                public Boolean runInit() throws Exception {
                    if (!PreinstallChannel.isPreinstallEnabled() && !started) {
                        started = true;

                        if (!BuildFlags.isGoogleChannel()) {
                            AppUpdateManager.getInstance();
                            MainHandler2.UiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUpdateManager.getInstance().checkUpdateInBackground(1);
                                }
                            }, 2000);
                        }
                    }
                    BaseApplication.getInstance(CartChecker.class).reset();

                    privacyPolicyRequestType = 2;
                    syncPushStatus(false);
                    return true;
                }
            });
            initTask.run();
        } else {
            initTask.run();
            EventBusWrapper.getDefault().post(new EmptyEvent());
        }
    }

    private void syncPushStatus(boolean fromAPM) {
        // Parsed as (fromAPM && delayInit) || !delayInit. With delayInit set, only the APM
        // callback starts the sync; without it, both the init task and the APM callback start it.
        if (fromAPM && AppCookieManager.delayInit || !AppCookieManager.delayInit) {
            AltriaXLaunchTime.v("invokePushVip");
            // Cookie init runs before the push report and the super-vip request inside the same
            // background task, so both of them see an initialized cookie manager.
            TaskCoordinator.execute(new LaunchRunnable("DeviceBinder#syncPushStatus") {
                @Override
                public void execute() {
                    AppCookieManager.getInstance().init(BaseApplication.get());
                    AliPushManager.getInstance().reportPushStatusIfNeeded();
                    showSupervipNotification();
                }
            });
        }
    }

    /**
     * Stops with no notice when the response is null, its popup is not visible, or it has no
     * description. Otherwise it shows a heads-up notice for 5000 ms with highlighted text. A click
     * opens the response URL only when that URL is non-empty. Both the show and the click are
     * tracked with event ids.
     */
    private void showSupervipNotification() {
        BaseApplication.getInstance(SuperVipProvider.class).requestSuperVip(1, new SuperVipProvider.SuperVipCallback() {
            @Override
            public void onSuperVip(final SuperVip superVip) {
                if (superVip == null || !superVip.isPopupVisible()) {
                    return;
                }

                SuperVip.SuperVipDescription description = superVip.getDescription();
                if (description == null) {
                    return;
                }
                Spannable style = TextHighlighter.highlightText(description.getText(), description.getHighlight(),
                        0xFFFF6000);
                new HeadsUpNotice.Builder()
                        .setDisplayTime(5000)
                        .setContent(superVip.getTitle())
                        .setStyledText(style)
                        .setSubtitle("res://" + R.drawable.ap_ic_supervip_notification)
                        .setClickCallback(new HeadsUpNotice.ClickCallback() {
                            @Override
                            public void onClick4() {
                                if (StringUtils2.isEmpty(superVip.getUrl())) {
                                    return;
                                }
                                RouteRequest.newBuilder(HomeFragment.this.getActivity(), superVip.getUrl()).open();
                                EventTracker2.trackFragmentEvent(HomeFragment.this, 100096);
                            }
                        }).show();
                EventTracker2.trackFragmentEvent(HomeFragment.this, 100095);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        ExternalLinkStat.recordExternalLinkWithMsg("pageOnPause", "homeActivity");
    }

    /**
     * The first branch that matches picks the tab. A cart intent goes to page 3 with the message
     * gate on, or to page 2 with it off, unless tabs are downgraded. A message intent goes to page
     * 2. An order intent moves only when downgraded, and otherwise leaves the tab unchanged. A
     * my-tab intent goes to page 3 in elder mode, or to page 4 or 3 by the gate. Discovery selects
     * page 1, or posts a push event if page 1 is already shown. Any other intent returns to page
     * 0.
     */
    public void handleLaunchIntent(Intent intent) {
        boolean isOrderTab = intent.getBooleanExtra("is_order_tab", false);
        boolean isMyTab = intent.getBooleanExtra("is_my_tab", false);
        boolean isDiscoveryTab = intent.getBooleanExtra("is_discovery_tab", false);
        boolean isMessageTab = intent.getBooleanExtra(MessageTabRoute.EXTRA_IS_MESSAGE_TAB, false);
        boolean isCartTab = intent.getBooleanExtra(CartTabRoute.EXTRA_IS_CARTS_TAB, false);
        boolean messageTabOpen = TabContainerFeatureGate.isEnabled();
        boolean isElderMode = BaseApplication.getInstance(SettingsController.class).isElderMode();
        AppLogger.logInfo("TabContainerModule", LOG_TAG, true,
                String.format("isOrderTab %s, isMyTab %s, isMessageTab %s, isCartTab %s, isMessageOpen %s, isElderMode %s, currentItem %s",
                        isOrderTab, isMyTab, isMessageTab, isCartTab, messageTabOpen, isElderMode, fragmentSwitcher.getCurrentItem()));
        if (isCartTab && !TabContainerDowngrade.downgraded && (fragmentSwitcher.getCurrentItem() != 2 || fragmentSwitcher.getCurrentItem() != 3)) {
            //跳转至购物车
            selectTabIfLoggedIn(messageTabOpen ? 3 : 2);
        } else if (messageTabOpen && isMessageTab && fragmentSwitcher.getCurrentItem() != 2 && !isElderMode) {
            //进入消息中心
            selectTabIfLoggedIn(2);
        } else if (isOrderTab && (fragmentSwitcher.getCurrentItem() != 2 || fragmentSwitcher.getCurrentItem() != 3)) {
            if (TabContainerDowngrade.downgraded) {
                if (isElderMode) {
                    fragmentSwitcher.setCurrentItem(2);
                    homeTab.setSelectPage(2);
                } else {
                    fragmentSwitcher.setCurrentItem(messageTabOpen ? 3 : 2);
                    homeTab.setSelectPage(messageTabOpen ? 3 : 2);
                }
            }
        } else if (isMyTab && (fragmentSwitcher.getCurrentItem() != 3 || fragmentSwitcher.getCurrentItem() != 4)) {
            if (isElderMode) {
                fragmentSwitcher.setCurrentItem(3);
                homeTab.setSelectPage(3);
            } else {
                fragmentSwitcher.setCurrentItem(messageTabOpen ? 4 : 3);
                homeTab.setSelectPage(messageTabOpen ? 4 : 3);
            }
        } else if (isDiscoveryTab) {
            if (fragmentSwitcher.getCurrentItem() != 1) {
                fragmentSwitcher.setCurrentItem(1);
                homeTab.setSelectPage(1);
            } else {
                DeliciousPushEvent pushEvent = new DeliciousPushEvent();
                EventBusWrapper.getDefault().post(pushEvent);
            }
        } else if (!isOrderTab && fragmentSwitcher.getCurrentItem() != 0) {
            fragmentSwitcher.setCurrentItem(0);
            homeTab.setSelectPage(0);
        }

        // Scrolling applies only to MainFragment or HomePageFragment pages; any throwable is
        // reported to Crashlytics instead of propagating.
        if (intent.getBooleanExtra("to_top", false)) {
            try {
                Fragment fragment = fragmentSwitcher.getCurrentFragment();
                if (fragment instanceof MainFragment) {
                    ((MainFragment) fragment).scrollToTop();
                } else if (fragment instanceof HomePageFragment) {
                    ((HomePageFragment) fragment).scrollToTop();
                }
            } catch (Throwable t) {
                Crashlytics.logException(t);
            }
        }

        // toTop comes from the intent seen in onCreate, not from this one. The call is posted so
        // it runs after the tab switch above; a page that is not a BaseHomeTabFragment fails the
        // cast, which is caught and logged.
        if (toTop) {
            fragmentSwitcher.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).onSingleClicked();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            });
        }

        // Applied after the extras, so an "order" action on API 25 and above selects page 2 on the
        // bar after the branches above.
        handleActionIntent(intent);

        // Marks the page properties when the app was opened from a scheme.
        if (intent.getBooleanExtra("from_scheme", false)) {
            UTTrackerUtil.updatePageProperties(Collections.singletonMap("skipbk", "1"));
        }
    }

    @Override
    public void onDestroy() {
        // Assumes onFragmentViewCreated ran, because homeSwitchAdapter and tabContainerManager are
        // set there and are used here without a null check.
        super.onDestroy();
        homeSwitchAdapter.logFragments();
        if (fragmentSwitcher != null && fragmentSwitcher instanceof HomeContentView) {
            ((HomeContentView) fragmentSwitcher).unregister();
        }
        final AddressService addressService = BaseApplication.getInstance(AddressService.class);
        addressService.unregister(this);
        OrangeConfig.getInstance().unregisterListener(new String[]{PERSONAL_CENTER_CONFIG_GROUP});
        tabContainerManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Must run before the early return below, so the init task starts even when no page is
        // attached yet.
        runInitTask();

        ExternalLinkStat.recordExternalLinkWithMsg("pageOnResume", "homeActivity");

        // Runs at most once per restored instance. It is posted so the switcher has attached its
        // pages before the check. If no fragment is present it sets the same index again, then
        // falls back to page 0, and finally syncs the bar with whichever index is in effect.
        if (TabContainerDowngrade.isFragmentTakeoverEnabled()
            && savedStateRestored
            && !startupTabSelected) {

            startupTabSelected = true;

            fragmentSwitcher.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || getView() == null) {
                        return;
                    }
                    int currentItem = fragmentSwitcher.getCurrentItem();
                    if (fragmentSwitcher.getCurrentFragment() == null) {
                        fragmentSwitcher.setCurrentItem(currentItem);
                    }
                    if (fragmentSwitcher.getCurrentFragment() == null) {
                        currentItem = 0;
                        fragmentSwitcher.setCurrentItem(currentItem);
                    }
                    homeTab.setSelectPage(currentItem);
                }
            });
        }

        // With no current page there is nothing to track, so extras and UT handling are skipped.
        if (fragmentSwitcher.getCurrentFragment() == null) {
            return;
        }

        EventTracker2.trackFragmentExtras(fragmentSwitcher.getCurrentFragment(), null);

        // UT exclusion failures are logged, not thrown, so a tracking error cannot break resume.
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                UTTrackerUtil.excludeDefaultUT4AplusLifeCycleCallback(activity);
            } else {
                TLog.logw("application", LOG_TAG, "onResume: getActivity() returned null, skip UT tracking");
            }
        } catch (Exception e) {
            TLog.loge("application", LOG_TAG, "onResume: UT tracking failed: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Runs initTask only if it already exists, which happens when the view is recreated after
     * resume; because the task has completed by then, run() does nothing.
     */
    private void trackAppOpen() {
        if (initTask != null) {
            initTask.run();
        }

        TaskCoordinator.execute(new LaunchRunnable("RiskControlUtil#track") {
            @Override
            public void execute() {
                SecurityGuardHelper.trackIfPermitted("WM_OPEN_ANDROID", Collections.EMPTY_MAP, false);
            }
        });
    }

    /**
     * Handles two request codes: one opens navigation from the activity, and the other is
     * forwarded to the account launcher. Other codes are ignored.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 26214) {
            BaseApplication.getInstance(NavigationHelper.class).openFromContext((Context) getActivity());
        } else if (requestCode == 1001) {
            BaseApplication.getInstance(AccountActivityLauncher.class).dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A BaseHomeTabFragment that returns true from onBackPressed consumes the press. Any other
     * page, or one that returns false, goes to the exit handling. With no current page nothing
     * happens.
     */
    public void handleBackPress() {
        Fragment fragment = fragmentSwitcher.getCurrentFragment();
        if (fragment != null) {
            // 当前页面未消费返回键时才处理退出
            if (!(fragment instanceof BaseHomeTabFragment) || !((BaseHomeTabFragment) fragment).onBackPressed()) {
                handleExitPress();
            }
        }
    }

    /**
     * Two-press exit. When BaseApplication.isExit reports true, the session is cleared, the exit
     * broadcast is sent and the activity finishes. Otherwise doExit is called, so that a following
     * press can take the first branch.
     */
    private void handleExitPress() {
        if (BaseApplication.isExit()) {
            ExternalLinkStat.clearSession();

            final Intent intent = new Intent("ELE_HOMEACTIVITY_EXIT_BY_TWO_CLICK");
            getContext().sendBroadcast(intent);
            getActivity().finish();
        } else {
            NaiveToast.makeText(getActivity(), "再按一次退出程序", 1500).cancel();
            BaseApplication.doExit();
        }
    }

    /**
     * Does nothing before the views are bound or when the tab is already current, and updates both
     * views otherwise.
     */
    public void setCurrentTab(int tab) {
        if (fragmentSwitcher != null && homeTab != null && fragmentSwitcher.getCurrentItem() != tab) {
            fragmentSwitcher.setCurrentItem(tab);
            homeTab.setSelectPage(tab);
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
        if (tabIndex == 4) {
            PersonalCenterUtil.getInstance().cachePreSignAsync("onChangeTab");
        }
        fragmentSwitcher.setCurrentItem(tabIndex);
    }

    /**
     * A tap on the current tab is forwarded to its page as a single click, for example to scroll
     * back to the top.
     */
    @Override
    public void onTabReselected(int tabIndex) {
        if (fragmentSwitcher.getCurrentFragment() instanceof BaseHomeTabFragment) {
            ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).onSingleClicked();
        }
    }

    @Override
    public void onTabUnselected(int tabIndex) {
        if (fragmentSwitcher.getCurrentFragment() instanceof BaseHomeTabFragment) {
            ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).onDoubleClicked();
        }
    }

    /**
     * Forwarded only when the current page is a BaseHomeTabFragment; other pages ignore bar
     * gestures.
     */
    @Override
    public void onTabDoubleClicked(int tabIndex) {
        if (fragmentSwitcher.getCurrentFragment() instanceof BaseHomeTabFragment) {
            ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).onDoubleClicked();
        }
    }

    @Override
    public void onTabLongClicked(int tabIndex) {
        if (fragmentSwitcher.getCurrentFragment() instanceof BaseHomeTabFragment) {
            ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).onLongClicked();
        }
    }

    @Override
    public void onTabClicked(int tabIndex) {
        if (fragmentSwitcher.getCurrentFragment() instanceof BaseHomeTabFragment) {
            ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).onLongClicked();
        }
    }

    /**
     * Saves the index that onFragmentViewCreated clamps and restores; nothing is written before
     * the switcher exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (fragmentSwitcher != null) {
            AppLogger.logInfo(LOG_TAG, LOG_TAG,  true, "onSaveInstanceState " + fragmentSwitcher.getCurrentItem());
            outState.putInt(TAB_INDEX_KEY, fragmentSwitcher.getCurrentItem());
        }

    }

    @SuppressWarnings("unused")
    public void onEvent(Marker2 marker) {
        shoppingChanged = true;
    }

    /**
     * Handles two titles, and the subtitle carries the payload. A feedback event parses the
     * subtitle as JSON into ImageDescription, and a non-empty description is submitted with its
     * image addresses or an empty string, subject to the throttle. A saved event rebroadcasts the
     * subtitle locally as "params". Any exception, including malformed JSON, is caught and
     * printed.
     */
    @SuppressWarnings("unused")
    public void onEvent(TextPair mainAndSub) {
        try {
            if (WEEX_FEEDBACK_EVENT.equals(mainAndSub.getTitle())) {
                long now = System.currentTimeMillis();
                if ((now - lastFeedbackTime) > FEEDBACK_THROTTLE_MS) {
                    lastFeedbackTime = now;
                    ImageDescription result = GsonProvider.getGson()
                            .fromJson(mainAndSub.getSubtitle(), ImageDescription.class);

                    if (result != null && StringUtils2.isNotEmpty(result.getDescription())) {
                        TLogManager.submitFeedback(result.getDescription(),
                                StringUtils2.isNotEmpty(result.getImageAddrs()) ? result.getImageAddrs() : "");
                        ELETraceMonitor.traceFeedBack(result.getDescription());
                    }
                }
            }

            if (KING_KONG_SAVED_ACTION.equals(mainAndSub.getTitle())) {
                Intent intent = new Intent(KING_KONG_SAVED_ACTION);
                intent.putExtra("params", mainAndSub.getSubtitle());
                LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the callback arguments and re-reads the current value, defaulting to "1", so the
     * stored Hawk value always matches the latest config.
     */
    private OConfigListener abTestConfigListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(final String s, final Map<String, String> map) {
            String value = OrangeConfig.getInstance().getConfig(PERSONAL_CENTER_CONFIG_GROUP, PERSONAL_CENTER_CONFIG_KEY, "1");
            Hawk.put(PERSONAL_CENTER_AB_TEST_KEY, value);
        }
    };

    private void registerAbTestListener() {
        OrangeConfig.getInstance().registerListener(new String[]{PERSONAL_CENTER_CONFIG_GROUP}, abTestConfigListener, true);
    }

    /**
     * Uses the current page's value for BaseHomeTabFragment pages and "" for other pages. It falls
     * back to the base value only when no page is shown.
     */
    @Override
    public String getSpmb() {
        if (fragmentSwitcher != null && fragmentSwitcher.getCurrentFragment() != null) {
            if (fragmentSwitcher.getCurrentFragment() instanceof BaseHomeTabFragment) {
                return ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).getSpmb();
            }
            return "";
        } else {
            return super.getSpmb();
        }
    }

    /**
     * Non-tab pages report their class name, and the base name is used before any page exists.
     */
    @Override
    public String getPageName() {
        if (fragmentSwitcher != null && fragmentSwitcher.getCurrentFragment() != null) {
            if (fragmentSwitcher.getCurrentFragment() instanceof BaseHomeTabFragment) {
                return ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).getPageName();
            } else if (fragmentSwitcher.getCurrentFragment() != null) {
                return fragmentSwitcher.getCurrentFragment().getClass().getName();
            } else {
                return "";
            }
        } else {
            return super.getPageName();
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    /**
     * Both page branches return the page's class name, and the result falls back to this
     * fragment's class when no page is present.
     */
    public String getCurrentPageClassName() {
        if (fragmentSwitcher != null && fragmentSwitcher.getCurrentFragment() != null) {
            if (fragmentSwitcher.getCurrentFragment() instanceof BaseHomeTabFragment) {
                return ((BaseHomeTabFragment) fragmentSwitcher.getCurrentFragment()).getClass().getName();
            } else if (fragmentSwitcher.getCurrentFragment() != null) {
                return fragmentSwitcher.getCurrentFragment().getClass().getName();
            } else {
                return "";
            }
        } else {
            return getClass().getName();
        }
    }
}
