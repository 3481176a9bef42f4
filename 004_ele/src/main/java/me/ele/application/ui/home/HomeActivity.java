/*
 * Hosts the home screen: a FragmentSwitcher of tab pages driven by the HomeTab bar, with tab
 * gestures forwarded to the current page as a HomeTabPage. On creation it applies the skin config
 * already loaded, requests a fresh one, and re-requests it on every activity tick through
 * lifecycle callbacks that onDestroy unregisters. Startup work (upgrade check, config load, policy
 * and remind callbacks, push status, vip banner) sits in initTask. That task runs at most once, on
 * the first resume if resumeHomeOnce is set, otherwise on the next resume. delayedInitTask
 * initialises loginManager 3000 ms after the later of two events: the policy callback finishing
 * and FirstLoadEvent arriving.
 */
package me.ele.application.ui.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

import me.ele.AnalyticsTracker;
import me.ele.ApiError2;
import me.ele.BlockWordsChecker;
import me.ele.CartConfig;
import me.ele.ExtraKey;
import me.ele.FirstLoadEvent;
import me.ele.HomeTabPage;
import me.ele.LiveRefreshEvent;
import me.ele.LocationProvider;
import me.ele.MainHandler;
import me.ele.StringUtils2;
import me.ele.SuperVipInfo;
import me.ele.TabType;
import me.ele.ToolbarBackgroundEvent;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService2;
import me.ele.application.AppUpgrader;
import me.ele.application.R;
import me.ele.application.biz.callback.PolicyCallback;
import me.ele.application.biz.callback.RemindCallback;
import me.ele.application.biz.model.HongbaoRemind;
import me.ele.application.biz.model.PolicyModel;
import me.ele.application.event.PlaceholderEvent;
import me.ele.application.route.PrivacyPolicyDialogRoute;
import me.ele.application.widget.FragmentSwitcher;
import me.ele.application.widget.HongbaoTipWindow;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.component.widget.NotificationBanner;
import me.ele.naivetoast.NaiveToast;

public class HomeActivity extends BaseActivity implements HomeTab.TabChangeListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    private static final String ORDER_ACTION = "order";

    /**
     * Created only on the first onPostResume and kept for the activity's life. FutureTask runs its
     * body once, so later run calls just return.
     */
    private FutureTask<Boolean> initTask;
    /**
     * This task may be both posted with a delay and run directly. FutureTask ignores every run
     * after the first, so loginManager.init happens at most once.
     */
    private FutureTask<Boolean> delayedInitTask = new FutureTask<>(new Callable() {
        @Override
        public Boolean call() throws Exception {
            loginManager.init(HomeActivity.this);
            return true;
        }
    });

    /**
     * Set when FirstLoadEvent arrives and never reset.
     */
    private boolean eventReceived;
    // 1: not requested yet, 2: request finished, 3: privacy policy dialog shown
    @HomeActivity$PrivacyPolicyNetRequestType
    private int requestState = 1;

    /**
     * Built on first use in hideTabBar and reused for every later hide.
     */
    private ValueAnimator translationAnimator;

    @BindView(R.id.fragment_switcher)
    protected FragmentSwitcher switcher;
    @BindView(R.id.home_bottom_bar)
    protected HomeTab homeTab;

    @Inject
    protected CartConfig startupManager;
    @Inject
    protected me.ele.LocationProvider notificationManager;
    @Inject
    protected me.ele.application.push.DeviceBindService pushManager;
    @Inject
    protected UserService2 lifecycleHelper;
    @Inject
    protected me.ele.ActivityRouter2 loginManager;

    @Inject
    @ExtraKey(name = "app_first_install")
    protected boolean appFirstInstall;

    @Inject
    @ExtraKey(name = "to_top")
    protected boolean toTop;

    @Inject
    @ExtraKey(name = "resume_home_once")
    protected boolean resumeHomeOnce;

    @Inject
    protected me.ele.application.biz.BizService bizService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_content);
        eventBus.register(this);
        eventBus.bind(this);

        switcher.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        homeTab.setTabChangeListener(this);
        trackHomeOpen();
        setupHomeData();
        // This runs last, once the switcher has its adapter and homeTab has this activity as
        // listener.
        handleIntent(getIntent());
    }

    @NonNull
    @Override
    protected ActivityContent createBaseUi() {
        return new ActivityContent(this, true);
    }

    private void handleIntent(Intent intent) {
        // Only on API level 25 and above does an "order" action select page index 2. Older
        // versions ignore it.
        if (Build.VERSION.SDK_INT >= 25) {
            if (intent != null && ORDER_ACTION.equals(intent.getAction())) {
                homeTab.setSelectPage(2);
            }
        }
    }

    public void onEvent(final LiveRefreshEvent event) {
        if (event.shouldHide()) {
            hideTabBar();
        } else {
            showTabBar();
        }
    }

    /**
     * Slides homeTab down by its own height over 200 ms. For example, a 150 px bar animates
     * translationY from 0 to 150.
     */
    public void hideTabBar() {

        if (translationAnimator == null) {
            translationAnimator = new ValueAnimator();
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    homeTab.setTranslationY((Integer) animation.getAnimatedValue());
                }
            });
        }

        translationAnimator.setIntValues(0, homeTab.getHeight());
        translationAnimator.setDuration(200);
        translationAnimator.start();
    }

    /**
     * Snaps the bar back at once, with no animation.
     */
    public void showTabBar() {
        homeTab.setTranslationY(0);
    }

    /**
     * The config already loaded is applied right away. reloadTabData fetches a fresh one and
     * applies it again in its callback, so the tabs are styled before and after the request.
     */
    private void setupHomeData() {
        reloadTabData();
        HomeTabStyle tabStyle = HomeConfigManager.getInstance().loadSkinConfig(getPageContext());
        applyHomeData(tabStyle);
        ServiceLocator.registerApplicationLifecycleCallbacks(lifecycleCallbacks);
    }

    private void reloadTabData() {
        HomeConfigManager.getInstance().requestSkinConfig(getPageContext(), new HomeConfigManager.SkinConfigCallback() {
            @Override
            public void onSkinConfigLoaded() {
                HomeTabStyle tabStyle = HomeConfigManager.getInstance().loadSkinConfig(getPageContext());
                applyHomeData(tabStyle);
            }
        });
    }

    /**
     * A null style is skipped. The background is sent as a sticky event, so subscribers registered
     * later still get the latest one.
     */
    private void applyHomeData(HomeTabStyle homeStyle) {
        if (homeStyle != null) {
            homeTab.applyHomeIcons(homeStyle.getTabState());
            eventBus.postSticky(new ToolbarBackgroundEvent(homeStyle.getBackgroundDrawable()));
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // On the first resume this only builds initTask, and runs it only when resumeHomeOnce is
        // set. Otherwise its body waits for the next resume.
        if (initTask == null) {
            initTask = new FutureTask<>(new Callable() {
                @Override
                public Boolean call() throws Exception {
                    new AppUpgrader().checkUpgrade();
                    startupManager.load();
                    bizService.registerOther(new PolicyCallback() {

                        @Override
                        protected void onError(ApiError2 error) {
                            onPolicyDone();
                        }

                        @Override
                        public void onPolicyLoaded(PolicyModel model) {
                            if (model != null) {
                                // State 3 lasts only briefly: onPolicyDone below sets 2 right
                                // after the dialog route is opened.
                                requestState = 3;
                                loginManager.navigate(PrivacyPolicyDialogRoute.buildUri(model),
                                        Integer.MAX_VALUE);
                            }
                            onPolicyDone();
                        }

                        // Reached on both success and error. If FirstLoadEvent came first, this is
                        // the later of the two, so it schedules delayedInitTask 3000 ms out.
                        private void onPolicyDone() {
                            requestState = 2;
                            if (eventReceived) {
                                MainHandler.HANDLER.postDelayed(delayedInitTask, 3000);
                            }
                        }
                    });

                    bizService.register(new RemindCallback() {
                        @Override
                        protected void onRemindNeeded(HongbaoRemind hongbaoRemind) {
                            // The tip and its tracking fire only when the mine tab shows no badge.
                            if (!homeTab.hasBadge(TabType.mine)) {
                                homeTab.setHongbaoRemindShow(true);
                                new HongbaoTipWindow().show(HomeActivity.this, homeTab, hongbaoRemind);
                                TrackUtils.track(HomeActivity.this, 3603);
                            }
                        }
                    });
                    pushManager.reportStatusIfDue();
                    showSupervipTip();
                    return true;
                }
            });

            if (resumeHomeOnce) {
                initTask.run();
            }
        } else {
            // On later resumes, once the policy callback is done and FirstLoadEvent has arrived,
            // delayedInitTask runs now instead of waiting. Running a finished task does nothing.
            if (eventReceived && requestState == 2) {
                delayedInitTask.run();
            }
            // Runs initTask's body if it has not yet run, as on the second resume without
            // resumeHomeOnce. Otherwise it is a no-op, and PlaceholderEvent is posted on each of
            // these resumes.
            initTask.run();
            EventBus2.getDefault().post(new PlaceholderEvent());
        }
    }

    private void showSupervipTip() {
        notificationManager.requestVipStatus(1, new LocationProvider.VipStatusListener() {
            @Override
            public void onStatusLoaded(final SuperVipInfo info) {
                // Nothing is shown for a null or invalid status, or for one without a tip.
                if (info == null || !info.isValid()) {
                    return;
                }

                SuperVipInfo.Tip tip = info.getTip();
                if (tip != null) {
                    Spannable spannable = BlockWordsChecker.createHighlight(tip.getText(), tip.getHighlight(),
                            -40960);
                    new NotificationBanner.Builder()
                            .setDuration(5000)
                            .setTitle(info.getTitle())
                            .setContent(spannable)
                            .setIcon("res:///" + R.drawable.ap_ic_supervip_notification)
                            .setOnClickListener(new NotificationBanner.OnClickListener() {
                                @Override
                                public void onAction() {
                                    // A click only opens and tracks a url when the status carries
                                    // a non-empty one.
                                    if (!StringUtils2.isEmpty(info.getUrl())) {
                                        UrlRouter.open(HomeActivity.this, info.getUrl()).go();
                                        TrackUtils.track(HomeActivity.this, 100096);
                                    }
                                }
                            }).show();

                    TrackUtils.track(HomeActivity.this, 100095);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An extra of true selects page 2 and false selects page 0, each only if the switcher is
        // not already there. The switcher and homeTab are set together so they stay in step.
        boolean showOrder = intent.getBooleanExtra("is_order_tab", false);
        if (showOrder && switcher.getCurrentItem() != 2) {
            switcher.setCurrentItem(2);
            homeTab.setSelectPage(2);
        } else if (!showOrder && switcher.getCurrentItem() != 0) {
            switcher.setCurrentItem(0);
            homeTab.setSelectPage(0);
        }

        if (toTop) {
            // Posted to the switcher's queue, so scrollToTop runs after the page change above.
            switcher.post(new Runnable() {
                @Override
                public void run() {
                    // If the cast fails, for example on a fragment that is not a HomeTabPage, or
                    // the call throws, the exception is logged to Crashlytics instead of crashing
                    // the activity.
                    try {
                        ((HomeTabPage) switcher.getCurrentFragment()).scrollToTop();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            });
        }

        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        lifecycleHelper.unbind(this);
        // Undoes the registration made in setupHomeData. Without it, the tick callback would keep
        // calling reloadTabData for this destroyed activity.
        ServiceLocator.unregisterApplicationLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (switcher.getCurrentFragment() != null) {
            TrackUtils.trackPage(switcher.getCurrentFragment(), null);
        }
    }

    private void trackHomeOpen() {
        if (initTask != null) {
            initTask.run();
        }

        AnalyticsTracker.trackEvent("WM_OPEN_ANDROID", Collections.EMPTY_MAP, false);
    }

    /**
     * Left empty without calling super, so nothing from the superclasses is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // The current fragment must be a HomeTabPage, or this cast throws. When the page does not
        // consume back, exitApp decides.
        if (!((HomeTabPage) switcher.getCurrentFragment()).handleBackPressed()) {
            exitApp();
        }
    }

    private void exitApp() {
        // Two-step exit: a press while isExit() is false shows a toast and calls doExit, and a
        // press while it reports true finishes the activity.
        if (ServiceLocator.isExit()) {
            finish();
        } else {
            NaiveToast.makeText(this, "再按一次退出程序", 2000).show();
            ServiceLocator.doExit();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the switcher on the page that homeTab selected.
        switcher.setCurrentItem(position);

    }

    /**
     * The tab callbacks ignore position and act on the switcher's current fragment, which must be
     * a HomeTabPage.
     */
    @Override
    public void onTabTapped(int position) {
        ((HomeTabPage) switcher.getCurrentFragment()).scrollToTop();
    }

    @Override
    public void onTabRepeated(int position) {
        ((HomeTabPage) switcher.getCurrentFragment()).refreshContent();
    }

    @Override
    public void onTabLongPressed(int position) {
        ((HomeTabPage) switcher.getCurrentFragment()).showOptions();
    }

    public void onEvent(FirstLoadEvent event) {
        eventReceived = true;
        // Scheduling needs the policy callback to be done, plus this activity on top or
        // resumeHomeOnce. For example, if the event comes while requestState is 1, only the flag
        // is set, and onPolicyDone or a later onPostResume starts the task.
        if ((resumeHomeOnce || ActivityTracker.current().getTopActivity().equals(this)) &&
                requestState == 2) {
            MainHandler.HANDLER.postDelayed(delayedInitTask, 3000);
        }
    }

    /**
     * Declared here but initialised with the instance, before onCreate registers it in
     * setupHomeData.
     */
    private ServiceLocator.AppLifecycleCallbacks lifecycleCallbacks =
            new ServiceLocator.AppLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onAppForeground() {
                }

                @Override
                public void onActivityTick(Activity activity, long tickCount) {
                    // Every tick re-requests the skin config, so the tab icons and background are
                    // re-applied while the app runs.
                    reloadTabData();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is forwarded to loginManager.handleResult. Other results go only
        // to super.
        if (requestCode == 26214) {
            loginManager.handleResult(this);
        }
    }
}
