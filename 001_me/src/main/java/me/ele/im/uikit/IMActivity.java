/*
 * Opens one chat conversation whose id comes from the launching intent, and builds the chat screen
 * only after conversation and member data have loaded. onCreate checks the requested SDK version
 * against the gray switches. On the 2.0 path, ConversationCallback first stores the conversation
 * and then calls obtainMemberInfos; on the 1.0 path onCreate calls obtainMemberInfos directly.
 * Member loading runs on an io thread, and on success RefreshMemberConsumer posts setupUi to the
 * UI thread, while RefreshMemberErrorConsumer retries through the shared tryCount. setupUi wires
 * the toolbar, message list, shortcut bar, input bar and a group listener, and the input bar's
 * mode changes swap exactly one panel into panelHolder. Lifecycle callbacks release the voice
 * player, the reply countdown and the pending subscriptions.
 */
package me.ele.im.uikit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dingpaas.aim.AIMConvStatus;
import com.alibaba.dingpaas.aim.AIMModule;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.base.EIMGroupAdapter;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.EIMState;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessageBuilder;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.location.g;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.uikit.conversation.ConversationInfo;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.db.UISP;
import me.ele.im.uikit.extension.ExtensionPanelController;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.Lazy;
import me.ele.im.uikit.internal.SystemUIUtils;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.message.SpeechRecognizeStatus;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.phrase.PhrasePanelController;
import me.ele.im.uikit.service.config.EIMAPI;
import me.ele.im.uikit.shortcut.ShortCutAdapter;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.im.uikit.widget.RichInputBar;

/**
 * Chat screen that also acts as the conversation-status listener, activity-result and dialog
 * delegate, service delegate for message views, and receiver of send events from the phrase,
 * at-mention, voice and text inputs.
 */
public class IMActivity extends BaseIMActivity implements ConversationStatusManager.Listener, ActivityResultDelegate,
        DialogDelegate, IMServiceDelegate, PhrasePanelController.OnSendPhraseListener,
        TextPanelController.OnSendAtTextListener, VoiceController.OnSendVoiceListener, RichInputBar.OnSendTextListener {

    private static final String TAG = "IMActivity";

    /**
     * Request code passed to requestPermissions for microphone access; the camera, gallery and
     * location codes below are the ones onActivityResult compares against to decide which result
     * extra to read.
     */
    private static final int REQUEST_CODE_AUDIO = 101;
    public static final int REQUEST_CODE_CAMERA = 102;
    public static final int REQUEST_CODE_GALLERY = 103;
    public static final int REQUEST_CODE_LOCATION = 104;

    /**
     * Assigned in setupInputBar and set back to null by disableInputBar, so any code that uses it
     * must tolerate null.
     */
    private RichInputBar richInputBar;
    /**
     * Container that the phrase, at-mention and extension panels attach into; only one is attached
     * at a time because dismissPanels runs before each mode change.
     */
    private FrameLayout panelHolder;

    private PhrasePanelController phrasePanelController;
    private TextPanelController textPanelController;
    private ExtensionPanelController extensionPanelController;
    private MenuController menuController;
    private MessageController messageController;
    private ConversationStatusManager statusManager;
    private TextView disableView;

    private MemberManager memberManager;
    private VoiceController voiceController;
    private String conversationId;

    private RecyclerView rvFunction;
    private ShortCutAdapter mShortCutAdapter;

    private Disposable memberDisposable;
    private Disposable convDisposable;

    /**
     * Counts failed member loads, is reset to 0 on success and is read by
     * RefreshMemberErrorConsumer. Because retries happen while it is below 2, the load is
     * attempted at most three times: first failure 0→1, second 1→2, and on the third failure 2<2
     * is false, so the error is reported.
     */
    private int tryCount = 0;

    /**
     * Builds the player from the application context, so the player holds no reference to this
     * activity. Playback paths call get(), while the release paths call opt() and null-check its
     * result.
     */
    private Lazy<VoicePlayerManager> voicePlayerManagerLazy = new Lazy<VoicePlayerManager>() {
        @Override
        public VoicePlayerManager newInstance() {
            return new VoicePlayerManager(IMActivity.this.getApplicationContext());
        }
    };

    private InternalGroupAdapter internalGroupAdapter;
    private FrameLayout mLayoutInputHint;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EIMUTManager.getInstance().skipPage(this);
        EIMUTManager.getInstance().startExpoTrack(this);

        // The white status bar color is applied only when switching to a light status bar reports
        // success, so the status bar icons stay visible against white.
        Window window = getWindow();
        if (SystemUIUtils.setLightStatusBar(window, true)) {
            SystemUIUtils.setStatusBarColor(window, Color.WHITE);
        }
        // The keyboard starts hidden and the window resizes when it opens, which keeps the input
        // bar above the keyboard; onDialogDismiss restores these same flags.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_im);
        final Intent intent = getIntent();
        Object extras = intent != null ? intent.getExtras() : null;
        LogMsg.buildMsg("onCreate").addDetail(4, extras == null ? "extra is null" : extras).tag(TAG).submit();
        // A missing version extra is treated as SDK 1.0.
        int imVersion = intent.getIntExtra("me.ele.im.extra.IM_VERSION", EIMSdkVer.SDK_1_0.version);

        // Leaves immediately when the gray config has the requested SDK version switched off,
        // before any conversation state is touched.
        if ((imVersion == EIMSdkVer.SDK_2_0.version && !EIMGrayConfig.useIM2()) ||
                (imVersion == EIMSdkVer.SDK_1_0.version && !EIMGrayConfig.useIM1())
                ) {
            EIMLogManager.getInstance().reportIMError("enter_conv2_fail", null);
            finish();
            return;
        }
        // Only the literal value 1 selects SDK_1_0; every other value selects SDK_2_0.
        EIMClient.setImVersion(imVersion == 1 ? EIMSdkVer.SDK_1_0 : EIMSdkVer.SDK_2_0);
        conversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
        if (TextUtils.isEmpty(conversationId)) {
            LogMsg.buildMsg("conversationId is null").e().submit();
            EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
            finish();
            return;
        }

        EIMLogUtil.i(TAG, "start IMActivity, conversationId=" + conversationId);

        // This is a static flag, so the value from this intent applies to every message built
        // afterwards in the process.
        EIMMessageBuilder.isNeedSetReceiver = intent.getBooleanExtra("me.ele.im.extra.MESSAGING_RECEIVER_ENABLE", true);
        // set roleType
        EIMUserManager.getInstance().setRoleType((EIMRoleModel.EIMRoleType) intent.getSerializableExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE"));
        // The status manager calls back onConversationAdded, onConversationDeleted and
        // onRemoteExtChanged on this activity; the listener is cleared in onStop when the activity
        // is finishing.
        statusManager = new ConversationStatusManager(conversationId, imVersion == EIMSdkVer.SDK_1_0.version ? EIMSdkVer.SDK_1_0 : EIMSdkVer.SDK_2_0);
        statusManager.setListener(this);
        memberManager = new MemberManager(conversationId, EIMClient.getImSdkVer());
        // The banner is set up before any data loads, so the banner can update the title through
        // its own callback before setupUi runs.
        setupCustomView((FrameLayout) findViewById(R.id.im_banner_holder), intent);
        FrameLayout itemsView = findViewById(R.id.im_item_container);
        // On 2.0 the conversation must be fetched and stored in EIMConvManager before members
        // load, because setupUi and showReplyHint read it from there. A failed fetch finishes the
        // activity.
        if (EIMClient.useIm2()) {
            convDisposable = ConversationHelper.getConversationInfo(conversationId, imVersion == EIMSdkVer.SDK_1_0.version ? EIMSdkVer.SDK_1_0 : EIMSdkVer.SDK_2_0).subscribe(
                    new ConversationCallback(intent, this, conversationId),
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
                            finish();
                        }
                    });
        } else {
            obtainMemberInfos(intent);
        }
    }

    @SuppressLint("CheckResult")
    private void obtainMemberInfos(final Intent intent) {
        // The previous disposable is overwritten on each retry. With no observeOn, the consumers
        // run on the io thread, and RefreshMemberConsumer posts its UI work itself.
        memberDisposable = memberManager
                .refreshMemberInfos()
                .subscribeOn(Schedulers.io())
                .subscribe(new RefreshMemberConsumer(this, intent), new RefreshMemberErrorConsumer(this));
    }

    /**
     * Success handler for the 2.0 conversation fetch. It holds the activity weakly so the pending
     * subscription does not keep the activity alive.
     */
    public static class ConversationCallback implements Consumer<ConversationInfo> {

        private Intent intent;
        private String conversationId;
        private WeakReference<IMActivity> activityWeakReference;

        public ConversationCallback(Intent intent, IMActivity activity, String conversationId) {
            this.intent = intent;
            this.activityWeakReference = new WeakReference<>(activity);
            this.conversationId = conversationId;
        }

        @Override
        public void accept(ConversationInfo conversationInfo) throws Exception {
            // A null result is treated the same as a failed load: the error is reported and the
            // screen closes.
            if (conversationInfo == null) {
                EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
                activityWeakReference.get().finish();
            } else {
                // Stores the raw conversation for later reads and marks it as the active
                // conversation in the current module, when a module is present, before members are
                // requested.
                EIMConvManager.getInstance().setConversation(conversationInfo.getRawConversation());
                AIMModule aimManager = EIMClient.getCurrentAIMModule();
                if (aimManager != null) {
                    aimManager.getConvService().setActiveCid(conversationId);
                }
                activityWeakReference.get().obtainMemberInfos(intent);
            }
        }
    }

    /**
     * Failure handler for member loading. It retries through obtainMemberInfos with the activity's
     * current intent until tryCount reaches 2, then reports the error on the UI thread.
     */
    public static class RefreshMemberErrorConsumer implements Consumer<Throwable> {
        private WeakReference<IMActivity> activityRef;

        public RefreshMemberErrorConsumer(IMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(final Throwable throwable) throws Exception {
            if (activityRef.get().tryCount < 2) {
                activityRef.get().tryCount++;
                activityRef.get().obtainMemberInfos(activityRef.get().getIntent());
            } else {
                UI.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        throwable.printStackTrace();
                        EIMLogManager.getInstance().reportIMError("LoadConvMemberFail", null);
                        // The activity closes after the final failure only in the ONLINE
                        // environment; in any other environment it stays open with the UI never
                        // set up.
                        if (EIMClient.getIMEnv() == EIMClient.EIMEnv.ONLINE) {
                            activityRef.get().finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Success handler for member loading. It resets the retry counter and then builds the UI on
     * the main thread.
     */
    public static class RefreshMemberConsumer implements Consumer<ArrayList<MemberInfo>> {
        private WeakReference<IMActivity> imActivityWeakReference;
        private Intent data;

        public RefreshMemberConsumer(IMActivity activity, Intent data) {
            this.imActivityWeakReference = new WeakReference<>(activity);
            this.data = data;
        }

        @Override
        public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
            // Runs on the io thread before the UI work is posted, so a later failure starts again
            // with a full set of retries.
            imActivityWeakReference.get().tryCount = 0;
            UI.runOnUi(new Runnable() {
                @Override
                public void run() {
                    IMActivity activity = imActivityWeakReference.get();
                    // By the time the posted runnable runs, the activity may have been collected
                    // or be closing, so setupUi is skipped in either case.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.setupUi(data);
                }
            });
        }
    }

    /**
     * Builds the main UI once data is ready. The toolbar comes first so that menuController
     * exists, and the message list comes next because the shortcut adapter and the send paths use
     * messageController.
     */
    private synchronized void setupUi(Intent data) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), data);
        setupMessageList((RecyclerView) findViewById(R.id.recycler_view),
                (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), data);

        if (isShowShortCut(data)) {
            loadInpuHint();
        }
        // On 2.0 the input bar is enabled only when the stored conversation's status is NORMAL or
        // HIDE. Any other status, or a missing conversation, disables it with an empty default
        // text, which falls back to the intent's disable info or the built-in string.
        if (EIMClient.useIm2()) {
            EIMConversationImpl conv = (EIMConversationImpl) EIMConvManager.getInstance().getConversation();
            if (conv != null && conv.getAimConversation() != null &&
                    (conv.getAimConversation().getStatus() == AIMConvStatus.CONV_STATUS_NORMAL
                            || conv.getAimConversation().getStatus() == AIMConvStatus.CONV_STATUS_HIDE)) {
                setupInputBar(data);
            } else {
                disableInputBar(data,"");
            }
        } else {
            setupInputBar(data);
        }
        //绑定
        internalGroupAdapter = new InternalGroupAdapter(IMActivity.this, memberManager, menuController, data, conversationId);
        // The adapter captures menuController as it is at this moment. It is registered with the
        // shared group state here and removed in onStop when the activity is finishing.
        EIMState.getInstance().addGroupListener(internalGroupAdapter);
    }

    /**
     * 是否展示快捷回复
     */
    private boolean isShowShortCut(Intent data) {
        // Defaults to showing the shortcut bar when there is no intent or the extra is absent.
        boolean showShortCut = true;

        if (data != null) {
            showShortCut = data.getBooleanExtra("me.ele.im.extra.SHOW_SHORT_CUT_BAR", true);
        }

        return showShortCut;
    }

    private void loadInpuHint() {
        // Shows the locally cached shortcut list first, then replaces it with the requested list
        // and saves that list for the next launch.
        if (EIMAPI.enableShortCut()) {
            setupInputFunction(UISP.getShortCut());
            CouponHelper.requestShortCutList(new CouponHelper.ShortCutListener() {
                @Override
                public void getShortCutList(List<ShortCutBean> shortCutList) {
                    setupInputFunction(shortCutList);
                    UISP.saveShortCut(shortCutList);
                }
            });
        }
    }

    /**
     * The adapter and horizontal layout manager are created only on the first non-empty list;
     * later lists only replace the data. A null or empty list hides the bar and leaves the adapter
     * unchanged.
     */
    final void setupInputFunction(List<ShortCutBean> shortCutList) {
        if (shortCutList != null && shortCutList.size() != 0) {
            if (mShortCutAdapter == null) {
                mShortCutAdapter = new ShortCutAdapter(messageController);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvFunction.setLayoutManager(layoutManager);
                rvFunction.setAdapter(mShortCutAdapter);
            }
            //先设置数据
            mShortCutAdapter.setData(shortCutList);
            mShortCutAdapter.notifyDataSetChanged();
        } else {
            if (rvFunction != null) {
                rvFunction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public IMServiceDelegate getIMServiceDelegate() {
        return this;
    }

    /**
     * Reuses a controller that the banner callback may already have created, so a title set by the
     * banner is kept, while setup still runs on each call.
     */
    private void setupToolbar(Toolbar toolbar, Intent data) {
        if (menuController == null) {
            menuController = new MenuController(toolbar);
        }
        menuController.setup(this, data, memberManager);
    }

    /**
     * Created and set up only once; later calls do nothing, so the list and its loading state
     * survive repeated setupUi calls.
     */
    private void setupMessageList(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, Intent data) {
        if (messageController == null) {
            messageController = new MessageController(this, recyclerView, swipeRefreshLayout);
            messageController.setup(this, data, memberManager);
        }
    }

    /**
     * Instantiates the banner class named in the intent through the class loader, using the
     * custom-data bundle. Any loading or instantiation failure is rethrown as a RuntimeException,
     * which makes onCreate fail. The banner is attached and detached together with its parent
     * view.
     */
    private void setupCustomView(final ViewGroup parent, final Intent intent) {
        String className = intent.getStringExtra("me.ele.im.extra.BANNER_VIEW_IMPL");

        if (className != null) {
            final Bundle bundle = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
            Class<?> viewClazz;
            try {
                viewClazz = classLoader.loadClass(bundle, className);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            try {
                final EIMBannerView bannerView = (EIMBannerView) viewClazz.newInstance();
                parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        bannerView.onAttach(parent, bundle, new EIMBannerListener() {
                            @Override
                            public void onSlideUpdate(Bundle bundle) {
                                // The banner can report before setupUi has run, so the controller
                                // is created here on demand, and setupToolbar reuses it later.
                                if (menuController == null) {
                                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                                    menuController = new MenuController(toolbar);
                                }
                                menuController.setTitle(bundle.getString("title"), bundle.getString("subTitle"));
                                menuController.setBannerBundle(bundle);
                            }
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        bannerView.onDetach(parent);
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * Negative rating always hides the at-mention panel. Otherwise the intent extra decides,
     * defaulting to shown, and a null intent also means shown.
     */
    private boolean isEnableShowAtPanel(Intent data) {
        if (data != null) {
            return NegativeRatingManager.getInstance().isNegativeRating()
                    ? false : data.getBooleanExtra("me.ele.im.extra.SHOW_AT_PANEL", true);
        } else {
            return true;
        }
    }

    /**
     * Also called again from onConversationAdded. It hides the disabled notice and looks up the
     * views again, because disableInputBar hides them and sets their fields to null.
     */
    private void setupInputBar(final Intent data) {

        if (disableView != null) {
            disableView.setVisibility(View.GONE);
        }

        richInputBar = (RichInputBar) findViewById(R.id.rich_input_bar);
        panelHolder = (FrameLayout) findViewById(R.id.holder_frame_layout);
        rvFunction = (RecyclerView) findViewById(R.id.id_rv_function);
        if (richInputBar != null) {
            richInputBar.setVisibility(View.VISIBLE);
        }
        if (panelHolder != null) {
            panelHolder.setVisibility(View.VISIBLE);
        }

        // When the intent turns messaging off, the bar is hidden again straight away and no
        // listeners are attached.
        if (!data.getBooleanExtra("me.ele.im.extra.MESSAGING_ENABLE", true)) {
            disableInputBar(data, null);
            return;
        }

        if (richInputBar != null) {
            richInputBar.setOnSendTextListener(this);
            // Each mode change first detaches every panel, then attaches at most one for the new
            // mode, or asks for the microphone in AUDIO mode.
            richInputBar.setOnDisplayModeChangedListener(new RichInputBar.OnDisplayModeChangedListener() {
                @Override
                public void onDisplayModeChanged(RichInputBar.Mode mode) {
                    dismissPanels();
                    EIMLogUtil.d(TAG, "mode :" + mode.name());
                    switch (mode) {
                        case AT:
                            if (isEnableShowAtPanel(data)) {
                                // On 1.0 the at-mention panel is always allowed; on 2.0 it is
                                // shown only for multi-member conversations.
                                if (!EIMClient.useIm2() ||
                                        EIMConvManager.getInstance().isTypeMulti()) {
                                    showTextAtPanel();
                                }
                            }
                            break;
                        case AUDIO:
                            requestAudioPermissionIfNeed();
                            break;
                        case EXTENSION:
                            showExtensionPanel();
                            break;
                        case PHRASES:
                            showPhrasesPanel();
                            break;
                    }
                }
            });
        }
        // The phrase panel is opened as the starting mode unless the intent turns it off or either
        // role has a negative rating.
        if (data.getBooleanExtra("me.ele.im.extra.SHOW_PHRASE_PANEL", true)
                && !isNegative()
                && richInputBar != null) {
            richInputBar.setDisplayMode(RichInputBar.Mode.PHRASES);
        }
        // The voice controller is bound to the input bar's voice board only once, even though
        // setupInputBar may run again.
        if (voiceController == null && richInputBar != null) {
            voiceController = new VoiceController(richInputBar.getVoiceBoard(), this);
            voiceController.setup();
        }
        if (EIMClient.useIm2()) {
            //展示提示时间
            //展示倒计时
            showReplyHint((EIMConversationImpl) EIMConvManager.getInstance().getConversation());
        }
    }

    /**
     * True when either the NAPOS or the ELEME role is under negative rating.
     */
    private boolean isNegative() {
        if (NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.NAPOS)
                || NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.ELEME)) {
            return true;
        }
        return false;
    }

    /**
     * 展示消息回复倒计时提示
     */
    private void showReplyHint(EIMConversationImpl convImpl) {
        // Shows a countdown above the input bar until the reply deadline in the conversation's
        // remote extension. If the window has not started yet, the method calls itself again at
        // the start time.
        if (convImpl == null || convImpl.getAimConversation() == null) {
            return;
        }
        mLayoutInputHint = findViewById(R.id.id_fl_input_hint);
        if (mLayoutInputHint == null || isFinishing() || isDestroyed()) {
            return;
        }
        long begin = -1;
        long tim = -1;
        try {
            // If parsing fails, begin and tim keep -1, which makes the hint hide. Missing keys
            // parse "-1", giving a negative delay and a negative remaining time.
            begin = Long.parseLong(convImpl.getRemoteExt("reply_begin_at", "-1"));
            //解析结束时间
            long end = Long.parseLong(convImpl.getRemoteExt("reply_end_at", "-1"));
            tim = end - System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: now=10_000, begin=5_000 and end=70_000 give delay=-5_000, so nothing is
        // rescheduled, and tim=60_000, so a 60-second countdown starts.
        long delay = begin - System.currentTimeMillis();
        if (delay > 0) {
            UI.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EIMConversation conv = EIMConvManager.getInstance().getConversation();
                    if (conv != null) {
                        showReplyHint((EIMConversationImpl) conv);
                    }
                }
            }, delay);
        }

        // Hidden when the time-out feature is off, when the window has not started, or when less
        // than one second is left; any running countdown is cancelled first so it cannot show the
        // hint again.
        if (!EIMAPI.enableMsgTimeOut() || delay > 0 || tim < 1000) {
            if (replyCount != null) {
                replyCount.cancel();
            }
            if (mLayoutInputHint != null) {
                mLayoutInputHint.setVisibility(View.GONE);
            }
            return;
        }

        // Replaces any earlier hint view, so repeated remote-ext changes do not stack hints.
        mLayoutInputHint.removeAllViews();
        mLayoutInputHint.setVisibility(View.VISIBLE);
        final TextView hintView = getReplyHintView(tim);
        updateReplyHint(hintView, tim);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        hintView.setTextColor(getResources().getColor(R.color.im_reply_hint_textcolor));
        hintView.setBackgroundColor(getResources().getColor(R.color.im_reply_hint_bg));
        hintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(this, 30)));
        mLayoutInputHint.addView(hintView);

        // At most one timer runs at a time: the old one is cancelled before a new one starts from
        // the freshly computed remaining time.
        if (replyCount != null) {
            replyCount.cancel();
        }
        // Ticks once per second with the remaining milliseconds and hides the hint container when
        // the countdown finishes.
        replyCount = new CountDownTimer(tim, 1000) {
            @Override
            public void onTick(long millis) {
                if (hintView != null) {
                    updateReplyHint(hintView, millis);
                }
            }

            @Override
            public void onFinish() {
                if (mLayoutInputHint != null) {
                    mLayoutInputHint.setVisibility(View.GONE);
                }
            }
        };
        replyCount.start();
    }

    /**
     * The reply countdown, shared by showReplyHint and cancelled in onStop and onDestroy.
     */
    private CountDownTimer replyCount;

    /**
     * Returns a plain TextView; the argument is not used, and text and styling are applied by the
     * caller.
     */
    private TextView getReplyHintView(long seconds) {
        TextView textView = new TextView(this);
        return textView;
    }

    public static void updateReplyHint(TextView textView, long seconds) {
        if (textView != null) {
            // The template asks the user to reply within the given time to keep customers
            // satisfied.
            textView.setText(String.format("为提升顾客满意度，请在 %s 内回复顾客消息", getReplyTime(seconds)));
        }
    }

    /**
     * Takes milliseconds and formats them as minutes:seconds without zero padding, so 125_000
     * becomes 125 seconds, then "2:5".
     */
    public static String getReplyTime(long seconds) {
        long second = seconds / 1000l;
        return second / 60 + ":" + second % 60;
    }

    /**
     * Notice text priority: a non-empty defaultText, then the intent's disable info, then the
     * built-in "not in conversation" string. The bar and panel holder are hidden and set to null
     * only when both were found.
     */
    private void disableInputBar(Intent data, String defaultText) {
        disableView = (TextView) findViewById(R.id.tv_disable);
        if (disableView != null) {
            disableView.setVisibility(View.VISIBLE);
            String disableInfo = data.getStringExtra("me.ele.im.extra.MESSAGING_DISABLE_INFO");
            if (TextUtils.isEmpty(defaultText)) {
                if (TextUtils.isEmpty(disableInfo)) {
                    disableView.setText(R.string.im_not_in_conversation);
                } else {
                    disableView.setText(disableInfo);
                }
            } else {
                disableView.setText(defaultText);
            }
        }

        if (richInputBar != null && panelHolder != null) {
            // The keyboard is hidden before the bar disappears, so that it does not stay open with
            // nothing to type into.
            Utils.hideKeyboard(richInputBar);

            richInputBar.setVisibility(View.GONE);
            panelHolder.setVisibility(View.GONE);
            richInputBar = null;
            panelHolder = null;
        }
    }

    @Override
    public void onConversationAdded() {
        // Re-enables input with the original intent's settings when this conversation appears
        // again.
        setupInputBar(getIntent());
    }

    @Override
    public void onConversationDeleted() {
        // Skipped while finishing, so closing the screen does not flash the disabled notice.
        if (!isFinishing()) {
            disableInputBar(getIntent(), null);
        }
    }

    @Override
    public void onRemoteExtChanged(List<EIMConversation> convs) {
        // Only the first changed conversation is checked, and only an EIMConversationImpl can
        // refresh the reply hint.
        if (convs != null && convs.size() > 0) {
            EIMConversation conv = convs.get(0);
            if (conv instanceof EIMConversationImpl) {
                showReplyHint((EIMConversationImpl) conv);
            }
        }
    }

    private void requestAudioPermissionIfNeed() {
        // Runtime permission is requested only on Android M and later and only when it has been
        // denied. The list is pinned to the bottom either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_AUDIO);
            }
        }
        if (messageController != null) {
            messageController.setKeepBottom(true);
        }
    }

    /**
     * The controller is created and set up once, then attached after the keyboard has gone, with
     * the list kept scrolled to the bottom.
     */
    private void showTextAtPanel() {
        if (textPanelController == null) {
            textPanelController = new TextPanelController();
            textPanelController.setup(this, getIntent(), memberManager, this);
        }
        runAfterKeyBoardHide(new Runnable() {
            @Override
            public void run() {
                if (textPanelController != null) {
                    textPanelController.attach(panelHolder);
                }
                if (messageController != null) {
                    messageController.setKeepBottom(true);
                }
            }
        });
    }

    /**
     * Same lazy creation and deferred attach as the at-mention panel, applied to the phrase panel.
     */
    private void showPhrasesPanel() {
        if (phrasePanelController == null) {
            phrasePanelController = new PhrasePanelController(this);
            phrasePanelController.setup(this, getIntent());
        }
        runAfterKeyBoardHide(new Runnable() {
            @Override
            public void run() {
                if (phrasePanelController != null) {
                    phrasePanelController.attach(panelHolder);
                }
                if (messageController != null) {
                    messageController.setKeepBottom(true);
                }
            }
        });
    }

    /**
     * Same lazy creation and deferred attach, applied to the extension panel; this activity is
     * passed as the activity-result delegate.
     */
    private void showExtensionPanel() {
        if (extensionPanelController == null) {
            extensionPanelController = new ExtensionPanelController();
            extensionPanelController.setup(this, this, getIntent());
        }
        runAfterKeyBoardHide(new Runnable() {
            @Override
            public void run() {
                if (extensionPanelController != null) {
                    extensionPanelController.attach(panelHolder);
                }
                if (messageController != null) {
                    messageController.setKeepBottom(true);
                }
            }
        });
    }

    /**
     * Detaches every panel that has been created, so the next mode starts with an empty holder.
     */
    private void dismissPanels() {
        if (extensionPanelController != null) {
            extensionPanelController.detach();
        }
        if (phrasePanelController != null) {
            phrasePanelController.detach();
        }
        if (textPanelController != null) {
            textPanelController.detach();
        }
    }

    /**
     * While the input field has focus the keyboard may still be closing, so the panel attach is
     * posted with a fixed delay; otherwise it runs at once.
     */
    private void runAfterKeyBoardHide(Runnable runnable) {
        if (richInputBar.hasInputFocus()) {
            UI.postDelayFixed(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onPause() {
        // Releases the player only if it was ever created, so leaving the screen stops playback
        // without building a player.
        VoicePlayerManager manager = voicePlayerManagerLazy.opt();
        if (manager != null) {
            manager.release();
        }
        EIMUTManager.getInstance().trackPageDisappear(this, "Page_elemeIM", "13908179", Collections.<Object, Object>emptyMap());
        super.onPause();
    }

    @Override
    public void onResume() {
        EIMUTManager.getInstance().trackPageAppearDonnotSkip(this, "Page_elemeIM", "13908179", Collections.<Object, Object>emptyMap());
        super.onResume();
    }

    /**
     * Clears the reminder callbacks, the member data and the executor held by shared managers,
     * disposes any pending conversation or member load, and stops the countdown so that it cannot
     * touch views after destruction.
     */
    @Override
    public void onDestroy() {
        if (EIMManager.reminderCallbackMap != null) {
            EIMManager.reminderCallbackMap.clear();
        }
        MemberManager.clear();
        ExecutorManager.getInstance().shutdown();
        if (memberDisposable != null && !memberDisposable.isDisposed()) {
            memberDisposable.dispose();
        }
        if (convDisposable != null && !convDisposable.isDisposed()) {
            convDisposable.dispose();
        }
        UI.clear();
        if (replyCount != null) {
            replyCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // The heavier teardown runs only when the activity is actually closing, so moving to the
        // background keeps the controllers, listener and group registration in place.
        if (isFinishing()) {
            if (messageController != null) {
                messageController.cancel();
            }
            VoicePlayerManager manager = voicePlayerManagerLazy.opt();
            if (manager != null) {
                manager.release();
            }
            if (statusManager != null) {
                statusManager.setListener(null);
            }
            if (menuController != null) {
                menuController.destory();
            }
            if (textPanelController != null) {
                textPanelController.destory();
            }
            if (replyCount != null) {
                replyCount.cancel();
            }
            EIMState.getInstance().removeGroupListener(internalGroupAdapter);
        }
        super.onStop();
    }

    /**
     * Results other than RESULT_OK are ignored. The camera result gives a file path extra, the
     * gallery gives a content URI, and the location result gives a parcelable under "location".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                File file = new File(data.getStringExtra("me.ele.im.camera.EXTRA.FILE_PATH"));
                if (file != null) {
                    if (messageController != null) {
                        messageController.sendImageMessage(Uri.fromFile(file));
                    }
                } else {
                    alertMessage("不能发送无效的图片");
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                if (messageController != null) {
                    messageController.sendImageMessage(data.getData());
                }
            } else if (requestCode == REQUEST_CODE_LOCATION) {
                g locationEntity = data.getParcelableExtra("location");
                if (locationEntity != null) {
                    messageController.sendLocationMessage(locationEntity);
                } else {
                    alertMessage("定位信息出错，请稍后重试");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The input bar handles back first, for example to close an open panel, and the activity
        // goes back only when the bar does not consume it.
        if (richInputBar == null || !richInputBar.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDialogShow() {
        // While a dialog is shown the window stops resizing for the keyboard, so the layout does
        // not jump behind the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onDialogDismiss() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onSendText(String text) {
        // Text that is only whitespace is refused with an alert and the input is kept. Otherwise
        // stale mentions are pruned before sending, and the input is cleared afterwards.
        if (text != null && text.trim().length() != 0) {
            if (messageController != null) {
                checkAtModel(text);
                messageController.sendTextMessage(text);
            }
            if (richInputBar != null) {
                richInputBar.clearText();
            }
        } else {
            alertMessage("不能发送空白消息");
        }
    }

    private void checkAtModel(String text) {
        // Iterates over a copy because removeAtModel changes the controller's list. For example,
        // mentions [@A, @B] with the text "hi @A" leave only @A.
        List<TextAtModel> list = new ArrayList<>(messageController.getAtList());
        for (TextAtModel model : list) {
            if (!text.contains(model.getAtNameString())) {
                messageController.removeAtModel(model);
            }
        }
    }

    private void alertMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    public void onSendPhrase(String phrase, int position) {
        if (messageController != null) {
            messageController.sendTextMessage(phrase);
        }
        // Records the phrase together with its position in the phrase list.
        tracker.onTracker(this, 11, new Pair<Object, Object>(position, phrase));
    }

    @Override
    public void onSendVoice(File file, long duration) {
        EIMLogUtil.d("elang", "file size:" + file.length());
        //过短不发
        if (file != null && file.length() >= 100 && messageController != null) {
            messageController.sendAudioMessage(file, duration);
        }
    }

    @Override
    public void onBeginRecord() {
        // Stops any playing voice message when recording starts, so the playback is not captured.
        VoicePlayerManager manager = voicePlayerManagerLazy.opt();
        if (manager != null) {
            manager.release();
        }
    }

    @Override
    public void resendMessage(final Message message) {
        // Resends only after the user confirms; cancelling does nothing.
        new AlertDialog.Builder(this)
                .setTitle("重发该消息？")
                .setPositiveButton("重发", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (messageController != null) {
                            messageController.resendMessage(message.getRawMessage());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void markAsRead(Message message) {
        if (messageController != null) {
            // Turns off bottom-pinning before marking the audio as read, so the list does not jump
            // while the user plays an older message.
            messageController.setKeepBottom(false);
            messageController.markAudioAsRead(message.getRawMessage());
        }
    }

    @Override
    public void previewImage(String message, int width, int height) {
        // Passes the loader settings from this screen's intent to the preview screen, together
        // with the image URL and size.
        Intent parentIntent = getIntent();
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("me.ele.im.extra.CLASS_LOADER", parentIntent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        intent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", parentIntent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
        intent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER", parentIntent.getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
        intent.putExtra("me.ele.im.PREVIEW.IMAGE_URL", message);
        intent.putExtra("me.ele.im.PREVIEW.IMAGE_WIDTH", width);
        intent.putExtra("me.ele.im.PREVIEW.IMAGE_HEIGHT", height);
        startActivity(intent);
    }

    @Override
    public void playAudio(String url) {
        // get() creates the player on first use; the same applies to the other audio methods
        // below.
        voicePlayerManagerLazy.get().play(url);
    }

    @Override
    public void playAudio(byte[] bytes, String key) {
        voicePlayerManagerLazy.get().play(bytes, key);
    }

    @Override
    public void registerAudioListener(String key, VoicePlayerManager.OnStateChangedListener listener) {
        voicePlayerManagerLazy.get().registerListener(key, listener);
    }

    @Override
    public void unregisterAudioListener(String key) {
        voicePlayerManagerLazy.get().unregisterListener(key);
    }

    @Override
    public void hidePanels() {
        if (richInputBar != null) {
            richInputBar.hidePanels();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendAtText(List<TextAtModel> list) {
        // An empty list does nothing. Only the first model's name is typed into the input, but
        // every model is registered so that the sent message carries all of the mentions.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        tracker.onTracker(this, 12, list.get(0).getName());
        if (richInputBar != null) {
            richInputBar.addText(list.get(0).getAtNameString());
        }
        // fromIterable without a scheduler delivers synchronously on the calling thread, so all
        // models are registered before this method returns.
        Observable.fromIterable(list).subscribe(new Consumer<TextAtModel>() {
            @Override
            public void accept(TextAtModel textAtModel) throws Exception {
                if (messageController != null) {
                    messageController.addAtModel(textAtModel);
                }
            }
        });

    }

    /**
     * Reacts to group events for this conversation. It holds the activity weakly and keeps the
     * menu controller and member manager it was given when created.
     */
    public static class InternalGroupAdapter extends EIMGroupAdapter {

        private String conversationId;
        private Intent data;
        private WeakReference<IMActivity> activityRef;
        private MemberManager memberManager;
        private MenuController menuController;

        public InternalGroupAdapter(IMActivity activity,
                                    MemberManager memberManager,
                                    MenuController menuController,
                                    Intent data,
                                    String conversationId) {
            this.activityRef = new WeakReference<>(activity);
            this.data = data;
            this.conversationId = conversationId;
            this.memberManager = memberManager;
            this.menuController = menuController;
        }

        @Override
        public void onDismiss(List<EIMGroup> eimGroups) {
            // When antiShakeCheck returns true the event is dropped, and so is an event that
            // arrives while the activity is gone or closing.
            if (Utils.antiShakeCheck()) {
                return;
            }
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            super.onDismiss(eimGroups);
            //如果当前的群组被解散的话，这个需要做相应的处理,跟当前的会话进行比较
            if (null != eimGroups) {
                for (EIMGroup group : eimGroups) {
                    // Only dissolution of the group whose id equals this conversation disables
                    // input and shows the notice.
                    if (group.getId().equals(conversationId)) {
                        UI.showToast(activityRef.get(), "当前群聊已经被解散");
                        activityRef.get().disableInputBar(data, null);
                    }
                }
            }
        }

        @Override
        public void onKickOut(List<EIMGroup> eimGroups) {
            if (Utils.antiShakeCheck()) {
                return;
            }
            super.onKickOut(eimGroups);
            if (null != eimGroups) {
                for (EIMGroup group : eimGroups) {
                    // Unlike onDismiss, this checks for a null id and does not check the
                    // activity's state before disabling input.
                    if (group.getId() != null && group.getId().equals(conversationId)) {
                        UI.showToast(activityRef.get(), "你已经被踢出该群聊");
                        activityRef.get().disableInputBar(data, null);
                    }
                }
            }
        }

        @Override
        public void onMemberAdd(List<EIMGroupMember> eimGroupMembers) {
            super.onMemberAdd(eimGroupMembers);
            // Member events are converted for this conversation. When the converted list is
            // non-empty it updates the shared member manager and refreshes the toolbar icons,
            // leaving out the current user.
            List<MemberInfo> list = MemberManager.getMemberInfoList(eimGroupMembers, conversationId);
            if (!CollectionUtils.isEmpty(list)) {
                memberManager.addMemberList(list);
                if (menuController != null) {
                    menuController.updateMemberIcons(memberManager.getMemberListWithoutMine());
                }
            }
        }

        @Override
        public void onMemberDel(List<EIMGroupMember> eimGroupMembers) {
            super.onMemberDel(eimGroupMembers);
            // Mirror of onMemberAdd: the converted members are removed and the icons are
            // refreshed.
            List<MemberInfo> list = MemberManager.getMemberInfoList(eimGroupMembers, conversationId);
            if (!CollectionUtils.isEmpty(list)) {
                memberManager.removeMemberList(list);
                if (menuController != null) {
                    menuController.updateMemberIcons(memberManager.getMemberListWithoutMine());
                }
            }
        }

    }

    /**
     * Concurrent map of speech-recognition status, shared by reference with whoever calls
     * getVoiceTransferMap, so it can be read and written from other threads.
     */
    private final Map<String, SpeechRecognizeStatus> voiceTransferMap = new ConcurrentHashMap<>();

    @Override
    public Map<String, SpeechRecognizeStatus> getVoiceTransferMap() {
        return voiceTransferMap;
    }
}
