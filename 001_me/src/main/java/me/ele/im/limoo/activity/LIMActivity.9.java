/*
 * Chat screen for one IM conversation, wiring the rich input bar, message controller and menu to
 * IM callbacks. Loading runs through ConversationCallback, which stores the conversation, marks it
 * active and calls obtainMemberInfos. The member result then reaches RefreshMemberConsumer, which
 * requests rank data and builds the UI on the UI thread, or RefreshMemberErrorConsumer, which
 * retries through the shared tryCount. The static helper classes reach the activity only through a
 * WeakReference and stop when it has been collected. InternalGroupAdapter filters group events
 * down to the current conversation id and updates members, menu icons and input state.
 */
package me.ele.im.limoo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.alibaba.dingpaas.aim.AIMModule;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMGroupAdapter;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.emoji.network.IMEmojiloadListener;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.mist.IMistLoadListener;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.conversation.ConversationInfo;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.widget.RichInputBar;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

/**
 * The activity is itself the listener for emoticon, @-mention, phrase, voice and text input
 * callbacks, and getIMServiceDelegate hands itself back as the IM service delegate.
 */
public class LIMActivity extends BaseIMActivity implements EmoticonPanel.OnEmoticonListener, IAddAtTextListener,
    ConversationStatusManager.Listener, ActivityResultDelegate, DialogDelegate, IMServiceDelegate,
    OnEditPhraseListener, OnSendPhraseListener, OnSendAtTextListener, VoiceController.OnSendVoiceListener,
    RichInputBar.OnSendTextListener, RichInputBar.OnTextChangeListener {
    /**
     * Compared against "promise" in onMemberAdd to decide whether shortcut data is reloaded when a
     * merchant joins.
     */
    private String chatType;
    private String conversationId;
    private MenuController menuController;
    private MessageController messageController;
    private RichInputBar richInputBar;
    /**
     * Chooses how onSendAtText inserts text, and whether a disabled input bar shows the dismiss or
     * kick-out message or an empty string.
     */
    private boolean isLargeGroup = false;
    /**
     * Retry counter shared with RefreshMemberErrorConsumer, which raises it, and
     * RefreshMemberConsumer, which resets it to 0.
     */
    private int tryCount = 0;
    /**
     * When true, the next onSendAtText skips opening the keyboard and clears the flag, so the
     * suppression lasts for a single call.
     */
    private boolean mFirstShowAtRole = false;

    /**
     * Tries PrivacyApi first and, only when it throws EmptyException, falls back to the activity's
     * own requestPermissions with the same permissions and request code.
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

    @Override
    public void onAddAtText(List<TextAtModel> textAtModelList, boolean isInSelection) {
        // The text is inserted before the models are handed to the controller, so the input bar
        // already holds the @-names when the controller learns of them.
        addAtTextToRichInput(textAtModelList, isInSelection);
        addAtModelToController(textAtModelList);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onSendAtText(final List<TextAtModel> textAtModelList) {
        // Returning early on an empty list keeps the get(0) calls below from failing.
        if (CollectionUtils.isEmpty(textAtModelList)) {
            return;
        }
        // Only the first model's name is reported to the tracker.
        tracker.onTracker(this, 12, textAtModelList.get(0).getName());
        if (richInputBar != null) {
            //群聊大小群判断
            if (isLargeGroup) {
                richInputBar.addTextInSelection(textAtModelList.get(0).getAtNameString(), false);
            } else {
                richInputBar.addText(textAtModelList.get(0).getAtNameString());
            }
            if (!mFirstShowAtRole) {
                richInputBar.showKeyboard();
            } else {
                mFirstShowAtRole = false;
            }
        }
        // Runs even when richInputBar is null, so the controller records the mentions without any
        // visible text.
        addAtModelToController(textAtModelList);
    }

    private void addAtTextToRichInput(final List<TextAtModel> textAtModelList, boolean isInSelection) {
        if (CollectionUtils.isEmpty(textAtModelList)) {
            return;
        }
        if (richInputBar == null) {
            return;
        }
        // Joins the @-names of the non-null models in order; for models [a, null, b] the result is
        // a's @-name followed by b's.
        StringBuffer buffer = new StringBuffer();
        for (TextAtModel model : textAtModelList) {
            if (model == null) {
                continue;
            }
            buffer.append(model.getAtNameString());
        }
        // Unlike onSendAtText, the caller decides isInSelection, and the keyboard is opened every
        // time.
        richInputBar.addTextInSelection(buffer.toString(), isInSelection);
        richInputBar.showKeyboard();
    }

    private void addAtModelToController(List<TextAtModel> textAtModelList) {
        // With no scheduler, fromIterable emits synchronously on the calling thread, so each model
        // reaches the controller before this method returns; a null controller makes each emission
        // a no-op.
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
     * Holds the activity weakly so that queued messages do not keep a closed screen in memory.
     */
    public static class MediaResultHandler extends Handler {
        WeakReference<LIMActivity> weakReference;

        public MediaResultHandler(LIMActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what equals 1736 are handled; any other message is ignored.
            if (msg.what == 1736) {
                LIMActivity activity = weakReference.get();
                if (activity == null) {
                    return;
                }
                activity.handleCachedMediaResult();
            }
        }
    }

    public static class InternalMistLoad implements IMistLoadListener {

        private WeakReference<LIMActivity> activityRef;

        public InternalMistLoad(LIMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void loadEnd(String mistUrl, String md5) {
            // Skips the refresh when the activity has been collected, destroyed or is finishing;
            // otherwise the item for mistUrl is refreshed and md5 is unused.
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            activityRef.get().refreshMistItem(mistUrl);
        }
    }

    public static class InternalEmojiLoad implements IMEmojiloadListener {

        private WeakReference<LIMActivity> activityRef;

        public InternalEmojiLoad(LIMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void loadEnd(boolean success) {
            // Forwards the load result to the emoji panel only while the activity is still alive
            // and not finishing.
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            activityRef.get().refreshEmojiPanel(success);
        }
    }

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
            // Retries while tryCount is below 2: the first failure raises it 0→1 and retries, the
            // second 1→2 and retries, and the third reaches the reporting branch, giving at most
            // three attempts in total.
            if (activityRef.get().tryCount < 2) {
                activityRef.get().tryCount++;
                activityRef.get().obtainMemberInfos(activityRef.get().getIntent());
                return;
            }

            // After the retries run out, the error is logged and reported on the UI thread, and
            // the page is finished only in the ONLINE environment.
            UI.runOnUi(new Runnable() {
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
            // The counter is reset before switching threads, so any later failure streak gets its
            // full two retries again.
            imActivityWeakReference.get().tryCount = 0;
            UI.runOnUi(new Runnable() {
                @Override
                public void run() {
                    LIMActivity activity = imActivityWeakReference.get();
                    // Rechecks the reference inside the posted Runnable, because the activity may
                    // be collected or finishing by the time it runs.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // Rank data is requested before setupUi builds the screen from the intent
                    // passed in.
                    activity.requestRankData(memberInfos);
                    activity.setupUi(data);
                }
            });
        }
    }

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

            // A null result counts as a failed load: it is reported and the activity is finished,
            // so no member loading follows.
            if (conversationInfo == null) {
                EIMLogManager.getInstance().reportIMError("LoadConvFail", null);
                if (activityWeakReference.get() != null) {
                    activityWeakReference.get().finish();
                }
                return;
            }

            // The conversation is stored in the manager before any activity check, so the manager
            // is updated even if the activity is gone.
            EIMConvManager.getInstance().setConversation(conversationInfo.getRawConversation());
            if (activityWeakReference.get() != null) {
                if (conversationInfo.getRawConversation() != null) {
                    activityWeakReference.get().setUnReadCount(conversationInfo.getRawConversation().getUnReadCount());
                }
            }
            // The AIM module is looked up by the current user id; if none exists, the active
            // conversation id is simply not set.
            AIMModule aimModule = EIMClient.getAIMModule(mCurUseId);
            if (aimModule != null) {
                aimModule.getConvService().setActiveCid(conversationId);
            }
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().setShopId(conversationInfo);
            }
            if (activityWeakReference.get() != null) {
                // obtainMemberInfos is the last step and starts the member-loading chain that ends
                // in RefreshMemberConsumer or RefreshMemberErrorConsumer.
                activityWeakReference.get().obtainMemberInfos(intent);
            }
        }
    }

    /**
     * A non-static inner class, so besides its weak reference it calls the outer activity's
     * chatType, getIntent, requestRankData and loadNewShortCutData directly.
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
            // When Utils.antiShakeCheck() returns true, the event is dropped before any handling,
            // including the super call.
            if (me.ele.im.uikit.internal.Utils.antiShakeCheck()) {
                return;
            }
            // The liveness check comes before super, so for a collected, destroyed or finishing
            // activity the base adapter never sees the event either.
            if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            super.onDismiss(groups);
            if (groups != null) {
                for (EIMGroup group : groups) {
                    if (group.getId().equals(conversationId)) {
                        if (activityRef.get() == null) {
                            return;
                        }
                        // Large groups show the message inside the disabled input bar and other
                        // groups pass an empty string; the dialog shows the message in both cases.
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
            if (me.ele.im.uikit.internal.Utils.antiShakeCheck()) {
                return;
            }
            super.onKickOut(groups);
            if (groups != null) {
                for (EIMGroup group : groups) {

                    // Groups with a null id are skipped so that the equals call below cannot fail.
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
            super.onMemberAdd(groupMembers);
            if (CollectionUtils.isEmpty(groupMembers)) {
                return;
            }

            // An added robot is ignored after the base handling, so it never enters the member
            // list or menu icons.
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
            // Rank data is requested for the whole list from MemberManager.INT(), not only for the
            // newly added members.
            requestRankData(MemberManager.INT().getMemberList());
            if (menuController != null) {
                menuController.updateMemberIcons(memberManager.getMemberListWithoutMine());
            }
            // Shortcut data is reloaded only in "promise" chats, only when a merchant is among the
            // added members, and only when isEnableRvFunction allows it for the current intent.
            if ("promise".equals(chatType)) {
                if (memberManager.isMerchantAdded(cidMembers)) {
                    if (isEnableRvFunction(getIntent())) {
                        loadNewShortCutData();
                    }
                }
            }
        }

        private List<EIMGroupMember> getCurCidMember(List<EIMGroupMember> members, String conversationId) {
            // An empty list or empty conversation id returns the input unfiltered; otherwise the
            // non-null members of this group are kept, so members in groups X, Y, X with id X
            // yield the two X entries.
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
            // Any exception while reading the member yields false, so the addition is then handled
            // as a normal member.
            try {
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
            super.onMemberDel(groupMembers);
            // Deletions are not filtered for robots; matching members are removed and the menu
            // icons are rebuilt from the list without the current user.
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
            super.onMemberUpdate(groupMembers);
            List<EIMGroupMember> cidMembers = getCurCidMember(groupMembers, conversationId);
            if (CollectionUtils.isEmpty(cidMembers)) {
                return;
            }
            List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(cidMembers, conversationId);
            if (CollectionUtils.isEmpty(memberInfos)) {
                return;
            }
            // Updates change the stored member data only; menu icons and rank data are left
            // untouched.
            memberManager.UpdateMemberList(memberInfos);
        }

        @Override
        public void onAnnountChanged(String conversationId) {
            // Announcement changes are only passed to the base adapter; the screen does nothing
            // else here.
            super.onAnnountChanged(conversationId);
        }
    }
}
