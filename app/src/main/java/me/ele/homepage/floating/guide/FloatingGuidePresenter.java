/*
 * Chooses whether to show a floating guide banner at the bottom of the page hosted by an
 * LbsConsumer, and which one: location permission, location switch, recover, or login. It also
 * positions the floating container above that banner. Resume, login and logout EventBus events,
 * render-state changes and a local broadcast carrying a float height all lead into
 * handleGuideView. handleGuideView reads the permission, the location switch, the recover info and
 * the login state, creates the guide view once, then either hides it and places the container at
 * the login margin, or shows one guide and uses the logout margin. Recover info survives instance
 * state through saveState and restoreState. setContainerVisible(false) blocks handleGuideView
 * until it is called again with true.
 */
package me.ele.homepage.floating.guide;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.ele.R;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.recovernav.RecoverManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.state.RenderState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.LocationSwitcherUtil;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;

public class FloatingGuidePresenter implements LifecycleObserver {

    private final static String TAG = "FloatingGuidePresenter";

    /**
     * Bundle key holding a JSON string with url, trackUrl and closeTimeOfRecover, written by
     * saveState and consumed by restoreState.
     */
    private final static String RECOVER_KEY = "floating_guide_instance_recover";

    /**
     * Host page; supplies the views, lifecycle, context, login-independent location actions and
     * the active/loading state used below.
     */
    private AddressSelector.LbsConsumer lbsConsumer;

    private FloatingGuideView guideView;

    /**
     * Looked up by R.id.floating_view in the constructor; when null, handleGuideView stops right
     * after the guide view may have been created.
     */
    private FloatingContainerView floatingContainer;

    /**
     * Close time kept alongside recoverPair; clearRecover resets it to 0.
     */
    private long closeTimeOfRecover;

    /**
     * first is the url, which must be non-empty for the recover guide to count; second is the
     * track url.
     */
    private Pair<String, String> recoverPair;

    /**
     * Reset to false whenever recover info is freshly loaded from RecoverManager; onPageStop uses
     * it to decide whether to drop that info.
     */
    private boolean recoverShown;

    /**
     * Set by setContainerVisible; while true, handleGuideView returns at once and ignores every
     * trigger.
     */
    private boolean guideHidden;

    /**
     * Incremented after handleGuideView in onPageResume, so the first resume still sees 0, which
     * selects the delayed margin path.
     */
    private int resumeCount;

    private AccountFacade accountService = HomePageUtils.getCachedInstance(AccountFacade.class);

    public FloatingGuidePresenter(AddressSelector.LbsConsumer lbsConsumer) {
        this.lbsConsumer = lbsConsumer;
        floatingContainer = (FloatingContainerView) lbsConsumer.findViewById(R.id.floating_view);
        // Removing before adding keeps the presenter from being registered twice on the same
        // lifecycle.
        lbsConsumer.getLifecycle().removeObserver(this);
        lbsConsumer.getLifecycle().addObserver(this);
        RenderState.observe(lbsConsumer, renderObserver);
        // register broadcast receiver
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(floatHeightReceiver, new IntentFilter("Mist_Float_UpdateFrame"));
    }

    /**
     * Re-fetches and renders guide data each time the render state turns TRUE and a guide view
     * exists; FALSE or null is ignored.
     */
    private final Observer<Boolean> renderObserver = new Observer<Boolean>() {
        private static transient IpChange $ipChange;

        @Override
        public void onChanged(Boolean renderState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44870")) {
                ipChange.ipc$dispatch("44870", new Object[]{this, renderState});
                return;
            }
            if (Boolean.TRUE.equals(renderState) && guideView != null) {
                guideView.getDataAndRender();
            }
        }
    };

    /**
     * Truncates Double, Integer or Float toward zero (12.9 gives 12); null or any other type, such
     * as Long or String, gives 0.
     */
    private int toInt(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45032")) {
            return (int) ipChange.ipc$dispatch("45032", new Object[]{this, value});
        }
        int v = 0;
        if (value instanceof Double) {
            v = (int) ((Double) value).doubleValue();
        } else if (value instanceof Integer) {
            v = (int) value;
        } else if (value instanceof Float) {
            v = (int) ((Float) value).floatValue();
        }
        return v;
    }

    /**
     * Extra bottom margin in pixels, taken from the float-height broadcast and added to the
     * container margin; reset to 0 on destroy.
     */
    private int floatHeight = 0;

    /**
     * Last show flag passed to handleGuideView, replayed when a new float height arrives so the
     * layout is recomputed the same way.
     */
    private boolean showAtTop = false;

    Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44986")) {
            return (Context) ipChange.ipc$dispatch("44986", new Object[]{this});
        }
        return lbsConsumer.getContext();
    }

    /**
     * A null bundle is ignored; with no recover pair, the key is removed so stale info cannot be
     * restored later.
     */
    public void saveState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45025")) {
            ipChange.ipc$dispatch("45025", new Object[]{this, outState});
            return;
        }
        if (outState == null) {
            return;
        }
        if (recoverPair != null) {
            JSONObject json = new JSONObject();
            json.put("url", recoverPair.first);
            json.put("trackUrl", recoverPair.second);
            json.put("closeTimeOfRecover", closeTimeOfRecover);
            outState.putString(RECOVER_KEY, json.toJSONString());
        } else {
            outState.remove(RECOVER_KEY);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45029")) {
            ipChange.ipc$dispatch("45029", new Object[]{this, savedInstanceState});
            return;
        }
        // The key is removed after reading, so a reused Bundle does not restore the same info
        // twice.
        if (savedInstanceState != null && savedInstanceState.containsKey(RECOVER_KEY)) {
            String json = savedInstanceState.getString(RECOVER_KEY);
            savedInstanceState.remove(RECOVER_KEY);
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(json);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // A parse failure leaves jsonObject null and skips restoring; an empty url also leaves
            // the current state untouched, and a missing close time reads as 0.
            if (CollectionUtils.isNotEmpty(jsonObject)) {
                String url = jsonObject.getString("url");
                String trackUrl = jsonObject.getString("trackUrl");
                long closeTime = jsonObject.getLongValue("closeTimeOfRecover");
                if (!TextUtils.isEmpty(url)) {
                    recoverPair = new Pair<>(url, trackUrl);
                    closeTimeOfRecover = closeTime;
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onPageCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45011")) {
            ipChange.ipc$dispatch("45011", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", TAG, "onPageCreate");
        // Registration here lets the two onEvent methods receive login and logout events until
        // onPageDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onPageResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45020")) {
            ipChange.ipc$dispatch("45020", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", TAG, "onPageResume");
        // Passes true only while no guide view exists yet, so activeLoading can suppress the
        // location guides on that first pass.
        handleGuideView(guideView == null);
        resumeCount++;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onPageStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45021")) {
            ipChange.ipc$dispatch("45021", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", TAG, "onPageStop");
        // The page counts as on top only when its activity is the tracker's current one; if it was
        // covered by another activity after the recover guide was shown, the info is dropped so
        // the next handleGuideView reloads it from RecoverManager.
        boolean atTheTop = (lbsConsumer.getActivity2() == ActivityTracker.getInstance2().getCurrentActivity());
        AppLogger.logInfoFormat("HomePage", TAG, "onPageStop, atTheTop: %s, recoverShown: %s",
                atTheTop, recoverShown);
        if (!atTheTop && recoverShown) {
            clearRecover();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPageDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45016")) {
            ipChange.ipc$dispatch("45016", new Object[]{this});
            return;
        }

        AppLogger.logInfo("HomePage", TAG, "onPageDestroy");
        // Undoes each registration made in the constructor and in onPageCreate.
        lbsConsumer.getLifecycle().removeObserver(this);
        RenderState.removeObserver(renderObserver);
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(floatHeightReceiver);
        floatHeight = 0;
    }

    private final BroadcastReceiver floatHeightReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45061")) {
                ipChange.ipc$dispatch("45061", new Object[]{this, context, intent});
                return;
            }
            try {
                // Expects a serializable Map whose "floatHeight" entry is in dp; for example, 20.0
                // becomes dpToPxRounded(20) pixels.
                Map<String, Object> params = (Map<String, Object>) intent.getSerializableExtra("params");
                if (CollectionUtils2.isMapEmpty(params)) {
                    AppLogger.logWarn("HomePage", TAG, true, "params is empty");
                    return;
                }
                Object obj = params.get("floatHeight");
                floatHeight = ScreenUtil2.dpToPxRounded((float) toInt(obj));
                AppLogger.logInfoFormat("HomePage", TAG, "onReceive, floatHeight: %s", floatHeight);
                // Reruns the layout with the previous show flag so the container margin picks up
                // the new height.
                handleGuideView(showAtTop);
            } catch (Throwable ignore) {
                // A bad cast or a missing extra is logged here instead of reaching the receiver's
                // caller.
                AppLogger.logErrorThrowable("HomePage", TAG, true, ignore, "parse params error");
            }
        }
    };

    public void onEvent(UserLoginEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45004")) {
            ipChange.ipc$dispatch("45004", new Object[]{this, event});
            return;
        }
        AppLogger.logInfo("HomePage", TAG, "UserLoginEvent");
        // A login can remove the login guide, so the whole decision is recomputed.
        handleGuideView(true);
    }

    public void onEvent(UserLogoutEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45007")) {
            ipChange.ipc$dispatch("45007", new Object[]{this, event});
            return;
        }
        AppLogger.logInfo("HomePage", TAG, "UserLogoutEvent");
        // Guide data is fetched again before the recalculation because its content can depend on
        // the login state.
        if (guideView != null) {
            guideView.getDataAndRender();
        }
        handleGuideView(true);
    }

    long getCloseTimeOfRecover() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44983")) {
            return (long) ipChange.ipc$dispatch("44983", new Object[]{this});
        }
        return closeTimeOfRecover;
    }

    Pair<String, String> getRecoverInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44992")) {
            return (Pair) ipChange.ipc$dispatch("44992", new Object[]{this});
        }
        return recoverPair;
    }

    void setRecoverShown(boolean shown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45033")) {
            ipChange.ipc$dispatch("45033", new Object[]{this, shown});
            return;
        }
        recoverShown = shown;
    }

    void clearRecover() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44977")) {
            ipChange.ipc$dispatch("44977", new Object[]{this});
            return;
        }
        // After this, the next handleGuideView call asks RecoverManager for fresh info.
        closeTimeOfRecover = 0L;
        recoverPair = null;
    }

    public FloatingGuideView getGuideView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44996")) {
            return (FloatingGuideView) ipChange.ipc$dispatch("44996", new Object[]{this});
        }
        return guideView;
    }

    /**
     * Computes all guide conditions from current state on each call, so calling it repeatedly is
     * the normal way to refresh the banner and the container margin.
     */
    public void handleGuideView(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44998")) {
            ipChange.ipc$dispatch("44998", new Object[]{this, show});
            return;
        }
        if (guideHidden) {
            return;
        }
        showAtTop = show;
        boolean locationPermission = LbsPermissionUtils.isLocationPermissionGranted();
        boolean locationSwitcher = LocationSwitcherUtil.isLocationOn(getContext());
        // Only a show request on an active host counts as loading; while true, the permission and
        // switch guides are not chosen.
        boolean activeLoading = show && lbsConsumer.isActive();
        // Recover info is pulled from RecoverManager only when none is held; on any failure,
        // recoverPair stays null and the page goes on without it.
        if(recoverPair==null){
            try {
                closeTimeOfRecover = RecoverManager.getInstance().getRecoverTime();
                recoverPair = RecoverManager.getInstance().getRecoverInfo();
                setRecoverShown(false);
            }catch (Throwable e){
                // recover info is optional, go on without it
            }
        }
        // A pair without a url is treated the same as no pair and is cleared.
        boolean needRecover = (recoverPair != null && !TextUtils.isEmpty(recoverPair.first));
        if (!needRecover) {
            clearRecover();
        }
        boolean login = accountService.isLoggedIn();
        AppLogger.logInfoFormat("HomePage", TAG, "handleGuideView" +
                        ", locationPermission: %s, locationSwitcher: %s, urlOfRecover: %s, login: %s",
                locationPermission, locationSwitcher, recoverPair, login);
        if (guideView == null) {
            // The guide view is built only once, and only when at least one reason to guide
            // exists; otherwise it stays null and later calls may build it.
            if (!locationPermission || !locationSwitcher || needRecover || !login) {
                guideView = new FloatingGuideView(this, floatingContainer);
                guideView.setClickable(true);
                guideView.setFocusable(true);
                Boolean renderState = RenderState.getLatestValue();
                if (Boolean.TRUE.equals(renderState)) {
                    guideView.getDataAndRender();
                }

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                // The banner sits at the bottom, 100dp up in the elder version and 50dp up
                // otherwise, and is added only if the host root view exists and is a FrameLayout.
                layoutParams.bottomMargin = ScreenUtil2.dpToPx(ElderVersionHelper.isElderVersion() ? 100f : 50f);
                final FrameLayout viewGroup = (FrameLayout) lbsConsumer.getView();
                if (viewGroup != null) {
                    viewGroup.addView(guideView, layoutParams);
                }
            }
        }
        if (floatingContainer == null) {
            return;
        }
        boolean lbsHintShow = HomeConfigManager.getInstance().shouldShowLoginLbsBanner();
        floatingContainer.setLoginShowing(false);
        FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) floatingContainer.getLayoutParams();
        // The hide path needs both no location guide to be due (permission and switch on, the
        // banner disabled by config, or loading) and no recover or login guide.
        if ((locationPermission && locationSwitcher) || !lbsHintShow || activeLoading) {
            if (!needRecover && login) {
                // nothing to guide, hide the guide view
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                {
                    floatingContainer.setPadding(0, 0, floatingContainer.getPaddingRight(), 0);
                    // The base login margin is 30dp smaller in the elder version.
                    int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.sp_floating_login_margin_bottom);
                    if (ElderVersionHelper.isElderVersion()) {
                        bottomMargin -= ScreenUtil2.dpToPx(30f);
                    }

                    // If the current margin equals the base, or sits exactly 4dp below it,
                    // floatHeight is added to the current margin; otherwise the margin is reset to
                    // base plus floatHeight. With a base of 120px and 4dp = 12px: current 108
                    // becomes 108 + floatHeight, current 200 becomes 120 + floatHeight.
                    if (fLayoutParams.bottomMargin != bottomMargin && bottomMargin - fLayoutParams.bottomMargin != ScreenUtil2.dpToPx(4f)) {
                        fLayoutParams.bottomMargin = bottomMargin + floatHeight;
                        floatingContainer.setLayoutParams(fLayoutParams);
                    } else {
                        fLayoutParams.bottomMargin += floatHeight;
                        floatingContainer.setLayoutParams(fLayoutParams);
                    }

                    return;
                }
            }
        }
        // Exactly one guide is chosen, in priority order: permission, location switch, recover,
        // login; the first two also need the config banner flag and no loading.
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
            floatingContainer.setLoginShowing(true);
            if (!locationPermission && lbsHintShow && !activeLoading) {
                guideView.guideToPermission(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44910")) {
                            ipChange.ipc$dispatch("44910", new Object[]{this, v});
                            return;
                        }
                        // The click asks for the location permission; a grant enables the host's
                        // location state, and a granted result also sets loading and opens the
                        // system location settings.
                        LbsPermissionUtils.requestLocationPermission(FloatingGuidePresenter.this.getContext(),
                                new LbsPermissionUtils.PermissionCallback() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    protected void onGranted() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "44942")) {
                                            ipChange.ipc$dispatch("44942", new Object[]{this});
                                            return;
                                        }
                                        lbsConsumer.setEnabledState(true);
                                    }

                                    @Override
                                    protected void onFinished(boolean granted) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "44933")) {
                                            ipChange.ipc$dispatch("44933", new Object[]{this, granted});
                                            return;
                                        }
                                        if (granted) {
                                            lbsConsumer.setLoading(true);
                                            LocationGuideDialogs.openLocationSettings(FloatingGuidePresenter.this.getContext());
                                        }
                                    }
                                });
                    }
                });
            } else if (!locationSwitcher && lbsHintShow && !activeLoading) {
                guideView.guideToLbsSwitcher(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44890")) {
                            ipChange.ipc$dispatch("44890", new Object[]{this, v});
                            return;
                        }
                        // The location-switch guide only asks the host to refresh; it does not
                        // open settings.
                        lbsConsumer.setRefreshing2(true);
                    }
                });
            } else if (needRecover) {
                guideView.guideToRecover();
            } else if (!login) {
                guideView.guideToLogin();
            }
        }
        boolean isShowShakeCart = HomeConfigManager.getInstance().isFixFloatingContainerPosition();
        // On the first pass (resumeCount 0) with the config flag on, the logout margin is applied
        // after 1000ms. That path adds floatHeight and has no elder reduction; the immediate path
        // subtracts 30dp for elder and does not add floatHeight.
        if (resumeCount <= 0 && isShowShakeCart) {
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "44951")) {
                        ipChange.ipc$dispatch("44951", new Object[]{this});
                        return;
                    }
                    if (floatingContainer == null || fLayoutParams == null)
                        return;
                    // The host is cast to a platform Fragment and skipped once it is detached,
                    // since resources and layout would no longer apply.
                    if (!((Fragment) lbsConsumer).isAdded())
                        return;
                    floatingContainer.setPadding(0, 0, floatingContainer.getPaddingRight(), 50);
                    fLayoutParams.bottomMargin =
                            getContext().getResources().getDimensionPixelOffset(R.dimen.sp_floating_logout_margin_bottom) + floatHeight;
                    floatingContainer.setLayoutParams(fLayoutParams);
                }
            }, 1000);
        } else {
            floatingContainer.setPadding(0, 0, floatingContainer.getPaddingRight(), 50);
            fLayoutParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.sp_floating_logout_margin_bottom);
            if (ElderVersionHelper.isElderVersion()) {
                fLayoutParams.bottomMargin -= ScreenUtil2.dpToPx(30f);
            }
            floatingContainer.setLayoutParams(fLayoutParams);
        }
    }

    /**
     * Lets other components reach the presenter held by their host.
     */
    public interface PresenterProvider {

        FloatingGuidePresenter getPresenter();
    }

    /**
     * Shows or hides the container, then sets the guide by its type: the login guide shows only
     * while logged out, permission and switch guides follow the flag, and the recover guide is
     * always hidden.
     */
    public void setContainerVisible(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45035")) {
            ipChange.ipc$dispatch("45035", new Object[]{this, show});
            return;
        }
        floatingContainer.setVisibility(show ? View.VISIBLE : View.GONE);

        if (guideView != null && guideView.getType() != null) {
            FloatingGuideView.GuideType guideType = guideView.getType();
            switch (guideType) {
                case LOGIN:
                    boolean login = accountService.isLoggedIn();
                    guideView.setVisibility(show && !login ? View.VISIBLE : View.GONE);
                    break;
                case PERMISSION:
                case LBS_SWITCHER:
                    guideView.setVisibility(show ? View.VISIBLE : View.GONE);
                    break;
                case RECOVER:
                    guideView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // Set last, so a hidden state also freezes later handleGuideView calls until this is
        // called with true.
        guideHidden = !show;
    }

    /**
     * Checked at the top of each method except the constructor; when AndroidInstantRuntime.support
     * reports a handler for the method's id, the call is dispatched through it and the local body
     * is skipped.
     */
    private static transient IpChange $ipChange;
}
