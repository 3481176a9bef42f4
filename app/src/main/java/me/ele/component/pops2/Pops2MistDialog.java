/*
 * Shows a translucent dialog whose content is rendered from a list of block states by a
 * MagexEngine, and answers the rendered template's requests for login, location, payment signing,
 * installed-app checks and tracking. onCreate builds a root FrameLayout holding a vertical
 * LinearLayout, attaches the engine to it, registers this dialog for DataCenter events and for a
 * local dismiss broadcast, then schedules a one-second check that content was rendered. Each
 * DataCenter event arrives in onCalled and is routed by key in dispatchEvent. Requests that leave
 * the dialog, such as login or system settings, are held as one pending result and answered on a
 * later page-appear event, with login also waiting for a Havana session callback. dismiss undoes
 * the registrations and destroys the engine before closing the window.
 */
package me.ele.component.pops2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.ut.mini.exposure.TrackerFrameLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.MistPageAgent;
import me.ele.component.magex.agent.ScrollableMistPageAgent;
import me.ele.component.magex.agent.StickyMistPageAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.action.SendLocalMsgWithCallbackAction;
import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.core.PopsStructure;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.component.util.LocationUtils2;
import me.ele.havana.HavanaManager;
import me.ele.havana.PageStateListener;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.log.Logger;
import me.ele.pay.PayManager2;
import me.ele.pay.model.OpenResult;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.container.Pops2Dialog;
import me.ele.pops2.monitor.PopsReporter;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.LoginCallback;
import me.ele.service.account.model.RequestCallback;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;

/**
 * Dialog that hosts engine-rendered template content and acts as the DataCenter callback target,
 * click listener and page-info source for tracking. Only one pending request is tracked at a time,
 * so a second settings or login request replaces the first one's parameters.
 */
@SuppressWarnings("unchecked")
public class Pops2MistDialog extends Pops2Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, MessageCallback, PageInfo2 {

    /**
     * Looked up from the application in onCreate, so any event handler that uses it depends on
     * onCreate having run first.
     */
    protected AccountFacade accountService;

    /**
     * DataCenter event keys sent by the template; each one is registered in registerDataCallbacks
     * and handled in its own branch of dispatchEvent.
     */
    private static final String CLOSE_PAGE = "closePage";
    private static final String SIGN_ALIPAY_NO_PWD = "signAlipayNoPwd";

    private static final String GET_ONE_KEY_INFO = "getOneKeyInfo";
    private static final String ONE_KEY_LOGIN = "oneKeyLogin";
    private static final String LOGIN = "login";

    private static final String LBS_SERVICE_SETTING = "lbsServiceSetting";
    private static final String LBS_PERMISSION_SETTING = "lbsPermissionSetting";
    private static final String LOCATE = "locate";

    private static final String AUTH_SUPPORT = "authSupport";
    private static final String AUTH_LOGIN = "authLogin";
    private static final String TRACK_FOR_POPUP = "TrackForPopup";

    private static final String GET_GINGER_LOGIN_PHONE = "getGingerLoginPhone";
    private static final String FINGER_LOGIN = "fingerLogin";

    public static final String TAG = "Pops2MistDialog";

    /**
     * Used as the scene key when building the scoped dismiss action and the render-error report
     * name; show refuses to open when it is empty.
     */
    String moduleName;
    Activity activity;
    /**
     * Pages handed to the engine in onCreate; show refuses to open when this is null.
     */
    List<BlockState> templateData;
    MagexEngine magexEngine;
    DataCenter dataCenter;
    ViewGroup contentView;
    EventBusWrapper popManager;
    TrackerFrameLayout trackerLayout;
    BroadcastReceiver dismissReceiver;
    /**
     * Created in onCreate and used only for the render check; dismiss clears every message posted
     * to it.
     */
    Handler handler = null;

    String pageName;
    String spmb;
    ComponentCallbacks componentCallbacks;

    /**
     * Decides whether the window is dimmed and the root view is painted with backgroundColor.
     */
    boolean dimBackground = true;
    /**
     * Defaults to false, so no page appear or disappear tracking is sent until
     * setTrackEnabled(true) is called.
     */
    boolean trackEnabled = false;
    /**
     * When true, appearance is tracked on window attach and detach; when false, on onCreate, page
     * events and dismiss, using a TrackerFrameLayout root. It is read in onCreate, so the setter
     * must be called before the dialog is first shown.
     */
    boolean trackOnAttach = true;

    /**
     * Pending-result state: set when the template asks for login or a settings screen, and cleared
     * once the answer is sent back.
     */
    boolean hasPendingResult = false;
    boolean waitingForLogin = false;
    JSONObject pendingParams = null;
    /**
     * One of TYPE_LOGIN, TYPE_LBS_SERVICE or TYPE_LBS_PERMISSION while a request is pending,
     * otherwise TYPE_NONE.
     */
    int pendingType = TYPE_NONE;
    private PageStateListener havanaCallback = null;
    /**
     * A login answer needs both this flag (page appeared again) and loginCallbackReceived (Havana
     * session event) to be true, in either order.
     */
    private boolean pageAppearWaiting = false;
    private boolean loginCallbackReceived = false;

    public static final String DISMISS_DIALOG_ACTION = "dismiss_dialog";

    public static final boolean ENABLE = true;
    public static final boolean DISABLE = false;

    public static final int TYPE_NONE = -1;
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LBS_SERVICE = 2;
    public static final int TYPE_LBS_PERMISSION = 3;

    /**
     * Request codes passed when opening the location settings screens; the outcome is not read
     * from an activity result but checked again on the next page-appear event.
     */
    public static final int REQUEST_LBS_SERVICE = 1001;
    public static final int REQUEST_LBS_PERMISSION = 1002;

    public static final int DIM_COLOR = Color.parseColor("#7F000000");

    /**
     * Stays 1 unless dimming is on, in which case it becomes 0.7 or a value derived from the
     * configured mask colour.
     */
    private float dimAmount = 1f;
    private int backgroundColor = 0;
    private String gravityPosition = "center";
    private PopsDialogItem config = null;

    int rootViewId;

    Runnable renderCheckTask = null;

    /**
     * Plain constructor: when dimBackground is true the window dim becomes 0.7 and the root
     * background becomes DIM_COLOR; content is centred.
     */
    public Pops2MistDialog(Activity activityContext, String moduleName,
                           List<BlockState> templateData, boolean dimBackground) {
        super(activityContext, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activityContext;
        this.moduleName = moduleName;
        this.templateData = templateData;
        this.dimBackground = dimBackground;
        if (this.dimBackground) {
            this.dimAmount = 0.7f;
            backgroundColor = DIM_COLOR;
        }
        setOnDismissListener(this);
    }

    /**
     * Builds the dialog from a PopsDialogItem, taking the key as module name, its items as pages
     * and its cancelable flag as the dimming switch. Mask colour and vertical position come from
     * the item's structure only when dimming is on.
     */
    public Pops2MistDialog(Activity activityContext, PopsDialogItem config) {
        super(activityContext, android.R.style.Theme_Translucent_NoTitleBar);
        this.config = config;
        this.activity = activityContext;
        this.moduleName = config.getKey();
        this.templateData = config.items;
        this.dimBackground = config.cancelable;
        PopsStructure popsStructure = config.structure;
        if (dimBackground) {
            dimAmount = 0.7f;
            backgroundColor = DIM_COLOR;
            if (popsStructure != null) {
                if (!TextUtils.isEmpty(popsStructure.maskColor)) {
                    int colorInt = Color.parseColor(popsStructure.maskColor);
                    // The window dim follows the mask colour's alpha: the value returned by
                    // extractAlpha is divided by 255, so an alpha of 128 gives about 0.50 and the
                    // root background uses the full colour.
                    dimAmount = (PopupResultFactory.extractAlpha(colorInt) * 1.0f) / 255.0f;
                    backgroundColor = colorInt;
                }
                gravityPosition = popsStructure.vertical;
            }
            // A null vertical value is turned into an empty string, because the string switch in
            // onCreate would throw on null; the empty string falls through to centred layout.
            if (TextUtils.isEmpty(gravityPosition)) {
                gravityPosition = "";
            }
        }
        setOnDismissListener(this);
    }

    /**
     * Converts a page response into block states through TransformerProtocol before delegating to
     * the plain constructor.
     */
    public Pops2MistDialog(Activity activityContext, String moduleName,
                           PageResponse pageModel, boolean dimBackground) {
        this(activityContext, moduleName, TransformerProtocol.getComponentVOs(pageModel),
                dimBackground);
    }

    /**
     * Same as the constructor above with dimming on.
     */
    public Pops2MistDialog(Activity activityContext, String moduleName,
                           PageResponse pageModel) {
        this(activityContext, moduleName, pageModel, true);
    }

    @Override
    public void show() {
        // Refuses to open and only logs when there are no pages or no module name, so onCreate
        // never runs with missing input.
        if (templateData == null || templateData.size() < 0 || TextUtils.isEmpty(moduleName)) {
            Logger.log("Pops2", TAG, 4,
                    "Pops2MistDialogShow, mTpData is null,mModuleName=" + moduleName);
            return;
        }
        Logger.log("Pops2", TAG, 4, "Pops2MistDialog show");
        super.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the account service is ready before any engine event can
        // reach dispatchEvent.
        accountService = BaseApplication.getInstance(AccountFacade.class);
        if (!trackOnAttach) {
            trackDialogAppear();
        }
        super.onCreate(savedInstanceState);
        if (dimBackground) {
            WindowManager.LayoutParams lp =
                    getWindow().getAttributes();
            lp.dimAmount = this.dimAmount;
            getWindow().setAttributes(lp);
        }
        // Window setup happens after super.onCreate, when getWindow has its attributes.
        PopupResultFactory.makeStatusBarTransparent(this.getWindow());

        FrameLayout.LayoutParams contentLp;

        //step 1 create root view group
        FrameLayout rootViewGroup;
        // A TrackerFrameLayout is used only in the non-attach tracking mode, so that
        // trackDialogDisappear(true) can tell it the page has disappeared.
        if (trackOnAttach) {
            rootViewGroup = new FrameLayout(getContext());
        } else {
            trackerLayout = new TrackerFrameLayout(getContext());
            rootViewGroup = trackerLayout;
        }

        if (dimBackground) {
            rootViewGroup.setBackgroundColor(backgroundColor);
        }

        final LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Maps gravityPosition to both the child gravity of the content layout and its own gravity
        // in the root: "top" and "bottom" stay horizontally centred, and any other value,
        // including empty, centres fully.
        switch (gravityPosition) {
            case "top":
                contentLayout.setGravity(Gravity.TOP);
                contentLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case "bottom":
                contentLayout.setGravity(Gravity.BOTTOM);
                contentLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case "center":
            default:
                contentLayout.setGravity(Gravity.CENTER);
                contentLp.gravity = Gravity.CENTER;
                break;
        }

        rootViewGroup.addView(contentLayout, contentLp);
        setContentView(rootViewGroup);

        // Registered so the onEvent methods receive login and logout events; dismiss unregisters
        // it.
        this.popManager = EventBusWrapper.getDefault();
        this.popManager.registerSticky(this);

        // Creates the engine before registerDataCallbacks reads its DataCenter.
        getMagexEngine();

        registerDataCallbacks();
        final LinearLayout finalContentLayout = contentLayout;
        // Listener only logs the first laid-out height above zero and then removes itself; it does
        // not change layout.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (finalContentLayout.getHeight() > 0) {
                    PopsLogger.logInfo(TAG, "onGlobalLayout,  content view height:" + finalContentLayout.getHeight());
                    finalContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The content layout becomes the engine's header container, and setPages afterwards fills
        // it from templateData.
        getMagexEngine().attachHeaderLayout(contentLayout, (FrameLayout) null);
        this.contentView = contentLayout;

        getMagexEngine().setPages(templateData);
        // Configuration-change listening is optional and driven by global config, so
        // registerComponentCallbacks may never run for a dialog.
        if (Pops2Config.getInstance().isListenConfigurationChanged()) {
            registerComponentCallbacks();
        }

        handler = new Handler();
        // One second after creation, checks whether the engine added any child view. If none, it
        // reports a render step error under "NewMist_" plus the module name, and closes the dialog
        // only when the config asks for it. It does nothing if the view is gone or has content.
        renderCheckTask = new Runnable() {
            @Override
            public void run() {
                renderCheckTask = null;
                if (contentView == null || contentView.getChildCount() > 0) {
                    return;
                }
                String errorInfo = "loadMistDialogError, child empty";
                String errorCode = "mist_error";
                String step = "d_render";
                PopsReporter.reportStepError("NewMist_" + moduleName, step,
                        errorCode, errorInfo, "");
                if (Pops2Config.getInstance().isCloseDialogWhenNContent()) {
                    dismiss();
                }
            }
        };
        handler.postDelayed(renderCheckTask, 1000);
        // Only dialogs built from a PopsDialogItem have a config, so this call is skipped for the
        // other constructors.
        if (config != null) {
            config.cancelCdpRequest();
        }
    }

    /**
     * Tears down in order: event bus, DataCenter and broadcast callbacks, engine, configuration
     * listener, pending render check and Havana listener, then closes the window. In non-attach
     * tracking mode the disappear event is sent after the window is closed, with isDismiss true so
     * the tracker layout is told too.
     */
    @Override
    public void dismiss() {
        Logger.log("Pops2", TAG, 4, "Pops2MistDialog dismiss");
        popManager.unregister(this);
        unregisterDataCallbacks();
        magexEngine.destroy();
        unregisterComponentCallbacks();

        renderCheckTask = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterHavanaCallback();
        if (havanaCallback != null) {
            havanaCallback = null;
        }

        super.dismiss();
        if (!trackOnAttach) {
            trackDialogDisappear(true);
        }
    }

    /**
     * In attach tracking mode, appearance is reported each time the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (trackOnAttach) {
            trackDialogAppear();
        }
        Logger.log("Pops2", TAG, 4, "Pops2MistDialog onAttachedToWindow");
    }

    /**
     * In attach tracking mode, disappearance is reported with isDismiss false, so the tracker
     * layout is not notified from here.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (trackOnAttach) {
            trackDialogDisappear(false);
        }
        Logger.log("Pops2", TAG, 4, "Pops2MistDialog onDetachedFromWindow");
    }

    /**
     * Lazily builds the engine once and returns the same instance after that. The three agent
     * names map template block types to header, plain and scrollable agents, with the single
     * LinearLayoutCellManager.
     */
    public MagexEngine getMagexEngine() {
        if (magexEngine != null) {
            return magexEngine;
        }

        LinearLayoutCellManager linearLayoutCellManager =
                new LinearLayoutCellManager();

        Lifecycle lifecycle;
        if (activity instanceof FragmentActivity) {
            lifecycle = ((FragmentActivity) activity).getLifecycle();
        } else {
            Logger.log("Pops2", TAG, 6, "buildMagexEngine, attached action is not FragmentActivity");
            lifecycle = new Lifecycle() {
                @Override
                public void addObserver(@NonNull LifecycleObserver observer) {
                    Logger.log("Pops2", TAG, 4, "addObserver");
                }

                @Override
                public void removeObserver(@NonNull LifecycleObserver observer) {
                    Logger.log("Pops2", TAG, 4, "removeObserver");
                }

                @NonNull
                @Override
                public State getCurrentState() {
                    return State.INITIALIZED;
                }
            };
        }

        magexEngine = MagexEngineFactory.newBuilder(activity, lifecycle)
                .setCellManager(linearLayoutCellManager)
                .registerAgent("mist_header", StickyMistPageAgent.class)

                .registerAgent("mist", MistPageAgent.class)
                .registerAgent("mist_footer", ScrollableMistPageAgent.class)
                .build();

        return magexEngine;
    }

    /**
     * Subscribes this dialog to each page event and action key on the engine's DataCenter. It also
     * listens for two local broadcasts: one scoped to this module, for example
     * "home.mist.dismiss_dialog" for module "home", and the bare "dismiss_dialog" sent to all
     * dialogs.
     */
    private void registerDataCallbacks() {
        dataCenter = getMagexEngine().getDataCenter();
        dataCenter.registerCallback("event_page_appear", Pops2MistDialog.this);
        dataCenter.registerCallback("event_page_disappear", Pops2MistDialog.this);
        dataCenter.registerCallback("event_page_data_start", Pops2MistDialog.this);
        dataCenter.registerCallback("event_page_data_ready", Pops2MistDialog.this);
        dataCenter.registerCallback("event_page_data_end", Pops2MistDialog.this);
        dataCenter.registerCallback(CLOSE_PAGE, Pops2MistDialog.this);
        dataCenter.registerCallback(SIGN_ALIPAY_NO_PWD, Pops2MistDialog.this);

        dataCenter.registerCallback(GET_ONE_KEY_INFO, Pops2MistDialog.this);
        dataCenter.registerCallback(ONE_KEY_LOGIN, Pops2MistDialog.this);
        dataCenter.registerCallback(LOGIN, Pops2MistDialog.this);

        dataCenter.registerCallback(LBS_SERVICE_SETTING, Pops2MistDialog.this);
        dataCenter.registerCallback(LBS_PERMISSION_SETTING, Pops2MistDialog.this);
        dataCenter.registerCallback(LOCATE, Pops2MistDialog.this);

        dataCenter.registerCallback(AUTH_SUPPORT, Pops2MistDialog.this);
        dataCenter.registerCallback(AUTH_LOGIN, Pops2MistDialog.this);

        dataCenter.registerCallback(TRACK_FOR_POPUP, Pops2MistDialog.this);

        dataCenter.registerCallback(GET_GINGER_LOGIN_PHONE, Pops2MistDialog.this);
        dataCenter.registerCallback(FINGER_LOGIN, Pops2MistDialog.this);

        // 注册关闭弹层的监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(moduleName + ".mist." + DISMISS_DIALOG_ACTION);
        filter.addAction(Pops2MistDialog.DISMISS_DIALOG_ACTION);
        dismissReceiver = new Pops2MistDialogReceiver(this);
        // Registration errors are logged rather than thrown, so a broadcast failure does not stop
        // the dialog from opening.
        try {
            LocalBroadcastManager.getInstance(activity).registerReceiver(dismissReceiver, filter);
        } catch (Throwable t) {
            Logger.logError("Pops2", TAG, "register receiver", t);
        }
    }

    /**
     * Refreshes the engine's agents when the activity's configuration changes, such as rotation or
     * screen size; memory callbacks are ignored.
     */
    private void registerComponentCallbacks() {
        componentCallbacks = new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Logger.log("Pops2", TAG, 4, "onConfigurationChanged," + (newConfig != null ? newConfig.toString() : ""));

                if (magexEngine != null) {
                    magexEngine.refreshAgents();
                }
            }

            @Override
            public void onLowMemory() {
            }

            @Override
            public void onTrimMemory(int level) {
            }
        };

        if (activity != null) {
            activity.registerComponentCallbacks(componentCallbacks);
        }

    }

    /**
     * Safe to call when registerComponentCallbacks never ran, since the listener is then null.
     */
    private void unregisterComponentCallbacks() {
        if (activity != null && componentCallbacks != null) {
            activity.unregisterComponentCallbacks(componentCallbacks);
        }
    }

    /**
     * Removes the DataCenter subscriptions when a DataCenter was obtained, then the dismiss
     * receiver; receiver errors are logged and ignored.
     */
    private void unregisterDataCallbacks() {
        if (dataCenter != null) {
            dataCenter.unregisterCallback("event_page_appear", Pops2MistDialog.this);
            dataCenter.unregisterCallback("event_page_disappear", Pops2MistDialog.this);
            dataCenter.unregisterCallback("event_page_data_start", Pops2MistDialog.this);
            dataCenter.unregisterCallback("event_page_data_ready", Pops2MistDialog.this);
            dataCenter.unregisterCallback("event_page_data_end", Pops2MistDialog.this);
            dataCenter.unregisterCallback(CLOSE_PAGE, Pops2MistDialog.this);
            dataCenter.unregisterCallback(SIGN_ALIPAY_NO_PWD, Pops2MistDialog.this);
            dataCenter.unregisterCallback(GET_ONE_KEY_INFO, Pops2MistDialog.this);
            dataCenter.unregisterCallback(ONE_KEY_LOGIN, Pops2MistDialog.this);
            dataCenter.unregisterCallback(LOGIN, Pops2MistDialog.this);

            dataCenter.unregisterCallback(LBS_SERVICE_SETTING, Pops2MistDialog.this);
            dataCenter.unregisterCallback(LBS_PERMISSION_SETTING, Pops2MistDialog.this);
            dataCenter.unregisterCallback(LOCATE, Pops2MistDialog.this);

            dataCenter.unregisterCallback(AUTH_SUPPORT, Pops2MistDialog.this);
            dataCenter.unregisterCallback(AUTH_LOGIN, Pops2MistDialog.this);
            dataCenter.unregisterCallback(GET_GINGER_LOGIN_PHONE, Pops2MistDialog.this);
            dataCenter.unregisterCallback(FINGER_LOGIN, Pops2MistDialog.this);
        }
        // 销毁页面关闭的监听
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(dismissReceiver);
        } catch (Throwable t) {
            Logger.logError("Pops2", TAG, "unregister receiver", t);
        }
    }

    /**
     * Entry point for DataCenter events. Any Throwable from a handler is caught and null is
     * returned, so a bad event never propagates into the engine.
     */
    @Override
    public Object onCalled(String eventKey, Object paramsObj) {
        try {
            return dispatchEvent(eventKey, paramsObj);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Routes one event by key and always returns null; answers to the template go through
     * SendLocalMsgWithCallbackAction, often later from async callbacks. Non-JSONObject parameters
     * are ignored by every action branch.
     */
    public Object dispatchEvent(String eventKey, final Object paramsObj) throws Throwable {
        Logger.log("Pops2", TAG, 4, "onCalled, dispatch event:" + eventKey);
        // On page appear, the template re-shows after an outside screen. A pending login waits for
        // the Havana callback as well, while a pending location request is answered at once from
        // the current system state.
        if ("event_page_appear".equals(eventKey)) {
            LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(new Intent("pops-on-page-appear"));
            if (!trackOnAttach) {
                trackDialogAppear();
            }
            if (waitingForLogin) {
                pageAppearWaiting = true;
                onLoginCallbackReady();
            } else {
                sendLbsPendingResult();
            }
        } else if ("event_page_disappear".equals(eventKey)) {
            LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(new Intent("pops-on-page-disappear"));
            if (!trackOnAttach) {
                trackDialogDisappear(false);
            }
        } else if ("event_page_data_start".equals(eventKey)) {

        } else if ("event_page_data_ready".equals(eventKey)) {

        } else if (CLOSE_PAGE.equals(eventKey)) {
            Logger.log("Pops2", TAG, 4, "on receive, new close dialog msg, params=" +
                    (paramsObj != null ? paramsObj.toString() : ""));
            // Close parameters are converted from JSON into a plain map; anything else closes with
            // no parameters.
            Map<String, Object> params = null;
            if (paramsObj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) paramsObj;
                params = JSONObject.toJavaObject(jsonObject, Map.class);
            }
            dismissWithParams(params);
        } else if (SIGN_ALIPAY_NO_PWD.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                final JSONObject params = (JSONObject) paramsObj;
                // Signing starts only when the params carry a callback to answer.
                // OpenResult.SUCCESS answers code "0"; any other result answers "-2", and a
                // failure passes the payment library's code and message through.
                if (SendLocalMsgWithCallbackAction.hasCallback(params)) {
                    PayManager2.openAlipaySign(getContext(), String.valueOf(5), accountService.getUserId(), new PayManager2.PayCallback<OpenResult>() {
                        @Override
                        public void onSuccess(OpenResult result) {
                            if (result == OpenResult.SUCCESS) {
                                SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "签约成功", null);
                            } else {
                                SendLocalMsgWithCallbackAction.completeCallback(params, false, "-2", "未知错误", null);
                            }
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            SendLocalMsgWithCallbackAction.completeCallback(params, false, s, s1, null);
                        }
                    });
                }
            }
        } else if (GET_ONE_KEY_INFO.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                final JSONObject params = (JSONObject) paramsObj;
                // Answers with the login state and the one-key number and protocol fields; the
                // protocol URL is copied under both "protocolURL" and "protocolUrl" keys.
                accountService.getOneKeyInfo(2000, new RequestCallback() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        JSONObject data = new JSONObject();
                        data.put("isLogin", Boolean.valueOf(accountService.isLogin()));
                        data.put("number", result.get("number"));
                        data.put("protocolName", result.get("protocolName"));
                        data.put("protocolURL", result.get("protocolURL"));
                        data.put("protocolUrl", result.get("protocolURL"));
                        SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "", data);
                    }

                    @Override
                    public void onFail(int i, String s) {
                        SendLocalMsgWithCallbackAction.completeCallback(params, false, String.valueOf(i), s, null);
                    }
                });
            }
        } else if (ONE_KEY_LOGIN.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                final JSONObject params = (JSONObject) paramsObj;
                accountService.oneKeyLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "", null);
                    }

                    @Override
                    public void onFail(int i, String s) {
                        Logger.log("Pops2", TAG, 4, "oneKeyLogin, onFail, " + i + "," + s);
                        SendLocalMsgWithCallbackAction.completeCallback(params, false, String.valueOf(i), s, null);
                    }
                });
            }
        } else if (LOGIN.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                JSONObject params = (JSONObject) paramsObj;
                // An already logged-in user is answered at once. Otherwise the Havana listener is
                // registered before the pending state is set, because registration resets the
                // pending state and would clear waitingForLogin. Then the login page is opened
                // through the scheme dispatcher, with the optional type as a query parameter.
                loggedIn = accountService.isLogin();
                if (loggedIn) {
                    SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "登录成功", null);
                } else {
                    registerHavanaCallback();
                    setPendingResult(true, params, Pops2MistDialog.TYPE_LOGIN);
                    String type = params.getString("type");
                    String urlString;
                    if (!TextUtils.isEmpty(type)) {
                        urlString = "eleme://login?type=" + type;
                    } else {
                        urlString = "eleme://login";
                    }
                    SchemeDispatcher.dispatchUrl(getContext(), urlString);

                }
            }
        } else if (LBS_SERVICE_SETTING.equals(eventKey)) {
            // Stores the request and opens system location settings; the answer is sent on the
            // next page appear and reports whether location is now enabled.
            if (paramsObj instanceof JSONObject) {
                setPendingResult(true, (JSONObject) paramsObj, Pops2MistDialog.TYPE_LBS_SERVICE);
                LocationUtils2.openLocationSettings(activity, Pops2MistDialog.REQUEST_LBS_SERVICE);
            }
        } else if (LBS_PERMISSION_SETTING.equals(eventKey)) {
            // Same pattern for the app settings screen; the later answer reports whether location
            // permission is now granted.
            if (paramsObj instanceof JSONObject) {
                setPendingResult(true, (JSONObject) paramsObj, Pops2MistDialog.TYPE_LBS_PERMISSION);
                LocationUtils2.openAppSettings(activity, Pops2MistDialog.REQUEST_LBS_PERMISSION);
            }
        } else if (LOCATE.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                JSONObject params = (JSONObject) paramsObj;
                // Requests one fast location fix. On success the coordinates are sent as strings
                // both at the top level and under "data", with code "0". A null location answers
                // failure with no data, and an error answers with the location error's code and
                // message.
                LocatorFacade.getLocation(new LocationCallback() {
                    @Override
                    public void onSuccess(ELMLocation elmLocation) {
                        if (elmLocation != null) {
                            double lat = elmLocation.getLatitude();
                            double lng = elmLocation.getLongitude();
                            AppLogger.logWarnFormat("Pops2", TAG, "%s, onSuccess: lat: %s, lng:%s",
                                    new Object[]{LOCATE, Double.valueOf(lat), Double.valueOf(lng)});
                            JSONObject data = new JSONObject();
                            data.put("latitude", String.valueOf(lat));
                            data.put("longitude", String.valueOf(lng));
                            JSONObject result = new JSONObject();
                            result.put("latitude", String.valueOf(elmLocation.getLatitude()));
                            result.put("longitude", String.valueOf(elmLocation.getLongitude()));
                            result.put("code", "0");
                            result.put("msg", "");
                            result.put("data", data);
                            SendLocalMsgWithCallbackAction.completeCallbackWrapped(params, true, "0", "", result, false);
                        } else {
                            AppLogger.logWarn("Pops2", TAG, "%s, onSuccess: location is null");
                            JSONObject data = new JSONObject();
                            SendLocalMsgWithCallbackAction.completeCallbackWrapped(params, false, "0", "", null, false);
                        }
                    }

                    @Override
                    public void onFailure(ELMLocationError error) {
                        String errorCode = String.valueOf(error.getErrorCode());
                        String errorMsg = error.getErrorMessage();
                        Logger.log("Pops2", TAG, 4, "locate, onFailure-> elmLocationError, " + (error != null ? error.getErrorMessage() : ""));
                        SendLocalMsgWithCallbackAction.completeCallbackWrapped(params, false, errorCode, errorMsg, null, true);
                    }
                }, LocationMode.FAST);
            }
        } else if (AUTH_SUPPORT.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                JSONObject params = (JSONObject) paramsObj;
                // Collects app names from "app" and "appList" into a set, so duplicates are
                // checked once and empty entries are skipped. For example, app "qq" with appList
                // ["qq", "foo"] answers {qq: installed(QQ package), foo: installed("foo")}. If no
                // name is given, it answers "-1" with "data empty".
                Set<String> apps = new HashSet<>();
                if (params.containsKey("app")) {
                    String oneApp = params.getString("app");
                    if (!TextUtils.isEmpty(oneApp)) {
                        apps.add(oneApp);
                    }
                }
                if (params.containsKey("appList")) {
                    JSONArray appList = params.getJSONArray("appList");
                    if (appList != null && appList.size() > 0) {
                        for (int i = 0; i < appList.size(); i++) {
                            String oneApp = appList.getString(i);
                            if (!TextUtils.isEmpty(oneApp)) {
                                apps.add(oneApp);
                            }
                        }
                    }
                }
                Iterator it = apps.iterator();
                JSONObject data = new JSONObject();
                while (it.hasNext()) {
                    String existApp = (String) it.next();
                    data.put(existApp, PopupResultFactory.isPackageInstalled(activity, resolveAppPackage(existApp)));
                }
                if (data.size() > 0) {
                    SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "", data);
                } else {
                    SendLocalMsgWithCallbackAction.completeCallback(params, false, "-1", "data empty", null);
                }
            }
        } else if (AUTH_LOGIN.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                JSONObject params = (JSONObject) paramsObj;
                String app = params.getString("app");
                // A known app name starts that third-party login, and an unknown one starts
                // nothing. In both cases the listener and TYPE_LOGIN pending state are set, so the
                // answer comes on page appear after a session callback.
                loggedIn = accountService.isLogin();
                if (loggedIn) {
                    SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "登录成功", null);
                } else {
                    switch (app) {
                        case TAOBAO:
                            HavanaManager.getInstance().loginWithTaobao(activity);
                            break;
                        case ALIPAY:
                            HavanaManager.getInstance().loginWithAlipay(activity);
                            break;
                        case WECHAT:
                            HavanaManager.getInstance().loginWithWeixin(activity);
                            break;
                        case QQ:
                            HavanaManager.getInstance().loginWithQq(activity);
                            break;
                        case WEIBO:
                            HavanaManager.getInstance().loginWithWeibo(activity);
                            break;
                        default:
                            break;
                    }
                    registerHavanaCallback();
                    setPendingResult(true, params, TYPE_LOGIN);
                }
            }
        } else if (TRACK_FOR_POPUP.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                JSONObject jo = (JSONObject) paramsObj;
                // Builds the tracking id as spm_a plus "." plus spm_b, for example "a1.b2", and
                // converts each bizParams value with String.valueOf before reporting a popup
                // appear.
                String spma = jo.getString("spm_a");
                String spmb = jo.getString("spm_b");
                JSONObject bizParamsJo = jo.getJSONObject("bizParams");
                Map<String, String> bizParamsMap = new HashMap<>();
                if (CollectionUtils2.isMapNotEmpty(bizParamsJo)) {
                    Iterator<Map.Entry<String, Object>> itor = bizParamsJo.entrySet().iterator();
                    while (itor.hasNext()) {
                        Map.Entry<String, Object> entry = itor.next();
                        bizParamsMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                UTTrackerUtil.popAppear(activity, spma + "." + spmb, bizParamsMap);
            }
        } else if (GET_GINGER_LOGIN_PHONE.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                JSONObject params = (JSONObject) paramsObj;
                // Checks whether finger login is available. Success answers with login state, user
                // name and biometric fields. Failure answers with the code and message both as
                // callback fields and inside data.
                HavanaManager.getInstance().checkFingerLoginAvailable(new RequestCallback() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        JSONObject data = new JSONObject();
                        data.put("isLogin", Boolean.valueOf(accountService.isLogin()));
                        data.put("username", result.get("username"));
                        data.put("biometricId", result.get("biometricId"));
                        data.put("supportBiometricType", result.get("supportBiometricType"));
                        SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "", data);

                    }

                    @Override
                    public void onFail(int code, String error) {
                        JSONObject data = new JSONObject();
                        data.put("code", String.valueOf(code));
                        data.put("msg", error);
                        SendLocalMsgWithCallbackAction.completeCallback(params, false, String.valueOf(code), error, data);
                    }
                });
            }
        } else if (FINGER_LOGIN.equals(eventKey)) {
            if (paramsObj instanceof JSONObject) {
                final JSONObject params = (JSONObject) paramsObj;
                // Every param key, including any callback fields, is copied as a string into the
                // login request map.
                Map<String, String> map = new HashMap<>();
                Set<String> keySet = params.keySet();
                for (String key : keySet) {
                    map.put(key, params.getString(key));
                }
                HavanaManager.getInstance().fingerLogin(map, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "", null);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        JSONObject data = new JSONObject();
                        data.put("code", String.valueOf(code));
                        data.put("msg", msg);
                        SendLocalMsgWithCallbackAction.completeCallback(params, false, String.valueOf(code), msg, data);
                    }
                });
            }
        }
        return null;
    }

    /**
     * Maps the five known app names to their Android package names; any other value is returned
     * unchanged, so callers may pass a package name directly.
     */
    public static String resolveAppPackage(String app) {
        switch (app) {
            case TAOBAO:
                return TAOBAO_PACKAGE;
            case ALIPAY:
                return ALIPAY_PACKAGE;
            case WECHAT:
                return WECHAT_PACKAGE;
            case QQ:
                return QQ_PACKAGE;
            case WEIBO:
                return WEIBO_PACKAGE;
            default:
                return app;
        }
    }

    public static final String TAOBAO = "taobao";
    public static final String ALIPAY = "alipay";
    public static final String WECHAT = "wechat";
    public static final String QQ = "qq";
    public static final String WEIBO = "weibo";

    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * Holds at most one pending request; waitingForLogin is derived from the type so page appear
     * knows which path to take.
     */
    private void setPendingResult(boolean hasPending, JSONObject params, int type) {
        this.hasPendingResult = hasPending;
        this.pendingParams = params;
        this.pendingType = type;
        this.waitingForLogin = (type == Pops2MistDialog.TYPE_LOGIN);
    }

    /**
     * Answers a pending location request with the current system state and clears the pending
     * state first, so a later page appear cannot answer it twice. A pending login is dropped here
     * without an answer, but page appear only calls this when waitingForLogin is false.
     */
    private void sendLbsPendingResult() {
        if (!hasPendingResult) {
            return;
        }
        int type = pendingType;
        JSONObject params = pendingParams;
        setPendingResult(false, null, Pops2MistDialog.TYPE_NONE);
        switch (type) {
            case Pops2MistDialog.TYPE_LBS_SERVICE:
                SendLocalMsgWithCallbackAction.completeCallback(params, LocationUtils2.isLocationEnabled(activity), "0", "", null);
                break;
            case Pops2MistDialog.TYPE_LBS_PERMISSION:
                SendLocalMsgWithCallbackAction.completeCallback(params, LocationUtils2.hasLocationPermission(), "0", "", null);
                break;
            default:
                break;
        }
    }

    /**
     * Answers a pending login by reading the account state again at this moment: success with code
     * "0" or failure with "-1". It then clears the flags and removes the Havana listener.
     */
    private void sendLoginPendingResult() {
        if (!hasPendingResult) {
            return;
        }
        int type = pendingType;
        JSONObject params = pendingParams;
        setPendingResult(false, null, Pops2MistDialog.TYPE_NONE);
        loggedIn = accountService.isLogin();
        switch (type) {
            case Pops2MistDialog.TYPE_LOGIN:
                if (loggedIn) {
                    SendLocalMsgWithCallbackAction.completeCallback(params, true, "0", "登录成功", null);
                } else {
                    SendLocalMsgWithCallbackAction.completeCallback(params, false, "-1", "登录失败~", null);
                }
                break;
            default:
                break;
        }
        resetPendingState();
    }

    /**
     * Last known login state, updated by login and logout events and by each direct isLogin check
     * in the handlers.
     */
    boolean loggedIn = false;

    public void onEvent(UserLogoutEvent userLogoutEvent) {
        Logger.log("Pops2", TAG, 4, "UserLogoutEvent");
        loggedIn = false;
    }

    /**
     * Besides updating the flag, rebroadcasts login success locally under
     * "LOGIN_SUCCESS_FOR_EXTLINK".
     */
    public void onEvent(UserLoginEvent userLoginEvent) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LOGIN_SUCCESS_FOR_EXTLINK"));
        Logger.log("Pops2", TAG, 4, "UserLoginEvent");
        loggedIn = true;
    }

    /**
     * Gate for the login answer: whichever of page appear and Havana callback comes second
     * triggers sendLoginPendingResult.
     */
    private void onLoginCallbackReady() {
        if (pageAppearWaiting && loginCallbackReceived) {
            sendLoginPendingResult();
        }
    }

    private void resetPendingState() {
        pageAppearWaiting = false;
        loginCallbackReceived = false;
        waitingForLogin = false;
        unregisterHavanaCallback();
    }

    /**
     * Resetting also removes any existing listener, so a new one is always created and added; any
     * earlier login request's flags are discarded. The page show, page hide and toggle callbacks
     * each count as a session result, and the other callbacks only log.
     */
    private void registerHavanaCallback() {
        resetPendingState();
        unregisterHavanaCallback();
        if (havanaCallback == null) {
            havanaCallback = new me.ele.havana.PageStateListener() {
                @Override
                public void onFinish2() {
                    Logger.log("Pops2", TAG, 4, "OnHavanaLoginCallback.onLogout");
                }

                @Override
                public void onCancel() {
                    Logger.log("Pops2", TAG, 4, "OnHavanaLoginCallback.onChangePasswordComplete");
                }

                @Override
                public void onError() {
                    Logger.log("Pops2", TAG, 4, "OnHavanaLoginCallback.onChangePasswordCancel");
                }

                @Override
                public void onRetry() {
                    Logger.log("Pops2", TAG, 4, "OnHavanaLoginCallback.onCancelAccount");
                }

                @Override
                public void onPageShow() {
                    loginCallbackReceived = true;
                    onLoginCallbackReady();
                    Logger.log("Pops2", TAG, 4, "OnHavanaLoginCallback.onLoginFailed");
                }

                @Override
                public void onPageHide() {
                    loginCallbackReceived = true;
                    onLoginCallbackReady();
                    Logger.log("Pops2", TAG, 4, "OnHavanaLoginCallback.onLoginCancel");
                }

                @Override
                public void onToggle(boolean success) {
                    loginCallbackReceived = true;
                    onLoginCallbackReady();
                    Logger.log("Pops2", TAG, 4, "OnHavanaLoginCallback.onLoginSuccess:" + success);
                }
            };
        }
        me.ele.havana.HavanaManager.getInstance().addSessionListener(havanaCallback);
    }

    /**
     * Removes and drops the listener only when one is registered, so repeated calls do nothing.
     */
    private void unregisterHavanaCallback() {
        if (havanaCallback != null) {
            me.ele.havana.HavanaManager.getInstance().removeSessionListener(havanaCallback);
            havanaCallback = null;
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Closes only when the clicked view's id matches rootViewId; other clicks are ignored.
        if (v.getId() == rootViewId) {
            Logger.log("Pops2", TAG, 4, "click root view");
            this.dismiss();
        }
    }

    /**
     * Both tracking helpers do nothing unless isTrackEnabled is true.
     */
    private void trackDialogAppear() {
        if (isTrackEnabled()) {
            UTTrackerUtil.dialogAppear(this);
        }
    }

    private void trackDialogDisappear(boolean isDismiss) {
        if (isTrackEnabled()) {
            if (isDismiss && trackerLayout != null) {
                trackerLayout.onPageDisAppear();
            }
            UTTrackerUtil.dialogDisappear(this);
        }
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getSpmb() {
        return spmb;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSpmb(String spmb) {
        this.spmb = spmb;
    }

    public void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    /**
     * A global switch that disables dialog page tracking overrides the per-dialog flag.
     */
    public boolean isTrackEnabled() {
        if (Pops2Config.getInstance().isDisableDialogPageUt()) {
            return false;
        }
        return trackEnabled;
    }

    public boolean isTrackOnAttach() {
        return trackOnAttach;
    }

    public void setTrackOnAttach(boolean trackOnAttach) {
        this.trackOnAttach = trackOnAttach;
    }

    /**
     * Empty or null params close at once. "closeAllPops" must be a Boolean to count, and is passed
     * to the base dialog. "delay_close" must be a positive Integer to delay, so for 300 the close
     * runs 300 ms later on the main handler; any other type or value closes now.
     */
    public void dismissWithParams(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            dismiss();
            return;
        }
        Object from = params.get("from");
        Object delayClose = params.get("delay_close");
        boolean closePopsInSameScene = false;
        try {
            Object closeAllPops = params.get("closeAllPops");
            if (closeAllPops instanceof Boolean) {
                closePopsInSameScene = (boolean) closeAllPops;
            }
        } catch (Throwable t) {
            // ignore
        }
        if (closePopsInSameScene) {
            Logger.log("Pops2", TAG, 6, String.format("moduleName=%s,closeAllpops=%s,from=%s",
                    this.moduleName, closePopsInSameScene, from));
        }
        setCloseAllPopsInSameScene(closePopsInSameScene);
        if (!(delayClose instanceof Integer) || (int) delayClose <= 0) {
            dismiss();
        } else {
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, (int) delayClose);
        }
    }

    /**
     * Receives the dismiss broadcasts and holds the dialog weakly; if the dialog has already been
     * collected, the broadcast is ignored.
     */
    public static class Pops2MistDialogReceiver extends BroadcastReceiver {

        WeakReference<Pops2MistDialog> dialogRef;

        public Pops2MistDialogReceiver(Pops2MistDialog mistDialog) {
            this.dialogRef = new WeakReference<>(mistDialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Logger.log("Pops2", TAG, 4, "Pops2MistDialogReceiver,action=" + action);
            if (!TextUtils.isEmpty(action)) {
                // Keeps only the last dot-separated segment, so both "module.mist.dismiss_dialog"
                // and "dismiss_dialog" reduce to "dismiss_dialog".
                String[] actions = action.split("\\.");
                if (actions.length > 0) {
                    action = actions[actions.length - 1];
                }
            }
            TemplateObject map = null;
            // Close parameters come from the "params" extra when it is a TemplateObject; otherwise
            // an empty one is used, which makes dismissWithParams close at once.
            Serializable serializable = intent.getSerializableExtra("params");
            if (serializable instanceof TemplateObject) {
                map = (TemplateObject) serializable;
            }
            if (map == null) {
                map = new TemplateObject();
            }
            Logger.log("Pops2", TAG, 4, "on receive, old close dialog msg, params=" + map.toString());

            switch (action) {
                case Pops2MistDialog.DISMISS_DIALOG_ACTION:
                    Pops2MistDialog dialog = dialogRef.get();
                    if (dialog != null) {
                        dialog.dismissWithParams(map);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public void onEvent(Object obj) {

    }
}
