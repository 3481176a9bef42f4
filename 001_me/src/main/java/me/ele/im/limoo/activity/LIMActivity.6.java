/*
 * Controls the conversation screen's input area and lifecycle: it turns the input bar and its
 * panels on or off according to conversation status and group silence, and switches which bottom
 * panel is visible. Conversation status callbacks cache group flags on the activity and push them
 * into the shared MemberManager; those flags later drive the banner on restart. The phrase,
 * extension and emoticon panel switches all go through runAfterKeyBoardHide, and each shows one
 * holder while hiding the other two. Lifecycle hooks record page analytics on resume and pause,
 * release listeners and controllers in onStop only when the activity is finishing, and reset
 * shared singletons and subscriptions in onDestroy.
 */
package me.ele.im.limoo.activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.EIMState;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.ut.TraceStage;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.phrase.IPhrasePanelController;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.shortcut.ShortCutPanel;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.im.uikit.widget.RichInputBar;

/**
 * 会话页面
 */
public class LIMActivity extends BaseIMActivity implements EmoticonPanel.OnEmoticonListener, IAddAtTextListener, ConversationStatusManager.Listener, ActivityResultDelegate, DialogDelegate, IMServiceDelegate, OnEditPhraseListener, OnSendPhraseListener, OnSendAtTextListener, VoiceController.OnSendVoiceListener, RichInputBar.OnSendTextListener, RichInputBar.OnTextChangeListener {

    /**
     * Hook checked at the top of every method: when AndroidInstantRuntime.support reports the
     * method's id as supported, the call is handed to ipc$dispatch with the receiver and
     * arguments, and the local body does not run.
     */
    private static transient IpChange $ipChange;
    private MessageController messageController;
    /**
     * Shortcut panel above the input bar; whether it is empty decides if the bar can be hidden or
     * shown again.
     */
    private ShortCutPanel mShorCutPanel;
    private KeyboardHelper keyboardHelper;
    private MenuController menuController;
    private TextPanelController textPanelController;
    private IPhrasePanelController phrasePanelController;
    private ConversationStatusManager statusManager;
    private RichInputBar richInputBar;
    private FrameLayout panelHolder;
    private FrameLayout customViewHolder;
    private FrameLayout textHolder;
    private FrameLayout emoticonPanelHolder;
    private FrameLayout extensionPanelHolder;
    private FrameLayout phrasePanelHolder;
    /**
     * Notice shown in place of the input bar while messaging is disabled; its text comes from the
     * caller, the intent extra or a default string.
     */
    private TextView disableView;
    private String conversationId;
    private String conversationType;
    private String industryType;
    /**
     * Shop id sent with the page-disappear event in onPause; it stays "0" unless assigned
     * elsewhere.
     */
    private String shopid = "0";
    private boolean isLargeGroup = false;
    /**
     * Member counts and group flags are filled in by onQueryStatus from the conversation's status.
     */
    private int memberCount = 0;
    /**
     * Read by onRestart to decide whether the banner is attached again.
     */
    private boolean isFansGroup = false;
    /**
     * True after disableInputBar and false after enableInputBar, so it follows the most recent of
     * the two calls.
     */
    private boolean isSlience = false;
    /**
     * Both subscriptions are disposed in onDestroy, but only if they are set and not yet disposed.
     */
    private Disposable memberDisposable;
    private Disposable convDisposable;
    /**
     * Group, emoji and mist load listeners, removed from their shared managers in onStop when the
     * activity is finishing.
     */
    private InternalGroupAdapter internalGroupAdapter;
    private InternalEmojiLoad internalEmojiLoad;
    private InternalMistLoad internalMistLoad;

    /**
     * Marks input as silenced and fills the disabled notice; the flag is inverted for the notice,
     * so disable=true hides it (GONE, 8) and disable=false shows it (VISIBLE, 0), which is how
     * onConversationDeleted uses it. Text priority is str, then the MESSAGING_DISABLE_INFO intent
     * extra, then the default resource, so a null or empty str with no extra gives the default
     * text.
     */
    private void disableInputBar(Intent intent, String str, boolean disable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20142")) {
            ipChange.ipc$dispatch("20142", new Object[]{this, intent, str, Boolean.valueOf(disable)});
            return;
        }
        isSlience = true;
        if (disableView != null) {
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
        // The input bar, panel holder, text holder and shortcut panel are hidden together, and the
        // keyboard is closed first, only when every one of these views exists and the shortcut
        // panel is not empty; otherwise they are left as they are.
        if (richInputBar != null) {
            FrameLayout frameLayout = panelHolder;
            if (!(frameLayout == null || textHolder == null || mShorCutPanel == null || mShorCutPanel.isEmpty())) {
                me.ele.im.uikit.internal.Utils.hideKeyboard(richInputBar);
                richInputBar.setVisibility(8);
                frameLayout.setVisibility(8);
                mShorCutPanel.hide();
                textHolder.setVisibility(8);
            }
        }
    }

    /**
     * Public entry that brings the input back; it only forwards to enableInputBar.
     */
    public void enableKeyboardOperation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20152")) {
            ipChange.ipc$dispatch("20152", new Object[]{this});
            return;
        }
        enableInputBar();
    }

    /**
     * Reverses disableInputBar: clears the silence flag, hides the notice, and brings back the bar
     * and panel holder when the shortcut panel is not empty.
     */
    private void enableInputBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20151")) {
            ipChange.ipc$dispatch("20151", new Object[]{this});
            return;
        }
        isSlience = false;
        if (disableView != null) {
            disableView.setVisibility(8);
        }
        if (richInputBar != null && panelHolder != null && !mShorCutPanel.isEmpty()) {
            richInputBar.setVisibility(0);
            panelHolder.setVisibility(0);
            // The shortcut panel is told input is back so it can restore its own state; the text
            // holder is not shown again here.
            mShorCutPanel.onEnableInputBar();
        }
    }

    /**
     * A newly added conversation rebuilds the input bar from the launching intent.
     */
    @Override
    public void onConversationAdded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20376")) {
            ipChange.ipc$dispatch("20376", new Object[]{this});
            return;
        }
        setupInputBar(getIntent());
    }

    /**
     * When the conversation is removed and the activity is still alive, input is turned off and
     * the notice is shown, since false is passed as the disable flag.
     */
    @Override
    public void onConversationDeleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20377")) {
            ipChange.ipc$dispatch("20377", new Object[]{this});
        } else if (!isFinishing()) {
            // disableContent() gives the notice text; if it is empty, the intent extra or the
            // default text is used.
            disableInputBar(getIntent(), disableContent(), false);
        }
    }

    /**
     * Only the first changed conversation is used, and only when it is an EIMConversationImpl; an
     * empty list or another type changes nothing.
     */
    @Override
    public void onRemoteExtChanged(List<EIMConversation> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20386")) {
            ipChange.ipc$dispatch("20386", new Object[]{this, list});
        } else if (list != null && list.size() > 0) {
            EIMConversation eIMConversation = list.get(0);
            if (eIMConversation instanceof EIMConversationImpl) {
                showReplyHint((EIMConversationImpl) eIMConversation);
            }
        }
    }

    /**
     * A null status is ignored; otherwise the group flags are cached on the activity and copied
     * into the MemberManager singleton, which other screens read.
     */
    @Override
    public void onQueryStatus(EIMConversation eIMConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20385")) {
            ipChange.ipc$dispatch("20385", new Object[]{this, eIMConversation});
        } else if (eIMConversation != null) {
            this.isLargeGroup = eIMConversation.isExtraLargeGroup();
            this.memberCount = eIMConversation.totalMembers();
            this.isFansGroup = eIMConversation.isFansGroup();
            this.conversationType = eIMConversation.getConversationType();
            // MemberManager is shared, so these values remain until MemberManager.INT().clear()
            // runs in onDestroy.
            MemberManager.INT().setLargeGroup(this.isLargeGroup);
            MemberManager.INT().setFansGroup(this.isFansGroup);
            MemberManager.INT().setOwner(eIMConversation.getOwnerId());
            MemberManager.INT().setRobots(eIMConversation.getRobotInfo());
        }
    }

    /**
     * Applies silence rules to extra-large groups only; for other groups nothing changes. With
     * silence-all on, a whitelisted user keeps input and everyone else is disabled with the text
     * 禁言中; with silence-all off, only a blacklisted user is disabled. Each case posts its change
     * to the UI thread, so this may be called from a background thread.
     */
    private void checkGroupSilence(EIMConversation eIMConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20127")) {
            ipChange.ipc$dispatch("20127", new Object[]{this, eIMConversation});
        } else if (eIMConversation != null && eIMConversation.isExtraLargeGroup()) {
            if (eIMConversation.getSilenceAll()) {
                // Example: silenceAll=true and isSilenceInWhite=false take the else branch below
                // and disable input with the muted notice.
                if (eIMConversation.isSilenceInWhite()) {
                    runOnUiThread(new Runnable() {
                        private transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "20596")) {
                                ipChange.ipc$dispatch("20596", new Object[]{this});
                            } else {
                                LIMActivity.this.enableInputBar();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        private transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "20019")) {
                                ipChange.ipc$dispatch("20019", new Object[]{this});
                            } else {
                                LIMActivity.this.disableKeyboardOperation("禁言中");
                            }
                        }
                    });
                }
            } else if (eIMConversation.isSilenceInBalck()) {
                // Silence-all is off but this user is blacklisted, so input is disabled with the
                // same text.
                runOnUiThread(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "20009")) {
                            ipChange.ipc$dispatch("20009", new Object[]{this});
                        } else {
                            LIMActivity.this.disableKeyboardOperation("禁言中");
                        }
                    }
                });
            } else {
                // Silence-all is off and the user is not blacklisted, so input is enabled.
                runOnUiThread(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "20573")) {
                            ipChange.ipc$dispatch("20573", new Object[]{this});
                        } else {
                            LIMActivity.this.enableInputBar();
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks for the microphone permission when it is missing, then keeps the message list pinned to
     * the bottom whether or not a request was made.
     */
    private void requestAudioPermissionIfNeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20411")) {
            ipChange.ipc$dispatch("20411", new Object[]{this});
            return;
        }
        // Runtime permissions exist from API 23; on older versions the permission is granted at
        // install, so no request is made.
        if (Build.VERSION.SDK_INT >= 23) {
            // -1 is PackageManager.PERMISSION_DENIED; only a denied permission leads to the
            // request and the explanation view.
            if (checkSelfPermission("android.permission.RECORD_AUDIO") == -1) {
                // The request goes through the inherited requestPermissions with code 101, and the
                // explanation view is shown alongside it.
                requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 101);
                showPermissionView("android.permission.RECORD_AUDIO");
            }
        }
        if (messageController != null) {
            messageController.setKeepBottom(true);
        }
    }

    /**
     * With the new at-panel switch off, the text panel controller is built once and kept, then
     * attached to the text holder after the keyboard step.
     */
    private void showTextAtPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20443")) {
            ipChange.ipc$dispatch("20443", new Object[]{this});
        } else if (LimooSwitchManager.beUseNewAtPanel()) {
        } else {
            // Lazy creation: later calls reuse the same controller until onStop destroys it.
            if (textPanelController == null) {
                textPanelController = new TextPanelController();
                textPanelController.setup(this, getIntent(), MemberManager.INT(), this);
            }
            runAfterKeyBoardHide(new Runnable() {
                private transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20040")) {
                        ipChange.ipc$dispatch("20040", new Object[]{this});
                        return;
                    }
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
     * True when any of the three role types listed has a negative rating in the
     * NegativeRatingManager singleton; false only when none do.
     */
    private boolean isNegative() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20350")) {
            return ((Boolean) ipChange.ipc$dispatch("20350", new Object[]{this})).booleanValue();
        }
        if (NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.NAPOS) || NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.ELEME) || NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.CHAT_BUY_C)) {
            return true;
        }
        return false;
    }

    /**
     * Sends the phrase exposure event before showing the panel, so it is sent even if the panel
     * switch is delayed.
     */
    private void showPhrasesPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20441")) {
            ipChange.ipc$dispatch("20441", new Object[]{this});
            return;
        }
        if (phrasePanelController != null) {
            phrasePanelController.UTExposurePhrases();
        }
        // Phrase, extension and emoticon holders are mutually exclusive: each show method makes
        // one visible and hides the other two.
        runAfterKeyBoardHide(new Runnable() {
            private transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19758")) {
                    ipChange.ipc$dispatch("19758", new Object[]{this});
                    return;
                }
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
     * Same pattern as the phrase panel: the exposure event is sent if a controller exists, then
     * the extension holder becomes the only visible one.
     */
    private void showExtensionPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20437")) {
            ipChange.ipc$dispatch("20437", new Object[]{this});
            return;
        }
        if (getExtensionPanelController() != null) {
            getExtensionPanelController().UTExposureExtension();
        }
        runAfterKeyBoardHide(new Runnable() {
            private transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20025")) {
                    ipChange.ipc$dispatch("20025", new Object[]{this});
                    return;
                }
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
     * Records an exposure of the emoticon holder under the IM page, using the three ids joined
     * with dots as the location and the conversation's default map; it does nothing when the
     * holder is missing.
     */
    private void UTExposureEmoticon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20098")) {
            ipChange.ipc$dispatch("20098", new Object[]{this});
            return;
        }
        if (emoticonPanelHolder != null) {
            EIMUTManager.getInstance().trackExposureView(emoticonPanelHolder, "IM", "Expo_IM_emojiboard", String.format("%s.%s.%s", "bx24059", "cx89267", "dx88483"), EIMUTManager.getDefaultMap(this.conversationId));
        }
    }

    /**
     * Unlike the other panels, the exposure event here is sent inside the runnable, after the
     * holder is visible and the recent emoticons are refreshed.
     */
    private void showEmoticonPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20436")) {
            ipChange.ipc$dispatch("20436", new Object[]{this});
            return;
        }
        runAfterKeyBoardHide(new Runnable() {
            private transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19725")) {
                    ipChange.ipc$dispatch("19725", new Object[]{this});
                    return;
                }
                phrasePanelHolder.setVisibility(8);
                extensionPanelHolder.setVisibility(8);
                emoticonPanelHolder.setVisibility(0);
                // Refreshing on each show lets the recent row include emoticons sent since the
                // last time the panel was opened.
                getEmoticonPanelController().refreshRecently();
                if (messageController != null) {
                    messageController.setKeepBottom(true);
                }
                UTExposureEmoticon();
            }
        });
    }

    /**
     * Hides all three bottom panels and detaches the text panel if it was ever created; it does
     * not touch the keyboard or the input bar.
     */
    private void dismissPanels() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20149")) {
            ipChange.ipc$dispatch("20149", new Object[]{this});
            return;
        }
        phrasePanelHolder.setVisibility(8);
        extensionPanelHolder.setVisibility(8);
        emoticonPanelHolder.setVisibility(8);
        if (textPanelController != null) {
            textPanelController.detach();
        }
    }

    /**
     * While the input bar has focus the runnable is posted through UI.postDelayFixed, so it runs
     * later; otherwise it runs at once on the calling thread. richInputBar must already be set,
     * because it is read without a null check.
     */
    private void runAfterKeyBoardHide(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20416")) {
            ipChange.ipc$dispatch("20416", new Object[]{this, runnable});
        } else if (richInputBar.hasInputFocus()) {
            me.ele.im.uikit.internal.UI.postDelayFixed(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Voice playback is released before the page-disappear event, and super.onPause runs last.
     */
    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20384")) {
            ipChange.ipc$dispatch("20384", new Object[]{this});
            return;
        }
        // opt() can return null, and then there is no player to release.
        VoicePlayerManager opt = this.voicePlayerManagerLazy.opt();
        if (opt != null) {
            opt.release();
        }
        // The default map is extended with the business type and shop id so the disappear event
        // carries both.
        Map<String, String> defaultMap = EIMUTManager.getDefaultMap(this.conversationId);
        defaultMap.put("lbehavor_biztype", this.industryType);
        defaultMap.put("shopid", this.shopid);
        EIMUTManager.getInstance().trackPageDisappear(this, "Page_elemeIM", "bx24059", defaultMap);
        super.onPause();
    }

    /**
     * super.onRestart runs first, then fans groups get their banner attached again from the
     * launching intent.
     */
    @Override
    protected void onRestart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20388")) {
            ipChange.ipc$dispatch("20388", new Object[]{this});
            return;
        }
        super.onRestart();
        if (this.isFansGroup) {
            attachBanner(this.customViewHolder, getIntent());
        }
    }

    /**
     * Each resume counts one page view: the appear event, then a render metric with pv=1,
     * pv_cost=0 and detail "Page View", before super.onResume.
     */
    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20389")) {
            ipChange.ipc$dispatch("20389", new Object[]{this});
            return;
        }
        EIMUTManager.getInstance().trackPageAppearDonnotSkip(this, "Page_elemeIM", "bx24059", EIMUTManager.getDefaultMap(this.conversationId));
        // Anonymous HashMap subclasses with instance initializers build the metric and dimension
        // maps inline.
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
     * Teardown of shared state, in this order: stage trace, reminder callbacks, member cache,
     * executor, subscriptions, UI handler, conversation listener, keyboard helper, then the
     * current conversation and user ids. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20380")) {
            ipChange.ipc$dispatch("20380", new Object[]{this});
            return;
        }
        EIMUTManager.getInstance().trackStage(this, TraceStage.ON_DESTROY);
        // reminderCallbackMap is static on EIMManager, so clearing it affects every holder of that
        // map, not just this screen.
        if (EIMManager.reminderCallbackMap != null) {
            EIMManager.reminderCallbackMap.clear();
        }
        MemberManager.INT().clear();
        // The executor is shut down on the ExecutorManager singleton, so work queued by this
        // screen is stopped along with it.
        ExecutorManager.getInstance().shutdown();
        Disposable disposable = this.memberDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.memberDisposable.dispose();
        }
        Disposable disposable2 = this.convDisposable;
        if (disposable2 != null && !disposable2.isDisposed()) {
            this.convDisposable.dispose();
        }
        // Clears the shared UI helper, which is also where runAfterKeyBoardHide posts delayed
        // panel changes.
        me.ele.im.uikit.internal.UI.clear();
        EIMManager.removeConversationListener(this.conversationAdapter);
        KeyboardHelper keyboardHelper2 = this.keyboardHelper;
        if (keyboardHelper2 != null) {
            keyboardHelper2.close();
        }
        // Resetting the current conversation and user ids means the managers no longer treat this
        // conversation as open.
        EIMConvManager.getInstance().setCurCid("");
        EIMUserManager.INT().setCurrentEimUserId(null);
        super.onDestroy();
    }

    /**
     * Cleanup here runs only when the activity is finishing; a stop from going to the background
     * keeps every controller and listener.
     */
    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20398")) {
            ipChange.ipc$dispatch("20398", new Object[]{this});
            return;
        }
        if (isFinishing()) {
            if (this.messageController != null) {
                // Pending message work is cancelled before controllers are destroyed and listeners
                // removed.
                this.messageController.cancel();
            }
            VoicePlayerManager opt = this.voicePlayerManagerLazy.opt();
            if (opt != null) {
                opt.release();
            }
            ConversationStatusManager conversationStatusManager = this.statusManager;
            if (conversationStatusManager != null) {
                // Removing the status listener keeps status callbacks from reaching an activity
                // that is closing.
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
            // Chain read state, broadcast receivers, the mist refresh receiver and the group,
            // emoji and mist load listeners are all taken off their shared managers.
            ChainReadManager.INT().clear();
            unRegisterBroad();
            Utils.unregisterRefreshListener(this, this.mMistReceiver);
            EIMState.getInstance().removeGroupListener(this.internalGroupAdapter);
            EmojiLoader.INT().removeLoadListener(this.internalEmojiLoad);
            MistTemplateMananger.INT().removeLoadListener(this.internalMistLoad);
        }
        // super.onStop is called in both cases, finishing or not.
        super.onStop();
    }
}
