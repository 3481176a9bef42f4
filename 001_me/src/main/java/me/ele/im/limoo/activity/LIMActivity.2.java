package me.ele.im.limoo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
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
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.member.AtMemberView;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.activity.member.UTTrackUtils;
import me.ele.im.limoo.plugin.LIMPluginManager;
import me.ele.im.limoo.plugin.imp.LIMCommandPlugin;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.uikit.conversation.ConversationInfo;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.db.UISP;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.SystemUIUtils;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.message.rank.UserRankCallBack;
import me.ele.im.uikit.message.rank.UserRankController;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.widget.RichInputBar;

/**
 * Chat screen for one conversation. It finishes itself when the conversation id or user id is
 * missing, or when loading the conversation fails.
 */
public class LIMActivity extends BaseIMActivity
        implements EmoticonPanel.OnEmoticonListener, IAddAtTextListener, ConversationStatusManager.Listener,
        ActivityResultDelegate, DialogDelegate, IMServiceDelegate, OnEditPhraseListener, OnSendPhraseListener,
        OnSendAtTextListener, VoiceController.OnSendVoiceListener, RichInputBar.OnSendTextListener,
        RichInputBar.OnTextChangeListener {

    private ConversationStatusManager statusManager;
    private MessageController messageController;
    private MenuController menuController;
    private RichInputBar richInputBar;
    private UserRankController userRankController;
    private Disposable memberDisposable;
    private Disposable convDisposable;
    private AtMemberView mAtMemberView;
    private View mDividerLine;
    private FrameLayout customViewHolder;
    private String scene;
    private String chatType;
    private String industryType;
    private String conversationId;
    private String eimUserId;

    private boolean isLargeGroup = false;
    private String shopid = "0";
    private AtomicBoolean mFinished = new AtomicBoolean();

    private boolean isShouldShowLine = false;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EIMUTManager.getInstance().trackStage(this, TraceStage.ON_CREATE);

        // Must run before setContentView so the layout inflates with this theme.
        setTheme(getThemeId());

        LIMPluginManager.register("command", LIMCommandPlugin.class);

        EIMUTManager.getInstance().skipPage(this);
        EIMUTManager.getInstance().startExpoTrack(this);

        Window window = getWindow();
        // The status bar is made transparent only when the light status bar style was applied.
        if (SystemUIUtils.setLightStatusBar(window, true)) {
            SystemUIUtils.setStatusBarColor(window, 0);
        }
        // SOFT_INPUT_STATE_HIDDEN | SOFT_INPUT_ADJUST_RESIZE
        window.setSoftInputMode(18);

        setContentView(R.layout.lim_activity_im);

        Intent intent = getIntent();

        scene = intent.getStringExtra("me.ele.im.extra.SCENE");
        chatType = intent.getStringExtra("me.ele.im.extra.CHAT_TYPE");
        // This is a static field, so it is shared with any other instance of this screen.
        Utils.Limoo_ext = intent.getStringExtra("me.ele.im.extra.LIMOO_EXT");
        industryType = intent.getStringExtra("me.ele.im.extra.INDUSTRY_TYPE");
        EIMClient.setImVersion(EIMSdkVer.SDK_2_0);
        conversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
        eimUserId = intent.getStringExtra("me.ele.im.extra.EIM_USER_ID");
        // Both ids are required. Without either one, nothing below is set up and the screen
        // finishes.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(eimUserId)) {
            // The user id and conversation id are set globally before the status manager, members
            // and conversation loading start, since those read from them.
            EIMUserManager.INT().setCurrentEimUserId(new EIMUserId(eimUserId));
            EIMConvManager.getInstance().setCurCid(conversationId);
            EIMMessageBuilder.isNeedSetReceiver = intent.getBooleanExtra("me.ele.im.extra.MESSAGING_RECEIVER_ENABLE", true);
            // If the extra is absent, the role type is set to null.
            EIMUserManager.INT().setRoleType((EIMRoleModel.EIMRoleType) intent.getSerializableExtra(
                    "me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE"));

            statusManager = new ConversationStatusManager(eimUserId, conversationId);
            statusManager.setListener(this);

            userRankController = new UserRankController(this, mUserRankLoader);
            MemberManager.INT().setData(eimUserId, conversationId);

            customViewHolder = findViewById(R.id.custom_view_holder);
            setupCustomView(customViewHolder, intent);

            FrameLayout railViewHolder = findViewById(R.id.rail_view_holder);

            setUpRailView(railViewHolder, intent);

            initInputView();
            // 横线
            mDividerLine = findViewById(R.id.content_divider);

            // A failed conversation load is reported and closes the screen.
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
        // compareAndSet makes the first-focus stage fire only once per instance, even though focus
        // changes many times.
        if (hasFocus && mFinished.compareAndSet(false, true)) {
            EIMUTManager.getInstance().trackStage(LIMActivity.this, TraceStage.ON_FIRST_FOCUS);
        }
    }

    /**
     * Shows an optional pop-up whose callback class is named in the intent. If the class cannot be
     * loaded or created, no pop-up is shown.
     */
    private void setUpShowPopUp(Context context, Intent intent) {
        String clsName = intent.getStringExtra("me.ele.im.extra.SHOW_POP");
        if (TextUtils.isEmpty(clsName)) {
            return;
        }

        Bundle bundle = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        EIMPopUpCallBack callBack = null;
        try {
            callBack = (EIMPopUpCallBack) classLoader.loadClass(bundle, clsName).newInstance();
        } catch (Exception e) {
            return;
        }
        if (callBack == null) {
            return;
        }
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
     * Returns false for a null intent or when the extra is absent.
     */
    private boolean isForbiddenInvalid(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("me.ele.im.extra.be.Forbidden.Invalid", false);
    }

    @Override
    public void onSendEmoticon() {
        // Sends the whole current input text, not only the emoticon.
        onSendText(richInputBar.getText());
    }

    @Override
    public void onDeleteEmoticon() {
        richInputBar.inputUndo();
    }

    @Override
    public void onSelectEmoticon(ChatEmoji emoji) {
        richInputBar.addText(emoji.emojiName);
        getEmoticonPanelController().updateRecentlyEmoji(emoji);
    }

    /**
     * Does nothing when the input bar is not created yet or the text is empty.
     */
    private void addTextTpInput(String code, boolean needShowKeyBoard) {
        if (richInputBar != null && !TextUtils.isEmpty(code)) {
            richInputBar.addText(code);
            if (needShowKeyBoard) {
                richInputBar.showKeyboard();
            }
        }
    }

    private void registerBroad() {
        // These actions go through the system broadcast; the ones below use the in-process
        // LocalBroadcastManager.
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

    private void unRegisterBroad() {
        // Errors are swallowed so that teardown continues.
        try {
            unregisterReceiver(mBroadcastReceiver);
            LocalBroadcastManager.getInstance(LIMActivity.this).unregisterReceiver
                    (mLocalBroadcastReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onActionMsgLocalExtension(Intent intent) {
        // The update is skipped for a null intent, and any failure is only printed.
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
     * Copies only the entries under "mistData". If the map is null, has no such key, or holds a
     * value of the wrong type, the result is an empty object.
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

    private void onActionBanner(Intent intent) {

        TemplateObject object = (TemplateObject) intent.getExtras().get("params");
        String itemName = (String) object.getValueAt("itemName");
        // -1 means no height was given, which takes the divider branch below.
        int itemHeight = -1;
        if (object.getValueAt("itemHeight") != null) {
            itemHeight = (Integer) object.getValueAt("itemHeight");
        }

        if (TextUtils.isEmpty(itemName)) {
            return;
        }
        LogUtil2.error("LIMActivity", "BannerBroad: " + itemName + ":" + itemHeight);
        // The group tip is set before the height check, so it updates in both branches.
        menuController.setGroupTip(itemName);
        if (itemHeight > 0) {
            // 18 dp is added to the reported height; for example, 40 becomes 58 dp, which is then
            // converted to pixels.
            itemHeight = itemHeight + 18;
            float bannerHeight = itemHeight;
            LogUtil2.error("LIMActivity", "Banner_dp: " + DisplayUtil.dpToPx(bannerHeight));
            refreshBannerHeight(DisplayUtil.dpToPx(bannerHeight));
        } else {
            LogUtil2.error("LIMActivity", "showLine: " + itemName);
            if ("群福利".equals(itemName)) {
                // The flag is kept so the divider can be shown later if it does not exist yet.
                isShouldShowLine = true;
                if (mRefreshDivider != null) {
                    mRefreshDivider.show();
                }
            }
        }
    }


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
     * Works only when the switch is on and the group is large. The view is created once and
     * reused.
     */
    private void showAtMemberView(boolean isClickAtText) {
        if (!LimooSwitchManager.getInstance().getSwitchValue("new_at_member_switch")) {
            return;
        }
        if (!isLargeGroup) {
            return;
        }
        me.ele.im.uikit.internal.Utils.hideKeyboard(richInputBar);
        if (mAtMemberView == null) {
            mAtMemberView = new AtMemberView(this, getImageLoader());
            mAtMemberView.setOnAddAtTextListener(this);
        }
        // Tracking runs only on an explicit @ click. A placeholder view is used when there is no
        // parent view.
        if (isClickAtText) {
            View view = mAtMemberView.getParentView();
            if (view == null) {
                view = new View(this);
            }
            UTTrackUtils.showUT(view, "大群");
        }
        mAtMemberView.show(eimUserId, conversationId, onDismissListener, isClickAtText);
    }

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

            // Not cancelable, so the only way out is the confirm button, which runs the callback
            // and then closes the screen.
            builder.setCancelable(false);
            builder.show();

            // Runs as soon as the dialog is shown, not when it is confirmed.
            UISP.removeAnnouncementContentHash(conversationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shopid starts as "0" and keeps its previous value when no id matches.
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
                // length > 3 leaves at least two characters after the prefix, e.g. "30123" gives
                // "123".
                if (!TextUtils.isEmpty(ownerId) && ownerId.startsWith("30") && ownerId.length() > 3) {
                    shopid = ownerId.substring(2);
                }
            } else {
                // the shop id follows the "30" prefix of the first matching member id
                List<EIMGroupMember> memberList = conversation.getEimGroupMembers();
                if (memberList == null || memberList.size() == 0) {
                    return;
                }
                // The first member in list order whose id starts with "30" and has at least one
                // more character wins, e.g. "301" gives "1".
                for (EIMGroupMember member : memberList) {
                    if (member == null || TextUtils.isEmpty(member.getId())) {
                        continue;
                    }
                    String userId = member.getId();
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

    @SuppressLint("CheckResult")
    private void obtainMemberInfos(Intent intent) {
        // The member refresh is subscribed on the io scheduler.
        memberDisposable = MemberManager.INT().refreshMemberInfos()
                .subscribeOn(Schedulers.io())
                .subscribe(new RefreshMemberConsumer(this, intent), new RefreshMemberErrorConsumer(this));
    }

    /**
     * User rank is requested only for groups that are not large, have members, and have the switch
     * on.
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

    private void refreshEmojiPanel(final boolean visible) {
        // Posts to the UI thread so it can be called from any thread. It is skipped when there is
        // no emoticon panel controller.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getEmoticonPanelController() != null) {
                    getEmoticonPanelController().refreshEmojiPanel(visible);
                }
            }
        });
    }

}
