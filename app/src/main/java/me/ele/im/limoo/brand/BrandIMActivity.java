/*
 * Hosts a brand-account chat screen and drives its startup in stages. onCreate reads the
 * conversation and user ids from the launch intent, publishes them to the shared IM managers and
 * subscribes to the conversation lookup. ConversationCallback stores the conversation, its unread
 * count and the shop id, then starts a member refresh on the io scheduler. RefreshMemberConsumer
 * builds the UI on the main thread once members arrive, and RefreshMemberErrorConsumer retries the
 * refresh before closing the screen. onDestroy unsubscribes, unregisters and resets the shared
 * state that onCreate and setupUi set, so a later screen starts from empty state.
 */
package me.ele.im.limoo.brand;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.EIMState;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessageBuilder;
import me.ele.im.base.mist.IMistLoadListener;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.limoo.activity.message.HandDownView;
import me.ele.im.limoo.activity.message.HandView;
import me.ele.im.limoo.ai.AndroidBug5497Workaround;
import me.ele.im.limoo.plugin.LIMPluginManager;
import me.ele.im.limoo.plugin.imp.LIMCommandPlugin;
import me.ele.im.limoo.skin.LIMSkinManager;
import me.ele.im.location.DisplayUtil;
import me.ele.im.location.PermissionUtils2;
import me.ele.im.location.PoiInfo;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMNavigationCallback;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.camera.CameraUtils;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.uikit.conversation.ConversationInfo;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.Lazy;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.SpeechRecognizeStatus;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.VoiceMessage;
import me.ele.im.uikit.ui_upgrade.FontThemeManager;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.im.uikit.widget.TypewriterTextView;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

/**
 * Acts as its own IMServiceDelegate, so the message list calls back into this activity for
 * resending, image preview, audio playback, read marking and location display.
 */
public class BrandIMActivity extends BaseIMActivity implements IMSendImageCallBack, ConversationStatusManager.Listener, ActivityResultDelegate, IMServiceDelegate {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to choose
     * how to turn the returned intent into a message.
     */
    public static final int REQUEST_CODE_CAMERA = 102;

    public static final int REQUEST_CODE_GALLERY = 103;

    public static final int REQUEST_CODE_LOCATION = 104;

    /**
     * Gallery request whose result is read from intent extras through BrandUtils, unlike
     * REQUEST_CODE_GALLERY, which reads a single data URI.
     */
    public static final int REQUEST_CODE_GALLERY_DIY = 1031;

    /**
     * Broadcast action, registered as not exported, that asks this screen to replace a message's
     * local extension; the two keys below carry the message id and a serializable HashMap payload.
     */
    public static final String LIMACTIVITY_UPDATE_MSG_LOCAL_EXTENSION_ACTION = "limoo_update_msg_local_extension_action";

    public static final String LIMACTIVITY_UPDATE_MSG_ID = "limoo_update_msg_local_extension_action_id";

    public static final String LIMACTIVITY_UPDATE_MSG_DATA = "limoo_update_msg_local_extension_action_data";

    /**
     * Request code for the fine-location permission requested before showing a shared location.
     */
    public static final int REQUEST_PERMISSIONS_SHOW_LOCATION = 10901;

    private ConversationStatusManager statusManager;

    private MessageController messageController;

    private BrandIMGroupAdapter internalGroupAdapter;

    private static final String TAG = "BrandIMActivity";

    private String conversationId;
    private String chatType;
    private String industryType;
    private String scene;
    private String title;
    private String eimUserId;
    /**
     * Starts at "0" and is replaced by BrandUtils.resetShopId once the conversation loads;
     * tracking and bottom-bar schemes read it, so they see "0" until then.
     */
    private String shopId = "0";

    private Disposable convDisposable;
    private Disposable memberDisposable;
    private EIMBrandBottomLoader mBrandBottomLoader;
    private InternalMistLoad internalMistLoad;

    /**
     * Number of member-refresh retries made so far; reset to 0 on success and compared against 2
     * by RefreshMemberErrorConsumer.
     */
    private int tryCount = 0;

    /**
     * Set by ConversationCallback before the UI exists and read once by setupMessageList when the
     * MessageController is created, so it must be assigned before setupUi runs.
     */
    private int unReadCount = 0;

    /**
     * Shared with the message list through getVoiceTransferMap; it is concurrent because
     * speech-recognition status can be written off the main thread.
     */
    private final ConcurrentHashMap<String, SpeechRecognizeStatus> recognizeMap = new ConcurrentHashMap<>();

    /**
     * The player is built on first get(); onPause and onDestroy go through opt() and release only
     * the instance that returns.
     */
    private final Lazy<VoicePlayerManager> voicePlayerLazy = new Lazy<VoicePlayerManager>() {
        @Override
        protected VoicePlayerManager newInstance() {
            return new VoicePlayerManager(getApplicationContext());
        }
    };

    /**
     * Error handler for the conversation lookup: any failure is reported as a load failure and the
     * screen closes, because nothing can be shown without a conversation.
     */
    private final Consumer<Throwable> consumerThrowable = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
            finish();
        }
    };

    public static final String SPM_B = "bx24059";

    public static final String PAGE_NAME = "Page_BrandIM";

    private EIMNavigationCallback mNavigationCallBack;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LIMACTIVITY_UPDATE_MSG_LOCAL_EXTENSION_ACTION.equals(intent.getAction())) {
                onActionMsgLocalExtension(intent);
            }
        }
    };

    /**
     * Applies a broadcast local-extension update to one message. Any failure, such as a payload
     * that is not a HashMap, is caught and printed so a bad broadcast cannot crash the screen.
     */
    private void onActionMsgLocalExtension(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String id = intent.getStringExtra(LIMACTIVITY_UPDATE_MSG_ID);
            HashMap dic = (HashMap) intent.getSerializableExtra(LIMACTIVITY_UPDATE_MSG_DATA);
            JSONObject localExt = hashToJson(dic);
            messageController.updateLocalExt(id, localExt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies only the entries of the nested "mistData" map into a JSON object; for example
     * {"mistData": {"a": 1}} gives {"a": 1}, and a null map or one without "mistData" gives an
     * empty object. A failure partway, such as a non-String key, keeps the entries already copied.
     */
    private JSONObject hashToJson(HashMap map) {
        JSONObject ja = new JSONObject();
        if (map != null && map.containsKey("mistData")) {
            try {
                HashMap ext = (HashMap) map.get("mistData");
                for (Object key : ext.keySet()) {
                    ja.put((String) key, ext.get(key));
                }
            } catch (Exception ex) {

            }
        }
        return ja;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the font theme applies to the inflated layout; it also
        // registers the broadcast receiver that onDestroy unregisters.
        initThemeAndPlugin();

        setContentView(R.layout.im_activity_brand_account);

        // Sets up the keyboard-resize handling from AndroidBug5497Workaround once the content view
        // exists.
        AndroidBug5497Workaround.assistActivity(this);

        initData();

        // Both ids are needed for every later lookup; without either the screen reports a load
        // failure and closes before any shared state is changed.
        if (TextUtils.isEmpty(this.conversationId) || TextUtils.isEmpty(this.eimUserId)) {
            LogMsg.buildMsg("conversationId or eimUserId is null").e().submit();
            EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
            finish();
            return;
        }

        // Publishes the current user and conversation id to process-wide managers; onDestroy sets
        // them back to null and "".
        final EIMUserId userId = new EIMUserId(this.eimUserId);
        EIMUserManager.INT().setCurrentEimUserId(userId);

        EIMConvManager.getInstance().setCurCid(this.conversationId);

        // Message building reads this static flag; the receiver setting defaults to true when the
        // extra is absent.
        EIMMessageBuilder.isNeedSetReceiver =
            BrandUtils.getBooleanExtra(getIntent(), "me.ele.im.extra.MESSAGING_RECEIVER_ENABLE", true);
        EIMUserManager.INT()
            .setRoleType(
                (EIMRoleModel.EIMRoleType)BrandUtils.getSerializableExtra(getIntent(), "me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE"));

        //处理会话状态
        this.statusManager = new ConversationStatusManager(this.eimUserId, this.conversationId);
        this.statusManager.setListener(this);

        BrandUtils.setUpShowPopUp(this, getIntent(), classLoader);

        // MemberManager must know the user and conversation before ConversationCallback asks it to
        // refresh members.
        MemberManager.INT().setData(this.eimUserId, this.conversationId);

        // First async stage: on success ConversationCallback continues to the member refresh, and
        // on error consumerThrowable closes the screen.
        convDisposable = ConversationHelper.getConversationInfo(this.eimUserId, this.conversationId)
            .subscribe(new ConversationCallback(getIntent(), this, eimUserId, conversationId), consumerThrowable);
    }



    private void initThemeAndPlugin() {
        setTheme(FontThemeManager.getInstance().getFontTheme());
        LIMPluginManager.register("command", LIMCommandPlugin.class);
        EIMUTManager.getInstance().skipPage(this);
        EIMUTManager.getInstance().startExpoTrack(this);
        // Makes the status bar translucent; setupUi then adds the status-bar height as the title
        // bar's top margin so the two do not overlap.
        BrandUtils.setTranslucentStatusBar(BrandIMActivity.this.getWindow());

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LIMACTIVITY_UPDATE_MSG_LOCAL_EXTENSION_ACTION);
        // Registered as not exported, so only this app's own broadcasts reach the receiver.
        registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void initData() {
        final Intent intent = getIntent();
        // Logs the full extras bundle, or a placeholder when the intent or its extras are missing,
        // before any field is read.
        LogMsg.buildMsg("onCreate")
            .addDetail(4,
                intent != null && intent.getExtras() != null ? intent.getExtras() : "extra is null")
            .tag(TAG)
            .submit();

        scene = BrandUtils.getStringExtra(intent, "me.ele.im.extra.SCENE");
        chatType = BrandUtils.getStringExtra(intent, "me.ele.im.extra.CHAT_TYPE");
        title = BrandUtils.getStringExtra(intent, "me.ele.im.extra.TITLE");
        // Stored in a static field of Utils, so its value is shared with other message code rather
        // than kept per screen.
        Utils.Limoo_ext = BrandUtils.getStringExtra(intent, "me.ele.im.extra.LIMOO_EXT");
        industryType = BrandUtils.getStringExtra(intent, "me.ele.im.extra.INDUSTRY_TYPE");
        conversationId = BrandUtils.getStringExtra(intent, "me.ele.im.extra.CONVERSATION_ID");
        eimUserId = BrandUtils.getStringExtra(intent, "me.ele.im.extra.EIM_USER_ID");

        // Selects the 2.0 SDK version for the IM client before any conversation or member call is
        // made.
        EIMClient.setImVersion(EIMSdkVer.SDK_2_0);

        mNavigationCallBack = BrandUtils.getMenuCallback(classLoader, getIntent());

        mBrandBottomLoader = BrandUtils.setupBrandBottomLoader(intent, classLoader);
    }

    @SuppressLint("CheckResult")
    private void obtainMemberInfos(final Intent intent) {
        // Runs the refresh on the io scheduler; both consumers hold the activity weakly so a slow
        // refresh does not keep a closed screen alive. Each call replaces memberDisposable, so
        // onDestroy disposes only the latest attempt.
        memberDisposable = MemberManager.INT().refreshMemberInfos().subscribeOn(Schedulers.io())
            .subscribe(new RefreshMemberConsumer(this, intent),
                new RefreshMemberErrorConsumer(this));
    }

    /**
     * Synchronized because it builds shared state (adapter, listeners) and is reached from an
     * async callback; it expects the members already refreshed and unReadCount already set.
     */
    private synchronized void setupUi(final Intent intent) {
        View topView = findViewById(R.id.im_brand_title_bar_layout);
        LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams)topView.getLayoutParams();
        topLp.topMargin = DisplayUtil.getStatusBarHeight();
        topView.setLayoutParams(topLp);

        final TextView textView = (TextView)findViewById(R.id.im_brand_title);
        textView.setText(title);
        final RecyclerView recyclerView = (RecyclerView)findViewById(R.id.im_brand_message_list);
        // A skin color of 0 means no skin color is configured, so the layout's own background is
        // kept.
        if (LIMSkinManager.getInstance().getMessageListBgColor() != 0) {
            recyclerView.setBackgroundColor(LIMSkinManager.getInstance().getMessageListBgColor());
        }
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findViewById(R.id.im_brand_refresh_layout);
        final HandView upView = (HandView)findViewById(R.id.im_brand_message_up);
        upView.setUpHandAtYou();
        final HandDownView downView = (HandDownView)findViewById(R.id.im_brand_message_next);

        setupMessageList(recyclerView, refreshLayout, upView, downView, intent);

        // The group adapter and the mist listener are registered here and removed in onDestroy;
        // both follow the activity's lifetime.
        internalGroupAdapter = new BrandIMGroupAdapter(MemberManager.INT(), intent, conversationId, eimUserId);
        EIMState.getInstance().addGroupListener(internalGroupAdapter);

        internalMistLoad = new InternalMistLoad(this);
        MistTemplateMananger.INT().addLoadListener(internalMistLoad);

        // The more button does nothing when no navigation callback was supplied in the launch
        // intent.
        findViewById(R.id.im_brand_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationCallBack != null) {
                    mNavigationCallBack.onNavigationClick(BrandIMActivity.this, BrandIMActivity.this);
                }
            }
        });

        findViewById(R.id.im_brand_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandIMActivity.this.finish();
            }
        });

        final BrandBottomView brandBottomView = (BrandBottomView)findViewById(R.id.im_brand_bottom_view);
        brandBottomView.setData(this.title);
        brandBottomView.setOnBrandBottomClickListener(new BrandBottomView.OnBrandBottomClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Passes the tapped position with the shop id and industry type so BrandUtils can
                // build the scheme for that bottom entry.
                BrandUtils.requestBottomScheme(BrandIMActivity.this, mBrandBottomLoader, shopId, industryType, position);
            }
        });
    }

    /**
     * Holds the activity weakly because MistTemplateMananger keeps its listeners; it refreshes
     * only while the activity is neither destroyed nor finishing.
     */
    public static class InternalMistLoad implements IMistLoadListener {
        private WeakReference<BrandIMActivity> activityRef;

        public InternalMistLoad(BrandIMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void loadEnd(final String templateId, String errorMsg) {
            if (activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isFinishing()) {
                activityRef.get().refreshMistItem(templateId);
            }
        }
    }

    /**
     * Posts to the UI thread because template loads can finish on any thread; it refreshes the
     * whole message list, not a single item.
     */
    private void refreshMistItem(String templateId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageController != null) {
                    messageController.refresh();
                }
            }
        });

    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Creates the controller only once, so repeated setupUi calls reuse the first controller and
     * the unread count it was given.
     */
    private void setupMessageList(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, HandView upView,
                                  HandDownView downView, Intent intent) {
        if (messageController == null) {
            messageController = new MessageController(this, recyclerView, refreshLayout, upView, downView);
            this.messageController.setup(this, intent, MemberManager.INT(), unReadCount, mShortCutClickListener);
        }
    }

    @Override
    public void onQueryStatus(EIMConversation conv) {
        // A null conversation leaves MemberManager's group flags, owner and robots unchanged.
        if (conv != null) {
            MemberManager.INT().setLargeGroup(conv.isExtraLargeGroup());
            MemberManager.INT().setOwner(conv.getOwnerId());
            MemberManager.INT().setRobots(conv.getRobotInfo());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-disappear tracking is paired with the page-appear tracking in onResume; the voice
        // player is released on pause so audio stops when the screen is hidden.
        BrandUtils.trackPageDisappear(this, PAGE_NAME, SPM_B, this.conversationId, this.industryType, this.shopId);
        if (voicePlayerLazy.opt() != null) {
            voicePlayerLazy.opt().release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EIMUTManager.getInstance().trackPageAppearDonnotSkip(this, PAGE_NAME, SPM_B,
            EIMUTManager.getDefaultMap(conversationId));
        BrandUtils.trackPageRenderPv();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the receiver, controller and subscriptions are stopped first so no
        // callback touches the screen while the shared managers below are cleared.
        unregisterReceiver(mBroadcastReceiver);

        if (messageController != null) {
            messageController.cancel();
        }

        if (this.statusManager != null) {
            this.statusManager.setListener(null);
        }

        if (this.memberDisposable != null && !this.memberDisposable.isDisposed()) {
            this.memberDisposable.dispose();
        }

        if (this.convDisposable != null && !this.convDisposable.isDisposed()) {
            this.convDisposable.dispose();
        }

        if (voicePlayerLazy.opt() != null) {
            voicePlayerLazy.opt().release();
        }

        // The reminder callback map is static on EIMManager, so clearing it affects every user of
        // that map, not only this screen.
        if (EIMManager.reminderCallbackMap != null) {
            EIMManager.reminderCallbackMap.clear();
        }

        EIMState.getInstance().removeGroupListener(internalGroupAdapter);

        MistTemplateMananger.INT().removeLoadListener(internalMistLoad);
        MemberManager.INT().clear();
        // Shuts down the shared executor manager and clears UI state as part of leaving the chat
        // screen.
        ExecutorManager.getInstance().shutdown();
        UI.clear();

        // Resets the current conversation to "" and the user to null, undoing what onCreate
        // published.
        EIMConvManager.getInstance().setCurCid("");
        EIMUserManager.INT().setCurrentEimUserId(null);

        TypewriterTextView.destroy();
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; cancelled or failed picks are ignored.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // The camera screen returns a file path, not a URI; an empty path shows an alert
                // instead of sending.
                String photoFilePath = intent.getStringExtra("me.ele.im.camera.EXTRA.FILE_PATH");
                if (!TextUtils.isEmpty(photoFilePath)) {
                    File photoFile = new File(photoFilePath);
                    if (messageController != null) {
                        messageController.sendImageMessage(Uri.fromFile(photoFile));
                    }
                } else {
                    alertMessage("不能发送无效的图片");
                }
                break;
            case REQUEST_CODE_GALLERY_DIY:
                // When the controller is missing but a result arrived, the result is dropped and
                // only a warning with the current time is logged.
                if (messageController != null && intent != null && intent.getExtras() != null) {
                    BrandUtils.handleMediaResult(intent, messageController, this, this);
                } else if (messageController == null && intent != null && intent.getExtras() != null) {
                    EIMLogUtil.w(TAG, String.format("[onActivityResult] invalid messageController: %s",
                        System.currentTimeMillis()));
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (messageController != null && intent != null && intent.getData() != null) {
                    // Photos with no rotation are sent as the original URI; otherwise the file
                    // path is resolved and BrandUtils rotates the image, for example by 90
                    // degrees, and delivers it through sendImage. If no path can be resolved,
                    // nothing is sent.
                    int degree = CameraUtils.readPictureDegree(this, intent.getData());
                    if (degree == 0) {
                        messageController.sendImageMessage(intent.getData());
                    } else {
                        String path = CameraUtils.getPath(this, intent.getData());
                        if (!TextUtils.isEmpty(path)) {
                            BrandUtils.rotatingImageAndSend(degree, path, this, this);
                        }
                    }
                }
                break;
            case REQUEST_CODE_LOCATION:
                // A missing location or controller shows an error alert instead of sending.
                PoiInfo info = intent.getParcelableExtra("location");
                if (info != null && messageController != null) {
                    messageController.sendLocationMessage(info);
                } else {
                    alertMessage("定位信息出错，请稍后重试");
                }
                break;
        }
    }

    @Override
    public void checkLocationPermission(LatLng latLng, String name, String address) {
        if (PermissionUtils2.hasLocationPermission(this)) {
            BrandUtils.showLocateActivity(this, latLng, name, address);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils2.isLocationPermissionGranted(this)) {
                requestPermissionsSafely(this, new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                    REQUEST_PERMISSIONS_SHOW_LOCATION);

                showPermissionView("android.permission.ACCESS_FINE_LOCATION");
            } else {
                BrandUtils.showLocateActivity(this, latLng, name, address);
            }
        } else {
            BrandUtils.showLocateActivity(this, latLng, name, address);
        }
    }

    @Override
    public Map<String, SpeechRecognizeStatus> getVoiceTransferMap() {
        return recognizeMap;
    }

    @Override
    public void sendImage(File file) {
        if (messageController != null && file != null) {
            messageController.sendImageMessage(Uri.fromFile(file));
        }
    }

    private void alertMessage(String msg) {
        (new AlertDialog.Builder(this)).setMessage(msg).setPositiveButton("确定", null).show();
    }

    @Override
    public void resendMessage(final Message msg) {
        (new AlertDialog.Builder(this)).setTitle("重发该消息？").setPositiveButton("重发", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (messageController != null) {
                    messageController.resendMessage(msg.getRawMessage());
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void markAsRead(Message msg) {
        // Turns off keep-bottom before marking the audio read, so the read update does not scroll
        // the list back to the bottom.
        if (messageController != null) {
            messageController.setKeepBottom(false);
            messageController.markAudioAsRead(msg.getRawMessage());
        }
    }

    @Override
    public void previewImage(String url, int index, int size) {
        BrandUtils.openIMagePreviewPage(this, url, index, size);
    }

    @Override
    public void playAudio(String path) {
        // Uses get(), which creates the player on first use, unlike the opt() calls that only
        // release an existing one.
        if (voicePlayerLazy.get() != null) {
            voicePlayerLazy.get().play(path);
        }
    }

    @Override
    public void playAudio(byte[] audioData, String format) {
        if (voicePlayerLazy.get() != null) {
            voicePlayerLazy.get().play(audioData, format);
        }
    }

    @Override
    public void registerAudioListener(String messageId, VoicePlayerManager.OnStateChangedListener listener) {
        if (voicePlayerLazy.get() != null) {
            voicePlayerLazy.get().registerListener(messageId, listener);
        }
    }

    @Override
    public void unregisterAudioListener(String messageId) {
        if (voicePlayerLazy.get() != null) {
            voicePlayerLazy.get().unregisterListener(messageId);
        }
    }

    // Goes through the privacy proxy and falls back to the platform request when it refuses.
    private static void requestPermissionsSafely(BrandIMActivity context, String[] permissions, int requestCode) {
        try {
            PrivacyApi.requestPermissions(context, permissions, requestCode);
        } catch (EmptyException e) {
            // requestPermissions exists only from API 23; this helper is called only from the
            // branch checked against Build.VERSION_CODES.M.
            context.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * First async stage result. It holds the activity weakly, so it can still record the
     * conversation globally after the activity is gone but skips all per-screen work.
     */
    public static class ConversationCallback implements Consumer<ConversationInfo> {
        private final Intent intent;
        private final WeakReference<BrandIMActivity> activityWeakReference;
        private final String conversationId;
        private final String mCurUseId;

        ConversationCallback(Intent intent, BrandIMActivity activity, String mCurUseId, String conversationId) {
            this.intent = intent;
            this.activityWeakReference = new WeakReference<>(activity);
            this.conversationId = conversationId;
            this.mCurUseId = mCurUseId;
        }

        @Override
        public void accept(ConversationInfo conversationInfo) throws Exception {
            BrandIMActivity imActivity = this.activityWeakReference.get();
            // A null conversation is handled like a load error: it is reported and the screen
            // closes.
            if (conversationInfo == null) {
                EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
                if (imActivity != null) {
                    imActivity.finish();
                }
                return;
            }
            EIMConvManager.getInstance().setConversation(conversationInfo.getRawConversation());

            // The unread count must be stored here, before obtainMemberInfos, because
            // setupMessageList reads it when the UI is built after the member refresh.
            if (imActivity != null && conversationInfo.getRawConversation() != null) {
                imActivity.setUnReadCount(conversationInfo.getRawConversation().getUnReadCount());
            }

            AIMModule aimModule = EIMClient.getAIMModule(mCurUseId);
            if (aimModule != null) {
                // Marks the conversation active in the AIM conversation service for this user,
                // when a module exists for the user.
                aimModule.getConvService().setActiveCid(conversationId);
            }

            if (imActivity != null) {
                imActivity.shopId = BrandUtils.resetShopId(conversationInfo);
                this.activityWeakReference.get().obtainMemberInfos(intent);
            }
        }
    }

    /**
     * Retries while tryCount is below 2: the first failure moves it 0 to 1, the second 1 to 2, and
     * the third gives up, so there are three attempts in all.
     */
    public static class RefreshMemberErrorConsumer implements Consumer<Throwable> {

        private final WeakReference<BrandIMActivity> activityRef;

        public RefreshMemberErrorConsumer(BrandIMActivity brandIMActivity) {
            this.activityRef = new WeakReference<>(brandIMActivity);
        }

        @Override
        public void accept(final Throwable throwable) throws Exception {
            final BrandIMActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (activity.tryCount < 2) {
                activity.tryCount++;
                activity.obtainMemberInfos(activityRef.get().getIntent());
            } else {
                // After the last retry the error is reported on the UI thread; the screen closes
                // only in the ONLINE environment, so other environments stay open without members.
                UI.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        throwable.printStackTrace();

                        EIMLogManager.getInstance().reportIMError("LoadConvMemberFail", null);
                        if (activity != null && !activity.isFinishing()
                            && EIMClient.getIMEnv() == EIMClient.EIMEnv.ONLINE) {
                            activity.finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Second async stage result: it resets the retry counter and builds the UI on the main thread
     * unless the activity is gone or finishing.
     */
    public static class RefreshMemberConsumer implements Consumer<ArrayList<MemberInfo>> {

        private WeakReference<BrandIMActivity> imActivityWeakReference;

        private Intent data;

        public RefreshMemberConsumer(BrandIMActivity brandIMActivity, Intent data) {
            imActivityWeakReference = new WeakReference<>(brandIMActivity);
            this.data = data;
        }

        @Override
        public void accept(ArrayList<MemberInfo> members) throws Exception {
            if (imActivityWeakReference.get() == null) {
                return;
            }
            // Resetting here means a later refresh failure starts again with two retries.
            imActivityWeakReference.get().tryCount = 0;
            UI.runOnUi(new Runnable() {
                @Override
                public void run() {
                    BrandIMActivity activity = imActivityWeakReference.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.setupUi(data);
                }
            });
        }
    }

    @Override
    protected IMServiceDelegate getIMServiceDelegate() {
        return this;
    }

    /**
     * Conversation add, delete and remote-extension events need no handling on this screen.
     */
    @Override
    public void onConversationAdded() {}

    @Override
    public void onConversationDeleted() {}

    @Override
    public void onRemoteExtChanged(List<EIMConversation> conversations) {}

    /**
     * Speech recognition requests from the message list are accepted and take no action on this
     * screen.
     */
    @Override
    public void speechRecognize(VoiceMessage message) {

    }
}
