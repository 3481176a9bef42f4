/*
 * Sets up app-wide services while the application is created and keeps account-linked state in
 * step with login changes. onCreate schedules the OkHttp base-builder provider on the launch
 * executor, then fetches the account facade, installs the router interceptor, plants a Timber
 * tree, refreshes elder-mode state, registers a one-shot image config listener and finally
 * subscribes to EventBus. The userService field is set in onCreate and read by every event
 * handler, so those handlers depend on onCreate having run first. UserHolder, LoginEvent and
 * LogoutEvent events update security, tracking, push alias, log and crash-report identifiers from
 * the current account.
 */
package me.ele.application;

import android.content.Context;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.android.tcrash.TCrashSDK;
import com.taobao.android.tcrash.UncaughtCrashManager;
import com.taobao.android.tcrash.core.TCrashManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.BaseApplication;
import me.ele.base.ApplicationDelegate;
import me.ele.base.GsonProvider;
import me.ele.base.DebugConfig;
import me.ele.base.RouteUtils;
import me.ele.base.agoo.AgooPushManager;
import me.ele.base.http.HttpClientHolder;
import me.ele.base.image.ImageConfig;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.log.ErrorCallback;
import me.ele.base.utils.log.ReportingDebugTree;
import me.ele.base.utils.log.StackTagDebugTree;
import me.ele.base.utils.threads.ThreadPools;
import me.ele.component.pops2.Pops2Manager;
import me.ele.epaycodelib.PayCodeSession;
import me.ele.log.LogManager;
import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;
import me.ele.okhttp.OkHttpFactory;
import me.ele.pops2.Pops2Config;
import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.account.wrapper.UserHolder;
import me.ele.service.address.ConfigKeys;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.application.push.AliPushManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import timber.log.Timber;

public class AppSubApplication extends ApplicationDelegate {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id string, the method
     * hands its arguments to ipc$dispatch and returns that result instead of running its own body;
     * every method in this class, and in each anonymous class here, opens with this guard.
     */
    private transient static IpChange $ipChange;
    private static final String TAG = "AppSubApplication";
    /**
     * Account facade looked up in onCreate; it stays null until then and is read by the event
     * handlers and by setUserNick, setupUserIdentifier and bindAgooAlias.
     */
    private AccountFacade userService;

    public AppSubApplication(BaseApplication application) {
        super(application);
    }


    @Override
    protected void attachBaseContext(Context base) {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37946")) {
            localInstantChange.ipc$dispatch("37946", new Object[]{this, base});
            return;
        }

        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37958")) {
            localInstantChange.ipc$dispatch("37958", new Object[]{this});
            return;
        }

        super.onCreate();
        // The trace section brackets only the scheduling call; the provider itself is installed
        // later on a DAGAsyncExecutors thread, so the time spent inside that task is not counted
        // in this section.
        AltriaXTrace.beginSection("OkHttpFactory#setBaseBuilder");
        DAGAsyncExecutors.execute(new LaunchRunnable("OkHttpFactory#setBaseBuilderProvider") {
            private transient static IpChange $ipChange;

            @Override
            public void runTask() {
                IpChange localInstantChange = $ipChange;
                if (AndroidInstantRuntime.support(localInstantChange, "37934")) {
                    localInstantChange.ipc$dispatch("37934", new Object[]{this});
                    return;
                }

                OkHttpFactory.setBaseBuilderProvider(new OkHttpFactory.BaseBuilderProvider() {
                    private transient static IpChange $ipChange;

                    @Override
                    public OkHttpClient.Builder createBaseBuilder() {
                        IpChange localInstantChange = $ipChange;
                        if (AndroidInstantRuntime.support(localInstantChange, "37922")) {
                            return (OkHttpClient.Builder) localInstantChange.ipc$dispatch("37922", new Object[]{this});
                        }

                        // Each base builder gets a new Dispatcher backed by the shared ThreadPools
                        // executor, so OkHttp calls run on the app's pool instead of the executor
                        // a default Dispatcher would create.
                        return HttpClientHolder.newClientBuilder().dispatcher(new Dispatcher(ThreadPools.getInstance().getExecutor()));
                    }
                });
            }

        });
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("UserService");
        // Must happen before the EventBus registration at the end of this method, because every
        // onEvent handler dereferences userService.
        userService = BaseApplication.getInstance(AccountFacade.class);
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("initRouter");
        initRouter();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("initLogger");
        initLogger();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("AppSettingManager");
        AppSettingManager.refreshElderState();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("initImageUrl");
        initImageUrl();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("EventBus#register");
        // The isRegistered check keeps a repeated onCreate from registering this delegate twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AltriaXTrace.endSection();
    }


    private void initRouter() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37957")) {
            localInstantChange.ipc$dispatch("37957", new Object[]{this});
            return;
        }

        Router.setGson(GsonProvider.getGson());
        // The interceptor wraps each request's dispatch listener, logs the request, copies
        // tracking parameters from its URI into UTTrackerUtil and, when enabled, decodes epops
        // data.
        RouteUtils.addInterceptor(new Interceptor2() {
            private transient static IpChange $ipChange;

            @Override
            public RouteRequest intercept(final RouteRequest request) {
                IpChange localInstantChange = $ipChange;
                if (AndroidInstantRuntime.support(localInstantChange, "37986")) {
                    return (RouteRequest) localInstantChange.ipc$dispatch("37986", new Object[]{this, request});
                }

                // The existing listener is captured so the wrapper still calls it before reporting
                // success; setting the new listener without it would drop whatever the caller had
                // attached.
                final RouteRequest.DispatchListener previous = request.getDispatchListener();
                request.setDispatchListener(new RouteRequest.DispatchListener() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void onDispatched() {
                        IpChange localInstantChange = $ipChange;
                        if (AndroidInstantRuntime.support(localInstantChange, "36176")) {
                            localInstantChange.ipc$dispatch("36176", new Object[]{this});
                            return;
                        }

                        if (previous != null) {
                            previous.onDispatched();
                        }

                        // Success is reported only once dispatch has completed, with the request's
                        // string form as the detail.
                        MonitorReporter.commitAlarmSuccess("Router", "result", request.toString(), null);
                    }
                });

                LogUtil2.logCode(4, request != null ? "" + request.toString() : "", null);
                Uri uri = request.getUri();

                // spm and o2o_extra_param are forwarded only when non-empty: a URI with spm=a.b.c
                // updates the tracker's spm, while a missing or empty spm leads to no update call
                // at all.
                String spm = uri.getQueryParameter("spm");
                if (StringUtils2.isNotEmpty(spm)) {
                    UTTrackerUtil.updateSpm(spm);
                }
                String extra = uri.getQueryParameter("o2o_extra_param");
                if (StringUtils2.isNotEmpty(extra)) {
                    UTTrackerUtil.updateO2OExtraParam(true, extra);
                }
                // epops decoding is switched by Pops2Config; the raw epops query value is passed
                // as is, and is null when the URI has no such parameter.
                if (Pops2Config.getInstance().isInterceptScheme()) {
                    Pops2Manager.decodeEpopsRequestDefault(request, uri.getQueryParameter("epops"));
                }
                // The same request object is returned, now carrying the wrapped listener.
                return request;
            }

            @Override
            public boolean onStart(Context context, RouteRequest request) {
                IpChange localInstantChange = $ipChange;
                if (AndroidInstantRuntime.support(localInstantChange, "38015")) {
                    return (boolean) localInstantChange.ipc$dispatch("38015", new Object[]{this, context, request});
                }

                return false;
            }

            @Override
            public void onFinish(Context context) {
                IpChange localInstantChange = $ipChange;
                if (AndroidInstantRuntime.support(localInstantChange, "38007")) {
                    localInstantChange.ipc$dispatch("38007", new Object[]{this, context});
                    return;
                }


            }

            @Override
            public void onException(RouteRequest request, Throwable throwable) {
                IpChange localInstantChange = $ipChange;
                if (AndroidInstantRuntime.support(localInstantChange, "38003")) {
                    localInstantChange.ipc$dispatch("38003", new Object[]{this, request, throwable});
                    return;
                }


                // Two failure codes: "1" when the request is null or prints as empty, with "Empty"
                // as the alarm detail; "2" otherwise, with the URI rewritten by
                // SchemeDispatcher.addRouterFromParam as the detail. Both paths log at level 6
                // with the stack and pass the request, message and code to
                // SchemeDispatcher.dispatchRequest.
                if (request == null || StringUtils2.isEmpty(request.toString())) {
                    LogUtil2.logCode(6,
                            request != null ? request.toString() : "",
                            "router exception" + LogUtil2.stackToString(throwable));
                    MonitorReporter.commitAlarmFail("Router", "result", "1", throwable.getMessage(), "Empty", null);
                    SchemeDispatcher.dispatchRequest(request, throwable.getMessage(), "1");
                } else {

                    String preUri = SchemeDispatcher.addRouterFromParam(request.getContext(), request.getUri());
                    // The stack trace is appended after a space, so the logged text reads "router
                    // exception", then the rewritten URI, a space and the stack.
                    String uri = preUri + " " + LogUtil2.stackToString(throwable);
                    LogUtil2.logCode(6, preUri,
                            "router exception" + uri);

                    MonitorReporter.commitAlarmFail("Router", "result", "2", throwable.getMessage(), preUri, null);
                    SchemeDispatcher.dispatchRequest(request, throwable.getMessage(), "2");
                }
            }
        });
    }

    private void initLogger() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37954")) {
            localInstantChange.ipc$dispatch("37954", new Object[]{this});
            return;
        }

        // Debug builds plant a stack-tagging tree; all other builds plant a reporting tree whose
        // errors go to LogUtil2 and Crashlytics.
        if (DebugConfig.DEBUG) {
            Timber.plant(new StackTagDebugTree());
        } else {
            Timber.plant(new ReportingDebugTree(new ErrorCallback() {
                private transient static IpChange $ipChange;

                @Override
                public void onError(String str, Throwable throwable) {
                    IpChange localInstantChange = $ipChange;
                    if (AndroidInstantRuntime.support(localInstantChange, "37374")) {
                        localInstantChange.ipc$dispatch("37374", new Object[]{this, str, throwable});
                        return;
                    }


                    // Each reported error goes to three places: the local error log under the
                    // TimberException tag, a Crashlytics log line holding the message, and a
                    // Crashlytics exception record.
                    LogUtil2.error("TimberException", str, throwable);
                    Crashlytics.log(str);
                    Crashlytics.logException(throwable);
                }
            }) {
                private transient static IpChange $ipChange;

                @Override
                protected boolean isLoggable(int priority) {
                    IpChange localInstantChange = $ipChange;
                    if (AndroidInstantRuntime.support(localInstantChange, "37907")) {
                        return (boolean) localInstantChange.ipc$dispatch("37907", new Object[]{this, priority});
                    }

                    // With log filtering off every priority is loggable; with it on, the decision
                    // falls back to ReportingDebugTree's own isLoggable.
                    return !AppSettingManager.getInstance().isFilterLog() || super.isLoggable(priority);
                }
            });
        }
    }

    private void initImageUrl() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37953")) {
            localInstantChange.ipc$dispatch("37953", new Object[]{this});
            return;
        }

        OrangeConfig.getInstance().registerListener(new String[]{ConfigKeys.ANDROID_CONFIG_KEY}, new OConfigListener() {
            private transient static IpChange $ipChange;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                IpChange localInstantChange = $ipChange;
                if (AndroidInstantRuntime.support(localInstantChange, "37343")) {
                    localInstantChange.ipc$dispatch("37343", new Object[]{this, s, map});
                    return;
                }

                // The image format is read from the image_sdk namespace and falls back to webp
                // when that key has no value.
                ImageUrlBuilder.setDefaultConfig(ImageConfig.newBuilder()
                        .setHighQuality(!AppSettingManager.getInstance().isHighQuality())
                        .setFormat(OrangeConfig.getInstance().getConfig("image_sdk", "format", "webp")).build());
                // Unregistering inside the callback makes this a one-shot setup: later updates to
                // the namespace no longer rebuild the default image config.
                OrangeConfig.getInstance().unregisterListener(new String[]{ConfigKeys.ANDROID_CONFIG_KEY}, this);
            }
        }, true);
    }

    /**
     * EventBus calls this when a UserHolder is posted; it refreshes only the security and tracking
     * identifiers, not the push alias or the crash nick.
     */
    public void onEvent(UserHolder holder) {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37960")) {
            localInstantChange.ipc$dispatch("37960", new Object[]{this, holder});
            return;
        }

        setupUserIdentifier();
    }

    public void onEvent(LoginEvent event) {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37961")) {
            localInstantChange.ipc$dispatch("37961", new Object[]{this, event});
            return;
        }

        // Login and logout both call bindAgooAlias, which checks isLogin() itself, so the same
        // call binds the alias after login and removes it after logout.
        bindAgooAlias();
        APFAnswers.logDebug(userService.getUserId());

        LogManager.getInstance().writeLog(userService.getUserId());
        setUserNick();
    }

    public void onEvent(LogoutEvent event) {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37963")) {
            localInstantChange.ipc$dispatch("37963", new Object[]{this, event});
            return;
        }

        bindAgooAlias();
        // Logout also clears AliPushManager and ends the pay-code session, on top of the
        // identifier and nick updates it shares with login.
        AliPushManager.getInstance().clear();
        APFAnswers.logDebug(userService.getUserId());
        LogManager.getInstance().writeLog(userService.getUserId());
        PayCodeSession.getInstance().logout(BaseApplication.get());
        setUserNick();
    }


    private void setUserNick() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37967")) {
            localInstantChange.ipc$dispatch("37967", new Object[]{this});
            return;
        }

        // The USERNICK property is written only when the crash manager is a TCrashManager and the
        // nick is non-null; in any other case this method writes nothing.
        UncaughtCrashManager uncaughtCrashManager = TCrashSDK.instance().getManager();
        TCrashManager manager = uncaughtCrashManager instanceof TCrashManager ? (TCrashManager) uncaughtCrashManager : null;
        if (manager != null && userService.getUserNick() != null) {
            manager.addProperty("USERNICK", userService.getUserNick());
        }
    }

    public void setupUserIdentifier() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37973")) {
            localInstantChange.ipc$dispatch("37973", new Object[]{this});
            return;
        }

        // The current user id is passed to both SecurityGuardHelper and EventTracker2, so both
        // receive the same value from one moment.
        SecurityGuardHelper.setEuserId(userService.getUserId());
        EventTracker2.logFatal(userService.getUserId());
    }


    private void bindAgooAlias() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "37951")) {
            localInstantChange.ipc$dispatch("37951", new Object[]{this});
            return;
        }

        // A logged-in user's id is bound as the push alias; otherwise the alias is removed, so the
        // alias follows the current account state.
        if (userService.isLogin()) {
            AgooPushManager.bindAlias(getApplication(), userService.getUserId());
        } else {
            AgooPushManager.removeAlias(getApplication());
        }
    }
}
