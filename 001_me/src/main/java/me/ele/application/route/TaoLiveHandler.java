package me.ele.application.route;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ali.user.open.service.impl.SessionManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;

import me.ele.application.elive.EliveAccountManager;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;

/**
 * <p>Title:TaoLiveHandler </p>
 * <p>Description: 淘宝视频直播Handler </p>
 */
@Route
@Params(":S{id}")
@RouterAlias("eleme://taobao_live")
public class TaoLiveHandler implements Executor2 {
    /**
     * Runtime patch slot: when it supports a method's id, that method forwards its arguments there
     * and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String TAO_LIVE_URL = "https://h5.m.taobao.com/taolive/video.html";
    /**
     * Resolved once per handler instance at construction and reused by every loginThenOpen call.
     */
    private final SnsLauncher accountService = BaseApplication.getInstance(SnsLauncher.class);

    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37446")) {
            change.ipc$dispatch("37446", new Object[]{this, request});
            return;
        }
        if (SessionManager.INSTANCE.isSessionValid()) {
            openVideoRoom(request);
        } else {
            // When the manager's switch is on, login waits for its process to call back. When the
            // switch is off, login starts right away.
            EliveAccountManager mEliveAccountManager = new EliveAccountManager(request);
            if (mEliveAccountManager.getSwitch()) {
                mEliveAccountManager.setCallBacK(new EliveAccountManager.OnCallBack() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCall() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "37471")) {
                            change1.ipc$dispatch("37471", new Object[]{this});
                            return;
                        }
                        loginThenOpen(request);
                    }
                }).RunProcess();
            } else {
                loginThenOpen(request);
            }

        }
    }

    private void openVideoRoom(@NonNull RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37459")) {
            change.ipc$dispatch("37459", new Object[]{this, request});
            return;
        }
        String schemeUrl = request.toString();
        // 将当前淘宝直播平台的eleme://taobao_live替换成淘宝直播（https://h5.m.taobao.com/taolive/video.html）的链接
        schemeUrl = schemeUrl.replace(getSchemeUrl(), TAO_LIVE_URL);
        // A missing roomStatus defaults to 1, the Nav path. Only an explicit 0, or the degrade
        // switch, sends the URL through SchemeDispatcher.
        int roomStatus = request.getInt("roomStatus", 1);

        if (isLiveDegraded() || roomStatus == 0) {
            SchemeDispatcher.dispatchUrl(request.getContext(), schemeUrl);
        } else {
            Nav.from(request.getContext()).toUri(schemeUrl);
        }
    }

    private boolean isLiveDegraded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37443")) {
            return ((Boolean) change.ipc$dispatch("37443", new Object[]{this})).booleanValue();
        }
        // Only the exact config string "1" means degraded. The default "0" and any other value
        // keep the normal live room path.
        return "1".equals(getOrangeConfig("eleme_live_config", "degradeLiveRoom", "0"));
    }

    private static String getOrangeConfig(@NonNull String groupName, @NonNull String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37455")) {
            return (String) change.ipc$dispatch("37455", new Object[]{groupName, key, defaultValue});
        }
        // Static helper for remote config reads; the caller's default is passed straight to
        // OrangeConfig.
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    /**
     * 获取当前 Activity
     *
     * @param request {@link RouteRequest}
     * @return {@link Activity}
     */
    private Activity resolveActivity(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37457")) {
            return (Activity) change.ipc$dispatch("37457", new Object[]{this, request});
        }
        Activity activity = null;
        // The routing context is used when it is an Activity. Otherwise the tracker's current
        // activity is used, which may itself be null.
        if (request.getContext() != null && request.getContext() instanceof Activity) {
            activity = (Activity) request.getContext();
        } else if (activity == null) {
            activity = ActivityTracker.getInstance2().getCurrentActivity();
        }
        return activity;
    }

    private void loginThenOpen(@NonNull final RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37464")) {
            change.ipc$dispatch("37464", new Object[]{this, request});
            return;
        }
        Activity activity = resolveActivity(request);
        // Without an activity the login cannot be launched, so the route is dropped and no room
        // opens.
        if (activity == null) {
            return;
        }
        accountService.launchSnsAuth("taobao", activity, new AccountCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSnsResult(String platform, String openIdOrErrorCode, String token) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "37479")) {
                    change.ipc$dispatch("37479", new Object[]{this, platform, openIdOrErrorCode, token});
                    return;
                }
                // A login result is only logged here; this path does not open the room.
                LogUtil2.warn("TaoLiveRooter", platform + ":" + openIdOrErrorCode + ":" + token);
            }

            @Override
            public void onError(String msg) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "37485")) {
                    change1.ipc$dispatch("37485", new Object[]{this, msg});
                    return;
                }
                // The room opens on login error, using the request captured in loginThenOpen.
                openVideoRoom(request);
            }
        });
    }

    protected String getSchemeUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37438")) {
            return (String) change.ipc$dispatch("37438", new Object[]{this});
        }
        return "eleme://taobao_live";
    }

}
