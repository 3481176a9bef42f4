package me.ele.im.limoo.activity;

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

public class LIMActivity extends BaseIMActivity implements EmoticonPanel.OnEmoticonListener,
        IAddAtTextListener, ConversationStatusManager.Listener, ActivityResultDelegate, DialogDelegate,
        IMServiceDelegate, OnEditPhraseListener, OnSendPhraseListener, OnSendAtTextListener, VoiceController.OnSendVoiceListener, RichInputBar.OnSendTextListener, RichInputBar.OnTextChangeListener {

    public static final String NOTIFICATION_UPDATE_MSG_LOCAL_EXTENSION = "limoo_update_msg_local_extension_action";
    public static final String LIMACTIVITY_UPDATE_MSG_ID = "limoo_update_msg_local_extension_action_id";//数据放在广播中的对应的key
    public static final String LIMACTIVITY_UPDATE_MSG_DATA = "limoo_update_msg_local_extension_action_data";
    public static final String LIMACTIVITY_INPUT_ACTION = "limoo_input_action";//广播事件 输入文本内容

    public static final String LIMACTIVITY_INPUT_CONTENT = "limoo_input_content";
    public static final String LIMACTIVITY_INPUT_BE_SHOW_KEYBOARD = "limoo_input_be_show_keyboard";

    /**
     * Message.what value that MediaResultHandler reacts to.
     */
    public static final int LIM_CODE_MESSAGE_MEDIA_RESULT = 1736;

    private static final String TAG = "LIMActivity";

    /**
     * Request and permission codes are all distinct values. A new code should not reuse any of
     * them, so that results can be told apart.
     */
    private static final int REQUEST_CODE_AUDIO = 101;
    public static final int REQUEST_CODE_CAMERA = 102;
    public static final int REQUEST_CODE_GALLERY_PHONE = 103;
    public static final int REQUEST_CODE_LOCATION = 104;
    public static final int REQUEST_CODE_PHRESE = 106;
    public static final int REQUEST_CODE_PHRESE_EX = 107;//常用语
    public static final int REQUEST_CODE_GALLERY_DIY = 1031;

    public static final int REQUEST_PERMISSIONS_GALLERY = 105;
    public static final int REQUEST_PERMISSIONS_CAMERA = 10701;
    public static final int REQUEST_PERMISSIONS_LOCATION = 10801;
    public static final int REQUEST_PERMISSIONS_SHOW_LOCATION = 10901;
    public static final String PAGE_NAME = "Page_elemeIM";
    public static final String SPM_B = "bx24059";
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
     * Holds Intents keyed by a Long until handleCachedMediaResult processes them. It is a
     * concurrent map, so it can be written and read from different threads.
     */
    private ConcurrentHashMap<Long, Intent> cachedResult = new ConcurrentHashMap<>();
    private TextPanelController textPanelController;//处理文本输入用的
    private View mDividerLine;
    private AtMemberView mAtMemberView;
    private String chatType;
    private boolean isLargeGroup = false;
    private int memberCount = 0;
    private boolean isFansGroup = false;
    private String shopid = "0";
    private int tryCount = 0;
    private String conversationId;
    private String conversationType;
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
    private MediaResultHandler mHandler = new MediaResultHandler(this);//处理缓存的媒体选取结果
    private boolean isShouldShowLine = false;//是否保持显示分割线

    private static final String ACTION_IM_MIST_CLOSE_DIALOG = "IM_MIST_CLOSE_DIALOG";
    //广播监听
    private static final String ACTION_LIMOO_RELOAD_COUPON = "LIMOO_RELOAD_COUPON";
    private static final String ACTION_LIMOO_ClICK_FANSGROUP_BANNER = "LIMOO_ClICK_FANSGROUP_BANNER";

    private String industryType;//所属行业

    public static class InternalMistLoad implements IMistLoadListener {

        private WeakReference<LIMActivity> activityRef;

        public InternalMistLoad(LIMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void loadEnd(String key, String templateString) {
            // The listener holds the activity only weakly, so a pending mist load does not keep a
            // closed page alive. Results that arrive after destroy or finish are dropped.
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }

            activityRef.get().refreshMistItem(key);//刷新我们menu menu item中对应加载好mist那个item的 数据刷新
        }
    }

    public static class InternalEmojiLoad implements IMEmojiloadListener {
        private WeakReference<LIMActivity> activityRef;

        public InternalEmojiLoad(LIMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void loadEnd(boolean isSuccess) {
            // Same rule as the mist listener: emoji results are dropped once the activity is gone,
            // destroyed or finishing.
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            activityRef.get().refreshEmojiPanel(isSuccess);
        }
    }

    /**
     * Built from the application context, so the voice player does not hold a reference to this
     * activity.
     */
    private Lazy<VoicePlayerManager> voicePlayerManagerLazy = new Lazy<VoicePlayerManager>() {
        @Override
        protected VoicePlayerManager newInstance() {
            return new VoicePlayerManager(LIMActivity.this.getApplicationContext());//播放语音的管理
        }
    };


    /**
     * Static handler with a weak reference, so queued messages do not keep the activity alive.
     * Only LIM_CODE_MESSAGE_MEDIA_RESULT is handled; other what values are ignored.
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
                // If the activity has already been collected, the cached media result is not
                // processed.
                if (activity == null) return;
                activity.handleCachedMediaResult();//处理缓存的媒体结果
            }
        }
    }

    /**
     * "closeIMPageNotification" closes the page. "IMScrollToMessageLocation" needs a Serializable
     * Map in the "params" extra with a String "msgId". Any other shape is ignored.
     */
    private final BroadcastReceiver mMistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if ("closeIMPageNotification".equals(intent.getAction())) {//关闭IM这个页面
                    finish();
                } else if ("IMScrollToMessageLocation".equals(intent.getAction())) {
                    Serializable serializable = intent.getSerializableExtra("params");
                    if (serializable instanceof Map) {
                        Object msgIdObj = ((Map) serializable).get("msgId");
                        // messageController may still be null if the broadcast arrives before the
                        // page has finished setting up.
                        if ((msgIdObj instanceof String) && messageController != null) {
                            messageController.scrollToPositionByMessageId((String) msgIdObj);
                        }
                    }
                }
            }
        }
    };

    private AtomicBoolean mFinished = new AtomicBoolean();

    private IRefreshDividerCallBack mRefreshDivider = new IRefreshDividerCallBack() {
        @Override
        public void show() {
            if (null == mDividerLine) {
                return;
            }
            LogUtil2.error(TAG, "on_showLine: ");
            mDividerLine.setVisibility(View.VISIBLE);
        }

        // While isShouldShowLine is set, hide requests are ignored, but show always applies.
        // INVISIBLE keeps the line's layout space, so the input area does not shift.
        @Override
        public void hide() {
            LogUtil2.error(TAG, "isShouldShowLine: " + isShouldShowLine);
            if (isShouldShowLine) {
                return;
            }
            if (null == mDividerLine) {
                return;
            }
            LogUtil2.error(TAG, "on_hideLine: ");
            mDividerLine.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Input broadcasts with empty content are dropped. The keyboard is only shown when the extra
     * is explicitly true.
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
                addTextTpInput(content, isShowKeyboard);
            } else if (ACTION_LIMOO_RELOAD_COUPON.equals(action)) {
                loadCouponsShorCut();
            } else if (NOTIFICATION_UPDATE_MSG_LOCAL_EXTENSION.equals(action)) {
                onActionMsgLocalExtension(intent);
            }
        }
    };

    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_IM_MIST_CLOSE_DIALOG.equals(action)) {
                loadCouponsShorCut();
            } else if (ACTION_LIMOO_ClICK_FANSGROUP_BANNER.equals(action)) {
                // Banner clicks are ignored until the menu controller exists.
                if (menuController != null) {
                    onActionBanner(intent);
                }
            }
        }
    };

    /**
     * Closing the @-member picker returns focus to the input bar and reopens the keyboard.
     */
    private AtMemberView.onDismissListener onDismissListener = new AtMemberView.onDismissListener() {
        @Override
        public void dismiss() {
            richInputBar.focusAndShowInput();
        }
    };
    private AnnouncementController.onClickFoldArrow mOnClickFoldArrow = new AnnouncementController.onClickFoldArrow() {
        @Override
        public void onClick(View view) {
            // The tip arrow is shown 400 ms after the fold arrow is clicked, not at the moment of
            // the click.
            UI.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuController.showTipArrow();
                }
            }, 400);
        }
    };

    private IMenuTitleClickListener menuTitleClickListener = new IMenuTitleClickListener() {
        @Override
        public void onClick(Context context) {
            // Toggles the banner. A measured height above 20 px is saved as the expanded height,
            // so a folded holder (height near 0) animates back to the last expanded size. For
            // example, expanded at 300 saves 300 and plays with true; later at 0 it reuses 300 and
            // plays with false. Heights from 1 to 20 keep the old saved value but still pass true.
            if (isHaveBanner()) {
                int iCurrentBannerHeight = customViewHolder.getHeight();
                LogUtil2.error(TAG, "customViewHolder.getHeight(): " + iCurrentBannerHeight);
                if (iCurrentBannerHeight > 20) {
                    iBannerHeight = iCurrentBannerHeight;
                }
                LogUtil2.error(TAG, "iBannerHeight: " + iBannerHeight);
                ValueAnimator animator = AnnouncementController.cardViewAnimation(customViewHolder, iBannerHeight, iCurrentBannerHeight > 0);
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.play(animator);
                mAnimatorSet.start();
                // The banner tip status is updated through runOnUiThread right after the banner
                // animation starts.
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
            // Any height under 2 px counts as folded. A holder that is not created yet also counts
            // as folded.
            return customViewHolder.getHeight() < 2;
        }
    };

    /**
     * Stays 0 until the banner holder has been measured above 20 px. Until then, expanding a
     * folded banner animates toward a height of 0.
     */
    private int iBannerHeight = 0;
    private int unReadCount = 0;
    private Object EmotionLock = new Object();
    private Object ExtensionLock = new Object();

    private EIMConversationAdapter conversationAdapter = new EIMConversationAdapter() {

        @Override
        public String getEimUserId() {
            return eimUserId;
        }

        @Override
        public void onUpdate(List<EIMConversation> convsersations) {
            super.onUpdate(convsersations);
            // negativeRatingInputProcess is called once on its own and again for its result. Any
            // side effect it has therefore happens twice per update.
            negativeRatingInputProcess();
            // The silence command only runs when negativeRatingInputProcess returns false.
            if (!negativeRatingInputProcess()) {
                executeSlienceCommand();
            }
            UTExposureInputBarEntrance();
            refreshKeyBoardMenu();

        }

        // Silence changes for other conversations are ignored; only the conversation with the
        // current id is checked.
        @Override
        public void onSilenceChange(List<EIMConversation> conversations) {
            super.onSilenceChange(conversations);
            EIMConversation conv = getCurConversation(conversationId, conversations);
            if (conv == null) {
                return;
            }
            checkGroupSilence(conv);
        }

        // Returns null for a null or empty list. Entries with a null or empty id are skipped, and
        // the first id match wins.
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

        @Override
        public void onRemoteExtChanged(List<EIMConversation> convsersations) {
            super.onRemoteExtChanged(convsersations);
            EIMConversation conversation = getCurConversation(conversationId, convsersations);
            if (conversation != null) {
                // Robot info is read from the manager's current conversation, not from the matched
                // entry in the callback list.
                EIMConversation con = EIMConvManager.getInstance().getConversation();
                if (con != null) {
                    MemberManager.INT().setRobots(con.getRobotInfo());//群机器人信息更新
                }
                // Title sync is skipped for the S_SOCIAL_CHAT_SINGLE scene.
                if (getIntent() != null && menuController != null
                        && !"S_SOCIAL_CHAT_SINGLE".equals(getIntent().getStringExtra("me.ele.im.extra.SCENE"))) {
                    String remoteTitle = ExtensionUtils.getRemoteValueFromExtBusiness(conversation, "conversation_title");
                    String localTitle = getIntent().getStringExtra("me.ele.im.extra.TITLE");
                    // An empty remote title never replaces the local one. Writing the remote title
                    // back into the intent means the same title will not trigger setTitle again on
                    // the next update.
                    if (!TextUtils.isEmpty(remoteTitle) && !remoteTitle.equals(localTitle)) {
                        getIntent().putExtra("me.ele.im.extra.TITLE", remoteTitle);
                        menuController.setTitle(remoteTitle, "");
                    }
                }
            }

        }

        // Member changes are passed on to the shortcut panel after the base adapter handles them.
        @Override
        public void onMemberChanged(List<EIMConversation> convsersations) {
            super.onMemberChanged(convsersations);
            mShorCutPanel.onMemberChanged();
        }
    };

    private boolean isSlience = false;
    private ConcurrentHashMap<String, SpeechRecognizeStatus> recognizeMap = new ConcurrentHashMap<>();
}
