/*
 * Runs one chat conversation screen. onCreate reads the launch extras and closes the screen if the
 * conversation id, user id or scene name is missing. Otherwise it fetches the conversation info
 * and, once that arrives, stores the conversation, loads members and builds the views on the UI
 * thread. One broadcast receiver routes actions from the embedded LMagex view and other components
 * to the message controller, the announcement view and permission requests. Activity and
 * permission results feed images, media, locations and audio into the same controller. onDestroy
 * removes every registration and clears the shared singletons and static maps.
 */
package me.ele.im.lmagex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.im.lmagex.LimooBroadcastSender;
import me.ele.R;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.base.log.LogUtil2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.EIMState;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.emoji.network.IMEmojiloadListener;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.message.EIMMessageBuilder;
import me.ele.im.base.mist.IMistLoadListener;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.base.recognizer.EIMSpeechRecognizerCallBack;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.ut.TraceStage;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.activity.extension.ExtensionUtils;
import me.ele.im.limoo.activity.message.HandDownView;
import me.ele.im.limoo.activity.message.HandView;
import me.ele.im.limoo.brand.BrandUtils;
import me.ele.im.limoo.brand.IMSendImageCallBack;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.limoo.plugin.LIMPluginManager;
import me.ele.im.limoo.plugin.imp.EIMCommandPlugin;
import me.ele.im.limoo.skin.LIMSkinManager;
import me.ele.im.limoo.utils.PhraseClick;
import me.ele.im.lmagex.BroadcastHelper;
import me.ele.im.lmagex.listener.CommonActionListener;
import me.ele.im.lmagex.listener.GroupEventAdapter;
import me.ele.im.lmagex.bridge2.AppDecideHelper;
import me.ele.im.lmagex.bridge2.AtMemberFinder;
import me.ele.im.lmagex.bridge2.BridgeHelper;
import me.ele.im.lmagex.bridge2.ChatMediaActions;
import me.ele.im.lmagex.bridge2.LmagexHelper;
import me.ele.im.lmagex.bridge2.ValueHolder;
import me.ele.im.lmagex.view.AnnounceContainerView;
import me.ele.im.location.DisplayUtil;
import me.ele.im.location.PermissionUtils2;
import me.ele.im.location.PoiInfo;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.EIMRailView;
import me.ele.im.uikit.ImagePreviewActivity;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.uikit.conversation.ConversationInfo;
import me.ele.im.uikit.db.UISP;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.Lazy;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.SpeechRecognizeStatus;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.message.model.VoiceMessage;
import me.ele.im.uikit.message.rank.UserRankCallBack;
import me.ele.im.uikit.message.rank.UserRankController;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.voice.SpeechRecognizerController;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

/**
 * getIMServiceDelegate returns this instance, so the base-class UI code calls back into the
 * delegate methods here (playAudio, resendMessage, previewImage and the others). The send helpers
 * check messageController for null and drop the request while it is still unset, which lasts until
 * initViews runs.
 */
@SuppressLint("CheckResult")
public class EIMActivity extends BaseIMActivity implements
        IMSendImageCallBack, ActivityResultDelegate,
        DialogDelegate, IMServiceDelegate, OnEditPhraseListener, OnSendPhraseListener {

    private static final String LOG_TAG = "EIMActivity";
    /**
     * Static maps shared by every instance and by outside code; onDestroy clears both.
     */
    public static HashMap<String, Object> sharedParams = new HashMap<>();
    public static HashMap<String, Object> sharedPageParams = new HashMap<>();
    /**
     * The record-audio result is not matched in onRequestPermissionsResult, so it falls through to
     * the superclass.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 101;
    public static final int REQUEST_CODE_CAMERA = 102;
    public static final int REQUEST_CODE_PICK_IMAGES = 103;
    /**
     * Results with this code that arrive before messageController exists are parked in
     * pendingIntents and replayed once the controller is created.
     */
    public static final int REQUEST_CODE_MEDIA_RESULT = 1031;
    public static final int REQUEST_CODE_LOCATION = 104;
    public static final int REQUEST_CODE_ALBUM_PERMISSION = 105;

    /**
     * These four keys are answered by the getSystemService override with chat state instead of a
     * platform service.
     */
    public static final String SERVICE_GET_CID = "me.ele.im.service.EIM_SERVICE_GET_CID";
    public static final String SERVICE_GET_CID_GROUP = "me.ele.im.service.EIM_SERVICE_GET_CID_GROUP";
    public static final String SERVICE_MESSAGE_CONTROLLER = "me.ele.im.service.EIM_SERVICE_MESSAGE_CONTROLLER";
    public static final String SERVICE_GET_CONFIGS = "me.ele.im.service.EIM_SERVICE_GET_CONFIGS";
    /**
     * Each of these permission codes is routed in onRequestPermissionsResult to the matching
     * gallery, camera or location action.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 10701;
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 10801;
    public static final int REQUEST_CODE_LOCATION_SEND_PERMISSION = 10901;
    /**
     * Tracking identifiers sent on pause and resume; trackPhraseClick writes the same page spm
     * value as a literal.
     */
    public static final String PAGE_SPM_B = "bx24059";
    public static final String PAGE_NAME = "Page_elemeIM";

    private MessageController messageController;
    private UserRankController userRankController;

    private KeyboardHeightHelper keyboardHeightHelper;

    private ViewGroup rootContainer;
    private View mistPlaceHolderView;
    /**
     * Taken from the CHAT_TYPE launch extra, unlike chatType, which comes from the loaded
     * conversation. It serves as the second half of the fold key passed to refreshFoldedMessage.
     */
    public String chatType2;
    private LMagexView lmagexView;
    private AnnounceContainerView announceView;

    private Disposable memberSubscription;
    private IMistLoadListener mistLoadListener;
    private IMEmojiloadListener emojiLoadListener;

    private CommonActionListener commonClickListener;
    private String eimUserId;
    private String conversationId;
    public String chatType;
    private String scene;
    private String lmagexSceneName;
    private String industryType;
    private EIMConversation conversation;
    /**
     * popTarget and hasPopTarget are set by updateNavigation from the silence state, or by the pop
     * action with target 1. Their values are written into the LMagex bundle when the view is
     * created.
     */
    public String popTarget;
    public boolean hasPopTarget;
    private LatLng location;
    private String locationName;
    private String locationAddress;
    public boolean isLargeGroup = false;

    /**
     * parseIntentExtras replaces this default with whatever the storeId extra yields.
     */
    private String storeId = "0";
    public boolean isResumed = false;
    /**
     * When this is true at onResume, it is reset and hidePanels is posted once.
     */
    public boolean pendingHidePanels = false;
    private GroupEventAdapter groupStateListener;

    /**
     * Starts as an empty Intent so that extra lookups have an object to read even if getIntent()
     * returns null.
     */
    private Intent intent = new Intent();
    private Bundle customData;
    /**
     * Replaced in place by the LIMM2NN_PageConfig broadcast. getSystemService returns this same
     * map object, so holders see later updates.
     */
    public HashMap<String, Object> pageConfig = new HashMap<>();
    /**
     * Reset to 0 whenever a member list arrives in loadMembers.
     */
    public int memberRefreshCount = 0;
    public String pendingTitle = "";
    /**
     * Set when the pop action fires with target 1. While it is true, onUpdate stops handling
     * conversation commands.
     */
    public boolean isNavigatingOut = false;


    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * Empty text, or a controller that does not exist yet, makes this a no-op.
     */
    public void sendText(String text) {
        if (!TextUtils.isEmpty(text) && messageController != null) {
            messageController.sendTextMessage(text);
        }
    }

    /**
     * Ignored when the id is empty or the controller does not exist yet.
     */
    public void scrollToMessage(String messageId) {
        if (!TextUtils.isEmpty(messageId) && messageController != null) {
            messageController.scrollToPositionByMessageId(messageId);
        }
    }


    /**
     * Keyed by System.currentTimeMillis() at arrival. The map is handed to
     * LmagexHelper.handleMediaResults right after the message controller is set up.
     */
    private final ConcurrentHashMap<Long, Intent> pendingIntents = new ConcurrentHashMap<>();
    private final SpeechRecognizerController speechRecognizerController = new SpeechRecognizerController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme and window setup run before setContentView so the inflated layout uses the chosen
        // theme.
        applyWindowSettings();
        initEmagex();
        setContentView(R.layout.eim_activity_layout);

        // This must run before the guard below, because it fills conversationId, eimUserId and
        // lmagexSceneName from the launch intent.
        parseIntentExtras();

        // Without all three values the chat cannot load. The error is reported and the activity
        // finishes before any receiver or listener is registered.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(eimUserId) || TextUtils.isEmpty(lmagexSceneName)) {
            EIMLogManager.getInstance().reportIMError(
                    "LoadConvFail", null
            );
            finish();
            return;
        }

        BridgeHelper.registerHandlers();
        rootContainer = findViewById(R.id.root_container);
        mistPlaceHolderView = findViewById(R.id.mist_place_holder_view);
        announceView = findViewById(R.id.eim_announce_view_holder);
        final FrameLayout mRailViewHolder = findViewById(R.id.rail_view_holder);
        //更新当前userId
        EIMUserManager.INT().setCurrentEimUserId(new EIMUserId(eimUserId));
        EIMConvManager.getInstance().setCurCid(conversationId);
        // mUserRankLoader is inherited from the base activity. The controller is used later by
        // requestUserRank.
        userRankController = new UserRankController(this, mUserRankLoader);
        MemberManager.INT().setData(eimUserId, conversationId);
        attachRailView(mRailViewHolder, intent);
        showPopView(this, intent);
        announceView.initAnnounceView(classLoader, intent, customData, mImageLoader);
        commonClickListener = LmagexHelper.newInstanceFromBundle(intent, customData, classLoader, "me.ele.im.extra.COMMON_CLICK_ACTION_LISTENER");
        // Runs when the conversation fetch completes. A null result, or one without a raw
        // conversation, reports LoadConvFail and finishes.
        EIMCallback<ConversationInfo> callback = new EIMCallback<ConversationInfo>() {
            @Override
            public void onResult(ConversationInfo result) {
                handleConversation(result);
            }

            public void handleConversation(ConversationInfo conversationInfo) {
                if (conversationInfo == null || conversationInfo.getRawConversation() == null) {
                    EIMLogManager.getInstance().reportIMError(
                            "LoadConvFail", null
                    );
                    finish();
                } else {
                    // conversation has to be assigned before initViews, because initMessageList
                    // reads its unread count.
                    conversation = conversationInfo.getRawConversation();
                    // fromSync is false here: the initial silence state reaches LMagex through the
                    // bundle in initLmagexView, so no broadcast is sent.
                    updateNavigation(conversation, false);
                    EIMConvManager.getInstance().setConversation(conversationInfo.getRawConversation());
                    applyConversation(conversationInfo.getRawConversation());
                    chatType = conversationInfo.getRawConversation().getChatType();
                    AIMModule aimModule = EIMClient.getAIMModule(eimUserId);
                    if (aimModule != null && aimModule.getConvService() != null) {
                        // Marks this cid as the active one in the AIM conversation service when
                        // that service is available for the user.
                        aimModule.getConvService().setActiveCid(conversationId);
                    }
                    loadMembers();
                    UI.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            initViews();
                        }
                    });
                }
            }
        };

        ConversationHelper.getConversationInfo(eimUserId, conversationId, callback);
    }

    private void applyWindowSettings() {
        setTheme(getThemeId());
        EIMUTManager.getInstance().skipPage(this);
        EIMUTManager.getInstance().startExpoTrack(this);
        LmagexHelper.setupStatusBar(getWindow());
        EIMUTManager.getInstance().trackStage(this, TraceStage.ON_CREATE);
        EIMUTManager.getInstance().skipPage(this);
        EIMUTManager.getInstance().startExpoTrack(this);
    }

    /**
     * Bootstrap failures are printed and swallowed so the chat can still open.
     */
    private void initEmagex() {
        try {
            EMagexBootstrap.initEleme(getApplicationContext());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Besides filling fields, this writes process-wide state: Utils.Limoo_ext,
     * BroadcastHelper.emojiNeedRefresh (reset to false), EIMMessageBuilder.isNeedSetReceiver (true
     * unless the extra says otherwise) and the user manager's role type.
     */
    private void parseIntentExtras() {
        if (getIntent() != null) {
            intent = getIntent();
        }
        customData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        scene = BrandUtils.getStringExtra(intent, "me.ele.im.extra.SCENE");
        lmagexSceneName = BrandUtils.getStringExtra(intent, "me.ele.im.extra.LMAGEX_SCENE_NAME");
        chatType2 = BrandUtils.getStringExtra(intent, "me.ele.im.extra.CHAT_TYPE");
        Utils.Limoo_ext = BrandUtils.getStringExtra(intent, "me.ele.im.extra.LIMOO_EXT");
        industryType = BrandUtils.getStringExtra(intent, "me.ele.im.extra.INDUSTRY_TYPE");
        conversationId = BrandUtils.getStringExtra(intent, "me.ele.im.extra.CONVERSATION_ID");
        eimUserId = BrandUtils.getStringExtra(intent, "me.ele.im.extra.EIM_USER_ID");
        storeId = BrandUtils.getStringExtra(intent, "storeId");
        BroadcastHelper.emojiNeedRefresh = false;
        EIMMessageBuilder.isNeedSetReceiver = BrandUtils.getBooleanExtra(intent, "me.ele.im.extra.MESSAGING_RECEIVER_ENABLE", true);
        // The role-type extra is cast directly to EIMRoleType and passed on.
        EIMUserManager.INT().setRoleType((EIMRoleModel.EIMRoleType) BrandUtils.getSerializableExtra(intent, "me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE"));
    }

    /**
     * The rail implementation is built from intent extras with the inherited classLoader. Its
     * onAttach and onDetach follow the container's window attachment, so the rail lives and dies
     * with that view.
     */
    private void attachRailView(final ViewGroup container, Intent intent) {
        final EIMRailView railView = LmagexHelper.newInstanceFromIntent(classLoader, intent, "me.ele.im.extra.RAIL_VIEW_IMPL", "me.ele.im.extra.RAIL_DATA");
        final Bundle railData = intent.getBundleExtra("me.ele.im.extra.RAIL_DATA");
        if (railView != null) {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    railView.onAttach(container, railData, null);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    railView.onDetach(container);
                }
            });
        }
    }

    /**
     * A pop-up callback built from intent extras may show a pop. Its action reports only target 1:
     * that marks the page as navigating out, sets the pop target, broadcasts that the session is
     * enabled, and sends an empty navigation app-decide response. Other targets are ignored.
     */
    private void showPopView(Context context, Intent intent) {
        EIMPopUpCallBack popUpCallBack = LmagexHelper.newInstanceFromIntent(classLoader, intent, "me.ele.im.extra.SHOW_POP", "me.ele.im.extra.CUSTOM_DATA");
        Bundle bundle = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

        if (popUpCallBack != null) {
            popUpCallBack.onShowPop(context, bundle, new EIMPopAction() {
                @Override
                public void action(int target, Object data) {
                    if (target == 1) {
                        isNavigatingOut = true;
                        hasPopTarget = true;
                        // Non-string data gives an empty target text.
                        popTarget = (data instanceof String) ? (String) data : "";
                        LmagexHelper.sendSessionEnableBroadcast(EIMActivity.this, true, popTarget);
                        BridgeHelper.sendAppDecideResponse(EIMActivity.this, "navigation", new JSONArray());
                    }
                }
            });
        }
    }

    /**
     * Copies the conversation's group flags, owner and robot info into the shared MemberManager. A
     * null conversation leaves everything unchanged.
     */
    public void applyConversation(EIMConversation conversation) {
        if (conversation != null) {
            isLargeGroup = conversation.isExtraLargeGroup();
            chatType = conversation.getChatType();
            MemberManager.INT().setLargeGroup(isLargeGroup);
            MemberManager.INT().setFansGroup(conversation.isFansGroup());
            MemberManager.INT().setOwner(conversation.getOwnerId());
            MemberManager.INT().setRobots(conversation.getRobotInfo());
        }
    }


    /**
     * Refreshes the member list on the io scheduler. Errors go to LoadErrorConsumer, and the
     * subscription is kept so onDestroy can dispose it.
     */
    @SuppressLint("CheckResult")
    public void loadMembers() {
        Consumer<ArrayList<MemberInfo>> onNext = new Consumer<ArrayList<MemberInfo>>() {
            @Override
            public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
                handleMembers(memberInfos);
            }

            public void handleMembers(ArrayList<MemberInfo> members) {
                // 重置memberRefreshCount
                memberRefreshCount = 0;
                // A null or empty list only resets the counter; rank requests and member-state
                // refresh need at least one member.
                if (members != null && !members.isEmpty()) {
                    requestUserRank(members);
                    AppDecideHelper.refreshMemberState(EIMActivity.this);
                }
            }
        };

        memberSubscription = MemberManager.INT().refreshMemberList()
                .subscribeOn(Schedulers.io())
                .subscribe(onNext, new LoadErrorConsumer(this));
    }

    /**
     * Whether the intent shows the shortcut bar: its SHOW_SHORT_CUT_BAR extra, on by default.
     */
    public boolean isShortCutBarShown(Intent intent) {
        return intent == null || intent.getBooleanExtra("me.ele.im.extra.SHOW_SHORT_CUT_BAR", true);
    }

    /**
     * Requests user ranks only for non-large groups whose role is not the negative-rating role,
     * with a conversation id, a non-empty list, and the user-rank switch on. On success the
     * message list is refreshed on the UI thread.
     */
    public void requestUserRank(List<MemberInfo> userIds) {
        if (isLargeGroup || LmagexHelper.isNegativeRatingRole()) {
            return;
        }
        if (!TextUtils.isEmpty(conversationId) && userIds != null && !userIds.isEmpty()) {
            if (!LimooSwitchManager.beUseUserRank()) {
                return;
            }
            userRankController.requestData(conversationId, userIds, new UserRankCallBack() {
                @Override
                public void onSuccess() {
                    if (messageController != null) {
                        messageController.refreshOnUIThread();
                    }
                }
            });
        }
    }


    /**
     * The order matters. initHelper must come before initLmagexView, which reads the saved
     * keyboard height. initMessageList must come before initMistListener, whose callback uses
     * messageController directly.
     */
    private synchronized void initViews() {
        initHelper((ViewGroup) findViewById(R.id.linear_container));
        registerReceivers();
        initMessageList();
        initPlugins();
        initEmojiLoader();
        initMistListener();
        initLmagexView();
        handleAtRole();
        LmagexHelper.loadEnterConMoment(this, mEnterConMomentLoader, scene, industryType);
    }

    /**
     * Reads the SHOW_AT_ROLE extra, looks up the matching at-model, and asks the input bar to
     * insert it by local broadcast with name, uid and domain. Nothing is sent without a match or a
     * user id.
     */
    private void handleAtRole() {
        TextAtModel textAtModel = AtMemberFinder.findTextAtModel(BrandUtils.getStringExtra(intent, "me.ele.im.extra.SHOW_AT_ROLE"));
        if (textAtModel != null && textAtModel.getUserId() != null) {
            // 插入@角色
            Bundle bundle = new Bundle();
            bundle.putString("name", textAtModel.getName());
            bundle.putString("uid", textAtModel.getUserId().uid);
            bundle.putString("domain", textAtModel.getUserId().domain);
            LmagexHelper.sendLocalBroadcastBundleAlt(EIMActivity.this, "LIMOO_LOCAL_INSERT_AT_ROLE", bundle);
        }
    }

    private void initHelper(ViewGroup container) {
        keyboardHeightHelper = new KeyboardHeightHelper(this);
        keyboardHeightHelper.attachKeyboardWindow(container);
    }

    /**
     * The same receiver and filter are registered twice: once with the system as not exported,
     * which limits it to this app's broadcasts, and once with LocalBroadcastManager. Senders can
     * use either channel, and both registrations are removed together in unregisterReceivers.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LIMM2NN_BottomTopLine_Frame");
        intentFilter.addAction("LIMM2NN_Click_Button");
        intentFilter.addAction("closeIMPageNotification");
        intentFilter.addAction("LIMM2MN_Panel_ShowPanelContainer");
        intentFilter.addAction("IMScrollToMessageLocation");
        intentFilter.addAction("LIMOO_LOCAL_ON_SEND_VOICE");
        intentFilter.addAction("LIMOO_LOCAL_ON_BEGIN_RECORD");
        intentFilter.addAction("LIMOO_LOCAL_SEND_SHOP_INFO");
        intentFilter.addAction("LIMOO_LOCAL_SEND_SEND_PHRASE");
        intentFilter.addAction("LIMM2NN_AppDecide_Info");
        intentFilter.addAction("LIMOO_ClICK_FANSGROUP_BANNER");
        intentFilter.addAction("limoo_update_msg_local_extension_action");
        intentFilter.addAction("LIMM2NN_Nav_ClickAnnounce");
        intentFilter.addAction("LIMM2NN_Announce_Data");
        intentFilter.addAction("LIMM2NN_PageConfig");
        registerReceiver(eimReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        LocalBroadcastManager.getInstance(this).registerReceiver(eimReceiver, intentFilter);
    }

    /**
     * The controller is created only once, because of the null check. Parked media results are
     * replayed right after setup so none are lost.
     */
    private void initMessageList() {
        RecyclerView messageList = findViewById(R.id.message_list);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.refresh_layout);

        HandView handView = findViewById(R.id.message_up);
        handView.setUpHandAtYou();

        HandDownView handDownView = findViewById(R.id.message_next);

        // A skin color of 0 means no override, and the layout's background is kept.
        if (LIMSkinManager.getInstance().getMessageListBgColor() != 0) {
            messageList.setBackgroundColor(LIMSkinManager.getInstance().getMessageListBgColor());
        }

        if (messageController == null) {
            messageController = new MessageController(this, messageList, swipeRefreshLayout, handView, handDownView);
            messageController.setup(this, intent, MemberManager.INT(), conversation.getUnReadCount(), mShortCutClickListener);
            LmagexHelper.handleMediaResults(this, messageController, pendingIntents);
        }

    }

    /**
     * The group listener and the conversation listener registered here are removed in onDestroy.
     */
    private void initPlugins() {
        LIMPluginManager.register("command", EIMCommandPlugin.class);

        groupStateListener = new GroupEventAdapter(this, MemberManager.INT(), null, getIntent(), this.conversationId, this.eimUserId);

        EIMState.getInstance().addGroupListener(groupStateListener);

        EIMManager.addConversationListener(eimUserId, conversationAdapter);
    }

    /**
     * Each finished template load triggers a list refresh, so messages that use that template can
     * be drawn.
     */
    private void initMistListener() {
        mistLoadListener = new IMistLoadListener() {
            @Override
            public void loadEnd(String templateId, String version) {
                messageController.refreshOnUIThread();
            }
        };

        MistTemplateMananger.INT().addLoadListener(mistLoadListener);
    }

    /**
     * The listener does nothing with the result. Registering it and then calling load starts the
     * emoji download.
     */
    private void initEmojiLoader() {
        emojiLoadListener = new IMEmojiloadListener() {
            @Override
            public void loadEnd(boolean success) {
            }
        };
        EmojiLoader.INT().addLoadListener(emojiLoadListener);
        EmojiLoader.INT().load();
    }

    /**
     * Does nothing if the root container was not found. The bundle carries the scene name, the
     * conversation details, the saved keyboard height and the current pop target, and the finished
     * view is added to rootContainer.
     */
    private void initLmagexView() {
        if (rootContainer == null) {
            return;
        }
        lmagexView = new LMagexView(this);
        Bundle lmagexBundle = new Bundle();
        lmagexBundle.putString("scene_name", lmagexSceneName);
        lmagexBundle.putBoolean("mist_page", true);
        lmagexBundle.putSerializable("lmagex", null);
        int savedKeyboardHeight = keyboardHeightHelper.getSavedKeyboardHeight();
        LmagexHelper.fillConversationBundle(this, lmagexBundle, intent, conversation, conversationId, scene, industryType, chatType, savedKeyboardHeight, hasPopTarget, popTarget);
        lmagexView.init(lmagexBundle, this);
        rootContainer.addView(lmagexView);
    }


    /**
     * actionType defaults to -1 when it is absent. The code is passed unchanged to the listener
     * along with the custom data and the conversation.
     */
    private void handleCustomClick(Intent intent) {
        if (commonClickListener != null) {
            int actionCode = LmagexHelper.getIntParam(intent, "actionType", -1);
            commonClickListener.handleAction(this, actionCode, intent, customData, conversation);
        }
    }

    /**
     * Answers the four chat keys from this activity's state. messageController is still null
     * before initViews. Any other name goes to the platform.
     */
    @Override
    public Object getSystemService(@NonNull String name) {
        if (SERVICE_GET_CID.equals(name)) {
            return conversationId;
        }
        if (SERVICE_GET_CID_GROUP.equals(name)) {
            return isLargeGroup;
        }
        if (SERVICE_MESSAGE_CONTROLLER.equals(name)) {
            return messageController;
        }
        if (SERVICE_GET_CONFIGS.equals(name)) {
            return pageConfig;
        }
        return super.getSystemService(name);
    }

    /**
     * One dispatcher for all registered actions, keyed on the action string. Each branch reads its
     * own extras through LmagexHelper.
     */
    private final BroadcastReceiver eimReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Every received action is logged with its parameters at error level.
                LogUtil2.error(LOG_TAG, "-------onReceive-----action:" + action + " data:" + LmagexHelper.getParamsString(intent));

                if ("LIMM2NN_BottomTopLine_Frame".equals(action)) {
                    // height arrives as a float and is truncated. A missing value gives -1 and
                    // skips the branch. The placeholder is animated from its measured height to
                    // height + 8 dp, so a height of 40 targets dpToPx(48).
                    int height = (int)LmagexHelper.getFloatParam(intent, "height", -1);
                    if (height >= 0) {
                        messageController.scrollToBottom();
                        LmagexHelper.animateHeight(mistPlaceHolderView, mistPlaceHolderView.getMeasuredHeight(), DisplayUtil.dpToPx(height + 8));
                    }
                } else if ("IMScrollToMessageLocation".equals(action)) {
                    String messageId = LmagexHelper.getStringParam(intent, "msgId");
                    if (!TextUtils.isEmpty(messageId) && messageController != null) {
                        messageController.scrollToPositionByMessageId(messageId);
                    }
                } else if ("closeIMPageNotification".equals(action)) {
                    finish();
                } else if ("LIMM2MN_Panel_ShowPanelContainer".equals(action)) {
                    String type = LmagexHelper.getStringParam(intent, "type");
                    // Only the audio panel triggers a permission check; other panel types do
                    // nothing here.
                    if ("audio".equals(type)) {
                        requestRecordPermission();
                    }
                } else if ("LIMM2NN_Click_Button".equals(action)) {
                    final int actionCode = LmagexHelper.getIntParam(intent, "actionType", -1);
                    // 延后处理
                    if (actionCode == 10 || actionCode == 11) {
                        hidePanels();
                        rootContainer.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        handleCustomClick(intent);
                                    }
                                },
                                250
                        );
                    } else {
                        handleCustomClick(intent);
                    }
                } else if ("LIMM2NN_AppDecide_Info".equals(action)) {
                    AppDecideHelper.handleAppDecideInfo(EIMActivity.this, intent);
                } else if ("LIMOO_LOCAL_ON_BEGIN_RECORD".equals(action)) {
                    releaseVoicePlayer();
                } else if ("LIMOO_LOCAL_ON_SEND_VOICE".equals(action)) {
                    // A missing duration defaults to 0, so a voice broadcast needs both a path and
                    // a positive duration. sendAudio then drops files under 100 bytes.
                    long duration = intent.getLongExtra("LIMOO_ON_SEND_VOICE_DURATION", 0);
                    String path = intent.getStringExtra("LIMOO_ON_SEND_VOICE_FILE");
                    if (path != null && duration > 0) {
                        File file = new File(path);
                        sendAudio(file, duration);
                    }
                } else if ("LIMOO_LOCAL_SEND_SHOP_INFO".equals(action)) {
                    HashMap<String, Object> data = LmagexHelper.getMapParam(intent, "LIMOO_SEND_SHOP_INFO_DATA");
                    if (data != null && messageController != null) {
                        ShopInfoBean shopInfoBean = ShopInfoBean.parseFrom(data);
                        if (shopInfoBean != null) {
                            messageController.sendShopInfo(shopInfoBean);
                        }
                    }
                } else if ("LIMOO_LOCAL_SEND_SEND_PHRASE".equals(action)) {
                    String phrase = intent.getStringExtra("LIMOO_SEND_PHRASE_DATA");
                    if (!TextUtils.isEmpty(phrase) && messageController != null) {
                        messageController.sendTextMessage(phrase);
                    }
                } else if ("LIMOO_ClICK_FANSGROUP_BANNER".equals(action)) {
                    if (announceView != null) {
                        announceView.updateViewHeight(intent);
                    }
                } else if ("LIMM2NN_Nav_ClickAnnounce".equals(action)) {
                    if (announceView != null) {
                        // Only close == 1 closes the announcement. A missing value (-1) or any
                        // other value opens it.
                        int close = LmagexHelper.getIntParam(intent, "close", -1);
                        announceView.onOpenOrCloseAnnounce(close == 1);
                    }
                } else if ("limoo_update_msg_local_extension_action".equals(action)) {
                    String localId = intent.getStringExtra("limoo_update_msg_local_extension_action_id");
                    // The extension map is cast from the serializable extra and converted to mist
                    // JSON for the message with that local id.
                    HashMap<String, Object> extMap = (HashMap<String, Object>) intent.getSerializableExtra("limoo_update_msg_local_extension_action_data");
                    messageController.updateLocalExt(localId, LmagexHelper.toMistJson(extMap));
                } else if ("LIMM2NN_Announce_Data".equals(action)) {
                    if (announceView != null) {
                        JSONObject param = LmagexHelper.getJsonParam(intent, "data");
                        announceView.setData(param);
                    }
                } else if ("LIMM2NN_PageConfig".equals(action)) {
                    HashMap<String, Object> config = LmagexHelper.getMapParam(intent, "params");
                    if (config != null) {
                        // clear followed by putAll replaces the config, so keys missing from the
                        // new broadcast are dropped. The map object stays the same for holders
                        // from getSystemService.
                        pageConfig.clear();
                        pageConfig.putAll(config);
                        if (messageController != null) {
                            // The fold key joins industryType and chatType2 with an underscore;
                            // for example "food" and "group" give "food_group".
                            messageController.refreshFoldedMessage(config, getAppContext(), (industryType + "_" + chatType2));
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

    /**
     * This runs in onDestroy even when onCreate returned early and registerReceivers never ran.
     * unregisterReceiver throws IllegalArgumentException for an unknown receiver, which the try
     * absorbs.
     */
    private void unregisterReceivers() {
        try {
            unregisterReceiver(eimReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(eimReceiver);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Tells the input bar that sending is no longer possible, with the reason to show (empty for
     * none). The bar's receiver is registered with this app's context, so the broadcast stays in
     * this app.
     */
    public void sendInputDisableBroadcast(String message) {
        Intent intent = new Intent(LimooBroadcastSender.ACTION_INPUT_DISABLE);
        intent.putExtra(LimooBroadcastSender.INPUT_DISABLE_MSG, message);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * The dialog cannot be cancelled, so confirm is the only way out. Confirm calls the inherited
     * kickout callback, if one is set, and then finishes. The stored announcement hash is removed
     * as soon as the dialog is shown.
     */
    public void showKickoutDialog(String title) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(title).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (EIMActivity.this.groupKickoutCallback != null) {
                        EIMActivity.this.groupKickoutCallback.onCallBack(EIMActivity.this.getApplicationContext(),
                                eimUserId,
                                conversationId);
                    }
                    EIMActivity.this.finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
            UISP.removeAnnouncementContentHash(conversationId);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * A holder flag of true means no pop target. The session-enable broadcast is sent only for
     * sync updates (fromSync true), because initial values reach LMagex through the bundle.
     */
    private void updateNavigation(EIMConversation conversation, boolean fromSync) {
        ValueHolder holder = LmagexHelper.getSilenceState(conversation);
        if (holder != null) {
            this.hasPopTarget = !holder.flag;
            this.popTarget = holder.text;
            if (fromSync) {
                LmagexHelper.sendSessionEnableBroadcast(EIMActivity.this, this.hasPopTarget, this.popTarget);
            }
        }
    }

    /**
     * Receives events for all of the user's conversations. Each handler picks this chat by
     * conversationId, or uses the manager's stored conversation.
     */
    private final EIMConversationAdapter conversationAdapter = new EIMConversationAdapter() {
        @Override
        public void onRemotePrivateExtChanged(List<EIMConversation> conversationList) {
            // If this chat is not in the list, the lookup result, which may be null, is still
            // forwarded.
            EIMConversation conversation2 = LmagexHelper.findConversationById(conversationId, conversationList);
            BridgeHelper.sendConversationUpdate(EIMActivity.this, conversation2);
        }

        @Override
        public String getEimUserId() {
            return eimUserId;
        }

        @Override
        public void onMemberChanged(List<EIMConversation> conversations) {
            super.onMemberChanged(conversations);
        }

        @Override
        public void onUpdate(List<EIMConversation> conversationList) {
            super.onUpdate(conversationList);
            // Commands are skipped for large groups and once the page is navigating out.
            if (!isLargeGroup && !isNavigatingOut && EIMConvManager.getInstance() != null) {
                LmagexHelper.handleCommands(EIMActivity.this, EIMConvManager.getInstance().getConversation());
            }
        }

        @Override
        public void onSilenceChange(List<EIMConversation> conversationList) {
            super.onSilenceChange(conversationList);
            updateNavigation(LmagexHelper.findConversationById(conversationId, conversationList), true);
        }

        @Override
        public void onRemoteExtChanged(List<EIMConversation> conversationList) {
            super.onRemoteExtChanged(conversationList);
            EIMConversation c = LmagexHelper.findConversationById(conversationId, conversationList);
            if (c != null) {
                BridgeHelper.sendConversationUpdate(EIMActivity.this, c);
                EIMConversation conversations = EIMConvManager.getInstance().getConversation();
                if (conversations != null) {
                    MemberManager.INT().setRobots(conversations.getRobotInfo());
                }
                // For scenes other than S_SOCIAL_CHAT_SINGLE, a non-empty remote title that
                // differs from the TITLE extra is written back into the launch intent.
                if (!"S_SOCIAL_CHAT_SINGLE".equals(scene)) {
                    String title = ExtensionUtils.getRemoteValueFromExtBusiness(c, "conversation_title");
                    String intentTitle = getIntent().getStringExtra("me.ele.im.extra.TITLE");
                    if (!TextUtils.isEmpty(title) && !title.equals(intentTitle)) {
                        getIntent().putExtra("me.ele.im.extra.TITLE", title);
                    }
                }
            }
        }
    };


    /**
     * opt() is used so a player that was never created is not created just to be released.
     */
    @Override
    protected void onPause() {
        VoicePlayerManager voicePlayerManager = voicePlayerLazy.opt();
        if (voicePlayerManager != null) {
            voicePlayerManager.release();
        }
        BrandUtils.trackPageDisappear(this, PAGE_NAME, PAGE_SPM_B, conversationId, industryType, storeId);
        super.onPause();
        isResumed = false;
    }

    /**
     * Page-appear tracking runs before super.onResume. A pending panel reset is posted to
     * rootContainer rather than run inline.
     */
    @Override
    protected void onResume() {
        Map<String, String> map = EIMUTManager.getDefaultMap(conversationId);
        EIMUTManager.getInstance().trackPageAppearDonnotSkip(this, PAGE_NAME, PAGE_SPM_B, map);
        BrandUtils.trackPageRenderPv();
        super.onResume();
        isResumed = true;
        if (pendingHidePanels) {
            pendingHidePanels = false;
            rootContainer.post(new Runnable() {
                @Override
                public void run() {
                    hidePanels();
                }
            });
        }
    }

    /**
     * Undoes onCreate and initViews. It clears statics, cancels the controller and the member
     * subscription, dismisses the keyboard window, destroys the LMagex view, unregisters receivers
     * and listeners, and shuts down the executor.
     */
    @Override
    protected void onDestroy() {
        pendingTitle = "";
        sharedPageParams.clear();
        sharedParams.clear();
        if (this.messageController != null) {
            this.messageController.cancel();
        }
        if (voicePlayerLazy.opt() != null) {
            voicePlayerLazy.opt().release();
        }
        if (EIMManager.reminderCallbackMap != null) {
            EIMManager.reminderCallbackMap.clear();
        }
        if (memberSubscription != null && !memberSubscription.isDisposed()) {
            memberSubscription.dispose();
        }
        if (keyboardHeightHelper != null) {
            keyboardHeightHelper.dismissKeyboardWindow();
        }
        if (lmagexView != null) {
            lmagexView.destroy();
        }

        UI.clear();
        ChainReadManager.INT().clear();
        unregisterReceivers();
        AppDecideHelper.release();
        MemberManager.INT().clear();
        ExecutorManager.getInstance().shutdown();
        EIMState.getInstance().removeGroupListener(groupStateListener);
        EmojiLoader.INT().removeLoadListener(emojiLoadListener);
        MistTemplateMananger.INT().removeLoadListener(mistLoadListener);
        EIMManager.removeConversationListener(conversationAdapter);

        //清除curId
        EIMConvManager.getInstance().setCurCid("");
        EIMUserManager.INT().setCurrentEimUserId(null);
        EIMUTManager.getInstance().trackStage(this, TraceStage.ON_DESTROY);
        super.onDestroy();
    }

    /**
     * get() is used where playback is needed and builds the player on first use; opt() is used
     * where only an existing player should be released.
     */
    private final Lazy<VoicePlayerManager> voicePlayerLazy = new Lazy<VoicePlayerManager>() {
        @Override
        protected VoicePlayerManager newInstance() {
            return createVoicePlayerManager();
        }

        protected VoicePlayerManager createVoicePlayerManager() {
            return new VoicePlayerManager(getApplicationContext());
        }
    };

    /**
     * Only successful results with data are handled, and any failure inside is printed and
     * swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            try {
                // The camera returns a file path extra. Without one, an invalid-image dialog is
                // shown instead.
                if (requestCode == REQUEST_CODE_CAMERA) {
                    String path = data.getStringExtra("me.ele.im.camera.EXTRA.FILE_PATH");
                    if (path != null) {
                        File file = new File(path);
                        if (messageController != null) {
                            messageController.sendImageMessage(Uri.fromFile(file));
                        }
                    } else {
                        LmagexHelper.showMessageDialog(this, "不能发送无效的图片");
                    }
                } else if (requestCode == REQUEST_CODE_PICK_IMAGES) {
                    if (messageController == null) {
                        return;
                    }

                    if (data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        // A multi-select of more than 9 items sends nothing; for example 10 picks
                        // show the toast and return. Up to 9 picks are sent one by one, skipping
                        // items without a URI.
                        if (clipData.getItemCount() > 9) {
                            me.ele.im.base.utils.UI.showToastCenter(this, "最多选择9张照片");
                            return;
                        }
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null && item.getUri() != null) {
                                ChatMediaActions.sendImageFromUri(this, messageController, item.getUri());
                            }
                        }
                    } else if (data.getData() != null) {
                        ChatMediaActions.sendImageFromUri(this, messageController, data.getData());
                    }
                } else if (requestCode == REQUEST_CODE_MEDIA_RESULT) {
                    if (messageController != null && data.getExtras() != null) {
                        BrandUtils.handleMediaResult(data, messageController, this, this);
                    } else if (messageController == null && data.getExtras() != null) {
                        EIMLogUtil.w(LOG_TAG, String.format("[onActivityResult] %s: %s", "invalid messageController", System.currentTimeMillis()));
                        pendingIntents.put(System.currentTimeMillis(), data);
                    }
                } else if (requestCode == REQUEST_CODE_LOCATION) {
                    PoiInfo location = data.getParcelableExtra("location");
                    if (location != null) {
                        if (messageController != null) {
                            messageController.sendLocationMessage(location);
                        }

                    } else {
                        LmagexHelper.showMessageDialog(this, "定位信息出错，请稍后重试");
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * The location is stored first, because the send-permission result path re-reads these fields
     * to show the location.
     */
    @Override
    public void checkLocationPermission(LatLng latLng, String name, String address) {
        this.location = latLng;
        this.locationName = name;
        this.locationAddress = address;
        if (PermissionUtils2.hasLocationPermission(this)) {
            ChatMediaActions.showLocation(this, location, locationName, locationAddress);
        } else {
            ChatMediaActions.showLocationWithPermission(this, location, locationName, locationAddress);
        }
    }

    /**
     * Starts recognition only for voice messages that already have a status entry in
     * voiceTransferMap. On success the entry becomes status 1 with the text; on failure it becomes
     * status 2. Both updates happen on the UI thread and then refresh that item.
     */
    @Override
    public void speechRecognize(VoiceMessage message) {
        if (message == null || message.getRawMessage() == null) {
            return;
        }
        final String messageId = message.getId();
        final SpeechRecognizeStatus status = voiceTransferMap.get(messageId);
        if (status == null) {
            return;
        }
        speechRecognizerController.init(mSpeechRecognizeLoader);
        speechRecognizerController.start(message, new EIMSpeechRecognizerCallBack() {
            @Override
            public void onSuccess(final String transferText) {
                EIMActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity skips the update, so no list item is refreshed
                        // after teardown starts.
                        if (isFinishing()) {
                            return;
                        }
                        if (messageController != null) {
                            status.status = 1;
                            status.transferText = transferText;
                            messageController.refreshItem(message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMessage) {
                EIMActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (messageController != null) {
                            status.status = 2;
                            messageController.refreshItem(message);
                        }
                    }
                });
            }
        });

    }

    /**
     * Per-message recognition state keyed by message id. getVoiceTransferMap hands out this live
     * map, so entries added elsewhere are what speechRecognize looks up.
     */
    private final ConcurrentHashMap<String, SpeechRecognizeStatus> voiceTransferMap = new ConcurrentHashMap<>();

    @Override
    public Map<String, SpeechRecognizeStatus> getVoiceTransferMap() {
        return voiceTransferMap;
    }

    /**
     * Runs 300 ms later and only on API 23 and above. The request and the explanation view are
     * shown only while the permission is denied, and the view is hidden again in
     * onRequestPermissionsResult. Errors are swallowed.
     */
    private void requestRecordPermission() {
        UI.postDelay(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            requestAudioPermission(EIMActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
                            showPermissionView(Manifest.permission.RECORD_AUDIO);
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
        }, 300);
    }

    // Falls back to the platform request when the privacy API refuses
    private static void requestAudioPermission(EIMActivity activity, String[] permissions, int requestCode) {
        try {
            PrivacyApi.requestPermissions(activity, permissions, requestCode);
        } catch (EmptyException exception) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The explanation view is hidden for every result. Only the first grant counts, and an
        // empty result array is treated as denied.
        hidePermissionView();
        int result = PackageManager.PERMISSION_DENIED;
        if (grantResults != null && grantResults.length > 0) {
            result = grantResults[0];
        }
        if (requestCode == REQUEST_CODE_ALBUM_PERMISSION) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                ChatMediaActions.openGallery(this);
            } else {
                Toast.makeText(this, "您拒绝了读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                ChatMediaActions.openCamera(this);
            } else {
                Toast.makeText(this, "您拒绝了拍照功能相关的权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                ChatMediaActions.openLocationPicker(this);
            } else {
                PermissionUtils2.showPermissionDeniedToast(this);
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_SEND_PERMISSION) {
            // The location is shown either way; a denial only adds the denied toast first.
            if (result == PackageManager.PERMISSION_GRANTED) {
                ChatMediaActions.showLocation(this, location, locationName, locationAddress);
            } else {
                PermissionUtils2.showPermissionDeniedToast(this);
                ChatMediaActions.showLocation(this, location, locationName, locationAddress);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sends the callback's image file through the controller, if it exists.
     */
    @Override
    public void sendImage(File file) {
        if (messageController != null) {
            messageController.sendImageMessage(Uri.fromFile(file));
        }
    }

    @Override
    public void onBackPressed() {
        EIMUTManager.getInstance().trackBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onDialogShow() {
        // Showing a dialog sets soft input to ADJUST_NOTHING, and dismissing one sets the same
        // mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onDialogDismiss() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /*******************************************************************************************
     * 话术处理
     * <p>
     * OnEditPhraseListener 点击编辑
     * OnSendPhraseListener 点击发送
     */
    @Override
    public void onEditPhrase() {
    }

    /**
     * The fast-click guard applies only when the Prevent_Violent_Click switch is on. The tracker
     * gets the 0-based position and trackPhraseClick gets it plus one, so position 0 becomes
     * control dx76435_1.
     */
    @Override
    public void onSendPhrase(String phrase, int position) {
        if (LimooSwitchManager.getInstance().getSwitchValue("Prevent_Violent_Click") && PhraseClick.isFastClick(this)) {
            return;
        }
        if (messageController != null) {
            messageController.sendTextMessage(phrase);
        }
        tracker.onTracker(this, 11, new Pair<>(position, phrase));
        trackPhraseClick(phrase, position + 1);
    }

    /**
     * Reports the click under spm "bx24059.cx81731.dx76435_N", with the phrase as realtitle in the
     * default parameter map.
     */
    private void trackPhraseClick(String phrase, int position) {
        String ctrlName = "dx76435_" + position;
        Map<String, String> paraMap = EIMUTManager.getDefaultMap(conversationId);
        paraMap.put("realtitle", phrase);
        EIMUTManager.getInstance().trackClickEvent(rootContainer, "IM", "Click_IM_Phrase", String.format("%s.%s.%s", "bx24059", "cx81731", ctrlName), paraMap);
    }

    /**
     * Asks for confirmation first. Only the positive button resends the raw message, and cancel
     * just closes the dialog.
     */
    @Override
    public void resendMessage(final Message message) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("重发该消息？")
                .setPositiveButton("重发", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (messageController != null) {
                            messageController.resendMessage(message.getRawMessage());
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Keep-bottom is switched off before the audio message is marked as read.
     */
    @Override
    public void markAsRead(Message message) {
        if (messageController != null) {
            messageController.setKeepBottom(false);
            messageController.markAudioAsRead(message.getRawMessage());
        }
    }

    /**
     * A null file or a file under 100 bytes is dropped. The log shows -1 as the size for null.
     */
    public void sendAudio(File file, long duration) {
        EIMLogUtil.d("elang", "file size:" + (file != null ? file.length() : -1));
        if (file == null || file.length() < 100) {
            return;
        }
        if (messageController != null) {
            messageController.sendAudioMessage(file, duration);
        }
    }

    /**
     * Also called when recording begins, so playback stops before a new recording.
     */
    public void releaseVoicePlayer() {
        VoicePlayerManager voicePlayerManager = voicePlayerLazy.opt();
        if (voicePlayerManager != null) {
            voicePlayerManager.release();
        }
    }

    /**
     * Forwards the launch intent's loader and permission-callback class extras unchanged, together
     * with the image URL and size.
     */
    @Override
    public void previewImage(String url, int width, int height) {
        Intent intent = getIntent();
        Intent previewIntent = new Intent(this, ImagePreviewActivity.class);
        previewIntent.putExtra("me.ele.im.extra.CLASS_LOADER", intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        previewIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
        previewIntent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER", intent.getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
        previewIntent.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK", intent.getStringExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK"));
        previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_URL", url);
        previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_WIDTH", width);
        previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_HEIGHT", height);
        startActivity(previewIntent);
    }

    /**
     * Builds the voice player on first use.
     */
    @Override
    public void playAudio(String path) {
        voicePlayerLazy.get().play(path);
    }

    @Override
    public void playAudio(byte[] bytes, String path) {
        voicePlayerLazy.get().play(bytes, path);
    }

    @Override
    public void registerAudioListener(String id, VoicePlayerManager.OnStateChangedListener listener) {
        // Listeners are keyed by id; unregisterAudioListener removes them by the same id.
        voicePlayerLazy.get().registerListener(id, listener);
    }

    @Override
    public void unregisterAudioListener(String id) {
        voicePlayerLazy.get().unregisterListener(id);
    }

    /**
     * Asks the LMagex side, by local broadcast, to reset its panels. It is used before delayed
     * click handling and after resume.
     */
    @Override
    public void hidePanels() {
        LmagexHelper.sendLocalBroadcast(this, "LIMN2MN_Reset_Panel");
    }

    @Override
    protected IMServiceDelegate getIMServiceDelegate() {
        return this;
    }
}
