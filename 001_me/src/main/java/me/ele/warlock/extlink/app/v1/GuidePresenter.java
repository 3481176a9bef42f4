/*
 * Runs a guide screen that asks the user to log in and to turn on location and grant location
 * permission, then reports the outcome with a GuideResultEvent and closes. onCreate shows a
 * loading view and initLoginState fills guideState; the screen then either closes at once or
 * renders a mist dialog from that state. Dialog events start login or a location request. When the
 * window regains focus, the status is checked again, pushed through updateState into both
 * guideState and mistItem, and a delayed continueFlow closes the screen once all three are
 * granted.
 */
package me.ele.warlock.extlink.app.v1;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.address.location.LocationUtil;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.account.model.LoginCallback;
import me.ele.service.account.model.MaskPhoneCallback;
import me.ele.warlock.extlink.event.GuideResultEvent;
import me.ele.warlock.extlink.event.LbsStatusEvent;
import me.ele.warlock.extlink.event.LocationCheckEvent;
import me.ele.warlock.extlink.event.OneKeyLoginEvent;
import me.ele.warlock.extlink.mist.MistAnimator;
import me.ele.warlock.extlink.mist.MistRenderer;
import me.ele.warlock.extlink.util.AnimatorListener;
import me.ele.warlock.extlink.util.AppLogger;
import me.ele.warlock.extlink.util.GuideState;
import me.ele.warlock.extlink.util.LbsUtils;

public class GuidePresenter extends BaseActivity implements DialogInterface, Disposable, GuideContract.ViewCallback {

    private static final String LOG_TAG = "GuidePresenter";
    /**
     * Request codes handed to LbsUtils for the permission and enable-location requests
     */
    private static final int REQUEST_CODE_LBS_PERMISSION = 100;
    private static final int REQUEST_CODE_LBS_ENABLE = 101;
    @Inject
    public AccountService accountService;
    @Inject
    public MistRenderer mistRenderer;
    /**
     * Holds the paired keys, such as lbsEnable and lbsEnableSuccess. The plain key keeps its start
     * value unless a recheck finds that item still missing, and the Success key follows each
     * recheck; buildLoginResult ORs each pair
     */
    private GuideContract.GuideViewBase guideView;
    private GuideState guideState = new GuideState();
    private MistItem mistItem;
    /**
     * Armed when the window loses focus or the activity stops, and consumed by the next focus
     * change so the recheck runs once per return
     */
    private AtomicBoolean pendingCheck = new AtomicBoolean();
    private AtomicBoolean disposedFlag = new AtomicBoolean();
    // The activity itself stands in as the disposable until the mist rendering is subscribed
    private Disposable disposable = this;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Custom enter animation by resource id; finish() sets the matching exit animation
        overridePendingTransition(2130772007, 0);
        guideView = new GuideView(this, this);
        guideView.startLoading();
        initLoginState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLogger.info(LOG_TAG, false, "onWindowFocusChanged: %s", hasFocus);
        // compareAndSet clears the flag in the same step, so repeated focus events do not rerun
        // the check
        if (pendingCheck.compareAndSet(true, false)) {
            boolean loginSuccess = accountService.isLogin();
            boolean lbsEnableSuccess = LbsUtils.isLbsEnabled(this);
            boolean lbsPermissionSuccess = LbsUtils.hasLbsPermission();
            Map<String, Object> map = new HashMap<>();
            map.put("loginSuccess", loginSuccess);
            map.put("lbsEnableSuccess", lbsEnableSuccess);
            map.put("lbsPermissionSuccess", lbsPermissionSuccess);
            // lbsEnable and lbsPermission are only ever overwritten with false here, so a later
            // grant shows up through the Success keys alone
            if (!lbsEnableSuccess) {
                map.put("lbsEnable", false);
            }
            if (!lbsPermissionSuccess) {
                map.put("lbsPermission", false);
            }
            updateState(map);
            AppLogger.info(LOG_TAG, true, "onWindowFocusChanged, lsbEnable=%s, lbsPermission=%s", lbsEnableSuccess, lbsPermissionSuccess);
            animateLbsLayout();
            showLbsHint();
            postDelayedCheck();
        }
        // Checked after the recheck so that leaving again arms the next one
        if (!hasFocus) {
            pendingCheck.set(true);
        }
    }

    private void animateLbsLayout() {
        // Scrolls only when location was off at start, is on now and permission is still missing.
        // For example, if the user just switched location on but has not granted permission, the
        // lbsLayout section slides down. Needs mistItem to be set already
        if (guideState.getBooleanValue("lbsEnable") || !guideState.getBooleanValue("lbsEnableSuccess") || guideState.getBooleanValue("lbsPermissionSuccess")) {
            return;
        }
        AppLogger.info(LOG_TAG, true, "execute scroll animator.");
        View layoutLbs = mistItem.getViewById("lbsLayout");
        layoutLbs.postDelayed(() -> animateScrollDown(layoutLbs), 500);
    }

    /**
     * Starts only from rest (scrollY at or below 0) and animates scrollY from 0 to 48 dp over 500
     * ms
     */
    public static final void animateScrollDown(View is) {
        if (is.getScrollY() <= 0) {
            MistAnimator.animate(is, "scrollY", 0, DensityUtils.dp2px(48.0F), 500L, new AnimatorListener());
        }
    }

    /**
     * While location is still off, the lbsLayout section is scrolled back to the top after 500 ms
     */
    private void showLbsHint() {
        if (guideState.getBooleanValue("lbsEnableSuccess")) {
            return;
        }
        final View layoutLbs = mistItem.getViewById("lbsLayout");
        layoutLbs.postDelayed(() -> animateScrollToTop(layoutLbs), 500);
    }

    /**
     * Animates from the current offset back to 0 over 500 ms and does nothing when already at the
     * top
     */
    public static final void animateScrollToTop(View is) {
        int scrollY = is.getScrollY();
        if (scrollY > 0) {
            MistAnimator.animate(is, "scrollY", scrollY, 0, 500L, new AnimatorListener());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pendingCheck.set(true);
    }

    /**
     * A denial closes the screen with whatever partial result exists. Otherwise it closes only
     * when location, permission and login are all true, and it stays open if any one is false
     */
    private void finishGuide(boolean deny) {
        JSONObject result = buildLoginResult();
        boolean lbsEnable = result.getBooleanValue("lbsEnable");
        boolean lbsPermission = result.getBooleanValue("lbsPermission");
        boolean login = result.getBooleanValue("login");
        if (deny) {
            EventBus2.getDefault().post(new GuideResultEvent(result));
            finish();
        } else if (lbsEnable && lbsPermission && login) {
            EventBus2.getDefault().post(new GuideResultEvent(result));
            finish();
        }
    }

    /**
     * Each flag counts as granted if either its start value or its latest recheck is true. It also
     * posts an LbsStatusEvent on every call, including calls from finishGuide that do not close
     * the screen
     */
    private JSONObject buildLoginResult() {
        boolean lbsEnable = guideState.getBooleanValue("lbsEnable") || guideState.getBooleanValue("lbsEnableSuccess");
        boolean lbsPermission = guideState.getBooleanValue("lbsPermission") || guideState.getBooleanValue("lbsPermissionSuccess");
        boolean login = guideState.getBooleanValue("login") || guideState.getBooleanValue("loginSuccess");
        boolean hasNumber = guideState.getBooleanValue("hasNumber");
        JSONObject params = new JSONObject();
        params.put("lbsEnable", lbsEnable);
        params.put("lbsPermission", lbsPermission);
        params.put("login", login);
        params.put("hasNumber", hasNumber);
        EventBus2.getDefault().post(new LbsStatusEvent(params));
        return params;
    }

    private void postDelayedCheck() {
        // Runs 600 ms later on the main handler, after the 500 ms scroll animations have started,
        // and only closes the screen if everything is granted
        MainHandler.handler.postDelayed(this::continueFlow, 600);
    }

    public final void continueFlow() {
        finishGuide(false);
    }

    @SuppressWarnings("unused")
    public void onEvent(OneKeyLoginEvent event) {
        if (guideState.getBooleanValue("hasNumber")) {
            AppLogger.info(LOG_TAG, true, "one key login.");
            accountService.oneKeyLogin(new LoginCallback() {
                @Override
                public void onSuccess() {
                    AppLogger.info(LOG_TAG, true, "oneKeyLogin success.");
                    putState("loginSuccess", true);
                    animateLbsLayout();
                    postDelayedCheck();
                }

                @Override
                public void onFailure(int code, String message) {
                    AppLogger.error(LOG_TAG, true, "oneKeyLogin failure, code: %s, message: %s", code, message);
                    guideView.showMessage(2131755848);
                    goToLogin();
                }
            });
        } else {
            AppLogger.info(LOG_TAG, true, "click login, go code login.");
            goToLogin();
        }
    }

    private void goToLogin() {
        UrlRouter.from(this, "eleme://login").open();
    }

    @SuppressWarnings("unused")
    public void onEvent(LocationCheckEvent event) {
        if (!LocationUtil.isLocationEnabled(this)) {
            LbsUtils.requestLbsEnable(this, REQUEST_CODE_LBS_ENABLE);
        } else {
            LbsUtils.requestLbsPermission(this, REQUEST_CODE_LBS_PERMISSION);
        }
    }

    private void putState(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        updateState(map);
    }

    /**
     * Writes to guideState and sends the same changed keys to the rendered mist item; mistItem
     * must already be set
     */
    private void updateState(Map<String, ?> map) {
        guideState.putAll(map);
        mistItem.postUpdateState(map);
    }

    /**
     * Seeds each plain key and its Success key with the same current value
     */
    private void initLoginState() {
        boolean lbsEnable = LbsUtils.isLbsEnabled(this);
        guideState.put("lbsEnable", lbsEnable);
        guideState.put("lbsEnableSuccess", lbsEnable);
        boolean lbsPermission = LbsUtils.hasLbsPermission();
        guideState.put("lbsPermission", lbsPermission);
        guideState.put("lbsPermissionSuccess", lbsPermission);
        if (accountService.isLogin()) {
            guideState.put("login", true);
            guideState.put("loginSuccess", true);
            // Already logged in with location on and permission granted: finishGuide(false) posts
            // the result and closes without showing the dialog
            if (lbsEnable && lbsPermission) {
                finishGuide(false);
            } else {
                showMistDialog();
                // Dialog is shown but only the status event is posted; the screen stays open
                buildLoginResult();
            }
        } else {
            guideState.put("login", false);
            guideState.put("loginSuccess", false);
            final long now = System.currentTimeMillis();
            // Fetches the masked phone number with a 3000 ms timeout. Success or failure both
            // render the dialog, and hasNumber decides whether OneKeyLoginEvent tries one-key
            // login
            accountService.getLoginMaskPhone(3000, new MaskPhoneCallback() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    AppLogger.info(LOG_TAG, true, "getLoginMaskPhone success, use %s mls.", System.currentTimeMillis() - now);
                    AppLogger.info(LOG_TAG, false, JSON.toJSONString(map));
                    guideState.put("hasNumber", true);
                    guideState.put("number", map.get("number"));
                    guideState.put("protocolName", map.get("protocolName"));
                    // The callback's protocolURL entry is stored under the protocolUrl key
                    guideState.put("protocolUrl", map.get("protocolURL"));
                    showMistDialog();
                }

                @Override
                public void onFailure(int code, String message) {
                    AppLogger.error(LOG_TAG, true, "getLoginMastPhone failure, code: %s, message: %s", code, message);
                    guideState.put("hasNumber", false);
                    showMistDialog();
                }
            });
        }

    }

    private void showMistDialog() {
        // Skipped once disposed. Keeping the subscription in disposable lets onDestroy cancel a
        // render that is still pending
        if (!disposable.isDisposed()) {
            disposable = mistRenderer.render("extlink_landing_guide_dialog.mist", guideState)
                    .subscribe(this::setMistItem);
        }
    }

    public final void setMistItem(MistItem item) {
        // Ignores an item that arrives after disposal. After attaching the view it pushes the
        // whole guideState so the template shows every current value
        if (!disposable.isDisposed()) {
            mistItem = item;
            mistItem.setDialogInterface(this);
            View view = mistItem.renderConvertView(this, 0L);
            guideView.attachView(view);
            mistItem.postUpdateState(guideState);
        }
    }

    @Override
    public void onBackPressed() {
        finishGuide(true);
    }

    @Override
    public void cancel() {
        finishGuide(true);
    }

    @Override
    public void dismiss() {
        finishGuide(true);
    }

    @Override
    public void onDestroy() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 2130772008);
    }

    @Override
    public String getPageName() {
        return "Page_AdSimpleCJ";
    }

    @Override
    public String getSpmb() {
        return "2100284621002846";
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    @Override
    public void dispose() {
        disposedFlag.set(true);
    }

    @Override
    public boolean isDisposed() {
        return disposedFlag.get();
    }
}
