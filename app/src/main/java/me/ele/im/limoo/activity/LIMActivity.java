/*
 * Drives a chat screen. onCreate reads the conversation id and the user id from the launching
 * intent, publishes them to process-wide managers and subscribes to the conversation; a missing id
 * or a failed load finishes the page. Setup then runs as a chain of callbacks:
 * ConversationCallback stores the conversation, unread count and shop id and starts the member
 * load, and RefreshMemberConsumer posts setupUi to the main thread, which builds the toolbar,
 * message list, shop card and input bar and registers the receivers and listeners. The input bar's
 * enabled state lives in isSlience and disableView's visibility, driven by conversation status,
 * group silence, dismissal or kick-out events and intent flags. Listeners and receivers are
 * removed in onStop only when finishing, and onDestroy disposes the subscriptions and resets the
 * shared current conversation and user.
 */
package me.ele.im.limoo.activity;

import com.alibaba.dingpaas.aim.AIMConvStatus;
import me.ele.im.limoo.skin.LIMSkinManager;
import me.ele.im.uikit.phrase.PhraseDataMananger;
import me.ele.im.uikit.phrase.PhrasePanelController;
import me.ele.im.uikit.phrase.PhrasePanelControllerEx;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.amap.api.maps.model.LatLng;
import io.reactivex.disposables.Disposable;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.base.log.LogUtil2;
import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.emoji.network.IMEmojiloadListener;
import me.ele.im.base.mist.IMistLoadListener;
import me.ele.im.base.utils.UI;
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.emoticon.EmoticonPanelController;
import me.ele.im.limoo.activity.extension.AnnouncementController;
import me.ele.im.limoo.activity.extension.ExtensionPanelController;
import me.ele.im.limoo.activity.extension.ExtensionUtils;
import me.ele.im.limoo.activity.member.AtMemberView;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMBannerView;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.Lazy;
import me.ele.im.uikit.menu.IMenuTitleClickListener;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.message.SpeechRecognizeStatus;
import me.ele.im.uikit.message.rank.UserRankController;
import me.ele.im.uikit.phrase.IPhrasePanelController;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.shortcut.ShortCutPanel;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.voice.SpeechRecognizerController;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.im.uikit.widget.RichInputBar;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.emoji.ChatEmoji;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessageBuilder;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.ut.TraceStage;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.activity.member.UTTrackUtils;
import me.ele.im.limoo.plugin.LIMPluginManager;
import me.ele.im.limoo.plugin.imp.LIMCommandPlugin;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.uikit.conversation.ConversationInfo;
import me.ele.im.uikit.db.UISP;
import me.ele.im.uikit.internal.SystemUIUtils;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.message.rank.UserRankCallBack;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alibaba.fastjson.JSONArray;
import java.util.ArrayList;
import java.util.Collections;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMState;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.material.EIMCouponsCallBack;
import me.ele.im.base.material.EIMGroupActivityCallBack;
import me.ele.im.base.material.EIMMembershipCallBack;
import me.ele.im.base.material.RequestCouponsBody;
import me.ele.im.base.material.RequestEnterConMomentBody;
import me.ele.im.base.material.RequestGroupActivityBody;
import me.ele.im.base.material.RequestMembershipBody;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.limoo.activity.message.HandDownView;
import me.ele.im.limoo.activity.message.HandView;
import me.ele.im.uikit.bean.ShortCutBean;
import android.view.ViewGroup;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.material.EIMMaterialCallBack;
import me.ele.im.base.material.MaterialData;
import me.ele.im.base.material.RequestMaterialBody;
import me.ele.im.base.material.RequestToolBarBody;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.uikit.EIMBannerListener;
import me.ele.im.uikit.bean.ShortCutBeanType4;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.shortcut.MeterialShortCutBean;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.model.Command;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMRailListener;
import me.ele.im.uikit.EIMRailView;
import me.ele.im.uikit.widget.RichEditText;
import android.os.Build;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.internal.ExecutorManager;
import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import me.ele.im.base.recognizer.EIMSpeechRecognizerCallBack;
import me.ele.im.limoo.utils.ThreadUtils;
import me.ele.im.location.PermissionUtils2;
import me.ele.im.location.PoiInfo;
import me.ele.im.uikit.camera.CameraUtils;
import me.ele.im.uikit.camera.PermissionUtils;
import me.ele.im.uikit.message.model.VoiceMessage;
import android.graphics.Paint;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.limoo.utils.PhraseClick;
import me.ele.im.location.MapUtils2;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.ImagePreviewActivity;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.phrase.EditPhraseActivity;
import me.ele.im.uikit.phrase.EditPhraseActivityEx;
import me.ele.im.uikit.service.config.EIMAPI;
import me.ele.im.uikit.text.TextAtModel;
import com.alibaba.dingpaas.aim.AIMModule;
import io.reactivex.Observable;
import me.ele.im.base.EIMGroupAdapter;
import me.ele.im.base.group.EIMGroup;
import me.ele.q.exception.EmptyException;
import p.r.o.x.y.PrivacyApi;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import me.ele.im.location.ShowLocateActivity;

/**
 * 会话页面
 */
public class LIMActivity extends BaseIMActivity implements EmoticonPanel.OnEmoticonListener,
        IAddAtTextListener, ConversationStatusManager.Listener, ActivityResultDelegate, DialogDelegate,
        IMServiceDelegate, OnEditPhraseListener, OnSendPhraseListener, OnSendAtTextListener, VoiceController.OnSendVoiceListener, RichInputBar.OnSendTextListener, RichInputBar.OnTextChangeListener {

    /**
     * Broadcast action handled by mBroadcastReceiver. It writes mist data into one message's local
     * extension, with the message id and the data map carried under the two keys that follow.
     */
    public static final String NOTIFICATION_UPDATE_MSG_LOCAL_EXTENSION = "limoo_update_msg_local_extension_action";
    public static final String LIMACTIVITY_UPDATE_MSG_ID = "limoo_update_msg_local_extension_action_id";//数据放在广播中的对应的key
    public static final String LIMACTIVITY_UPDATE_MSG_DATA = "limoo_update_msg_local_extension_action_data";
    public static final String LIMACTIVITY_INPUT_ACTION = "limoo_input_action";//广播事件 输入文本内容

    /**
     * Text appended to the input bar when LIMACTIVITY_INPUT_ACTION arrives. An empty or missing
     * value makes the receiver ignore the whole broadcast.
     */
    public static final String LIMACTIVITY_INPUT_CONTENT = "limoo_input_content";
    /**
     * Boolean extra. When true, the keyboard opens after the text is appended. If it is absent the
     * receiver reads false.
     */
    public static final String LIMACTIVITY_INPUT_BE_SHOW_KEYBOARD = "limoo_input_be_show_keyboard";

    /**
     * Message.what value that MediaResultHandler reacts to. setupMessageList sends it as 0x6c8,
     * which is the same number (1736), 100 ms after the message controller is built.
     */
    public static final int LIM_CODE_MESSAGE_MEDIA_RESULT = 1736;

    private static final String TAG = "LIMActivity";

    /**
     * onActivityResult and onRequestPermissionsResult compare the literal numbers rather than
     * these constants. A value changed here must also be changed there, or results will stop
     * reaching their handlers.
     */
    private static final int REQUEST_CODE_AUDIO = 101;
    public static final int REQUEST_CODE_CAMERA = 102;
    public static final int REQUEST_CODE_GALLERY_PHONE = 103;
    public static final int REQUEST_CODE_LOCATION = 104;
    public static final int REQUEST_CODE_PHRESE = 106;
    public static final int REQUEST_CODE_PHRESE_EX = 107;//常用语
    /**
     * Request code for the custom media picker. Its result carries a "type" extra and a "result"
     * string list, and handleMediaResult reads both.
     */
    public static final int REQUEST_CODE_GALLERY_DIY = 1031;

    /**
     * Permission request codes that onRequestPermissionsResult dispatches on. A grant for 10701
     * re-enters setRequestCameraPermissions, which then finds the permission held and opens the
     * camera.
     */
    public static final int REQUEST_PERMISSIONS_GALLERY = 105;
    public static final int REQUEST_PERMISSIONS_CAMERA = 10701;
    public static final int REQUEST_PERMISSIONS_LOCATION = 10801;
    public static final int REQUEST_PERMISSIONS_SHOW_LOCATION = 10901;
    /**
     * Tracking page name and spm-b segment. The tracking calls in onPause, onResume and the UT
     * helpers repeat the same literals instead of reading these fields.
     */
    public static final String PAGE_NAME = "Page_elemeIM";
    public static final String SPM_B = "bx24059";
    /**
     * Location to display, stored by checkLocationPermission so that showLocateActivity can still
     * use it after an asynchronous permission grant.
     */
    private LatLng mLatLng;
    private String mLocationAddress;
    private String mLocationTitle;
    private RichInputBar richInputBar;//用于输入文本之类操作的view
    private FrameLayout emoticonPanelHolder;//装载表情面板
    private EmoticonPanelController emoticonPanelController;//表情controller.控制显示和隐藏用的
    private FrameLayout extensionPanelHolder;//装载 更多操作栏的面板
    private ExtensionPanelController extensionPanelController;//更多操作栏的controller
    private FrameLayout panelHolder;//装载richinputbar的容器
    private FrameLayout textHolder;//装载文字输入框的容器
    private KeyboardHelper keyboardHelper;//键盘状态监听工具类
    private ShortCutPanel mShorCutPanel;//存放快捷用语的容器

    /**
     * Custom-media results that arrived while messageController was still null, keyed by arrival
     * time in milliseconds. handleCachedMediaResult drains them. Two results put in the same
     * millisecond share a key, so the later one replaces the earlier.
     */
    private ConcurrentHashMap<Long, Intent> cachedResult = new ConcurrentHashMap<>();
    private TextPanelController textPanelController;//处理文本输入用的
    private View mDividerLine;
    private AtMemberView mAtMemberView;
    private String chatType;
    //是否是超大群
    private boolean isLargeGroup = false;
    /**
     * Total member count copied in onQueryStatus. It is only passed to MenuController.setup, so a
     * value that arrives after setupToolbar has run is not shown.
     */
    private int memberCount = 0;
    private boolean isFansGroup = false;
    /**
     * Shop id computed by setShopId from an id with a "30" prefix. It stays "0" when no such id is
     * found, and initShortCutPanel and the onPause tracking read it.
     */
    private String shopid = "0";
    /**
     * Count of consecutive member-load failures. RefreshMemberErrorConsumer increments it on each
     * retry, and RefreshMemberConsumer resets it to 0 on success, so the retry budget applies per
     * failure streak.
     */
    private int tryCount = 0;
    private String conversationId;
    private String conversationType;
    /**
     * Set just before the delayed at-role panel opens in setupUi. The next onSendAtText consumes
     * it and skips popping the keyboard once.
     */
    private boolean mFirstShowAtRole = false;
    private String scene;
    private MessageController messageController;//消息相关的操作
    private MenuController menuController;//顶部栏+banner等相关的操作
    private FrameLayout shopInfoHolder;
    private FrameLayout customViewHolder;//banner铺满page等自层定义view的装载view
    private EIMBannerView bannerView;//banner铺满page
    private SpeechRecognizerController recognizeController;//语音识别相关的控制

    private String eimUserId;//目前登录用户的id
    private VoiceController voiceController;//语音相关的操作类用户录制语音调用的
    private IPhrasePanelController phrasePanelController;//常用语相关的操作类
    private ConversationStatusManager statusManager;//会话状态相关的控制
    private TextView disableView;//显示在输入框上面的view
    private UserRankController userRankController;
    private FrameLayout phrasePanelHolder;//常用语的装载view

    private Disposable convDisposable;//订阅的会话数据
    private Disposable memberDisposable;//成员数据
    private Executor threadExecutor;//起到异步的作用

    private InternalGroupAdapter internalGroupAdapter;
    private InternalMistLoad internalMistLoad;//mist资源加载结束之后的回调
    private InternalEmojiLoad internalEmojiLoad;//表情资源加载结束之后的回调
    /**
     * Created together with the activity so it already exists when setupMessageList posts the
     * drain message. It holds the activity only weakly.
     */
    private MediaResultHandler mHandler = new MediaResultHandler(this);//处理缓存的媒体选取结果
    /**
     * Becomes true only in onActionBanner, for one specific item name. From then on
     * mRefreshDivider.hide() returns early, so the divider stays visible until the activity is
     * recreated.
     */
    private boolean isShouldShowLine = false;//是否保持显示分割线

    /**
     * Local-broadcast action handled by mLocalBroadcastReceiver. registerBroad registers this
     * action and the two that follow by writing the same strings as literals.
     */
    private static final String ACTION_IM_MIST_CLOSE_DIALOG = "IM_MIST_CLOSE_DIALOG";
    //广播监听
    private static final String ACTION_LIMOO_RELOAD_COUPON = "LIMOO_RELOAD_COUPON";
    private static final String ACTION_LIMOO_ClICK_FANSGROUP_BANNER = "LIMOO_ClICK_FANSGROUP_BANNER";

    /**
     * Industry type from the launch intent. It is forwarded into the material, presale and
     * enter-moment requests, the coupon action string, type-4 shortcut beans and the onPause
     * tracking map.
     */
    private String industryType;//所属行业

    /**
     * Listener registered with MistTemplateMananger in setupUi and removed in onStop. It holds the
     * activity weakly so the registration does not keep a finished page alive.
     */
    public static class InternalMistLoad implements IMistLoadListener {

        private WeakReference<LIMActivity> activityRef;

        public InternalMistLoad(LIMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void loadEnd(String key, String templateString) {
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }

            // The key is passed along, but refreshMistItem refreshes the entire message list
            // whichever template finished loading.
            activityRef.get().refreshMistItem(key);//刷新我们menu menu item中对应加载好mist那个item的 数据刷新
        }
    }

    /**
     * Listener registered with EmojiLoader in setupUi and removed in onStop. It forwards the load
     * result, and refreshEmojiPanel moves the work onto the main thread.
     */
    public static class InternalEmojiLoad implements IMEmojiloadListener {
        private WeakReference<LIMActivity> activityRef;

        public InternalEmojiLoad(LIMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void loadEnd(boolean isSuccess) {
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            // Both the destroyed check and the finishing check run before any panel work, so a
            // late load callback after the user left does nothing.
            activityRef.get().refreshEmojiPanel(isSuccess);
        }
    }

    /**
     * The voice player is built on the first get() from the playback methods. onPause, onStop and
     * onBeginRecord use opt() and treat null as nothing to release, so releasing never creates a
     * player.
     */
    private Lazy<VoicePlayerManager> voicePlayerManagerLazy = new Lazy<VoicePlayerManager>() {
        @Override
        protected VoicePlayerManager newInstance() {
            // The application context is used so the long-lived player does not hold a reference
            // to this activity.
            return new VoicePlayerManager(LIMActivity.this.getApplicationContext());//播放语音的管理
        }
    };


    /**
     * Posts the drain of cachedResult to the main looper after the message controller exists.
     * Other message codes are ignored, and a collected activity means nothing runs.
     */
    public static class MediaResultHandler extends Handler {
        WeakReference<LIMActivity> weakReference;

        public MediaResultHandler(LIMActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LIM_CODE_MESSAGE_MEDIA_RESULT){
                LIMActivity activity = weakReference.get();
                if (activity == null) return;
                activity.handleCachedMediaResult();//处理缓存的媒体结果
            }
        }
    }

    /**
     * Registered through Utils.registerBroadCastReceiver in setupUi and unregistered in onStop.
     * One action finishes the page; the other scrolls the list to a message.
     */
    private final BroadcastReceiver mMistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if ("closeIMPageNotification".equals(intent.getAction())) {//关闭IM这个页面
                    finish();
                } else if ("IMScrollToMessageLocation".equals(intent.getAction())) {
                    // "params" must be a Serializable Map whose "msgId" value is a String.
                    // Anything else, or a null messageController, makes the scroll request a
                    // no-op.
                    Serializable serializable = intent.getSerializableExtra("params");
                    if (serializable instanceof Map) {
                        Object msgIdObj = ((Map) serializable).get("msgId");
                        if ((msgIdObj instanceof String) && messageController != null) {
                            messageController.scrollToPositionByMessageId((String) msgIdObj);
                        }
                    }
                }
            }
        }
    };

    /**
     * Makes the first-focus trace fire once per activity instance. compareAndSet flips the flag
     * only on the first focused callback, and later focus changes skip the trace.
     */
    private AtomicBoolean mFinished = new AtomicBoolean();

    /**
     * Handed to MenuController by setupToolbar and also used by the banner listener to show or
     * hide the line under the toolbar. Both methods do nothing before mDividerLine is found in
     * onCreate.
     */
    private IRefreshDividerCallBack mRefreshDivider = new IRefreshDividerCallBack() {
        @Override
        public void show() {
            if (null == mDividerLine) {
                return;
            }
            LogUtil2.error(TAG, "on_showLine: ");
            mDividerLine.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            // Hide is suppressed whenever isShouldShowLine has been set by onActionBanner, so a
            // pinned divider survives later banner show events.
            LogUtil2.error(TAG, "isShouldShowLine: " + isShouldShowLine);
            if (isShouldShowLine) {
                return;
            }
            if (null == mDividerLine) {
                return;
            }
            LogUtil2.error(TAG, "on_hideLine: ");
            // INVISIBLE keeps the divider's layout space, so hiding and showing it does not shift
            // the views below.
            mDividerLine.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Registered with the system through registerReceiver in registerBroad, not through
     * LocalBroadcastManager. It handles three actions: appending input text, reloading the coupon
     * shortcut, and updating a message's local extension.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LIMACTIVITY_INPUT_ACTION.equals(action)) {
                String content = intent.getStringExtra(LIMACTIVITY_INPUT_CONTENT);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                boolean isShowKeyboard = intent.getBooleanExtra(LIMACTIVITY_INPUT_BE_SHOW_KEYBOARD, false);
                // Delegates to addTextTpInput, which also ignores the call if richInputBar has not
                // been found yet.
                addTextTpInput(content, isShowKeyboard);
            } else if (ACTION_LIMOO_RELOAD_COUPON.equals(action)) {
                loadCouponsShorCut();
            } else if (NOTIFICATION_UPDATE_MSG_LOCAL_EXTENSION.equals(action)) {
                onActionMsgLocalExtension(intent);
            }
        }
    };

    /**
     * Handles in-process broadcasts from LocalBroadcastManager. Closing a mist dialog reloads the
     * coupon shortcut, so a coupon claimed in the dialog refreshes the red point.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_IM_MIST_CLOSE_DIALOG.equals(action)) {
                loadCouponsShorCut();
            } else if (ACTION_LIMOO_ClICK_FANSGROUP_BANNER.equals(action)) {
                // onActionBanner calls menuController directly, so a banner click that arrives
                // before the toolbar is set up is dropped.
                if (menuController != null) {
                    onActionBanner(intent);
                }
            }
        }
    };

    /**
     * When the large-group member picker closes, focus goes back to the input and the keyboard
     * reopens. The picker hid the keyboard when it opened.
     */
    private AtMemberView.onDismissListener onDismissListener = new AtMemberView.onDismissListener() {
        @Override
        public void dismiss() {
            richInputBar.focusAndShowInput();
        }
    };
    /**
     * Shows the tip arrow 400 ms after the fold arrow is tapped, on the shared UI handler.
     * menuController must exist by then, since the runnable does not check it.
     */
    private AnnouncementController.onClickFoldArrow mOnClickFoldArrow = new AnnouncementController.onClickFoldArrow() {
        @Override
        public void onClick(View view) {
            UI.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuController.showTipArrow();
                }
            }, 400);
        }
    };

    /**
     * A title tap folds or unfolds the custom banner, and only when the holder has children. The
     * holder's current height decides which way the animation goes.
     */
    private IMenuTitleClickListener menuTitleClickListener = new IMenuTitleClickListener() {
        @Override
        public void onClick(Context context) {
            if (isHaveBanner()) {
                int iCurrentBannerHeight = customViewHolder.getHeight();
                LogUtil2.error(TAG, "customViewHolder.getHeight(): " + iCurrentBannerHeight);
                // Heights above 20 px are remembered as the expanded height. For example, tapping
                // an open 180 px banner stores 180, and a later tap on the folded holder (height
                // 0) animates with 180 as the target.
                if (iCurrentBannerHeight > 20) {
                    iBannerHeight = iCurrentBannerHeight;
                }
                LogUtil2.error(TAG, "iBannerHeight: " + iBannerHeight);
                // The third argument is whether the holder currently has any height. iBannerHeight
                // stays 0 until an open banner has been tapped once.
                ValueAnimator animator = AnnouncementController.cardViewAnimation(customViewHolder, iBannerHeight, iCurrentBannerHeight > 0);
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.play(animator);
                mAnimatorSet.start();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        menuController.setBannerTipStatus();
                    }
                });
            }
        }

        @Override
        public boolean isCustomViewFold() {
            if (customViewHolder == null) {
                return true;
            }
            // Under 2 px counts as folded, and so does a missing holder, so the menu treats the
            // banner as folded before the custom view exists.
            return customViewHolder.getHeight() < 2;
        }
    };

    /**
     * Last remembered expanded banner height in px. It is written only by the title-click
     * listener.
     */
    private int iBannerHeight = 0;
    /**
     * Unread count copied by ConversationCallback. setupMessageList reads it once when the
     * controller is built, and later values are not applied to the list.
     */
    private int unReadCount = 0;
    /**
     * Locks for the lazy builders of the emoticon and extension controllers, so two callers on
     * different threads cannot each create and attach a panel.
     */
    private Object EmotionLock = new Object();
    private Object ExtensionLock = new Object();

    /**
     * Conversation listener that judgeSlience registers with EIMManager and onDestroy removes.
     * getEimUserId ties the callbacks to the logged-in user passed in the intent.
     */
    private EIMConversationAdapter conversationAdapter = new EIMConversationAdapter() {

        @Override
        public String getEimUserId() {
            return eimUserId;
        }

        // On every update the input state is re-evaluated. For a group that is not extra-large,
        // both calls to negativeRatingInputProcess re-enable the input bar, and the second result
        // lets the remote commands run. For a large group neither happens.
        @Override
        public void onUpdate(List<EIMConversation> convsersations) {
            super.onUpdate(convsersations);
            // For a small group the remote "commands" are executed again on every conversation
            // update, not only the first time.
            negativeRatingInputProcess();
            if (!negativeRatingInputProcess()) {
                executeSlienceCommand();
            }
            UTExposureInputBarEntrance();
            refreshKeyBoardMenu();

        }

        // Only the conversation shown on this page matters. checkGroupSilence then acts only when
        // that conversation is an extra-large group.
        @Override
        public void onSilenceChange(List<EIMConversation> conversations) {
            super.onSilenceChange(conversations);
            EIMConversation conv = getCurConversation(conversationId, conversations);
            if (conv == null) {
                return;
            }
            checkGroupSilence(conv);
        }

        // Linear search by id that skips null entries and entries with empty ids. It returns null
        // for an empty list or when there is no match.
        private EIMConversation getCurConversation(String conversationId, List<EIMConversation> conversations) {
            if (conversations == null || conversations.size() == 0) {
                return null;
            }
            for (EIMConversation c : conversations) {
                if (c != null && !TextUtils.isEmpty(c.getId()) && c.getId().equals(conversationId)) {
                    return c;
                }
            }
            return null;
        }

        // When the remote extension changes, robot info is re-read from the global current
        // conversation. The title is also synced from the extension's "conversation_title", except
        // in the social single-chat scene.
        @Override
        public void onRemoteExtChanged(List<EIMConversation> convsersations) {
            super.onRemoteExtChanged(convsersations);
            EIMConversation conversation = getCurConversation(conversationId, convsersations);
            if (conversation != null) {
                EIMConversation con = EIMConvManager.getInstance().getConversation();
                if (con != null) {
                    MemberManager.INT().setRobots(con.getRobotInfo());//群机器人信息更新
                }
                if (getIntent() != null && menuController != null
                        && !"S_SOCIAL_CHAT_SINGLE".equals(getIntent().getStringExtra("me.ele.im.extra.SCENE"))) {
                    String remoteTitle = ExtensionUtils.getRemoteValueFromExtBusiness(conversation, "conversation_title");
                    String localTitle = getIntent().getStringExtra("me.ele.im.extra.TITLE");
                    if (!TextUtils.isEmpty(remoteTitle) && !remoteTitle.equals(localTitle)) {
                        // The new title is written back into the launch intent so the next
                        // comparison, and any later reader of the TITLE extra, uses it. An equal
                        // or empty remote title leaves everything as it is.
                        getIntent().putExtra("me.ele.im.extra.TITLE", remoteTitle);
                        menuController.setTitle(remoteTitle, "");
                    }
                }
            }

        }

        // mShorCutPanel is created in initInputView, which runs before judgeSlience registers this
        // adapter, so it is never null here.
        @Override
        public void onMemberChanged(List<EIMConversation> convsersations) {
            super.onMemberChanged(convsersations);
            mShorCutPanel.onMemberChanged();
        }
    };

    /**
     * True while the input is disabled. disableInputBar sets it and enableInputBar clears it. It
     * gates the input-bar exposure tracking and is passed to the shortcut panel in
     * initShortCutPanel.
     */
    private boolean isSlience = false;
    /**
     * Speech-to-text state per message id, shared with the message views through
     * getVoiceTransferMap. speechRecognize starts recognition only for ids that already have an
     * entry here.
     */
    private ConcurrentHashMap<String, SpeechRecognizeStatus> recognizeMap = new ConcurrentHashMap<>();

    /**
     * Sets up the window and reads the launch extras, then starts the asynchronous conversation
     * load that eventually builds the rest of the UI through setupUi.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EIMUTManager.getInstance().trackStage(this, TraceStage.ON_CREATE);

        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(getThemeId());

        // Registers the command plugin under "command" each time the page is created.
        LIMPluginManager.register("command", LIMCommandPlugin.class);

        EIMUTManager.getInstance().skipPage(this);
        EIMUTManager.getInstance().startExpoTrack(this);

        Window window = getWindow();
        // Status bar color 0 is fully transparent. It is applied only when switching to light
        // status-bar icons succeeded, so dark icons are never left on an unchanged dark bar.
        if (SystemUIUtils.setLightStatusBar(window, true)) {
            SystemUIUtils.setStatusBarColor(window, 0);
        }
        // SOFT_INPUT_STATE_HIDDEN | SOFT_INPUT_ADJUST_RESIZE
        window.setSoftInputMode(18);

        setContentView(R.layout.lim_activity_im);

        Intent intent = getIntent();

        scene = intent.getStringExtra("me.ele.im.extra.SCENE");
        chatType = intent.getStringExtra("me.ele.im.extra.CHAT_TYPE");
        // Limoo_ext is a static field on Utils, so the value is shared process-wide and replaced
        // by each launch of this page.
        Utils.Limoo_ext = intent.getStringExtra("me.ele.im.extra.LIMOO_EXT");
        industryType = intent.getStringExtra("me.ele.im.extra.INDUSTRY_TYPE");
        // The IM version is forced to the 2.0 SDK globally before any conversation work starts.
        EIMClient.setImVersion(EIMSdkVer.SDK_2_0);
        conversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
        eimUserId = intent.getStringExtra("me.ele.im.extra.EIM_USER_ID");
        // Everything below depends on both ids being published to the global managers. Without
        // them the page reports LoadConvFail and finishes before any UI is built.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(eimUserId)) {
            EIMUserManager.INT().setCurrentEimUserId(new EIMUserId(eimUserId));
            EIMConvManager.getInstance().setCurCid(conversationId);
            // The receiver flag defaults to true and is stored on a static field of
            // EIMMessageBuilder, affecting every message built afterwards.
            EIMMessageBuilder.isNeedSetReceiver = intent.getBooleanExtra("me.ele.im.extra.MESSAGING_RECEIVER_ENABLE", true);
            EIMUserManager.INT().setRoleType((EIMRoleModel.EIMRoleType) intent.getSerializableExtra(
                    "me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE"));

            // This status manager calls back onQueryStatus, onConversationDeleted,
            // onRemoteExtChanged and onConversationAdded on this activity.
            statusManager = new ConversationStatusManager(eimUserId, conversationId);
            statusManager.setListener(this);

            userRankController = new UserRankController(this, mUserRankLoader);
            MemberManager.INT().setData(eimUserId, conversationId);

            // The banner and rail views are prepared before the conversation loads. Their
            // attach-state listeners fire as soon as the holders reach the window.
            customViewHolder = findViewById(R.id.custom_view_holder);
            setupCustomView(customViewHolder, intent);

            FrameLayout railViewHolder = findViewById(R.id.rail_view_holder);

            setUpRailView(railViewHolder, intent);

            // initInputView runs before the subscription so richInputBar and mShorCutPanel already
            // exist when the asynchronous callbacks arrive.
            initInputView();
            // 横线
            mDividerLine = findViewById(R.id.content_divider);

            // The disposable is kept so onDestroy can cancel a load still in flight. Success goes
            // to ConversationCallback; any error reports LoadConvFail and closes the page.
            convDisposable = ConversationHelper.getConversationInfo(eimUserId, conversationId)
                    .subscribe(new ConversationCallback(intent, this, eimUserId, conversationId),
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws
                                        Exception {
                                    EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
                                    finish();
                                }
                            });

            // The optional popup is set up last, after the conversation load has been started.
            setUpShowPopUp(this, intent);
        } else {
            LogMsg.buildMsg("conversationId or eimUserId is null").e().submit();
            EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain is traced, because mFinished stays true afterwards.
        if (hasFocus && mFinished.compareAndSet(false, true)) {
            EIMUTManager.getInstance().trackStage(LIMActivity.this, TraceStage.ON_FIRST_FOCUS);
        }
    }

    /**
     * Instantiates an optional popup class named in the intent through the custom class loader and
     * the CUSTOM_DATA bundle. A missing name, a failed load or a failed instantiation silently
     * skips the popup.
     */
    private void setUpShowPopUp(Context context, Intent intent) {
        String clsName = intent.getStringExtra("me.ele.im.extra.SHOW_POP");
        if (TextUtils.isEmpty(clsName)) {
            return;
        }

        Bundle bundle = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        EIMPopUpCallBack callBack = null;
        try {
            // newInstance needs a public no-argument constructor. Any reflection failure is
            // caught, and the page continues without the popup.
            callBack = (EIMPopUpCallBack) classLoader.loadClass(bundle, clsName).newInstance();
        } catch (Exception e) {
            return;
        }
        if (callBack == null) {
            return;
        }
        // Only action type 1 is handled, and it disables the input with the given text. Data that
        // is not a String raises a ClassCastException, which the catch swallows, leaving the input
        // enabled.
        callBack.onShowPop(context, bundle, new EIMPopAction() {
            @Override
            public void action(int type, Object data) {
                // type 1: disable keyboard input with the given text
                if (type == 1) {
                    try {
                        String text = (String) data;
                        disableKeyboardOperation(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        });
    }

    /**
     * When the intent sets this flag, judgeSlience skips the remote commands. It defaults to
     * false, and a null intent also gives false.
     */
    private boolean isForbiddenInvalid(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("me.ele.im.extra.be.Forbidden.Invalid", false);
    }

    /**
     * The emoticon panel's send button sends the whole current input text through onSendText, so
     * it gets the same blank and length checks as the keyboard send.
     */
    @Override
    public void onSendEmoticon() {
        onSendText(richInputBar.getText());
    }

    @Override
    public void onDeleteEmoticon() {
        // Deleting from the emoticon panel undoes the last input edit instead of removing a single
        // character.
        richInputBar.inputUndo();
    }

    /**
     * The emoji's name text goes into the input, and the emoji is recorded in the recents list.
     * getEmoticonPanelController builds the panel if it does not exist yet.
     */
    @Override
    public void onSelectEmoticon(ChatEmoji emoji) {
        richInputBar.addText(emoji.emojiName);
        getEmoticonPanelController().updateRecentlyEmoji(emoji);
    }

    /**
     * Appends broadcast text only when the input bar exists and the text is not empty. The
     * keyboard opens only when the broadcast asks for it.
     */
    private void addTextTpInput(String code, boolean needShowKeyBoard) {
        if (richInputBar != null && !TextUtils.isEmpty(code)) {
            richInputBar.addText(code);
            if (needShowKeyBoard) {
                richInputBar.showKeyboard();
            }
        }
    }

    /**
     * Called from setupUi. The literals equal LIMACTIVITY_INPUT_ACTION,
     * ACTION_LIMOO_RELOAD_COUPON, NOTIFICATION_UPDATE_MSG_LOCAL_EXTENSION and the two local
     * actions, so renaming a constant does not change what is registered here.
     */
    private void registerBroad() {
        final IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("limoo_input_action");
        actionFilter.addAction("LIMOO_RELOAD_COUPON");
        actionFilter.addAction("limoo_update_msg_local_extension_action");
        registerReceiver(mBroadcastReceiver, actionFilter);

        final IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("IM_MIST_CLOSE_DIALOG");
        localFilter.addAction("LIMOO_ClICK_FANSGROUP_BANNER");
        LocalBroadcastManager.getInstance(LIMActivity.this).registerReceiver
                (mLocalBroadcastReceiver, localFilter);
    }

    /**
     * Both unregistrations share one try block. If the first throws, for example because setupUi
     * never registered the receiver, the local receiver is not unregistered either.
     */
    private void unRegisterBroad() {
        try {
            unregisterReceiver(mBroadcastReceiver);
            LocalBroadcastManager.getInstance(LIMActivity.this).unregisterReceiver
                    (mLocalBroadcastReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a message id and a HashMap from the broadcast, flattens its "mistData" entry into JSON
     * and hands it to the message controller. Any exception, including a wrong extra type or a
     * null controller, is printed and dropped.
     */
    private void onActionMsgLocalExtension(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String messageId = intent.getStringExtra("limoo_update_msg_local_extension_action_id");
            HashMap hashMap = (HashMap) intent.getSerializableExtra(
                    "limoo_update_msg_local_extension_action_data");
            messageController.updateLocalExt(messageId, hashToJson(hashMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the top-level "mistData" sub-map is copied, and its keys become the JSON keys. For
     * example, {mistData={a=1}, b=2} gives {"a":1}. With no "mistData" the result is an empty
     * object, and a cast failure returns whatever was copied so far.
     */
    private JSONObject hashToJson(HashMap hashMap) {
        JSONObject json = new JSONObject();
        try {
            if (hashMap != null && hashMap.containsKey("mistData")) {
                HashMap<String, Object> mist = (HashMap<String, Object>) hashMap.get("mistData");
                Set<String> set = mist.keySet();
                Iterator<String> it = set.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    json.put(key, mist.get(key));
                }
            }
        } catch (Exception e) {

        }
        return json;
    }

    /**
     * The banner broadcast carries a TemplateObject under "params" with an itemName and an
     * optional Integer itemHeight. A missing name stops here, but only after the height has been
     * read.
     */
    private void onActionBanner(Intent intent) {

        TemplateObject object = (TemplateObject) intent.getExtras().get("params");
        String itemName = (String) object.getValueAt("itemName");
        int itemHeight = -1;
        if (object.getValueAt("itemHeight") != null) {
            itemHeight = (Integer) object.getValueAt("itemHeight");
        }

        if (TextUtils.isEmpty(itemName)) {
            return;
        }
        LogUtil2.error("LIMActivity", "BannerBroad: " + itemName + ":" + itemHeight);
        menuController.setGroupTip(itemName);
        // A positive height gets 18 added before conversion. For example, itemHeight 100 becomes
        // 118, which is passed through DisplayUtil.dpToPx and used as the holder height.
        if (itemHeight > 0) {
            itemHeight = itemHeight + 18;
            float bannerHeight = itemHeight;
            LogUtil2.error("LIMActivity", "Banner_dp: " + DisplayUtil.dpToPx(bannerHeight));
            refreshBannerHeight(DisplayUtil.dpToPx(bannerHeight));
        } else {
            LogUtil2.error("LIMActivity", "showLine: " + itemName);
            // Without a height, only this one item name pins the divider visible by setting
            // isShouldShowLine and showing the line.
            if ("群福利".equals(itemName)) {
                isShouldShowLine = true;
                if (mRefreshDivider != null) {
                    mRefreshDivider.show();
                }
            }
        }
    }

    /**
     * Updates the emoticon panel's button background to match whether the input currently has
     * text.
     */
    @Override
    public void onChangeText(boolean show) {
        getEmoticonPanelController().updateButtonBg(show);
    }

    @Override
    public void onAddAtText() {
        showAtMemberView(true);
    }

    @Override
    public void onShowAtOther() {
        showAtMemberView(false);
    }

    /**
     * Opens the large-group member picker only when the "new_at_member_switch" is on and the
     * conversation is an extra-large group. Otherwise nothing happens here.
     */
    private void showAtMemberView(boolean isClickAtText) {
        if (!LimooSwitchManager.getInstance().getSwitchValue("new_at_member_switch")) {
            return;
        }
        if (!isLargeGroup) {
            return;
        }
        // The keyboard is hidden before the picker shows. onDismissListener brings it back when
        // the picker closes.
        me.ele.im.uikit.internal.Utils.hideKeyboard(richInputBar);
        if (mAtMemberView == null) {
            mAtMemberView = new AtMemberView(this, getImageLoader());
            mAtMemberView.setOnAddAtTextListener(this);
        }
        // Only an open triggered by typing the at text is tracked. A throwaway View stands in when
        // the picker has no parent view yet, so the tracking call always gets a view.
        if (isClickAtText) {
            View view = mAtMemberView.getParentView();
            if (view == null) {
                view = new View(this);
            }
            UTTrackUtils.showUT(view, "大群");
        }
        mAtMemberView.show(eimUserId, conversationId, onDismissListener, isClickAtText);
    }

    /**
     * Shows a non-cancelable dialog after a dismissal or kick-out. Confirming runs
     * groupKickoutCallback, if it is set, and then finishes the page. Any exception while building
     * or showing the dialog is printed.
     */
    public void showKickOutDialog(String tipMsg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(LIMActivity.this);
            builder.setMessage(tipMsg)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (groupKickoutCallback != null) {
                                groupKickoutCallback.onCallBack(
                                        getApplicationContext(), eimUserId, conversationId);
                            }
                            finish();
                        }
                    });

            builder.setCancelable(false);
            builder.show();

            // The stored announcement hash is removed as soon as the dialog is shown, not when it
            // is confirmed.
            UISP.removeAnnouncementContentHash(conversationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives shopid from the raw conversation. Extra-large groups use the owner id; other groups
     * use the first member id with the prefix. When nothing matches, or an exception is caught,
     * the previous value (initially "0") stays.
     */
    public void setShopId(ConversationInfo info) {
        try {
            if (info == null || info.getRawConversation() == null) {
                return;
            }
            EIMConversation conversation = info.getRawConversation();
            if (conversation.isExtraLargeGroup()) {
                // the shop id follows the "30" prefix of the owner id
                String ownerId = conversation.getOwnerId();
                // For example, owner "30123" gives "123". Owner "301" fails the length check (3 is
                // not over 3) and keeps the old value.
                if (!TextUtils.isEmpty(ownerId) && ownerId.startsWith("30") && ownerId.length() > 3) {
                    shopid = ownerId.substring(2);
                }
            } else {
                // the shop id follows the "30" prefix of the first matching member id
                List<EIMGroupMember> memberList = conversation.getEimGroupMembers();
                if (memberList == null || memberList.size() == 0) {
                    return;
                }
                for (EIMGroupMember member : memberList) {
                    if (member == null || TextUtils.isEmpty(member.getId())) {
                        continue;
                    }
                    String userId = member.getId();
                    // For example, member "3045" gives "45". A member id of exactly "30" is
                    // skipped because its length is not over 2.
                    if (userId.startsWith("30") && userId.length() > 2) {
                        shopid = userId.substring(2);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads member infos on an io thread. Success goes to RefreshMemberConsumer, which leads to
     * setupUi; failure goes to RefreshMemberErrorConsumer, which retries through this same method.
     */
    @SuppressLint("CheckResult")
    private void obtainMemberInfos(Intent intent) {
        memberDisposable = MemberManager.INT().refreshMemberInfos()
                .subscribeOn(Schedulers.io())
                .subscribe(new RefreshMemberConsumer(this, intent), new RefreshMemberErrorConsumer(this));
    }

    /**
     * Rank data is requested only for a conversation that is not extra-large and has no negative
     * rating, with an id, a non-empty member list and the user-rank switch on. On success the
     * whole message list refreshes.
     */
    private void requestRankData(List<MemberInfo> memberInfos) {
        if (isLargeGroup) {
            return;
        }
        if (isNegative()) {
            return;
        }
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        if (memberInfos == null || memberInfos.isEmpty()) {
            return;
        }
        if (!LimooSwitchManager.beUseUserRank()) {
            return;
        }
        userRankController.requestData(conversationId, memberInfos, new UserRankCallBack() {
            @Override
            public void onSuccess() {
                refreshMistItem("");
            }
        });
    }

    /**
     * runOnUiThread runs the update immediately when already on the main thread and posts it
     * otherwise, so the emoji loader may call back from any thread.
     */
    private void refreshEmojiPanel(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getEmoticonPanelController() != null) {
                    getEmoticonPanelController().refreshEmojiPanel(visible);
                }
            }
        });
    }

    /**
     * All four loaders are started, because each result is stored before the OR is evaluated. True
     * means at least one request was issued, not that any data arrived.
     */
    private boolean loadDIYShortCut() {
        boolean freeGotcha = false;
        boolean preLoad = loadPreSaleShortCut();
        boolean couponLoaded = loadCouponsShorCut();
        boolean groupActivity = loadGroupActivity();
        boolean membershipLoaded = loadMembershipShorCut();
        if (preLoad || couponLoaded || groupActivity || membershipLoaded) {
            freeGotcha = true;
        }
        return freeGotcha;
    }

    /**
     * Sends the enter-conversation-moment request without a callback. It gives up and returns
     * false when there is no loader, no conversation id or no shop id, or when reading the
     * conversation throws.
     */
    private boolean loadEnterConMoment() {
        if (mEnterConMomentLoader == null) {
            return false;
        }
        String convId = null;
        String shopId = null;
        RequestEnterConMomentBody enterConMomentBody = null;

        try {
            convId = EIMConvManager.getInstance().getConversation().getId();
            if (TextUtils.isEmpty(convId)) {
                return false;
            }

            // The conversation id is cut at the first occurrence of the suffix searched for here.
            // An id without it is sent whole.
            int index = convId.indexOf("@eleme");
            if (-1 != index) {
                convId = convId.substring(0, index);
            }

            // The scene picks the shop id: fans scenes use the conversation owner, the big-group
            // scene sets none (so the method returns false below), and any other scene uses the
            // MemberManager shop id.
            if ("S_FANS".equals(scene)) {
                shopId = EIMConvManager.getInstance().getConversation().getOwnerId();
            } else if ("S_BIG_GROUP".equals(scene)) {
            } else {
                shopId = MemberManager.INT().getImShopId();
            }

        } catch (Exception e) {
            return false;
        }

        if (TextUtils.isEmpty(shopId)) {
            return false;
        }

        enterConMomentBody = RequestEnterConMomentBody.createBody(this, industryType, convId, shopId);
        mEnterConMomentLoader.load(enterConMomentBody);
        return true;
    }

    /**
     * Requests the membership toolbar entry for the conversation owner. The callback turns a
     * response whose "success" field is exactly "true" into a single shortcut.
     */
    private boolean loadMembershipShorCut() {
        if (mMembershipToolBarLoader == null) {
            return false;
        }
        String customerId = null;
        RequestMembershipBody membershipBody = null;

        try {
            customerId = EIMConvManager.getInstance().getConversation().getOwnerId();
            if (TextUtils.isEmpty(customerId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // The first two characters of the owner id are dropped. For example, "v_123" becomes
        // "123".
        membershipBody = RequestMembershipBody.createBody(this, customerId.substring("v_".length()));
        mMembershipToolBarLoader.load(membershipBody, new EIMMembershipCallBack() {
            // This field is filled by parseJson, so parseJson must run before the check in
            // onSuccess. Any "success" value other than "true" hides the panel if it is empty.
            String isShowMembershipToolBar;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                List<ShortCutBean> list = parseJson(jsonObject);
                if (jsonObject != null && "true".equals(isShowMembershipToolBar)) {
                    insertShortCutData(list);
                } else {
                    hideShorCutPanelIfEmpty();
                }
            }

            @Override
            public void onFail(int i, String s) {
                hideShorCutPanelIfEmpty();
            }

            private List<ShortCutBean> parseJson(JSONObject jsonObject) {
                List<ShortCutBean> list = new ArrayList<>();
                if (jsonObject == null) {
                    return list;
                }
                isShowMembershipToolBar = jsonObject.getString("success");

                ShortCutBean shortCutBean = new ShortCutBean();
                String desc = "会员中心";
                shortCutBean.desc = desc;
                shortCutBean.msgType = 2;
                shortCutBean.actionUrl = jsonObject.getString("memberShipUrl");
                shortCutBean.iconUrl = "";
                String titleColor = "#242424";
                shortCutBean.titleColor = titleColor;
                String bgColor = "#fff";
                shortCutBean.bgColor = bgColor;
                shortCutBean.bgFrameColor = bgColor;
                list.add(shortCutBean);
                return list;
            }
        });
        return true;
    }

    /**
     * Requests the group-activity card for the conversation owner and conversation type. A
     * response without code "SUCCESS" or without "cardList" returns silently, leaving the panel as
     * it is.
     */
    private boolean loadGroupActivity() {
        if (mGroupActivityToolBarLoader == null) {
            return false;
        }
        String customerId = null;
        String s = null;
        RequestGroupActivityBody requestGroupActivityBody = null;

        try {
            customerId = EIMConvManager.getInstance().getConversation().getOwnerId();
            s = EIMConvManager.getInstance().getConversation().getConversationType();
            if (TextUtils.isEmpty(customerId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        requestGroupActivityBody = RequestGroupActivityBody.createBody(this, customerId.substring("v_".length()), s,
                conversationId);
        mGroupActivityToolBarLoader.load(requestGroupActivityBody, new EIMGroupActivityCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null || !"SUCCESS".equals(jsonObject.get("code")) ||
                        jsonObject.get("cardList") == null) {
                    return;
                }

                Utils.parseGroupActivityJson(jsonObject, eimUserId, conversationId,
                        new EIMRequestCallback<ShortCutBean>() {
                            @Override
                            public void onSuccess(ShortCutBean shortCutBean) {
                                // The previous group-activity entry is removed before the new one
                                // is inserted, so the panel holds at most one, and a failed parse
                                // also removes it.
                                delGroupActivityShortCutData();
                                if (shortCutBean != null) {
                                    insertShortCutData(Collections.singletonList(shortCutBean));
                                } else {
                                    hideShorCutPanelIfEmpty();
                                }
                            }

                            @Override
                            public void onFailed(String s, String s1) {
                                delGroupActivityShortCutData();
                                hideShorCutPanelIfEmpty();
                            }
                        });
            }

            @Override
            public void onFail(int i, String s) {
                hideShorCutPanelIfEmpty();
            }
        });
        return true;
    }

    private void delGroupActivityShortCutData() {
        if (mShorCutPanel != null) {
            mShorCutPanel.delGroupActivityShortCutData();
        }
    }

    private void delCouponShortCutData() {
        if (mShorCutPanel != null) {
            mShorCutPanel.delCouponShortCutData();
        }
    }

    /**
     * Requests the coupon shortcut. It runs at setup and again on every reload broadcast or
     * mist-dialog close. An empty conversation type reports an error event and sends nothing.
     */
    private boolean loadCouponsShorCut() {
        if (mCouponsToolBarLoader == null) {
            return false;
        }
        String customerId = null;
        String s = null;
        RequestCouponsBody requestCouponsBody = null;

        try {
            customerId = EIMConvManager.getInstance().getConversation().getOwnerId();
            s = EIMConvManager.getInstance().getConversation().getConversationType();

            if (TextUtils.isEmpty(customerId)) {
                return false;
            }

            if (TextUtils.isEmpty(s)) {
                reportError(EIMConvManager.getInstance().getConversation());
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // As with the other loaders, the owner id loses its first two characters before being
        // sent.
        requestCouponsBody = RequestCouponsBody.createBody(this, customerId.substring("v_".length()), s,
                conversationId);
        mCouponsToolBarLoader.load(requestCouponsBody, new EIMCouponsCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Each success first removes the old coupon entry, so a reload replaces it instead
                // of adding a second one. A failure leaves the old entry in place.
                delCouponShortCutData();
                List<ShortCutBean> list = parseJson(jsonObject);
                if (list != null && list.size() > 0) {
                    insertShortCutData(list);
                } else {
                    hideShorCutPanelIfEmpty();
                }
            }

            @Override
            public void onFail(int i, String s) {
                hideShorCutPanelIfEmpty();
            }

            // Builds at most one coupon shortcut, and only when "mistData" has a non-empty "list".
            // Its red point shows when "unGainCount" is above 0, so list size 3 with unGainCount 2
            // shows it and unGainCount 0 does not.
            private List<ShortCutBean> parseJson(JSONObject jsonObject) {
                List<ShortCutBean> list = new ArrayList<>();
                if (jsonObject == null) {
                    return list;
                }

                JSONObject dataJson = jsonObject.getJSONObject("mistData");
                if (dataJson == null) {
                    return list;
                }

                int canReceiveCount;
                JSONArray canReceiveList;
                try {
                    canReceiveList = dataJson.getJSONArray("list");
                    if (canReceiveList == null || canReceiveList.size() == 0) {
                        return list;
                    }

                    canReceiveCount = dataJson.getIntValue("unGainCount");
                } catch (Throwable e) {
                    return list;
                }
                ShortCutBean shortCutBean = new ShortCutBean();
                String desc = "可领红包";
                shortCutBean.desc = desc;
                shortCutBean.msgType = 2;
                String actionUrl = createShowCouponUrl();
                shortCutBean.actionUrl = actionUrl;
                String iconUrl = "";
                shortCutBean.iconUrl = iconUrl;
                String titleColor = "#242424";
                shortCutBean.titleColor = titleColor;
                String bgColor = "#fff";
                shortCutBean.bgColor = bgColor;
                shortCutBean.bgFrameColor = bgColor;
                boolean beShowRedPoint;
                if (canReceiveCount > 0) {
                    beShowRedPoint = true;
                } else {
                    beShowRedPoint = false;
                }
                shortCutBean.beShowRedPoint = beShowRedPoint;
                list.add(shortCutBean);
                return list;
            }
        });
        return true;
    }

    /**
     * 获取禁言提示
     */
    private String disableContent() {
        // onConversationDeleted uses this text: extra-large groups get the muted text, all others
        // get the conversation-ended text.
        if (isLargeGroup) {
            return "禁言中";
        } else {
            return "会话已结束";
        }
    }

    /**
     * The shortcut bar is shown by default. Only an explicit false in the intent turns it off.
     */
    private boolean isShowShortCut(Intent intent) {
        if (intent == null) {
            return true;
        }
        boolean isShowShortCut = intent.getBooleanExtra("me.ele.im.extra.SHOW_SHORT_CUT_BAR", true);
        return isShowShortCut;
    }

    /**
     * The shortcut recycler features are enabled exactly when the shortcut bar is shown.
     */
    private boolean isEnableRvFunction(Intent intent) {
        return isShowShortCut(intent);
    }

    /**
     * Opens the at-role selection in the shortcut panel for the role from the intent. It is called
     * from the delayed runnable in setupUi.
     */
    private void onShowAtRole(final String role) {
        if (mShorCutPanel != null) {
            mShorCutPanel.showAtRole(role);
        }
    }

    /**
     * The template name is not used. The whole message list refreshes on the main thread, which is
     * how both template loads and rank results reach the views.
     */
    private void refreshMistItem(final String templateName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageController != null) {
                    messageController.refresh();
                }
            }
        });
    }

    /**
     * Sends a custom error event with the conversation id and the raw AIM extension. The cast to
     * EIMConversationImpl and any logging failure are caught and printed.
     */
    private void reportError(EIMConversation conversation) {
        if (conversation == null) {
            return;
        }
        try {
            HashMap<String, String> logTags = new HashMap<>();
            logTags.put("errorType", "conversationType");

            HashMap<String, Object> eventbody = new HashMap<>();
            eventbody.put("cid", conversation.getId());
            eventbody.put("extension", ((EIMConversationImpl) conversation).getAimConversation().getExtension());
            Apf2Utils.logCustomAddTags("limoo_error_report", new HashMap<String, Number>() {{
                put("conversationType", 1);
            }}, logTags, eventbody);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the coupon action string from the conversation id, the owner id minus its first two
     * characters, the industry type and conversationType. conversationType is set by onQueryStatus
     * and is formatted as "null" before that; any exception leaves an empty string.
     */
    private String createShowCouponUrl() {
        String url = "";
        try {
            String storeId = !TextUtils.isEmpty(MemberManager.INT().getOwnerId()) ? MemberManager.INT().getOwnerId().substring(2) : "";
            url = String.format("eleme://imshowcoupon?cid=%s&eleStoreId=%s&industryType=%s&conversationType=%s&cardSceneCode=availableCoupons", conversationId, storeId, industryType, conversationType);
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Requests the presale toolbar entry for the MemberManager shop id. Only the first record of
     * the response is read, and it becomes one "join group for coupon" shortcut.
     */
    private boolean loadPreSaleShortCut() {
        if (mPreSaleToolBarLoader == null)
            return false;
        String imShopId = MemberManager.INT().getImShopId();
        if (TextUtils.isEmpty(imShopId))
            return false;
        RequestToolBarBody body = RequestToolBarBody.createBody(this,
                industryType,
                imShopId,
                conversationId);
        mPreSaleToolBarLoader.load(body, new EIMMaterialCallBack() {
            @Override
            public void onSuccess(List<JSONObject> data) {
                List<ShortCutBean> shortCutList = parseJson(data);
                if (shortCutList != null && shortCutList.size() > 0) {
                    insertShortCutData(shortCutList);
                } else {
                    hideShorCutPanelIfEmpty();
                }
            }

            @Override
            public void onFail(int errCode, String errorMsg) {
                hideShorCutPanelIfEmpty();
            }

            // 使用fastjson库：
            private List<ShortCutBean> parseJson(List<JSONObject> materialData) {
                List<ShortCutBean> shortCutList = new ArrayList<>();
                if (materialData == null || materialData.size() == 0)
                    return shortCutList;
                JSONObject jsonObject = materialData.get(0);
                if (jsonObject == null) {
                    return shortCutList;
                }
                String imShopId = jsonObject.getString("imShopId");
                String industryType = jsonObject.getString("industryType");
                String conversationType = jsonObject.getString("conversationType");
                String fromSource = jsonObject.getString("fromSource");

                ShortCutBean shortCutBean = new ShortCutBean();
                shortCutBean.desc = "进群领券";
                shortCutBean.msgType = 2;
                // The first two characters of the shop id become the role type and the rest the
                // shop id. For example, "30888" gives shopid "888" and roleType "30". Ids of two
                // characters or fewer get no action.
                if (!TextUtils.isEmpty(imShopId) && imShopId.length() > 2) {
                    shortCutBean.actionUrl = String.format("eleme://imcheckvipgroup?shopid=%s&roleType=%s&industryType=%s&conversationType=%s&fromSource=%s",
                            imShopId.substring(2),
                            imShopId.substring(0, 2),
                            industryType,
                            conversationType,
                            fromSource);
                }
                shortCutBean.iconUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01sOaKBx1x4DN3TpgSz_!!6000000006389-2-tps-33-27.png";
                shortCutBean.titleColor = "#242424";
                shortCutBean.bgColor = "#fff";
                shortCutBean.bgFrameColor = "#fff";
                shortCutList.add(shortCutBean);

                return shortCutList;
            }
        });
        return true;
    }

    /**
     * Loads the rule-based toolbar shortcuts. Without that loader only the DIY loaders run. The
     * panel is hidden when empty only if no DIY request was issued either.
     */
    private void loadNewShortCutData() {
        if (mToolBarLoader == null) {
            loadDIYShortCut();
            return;
        }
        RequestMaterialBody body = RequestMaterialBody.createBody(this,
                "TOOLBAR",
                industryType,
                scene,
                conversationId);
        mToolBarLoader.load("mtop.alsc.impaas.queryMaterialListWithRule", body, new EIMMaterialCallBack() {
            @Override
            public void onSuccess(List<JSONObject> data) {
                List<ShortCutBean> shortCutList = parseJson(data);
                if (shortCutList != null && shortCutList.size() > 0) {
                    // The server list replaces the panel content first, and the DIY requests start
                    // afterwards, so their asynchronous inserts are added to the fresh list
                    // instead of being overwritten.
                    setShortCutData(shortCutList);
                    loadDIYShortCut();
                } else if (!loadDIYShortCut()) {
                    hideShorCutPanelIfEmpty();
                }
            }

            @Override
            public void onFail(int errCode, String errorMsg) {
                if (!loadDIYShortCut()) {
                    hideShorCutPanelIfEmpty();
                }
            }

            // 使用fastjson库：
            private List<ShortCutBean> parseJson(List<JSONObject> materialData) {
                List<ShortCutBean> shortCutList = new ArrayList<>();
                if (materialData == null || materialData.size() == 0)
                    return shortCutList;
                for (JSONObject jsonObject : materialData) {
                    if (jsonObject == null)
                        continue;
                    MaterialData materialItem = MaterialData.parse(jsonObject.toJSONString());
                    if (materialItem == null || TextUtils.isEmpty(materialItem.data))
                        continue;
                    if (!materialItem.isToolBar())
                        continue;
                    MeterialShortCutBean mmodel = MeterialShortCutBean.parse(materialItem.data);
                    if (mmodel == null || TextUtils.isEmpty(mmodel.getTitle())) {
                        continue;
                    }

                    // msgType copies the action type (1, 2 or 4), which is presumably how the
                    // shortcut panel tells the beans apart when clicked.
                    if (mmodel.getActionType() == 1) {
                        ShortCutBean shortCutBean = new ShortCutBean();
                        shortCutBean.desc = mmodel.getTitle();
                        shortCutBean.msgType = 1;
                        shortCutBean.msgContent = mmodel.getContent();
                        shortCutBean.extension = mmodel.getExtension();
                        shortCutBean.iconUrl = mmodel.getIcon();
                        shortCutBean.titleColor = mmodel.getTitleColor();
                        shortCutBean.bgColor = mmodel.getBgColor();
                        shortCutBean.bgFrameColor = mmodel.getBgFrameColor();
                        shortCutList.add(shortCutBean);
                    } else if (mmodel.getActionType() == 2) {
                        ShortCutBean shortCutBean = new ShortCutBean();
                        shortCutBean.desc = mmodel.getTitle();
                        shortCutBean.msgType = 2;
                        shortCutBean.actionUrl = mmodel.getActionUrl();
                        shortCutBean.iconUrl = mmodel.getIcon();
                        shortCutBean.titleColor = mmodel.getTitleColor();
                        shortCutBean.bgColor = mmodel.getBgColor();
                        shortCutBean.bgFrameColor = mmodel.getBgFrameColor();
                        shortCutList.add(shortCutBean);
                    } else if (mmodel.getActionType() == 4) {
                        ShortCutBeanType4 shortCutBeanType4 = new ShortCutBeanType4();
                        shortCutBeanType4.desc = mmodel.getTitle();
                        shortCutBeanType4.msgType = 4;
                        shortCutBeanType4.requestUri = mmodel.getActionRequestUri();
                        shortCutBeanType4.paramExtension = mmodel.getActionParamExtension();
                        shortCutBeanType4.requestType = mmodel.getActionRequestType();
                        shortCutBeanType4.dialogTitle = mmodel.getActionDialogTitle();
                        shortCutBeanType4.dialogContent = mmodel.getActionDialogContent();
                        shortCutBeanType4.dialogCancel = mmodel.getActionDialogCancel();
                        shortCutBeanType4.dialogConfirm = mmodel.getActionDialogConfirm();
                        shortCutBeanType4.iconUrl = mmodel.getIcon();
                        shortCutBeanType4.titleColor = mmodel.getTitleColor();
                        shortCutBeanType4.bgColor = mmodel.getBgColor();
                        shortCutBeanType4.bgFrameColor = mmodel.getBgFrameColor();
                        shortCutBeanType4.industryType = industryType;
                        shortCutList.add(shortCutBeanType4);
                    }
                }

                return shortCutList;
            }

        });
    }

    /**
     * The at panel is enabled when the intent and the member count allow it and there is no
     * negative rating. When neither the at panel nor the shortcut bar is allowed, the panel is
     * marked silent and hidden.
     */
    private void initShortCutPanel() {
        if (mShorCutPanel == null) {
            return;
        }
        // The isNegativeRating overload used here takes no role, unlike isNegative, which checks
        // three specific roles.
        boolean isEnableShowAtPanel = isEnableShowAtPanel(getIntent()) && !NegativeRatingManager.getInstance().isNegativeRating();
        mShorCutPanel.setupInputFunction(messageController, MemberManager.INT(), isSlience, isEnableShowAtPanel, this, chatType, shopid);
        mShorCutPanel.updateMemberNames();
        boolean isShowShortCut = isShowShortCut(getIntent());
        if (!isEnableShowAtPanel && !isShowShortCut) {
            mShorCutPanel.setSilence(true);
            mShorCutPanel.hide();
        }
    }

    private void insertShortCutData(List<ShortCutBean> model) {
        if (mShorCutPanel != null) {
            mShorCutPanel.insertShortCutData(model);
        }
    }

    private void setShortCutData(List<ShortCutBean> model) {
        if (mShorCutPanel != null) {
            mShorCutPanel.setShortCutData(model);
        }
    }

    private void hideShorCutPanelIfEmpty() {
        if (mShorCutPanel != null) {
            mShorCutPanel.hideIfEmpty();
        }
    }

    /**
     * Returns true for an extra-large group without touching the input bar. Otherwise it enables
     * the input bar and returns false, which callers read as "commands may run".
     */
    private boolean negativeRatingInputProcess() {
        if (isLargeGroup) {
            return true;
        } else {
            enableInputBar();
            return false;
        }
    }

    /**
     * A MenuController created earlier by a banner callback is reused and set up here. The group
     * flags passed in come from onQueryStatus.
     */
    private void setupToolbar(Toolbar toolbar, Intent intent) {
        if (menuController == null) {
            menuController = new MenuController(toolbar);
        }
        // Values that onQueryStatus delivers after this call are not passed to the menu.
        menuController.setup(this, intent, MemberManager.INT(), isLargeGroup, isFansGroup, conversationType, memberCount);
        menuController.setDividerCallBack(mRefreshDivider);

        refreshKeyBoardMenu();
        menuController.setMenuTitleClickListener(menuTitleClickListener);
    }

    /**
     * The height is applied directly in pixels. Callers convert from dp first, as onActionBanner
     * does.
     */
    public void refreshBannerHeight(int height) {
        if (customViewHolder != null) {
            ViewGroup.LayoutParams param = customViewHolder.getLayoutParams();
            param.height = height;
            customViewHolder.setLayoutParams(param);
            customViewHolder.invalidate();
        }
    }

    /**
     * A banner counts as present exactly when the holder has at least one child view.
     */
    private boolean isHaveBanner() {
        if (customViewHolder == null) {
            return false;
        }
        if (customViewHolder.getChildCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setUnReadCount(int count) {
        unReadCount = count;
    }

    /**
     * Built only once, even if setupUi runs again. The delayed message drains any media results
     * cached while the controller was missing.
     */
    private void setupMessageList(RecyclerView messageList, SwipeRefreshLayout swipeRefreshlayout, HandView handView, HandDownView handDownView, Intent intent) {
        if (messageController == null) {
            messageController = new MessageController(this, messageList, swipeRefreshlayout, handView, handDownView);
            messageController.setup(this, intent, MemberManager.INT(), unReadCount, mShortCutClickListener);
            // 0x6c8 is 1736, the LIM_CODE_MESSAGE_MEDIA_RESULT value that MediaResultHandler
            // checks.
            Message message = mHandler.obtainMessage(0x6c8);
            mHandler.sendMessageDelayed(message, 100);
        }
    }

    public MessageController getMessageController() {
        return messageController;
    }

    /**
     * Instantiates the banner class named in the intent. Unlike the popup, a reflection failure
     * here is rethrown and crashes onCreate.
     */
    private void setupCustomView(final ViewGroup customView, final Intent intent) {
        String imp = intent.getStringExtra("me.ele.im.extra.BANNER_VIEW_IMPL");

        if (TextUtils.isEmpty(imp)) {
            return;
        }

        Bundle data = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

        try {
            bannerView = (EIMBannerView) classLoader.loadClass(data, imp).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The banner attaches every time the holder is attached to the window and detaches each
        // time it leaves it. attachBanner is also called directly from onRestart for fans groups.
        customView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                attachBanner(customView, intent);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                bannerView.onDetach(customView);
            }
        });
    }

    /**
     * Attaches the banner and reacts to its callbacks. These can arrive before setupUi, so two of
     * them build a MenuController from the toolbar themselves, and setupToolbar later reuses it.
     */
    private void attachBanner(ViewGroup customView, Intent intent) {

        if (bannerView == null)
            return;

        Bundle data = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

        bannerView.onAttach(customView, data, new EIMBannerListener() {

            @Override
            public void onNoBanner() {
                if (menuController != null) {
                    menuController.setNoBanner();
                }
            }

            // Slide updates set the title, subtitle, banner bundle and phone menu from the
            // bundle's "title" and "subTitle".
            @Override
            public void onSlideUpdate(Bundle bundle) {
                if (menuController == null) {
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    menuController = new MenuController(toolbar);
                }
                menuController.setTitle(bundle.getString("title"), bundle.getString("subTitle"));
                menuController.setBannerBundle(bundle);
                menuController.showPhoneMenu(bundle);
            }

            // In the early case, with no controller yet, only the banner flag is set; the tip and
            // divider are updated only when the controller already existed. Extra-large groups
            // never get the tip.
            @Override
            public void onShowBanner() {
                if (menuController == null) {
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    menuController = new MenuController(toolbar);
                    menuController.isShowBannerFlag();
                } else {
                    if (!isLargeGroup)
                        menuController.showBannerTip();
                    if (mRefreshDivider != null)
                        mRefreshDivider.hide();
                }
            }

            // Hiding the banner is routed through the menu's title-click handling and shows the
            // divider again, unless no controller exists yet.
            @Override
            public void onHideBanner() {
                if (menuController == null) {
                    return;
                }
                menuController.onTitleBarClick(LIMActivity.this);
                if (mRefreshDivider != null)
                    mRefreshDivider.show();
            }
        });
    }

    /**
     * Same reflection pattern as the banner, with its own class extra and RAIL_DATA bundle. A
     * failure is rethrown.
     */
    private void setUpRailView(ViewGroup railHolder, Intent intent) {
        String railViewClass = intent.getStringExtra("me.ele.im.extra.RAIL_VIEW_IMPL");
        if (TextUtils.isEmpty(railViewClass)) {
            return;
        }

        final Bundle args = intent.getBundleExtra("me.ele.im.extra.RAIL_DATA");
        final EIMRailView railView;
        try {
            railView = (EIMRailView) classLoader.loadClass(args, railViewClass).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        railHolder.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                // The rail's show callback has an empty body, so the rail's visibility is left to
                // the rail itself.
                railView.onAttach(railHolder, args, new EIMRailListener() {

                    @Override
                    public void show() {
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                railView.onDetach(railHolder);
            }
        });
    }

    /**
     * The extension icon shows by default. Only an explicit false in the intent hides it.
     */
    private boolean isShowExtensionIcon(Intent intent) {
        if (null == intent) {
            return true;
        }
        return intent.getBooleanExtra("me.ele.im.extra.SHOW_EXTENSION_ICON", true);
    
    }

    /**
     * A null intent gives "", but a present intent without the extra gives null, and that null is
     * what setHint receives.
     */
    private String getInputHintText(Intent intent) {
        if (null == intent) {
            return "";
        }
        return intent.getStringExtra("me.ele.im.extra.INPUT_HINT_TEXT");
    
    }

    /**
     * The intent flag defaults to true. Extra-large groups use it as is; other groups also need
     * more than two members excluding robots.
     */
    private boolean isEnableShowAtPanel(Intent intent) {
        boolean result = true;
        if (intent != null) {
            boolean showAtPanel = intent.getBooleanExtra("me.ele.im.extra.SHOW_AT_PANEL", true);
            result = showAtPanel;
        }

        if (isLargeGroup) {
            return result;
        }
        // For example, three people plus one robot count as 3, which passes; two people count as
        // 2, which fails, so a one-to-one chat never shows the at panel.
        result = result && MemberManager.INT().getMemberCountExcludeRobot() > 2;
        return result;
    
    }

    /**
     * Looks up the input views and creates the shortcut panel. This happens in onCreate so the
     * conversation and group callbacks can reach both before setupUi runs.
     */
    private void initInputView() {
        disableView = findViewById(R.id.tv_disable);
        richInputBar = findViewById(R.id.input_bar);
        panelHolder = findViewById(R.id.panel_holder);
        extensionPanelHolder = findViewById(R.id.extension_panel_holder);
        phrasePanelHolder = findViewById(R.id.phrase_panel_holder);
        emoticonPanelHolder = findViewById(R.id.emoticon_panel_holder);
        textHolder = findViewById(R.id.text_holder);
        RecyclerView rv_short_cup = findViewById(R.id.rv_function);
        // The shortcut panel is tied to the conversation id, which onCreate already checked is not
        // empty.
        mShorCutPanel = new ShortCutPanel(this, rv_short_cup, conversationId);

        richInputBar.setExtensionShow(isShowExtensionIcon(getIntent()));
    
    }

    private boolean isUseNewShortCut() {
        return LimooSwitchManager.getInstance().getSwitchValue("short_cup_switch");
    
    }

    /**
     * Creates, sets up and attaches the emoticon panel on first use. The lock ensures a single
     * controller even when called from two threads.
     */
    private EmoticonPanelController getEmoticonPanelController() {
        synchronized (EmotionLock) {
            if (emoticonPanelController == null) {
                emoticonPanelController = new EmoticonPanelController(this);
                emoticonPanelController.setup(this);
                emoticonPanelController.attach(emoticonPanelHolder);
            }
        }
        return emoticonPanelController;
    
    }

    /**
     * Creates the extension panel on first use with the launch intent and the conversation id. The
     * permission flows and the panel display all go through this accessor.
     */
    private ExtensionPanelController getExtensionPanelController() {
        synchronized (ExtensionLock) {
            if (extensionPanelController == null) {
                extensionPanelController = new ExtensionPanelController();
                extensionPanelController.setup(this, this, getIntent());
                extensionPanelController.setSessionid(conversationId);
                extensionPanelController.attach(extensionPanelHolder);
            }
        }
        return extensionPanelController;
    
    }

    private boolean isNewPhrase() {
        return LimooSwitchManager.getInstance().getSwitchValue("Phrase_switch");
    
    }

    /**
     * The phrase panel needs both intent flags (each true by default) and no negative rating. A
     * null intent gives false.
     */
    private boolean isShowPhrase(Intent intent) {
        if (intent == null) return false;
        boolean isShowPhraseIcon = intent.getBooleanExtra("me.ele.im.extra.SHOW_PHRASE_ICON", true);
        boolean isShowPhrsePanel = intent.getBooleanExtra("me.ele.im.extra.SHOW_PHRASE_PANEL", true);

        return isShowPhraseIcon && isShowPhrsePanel && !isNegative();
    
    }

    /**
     * Runs the remote commands unless the group is extra-large or the intent forbids them; for a
     * small group the check also re-enables the input bar. It then tracks input exposure and
     * registers the conversation listener.
     */
    private void judgeSlience() {
        if (!((negativeRatingInputProcess()) || isForbiddenInvalid(getIntent()))) {
            executeSlienceCommand();
        }
        UTExposureInputBarEntrance();
        EIMManager.addConversationListener(eimUserId, conversationAdapter);
    
    }

    /**
     * Shows the keyboard on the inner edit text and keeps the message list pinned to the bottom
     * while the keyboard resizes the window.
     */
    public void showKeyboard() {
        RichEditText richEditText = this.richInputBar.findViewById(R.id.input_area);

        if (richEditText != null) {
            me.ele.im.uikit.internal.Utils.showKeyboard(richEditText);
            if (messageController != null) {
                messageController.setKeepBottom(true);
            }
        }
    
    }

    /**
     * Exposure events fire only while the input is enabled. When the phrase panel shows, the
     * keyboard entry is tracked instead of the shortcut entry.
     */
    private void UTExposureInputBarEntrance() {
        if (!isSlience) {
            if (richInputBar == null) {
                return;
            }

            RichInputBar.UTExposureInputBarEntrance(richInputBar, "Expo_IM_inputbox", "cx81723", "dx76003", null);
            RichInputBar.UTExposureInputBarEntrance(richInputBar, "Expo_IM_inputbox_audio", "cx89883", "dx88515", null);
            RichInputBar.UTExposureInputBarEntrance(richInputBar, "Expo_IM_inputbox_emoji", "cx89891", "dx88523", null);
            RichInputBar.UTExposureInputBarEntrance(richInputBar, "Expo_IM_inputbox_toolbox", "cx89907", "dx88539", null);
            if (isShowPhrase(getIntent())) {
                RichInputBar.UTExposureInputBarEntrance(richInputBar, "Expo_IM_inputbox_keyboard", "cx89915", "dx88547", "shortcut");
            } else {
                RichInputBar.UTExposureInputBarEntrance(richInputBar, "Expo_IM_inputbox_shortcut", "cx89899", "dx88531", null);
            }

        }
    
    }

    /**
     * Passes the conversation's keyboard-operation value to the menu, treating an empty value as
     * "0". Extra-large groups, a missing conversation or a missing controller skip this.
     */
    private void refreshKeyBoardMenu() {
        if (isLargeGroup) {
            return;
        }
        EIMConversation eimConversation = EIMConvManager.getInstance().getConversation();
        if (eimConversation == null) {
            return;
        }

        if (menuController == null) {
            return;
        }
        String keyboardOperation = eimConversation.getKeyboardOperation();
        if(TextUtils.isEmpty(keyboardOperation)){
            keyboardOperation = "0";
        }
        menuController.refreshKeyBoardMenu(keyboardOperation);
    
    }

    /**
     * True only when the keyboard operation is exactly "1". Unlike refreshKeyBoardMenu this
     * applies to any group size, and a missing conversation or controller gives false.
     */
    private boolean isForbidKeyBoard() {
        EIMConversation eimConversation = EIMConvManager.getInstance().getConversation();
        if (eimConversation == null) {
            return false;
        }

        if (menuController == null) {
            return false;
        }
        String keyboardOperation = eimConversation.getKeyboardOperation();
        return ("1".equals(keyboardOperation));
    
    }

    /**
     * Parses the conversation's remote "commands" JSON into Command objects and runs each
     * non-empty schema through LIMRouter, in list order. Malformed JSON is logged; extra-large
     * groups are skipped.
     */
    private void executeSlienceCommand() {
        if (isLargeGroup) {
            return;
        }

        if (EIMConvManager.getInstance() == null) {
            return;
        }

        EIMConversation conversation = EIMConvManager.getInstance().getConversation();

        if (conversation == null) {
            return;
        }

        // Passing null as the default means a conversation without the key leaves the method at
        // the empty check.
        String command = conversation.getRemoteExt("commands", null);

        if (TextUtils.isEmpty(command)) {
            return;
        }
        try {
            List<Command> commands = GsonUtils.singleton().fromJson(command, new TypeToken<List<Command>>() {
            }.getType());
            if (CollectionUtils.isEmpty(commands)) {
                return;
            }
            for (Command tempCommand : commands) {
                if (tempCommand == null) {
                    continue;
                }

                String schema = tempCommand.getSchema();
                if (!TextUtils.isEmpty(schema)) {
                    LIMRouter.excuteScheme(this, schema, null);
                }
            }
        } catch (JsonSyntaxException exception) {
            EIMLogUtil.e("LIMActivity", exception.getMessage());
        }

    
    }

    /**
     * Formats milliseconds as minutes and seconds without padding. For example, 125000 ms is 125 s
     * and gives "2:5".
     */
    public static String getReplyTime(long mills) {
        long second = mills / 1000;
        return (second / 60) + ":" + (second % 60);
    
    }

    /**
     * An empty Intent is passed, so empty text falls back to the default disable-info resource.
     * false keeps the notice visible.
     */
    public void disableKeyboardOperation(String disableText) {
        disableInputBar(new Intent(), disableText, false);
    
    }

    private boolean isDisableInputBar() {
        return disableView != null && disableView.getVisibility() == View.VISIBLE;
    
    }

    /**
     * Marks the input as disabled and shows the notice. The text comes from the argument, else the
     * intent's MESSAGING_DISABLE_INFO, else the default resource; disable=true hides the notice
     * instead of showing it.
     */
    private void disableInputBar(Intent intent, String str, boolean disable) {
        isSlience = true;
        if (disableView != null) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            disableView.setVisibility(disable ? 8 : 0);
            if (TextUtils.isEmpty(str)) {
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("me.ele.im.extra.MESSAGING_DISABLE_INFO");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        disableView.setText(stringExtra);
                    } else {
                        disableView.setText(R.string.im_default_messaging_disable_info);
                    }
                } else {
                    disableView.setText(R.string.im_default_messaging_disable_info);
                }
            } else {
                disableView.setText(str);
            }
        }
        if (richInputBar != null) {
            FrameLayout frameLayout = panelHolder;
            // The input bar, panel holder, shortcut panel and text holder are hidden only when all
            // exist and the shortcut panel is not empty. Otherwise only the notice and isSlience
            // change.
            if (!(frameLayout == null || textHolder == null || mShorCutPanel == null || mShorCutPanel.isEmpty())) {
                me.ele.im.uikit.internal.Utils.hideKeyboard(richInputBar);
                richInputBar.setVisibility(8);
                frameLayout.setVisibility(8);
                mShorCutPanel.hide();
                textHolder.setVisibility(8);
            }
        }
    }

    public void enableKeyboardOperation() {
        enableInputBar();
    }

    /**
     * Clears the silence flag and hides the notice. The input bar and panel holder reappear only
     * when the shortcut panel is not empty.
     */
    private void enableInputBar() {
        isSlience = false;
        if (disableView != null) {
            disableView.setVisibility(8);
        }
        // mShorCutPanel is not null-checked, so this must not run before initInputView has created
        // it.
        if (richInputBar != null && panelHolder != null && !mShorCutPanel.isEmpty()) {
            richInputBar.setVisibility(0);
            panelHolder.setVisibility(0);
            mShorCutPanel.onEnableInputBar();
        }
    }

    /**
     * A deleted conversation disables the input with the group-size text. A page that is already
     * finishing skips this.
     */
    @Override
    public void onConversationDeleted() {
        if (!isFinishing()) {
            disableInputBar(getIntent(), disableContent(), false);
        }
    }

    /**
     * Only the first conversation in the list is looked at, and only when it is an
     * EIMConversationImpl.
     */
    @Override
    public void onRemoteExtChanged(List<EIMConversation> list) {
        if (list != null && list.size() > 0) {
            EIMConversation eIMConversation = list.get(0);
            if (eIMConversation instanceof EIMConversationImpl) {
                showReplyHint((EIMConversationImpl) eIMConversation);
            }
        }
    }

    /**
     * Copies the group flags, member count, type, owner and robots into this activity and
     * MemberManager. setupToolbar and the input checks read these fields later.
     */
    @Override
    public void onQueryStatus(EIMConversation eIMConversation) {
        if (eIMConversation != null) {
            this.isLargeGroup = eIMConversation.isExtraLargeGroup();
            this.memberCount = eIMConversation.totalMembers();
            this.isFansGroup = eIMConversation.isFansGroup();
            this.conversationType = eIMConversation.getConversationType();
            MemberManager.INT().setLargeGroup(this.isLargeGroup);
            MemberManager.INT().setFansGroup(this.isFansGroup);
            MemberManager.INT().setOwner(eIMConversation.getOwnerId());
            MemberManager.INT().setRobots(eIMConversation.getRobotInfo());
        }
    }

    /**
     * Acts only on extra-large groups. With everyone muted, a whitelisted user can type; without a
     * global mute, a blacklisted user is muted. Each outcome is posted to the main thread.
     */
    private void checkGroupSilence(EIMConversation eIMConversation) {
        if (eIMConversation != null && eIMConversation.isExtraLargeGroup()) {
            if (eIMConversation.getSilenceAll()) {
                if (eIMConversation.isSilenceInWhite()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LIMActivity.this.enableInputBar();
                        
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LIMActivity.this.disableKeyboardOperation("禁言中");
                        
                        }
                    });
                }
            } else if (eIMConversation.isSilenceInBalck()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LIMActivity.this.disableKeyboardOperation("禁言中");
                    
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LIMActivity.this.enableInputBar();
                    
                    }
                });
            }
        }
    }

    /**
     * With the new at-panel switch on, nothing happens here. Otherwise the text panel is built
     * once and attached after the keyboard hides, keeping the list at the bottom.
     */
    private void showTextAtPanel() {
        if (LimooSwitchManager.beUseNewAtPanel()) {
        } else {
            if (textPanelController == null) {
                textPanelController = new TextPanelController();
                textPanelController.setup(this, getIntent(), MemberManager.INT(), this);
            }
            runAfterKeyBoardHide(new Runnable() {
                @Override
                public void run() {
                    LIMActivity.this.textHolder.setVisibility(0);
                    if (LIMActivity.this.textPanelController != null) {
                        LIMActivity.this.textPanelController.attach(LIMActivity.this.textHolder);
                    }
                    if (LIMActivity.this.messageController != null) {
                        LIMActivity.this.messageController.setKeepBottom(true);
                    }
                }
            });
        }
    }

    /**
     * Checks the negative-rating state for three roles. Any one of them gives true.
     */
    private boolean isNegative() {
        if (NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.NAPOS) || NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.ELEME) || NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.CHAT_BUY_C)) {
            return true;
        }
        return false;
    }

    /**
     * Exposure is tracked immediately. After the keyboard hides, the phrase holder becomes the
     * only visible panel.
     */
    private void showPhrasesPanel() {
        if (phrasePanelController != null) {
            phrasePanelController.UTExposurePhrases();
        }
        runAfterKeyBoardHide(new Runnable() {
            @Override
            public void run() {
                extensionPanelHolder.setVisibility(8);
                phrasePanelHolder.setVisibility(0);
                emoticonPanelHolder.setVisibility(8);
                if (messageController != null) {
                    messageController.setKeepBottom(true);
                }
            }
        });
    }

    /**
     * Same pattern as the phrase panel. The extension controller is built here if needed, and its
     * holder becomes the only visible panel.
     */
    private void showExtensionPanel() {
        if (getExtensionPanelController() != null) {
            getExtensionPanelController().UTExposureExtension();
        }
        runAfterKeyBoardHide(new Runnable() {
            @Override
            public void run() {
                phrasePanelHolder.setVisibility(8);
                emoticonPanelHolder.setVisibility(8);
                extensionPanelHolder.setVisibility(0);
                if (messageController != null) {
                    messageController.setKeepBottom(true);
                }
            }
        });
    }

    /**
     * Records an emoticon-board exposure on the holder with the conversation's default tracking
     * map.
     */
    private void UTExposureEmoticon() {
        if (emoticonPanelHolder != null) {
            EIMUTManager.getInstance().trackExposureView(emoticonPanelHolder, "IM", "Expo_IM_emojiboard", String.format("%s.%s.%s", "bx24059", "cx89267", "dx88483"), EIMUTManager.getDefaultMap(this.conversationId));
        }
    }

    /**
     * Shows the emoticon holder alone, refreshes its recent emojis and tracks exposure, all after
     * the keyboard has had time to hide.
     */
    private void showEmoticonPanel() {
        runAfterKeyBoardHide(new Runnable() {
            @Override
            public void run() {
                phrasePanelHolder.setVisibility(8);
                extensionPanelHolder.setVisibility(8);
                emoticonPanelHolder.setVisibility(0);
                getEmoticonPanelController().refreshRecently();
                if (messageController != null) {
                    messageController.setKeepBottom(true);
                }
                UTExposureEmoticon();
            }
        });
    }

    /**
     * Hides all three panel holders and detaches the text panel. It runs at the start of every
     * display-mode change, before the new mode's panel is shown.
     */
    private void dismissPanels() {
        phrasePanelHolder.setVisibility(8);
        extensionPanelHolder.setVisibility(8);
        emoticonPanelHolder.setVisibility(8);
        if (textPanelController != null) {
            textPanelController.detach();
        }
    }

    /**
     * While the input has focus the runnable goes through postDelayFixed; otherwise it runs at
     * once.
     */
    private void runAfterKeyBoardHide(Runnable runnable) {
        if (richInputBar.hasInputFocus()) {
            me.ele.im.uikit.internal.UI.postDelayFixed(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Releases the voice player, if one was ever created, so audio stops when the page leaves the
     * foreground. It then tracks the page disappear with the industry type and shop id.
     */
    @Override
    protected void onPause() {
        VoicePlayerManager opt = this.voicePlayerManagerLazy.opt();
        if (opt != null) {
            opt.release();
        }
        Map<String, String> defaultMap = EIMUTManager.getDefaultMap(this.conversationId);
        defaultMap.put("lbehavor_biztype", this.industryType);
        defaultMap.put("shopid", this.shopid);
        EIMUTManager.getInstance().trackPageDisappear(this, "Page_elemeIM", "bx24059", defaultMap);
        super.onPause();
    }

    /**
     * Fans groups reattach their banner on restart, which calls onAttach again with the
     * CUSTOM_DATA bundle.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.isFansGroup) {
            attachBanner(this.customViewHolder, getIntent());
        }
    }

    /**
     * Tracks page appear and logs a render PV with cost 0 on every resume, before the superclass
     * call.
     */
    @Override
    protected void onResume() {
        EIMUTManager.getInstance().trackPageAppearDonnotSkip(this, "Page_elemeIM", "bx24059", EIMUTManager.getDefaultMap(this.conversationId));
        Apf2Utils.logCustom("limoo_render_pv", new HashMap<String, Number>() {
            {
                put("pv", 1);
                put("pv_cost", 0);
            }
        }, new HashMap<String, Object>() {
            {
                put("detail", "Page View");
            }
        });
        super.onResume();
    }

    /**
     * Tears down process-wide state: reminder callbacks, MemberManager, the shared executor, both
     * subscriptions, UI posts, the conversation listener and the keyboard helper.
     */
    @Override
    protected void onDestroy() {
        EIMUTManager.getInstance().trackStage(this, TraceStage.ON_DESTROY);
        if (EIMManager.reminderCallbackMap != null) {
            EIMManager.reminderCallbackMap.clear();
        }
        MemberManager.INT().clear();
        // ExecutorManager is a singleton, so this shutdown affects every user of it, not only this
        // page.
        ExecutorManager.getInstance().shutdown();
        Disposable disposable = this.memberDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.memberDisposable.dispose();
        }
        Disposable disposable2 = this.convDisposable;
        if (disposable2 != null && !disposable2.isDisposed()) {
            this.convDisposable.dispose();
        }
        me.ele.im.uikit.internal.UI.clear();
        EIMManager.removeConversationListener(this.conversationAdapter);
        KeyboardHelper keyboardHelper2 = this.keyboardHelper;
        if (keyboardHelper2 != null) {
            keyboardHelper2.close();
        }
        // Resetting the current conversation id and user comes last, after the listeners that
        // might read them have been removed.
        EIMConvManager.getInstance().setCurCid("");
        EIMUserManager.INT().setCurrentEimUserId(null);
        super.onDestroy();
    }

    /**
     * Cleanup runs only when the page is finishing. A page that is merely backgrounded keeps its
     * receivers and listeners, and they are removed here rather than in onDestroy.
     */
    @Override
    protected void onStop() {
        if (isFinishing()) {
            if (this.messageController != null) {
                this.messageController.cancel();
            }
            VoicePlayerManager opt = this.voicePlayerManagerLazy.opt();
            if (opt != null) {
                opt.release();
            }
            ConversationStatusManager conversationStatusManager = this.statusManager;
            if (conversationStatusManager != null) {
                conversationStatusManager.setListener(null);
            }
            MenuController menuController2 = this.menuController;
            if (menuController2 != null) {
                menuController2.destory();
            }
            TextPanelController textPanelController2 = this.textPanelController;
            if (textPanelController2 != null) {
                textPanelController2.destory();
            }
            ShortCutPanel shortCutPanel = this.mShorCutPanel;
            if (shortCutPanel != null) {
                shortCutPanel.destory();
            }
            ChainReadManager.INT().clear();
            unRegisterBroad();
            Utils.unregisterRefreshListener(this, this.mMistReceiver);
            EIMState.getInstance().removeGroupListener(this.internalGroupAdapter);
            EmojiLoader.INT().removeLoadListener(this.internalEmojiLoad);
            MistTemplateMananger.INT().removeLoadListener(this.internalMistLoad);
        }
        super.onStop();
    }

    /**
     * Photos with no rotation are sent from their URI directly. Rotated ones are resolved to a
     * file path and re-encoded off the main thread, and a path that cannot be resolved drops the
     * photo.
     */
    private void sendPhoto(Uri uri) {
        if (null == uri) {
            return;
        }
        // The rotation degree comes from the image itself. Only 0 takes the direct path.
        int degree = CameraUtils.readPictureDegree(this, uri);
        if (degree == 0) {
            messageController.sendImageMessage(uri);
        } else {
            String filePath = CameraUtils.getPath(this, uri);
            if (!TextUtils.isEmpty(filePath)) {
                rotaingImageAndSend(degree, filePath);
            }
        }
    }

    /**
     * Only RESULT_OK results are handled, each branch keyed on the literal request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != RESULT_OK) {
            return;
        }

        // 自定义相机
        if (requestCode == 102) {
            // The custom camera returns the saved photo's path under this extra. The file is sent
            // without rotation handling.
            File file = new File(data.getStringExtra("me.ele.im.camera.EXTRA.FILE_PATH"));
            sendImage(file);
        }
        // 选择图片
        else if (requestCode == 103) {
            if (messageController != null && data != null) {
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    // More than nine selected photos send none of them, not the first nine.
                    if (clipData.getItemCount() > 9) {
                        UI.showToastCenter(this, "最多选择9张照片");
                        return;
                    }
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        if (item != null) {
                            sendPhoto(item.getUri());
                        }
                    }
                } else if (data.getData() != null) {
                    sendPhoto(data.getData());
                }
            }
        }
        // 发送图片和视频消息
        else if (requestCode == 1031) {
            // With the controller ready the result is sent now; otherwise it is cached and sent by
            // the delayed drain message posted from setupMessageList.
            if (messageController != null && data != null && data.getExtras() != null) {
                handleMediaResult(data);
            } else if (messageController == null && data != null && data.getExtras() != null) {
                EIMLogUtil.w("LIMActivity", String.format("[onActivityResult] invalid messageController: %s", System.currentTimeMillis()));
                cachedResult.put(System.currentTimeMillis(), data);
            }
        }
        // 位置消息
        else if (requestCode == 104) {
            // The picker returns a PoiInfo under "location". A missing one shows an error dialog,
            // and a missing controller drops it silently.
            PoiInfo poiInfo = data.getParcelableExtra("location");
            if (poiInfo != null) {
                if (messageController != null) {
                    messageController.sendLocationMessage(poiInfo);
                }
            } else {
                alertMessage("定位信息出错，请稍后重试");
            }
        }
        else if (requestCode == 106) {
            // Both phrase-edit request codes, the old editor (106) and the Ex editor (107), only
            // reload the phrase panel.
            if (phrasePanelController != null) {
                phrasePanelController.refreshPhrase();
            }
        }
        else if (requestCode == 107) {
            if (phrasePanelController != null) {
                phrasePanelController.refreshPhrase();
            }
        }
    }

    /**
     * Sends every cached media result through the normal handler, then clears the cache.
     */
    private void handleCachedMediaResult() {
        if (cachedResult.isEmpty()) {
            return;
        }
        for (Map.Entry<Long, Intent> entry : cachedResult.entrySet()) {
            handleMediaResult(entry.getValue());
        }
        cachedResult.clear();
    }

    /**
     * Dispatches a custom-media result by its "type" extra. For "image" each entry is a file path;
     * for "video" each entry is a JSON string with path, coverPath and duration.
     */
    private void handleMediaResult(Intent data) {
        if (messageController == null || data == null || data.getExtras() == null) {
            return;
        }
        String type = data.getExtras().getString("type");
        ArrayList<String> results = data.getExtras().getStringArrayList("result");
        if (results == null || results.isEmpty()) {
            return;
        }
        if ("image".equals(type)) {
            for (String result : results) {
                sendImageFromSelectDiy(result);
            }
        } else if ("video".equals(type)) {
            // A video entry that fails to parse or has no path stops the whole loop, so the
            // remaining entries are not sent.
            for (String result : results) {
                JSONObject object = JSONObject.parseObject(result);
                if (object == null) {
                    return;
                }
                String videoPath = (String) object.get("path");
                String thumbPath = (String) object.get("coverPath");
                // Duration is parsed from the value's string form, so a missing value ("null") or
                // a non-numeric one throws NumberFormatException.
                long duration = Long.valueOf("" + object.get("duration"));
                if (videoPath == null) {
                    return;
                }
                messageController.sendVideoMessage(Uri.fromFile(new File(videoPath)), thumbPath, duration);
            }
        }
    }

    /**
     * Sends a picker image from a plain file path. Empty paths are ignored, and rotated images go
     * through the background re-encode.
     */
    private void sendImageFromSelectDiy(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        int degree = CameraUtils.readPictureDegree(path);
        if (degree == 0) {
            path = path.startsWith("file://") ? path : "file://" + path;
            Uri uri = Uri.parse(path);
            messageController.sendImageMessage(uri);
        } else {
            rotaingImageAndSend(degree, path);
        }
    }

    /**
     * On API 23 and later the read-storage permission is requested without checking it first. A
     * grant opens the gallery through request code 105 in onRequestPermissionsResult.
     */
    public void requestGalleryPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissionsSafely(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
            showPermissionView(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Opens the camera directly when the permission is held or the platform is older than API 23.
     * Otherwise it requests the permission, and a grant re-enters this method.
     */
    public void setRequestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils.isPermissionCamera(this)) {
                requestPermissionsSafely(this, new String[]{Manifest.permission.CAMERA}, 10701);
                showPermissionView(Manifest.permission.CAMERA);
            } else {
                getExtensionPanelController().camera(this);
            }
        } else {
            getExtensionPanelController().camera(this);
        }
    }

    /**
     * Opens location picking directly when permitted or below API 23. Otherwise it requests fine
     * location; even a denial opens location picking afterwards.
     */
    public void setRequestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils2.isLocationPermissionGranted(this)) {
                requestPermissionsSafely(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10801);
                showPermissionView(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                getExtensionPanelController().location(this);
            }
        } else {
            getExtensionPanelController().location(this);
        }
    }

    /**
     * Starts speech-to-text for a voice message that already has a status entry. The result is
     * written onto that shared status object on the main thread, and the message row is refreshed.
     */
    @Override
    public void speechRecognize(VoiceMessage voiceMessage) {
        if (voiceMessage != null && voiceMessage.getRawMessage() != null && recognizeController != null) {
            final VoiceMessage msg = voiceMessage;
            String messageId = msg.getId();
            // Without an entry recognition never starts, so whoever adds entries to recognizeMap
            // decides which messages get transcribed.
            final SpeechRecognizeStatus status = recognizeMap.get(messageId);
            if (status != null) {
                recognizeController.init(mSpeechRecognizeLoader);
                recognizeController.start(msg, new EIMSpeechRecognizerCallBack() {
                    @Override
                    public void onSuccess(final String speechToText) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    // Status 1 stores the text, and the failure path below sets 2.
                                    // Both are skipped once the page is finishing.
                                    status.status = 1;
                                    status.transferText = speechToText;
                                    messageController.refreshItem(msg);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    status.status = 2;
                                    messageController.refreshItem(msg);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Returns the live map, not a copy, so message views and speechRecognize share the same status
     * objects.
     */
    @Override
    public Map<String, SpeechRecognizeStatus> getVoiceTransferMap() {
        return recognizeMap;
    }

    /**
     * Sends a local file as an image message. Before the message controller exists the call does
     * nothing.
     */
    public void sendImage(File file) {
        if (messageController != null) {
            messageController.sendImageMessage(Uri.fromFile(file));
        }
    }

    /**
     * Creates the single worker thread on first use, so rotation jobs run one at a time in the
     * order they were submitted.
     */
    private Executor singleThreadExecutor() {
        if (threadExecutor == null) {
            threadExecutor = ThreadUtils.SingleThreadExecutor(ThreadUtils.newThreadFactory(" rotate image Thread"));
        }
        return threadExecutor;
    }

    /**
     * Decodes, rotates, compresses and saves the image on the worker thread, then sends it on the
     * main thread. The weak reference lets a closed page be collected and makes the send a no-op.
     */
    private void rotaingImageAndSend(final int degree,
                                     final String filePath) {
        final WeakReference<LIMActivity> activityRef = new WeakReference<>(this);
        final Handler uiHandler = new Handler(Looper.getMainLooper());

        singleThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                final File file = saveCompressBitmap(degree, filePath, activityRef);
                if (file == null) {
                    return;
                }

                // A null file returns before this post, so the toast branch inside is not reached
                // through this path.
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        LIMActivity activity = activityRef.get();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        if (file != null) {
                            activity.sendImage(file);
                        } else {
                            me.ele.im.uikit.internal.UI.showToast(activity, "发送图片失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Re-encodes the rotated bitmap as JPEG at quality 80 into memory and saves the bytes through
     * CameraUtils. A failed decode returns null.
     */
    private File saveCompressBitmap(int degree, String filePath, WeakReference<? extends Activity> activityRef) {
        Bitmap bitmap = decodeSampledBitmap(degree, filePath);

        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return CameraUtils.save(stream.toByteArray(), activityRef);
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, which set the sample size, and
     * the second decodes the scaled pixels. Any exception, including during rotation, gives null.
     */
    private Bitmap decodeSampledBitmap(int degree, String filePath) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap = CameraUtils.rotaingImageView(degree, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Sample size is the larger of round(width/1024 + 0.5) and round(height/1024 + 0.5).
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        final float maxWidth = 1024;
        final float maxHeight = 1024;

        final int width = options.outWidth;
        final int height = options.outHeight;

        // For example, 3000x4000 gives max(3, 4) = 4; 800x600 gives 1 (full size); 1500 wide gives
        // round(1.96) = 2.
        int sampleSize = Math.max(Math.round((float) width / maxWidth + 0.5f),
                Math.round((float) height / maxHeight + 0.5f));

        return sampleSize;
    }

    /**
     * With the input disabled, back always leaves the page. Otherwise the input bar gets the first
     * chance to consume it, for example to close a panel.
     */
    @Override
    public void onBackPressed() {
        if (isDisableInputBar()) {
            EIMUTManager.getInstance().trackBackPressed(this);
            super.onBackPressed();
            return;
        }
        // A missing input bar also falls through to leaving the page.
        if (richInputBar == null || !richInputBar.onBackPressed()) {
            EIMUTManager.getInstance().trackBackPressed(this);
            super.onBackPressed();
        }
    }

    /**
     * While a dialog shows, the window stops resizing for the keyboard.
     */
    @Override
    public void onDialogShow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Restores the same mode onCreate set (value 18), keeping the keyboard hidden at start and the
     * window resizing for it.
     */
    @Override
    public void onDialogDismiss() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

	// In the pre-release environment a debug command is replaced by conversation, user and version info.
	private String parseKouling(String content) {

		if (content == null || EIMClient.getIMEnv() != EIMClient.EIMEnv.PRERELEASE) {
			return content;
		}

		// Only an exact match is replaced. Surrounding spaces or other text leave the content
		// unchanged.
		if ("#517517#".equals(content)) {
			content = "cid:" +
					conversationId +
					"\r\n" +
					"uid:" +
					EIMUserManager.INT().getCurrentEIMUserId().getUid() +
					"@" +
					EIMUserManager.INT().getCurrentEIMUserId().getDomain() +
					"\r\n" +
					"version:" +
					AppUtils.getVersionName(LIMActivity.this) +
					"_" +
					getString(R.string.sdk_version);
		}
		return content;
	}

	/**
	 * Blank text is rejected before anything else. The two literal escape sequences are then
	 * stripped, and the 1000-character limit applies to the stripped text.
	 */
	@Override
	public void onSendText(String content) {
		if (content == null || content.trim().length() == 0) {
			alertMessage("不能发送空白消息");
			return;
		}

		if (content.contains("\\u0737")) {
			content = content.replace("\\u0737", "");
		}

		if (content.contains("\\u0736")) {
			content = content.replace("\\u0736", "");
		}

		if (content.length() > 1000) {
			alertMessage("消息长度超限");
			return;
		}

		// The debug substitution runs after the length check, so its longer replacement text is
		// never measured against the limit.
		content = parseKouling(content);

		if (messageController != null) {
			checkAtModel(content);
			messageController.sendTextMessage(content);
		}
		// The input is cleared even when there was no message controller to send through.
		if (richInputBar != null) {
			richInputBar.clearText();
		}
	}

	/**
	 * Removes at-mentions whose name text no longer appears in the sent content. Iterating over a
	 * copy lets removeAtModel change the controller's list safely.
	 */
	private void checkAtModel(String content) {
		ArrayList<TextAtModel> dupAtList = new ArrayList<>(messageController.getAtList());
		for (TextAtModel model : dupAtList) {
			if (!content.contains(model.getAtNameString())) {
				messageController.removeAtModel(model);
			}
		}
	}

	/**
	 * Shows a simple message dialog with one confirm button that just closes it.
	 */
	private void alertMessage(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * When the anti-spam switch is on, rapid repeat taps are dropped before sending. The tracker
	 * gets the 0-based index and the UT event the 1-based one.
	 */
	@Override
	public void onSendPhrase(String phrase, int index) {
		if(LimooSwitchManager.getInstance().getSwitchValue("Prevent_Violent_Click") && PhraseClick.isFastClick(this)){  //防止暴力连点
			return;
		}
		if (messageController != null) {
			messageController.sendTextMessage(phrase);
		}
		// Event code 11 reports the phrase click with its index and text to the tracker.
		tracker.onTracker(this, 11, new Pair(index, phrase));

		UTClickPhrases(phrase, index + 1);
	}

	/**
	 * The click id carries the 1-based position. For example, phrase index 0 produces the suffix
	 * "_1".
	 */
	private void UTClickPhrases(String phrase, int index) {
		String argsId = "dx76435_" + index;
		Map<String, String> defaultMap = EIMUTManager.getDefaultMap(conversationId);
		defaultMap.put("realtitle", phrase);
		EIMUTManager.getInstance().trackClickEvent(phrasePanelHolder, "IM", "Click_IM_Phrase", String
				.format("%s.%s.%s", "bx24059", "cx81731", argsId), defaultMap);
	}

	/**
	 * The phrase switch picks the new editor (request 107) or the old one (request 106), with
	 * different extras. Either result reloads the phrase panel in onActivityResult.
	 */
	@Override
	public void onEditPhrase() {
		if (isNewPhrase()) {
			Intent intent = new Intent();
			intent.setClass(this, EditPhraseActivityEx.class);
			intent.putStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES",
					getIntent().getStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES"));
			intent.putExtra("me.ele.im.extra.CLASS_LOADER",
					getIntent().getStringExtra("me.ele.im.extra.CLASS_LOADER"));
			intent.putExtra("me.ele.im.extra.LOAD_PHRASE_CALLBACK",
					getIntent().getStringExtra("me.ele.im.extra.LOAD_PHRASE_CALLBACK"));
			startActivityForResult(intent, 107);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, EditPhraseActivity.class);
			intent.putStringArrayListExtra("default_fixed_phrase", getFixPhrase());
			intent.putExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT",
					getIntent().getIntExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT", 0));
			startActivityForResult(intent, 106);
		}
		if (phrasePanelController != null) {
			phrasePanelController.UTClickEditPhrases();
			phrasePanelController.UTExposureEditPhrases();
		}
	}

	/**
	 * Prefers the phrase controller's fixed phrases. Before initInputBar builds the controller, it
	 * uses the intent's FIXED_PHRASES list.
	 */
	private ArrayList<String> getFixPhrase() {
		if (phrasePanelController != null) {
			return phrasePanelController.getFixPhrase();
		}
		return getIntent().getStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES");
	}

	/**
	 * Recordings under 100 bytes are treated as empty and not sent.
	 */
	@Override
	public void onSendVoice(File file, long duration) {
		EIMLogUtil.d("elang", "file size:" + file.length());
		if (file == null || file.length() < 100) {
			return;
		}
		if (messageController != null) {
			messageController.sendAudioMessage(file, duration);
		}
	}

	/**
	 * Any playing voice message is released before recording starts, so playback and recording
	 * never overlap.
	 */
	@Override
	public void onBeginRecord() {
		VoicePlayerManager playerManager = voicePlayerManagerLazy.opt();
		if (playerManager != null) {
			playerManager.release();
		}
	}

	/**
	 * keepBottom is turned off so marking a voice message as read does not snap the list to the
	 * bottom.
	 */
	@Override
	public void markAsRead(me.ele.im.uikit.message.model.Message message) {
		if (messageController != null) {
			messageController.setKeepBottom(false);
			messageController.markAudioAsRead(message.getRawMessage());
		}
	}

	/**
	 * Opens the image preview, forwarding the class loader, image and bitmap loaders and
	 * permission-view callback class names from the launch intent, plus the image URL and size.
	 */
	@Override
	public void previewImage(String url, int imgWidth, int imgHeight) {
		Intent intent = getIntent();
		Intent previewIntent = new Intent(LIMActivity.this, ImagePreviewActivity.class);
		previewIntent.putExtra("me.ele.im.extra.CLASS_LOADER",
				intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
		previewIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER",
				intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
		previewIntent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER",
				intent.getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
		previewIntent.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK",
				intent.getStringExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK"));
		previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_URL", url);
		previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_WIDTH", imgWidth);
		previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_HEIGHT", imgHeight);
		startActivity(previewIntent);
	}

	/**
	 * get() builds the voice player on first playback, which is why the release paths can find
	 * nothing to release.
	 */
	@Override
	public void playAudio(String audioId) {
		voicePlayerManagerLazy.get().play(audioId);
	}

	@Override
	public void playAudio(byte[] data, String uniqueId) {
		voicePlayerManagerLazy.get().play(data, uniqueId);
	}

	/**
	 * Listeners are keyed by caller id, so each message view registers and removes its own
	 * listener.
	 */
	@Override
	public void registerAudioListener(String callerId, VoicePlayerManager.OnStateChangedListener listener) {
		voicePlayerManagerLazy.get().registerListener(callerId, listener);
	}

	@Override
	public void unregisterAudioListener(String callerId) {
		voicePlayerManagerLazy.get().unregisterListener(callerId);
	}

	/**
	 * Lets the message list close the input bar's panels, for example when the list is touched.
	 */
	@Override
	public void hidePanels() {
		if (richInputBar != null) {
			richInputBar.hidePanels();
		}
	}

	/**
	 * The card area is used only when sending shop info is enabled and the keyboard is not
	 * forbidden. Shop info takes priority; an order card is shown only when it has a card to send.
	 */
	public void setUpShopInfoHolder(final ViewGroup parent, Intent intent) {

		if(!EIMAPI.enableSendShopInfo() || isForbidKeyBoard())
			return;

		ShopInfoBean shopInfoBean = (ShopInfoBean)intent.getSerializableExtra("me.ele.im.extra.SHOPINFO_MESSAGE_CONTENT");

		final IMCardOderInfo imCardOderInfo = (IMCardOderInfo)intent.getSerializableExtra("me.ele.im.extra.IMCARDODERINFO_MESSAGE_CONTENT");


		if(shopInfoBean!=null){
			initShopInfoCardUI(parent,shopInfoBean);
		}else if(imCardOderInfo != null){
			if(imCardOderInfo.getNeedSendCard() != null){
				initOderInfoCardUI(parent,imCardOderInfo);
			}
		}

	}

	/**
	 * Inflates the order card into the holder. Sending or closing hides the whole holder, so the
	 * card appears at most once per page.
	 */
	private void initOderInfoCardUI(final ViewGroup parent,final IMCardOderInfo imCardOderInfo){
		// With attachToRoot true, inflate returns the parent, so the lookups below search the
		// whole holder.
		View view = LayoutInflater.from(this).inflate(R.layout.im_item_order_info, parent, true);
		ImageView iconIv = (ImageView) view.findViewById(R.id.iv_content);
		TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		TextView subtitleTv = (TextView) view.findViewById(R.id.tv_subtitle);

		Button button = (Button) view.findViewById(R.id.close);
		// The thumbnail is loaded at 60 dp square, converted to pixels.
		int size = me.ele.im.uikit.internal.Utils.dp2px(this, 60.0F);
		me.ele.im.uikit.AppUtils.getImageLoader().loadImage(imCardOderInfo.getNeedSendCard().getSkuPicUrl(),
				iconIv, new EIMImageLoaderAdapter.Quality(size, size), 10002);
		titleTv.setText(imCardOderInfo.getNeedSendCard().getItems());

		subtitleTv.setText("共" +imCardOderInfo.getNeedSendCard().getTotalQuantity() + "件商品，合计￥" + imCardOderInfo.getNeedSendCard().getTotalPay());


		View sendButton = view.findViewById(R.id.bt_send);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				messageController.sendIMCardOderInfo(imCardOderInfo);
				parent.setVisibility(View.GONE);
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				parent.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Inflates the shop card with icon, name, subtitle and prices. It tracks one exposure when
	 * built and a click when sent.
	 */
	private void initShopInfoCardUI(final ViewGroup parent, final ShopInfoBean shopInfoBean) {
		View view = LayoutInflater.from(this).inflate(R.layout.im_item_shop_info, parent, true);
		ImageView iconIv = (ImageView) view.findViewById(R.id.iv_content);
		TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		TextView subtitleTv = (TextView) view.findViewById(R.id.tv_subtitle);
		TextView priceRealTv = (TextView) view.findViewById(R.id.tv_price_real);
		TextView priceOriginTv = (TextView) view.findViewById(R.id.tv_price_origin);
		Button button = (Button) view.findViewById(R.id.close);

		int size = me.ele.im.uikit.internal.Utils.dp2px(this, 60.0F);
		me.ele.im.uikit.AppUtils.getImageLoader().loadImage(shopInfoBean.getShopIcon(),
				iconIv, new EIMImageLoaderAdapter.Quality(size, size), 10002);
		titleTv.setText(shopInfoBean.getShopName());

		subtitleTv.setVisibility(View.VISIBLE);
		// The subtitle shows sales and rating separated by two spaces, only the one that is
		// present, or nothing (kept invisible so the layout does not shift).
		if (MapUtils2.isBlank(shopInfoBean.getSaleCount()) && MapUtils2.isBlank(shopInfoBean.getGoodEvaluationRate())) {
			subtitleTv.setVisibility(View.INVISIBLE);
		} else if (!MapUtils2.isBlank(shopInfoBean.getSaleCount()) && !MapUtils2.isBlank(shopInfoBean
				.getGoodEvaluationRate())) {
			subtitleTv.setText(shopInfoBean.getSaleCount() + "  " + shopInfoBean.getGoodEvaluationRate());
		} else if (!MapUtils2.isBlank(shopInfoBean.getSaleCount())) {
			subtitleTv.setText(shopInfoBean.getSaleCount());
		} else if (!MapUtils2.isBlank(shopInfoBean.getGoodEvaluationRate())) {
			subtitleTv.setText(shopInfoBean.getGoodEvaluationRate());
		}

		priceRealTv.setText(shopInfoBean.getRealPrice());
		priceOriginTv.setText(shopInfoBean.getOriginPrice());
		// The paint flags are replaced outright with strike-through plus anti-aliasing, not added
		// to the existing flags.
		priceOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		View sendButton = view.findViewById(R.id.bt_send);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				messageController.sendShopInfo(shopInfoBean);
				parent.setVisibility(View.GONE);
				EIMUTManager.getInstance().trackClickEvent(v, "Page_elemeIM",
						"ShangPingKaPian-fasong",
						String.format("%s.%s.%s",
								"13908179",
								"c1594123109751",
								"d1594123109751"), new HashMap<String, String>() {
							{
								put("id", BizUtils.getImPaaSUserId());
							}
						});
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				parent.setVisibility(View.GONE);
			}
		});

		// The exposure event is recorded on the inflated holder once, when the card is built.
		EIMUTManager.getInstance().trackExposureView(view, "Page_elemeIM",
				"FaSongShangPingKaPian-BaoGuang",
				String.format("%s.%s.%s",
						"13908179",
						"c1594111201899",
						"d1594111201899"), new HashMap<String, String>() {
					{
						put("id", BizUtils.getImPaaSUserId());
					}
				});
	}

    /**
     * Requests permissions through PrivacyApi. If it throws EmptyException, the platform
     * requestPermissions is used instead; that call exists only on API 23+, which every caller
     * checks first.
     */
    private static void requestPermissionsSafely(LIMActivity activity, String[] permissions, int requestCode) {
        try {
            PrivacyApi.requestPermissions(activity, permissions, requestCode);
        } catch (EmptyException e) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    private void showReplyHint(EIMConversationImpl impl) {
    }

    @Override
    protected IMServiceDelegate getIMServiceDelegate() {
        return this;
    }

    /**
     * Inserts the chosen mentions at the selection, opens the keyboard and registers every model
     * with the message controller.
     */
    @Override
    public void onAddAtText(List<TextAtModel> textAtModelList, boolean isInSelection) {
        addAtTextToRichInput(textAtModelList, isInSelection);
        addAtModelToController(textAtModelList);
    }

    /**
     * Inserts and tracks only the first mention's text but registers every model. Extra-large
     * groups insert at the selection, and other groups append.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onSendAtText(final List<TextAtModel> textAtModelList) {
        if (CollectionUtils.isEmpty(textAtModelList)) {
            return;
        }
        // Event code 12 reports the first mention's name to the tracker.
        tracker.onTracker(this, 12, textAtModelList.get(0).getName());
        if (richInputBar != null) {
            //群聊大小群判断
            if (isLargeGroup) {
                richInputBar.addTextInSelection(textAtModelList.get(0).getAtNameString(), false);
            } else {
                richInputBar.addText(textAtModelList.get(0).getAtNameString());
            }
            // The first at-role insert made by setupUi's delayed runnable does not pop the
            // keyboard; later inserts do.
            if (!mFirstShowAtRole) {
                richInputBar.showKeyboard();
            } else {
                mFirstShowAtRole = false;
            }
        }
        addAtModelToController(textAtModelList);
    }

    /**
     * Joins all mention texts with no separator and inserts them in one edit, skipping null
     * models.
     */
    private void addAtTextToRichInput(final List<TextAtModel> textAtModelList, boolean isInSelection) {
        if (CollectionUtils.isEmpty(textAtModelList)) {
            return;
        }
        if (richInputBar == null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (TextAtModel model : textAtModelList) {
            if (model == null) {
                continue;
            }
            buffer.append(model.getAtNameString());
        }
        richInputBar.addTextInSelection(buffer.toString(), isInSelection);
        richInputBar.showKeyboard();
    }

    /**
     * fromIterable emits synchronously on the calling thread, so every model is registered before
     * this method returns.
     */
    private void addAtModelToController(List<TextAtModel> textAtModelList) {
        Observable
            .fromIterable(textAtModelList)
            .subscribe(new Consumer<TextAtModel>() {
                @Override
                public void accept(TextAtModel textAtModel) throws Exception {
                    if (messageController != null) {
                        messageController.addAtModel(textAtModel);
                    }
                }
            });
    }

    @Override
    public void onClickShortBean(ShortCutBean shortCutBean) {
    }

    /**
     * Retries the member load directly, not through the UI handler, while tryCount is 0 or 1. On the
     * next failure it reports, and only in the ONLINE environment does it finish the activity;
     * other environments keep the page open.
     */
    public static class RefreshMemberErrorConsumer implements Consumer<Throwable> {
        private WeakReference<LIMActivity> activityRef;

        public RefreshMemberErrorConsumer(LIMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(final Throwable throwable) throws Exception {
            if (activityRef.get() == null) {
                return;
            }
            // tryCount 0 and 1 retry immediately, and a third failure in a row reports.
            if (activityRef.get().tryCount < 2) {
                activityRef.get().tryCount++;
                activityRef.get().obtainMemberInfos(activityRef.get().getIntent());
                return;
            }

            // Reporting and finishing are posted to the UI handler, since finish must run on the
            // main thread.
            UI.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    throwable.printStackTrace();
                    EIMLogManager.getInstance().reportIMError("LoadConvMemberFail", null);
                    //如果是个正式环境，报错就销毁页面
                    if (EIMClient.getIMEnv() == EIMClient.EIMEnv.ONLINE) {
                        if (activityRef.get() != null) {
                            activityRef.get().finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Member load success. tryCount is reset right away, and the rank request and setupUi are
     * posted together to the main thread.
     */
    public static class RefreshMemberConsumer implements Consumer<ArrayList<MemberInfo>> {
        private WeakReference<LIMActivity> imActivityWeakReference;
        private Intent data;

        public RefreshMemberConsumer(LIMActivity activity, Intent data) {
            this.imActivityWeakReference = new WeakReference<>(activity);
            this.data = data;
        }

        @Override
        public void accept(final ArrayList<MemberInfo> memberInfos) throws Exception {
            if (imActivityWeakReference.get() == null) {
                return;
            }
            imActivityWeakReference.get().tryCount = 0;
            // The finishing check inside the post stops setupUi from building views on a page that
            // is already closing.
            UI.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LIMActivity activity = imActivityWeakReference.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.requestRankData(memberInfos);
                    activity.setupUi(data);
                }
            });
        }
    }

    /**
     * Conversation load success. It publishes the conversation globally, copies the unread count,
     * marks the conversation active in the AIM module and computes the shop id, then starts the
     * member load.
     */
    public static class ConversationCallback implements Consumer<ConversationInfo> {

        private Intent intent;
        private WeakReference<LIMActivity> activityWeakReference;
        private String conversationId;
        private String mCurUseId;


        ConversationCallback(Intent intent, LIMActivity activity, String curUseId, String conversationId) {
            this.intent = intent;
            this.activityWeakReference = new WeakReference<>(activity);
            this.conversationId = conversationId;
            this.mCurUseId = curUseId;
        }

        @Override
        public void accept(final ConversationInfo conversationInfo) throws Exception {

            if (conversationInfo == null) {
                EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
                if (activityWeakReference.get() != null) {
                    activityWeakReference.get().finish();
                }
                return;
            }

            // The conversation is set globally before the member load, because setupUi and the
            // shortcut loaders read it through EIMConvManager.
            EIMConvManager.getInstance().setConversation(conversationInfo.getRawConversation());
            if (activityWeakReference.get() != null) {
                if (conversationInfo.getRawConversation() != null) {
                    activityWeakReference.get().setUnReadCount(conversationInfo.getRawConversation().getUnReadCount());
                }
            }
            AIMModule aimModule = EIMClient.getAIMModule(mCurUseId);
            if (aimModule != null) {
                aimModule.getConvService().setActiveCid(conversationId);
            }
            if (activityWeakReference.get() != null) {
                // setShopId runs before obtainMemberInfos, so shopid is ready when setupUi reaches
                // initShortCutPanel.
                activityWeakReference.get().setShopId(conversationInfo);
            }
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().obtainMemberInfos(intent);
            }
        }
    }

    /**
     * Group events for this page. As an inner class it also reads outer fields such as
     * isLargeGroup and chatType directly. Its menuController is the reference setupUi passed in.
     */
    public class InternalGroupAdapter extends EIMGroupAdapter {

        private WeakReference<LIMActivity> activityRef;
        private MemberManager memberManager;
        private MenuController menuController;
        private Intent data;
        private String conversationId;
        private String userId;

        InternalGroupAdapter(LIMActivity activity, MemberManager memberManager, MenuController menuController,
                             Intent data, String conversationId, String userId) {
            this.activityRef = new WeakReference<>(activity);
            this.data = data;
            this.conversationId = conversationId;
            this.userId = userId;
            this.memberManager = memberManager;
            this.menuController = menuController;
        }

        @Override
        public String getEimUserId() {
            return userId;
        }

        @Override
        public void onDismiss(List<EIMGroup> groups) {
            // antiShakeCheck drops repeated dismissal events. The early return comes before the
            // superclass call.
            if (me.ele.im.uikit.internal.Utils.antiShakeCheck()) {
                return;
            }
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            super.onDismiss(groups);
            if (groups != null) {
                for (EIMGroup group : groups) {
                    // For the current group only, extra-large groups show their own text on the
                    // input and other groups the default text, then the exit dialog opens.
                    if (group.getId().equals(conversationId)) {
                        if (activityRef.get() == null) {
                            return;
                        }
                        if (activityRef.get().isLargeGroup) {
                            activityRef.get().disableKeyboardOperation("当前群聊已经被解散");
                        } else {
                            activityRef.get().disableKeyboardOperation("");
                        }
                        activityRef.get().showKickOutDialog("当前群聊已经被解散");
                    }
                }
            }
        }

        //踢出群聊
        @Override
        public void onKickOut(List<EIMGroup> groups) {
            // A kick-out is handled like a dismissal, except groups with null ids are skipped and
            // there is no check on whether the page is finishing.
            if (me.ele.im.uikit.internal.Utils.antiShakeCheck()) {
                return;
            }
            super.onKickOut(groups);
            if (groups != null) {
                for (EIMGroup group : groups) {

                    if (group.getId() == null) {
                        continue;
                    }

                    if (group.getId().equals(conversationId)) {
                        if (activityRef.get() == null) {
                            return;
                        }
                        if (activityRef.get().isLargeGroup) {
                            activityRef.get().disableKeyboardOperation("你已被移出此群");
                        } else {
                            activityRef.get().disableKeyboardOperation("");
                        }
                        activityRef.get().showKickOutDialog("你已被移出此群");
                    }
                }
            }
        }

        //添加成员
        @Override
        public void onMemberAdd(List<EIMGroupMember> groupMembers) {
            // Adds new members of this conversation to MemberManager, refreshes rank data and the
            // member icons, and for "promise" chats reloads shortcuts when a merchant joins.
            super.onMemberAdd(groupMembers);
            if (CollectionUtils.isEmpty(groupMembers)) {
                return;
            }

            // A single added robot changes nothing on the page.
            if (isAddRobot(groupMembers)) {
                return;
            }
            List<EIMGroupMember> cidMembers = getCurCidMember(groupMembers, conversationId);
            if (CollectionUtils.isEmpty(cidMembers)) {
                return;
            }

            List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(cidMembers, conversationId);
            if (CollectionUtils.isEmpty(memberInfos)) {
                return;
            }

            memberManager.addMemberList(memberInfos);
            requestRankData(MemberManager.INT().getMemberList());
            if (menuController != null) {
                menuController.updateMemberIcons(memberManager.getMemberListWithoutMine());
            }
            // When a merchant joins a promise chat with shortcuts enabled, the whole shortcut set
            // is loaded again.
            if ("promise".equals(chatType)) {
                if (memberManager.isMerchantAdded(cidMembers)) {
                    if (isEnableRvFunction(getIntent())) {
                        loadNewShortCutData();
                    }
                }
            }
        }

        /**
         * Keeps only members of the given conversation. An empty list or empty id returns the
         * input unchanged, without filtering.
         */
        private List<EIMGroupMember> getCurCidMember(List<EIMGroupMember> members, String conversationId) {
            if (CollectionUtils.isEmpty(members) || TextUtils.isEmpty(conversationId)) {
                return members;
            }
            List<EIMGroupMember> cidMembers = new ArrayList<>();
            for (EIMGroupMember member : members) {
                if (member == null || !conversationId.equals(member.getGroupId())) {
                    continue;
                }
                cidMembers.add(member);
            }
            return cidMembers;
        }

        // A single added member whose id starts with "9" is treated as a robot
        private boolean isAddRobot(List<EIMGroupMember> groupMembers) {
            try {
                // Only a one-element list can count as a robot addition. For example, [id "9001"]
                // is a robot, and [id "9001", id "30123"] is not.
                if (groupMembers != null && groupMembers.size() == 1) {
                    if (groupMembers.get(0) == null) {
                        return false;
                    }
                    EIMGroupMember member = groupMembers.get(0);
                    if (TextUtils.isEmpty(member.getId())) {
                        return false;
                    }
                    return member.getId().startsWith("9");
                }
                return false;
            } catch (Exception e) {

            }
            return false;
        }

        //删除成员
        @Override
        public void onMemberDel(List<EIMGroupMember> groupMembers) {
            // Removes departed members of this conversation from MemberManager and refreshes the
            // member icons. Rank data is not requested again.
            super.onMemberDel(groupMembers);
            List<EIMGroupMember> cidMembers = getCurCidMember(groupMembers, conversationId);
            if (CollectionUtils.isEmpty(cidMembers)) {
                return;
            }
            List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(cidMembers, conversationId);
            if (CollectionUtils.isEmpty(memberInfos)) {
                return;
            }
            memberManager.removeMemberList(memberInfos);
            if (menuController != null) {
                menuController.updateMemberIcons(memberManager.getMemberListWithoutMine());
            }
        }

        //更新成员
        @Override
        public void onMemberUpdate(List<EIMGroupMember> groupMembers) {
            // Updates changed member infos in MemberManager only. Icons and rank data are left as
            // they are.
            super.onMemberUpdate(groupMembers);
            List<EIMGroupMember> cidMembers = getCurCidMember(groupMembers, conversationId);
            if (CollectionUtils.isEmpty(cidMembers)) {
                return;
            }
            List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(cidMembers, conversationId);
            if (CollectionUtils.isEmpty(memberInfos)) {
                return;
            }
            memberManager.UpdateMemberList(memberInfos);
        }

        @Override
        public void onAnnountChanged(String conversationId) {
            super.onAnnountChanged(conversationId);
        }
    }

    /**
     * Opens the map screen with the location saved by checkLocationPermission.
     */
    private void showLocateActivity() {
        Intent intent = new Intent(LIMActivity.this, ShowLocateActivity.class);
        intent.putExtra("location", mLatLng);
        intent.putExtra("suggest_title", mLocationTitle);
        intent.putExtra("suggest_address", mLocationAddress);
        startActivity(intent);
    }

    /**
     * Stores the location first, so the permission result path can open it later. Then it opens
     * the map if permitted or asks for the permission.
     */
    @Override
    public void checkLocationPermission(LatLng latLng, String locationTitle, String locationAddress) {
        mLatLng = latLng;
        mLocationTitle = locationTitle;
        mLocationAddress = locationAddress;
        if (PermissionUtils2.hasLocationPermission(LIMActivity.this)) {
            showLocateActivity();
        } else {
            setRequestShowLocationPermissions();
        }
    }

    /**
     * Uses its own request code (10901) so the result opens the map view and not location picking.
     * A denial still opens the map.
     */
    public void setRequestShowLocationPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils2.isLocationPermissionGranted(this)) {
                requestPermissionsSafely(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10901);
                showPermissionView(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                showLocateActivity();
            }
        } else {
            showLocateActivity();
        }
    }

    /**
     * The permission explanation view is hidden first for every result, including codes handled by
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        hidePermissionView();
        if (requestCode == 105) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getExtensionPanelController().galley(this);
            } else {
                me.ele.im.uikit.internal.UI.showToast(this, "您拒绝了读取相册的权限");
            }
        } else if (requestCode == 10701) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setRequestCameraPermissions();
            } else {
                me.ele.im.uikit.internal.UI.showToast(this, "您拒绝了拍照功能相关的权限");
            }
        } else if (requestCode == 10801) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getExtensionPanelController().location(this);
            } else {
                // A denied location permission shows a toast but still continues into location
                // picking.
                PermissionUtils2.showPermissionDeniedToast(this);
                getExtensionPanelController().location(this);
            }
        } else if (requestCode == 10901) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLocateActivity();
            } else {
                PermissionUtils2.showPermissionDeniedToast(this);
                showLocateActivity();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds the UI once the members have loaded. It is synchronized, and the order matters: the
     * toolbar is set up before the group adapter so the adapter gets the controller.
     */
    private synchronized void setupUi(final Intent intent) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, intent);
        // The at-role panel opens 300 ms later, and only if the input was not disabled in the
        // meantime.
        final String showRole = intent.getStringExtra("me.ele.im.extra.SHOW_AT_ROLE");
        if (!TextUtils.isEmpty(showRole)) {
            toolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDisableInputBar()) {
                        mFirstShowAtRole = true;
                        onShowAtRole(showRole);
                    }
                }
            }, 300);
        }
        Bundle extraCustomData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        if (extraCustomData != null) {
            if (extraCustomData.containsKey("userAvatar")) {
                mUserAvatarUrl = extraCustomData.getString("userAvatar");
            }
        }

        // Receivers are registered here, not in onCreate. If the member load never succeeds,
        // onStop's unregister fails and is only printed.
        registerBroad();
        Utils.registerBroadCastReceiver(this,
                new String[]{"IMScrollToMessageLocation", "closeIMPageNotification"},
                mMistReceiver);

        // One second later the shortcut panel is hidden if nothing has filled it.
        toolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideShorCutPanelIfEmpty();
            }
        }, 1000);


        RecyclerView messageList = findViewById(R.id.message_list);
        if (LIMSkinManager.getInstance().getMessageListBgColor() != 0) {
            messageList.setBackgroundColor(LIMSkinManager.getInstance().getMessageListBgColor());
        }

        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        HandView messageUp = findViewById(R.id.message_up);

        messageUp.setUpHandAtYou();
        HandDownView messageNext = findViewById(R.id.message_next);
        setupMessageList(messageList, refreshLayout, messageUp, messageNext, intent);

        shopInfoHolder = findViewById(R.id.shop_info_holder);
        setUpShopInfoHolder(shopInfoHolder, intent);
        setupInputBar(intent);

        // The group adapter captures menuController, so it must be created after setupToolbar.
        internalGroupAdapter = new InternalGroupAdapter(this, MemberManager.INT(), menuController, intent,
                conversationId, eimUserId);
        EIMState.getInstance().addGroupListener(internalGroupAdapter);

        internalEmojiLoad = new InternalEmojiLoad(this);
        EmojiLoader.INT().addLoadListener(internalEmojiLoad);
        EmojiLoader.INT().load();
        internalMistLoad = new InternalMistLoad(this);
        MistTemplateMananger.INT().addLoadListener(internalMistLoad);
        // The silence state is applied once at setup; later changes arrive through
        // onSilenceChange.
        checkGroupSilence(EIMConvManager.getInstance().getConversation());
        loadEnterConMoment();
    }

    /**
     * Disables the input with the conversation-ended text when messaging is turned off, the
     * conversation or its AIM conversation is missing, or the status is neither NORMAL nor HIDE.
     * Otherwise it initializes the input bar.
     */
    private void setupInputBar(Intent intent) {
        // HIDE_INPUT_BAR_LAYOUT, passed as the disable argument, decides whether the notice itself
        // is hidden too.
        boolean canSendMsg = intent.getBooleanExtra("me.ele.im.extra.MESSAGING_ENABLE", true);
        EIMConversationImpl conversationImpl = (EIMConversationImpl) EIMConvManager.getInstance().getConversation();
        if (!canSendMsg) {
            disableInputBar(intent, "会话已结束", intent.getBooleanExtra("me.ele.im.extra.HIDE_INPUT_BAR_LAYOUT", false));
        } else if (conversationImpl == null) {
            disableInputBar(intent, "会话已结束", intent.getBooleanExtra("me.ele.im.extra.HIDE_INPUT_BAR_LAYOUT", false));
        } else if (conversationImpl.getAimConversation() == null) {
            disableInputBar(intent, "会话已结束", intent.getBooleanExtra("me.ele.im.extra.HIDE_INPUT_BAR_LAYOUT", false));
        } else if (conversationImpl.getAimConversation().getStatus() != AIMConvStatus.CONV_STATUS_NORMAL
                && conversationImpl.getAimConversation().getStatus() != AIMConvStatus.CONV_STATUS_HIDE) {
            disableInputBar(intent, "会话已结束", intent.getBooleanExtra("me.ele.im.extra.HIDE_INPUT_BAR_LAYOUT", false));
        } else {
            initInputBar(intent);
        }
    }

    /**
     * Sets up the shortcut panel and its data, wires the input bar listeners and mode switching,
     * and builds the voice, keyboard, phrase and speech controllers. It ends with judgeSlience.
     */
    private void initInputBar(final Intent intent) {
        initShortCutPanel();
        // initShortCutPanel must run before the shortcut load, since the loaded entries are
        // written into the panel it set up.
        if (this.isEnableRvFunction(intent) && mToolBarLoader != null) {
            this.loadNewShortCutData();
        }
        if (richInputBar != null) {
            richInputBar.setOnSendTextListener(this);
            richInputBar.setOnTextChangeListener(this);
            // Each mode change first closes all panels, then shows the one for the new mode. The
            // text holder is hidden for every mode except the keyboard.
            richInputBar.setOnDisplayModeChangedListener(new RichInputBar.OnDisplayModeChangedListener() {

                @Override
                public void onDisplayModeChanged(RichInputBar.Mode mode) {
                    dismissPanels();
                    EIMLogUtil.d("LIMActivity", "mode :" + mode.name());
                    switch (mode) {
                        case KEYBOARD:
                            showKeyboard();
                            // The at panel opens for typing only when allowed, and under IM 2 only
                            // in multi-member conversations.
                            if (isEnableShowAtPanel(intent) && (!EIMClient.useIm2() || EIMConvManager.getInstance().isTypeMulti())) {
                                showTextAtPanel();
                            }
                            break;
                        case VOICE:
                            textHolder.setVisibility(View.GONE);
                            requestAudioPermissionIfNeed();
                            break;
                        case EXTENSION:
                            textHolder.setVisibility(View.GONE);
                            showExtensionPanel();
                            break;
                        case PHRASES:
                            textHolder.setVisibility(View.GONE);
                            showPhrasesPanel();
                            break;
                        case EMOTICON:
                            textHolder.setVisibility(View.GONE);
                            showEmoticonPanel();
                            break;
                        default:
                            break;
                    }
                }
            });

            if (voiceController == null) {
                voiceController = new VoiceController(richInputBar.getVoiceBoard(), this);
                voiceController.setup();
            }

            keyboardHelper = new KeyboardHelper(this);
            ViewGroup rootLayout = (ViewGroup) findViewById(R.id.container);
            keyboardHelper.bindRichInputBar(richInputBar);
            keyboardHelper.bindRootLayout(rootLayout);

            // Cached phrase data is cleared before a new phrase controller loads, so this page
            // does not show phrases left from an earlier one.
            PhraseDataMananger.INT().clear();
            if (isNewPhrase()) {
                phrasePanelController = new PhrasePanelControllerEx(this, this, loadPhraseCallback);
            } else {
                phrasePanelController = new PhrasePanelController(this, this);
            }
            phrasePanelController.setup(this, getIntent(), mFixedPhraseLoader);
            phrasePanelController.attach(phrasePanelHolder);

            // A new recognizer is created each time; speechRecognize initializes it with the
            // loader for every request.
            recognizeController = new SpeechRecognizerController(this);

            // The phrase icon follows its own extra. The panel is opened at start only when
            // isShowPhrase also allows it.
            boolean isShowPhrask = intent.getBooleanExtra("me.ele.im.extra.SHOW_PHRASE_ICON", true);
            richInputBar.setIsShowPhrases(isShowPhrask);
            if (isShowPhrase(intent)) {
                richInputBar.showPhrasesPanel();
            }

            String hintText = getInputHintText(intent);
            richInputBar.setHint(hintText);
        }

        // judgeSlience runs on every initInputBar call, so each one registers the conversation
        // listener again.
        judgeSlience();
    }

    /**
     * A conversation added after the page opened re-runs the input setup, which builds the input
     * controllers again.
     */
    @Override
    public void onConversationAdded() {
        setupInputBar(getIntent());
    }

    /**
     * Asks for the record-audio permission on API 23+ when it is missing. The list is kept at the
     * bottom either way.
     */
    private void requestAudioPermissionIfNeed() {
        if (Build.VERSION.SDK_INT >= 23) {
            // -1 is PackageManager.PERMISSION_DENIED.
            if (checkSelfPermission("android.permission.RECORD_AUDIO") == -1) {
                requestPermissionsSafely(this, new String[]{"android.permission.RECORD_AUDIO"}, 101);
                showPermissionView("android.permission.RECORD_AUDIO");
            }
        }
        if (messageController != null) {
            messageController.setKeepBottom(true);
        }
    }

    /**
     * Asks for confirmation before resending a failed message. Cancel does nothing, and a missing
     * controller makes the confirm a no-op.
     */
    @Override
    public void resendMessage(final me.ele.im.uikit.message.model.Message message) {
        new AlertDialog.Builder(this).setTitle("重发该消息？").setPositiveButton("重发", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (messageController != null) {
                    messageController.resendMessage(message.getRawMessage());
                }
            }
        }).setNegativeButton("取消", null).show();
    }
}
