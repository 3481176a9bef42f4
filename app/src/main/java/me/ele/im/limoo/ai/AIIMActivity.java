/*
 * Runs the AI chat screen. It reads the conversation id and user id from the launching intent,
 * loads the conversation, then loads the members, and only after the member load succeeds does
 * setupUi build the message list, input bar, shortcut panel and title bar. The load chain is
 * onCreate, then ConversationCallback, obtainMemberInfos, RefreshMemberConsumer and finally
 * setupUi, and a failed conversation load reports an error and finishes the page. Process-wide
 * state is set on entry and cleared in onDestroy: the current user id, the current conversation id
 * and the MemberManager data. Broadcasts, group events and template loads reach the UI through
 * listeners that are either held weakly or removed on teardown. Camera, gallery, picker and
 * location results return through onActivityResult and are sent through the MessageController.
 */
package me.ele.im.limoo.ai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.dingpaas.aim.AIMConvStatus;
import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.EIMGroupAdapter;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.EIMState;
import me.ele.im.base.ai.EIMAIOperateLoader;
import me.ele.im.base.ai.EIMAiMenuClick;
import me.ele.im.base.ai.EIMAiToastShow;
import me.ele.im.base.ai.EIMFirstEnterAdapter;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.material.EIMMaterialCallBack;
import me.ele.im.base.material.MaterialData;
import me.ele.im.base.material.RequestMaterialBody;
import me.ele.im.base.material.RequestToolBarBody;
import me.ele.im.base.message.EIMMessageBuilder;
import me.ele.im.base.mist.IMistLoadListener;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.base.utils.UI;
import me.ele.im.base.utils.model.Command;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.activity.message.HandDownView;
import me.ele.im.limoo.activity.message.HandView;
import me.ele.im.limoo.plugin.LIMPluginManager;
import me.ele.im.limoo.plugin.imp.LIMCommandPlugin;
import me.ele.im.limoo.skin.LIMSkinManager;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.limoo.utils.ThreadUtils;
import me.ele.im.location.PermissionUtils2;
import me.ele.im.location.PoiInfo;
import me.ele.im.location.ShowLocateActivity;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMBitmapCallback;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.ImagePreviewActivity;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.bean.ShortCutBeanType4;
import me.ele.im.uikit.camera.CameraUtils;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.uikit.conversation.ConversationInfo;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.db.UISP;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.Lazy;
import me.ele.im.uikit.internal.SystemUIUtils;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.message.SpeechRecognizeStatus;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.message.model.VoiceMessage;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.shortcut.MeterialShortCutBean;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.shortcut.ShortCutPanel;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.ui_upgrade.FontThemeManager;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.im.uikit.widget.TypewriterTextView;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

/**
 * 智能IM Activity
 */
public class AIIMActivity extends BaseIMActivity
    implements IAddAtTextListener, AiRichInputBar.OnInputFocusListener,
        AiRichInputBar.OnSendTextListener, ConversationStatusManager.Listener,
        ActivityResultDelegate, DialogDelegate, IMServiceDelegate, OnSendAtTextListener {

    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's string key, that method
     * hands this object and its arguments to ipc$dispatch and skips its own body. Each anonymous
     * and nested class below keeps its own hook field of the same kind.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "AIIMActivity";

    /**
     * Image addresses for the title logo and the feedback button. setupUi loads both through
     * loadImage, which does nothing when no image loader is available.
     */
    private static final String FEED_BACK_LOGO_URL = "https://img.example/feed_back_logo.png";
    private static final String TITLE_LOGO_URL = "https://img.example/title_logo.png";

    /**
     * Broadcast action and extras handled by mBroadcastReceiver. A sender puts text under
     * LIMACTIVITY_INPUT_CONTENT and can set LIMACTIVITY_INPUT_BE_SHOW_KEYBOARD to true; the text
     * is then appended to the input bar and the keyboard is raised. registerBroad filters on the
     * same action string, written there as a literal.
     */
    public static final String LIMACTIVITY_INPUT_ACTION = "limoo_input_action";
    public static final String LIMACTIVITY_INPUT_BE_SHOW_KEYBOARD = "limoo_input_be_show_keyboard";
    public static final String LIMACTIVITY_INPUT_CONTENT = "limoo_input_content";

    /**
     * Request codes used by the permission requests and by onActivityResult. onActivityResult
     * compares against the numeric literals 102, 103, 1031 and 104, so changing a constant here
     * does not change that dispatch.
     */
    private static final int REQUEST_CODE_AUDIO = 101;
    public static final int REQUEST_CODE_CAMERA = 102;
    public static final int REQUEST_CODE_GALLERY = 103;
    public static final int REQUEST_CODE_GALLERY_DIY = 1031;
    public static final int REQUEST_CODE_LOCATION = 104;
    public static final int REQUEST_CODE_PHRESE = 106;
    public static final int REQUEST_CODE_PHRESE_EX = 107;
    public static final int REQUEST_PERMISSIONS_GALLERY = 105;

    public static final int REQUEST_PERMISSIONS_SHOW_LOCATION = 10901;

    /**
     * The message code MediaResultHandler acts on. setupMessageList sends it 100 ms after creating
     * the MessageController so that cached picker results get sent.
     */
    public static final int LIM_CODE_MESSAGE_MEDIA_RESULT = 1736;
    private View wrapperContentView;

    private ConversationStatusManager statusManager;
    private MessageController messageController;
    /**
     * Picker results (request 1031) that arrived while messageController was still null, keyed by
     * arrival time in milliseconds. handleCachedMediaResult drains and clears this map. Two
     * results arriving in the same millisecond share a key, so the later one replaces the earlier.
     */
    private ConcurrentHashMap<Long, Intent> cachedResult = new ConcurrentHashMap<>();

    private Disposable memberDisposable;
    private Disposable convDisposable;
    private InternalGroupAdapter internalGroupAdapter;
    private InternalMistLoad internalMistLoad;
    /**
     * Read from the intent extras in onCreate. scene and industryType go into the material request
     * body. chatType decides whether a merchant joining reloads the shortcuts, and it is also
     * passed to the shortcut panel.
     */
    private String scene;  //场景
    private String chatType;   //会话类型
    private String industryType;   //业务类型
    /**
     * Set by onQueryStatus. It switches how muting is applied, the @-panel member rule, the text
     * shown on deletion, the @-insertion mode, and whether remote commands run.
     */
    private boolean isLargeGroup = false;
    private String eimUserId;

    /**
     * Stays "0" until setShopId extracts a value from the conversation. It is passed to the
     * shortcut panel and reported with the page-disappear tracking in onPause.
     */
    private String shopid="0";

    private String conversationId;
    /**
     * Counts failed member refreshes. RefreshMemberErrorConsumer retries while the count is below
     * 2, and RefreshMemberConsumer resets it to 0 on success.
     */
    private int tryCount = 0;
    /**
     * When true, the next onSendAtText skips raising the keyboard once and sets this back to
     * false.
     */
    private boolean mFirstShowAtRole = false;
    /**
     * Location stored by checkLocationPermission so that showLocateActivity can read it whichever
     * permission path is taken.
     */
    private LatLng mLatLng;
    private String mLocationTitle;
    private String mLocationAddress;

    /**
     * Created lazily by singleThreadExecutor. It runs image decoding, rotation and compression one
     * job at a time, off the main thread.
     */
    private Executor threadExecutor;
    /**
     * Host callbacks built from class names in the intent. Any of them is null when its class name
     * is missing or the class fails to load, and every use below checks for null first.
     */
    private EIMFirstEnterAdapter mFirstEnterAdapter;
    private EIMAiMenuClick mEIMAiMenuClick;
    private EIMAiToastShow mEIMAiToastShow;
    private MenuMoreView mMenuMoreView;
    private AiRichInputBar aiRichInputBar;
    private ShortCutPanel mShorCutPanel;
    private AiFirstTipView aiFirstTipView;
    public static final String PAGE_NAME = "Page_elemeIM";
    public static final String SPM_B = "bx24059";

    /**
     * Stored by ConversationCallback before the members load. setupMessageList reads it once and
     * hands it to MessageController.setup.
     */
    private int unReadCount = 0;
    /**
     * Passed to the shortcut panel in initShortCutPanel. enableInputBar resets it to false.
     */
    private boolean isSlience = false;
    /**
     * Concurrent map returned as-is from getVoiceTransferMap, so callers read and change this same
     * instance.
     */
    private ConcurrentHashMap<String, SpeechRecognizeStatus> recognizeMap = new ConcurrentHashMap<>();
    /**
     * Built while the activity object is constructed, so it binds to the looper of the
     * constructing thread. It holds the activity only weakly.
     */
    private MediaResultHandler mHandler = new MediaResultHandler(this);

    //思考状态发送变化广播
    private BroadcastReceiver mAIStatusReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20915")) {
                change.ipc$dispatch("20915", new Object[]{this, context, intent});
                return;
            }

            if (aiRichInputBar != null) {
                // Keeps the send path closed while AISendStatusManager reports an answer in
                // progress and reopens it when the answer ends. onCreate registers this receiver
                // with LocalBroadcastManager and onDestroy removes it.
                aiRichInputBar.setDisable(AISendStatusManager.isAIAnswering());
            }
        }
    };

    // 会话加载失败时上报并关闭页面
    private Consumer consumerThrowable = new Consumer<Throwable>() {
        private static transient IpChange $ipChange;

        @Override
        public void accept(Throwable throwable) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21276")) {
                change.ipc$dispatch("21276", new Object[]{this, throwable});
                return;
            }

            // Any error from the conversation lookup ends the page straight away. Unlike the
            // member refresh, no retry is made here.
            EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
            AIIMActivity.this.finish();
        }
    };

    // 接收外部填充输入框内容的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21115")) {
                change.ipc$dispatch("21115", new Object[]{this, context, intent});
                return;
            }

            // Intents with another action are ignored, and empty content returns before the input
            // bar is touched. The keyboard flag is false when the extra is absent.
            if (LIMACTIVITY_INPUT_ACTION.equals(intent.getAction())) {
                String content = intent.getStringExtra(LIMACTIVITY_INPUT_CONTENT);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                boolean isShowKeyBoard = intent.getBooleanExtra(LIMACTIVITY_INPUT_BE_SHOW_KEYBOARD, false);
                AIIMActivity.this.addTextTpInput(content, isShowKeyBoard);
            }
        }
    };

    /**
     * Handles items from the more-menu popup. The complaint item forwards to the host menu
     * callback with type 2 and the conversation id; the feedback button uses type 1 for the same
     * callback. The clear item wipes the conversation through onClearAllMessage. Any other type
     * does nothing.
     */
    private MenuMoreView.onItemClick onMenuMoreItemClick = new MenuMoreView.onItemClick() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(Context context, int type) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20507")) {
                change.ipc$dispatch("20507", new Object[]{this, context, type});
                return;
            }

            if (type == MenuMoreView.TYPE_COMPLAINT) {
                if (AIIMActivity.this.mEIMAiMenuClick != null) {
                    AIIMActivity.this.mEIMAiMenuClick.onClick(context, 2, AIIMActivity.this.conversationId);
                }
            } else if (type == MenuMoreView.TYPE_CLEAR) {
                AIIMActivity.this.onClearAllMessage();
            }
        }
    };

    /**
     * Conversation-change callbacks bound to eimUserId. Each hook calls super first. Silence
     * changes and remote-ext changes are then narrowed to the open conversation through
     * getCurConversation.
     */
    private EIMConversationAdapter conversationAdapter = new EIMConversationAdapter() {
        private static transient IpChange $ipChange;

        @Override
        public String getEimUserId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21174")) {
                return (String) change.ipc$dispatch("21174", new Object[]{this});
            }

            return AIIMActivity.this.eimUserId;
        }

        @Override
        public void onUpdate(List<EIMConversation> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21205")) {
                change.ipc$dispatch("21205", new Object[]{this, list});
                return;
            }

            // negativeRatingInputProcess returns false for a normal group, after re-enabling the
            // input bar, and that result lets the remote commands run. For an extra-large group it
            // returns true and leaves the input state to checkGroupSilence.
            super.onUpdate(list);
            AIIMActivity.this.negativeRatingInputProcess();
            if (!AIIMActivity.this.negativeRatingInputProcess()) {
                AIIMActivity.this.executeSlienceCommand();
            }
            AIIMActivity.this.UTExposureInputBarEntrance();
            AIIMActivity.this.refreshKeyBoardMenu();
        }

        @Override
        public void onSilenceChange(List<EIMConversation> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21196")) {
                change.ipc$dispatch("21196", new Object[]{this, list});
                return;
            }

            super.onSilenceChange(list);
            // The mute state is re-evaluated only when the changed batch contains the open
            // conversation.
            EIMConversation curConversation = getCurConversation(AIIMActivity.this.conversationId, list);
            if (curConversation == null) {
                return;
            }
            AIIMActivity.this.checkGroupSilence(curConversation);
        }

        // Linear search by id. A null or empty list, null entries and entries with an empty id
        // never match. A null result means the open conversation is not in the batch.
        private EIMConversation getCurConversation(String cid, List<EIMConversation> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21161")) {
                return (EIMConversation) change.ipc$dispatch("21161", new Object[]{this, cid, list});
            }

            if (list == null || list.size() == 0) {
                return null;
            }
            for (EIMConversation conversation : list) {
                if (conversation != null && !TextUtils.isEmpty(conversation.getId())
                        && conversation.getId().equals(cid)) {
                    return conversation;
                }
            }
            return null;
        }

        @Override
        public void onRemoteExtChanged(List<EIMConversation> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21182")) {
                change.ipc$dispatch("21182", new Object[]{this, list});
                return;
            }

            super.onRemoteExtChanged(list);
            // When the open conversation's remote ext changed, the robot list is refreshed from
            // the conversation stored in EIMConvManager, not from the list entry itself.
            if (getCurConversation(AIIMActivity.this.conversationId, list) != null) {
                EIMConversation conversation = EIMConvManager.getInstance().getConversation();
                if (conversation != null) {
                    MemberManager.INT().setRobots(conversation.getRobotInfo());
                }
            }
        }

        @Override
        public void onMemberChanged(List<EIMConversation> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21179")) {
                change.ipc$dispatch("21179", new Object[]{this, list});
                return;
            }

            super.onMemberChanged(list);
            // mShorCutPanel is created in initInputView during onCreate, before the conversation
            // has loaded.
            AIIMActivity.this.mShorCutPanel.onMemberChanged();
        }
    };

    private KeyboardHelper keyboardHelper;

    /**
     * Lets content draw behind a transparent status bar. Translucent mode is cleared so the window
     * paints the bar background itself, the layout flags extend content underneath the bar while
     * keeping insets stable, and light status bar mode is applied. Nothing changes below API 21.
     */
    private void setTranslucentStatusBar(Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20856")) {
            change.ipc$dispatch("20856", new Object[]{this, window});
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            SystemUIUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            SystemUIUtils.setLightStatusBar(getWindow(), true);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20807")) {
            change.ipc$dispatch("20807", new Object[]{this, savedInstanceState});
            return;
        }

        // The three host adapters are resolved first because setupUi, the menu handlers and the
        // clear action read them later. The command plugin is registered before the conversation
        // load starts.
        super.onCreate(savedInstanceState);
        setTheme(getThemeId());
        Bundle customData = this.getIntent().getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        mFirstEnterAdapter = setupFirstEnterAdapter(this.getIntent(), customData, classLoader);
        mEIMAiMenuClick = setupEIMAiMenuClick(this.getIntent(), customData, classLoader);
        mEIMAiToastShow = setupEIMAiToastShow(this.getIntent(), customData, classLoader);

        LIMPluginManager.register("command", LIMCommandPlugin.class);

        EIMUTManager.getInstance().skipPage(this);
        EIMUTManager.getInstance().startExpoTrack(this);
        Window window = this.getWindow();
        setTranslucentStatusBar(window);
        // The keyboard starts hidden, and the window resizes when it opens so the input bar stays
        // above it. onDialogDismiss restores this same mode.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.lim_activity_ai_im);
        AndroidBug5497Workaround.assistActivity(this);
        Intent intent = this.getIntent();

        // Extras are logged before any field is read from them.
        Bundle extra = intent != null ? intent.getExtras() : null;
        LogMsg.buildMsg("onCreate").addDetail(4, extra == null ? "extra is null" : extra).tag(TAG).submit();

        // Limoo_ext is a static field on Utils, so this value is shared across the process rather
        // than held per page.
        this.scene = intent.getStringExtra("me.ele.im.extra.SCENE");
        this.chatType = intent.getStringExtra("me.ele.im.extra.CHAT_TYPE");
        Utils.Limoo_ext = intent.getStringExtra("me.ele.im.extra.LIMOO_EXT");
        this.industryType = intent.getStringExtra("me.ele.im.extra.INDUSTRY_TYPE");

        EIMClient.setImVersion(EIMSdkVer.SDK_2_0);

        this.conversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
        this.eimUserId = intent.getStringExtra("me.ele.im.extra.EIM_USER_ID");
        // Both ids are required. Without either one the page reports LoadConvFail and finishes
        // before any view is set up. With both, the current user id and current cid are published
        // globally, and onDestroy resets them.
        if (!TextUtils.isEmpty(this.conversationId) && !TextUtils.isEmpty(this.eimUserId)) {
            EIMUserManager.INT().setCurrentEimUserId(new EIMUserId(eimUserId));
            EIMConvManager.getInstance().setCurCid(conversationId);
            EIMMessageBuilder.isNeedSetReceiver = intent.getBooleanExtra("me.ele.im.extra.MESSAGING_RECEIVER_ENABLE", true);
            EIMUserManager.INT().setRoleType((EIMRoleModel.EIMRoleType) intent.getSerializableExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE"));
            // Delivers conversation added, deleted and query callbacks to this activity. onStop
            // clears the listener when the page is finishing.
            statusManager = new ConversationStatusManager(this.eimUserId, this.conversationId);
            statusManager.setListener(this);
            MemberManager.INT().setData(this.eimUserId, this.conversationId);

            // The input bar and shortcut panel are looked up now, before the conversation loads,
            // so early callbacks such as onMemberChanged and the AI status receiver already find
            // them.
            initInputView();

            // Starts the load chain. ConversationCallback stores the conversation and then
            // requests the members, and a successful member load builds the UI. A load error goes
            // to consumerThrowable, which finishes the page.
            this.convDisposable = ConversationHelper.getConversationInfo(this.eimUserId, this.conversationId).subscribe(new ConversationCallback(intent, this, this.eimUserId, this.conversationId), this.consumerThrowable);
            setUpShowPopUp(this, intent);
            // 注册本地广播，监听AI回答状态变化
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            // Answer-status changes are broadcast inside the app, so the receiver goes through
            // LocalBroadcastManager rather than the system.
            mLocalBroadcastManager.registerReceiver(mAIStatusReceiver, new IntentFilter("ai_answer_status_change_action"));
        } else {
            LogMsg.buildMsg("conversationId or eimUserId is null").e().submit();
            EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
            this.finish();
        }
    }

    /**
     * Resolves the class named by the FIRST_ENTER_ADAPTER extra through the host class loader and
     * the custom-data bundle, then creates it with its no-argument constructor. Any failure, such
     * as a missing name, a missing class or a wrong type, is printed and yields null.
     */
    private EIMFirstEnterAdapter setupFirstEnterAdapter(Intent intent, Bundle activityCustomData, EIMClassLoader classLoader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20872")) {
            return (EIMFirstEnterAdapter) change.ipc$dispatch("20872", new Object[]{this, intent, activityCustomData, classLoader});
        }

        EIMFirstEnterAdapter adapter = null;

        try {
            adapter = (EIMFirstEnterAdapter)classLoader.loadClass(activityCustomData, intent.getStringExtra("me.ele.im.extra.FIRST_ENTER_ADAPTER")).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter;
    }

    /**
     * Same resolution as setupFirstEnterAdapter, using the AI_MENU_CLICK extra. On failure the
     * result is null and both menu entry points do nothing.
     */
    private EIMAiMenuClick setupEIMAiMenuClick(Intent intent, Bundle activityCustomData, EIMClassLoader classLoader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20865")) {
            return (EIMAiMenuClick) change.ipc$dispatch("20865", new Object[]{this, intent, activityCustomData, classLoader});
        }

        EIMAiMenuClick adapter = null;

        try {
            adapter = (EIMAiMenuClick)classLoader.loadClass(activityCustomData, intent.getStringExtra("me.ele.im.extra.AI_MENU_CLICK")).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter;
    }

    /**
     * Same resolution using the AI_TOAST_SHOW extra. The result, possibly null, is passed to
     * clearAll when the conversation is cleared.
     */
    private EIMAiToastShow setupEIMAiToastShow(Intent intent, Bundle activityCustomData, EIMClassLoader classLoader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20870")) {
            return (EIMAiToastShow) change.ipc$dispatch("20870", new Object[]{this, intent, activityCustomData, classLoader});
        }

        EIMAiToastShow adapter = null;

        try {
            adapter = (EIMAiToastShow)classLoader.loadClass(activityCustomData, intent.getStringExtra("me.ele.im.extra.AI_TOAST_SHOW")).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter;
    }

    /**
     * Returns the font theme chosen by FontThemeManager. onCreate applies it right after
     * super.onCreate.
     */
    @Override
    protected int getThemeId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20751")) {
            return (Integer) change.ipc$dispatch("20751", new Object[]{this});
        }

        return FontThemeManager.getInstance().getFontTheme();
    }

    /**
     * Optional host popup. The SHOW_POP extra names an EIMPopUpCallBack class; when that class
     * loads, it is shown with the custom-data bundle and given an action callback. Load failures
     * return quietly, and no popup is shown without the extra.
     */
    private void setUpShowPopUp(Context context, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20861")) {
            change.ipc$dispatch("20861", new Object[]{this, context, intent});
            return;
        }

        String showPoup = intent.getStringExtra("me.ele.im.extra.SHOW_POP");
        if (!TextUtils.isEmpty(showPoup)) {
            Bundle activityCustomData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

            EIMPopUpCallBack mPopAdapter;
            try {
                mPopAdapter = (EIMPopUpCallBack)this.classLoader.loadClass(activityCustomData, showPoup).newInstance();
                if (mPopAdapter == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            mPopAdapter.onShowPop(context, activityCustomData, new EIMPopAction() {
                private static transient IpChange $ipChange;

                @Override
                public void action(int type, Object data) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "21289")) {
                        change.ipc$dispatch("21289", new Object[]{this, type, data});
                        return;
                    }

                    // Action type 1 carries a String reason and disables the keyboard with it. A
                    // payload that is not a String throws inside the try and is ignored. Other
                    // action types do nothing.
                    if (type == 1) {
                        try {
                            String reason = (String)data;
                            AIIMActivity.this.disableKeyboardOperation(reason);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends text to the input bar and optionally raises the keyboard. Does nothing before the
     * input bar exists or when the text is empty.
     */
    private void addTextTpInput(String vipName, boolean isShowKeyBoard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20606")) {
            change.ipc$dispatch("20606", new Object[]{this, vipName, isShowKeyBoard});
            return;
        }

        if (aiRichInputBar != null && !TextUtils.isEmpty(vipName)) {
            aiRichInputBar.addText(vipName);
            if (isShowKeyBoard) {
                aiRichInputBar.showKeyboard();
            }

        }
    }

    /**
     * Called from setupUi, so input broadcasts are handled only after the UI is built. On API 33
     * and above a receiver must declare its export state, and RECEIVER_NOT_EXPORTED keeps other
     * apps' broadcasts out. unRegisterBroad removes the receiver in onStop when the page is
     * finishing.
     */
    private void registerBroad() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20840")) {
            change.ipc$dispatch("20840", new Object[]{this});
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("limoo_input_action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, which is the case when
     * setupUi never ran. The throwable is therefore caught and printed.
     */
    private void unRegisterBroad() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20894")) {
            change.ipc$dispatch("20894", new Object[]{this});
            return;
        }

        try {
            this.unregisterReceiver(this.mBroadcastReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled, so the user must confirm. Confirming calls the inherited
     * groupKickoutCallback when one is set and then finishes the page. The stored announcement
     * hash for this conversation is removed as soon as the dialog is shown.
     */
    public void showKickOutDialog(String tips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20884")) {
            change.ipc$dispatch("20884", new Object[]{this, tips});
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(tips).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "21097")) {
                        change.ipc$dispatch("21097", new Object[]{this, dialog, which});
                        return;
                    }

                    if (AIIMActivity.this.groupKickoutCallback != null) {
                        AIIMActivity.this.groupKickoutCallback.onCallBack(AIIMActivity.this.getApplicationContext(), AIIMActivity.this.eimUserId, AIIMActivity.this.conversationId);
                    }

                    AIIMActivity.this.finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
            UISP.removeAnnouncementContentHash(this.conversationId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Derives the shop id from ids that start with the two characters "30". For an extra-large
     * group only the owner id is used: "30123456" gives "123456", while "303" fails the length
     * check, and the method returns whether or not a value matched. For other groups the first
     * member whose id starts with "30" and has more than two characters wins, so "301" gives "1".
     * Exceptions are swallowed, and shopid then keeps its previous value.
     */
    public void setShopId(ConversationInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20853")) {
            change.ipc$dispatch("20853", new Object[]{this, info});
            return;
        }

        try {
            if (info != null) {
                if (info.getRawConversation() != null) {
                    me.ele.im.base.conversation.EIMConversation conv = info.getRawConversation();
                    if (conv.isExtraLargeGroup()) {
                        String owId = conv.getOwnerId();
                        if (!TextUtils.isEmpty(owId)&& owId.startsWith("30") && owId.length() > 3) {
                            shopid = owId.substring(2);
                        }
                        return;
                    }

                    List<EIMGroupMember> members = conv.getEimGroupMembers();
                    if (members != null && members.size() != 0) {
                        // The nested do-while loops skip null members and members with empty ids.
                        // The loop ends at the first match or when the iterator runs out.
                        Iterator iterator = members.iterator();
                        while (true) {
                            EIMGroupMember em;
                            do {
                                do {
                                    if (!iterator.hasNext()) {
                                        return;
                                    }

                                    em = (EIMGroupMember) iterator.next();
                                } while (em == null);
                            } while (TextUtils.isEmpty(em.getId()));

                            String userId = em.getId();
                            if (userId.startsWith("30") && userId.length() > 2) {
                                shopid = userId.substring(2);
                                return;
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Refreshes the members on the io scheduler. Results go to RefreshMemberConsumer and errors to
     * RefreshMemberErrorConsumer, which calls back here to retry. Each call overwrites
     * memberDisposable, so onDestroy disposes only the latest subscription.
     */
    @SuppressLint("CheckResult")
    private void obtainMemberInfos(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20794")) {
            change.ipc$dispatch("20794", new Object[]{this, intent});
            return;
        }

        this.memberDisposable = MemberManager.INT().refreshMemberInfos().subscribeOn(Schedulers.io()).subscribe(new RefreshMemberConsumer(this, intent), new RefreshMemberErrorConsumer(this));
    }

    /**
     * Text used when the conversation is deleted: the muted text for an extra-large group, and the
     * conversation-ended text otherwise.
     */
    private String disableContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20628")) {
            return (String) change.ipc$dispatch("20628", new Object[]{this});
        }

        return this.isLargeGroup ? "禁言中" : "会话已结束";
    }

    /**
     * Builds the screen after the members load; RefreshMemberConsumer calls it on the UI thread.
     * The order matters. The message list and its controller must exist before setupInputBar wires
     * the shortcut panel to them. The first-enter hint applied near the end replaces the intent
     * hint that initInputBar set.
     */
    private synchronized void setupUi(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20880")) {
            change.ipc$dispatch("20880", new Object[]{this, intent});
            return;
        }

        this.registerBroad();
        RecyclerView messageList = (RecyclerView)this.findViewById(R.id.message_list);
        if (LIMSkinManager.getInstance().getMessageListBgColor() != 0) {
            messageList.setBackgroundColor(LIMSkinManager.getInstance().getMessageListBgColor());
        }

        // One second after setup, the shortcut panel hides itself if no loader has filled it by
        // then.
        messageList.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20589")) {
                    change.ipc$dispatch("20589", new Object[]{this});
                    return;
                }

                AIIMActivity.this.hideShorCutPanelIfEmpty();
            }
        }, 1000L);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.refresh_layout);
        HandView upView = (HandView)this.findViewById(R.id.message_up);
        upView.setUpHandAtYou();
        HandDownView dnView = (HandDownView) this.findViewById(R.id.message_next);
        this.setupMessageList(messageList, refreshLayout, upView, dnView, intent);
        this.setupInputBar(intent);

        // This screen uses no MenuController, so the group adapter receives null and skips its
        // member-icon updates.
        final MenuController menuController = null;
        // The group adapter and the template listener are registered globally here. onStop removes
        // both when the page is finishing.
        this.internalGroupAdapter = new AIIMActivity.InternalGroupAdapter(this, MemberManager.INT(), menuController, intent, conversationId, eimUserId);
        EIMState.getInstance().addGroupListener(this.internalGroupAdapter);
        this.internalMistLoad = new AIIMActivity.InternalMistLoad(this);
        MistTemplateMananger.INT().addLoadListener(this.internalMistLoad);
        // Applies the current mute state once at startup. Later changes arrive through
        // onSilenceChange.
        this.checkGroupSilence(EIMConvManager.getInstance().getConversation());

        aiFirstTipView = (AiFirstTipView) findViewById(R.id.view_first_show);
        wrapperContentView = findViewById(R.id.view_wrapper_content);
        // The host adapter may return tip data. The tip view replaces the content area only when
        // AiFirstTipView accepts the data, but the questionTips hint is applied either way, even
        // when it is null.
        if (mFirstEnterAdapter != null) {
            JSONObject firstEnterData = mFirstEnterAdapter.load(this);
            if (firstEnterData != null) {
                if (aiFirstTipView.isValidData(firstEnterData)) {
                    showFirstView(firstEnterData);
                }

                String placeHolder = firstEnterData.getString("questionTips");
                aiRichInputBar.setHint(placeHolder);
            }
        }
        // The title bar background is set through the UI handler, so the view is touched on the
        // main thread whatever thread delivers the bitmap. A null bitmap leaves the background
        // unchanged.
        if (mBitmapLoader != null) {
            final RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
            mBitmapLoader.loadBitmap("https://img.example/title_bar_bg.jpg", new EIMBitmapCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void setBitmap(final Bitmap bitmap) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "20947")) {
                        change1.ipc$dispatch("20947", new Object[]{this, bitmap});
                        return;
                    }

                    if (bitmap != null) {
                        UI.getHandler().post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change2 = $ipChange;
                                if (AndroidInstantRuntime.support(change2, "20909")) {
                                    change2.ipc$dispatch("20909", new Object[]{this});
                                    return;
                                }

                                titleLayout.setBackground(new BitmapDrawable(AIIMActivity.this.getResources(), bitmap));
                            }
                        });
                    }
                }
            });
        }

        final EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(220, 40);
        loadImage(TITLE_LOGO_URL, (ImageView) findViewById(R.id.img_ai_logo), quality);
        findViewById(R.id.v_menu_more).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20528")) {
                    change.ipc$dispatch("20528", new Object[]{this, view});
                    return;
                }

                showMoreWindows(view);
            }
        });
        // The feedback button calls the host menu callback with type 1, while the complaint item
        // in the more menu uses type 2. Without a callback the tap does nothing.
        ImageView feedBackView = (ImageView) findViewById(R.id.v_feed_back);
        loadImage(FEED_BACK_LOGO_URL, feedBackView, new EIMImageLoaderAdapter.Quality(48, 48));
        feedBackView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20912")) {
                    change.ipc$dispatch("20912", new Object[]{this, view});
                    return;
                }

                if (mEIMAiMenuClick != null) {
                    mEIMAiMenuClick.onClick(view.getContext(), 1, conversationId);
                }
            }
        });
        findViewById(R.id.v_menu_back).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20590")) {
                    change.ipc$dispatch("20590", new Object[]{this, view});
                    return;
                }

                finish();
            }
        });
    }

    /**
     * Does nothing when the inherited image loader or the target view is missing.
     */
    private void loadImage(String url, ImageView imgView, EIMImageLoaderAdapter.Quality quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20786")) {
            change.ipc$dispatch("20786", new Object[]{this, url, imgView, quality});
            return;
        }

        if (mImageLoader != null && imgView != null) {
            mImageLoader.loadImage(url, imgView, quality, 0);
        }
    }

    /**
     * Clearing is delegated to the controller, which also receives the host toast callback; that
     * callback may be null.
     */
    private void onClearAllMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20801")) {
            change.ipc$dispatch("20801", new Object[]{this});
            return;
        }

        messageController.clearAll(this, conversationId, mEIMAiToastShow);
    }

    /**
     * The popup is built on the first tap and reused afterwards, anchored each time to the tapped
     * view.
     */
    private void showMoreWindows(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20888")) {
            change.ipc$dispatch("20888", new Object[]{this, view});
            return;
        }

        if (mMenuMoreView == null) {
            mMenuMoreView = new MenuMoreView(view.getContext());
            mMenuMoreView.setOnClickListener(onMenuMoreItemClick);
        }

        mMenuMoreView.show(view);
    }

    /**
     * Swaps the conversation content for the tip view. Picking a suggested question hides the tip
     * view and sends the question as a text message once a controller exists. The tip view's back
     * action closes the page.
     */
    private void showFirstView(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20882")) {
            change.ipc$dispatch("20882", new Object[]{this, data});
            return;
        }

        aiFirstTipView.setVisibility(View.VISIBLE);
        wrapperContentView.setVisibility(View.GONE);
        aiFirstTipView.setData(data);
        aiFirstTipView.setOnClickMessage(new AiFirstTipView.onSendMessage() {
            private static transient IpChange $ipChange;

            @Override
            public void onAction(String content) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20520")) {
                    change.ipc$dispatch("20520", new Object[]{this, content});
                    return;
                }

                hideFirstView();
                if (!TextUtils.isEmpty(content) && messageController != null) {
                    messageController.sendTextMessage(content);
                }
            }

            @Override
            public void onBackClick() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20523")) {
                    change.ipc$dispatch("20523", new Object[]{this});
                    return;
                }

                finish();
            }
        });
    }

    private boolean isShowFirstView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20780")) {
            return (Boolean) change.ipc$dispatch("20780", new Object[]{this});
        }

        return aiFirstTipView != null && aiFirstTipView.getVisibility() == View.VISIBLE;
    }

    private void hideFirstView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20760")) {
            change.ipc$dispatch("20760", new Object[]{this});
            return;
        }

        aiFirstTipView.setVisibility(View.GONE);
        wrapperContentView.setVisibility(View.VISIBLE);
    }

    /**
     * When the input gains focus, the tip view gives way to the conversation, and the list is told
     * to keep to the bottom.
     */
    @Override
    public void onFocus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20813")) {
            change.ipc$dispatch("20813", new Object[]{this});
            return;
        }

        if (isShowFirstView()) {
            hideFirstView();
        }
        if (messageController != null) {
            messageController.setKeepBottom(true);
        }

    }

    /**
     * Refreshes the whole message list on the UI thread once a template finishes loading, and only
     * if the controller exists.
     */
    private void refreshMistItem(final String mistId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20837")) {
            change.ipc$dispatch("20837", new Object[]{this, mistId});
            return;
        }

        runOnUiThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20586")) {
                    change.ipc$dispatch("20586", new Object[]{this});
                    return;
                }

                if (messageController != null) {
                    messageController.refresh();
                }

            }
        });
    }

    /**
     * True when the intent is null or the SHOW_SHORT_CUT_BAR extra is absent.
     */
    private boolean isShowShortCut(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20782")) {
            return (Boolean) change.ipc$dispatch("20782", new Object[]{this, intent});
        }

        if (intent == null) {
            return true;
        } else {
            return intent.getBooleanExtra("me.ele.im.extra.SHOW_SHORT_CUT_BAR", true);
        }
    }

    /**
     * Uses the same rule as isShowShortCut, so turning off the shortcut bar also stops the toolbar
     * requests.
     */
    private boolean isEnableRvFunction(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20774")) {
            return (Boolean) change.ipc$dispatch("20774", new Object[]{this, intent});
        }

        return isShowShortCut(intent);
    }

    /**
     * Returns true as soon as a pre-sale request has been issued, not when it succeeds. The
     * material path uses this result to decide whether to hide an empty panel.
     */
    private boolean loadDIYShortCut() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20785")) {
            return (Boolean) change.ipc$dispatch("20785", new Object[]{this});
        }

        boolean res = loadPreSaleShortCut();
        return res;
    }

    /**
     * Needs both the inherited pre-sale loader and the IM shop id from MemberManager; without
     * either it returns false and sends no request. On success the parsed button goes to
     * insertShortCutData, while the material path uses setShortCutData instead. A failure or an
     * empty result hides the panel if nothing else is in it.
     */
    private boolean loadPreSaleShortCut() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20789")) {
            return (Boolean) change.ipc$dispatch("20789", new Object[]{this});
        }

        if (this.mPreSaleToolBarLoader == null) {
            return false;
        } else {
            String imShopId = MemberManager.INT().getImShopId();
            if (TextUtils.isEmpty(imShopId)) {
                return false;
            } else {
                RequestToolBarBody body = RequestToolBarBody.createBody(this, this.industryType, imShopId, this.conversationId);
                this.mPreSaleToolBarLoader.load(body, new EIMMaterialCallBack() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(List<JSONObject> dataList) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "20575")) {
                            change.ipc$dispatch("20575", new Object[]{this, dataList});
                            return;
                        }

                        List<ShortCutBean> shortCutList = this.parseJson(dataList);
                        if (shortCutList != null && shortCutList.size() > 0) {
                            AIIMActivity.this.insertShortCutData(shortCutList);
                        } else {
                            AIIMActivity.this.hideShorCutPanelIfEmpty();
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "20572")) {
                            change.ipc$dispatch("20572", new Object[]{this, code, msg});
                            return;
                        }

                        AIIMActivity.this.hideShorCutPanelIfEmpty();
                    }

                    // Only the first entry is read, and it yields a single link button with
                    // msgType 2. The link is built from the shop id split into a two-character
                    // role prefix and the rest: imShopId "30abc" gives shopid "abc" and roleType
                    // "30". An id of two characters or fewer still adds the button, but without an
                    // actionUrl. A null first entry gives an empty list.
                    private List<ShortCutBean> parseJson(List<JSONObject> dataList) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "20576")) {
                            return (List) change.ipc$dispatch("20576", new Object[]{this, dataList});
                        }

                        List<ShortCutBean> list = new ArrayList();
                        if (dataList != null && dataList.size() != 0) {
                            JSONObject jsonObject = dataList.get(0);
                            if (jsonObject == null) {
                                return list;
                            }

                            String imShopId = jsonObject.getString("imShopId");
                            String industryType = jsonObject.getString("industryType");
                            String conversationType = jsonObject.getString("conversationType");
                            String fromSource = jsonObject.getString("fromSource");
                            ShortCutBean shortCutBean = new ShortCutBean();
                            shortCutBean.desc = "进群领券";
                            shortCutBean.msgType = 2;
                            if (!TextUtils.isEmpty(imShopId) && imShopId.length() > 2) {
                                String userId = imShopId.substring(2);
                                String roleType = imShopId.substring(0, 2);
                                String url = String.format("demoapp://imcheckvipgroup?shopid=%s&roleType=%s&industryType=%s&conversationType=%s&fromSource=%s", userId, roleType, industryType, conversationType, fromSource);
                                shortCutBean.actionUrl = url;
                            }

                            shortCutBean.iconUrl = "https://img.example/vip_group_icon.png";
                            shortCutBean.titleColor = "#242424";
                            shortCutBean.bgColor = "#fff";
                            shortCutBean.bgFrameColor = "#fff";
                            list.add(shortCutBean);
                        }

                        return list;
                    }
                });
                return true;
            }
        }
    }

    /**
     * Loads toolbar shortcuts from the material service and chains the pre-sale load after it.
     * Without a toolbar loader, only the pre-sale load runs. On a success with items, the material
     * list is set first and the pre-sale entry is requested next. On an empty result or a failure,
     * the pre-sale load is tried, and the panel hides when that load cannot even start.
     */
    private void loadNewShortCutData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20787")) {
            change.ipc$dispatch("20787", new Object[]{this});
            return;
        }

        if (this.mToolBarLoader == null) {
            loadDIYShortCut();
        } else {
            RequestMaterialBody body = RequestMaterialBody.createBody(this, "TOOLBAR", this.industryType, this.scene, this.conversationId);
            this.mToolBarLoader.load("mtop.alsc.impaas.queryMaterialListWithRule", body, new EIMMaterialCallBack() {
                private static transient IpChange $ipChange;

                @Override
                public void onFail(int code, String msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20927")) {
                        change.ipc$dispatch("20927", new Object[]{this, code, msg});
                        return;
                    }

                    if (!AIIMActivity.this.loadDIYShortCut()) {
                        AIIMActivity.this.hideShorCutPanelIfEmpty();
                    }

                }

                @Override
                public void onSuccess(List<JSONObject> dataList) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20931")) {
                        change.ipc$dispatch("20931", new Object[]{this, dataList});
                        return;
                    }

                    List<ShortCutBean> shortCutList = this.parseJson(dataList);
                    if (shortCutList != null && shortCutList.size() > 0) {
                        AIIMActivity.this.setShortCutData(shortCutList);
                        AIIMActivity.this.loadDIYShortCut();
                    } else if (!AIIMActivity.this.loadDIYShortCut()) {
                        AIIMActivity.this.hideShorCutPanelIfEmpty();
                    }

                }

                // Keeps entries that parse to MaterialData with non-empty data, are flagged as
                // toolbar, and have a titled shortcut. Action type 1 becomes a send-message button
                // with content and extension. Type 2 becomes an open-link button. Type 4 becomes a
                // ShortCutBeanType4 carrying a request and a confirmation dialog. Other types,
                // null entries and unparsable entries are dropped, so the result may be empty but
                // is never null.
                private List<ShortCutBean> parseJson(List<JSONObject> dataList) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20937")) {
                        return (List) change.ipc$dispatch("20937", new Object[]{this, dataList});
                    }

                    List<ShortCutBean> list = new ArrayList();
                    if (dataList != null && dataList.size() != 0) {
                        Iterator iterator = dataList.iterator();

                        while (true) {
                            JSONObject jsonObject;
                            MaterialData data;
                            do {
                                do {
                                    if (!iterator.hasNext()) {
                                        return list;
                                    }

                                    jsonObject = (JSONObject) iterator.next();
                                } while (jsonObject == null);

                                data = MaterialData.parse(jsonObject.toJSONString());
                            } while (data == null);

                            if (!TextUtils.isEmpty(data.data) && data.isToolBar()) {
                                MeterialShortCutBean shortCutBean = MeterialShortCutBean.parse(data.data);
                                if (shortCutBean != null && !TextUtils.isEmpty(shortCutBean.getTitle())) {
                                    ShortCutBean shortCutBeanTemp;
                                    if (shortCutBean.getActionType() == 1) {
                                        shortCutBeanTemp = new ShortCutBean();
                                        shortCutBeanTemp.desc = shortCutBean.getTitle();
                                        shortCutBeanTemp.msgType = 1;
                                        shortCutBeanTemp.msgContent = shortCutBean.getContent();
                                        shortCutBeanTemp.extension = shortCutBean.getExtension();
                                        shortCutBeanTemp.iconUrl = shortCutBean.getIcon();
                                        shortCutBeanTemp.titleColor = shortCutBean.getTitleColor();
                                        shortCutBeanTemp.bgColor = shortCutBean.getBgColor();
                                        shortCutBeanTemp.bgFrameColor = shortCutBean.getBgFrameColor();
                                        list.add(shortCutBeanTemp);
                                    } else if (shortCutBean.getActionType() == 2) {
                                        shortCutBeanTemp = new ShortCutBean();
                                        shortCutBeanTemp.desc = shortCutBean.getTitle();
                                        shortCutBeanTemp.msgType = 2;
                                        shortCutBeanTemp.actionUrl = shortCutBean.getActionUrl();
                                        shortCutBeanTemp.iconUrl = shortCutBean.getIcon();
                                        shortCutBeanTemp.titleColor = shortCutBean.getTitleColor();
                                        shortCutBeanTemp.bgColor = shortCutBean.getBgColor();
                                        shortCutBeanTemp.bgFrameColor = shortCutBean.getBgFrameColor();
                                        list.add(shortCutBeanTemp);
                                    } else if (shortCutBean.getActionType() == 4) {
                                        ShortCutBeanType4 newBean = new ShortCutBeanType4();
                                        newBean.desc = shortCutBean.getTitle();
                                        newBean.msgType = 4;
                                        newBean.requestUri = shortCutBean.getActionRequestUri();
                                        newBean.paramExtension = shortCutBean.getActionParamExtension();
                                        newBean.requestType = shortCutBean.getActionRequestType();
                                        newBean.dialogTitle = shortCutBean.getActionDialogTitle();
                                        newBean.dialogContent = shortCutBean.getActionDialogContent();
                                        newBean.dialogCancel = shortCutBean.getActionDialogCancel();
                                        newBean.dialogConfirm = shortCutBean.getActionDialogConfirm();
                                        newBean.iconUrl = shortCutBean.getIcon();
                                        newBean.titleColor = shortCutBean.getTitleColor();
                                        newBean.bgColor = shortCutBean.getBgColor();
                                        newBean.bgFrameColor = shortCutBean.getBgFrameColor();
                                        list.add(newBean);
                                    }
                                }
                            }
                        }
                    } else {
                        return list;
                    }
                }
            });
        }
    }

    /**
     * Wires the panel to the controller, the member data and the shop id. Input functions are on
     * only when the @-panel rule allows them and no negative rating is active. When input
     * functions are off and the SHOW_SHORT_CUT_BAR extra is false as well, the panel is muted and
     * hidden.
     */
    private void initShortCutPanel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20767")) {
            change.ipc$dispatch("20767", new Object[]{this});
            return;
        }

        if (this.mShorCutPanel != null) {
            boolean enableInput = this.isEnableShowAtPanel(this.getIntent()) && !NegativeRatingManager.getInstance().isNegativeRating();
            this.mShorCutPanel.setupInputFunction(this.messageController, MemberManager.INT(), this.isSlience, enableInput, this, this.chatType,this.shopid);
            this.mShorCutPanel.updateMemberNames();
            boolean isShowShortCut = this.isShowShortCut(this.getIntent());
            if (!enableInput && !isShowShortCut) {
                this.mShorCutPanel.setSilence(true);
                this.mShorCutPanel.hide();
            }
        }
    }

    /**
     * Null-safe forwarders to the panel. The pre-sale result goes through insertShortCutData,
     * while setShortCutData is used for the material list.
     */
    private void insertShortCutData(List<ShortCutBean> shortCutList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20769")) {
            change.ipc$dispatch("20769", new Object[]{this, shortCutList});
            return;
        }

        if (this.mShorCutPanel != null) {
            this.mShorCutPanel.insertShortCutData(shortCutList);
        }

    }

    private void setShortCutData(List<ShortCutBean> shortCutList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20854")) {
            change.ipc$dispatch("20854", new Object[]{this, shortCutList});
            return;
        }

        if (this.mShorCutPanel != null) {
            this.mShorCutPanel.setShortCutData(shortCutList);
        }

    }

    /**
     * Used by the one-second check in setupUi and by every loader fallback. The panel itself
     * decides whether it is empty.
     */
    private void hideShorCutPanelIfEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20762")) {
            change.ipc$dispatch("20762", new Object[]{this});
            return;
        }

        if (this.mShorCutPanel != null) {
            this.mShorCutPanel.hideIfEmpty();
        }

    }

    /**
     * An extra-large group returns true and is left untouched. Any other group has its input bar
     * re-enabled and returns false, which lets onUpdate run the remote commands next.
     */
    private boolean negativeRatingInputProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20792")) {
            return (Boolean) change.ipc$dispatch("20792", new Object[]{this});
        }

        if (this.isLargeGroup) {
            return true;
        } else {
            this.enableInputBar();
            return false;
        }
    }

    /**
     * setupMessageList reads this value once when it creates the controller, so later calls do not
     * reach an existing controller.
     */
    public void setUnReadCount(int unReadCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20859")) {
            change.ipc$dispatch("20859", new Object[]{this, unReadCount});
            return;
        }

        this.unReadCount = unReadCount;
    }

    /**
     * Creates the MessageController once, so a repeated setupUi call keeps the existing one. The
     * delayed LIM_CODE_MESSAGE_MEDIA_RESULT message lets handleCachedMediaResult send picker
     * results that arrived before the controller existed.
     */
    private void setupMessageList(RecyclerView messageList, SwipeRefreshLayout refreshLayout, HandView upView, HandDownView downView, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20875")) {
            change.ipc$dispatch("20875", new Object[]{this, messageList, refreshLayout, upView, downView, intent});
            return;
        }

        if (this.messageController == null) {
            this.messageController = new MessageController(this, messageList, refreshLayout, upView, downView);

            this.messageController.setup(this, intent, MemberManager.INT(), this.unReadCount, this.mShortCutClickListener);
            final Message message = this.mHandler.obtainMessage(LIM_CODE_MESSAGE_MEDIA_RESULT);
            this.mHandler.sendMessageDelayed(message, 100L);
        }

    }

    /**
     * Returns an empty string for a null intent. A missing extra returns null, which setHint
     * receives as is.
     */
    private String getInputHintText(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20748")) {
            return (String) change.ipc$dispatch("20748", new Object[]{this, intent});
        }

        if (intent == null) {
            return "";
        } else {
            String hintText = intent.getStringExtra("me.ele.im.extra.INPUT_HINT_TEXT");
            return hintText;
        }
    }

    /**
     * Gated by the SHOW_AT_PANEL extra, which is true when absent or when the intent is null.
     * Extra-large groups use the extra alone. Other groups also need more than two non-robot
     * members: two people plus a robot count as 2 and are refused, while three people count as 3
     * and pass.
     */
    private boolean isEnableShowAtPanel(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20775")) {
            return (Boolean) change.ipc$dispatch("20775", new Object[]{this, intent});
        }

        boolean atPanelEnable = intent == null || intent.getBooleanExtra("me.ele.im.extra.SHOW_AT_PANEL", true);
        if (this.isLargeGroup) {
            return atPanelEnable;
        } else {
            return atPanelEnable && MemberManager.INT().getMemberCountExcludeRobot() > 2;
        }
    }

    /**
     * The input bar is set up when the MESSAGING_ENABLE extra allows it (default true) and the
     * stored conversation's AIM status is normal or hidden. Any other status, or a missing
     * conversation, goes to disableInputBar with the conversation-ended text and the
     * HIDE_INPUT_BAR_LAYOUT flag. onConversationAdded runs this again.
     */
    private void setupInputBar(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20874")) {
            change.ipc$dispatch("20874", new Object[]{this, intent});
            return;
        }

        boolean enable = intent.getBooleanExtra("me.ele.im.extra.MESSAGING_ENABLE", true);
        EIMConversationImpl conversation = (EIMConversationImpl) EIMConvManager.getInstance().getConversation();
        if (enable && conversation != null && conversation.getAimConversation() != null && (conversation.getAimConversation().getStatus() == AIMConvStatus.CONV_STATUS_NORMAL || conversation.getAimConversation().getStatus() == AIMConvStatus.CONV_STATUS_HIDE)) {
            this.initInputBar(intent);
        } else {
            this.disableInputBar(intent, "会话已结束", intent.getBooleanExtra("me.ele.im.extra.HIDE_INPUT_BAR_LAYOUT", false));
        }

    }

    /**
     * The input bar and the shortcut panel are created here in onCreate. enableInputBar and
     * onMemberChanged dereference them directly and rely on onCreate having passed the id check.
     */
    private void initInputView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20766")) {
            change.ipc$dispatch("20766", new Object[]{this});
            return;
        }

        this.aiRichInputBar = (AiRichInputBar)this.findViewById(R.id.input_bar);
        RecyclerView rvFunction = (RecyclerView)this.findViewById(R.id.rv_function);
        this.mShorCutPanel = new ShortCutPanel(this, rvFunction, conversationId);
    }

    private boolean isUseNewShortCut() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20783")) {
            return (Boolean) change.ipc$dispatch("20783", new Object[]{this});
        }

        return LimooSwitchManager.getInstance().getSwitchValue("short_cup_switch");
    }

    /**
     * Sets things up in order: first the shortcut panel, then the toolbar request (only with a
     * toolbar loader and functions enabled), then the input bar's send and focus listeners and a
     * KeyboardHelper bound to the bar and the root container. onDestroy closes the KeyboardHelper.
     */
    private void initInputBar(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20763")) {
            change.ipc$dispatch("20763", new Object[]{this, intent});
            return;
        }

        this.initShortCutPanel();
        boolean isEnableRvFunction = this.isEnableRvFunction(intent);
        if (isEnableRvFunction && this.mToolBarLoader != null) {
            this.loadNewShortCutData();
        }

        if (this.aiRichInputBar != null) {
            this.aiRichInputBar.setOnSendTextListener(this);
            this.aiRichInputBar.setOnFocusListener(this);
            keyboardHelper = new KeyboardHelper(this);
            ViewGroup rootView = (ViewGroup) findViewById(R.id.container);
            keyboardHelper.bindRichInputBar(this.aiRichInputBar);
            keyboardHelper.bindRootLayout(rootView);
            String hintText = this.getInputHintText(intent);
            this.aiRichInputBar.setHint(hintText);
        }

    }

    private boolean isNewPhrase() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20778")) {
            return (Boolean) change.ipc$dispatch("20778", new Object[]{this});
        }

        return LimooSwitchManager.getInstance().getSwitchValue("Phrase_switch");
    }

    /**
     * For a normal group, reads the conversation's "commands" remote ext as a JSON array of
     * Command and routes each non-empty schema through LIMRouter in list order. Null entries are
     * skipped, and malformed JSON is logged and dropped. Extra-large groups run nothing. Because
     * onUpdate calls this for each update of a normal group, the same commands run again on every
     * update.
     */
    private void executeSlienceCommand() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20635")) {
            change.ipc$dispatch("20635", new Object[]{this});
            return;
        }

        if (!this.isLargeGroup) {
            if (EIMConvManager.getInstance() == null) {
                return;
            }

            EIMConversation conversation = EIMConvManager.getInstance().getConversation();
            if (conversation == null) {
                return;
            }

            String commandStr = conversation.getRemoteExt("commands", (String) null);
            if (!TextUtils.isEmpty(commandStr)) {
                try {
                    List<Command> list = (List) GsonUtils.singleton().fromJson(commandStr,  (new TypeToken<List<Command>>() {}).getType());
                    if (!CollectionUtils.isEmpty(list)) {
                        for (Command command : list) {
                            if (command == null) {
                                continue;
                            }

                            String scheme = command.getSchema();
                            if (!TextUtils.isEmpty(scheme)) {
                                LIMRouter.excuteScheme(this, scheme, (Map) null);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    EIMLogUtil.e(TAG, e.getMessage());
                }

            }
        }
    }

    /**
     * Clears the mute flag, shows the input bar and lets the panel restore its input functions.
     * Both views come from initInputView.
     */
    private void enableInputBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20633")) {
            change.ipc$dispatch("20633", new Object[]{this});
            return;
        }

        this.isSlience = false;
        this.aiRichInputBar.setVisibility(View.VISIBLE);
        this.mShorCutPanel.onEnableInputBar();
    }

    /**
     * A conversation that reappears gets its input bar re-evaluated against the current status.
     */
    @Override
    public void onConversationAdded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20804")) {
            change.ipc$dispatch("20804", new Object[]{this});
            return;
        }

        this.setupInputBar(this.getIntent());
    }

    /**
     * Skipped while the page is finishing, so a deletion during teardown leaves the input bar
     * alone.
     */
    @Override
    public void onConversationDeleted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20806")) {
            change.ipc$dispatch("20806", new Object[]{this});
            return;
        }

        if (!this.isFinishing()) {
            this.disableInputBar(this.getIntent(), this.disableContent(), false);
        }

    }

    @Override
    public void onRemoteExtChanged(List<EIMConversation> conversations) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20816")) {
            change.ipc$dispatch("20816", new Object[]{this, conversations});
            return;
        }

        if (conversations != null) {
            conversations.size();
        }

    }

    /**
     * Copies the group traits into this activity and MemberManager. The isLargeGroup value set
     * here drives the mute, @-panel and command decisions elsewhere.
     */
    @Override
    public void onQueryStatus(EIMConversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20815")) {
            change.ipc$dispatch("20815", new Object[]{this, conversation});
            return;
        }

        if (conversation != null) {
            this.isLargeGroup = conversation.isExtraLargeGroup();
            MemberManager.INT().setLargeGroup(this.isLargeGroup);
            MemberManager.INT().setOwner(conversation.getOwnerId());
            MemberManager.INT().setRobots(conversation.getRobotInfo());
        }

    }

    /**
     * Applies mute rules for extra-large groups only; other groups are left unchanged here. With
     * all-mute on, whitelisted users keep input and everyone else sees the muted text. With
     * all-mute off, blacklisted users are muted and the rest keep input. Each outcome goes through
     * runOnUiThread, which runs at once when already on the UI thread.
     */
    private void checkGroupSilence(EIMConversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20616")) {
            change.ipc$dispatch("20616", new Object[]{this, conversation});
            return;
        }

        if (conversation != null && conversation.isExtraLargeGroup()) {
            if (conversation.getSilenceAll()) {
                if (conversation.isSilenceInWhite()) {
                    this.runOnUiThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "20979")) {
                                change.ipc$dispatch("20979", new Object[]{this});
                                return;
                            }

                            AIIMActivity.this.enableInputBar();
                        }
                    });
                } else {
                    this.runOnUiThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "21067")) {
                                change.ipc$dispatch("21067", new Object[]{this});
                                return;
                            }

                            AIIMActivity.this.disableKeyboardOperation("禁言中");
                        }
                    });
                }
            } else if (!conversation.isSilenceInBalck()) {
                this.runOnUiThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "21049")) {
                            change.ipc$dispatch("21049", new Object[]{this});
                            return;
                        }

                        AIIMActivity.this.enableInputBar();
                    }
                });
            } else {
                this.runOnUiThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "21131")) {
                            change.ipc$dispatch("21131", new Object[]{this});
                            return;
                        }

                        AIIMActivity.this.disableKeyboardOperation("禁言中");
                    }
                });
            }

        }
    }

    /**
     * On API 23 and above with RECORD_AUDIO denied (-1 is PERMISSION_DENIED), requests the
     * permission with REQUEST_CODE_AUDIO and shows the permission view. The list is told to keep
     * to the bottom in either case.
     */
    private void requestAudioPermissionIfNeed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20841")) {
            change.ipc$dispatch("20841", new Object[]{this});
            return;
        }

        if (Build.VERSION.SDK_INT >= 23 && this.checkSelfPermission("android.permission.RECORD_AUDIO") == -1) {
            requestPermissionsCompat(this, new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_CODE_AUDIO);
            showPermissionView("android.permission.RECORD_AUDIO");
        }

        if (this.messageController != null) {
            this.messageController.setKeepBottom(true);
        }

    }

    /**
     * While the input holds focus, the runnable is deferred through UI.postDelayFixed. Otherwise
     * it runs immediately on the caller's thread.
     */
    private void runAfterKeyBoardHide(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20846")) {
            change.ipc$dispatch("20846", new Object[]{this, runnable});
            return;
        }

        if (this.aiRichInputBar.hasInputFocus()) {
            me.ele.im.uikit.internal.UI.postDelayFixed(runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * Voice playback is released whenever the page pauses. The disappear event carries the default
     * conversation map plus the business type and shopid, which is still "0" if setShopId found
     * none.
     */
    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20814")) {
            change.ipc$dispatch("20814", new Object[]{this});
            return;
        }

        VoicePlayerManager vpm = (VoicePlayerManager)this.voicePlayerManagerLazy.opt();
        if (vpm != null) {
            vpm.release();
        }

        Map<String, String> tracklogParam = EIMUTManager.getDefaultMap(this.conversationId);
        tracklogParam.put("lbehavor_biztype", industryType);
        tracklogParam.put("shopid", shopid);
        EIMUTManager.getInstance().trackPageDisappear(this, PAGE_NAME, SPM_B, tracklogParam);
        super.onPause();
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20817")) {
            change.ipc$dispatch("20817", new Object[]{this});
            return;
        }

        // Page-appear tracking, plus a custom counter named limoo_render_pv with pv set to 1 and
        // pv_cost set to 0.
        EIMUTManager.getInstance().trackPageAppearDonnotSkip(this, PAGE_NAME, SPM_B, EIMUTManager.getDefaultMap(this.conversationId));
        Map<String, Number> pvInfo = new HashMap<String, Number>() {
            {
                this.put("pv", 1);
                this.put("pv_cost", 0);
            }
        };
        Map<String, Object> attr = new HashMap<String, Object>() {
            {
                this.put("detail", "Page View");
            }
        };
        Apf2Utils.logCustom("limoo_render_pv", pvInfo, attr);
        super.onResume();
    }

    /**
     * Undoes the process-wide state set up for this page: the reminder callbacks, the
     * MemberManager data, the shared executor, the global UI helper, the current cid (reset to an
     * empty string) and the current user id (reset to null). Both Rx subscriptions are disposed so
     * late results do not reach a destroyed page.
     */
    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20809")) {
            change.ipc$dispatch("20809", new Object[]{this});
            return;
        }

        if (EIMManager.reminderCallbackMap != null) {
            EIMManager.reminderCallbackMap.clear();
        }

        MemberManager.INT().clear();
        ExecutorManager.getInstance().shutdown();
        if (this.memberDisposable != null && !this.memberDisposable.isDisposed()) {
            this.memberDisposable.dispose();
        }

        if (this.convDisposable != null && !this.convDisposable.isDisposed()) {
            this.convDisposable.dispose();
        }

        me.ele.im.uikit.internal.UI.clear();
        EIMManager.removeConversationListener(this.conversationAdapter);
        if (keyboardHelper != null) {
            keyboardHelper.close();
        }
        EIMConvManager.getInstance().setCurCid("");
        EIMUserManager.INT().setCurrentEimUserId(null);
        TypewriterTextView.destroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAIStatusReceiver);
        super.onDestroy();
    }

    /**
     * Teardown runs only when the page is finishing, since a merely stopped page can come back. It
     * detaches the controller, the player, the status listener, the panel, the input receiver, the
     * group adapter and the template listener.
     */
    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20824")) {
            change.ipc$dispatch("20824", new Object[]{this});
            return;
        }

        if (this.isFinishing()) {
            if (this.messageController != null) {
                this.messageController.cancel();
            }

            VoicePlayerManager vpm = (VoicePlayerManager)this.voicePlayerManagerLazy.opt();
            if (vpm != null) {
                vpm.release();
            }

            if (this.statusManager != null) {
                this.statusManager.setListener((ConversationStatusManager.Listener)null);
            }

            if (this.mShorCutPanel != null) {
                this.mShorCutPanel.destory();
            }

            this.unRegisterBroad();
            EIMState.getInstance().removeGroupListener(this.internalGroupAdapter);
            MistTemplateMananger.INT().removeLoadListener(this.internalMistLoad);
        }

        super.onStop();
    }

    /**
     * Only RESULT_OK (-1) is handled. 102: the camera result carries the file path extra and is
     * sent as an image. 103: the gallery Uri is sent directly when unrotated, otherwise it is
     * rotated off-thread first. 1031: the custom picker batch is sent now, or cached until the
     * controller exists. 104: the picked PoiInfo is sent as a location, or an alert appears when
     * none came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20795")) {
            change.ipc$dispatch("20795", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        if (resultCode != -1) {
        } else {
            File fileTemp;
            if (requestCode == 102) {
                fileTemp = new File(data.getStringExtra("me.ele.im.camera.EXTRA.FILE_PATH"));
                if (this.messageController != null) {
                    this.messageController.sendImageMessage(Uri.fromFile(fileTemp));
                }
            } else {
                int degree;
                if (requestCode == 103) {
                    if (this.messageController != null && data != null && data.getData() != null) {
                        degree = CameraUtils.readPictureDegree(this, data.getData());
                        if (degree == 0) {
                            this.messageController.sendImageMessage(data.getData());
                        } else {
                            String path = CameraUtils.getPath(this, data.getData());
                            if (!TextUtils.isEmpty(path)) {
                                this.rotaingImageAndSend(degree, path);
                            }
                        }
                    }
                } else if (requestCode == 1031) {
                    if (this.messageController != null && data != null && data.getExtras() != null) {
                        this.handleMediaResult(data);
                    } else if (this.messageController == null && data != null && data.getExtras() != null) {
                        EIMLogUtil.w(TAG, String.format("[onActivityResult] invalid messageController: %s", new Object[]{System.currentTimeMillis()}));
                        this.cachedResult.put(System.currentTimeMillis(), data);
                    }
                } else if (requestCode == 104) {
                    PoiInfo poiInfo = (PoiInfo)data.getParcelableExtra("location");
                    if (poiInfo != null) {
                        if (this.messageController != null) {
                            this.messageController.sendLocationMessage(poiInfo);
                        }
                    } else {
                        this.alertMessage("定位信息出错，请稍后重试");
                    }
                }

            }
        }
    }

    /**
     * Runs from MediaResultHandler. Each cached Intent goes through handleMediaResult, and the
     * cache is then emptied whether or not a controller was there to send the results.
     */
    private void handleCachedMediaResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20756")) {
            change.ipc$dispatch("20756", new Object[]{this});
            return;
        }

        if (!this.cachedResult.isEmpty()) {
            for (Map.Entry<Long, Intent> entry : this.cachedResult.entrySet()) {
                Intent data = entry.getValue();
                this.handleMediaResult(data);
            }

            this.cachedResult.clear();
        }

    }

    /**
     * Reads "type" and "result" from the extras. For "image", each path goes to
     * sendImageFromSelectDiy. For "video", each entry is a JSON object:
     * {"path":"/a.mp4","coverPath":"/a.jpg","duration":12} sends /a.mp4 with cover /a.jpg and a
     * duration of 12. An unparsable entry or a missing path returns from the method, so later
     * videos in that batch are not sent.
     */
    private void handleMediaResult(Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20758")) {
            change.ipc$dispatch("20758", new Object[]{this, data});
            return;
        }

        if (this.messageController != null && data != null && data.getExtras() != null) {
            String type = data.getExtras().getString("type");
            ArrayList<String> result = data.getExtras().getStringArrayList("result");
            if (result != null && !result.isEmpty()) {
                if ("image".equals(type)) {
                    for (String imagePath : result) {
                        this.sendImageFromSelectDiy(imagePath);
                    }
                } else if ("video".equals(type)) {
                    for (String videoResultStr : result) {
                        JSONObject videoResultJson = JSONObject.parseObject(videoResultStr);
                        if (videoResultJson == null) {
                            return;
                        }

                        String videoUrl = (String) videoResultJson.get("path");
                        String thumbUrl = (String) videoResultJson.get("coverPath");
                        String durationStr = "" + videoResultJson.get("duration");
                        long duration = Long.valueOf(durationStr);
                        if (videoUrl == null) {
                            return;
                        }

                        this.messageController.sendVideoMessage(Uri.fromFile(new File(videoUrl)), thumbUrl, duration);
                    }
                }
            }
        }
    }

    private void sendImageFromSelectDiy(String imagePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20849")) {
            change.ipc$dispatch("20849", new Object[]{this, imagePath});
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
        } else {
            int degree = CameraUtils.readPictureDegree(imagePath);
            if (degree == 0) {
                Uri imageUri;
                if (!imagePath.startsWith("file://")) {
                    imageUri = Uri.parse("file://" + imagePath);
                } else {
                    imageUri = Uri.parse(imagePath);
                }

                this.messageController.sendImageMessage(imageUri);
            } else {
                this.rotaingImageAndSend(degree, imagePath);
            }

        }
    }

    /**
     * On API 23 and above, requests READ_EXTERNAL_STORAGE with REQUEST_PERMISSIONS_GALLERY and
     * shows the permission view.
     */
    public void requestGalleryPermissions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20843")) {
            change.ipc$dispatch("20843", new Object[]{this});
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissionsCompat(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_PERMISSIONS_GALLERY);
            showPermissionView("android.permission.READ_EXTERNAL_STORAGE");
        }

    }

    /**
     * Opens the map page with the location, title and address stored by checkLocationPermission.
     */
    private void showLocateActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20886")) {
            change.ipc$dispatch("20886", new Object[]{this});
            return;
        }

        Intent intent = new Intent(this, ShowLocateActivity.class);
        intent.putExtra("location", this.mLatLng);
        intent.putExtra("suggest_title", this.mLocationTitle);
        intent.putExtra("suggest_address", this.mLocationAddress);
        this.startActivity(intent);
    }

    /**
     * The target is stored before the permission check, so showLocateActivity has it on either
     * path.
     */
    @Override
    public void checkLocationPermission(LatLng latLng, String title, String address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20620")) {
            change.ipc$dispatch("20620", new Object[]{this, latLng, title, address});
            return;
        }

        this.mLatLng = latLng;
        this.mLocationTitle = title;
        this.mLocationAddress = address;
        if (PermissionUtils2.hasLocationPermission(this)) {
            this.showLocateActivity();
        } else {
            this.setRequestShowLocationPermissions();
        }

    }

    @Override
    public Map<String, SpeechRecognizeStatus> getVoiceTransferMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20753")) {
            return (Map) change.ipc$dispatch("20753", new Object[]{this});
        }

        return this.recognizeMap;
    }

    /**
     * Below API 23 the page opens the map directly. On 23 and above it asks for fine location when
     * that is missing, and opens the map otherwise.
     */
    public void setRequestShowLocationPermissions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20851")) {
            change.ipc$dispatch("20851", new Object[]{this});
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils2.isLocationPermissionGranted(this)) {
                requestPermissionsCompat(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, REQUEST_PERMISSIONS_SHOW_LOCATION);
                showPermissionView("android.permission.ACCESS_FINE_LOCATION");
            } else {
                this.showLocateActivity();
            }
        } else {
            this.showLocateActivity();
        }

    }

    public void sendImage(File data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20848")) {
            change.ipc$dispatch("20848", new Object[]{this, data});
            return;
        }

        if (this.messageController != null) {
            this.messageController.sendImageMessage(Uri.fromFile(data));
        }

    }

    /**
     * Builds the rotate-image worker on first use and reuses it, so rotation jobs run one after
     * another.
     */
    private Executor singleThreadExecutor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20890")) {
            return (Executor) change.ipc$dispatch("20890", new Object[]{this});
        }

        if (this.threadExecutor == null) {
            this.threadExecutor = ThreadUtils.SingleThreadExecutor(ThreadUtils.newThreadFactory(" rotate image Thread"));
        }

        return this.threadExecutor;
    }

    /**
     * Decoding, rotating and compressing run on the single worker thread. The finished file is
     * posted to the main looper and sent only if the activity is still reachable and not
     * finishing. When saving fails, nothing is posted and no message is sent.
     */
    private void rotaingImageAndSend(final int degree, final String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20845")) {
            change.ipc$dispatch("20845", new Object[]{this, degree, path});
            return;
        }

        final WeakReference<AIIMActivity> activityRef = new WeakReference(this);
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        this.singleThreadExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "21147")) {
                    change1.ipc$dispatch("21147", new Object[]{this});
                    return;
                }

                final File file = AIIMActivity.this.saveCompressBitmap(degree, path, activityRef);
                if (file != null) {
                    uiHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "20920")) {
                                change2.ipc$dispatch("20920", new Object[]{this});
                                return;
                            }

                            AIIMActivity activity = (AIIMActivity) activityRef.get();
                            if (activity != null && !activity.isFinishing()) {
                                if (file != null) {
                                    activity.sendImage(file);
                                } else {
                                    me.ele.im.uikit.internal.UI.showToast(activity, "发送图片失败");
                                }

                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Compresses to JPEG at quality 80 in memory, then writes the bytes through CameraUtils.save.
     * Returns null when decoding fails.
     */
    private File saveCompressBitmap(int degree, String path, WeakReference<? extends Activity> contextRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20847")) {
            return (File) change.ipc$dispatch("20847", new Object[]{this, degree, path, contextRef});
        }

        Bitmap bitmap = this.decodeSampledBitmap(degree, path);
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            File file = CameraUtils.save(stream.toByteArray(), contextRef);
            return file;
        }
    }

    /**
     * Works in two passes. A bounds-only decode reads the size, then a real decode uses the sample
     * size from calculateInSampleSize, and the bitmap is then rotated by degree. Any exception
     * yields null.
     */
    private Bitmap decodeSampledBitmap(int degree, String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20623")) {
            return (Bitmap) change.ipc$dispatch("20623", new Object[]{this, degree, path});
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = this.calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            return CameraUtils.rotaingImageView(degree, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Divides each side by 1024, adds 0.5, rounds, and takes the larger result. A 4000x3000 image
     * gives round(4.41)=4 and round(3.43)=3, so 4. A 500x400 image gives 1. Zero sizes also give
     * 1, because Math.round(0.5f) is 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20609")) {
            return (Integer) change.ipc$dispatch("20609", new Object[]{this, options});
        }

        int width = options.outWidth;
        int height = options.outHeight;
        int ratio = 1024;
        return Math.max(Math.round((float)width / (float)ratio + 0.5F), Math.round((float)height / (float)ratio + 0.5F));
    }

    /**
     * The input bar gets the first chance to consume back. The page goes back only when the bar
     * declines or is absent.
     */
    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20799")) {
            change.ipc$dispatch("20799", new Object[]{this});
            return;
        }

        if (this.isDisableInputBar()) {
            super.onBackPressed();
        } else {
            AiRichInputBar inputBar = this.aiRichInputBar;
            if (inputBar == null || !inputBar.onBackPressed()) {
                super.onBackPressed();
            }

        }
    }

    /**
     * While a dialog is shown, the window stops adjusting for the keyboard; 48 is
     * SOFT_INPUT_ADJUST_NOTHING. On dismiss the mode returns to 18, which is
     * SOFT_INPUT_STATE_HIDDEN plus SOFT_INPUT_ADJUST_RESIZE, the same mode onCreate sets.
     */
    @Override
    public void onDialogShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20811")) {
            change.ipc$dispatch("20811", new Object[]{this});
        } else {
            this.getWindow().setSoftInputMode(48);
        }
    }

    @Override
    public void onDialogDismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20810")) {
            change.ipc$dispatch("20810", new Object[]{this});
        } else {
            this.getWindow().setSoftInputMode(18);
        }
    }

    /**
     * Only in the prerelease environment, a message equal to the fixed marker is replaced by a
     * diagnostics text. The text holds the conversation id, the current uid@domain and the app
     * version joined with the SDK version, separated by CRLF. All other content, and every other
     * environment, passes through unchanged.
     */
    private String parseKouling(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20827")) {
            return (String) change.ipc$dispatch("20827", new Object[]{this, content});
        }

        if (EIMClient.getIMEnv() != EIMClient.EIMEnv.PRERELEASE) {
            return content;
        } else if ("#517517#".equals(content)) {
            StringBuffer buffer = (new StringBuffer()).append("cid:").append(this.conversationId).append("\r\n").append("uid:");
            EIMUserId userId = EIMUserManager.INT().getCurrentEIMUserId();
            buffer.append(userId.getUid()).append("@").append(userId.getDomain()).append("\r\n").append("version:");
            String version = this.getString(R.string.sdk_version);
            content = buffer.append(AppUtils.getVersionName(this)).append("_").append(version).toString();
            return content;
        } else {
            return content;
        }
    }

    /**
     * Blank text gets an alert. Sending is refused silently while the AI is answering. Text over
     * 1000 characters gets an alert and stays in the input. Otherwise the @ list is pruned, the
     * text is sent, and the input is cleared even when no controller exists.
     */
    @Override
    public void onSendText(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20820")) {
            change.ipc$dispatch("20820", new Object[]{this, content});
            return;
        }

        if (content != null && content.trim().length() != 0) {
            if (AISendStatusManager.isAIAnswering()) {
                return;
            }

            // The doubled backslash makes these Java literals the six-character text
            // backslash-u-0737 and backslash-u-0736, not single code points, so only that literal
            // text is stripped.
            if (content.contains("\\u0737")) {
                content = content.replace("\\u0737", "");
            }

            if (content.contains("\\u0736")) {
                content = content.replace("\\u0736", "");
            }

            if (content.length() > 1000) {
                this.alertMessage("消息长度超限");
            } else {
                content = this.parseKouling(content);
                if (this.messageController != null) {
                    this.checkAtModel(content);
                    this.messageController.sendTextMessage(content);
                }

                if (aiRichInputBar != null) {
                    aiRichInputBar.clearText();
                }

            }
        } else {
            this.alertMessage("不能发送空白消息");
        }
    }

    /**
     * Drops @ mentions whose display string no longer appears in the outgoing text. The loop walks
     * a copy, so removing models from the controller cannot disturb the iteration.
     */
    private void checkAtModel(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20613")) {
            change.ipc$dispatch("20613", new Object[]{this, content});
            return;
        }

        List<TextAtModel> atModels = this.messageController.getAtList();
        List<TextAtModel> tempList = new ArrayList(atModels);
        for (TextAtModel textAtModel : tempList) {
            if (!content.contains(textAtModel.getAtNameString())) {
                this.messageController.removeAtModel(textAtModel);
            }
        }

    }

    /**
     * Shows a plain dialog whose confirm button only dismisses it.
     */
    private void alertMessage(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20607")) {
            change.ipc$dispatch("20607", new Object[]{this, message});
            return;
        }

        (new androidx.appcompat.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton("确定", (DialogInterface.OnClickListener)null).show();
    }

    /**
     * Asks for confirmation first. The raw message is resent only from the positive button, and
     * only when a controller exists.
     */
    @Override
    public void resendMessage(final me.ele.im.uikit.message.model.Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20844")) {
            change.ipc$dispatch("20844", new Object[]{this, message});
            return;
        }

        (new androidx.appcompat.app.AlertDialog.Builder(this)).setTitle("重发该消息？").setPositiveButton("重发", new DialogInterface.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "21024")) {
                    change1.ipc$dispatch("21024", new Object[]{this, dialog, which});
                    return;
                }

                if (AIIMActivity.this.messageController != null) {
                    AIIMActivity.this.messageController.resendMessage(message.getRawMessage());
                }

            }
        }).setNegativeButton("取消", (DialogInterface.OnClickListener)null).show();
    }

    /**
     * Turns off keep-bottom before marking the audio message as read.
     */
    @Override
    public void markAsRead(me.ele.im.uikit.message.model.Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20791")) {
            change.ipc$dispatch("20791", new Object[]{this, message});
            return;
        }

        if (this.messageController != null) {
            this.messageController.setKeepBottom(false);
            this.messageController.markAudioAsRead(message.getRawMessage());
        }

    }

    /**
     * Forwards the class-name extras for the class loader, the image and bitmap loaders and the
     * permission view, so the preview page can build the same adapters, together with the image
     * url and size.
     */
    @Override
    public void previewImage(String url, int w, int h) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20833")) {
            change.ipc$dispatch("20833", new Object[]{this, url, w, h});
            return;
        }

        Intent intent = this.getIntent();
        Intent i = new Intent(this, ImagePreviewActivity.class);
        i.putExtra("me.ele.im.extra.CLASS_LOADER", intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        i.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
        i.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER", intent.getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
        i.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK", intent.getStringExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK"));
        i.putExtra("me.ele.im.PREVIEW.IMAGE_URL", url);
        i.putExtra("me.ele.im.PREVIEW.IMAGE_WIDTH", w);
        i.putExtra("me.ele.im.PREVIEW.IMAGE_HEIGHT", h);
        this.startActivity(i);
    }

    /**
     * Playback and listener registration go through voicePlayerManagerLazy.get(), whose
     * newInstance below builds the player.
     */
    @Override
    public void playAudio(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20829")) {
            change.ipc$dispatch("20829", new Object[]{this, url});
            return;
        }

        VoicePlayerManager vpm = (VoicePlayerManager)this.voicePlayerManagerLazy.get();
        vpm.play(url);
    }

    @Override
    public void playAudio(byte[] decodeBytes, String msgId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20831")) {
            change.ipc$dispatch("20831", new Object[]{this, decodeBytes, msgId});
            return;
        }

        VoicePlayerManager vpm = (VoicePlayerManager)this.voicePlayerManagerLazy.get();
        vpm.play(decodeBytes, msgId);
    }

    @Override
    public void registerAudioListener(String msgId, VoicePlayerManager.OnStateChangedListener audioListner) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20838")) {
            change.ipc$dispatch("20838", new Object[]{this, msgId, audioListner});
            return;
        }

        VoicePlayerManager vpm = (VoicePlayerManager)this.voicePlayerManagerLazy.get();
        vpm.registerListener(msgId, audioListner);
    }

    @Override
    public void unregisterAudioListener(String msgId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20896")) {
            change.ipc$dispatch("20896", new Object[]{this, msgId});
            return;
        }

        VoicePlayerManager vpm = (VoicePlayerManager)this.voicePlayerManagerLazy.get();
        vpm.unregisterListener(msgId);
    }

    @Override
    public void hidePanels() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20761")) {
            change.ipc$dispatch("20761", new Object[]{this});
            return;
        }

        if (this.aiRichInputBar != null) {
            this.aiRichInputBar.hidePanels();
        }

    }

    /**
     * The player is built with the application context, so it keeps no reference to this activity.
     */
    private Lazy<VoicePlayerManager> voicePlayerManagerLazy = new Lazy<VoicePlayerManager>() {
        private static transient IpChange $ipChange;

        @Override
        protected VoicePlayerManager newInstance() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21240")) {
                return (VoicePlayerManager) change.ipc$dispatch("21240", new Object[]{this});
            }

            return new VoicePlayerManager(AIIMActivity.this.getApplicationContext());
        }
    };

    /**
     * Inserts all mention strings at the cursor, then registers the models so that checkAtModel
     * can match them when the message is sent.
     */
    @Override
    public void onAddAtText(List<TextAtModel> textList, boolean isShowKeyboard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20796")) {
            change.ipc$dispatch("20796", new Object[]{this, textList, isShowKeyboard});
            return;
        }

        addAtTextToRichInput(textList, isShowKeyboard);
        addAtModelToController(textList);
    }

    /**
     * Tracks event 12 with the first member's name, then inserts only the first mention: at the
     * cursor for extra-large groups, appended at the end otherwise. The keyboard opens unless
     * mFirstShowAtRole suppresses it once. Every model in the list is still registered with the
     * controller.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onSendAtText(final List<TextAtModel> atList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20819")) {
            change.ipc$dispatch("20819", new Object[]{this, atList});
            return;
        }

        if (!CollectionUtils.isEmpty(atList)) {
            tracker.onTracker(this, 12, atList.get(0).getName());
            AiRichInputBar inputBar = this.aiRichInputBar;
            if (inputBar != null) {
                if (isLargeGroup) {
                    inputBar.addTextInSelection(atList.get(0).getAtNameString(), false);
                } else {
                    inputBar.addText(atList.get(0).getAtNameString());
                }
                if (!mFirstShowAtRole) {
                    inputBar.showKeyboard();
                } else {
                    mFirstShowAtRole = false;
                }
            }
            addAtModelToController(atList);
        }
    }

    /**
     * Null entries are skipped while the names are concatenated. isShowKeyboard goes only to
     * addTextInSelection, and showKeyboard is called afterwards in any case.
     */
    private void addAtTextToRichInput(List<TextAtModel> textList, boolean isShowKeyboard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20603")) {
            change.ipc$dispatch("20603", new Object[]{this, textList, isShowKeyboard});
            return;
        }

        if (!CollectionUtils.isEmpty(textList)) {
            if (this.aiRichInputBar != null) {
                final StringBuffer buffer = new StringBuffer();
                for (TextAtModel textAtModel : textList) {
                    if (textAtModel != null) {
                        buffer.append(textAtModel.getAtNameString());
                    }
                }
                this.aiRichInputBar.addTextInSelection(buffer.toString(), isShowKeyboard);
                this.aiRichInputBar.showKeyboard();
            }
        }
    }

    /**
     * fromIterable emits on the calling thread because no scheduler is set, so the models are
     * added before this method returns. Models are skipped while the controller is null.
     */
    private void addAtModelToController(List<TextAtModel> textList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20601")) {
            change.ipc$dispatch("20601", new Object[]{this, textList});
            return;
        }

        Observable.fromIterable(textList).subscribe(new Consumer<TextAtModel>() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(TextAtModel textAtModel) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20989")) {
                    change.ipc$dispatch("20989", new Object[]{this, textAtModel});
                    return;
                }

                if (AIIMActivity.this.messageController != null) {
                    AIIMActivity.this.messageController.addAtModel(textAtModel);
                }

            }
        });
    }

    /**
     * Null until setupUi has run after a successful member load.
     */
    public MessageController getMessageController() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20750")) {
            return (MessageController) change.ipc$dispatch("20750", new Object[]{this});
        }

        return this.messageController;
    }

    public EIMAIOperateLoader getAIOperateLoader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20740")) {
            return (EIMAIOperateLoader) change.ipc$dispatch("20740", new Object[]{this});
        }

        return this.mAiOperateLoader;
    }

    // 优先通过隐私合规接口申请权限，失败时回退到系统接口
    private static void requestPermissionsCompat(AIIMActivity activity, String[] permission, int requestCode) {
        // Requests through PrivacyApi. When that throws EmptyException, the platform
        // Activity.requestPermissions is used instead; it needs API 23, which the callers check
        // first.
        try {
            PrivacyApi.requestPermissions(activity, permission, requestCode);
        } catch (EmptyException e) {
            activity.requestPermissions(permission, requestCode);
        }

    }

    /**
     * Static handler that holds the activity weakly, so a delayed message cannot keep a finished
     * page reachable.
     */
    public static class MediaResultHandler extends Handler {

        private static transient IpChange $ipChange;
        WeakReference<AIIMActivity> weakReference;

        public MediaResultHandler(AIIMActivity activity) {
            this.weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21253")) {
                change.ipc$dispatch("21253", new Object[]{this, msg});
                return;
            }

            // Only LIM_CODE_MESSAGE_MEDIA_RESULT is handled, and it does nothing once the activity
            // has been collected.
            switch(msg.what) {
                case AIIMActivity.LIM_CODE_MESSAGE_MEDIA_RESULT:
                    AIIMActivity activity = (AIIMActivity)this.weakReference.get();
                    if (activity == null) {
                        return;
                    }

                    activity.handleCachedMediaResult();
                }

        }
    }

    /**
     * The activity acts as its own IM service delegate for the base class.
     */
    @Override
    protected IMServiceDelegate getIMServiceDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20746")) {
            return (IMServiceDelegate) change.ipc$dispatch("20746", new Object[]{this});
        }

        return this;
    }

    private void UTExposureInputBarEntrance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20599")) {
            change.ipc$dispatch("20599", new Object[]{this});
        }
    }

    private void disableInputBar(Intent intent, String silenceText, boolean hideInputModeChangeLayout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20630")) {
            change.ipc$dispatch("20630", new Object[]{this, intent, silenceText, hideInputModeChangeLayout});
        }
    }

    private boolean isDisableInputBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20771")) {
            return (Boolean) change.ipc$dispatch("20771", new Object[]{this});
        }

        return false;
    }

    private void refreshKeyBoardMenu() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20836")) {
            change.ipc$dispatch("20836", new Object[]{this});
        }
    }

    public void disableKeyboardOperation(String silenceText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20632")) {
            change.ipc$dispatch("20632", new Object[]{this, silenceText});
        }
    }

    @Override
    public void onClickShortBean(ShortCutBean bean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20802")) {
            change.ipc$dispatch("20802", new Object[]{this, bean});
        }
    }

    @Override
    public void speechRecognize(VoiceMessage message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20892")) {
            change.ipc$dispatch("20892", new Object[]{this, message});
        }
    }

    @Override
    public void onShowAtOther() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20822")) {
            change.ipc$dispatch("20822", new Object[]{this});
        }
    }

    /**
     * Registered with MistTemplateMananger in setupUi and removed in onStop. When a template
     * finishes loading it refreshes the list, but only while the activity is neither destroyed nor
     * finishing.
     */
    public static class InternalMistLoad implements IMistLoadListener {

        private static transient IpChange $ipChange;
        private WeakReference<AIIMActivity> activityRef;

        public InternalMistLoad(AIIMActivity activity) {
            super();
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void loadEnd(String itemId, String templateId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20957")) {
                change.ipc$dispatch("20957", new Object[]{this, itemId, templateId});
                return;
            }

            if (this.activityRef.get() != null && !((AIIMActivity)this.activityRef.get()).isDestroyed() && !((AIIMActivity)this.activityRef.get()).isFinishing()) {
                ((AIIMActivity)this.activityRef.get()).refreshMistItem(itemId);
            }

        }
    }

    /**
     * Group event listener scoped to the open conversation. Dismissal and kick-out disable the
     * input and show the blocking dialog, while member add, delete and update keep MemberManager
     * in sync. Registered with EIMState in setupUi and removed in onStop.
     */
    public class InternalGroupAdapter extends EIMGroupAdapter {

        private static transient IpChange $ipChange;
        private WeakReference<AIIMActivity> activityRef;
        private String conversationId;
        private String userId;
        private MemberManager memberManager;
        private MenuController menuController;
        private Intent data;

        InternalGroupAdapter(AIIMActivity activity, MemberManager memberManager, MenuController menuController, Intent data, String conversationId, String userId) {
            this.activityRef = new WeakReference(activity);
            this.data = data;
            this.conversationId = conversationId;
            this.userId = userId;
            this.memberManager = memberManager;
            this.menuController = menuController;
        }

        @Override
        public String getEimUserId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20542")) {
                return (String) change.ipc$dispatch("20542", new Object[]{this});
            }

            return this.userId;
        }

        @Override
        public void onDismiss(List<EIMGroup> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20549")) {
                change.ipc$dispatch("20549", new Object[]{this, list});
                return;
            }

            // Ignored when antiShakeCheck returns true or the page is gone. For the matching
            // group, the mute text is the dismissed message in an extra-large group and empty
            // otherwise, and the confirm dialog then finishes the page.
            if (!me.ele.im.uikit.internal.Utils.antiShakeCheck() && this.activityRef.get() != null && !((AIIMActivity)this.activityRef.get()).isDestroyed() && !((AIIMActivity)this.activityRef.get()).isFinishing()) {
                super.onDismiss(list);

                if (list != null) {
                    for (EIMGroup eg : list) {
                        if (!eg.getId().equals(this.conversationId)) {
                            continue;
                        }

                        if (this.activityRef.get() == null) {
                            return;
                        }

                        if (this.activityRef.get().isLargeGroup) {
                            this.activityRef.get().disableKeyboardOperation("当前群聊已经被解散");
                        } else {
                            this.activityRef.get().disableKeyboardOperation("");
                        }

                        this.activityRef.get().showKickOutDialog("当前群聊已经被解散");
                    }
                }
            }
        }

        @Override
        public void onKickOut(List<EIMGroup> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20554")) {
                change.ipc$dispatch("20554", new Object[]{this, list});
                return;
            }

            // Same flow as onDismiss, using the removed-from-group text. Groups with a null id are
            // skipped, and the page's finishing state is not checked here.
            if (!me.ele.im.uikit.internal.Utils.antiShakeCheck()) {
                super.onKickOut(list);

                if (list != null) {
                    for (EIMGroup eg : list) {
                        if (eg.getId() == null || !eg.getId().equals(this.conversationId)) {
                            continue;
                        }

                        if (this.activityRef.get() == null) {
                            return;
                        }

                        if (this.activityRef.get().isLargeGroup) {
                            this.activityRef.get().disableKeyboardOperation("你已被移出此群");
                        } else {
                            this.activityRef.get().disableKeyboardOperation("");
                        }

                        this.activityRef.get().showKickOutDialog("你已被移出此群");
                    }
                }
            }
        }

        @Override
        public void onMemberAdd(List<EIMGroupMember> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20557")) {
                change.ipc$dispatch("20557", new Object[]{this, list});
                return;
            }

            // A batch of exactly one member whose id starts with "9" counts as a robot join and is
            // ignored. Otherwise this conversation's members are converted and added. In a
            // "promise" chat, a merchant joining while functions are enabled reloads the toolbar
            // shortcuts.
            super.onMemberAdd(list);
            if (!CollectionUtils.isEmpty(list)) {
                if (!this.isAddRobot(list)) {
                    List<EIMGroupMember> filterList = this.getCurCidMember(list, this.conversationId);
                    if (!CollectionUtils.isEmpty(filterList)) {
                        List<MemberInfo> infoList = MemberManager.INT().getMemberInfoList(filterList, this.conversationId);
                        if (!CollectionUtils.isEmpty(infoList)) {
                            this.memberManager.addMemberList(infoList);
                            if (this.menuController != null) {
                                this.menuController.updateMemberIcons(this.memberManager.getMemberListWithoutMine());
                            }

                            if ("promise".equals(AIIMActivity.this.chatType) && this.memberManager.isMerchantAdded(filterList) && AIIMActivity.this.isEnableRvFunction(AIIMActivity.this.getIntent())) {
                                AIIMActivity.this.loadNewShortCutData();
                            }

                        }
                    }
                }
            }
        }

        /**
         * Keeps members whose group id equals curCid. An empty list or an empty cid returns the
         * input unfiltered.
         */
        private List<EIMGroupMember> getCurCidMember(List<EIMGroupMember> members, String curCid) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20536")) {
                return (List) change.ipc$dispatch("20536", new Object[]{this, members, curCid});
            }

            if (!CollectionUtils.isEmpty(members) && !TextUtils.isEmpty(curCid)) {
                List<EIMGroupMember> needMembers = new ArrayList();
                for (EIMGroupMember member : members) {
                    if (member != null && curCid.equals(member.getGroupId())) {
                        needMembers.add(member);
                    }
                }

                return needMembers;
            } else {
                return members;
            }
        }

        /**
         * ["9001"] gives true. ["9001","1"] gives false because the size must be exactly 1.
         * [null], or a member with an empty id, gives false. Exceptions also give false.
         */
        private boolean isAddRobot(List<EIMGroupMember> members) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20544")) {
                return (Boolean) change.ipc$dispatch("20544", new Object[]{this, members});
            }

            try {
                if (members == null || members.size() != 1) {
                    return false;
                }

                if (members.get(0) == null) {
                    return false;
                }

                EIMGroupMember member = (EIMGroupMember)members.get(0);
                if (TextUtils.isEmpty(member.getId())) {
                    return false;
                }

                return member.getId().startsWith("9");
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onMemberDel(List<EIMGroupMember> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20560")) {
                change.ipc$dispatch("20560", new Object[]{this, list});
                return;
            }

            // Removes this conversation's departed members from MemberManager. Unlike onMemberAdd,
            // robot members are not filtered out here.
            super.onMemberDel(list);
            List<EIMGroupMember> filterList = this.getCurCidMember(list, this.conversationId);
            if (!CollectionUtils.isEmpty(filterList)) {
                List<MemberInfo> infoList = MemberManager.INT().getMemberInfoList(filterList, this.conversationId);
                if (!CollectionUtils.isEmpty(infoList)) {
                    this.memberManager.removeMemberList(infoList);
                    if (this.menuController != null) {
                        this.menuController.updateMemberIcons(this.memberManager.getMemberListWithoutMine());
                    }

                }
            }
        }

        @Override
        public void onMemberUpdate(List<EIMGroupMember> list) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20561")) {
                change.ipc$dispatch("20561", new Object[]{this, list});
                return;
            }

            // Updates MemberManager with this conversation's changed members. Empty conversions
            // are skipped.
            super.onMemberUpdate(list);
            List<EIMGroupMember> filterList = this.getCurCidMember(list, this.conversationId);
            if (!CollectionUtils.isEmpty(filterList)) {
                List<MemberInfo> infoList = MemberManager.INT().getMemberInfoList(filterList, this.conversationId);
                if (!CollectionUtils.isEmpty(infoList)) {
                    this.memberManager.UpdateMemberList(infoList);
                }
            }
        }

        @Override
        public void onAnnountChanged(String value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20548")) {
                change.ipc$dispatch("20548", new Object[]{this, value});
            } else {
                super.onAnnountChanged(value);
            }
        }
    }

    /**
     * Retries the member refresh while tryCount is below 2, so a page gets three attempts in
     * total: failures at counts 0 and 1 retry, and the failure at 2 reports LoadConvMemberFail on
     * the UI thread. Only in the ONLINE environment does that final failure close the page.
     */
    public static class RefreshMemberErrorConsumer implements Consumer<Throwable> {

        private static transient IpChange $ipChange;
        private WeakReference<AIIMActivity> activityRef;

        public RefreshMemberErrorConsumer(AIIMActivity activity) {
            super();
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void accept(final Throwable throwable) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21085")) {
                change.ipc$dispatch("21085", new Object[]{this, throwable});
                return;
            }

            if (this.activityRef.get() == null) {
                return;
            }

            if (((AIIMActivity)this.activityRef.get()).tryCount < 2) {
                final AIIMActivity activity = (AIIMActivity)this.activityRef.get();
                ++activity.tryCount;
                activity.obtainMemberInfos(activity.getIntent());
            } else {
                me.ele.im.uikit.internal.UI.runOnUi(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "20967")) {
                            change1.ipc$dispatch("20967", new Object[]{this});
                            return;
                        }

                        throwable.printStackTrace();
                        EIMLogManager.getInstance().reportIMError("LoadConvMemberFail", null);
                        if (EIMClient.getIMEnv() == EIMClient.EIMEnv.ONLINE && RefreshMemberErrorConsumer.this.activityRef.get() != null) {
                            ((AIIMActivity)RefreshMemberErrorConsumer.this.activityRef.get()).finish();
                        }

                    }
                });
            }

        }
    }

    /**
     * On success the retry counter resets, and setupUi runs on the UI thread with the original
     * intent unless the page is finishing.
     */
    public static class RefreshMemberConsumer implements Consumer<ArrayList<MemberInfo>> {
        private static transient IpChange $ipChange;
        private WeakReference<AIIMActivity> imActivityWeakReference;
        private Intent data;

        public RefreshMemberConsumer(AIIMActivity activity, Intent data) {
            this.imActivityWeakReference = new WeakReference(activity);
            this.data = data;
        }

        @Override
        public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20581")) {
                change.ipc$dispatch("20581", new Object[]{this, memberInfos});
                return;
            }

            if (this.imActivityWeakReference.get() == null) {
                return;
            }

            ((AIIMActivity)this.imActivityWeakReference.get()).tryCount = 0;
            me.ele.im.uikit.internal.UI.runOnUi(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "21038")) {
                        change.ipc$dispatch("21038", new Object[]{this});
                        return;
                    }

                    AIIMActivity activity = (AIIMActivity)RefreshMemberConsumer.this.imActivityWeakReference.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.setupUi(RefreshMemberConsumer.this.data);
                    }

                }
            });
        }
    }

    /**
     * A null ConversationInfo reports LoadConvFail and finishes the page. Otherwise the raw
     * conversation becomes the global current one, and its unread count is stored before
     * setupMessageList reads it. The AIM conversation service then marks this cid active and the
     * shop id is derived. Members are requested last, which leads to setupUi.
     */
    public static class ConversationCallback implements Consumer<ConversationInfo> {

        private static transient IpChange $ipChange;
        private WeakReference<AIIMActivity> activityWeakReference;
        private Intent intent;
        private String conversationId;
        private String mCurUseId;

        ConversationCallback(Intent intent, AIIMActivity activity, String userId, String conversationId) {
            this.intent = intent;
            this.activityWeakReference = new WeakReference(activity);
            this.conversationId = conversationId;
            this.mCurUseId = userId;
        }

        @Override
        public void accept(ConversationInfo conversationInfo) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21004")) {
                change.ipc$dispatch("21004", new Object[]{this, conversationInfo});
                return;
            }

            if (conversationInfo == null) {
                EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
                if (this.activityWeakReference.get() != null) {
                    ((AIIMActivity)this.activityWeakReference.get()).finish();
                }

            } else {
                EIMConvManager.getInstance().setConversation(conversationInfo.getRawConversation());
                if (this.activityWeakReference.get() != null && conversationInfo.getRawConversation() != null) {
                    ((AIIMActivity)this.activityWeakReference.get()).setUnReadCount(conversationInfo.getRawConversation().getUnReadCount());
                }

                AIMModule module = EIMClient.getAIMModule(this.mCurUseId);
                if (module != null) {
                    module.getConvService().setActiveCid(this.conversationId);
                }

                if (this.activityWeakReference.get() != null) {
                    ((AIIMActivity)this.activityWeakReference.get()).setShopId(conversationInfo);
                }

                if (this.activityWeakReference.get() != null) {
                    ((AIIMActivity)this.activityWeakReference.get()).obtainMemberInfos(this.intent);
                }

            }
        }
    }
}
