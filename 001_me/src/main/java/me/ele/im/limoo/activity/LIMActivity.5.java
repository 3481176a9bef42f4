/*
 * Sets up the chat screen's input area. Extras on the launch intent decide whether the input bar
 * is usable. The bar, voice, keyboard, phrase and speech controllers are then wired, while the
 * emoticon and extension panels are built only on first request. setupInputBar chooses between
 * disabling the bar and running initInputBar, using a messaging flag and the current
 * conversation's status. initInputBar ends with judgeSlience, which may run commands stored on the
 * conversation, reports exposure events and registers a conversation listener. Each method first
 * asks AndroidInstantRuntime whether the IpChange hook supports it; if so, the call and its
 * arguments go to the hook and the local body is skipped.
 */
package me.ele.im.limoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingpaas.aim.AIMConvStatus;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import java.util.List;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.base.utils.model.Command;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.emoticon.EmoticonPanelController;
import me.ele.im.limoo.activity.extension.ExtensionPanelController;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMRailListener;
import me.ele.im.uikit.EIMRailView;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.phrase.IPhrasePanelController;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.phrase.PhraseDataMananger;
import me.ele.im.uikit.phrase.PhrasePanelController;
import me.ele.im.uikit.phrase.PhrasePanelControllerEx;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.shortcut.ShortCutPanel;
import me.ele.im.uikit.voice.SpeechRecognizerController;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.widget.RichEditText;
import me.ele.im.uikit.widget.RichInputBar;

/**
 * Acts as the listener for emoticon, @-text, phrase, voice and text events, and as the result,
 * dialog and IM-service delegate. initInputBar registers this instance on the input bar for
 * sending and text changes.
 */
public class LIMActivity extends BaseIMActivity implements EmoticonPanel.OnEmoticonListener, IAddAtTextListener,
        ConversationStatusManager.Listener, ActivityResultDelegate, DialogDelegate, IMServiceDelegate, OnEditPhraseListener,
        OnSendPhraseListener, OnSendAtTextListener, VoiceController.OnSendVoiceListener, RichInputBar.OnSendTextListener,
        RichInputBar.OnTextChangeListener {

    /**
     * Hook consulted at the top of every method. When it supports the method's key, it receives
     * this instance plus the arguments, and its return value replaces the local result.
     */
    private static transient IpChange $ipChange;

    /**
     * Handed to ShortCutPanel in initInputView and to the extension panel on its first creation.
     * Each receives whatever value this field holds at that moment.
     */
    private String conversationId;

    /**
     * isDisableInputBar treats the bar as disabled exactly when this view is visible.
     */
    private TextView disableView;

    private FrameLayout panelHolder;

    private FrameLayout extensionPanelHolder;

    private FrameLayout phrasePanelHolder;

    private FrameLayout emoticonPanelHolder;

    /**
     * Hidden for every display mode except KEYBOARD, so text-side content only shows alongside the
     * keyboard.
     */
    private FrameLayout textHolder;
    private RichInputBar richInputBar;
    private IPhrasePanelController phrasePanelController;
    private EmoticonPanelController emoticonPanelController;
    private ExtensionPanelController extensionPanelController;
    private VoiceController voiceController;
    private MenuController menuController;
    private MessageController messageController;
    private KeyboardHelper keyboardHelper;
    private SpeechRecognizerController recognizeController;
    private String eimUserId;
    private ShortCutPanel mShorCutPanel;

    /**
     * When true, the @ panel check ignores member count, and both refreshKeyBoardMenu and
     * executeSlienceCommand return without doing anything.
     */
    private boolean isLargeGroup = false;

    /**
     * Guards lazy creation so the emoticon controller is built, set up and attached only once,
     * even if two threads request it.
     */
    private Object EmotionLock = new Object();

    private Object ExtensionLock = new Object();

    /**
     * While true, UTExposureInputBarEntrance reports nothing.
     */
    private boolean isSlience = false;

    /**
     * Creates an optional rail view whose class name comes from an intent extra. The instance is
     * loaded through classLoader with the RAIL_DATA bundle, and it is attached and detached as the
     * holder enters and leaves the window.
     */
    private void setUpRailView(ViewGroup railHolder, Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "20427")) {
            $ipChange.ipc$dispatch("20427", new Object[]{this, railHolder, intent});
            return;
        }
        String railViewClass = intent.getStringExtra("me.ele.im.extra.RAIL_VIEW_IMPL");
        // A missing or empty class-name extra means no rail view is created and no listener is
        // added.
        if (TextUtils.isEmpty(railViewClass)) {
            return;
        }

        final Bundle args = intent.getBundleExtra("me.ele.im.extra.RAIL_DATA");
        final EIMRailView railView;
        // The named class must be an EIMRailView with a public no-argument constructor. Any
        // reflection failure or bad cast propagates as an unchecked RuntimeException.
        try {
            railView = (EIMRailView) classLoader.loadClass(args, railViewClass).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Ties the rail to the holder's window lifecycle. Every attach calls onAttach with the
        // same args bundle, and every detach calls onDetach, so re-adding the holder attaches the
        // rail again.
        railHolder.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (AndroidInstantRuntime.support($ipChange, "20487")) {
                    $ipChange.ipc$dispatch("20487", new Object[]{this, v});
                    return;
                }
                railView.onAttach(railHolder, args, new EIMRailListener() {

                    private static transient IpChange $ipChange;

                    // Apart from the hook forwarding, show() does nothing.
                    @Override
                    public void show() {
                        if (AndroidInstantRuntime.support($ipChange, "19712")) {
                            $ipChange.ipc$dispatch("19712", new Object[]{this});
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (AndroidInstantRuntime.support($ipChange, "20490")) {
                    $ipChange.ipc$dispatch("20490", new Object[]{this, v});
                    return;
                }
                railView.onDetach(railHolder);
            }
        });
    }

    /**
     * Defaults to true both when there is no intent and when the extra is absent.
     */
    private boolean isShowExtensionIcon(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "20352")) {
            return (boolean) $ipChange.ipc$dispatch("20352", new Object[]{this, intent});
        } else {
            if (null == intent) {
                return true;
            }
            return intent.getBooleanExtra("me.ele.im.extra.SHOW_EXTENSION_ICON", true);
        }
    }

    /**
     * A null intent gives an empty hint. An intent without the extra gives null from
     * getStringExtra.
     */
    private String getInputHintText(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "20329")) {
            return (String) $ipChange.ipc$dispatch("20329", new Object[]{this, intent});
        } else {
            if (null == intent) {
                return "";
            }
            return intent.getStringExtra("me.ele.im.extra.INPUT_HINT_TEXT");
        }
    }

    /**
     * Starts from the SHOW_AT_PANEL extra, which defaults to true. For large groups only that flag
     * counts. Otherwise the group also needs more than 2 non-robot members: 3 members gives true,
     * 2 gives false.
     */
    private boolean isEnableShowAtPanel(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "20346")) {
            return (boolean) $ipChange.ipc$dispatch("20346", new Object[]{this, intent});
        } else {
            boolean result = true;
            if (intent != null) {
                boolean showAtPanel = intent.getBooleanExtra("me.ele.im.extra.SHOW_AT_PANEL", true);
                result = showAtPanel;
            }

            if (isLargeGroup) {
                return result;
            }
            result = result && MemberManager.INT().getMemberCountExcludeRobot() > 2;
            return result;
        }
    }

    /**
     * Needs a non-null intent. Any one of four conditions disables the bar with the same text and
     * the HIDE_INPUT_BAR_LAYOUT extra (default false): messaging disabled, no current
     * conversation, no underlying AIM conversation, or a status that is neither NORMAL nor HIDE.
     * initInputBar runs only when all four checks pass.
     */
    private void setupInputBar(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "20431")) {
            $ipChange.ipc$dispatch("20431", new Object[]{this, intent});
        } else {
            boolean canSendMsg = intent.getBooleanExtra("me.ele.im.extra.MESSAGING_ENABLE", true);
            // The cast assumes the manager's current conversation is an EIMConversationImpl. Any
            // other type throws ClassCastException before the checks run.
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
    }

    /**
     * Binds the views that later methods depend on, so it must run before setupInputBar and before
     * the lazy panel getters. The layout must contain input_bar, or the call to setExtensionShow
     * fails.
     */
    private void initInputView() {
        if (AndroidInstantRuntime.support($ipChange, "20339")) {
            $ipChange.ipc$dispatch("20339", new Object[]{this});
        } else {

            disableView = findViewById(R.id.tv_disable);
            richInputBar = findViewById(R.id.input_bar);
            panelHolder = findViewById(R.id.panel_holder);
            extensionPanelHolder = findViewById(R.id.extension_panel_holder);
            phrasePanelHolder = findViewById(R.id.phrase_panel_holder);
            emoticonPanelHolder = findViewById(R.id.emoticon_panel_holder);
            textHolder = findViewById(R.id.text_holder);
            // The shortcut panel receives this RecyclerView and the current conversationId.
            RecyclerView rv_short_cup = findViewById(R.id.rv_function);
            mShorCutPanel = new ShortCutPanel(this, rv_short_cup, conversationId);

            richInputBar.setExtensionShow(isShowExtensionIcon(getIntent()));
        }
    }

    /**
     * Reads the remote "short_cup_switch" value through LimooSwitchManager.
     */
    private boolean isUseNewShortCut() {
        if (AndroidInstantRuntime.support($ipChange, "20355")) {
            return (boolean) $ipChange.ipc$dispatch("20355", new Object[]{this});
        } else {
            return LimooSwitchManager.getInstance().getSwitchValue("short_cup_switch");
        }
    }

    /**
     * Prepares shortcuts, then wires the bar's listeners, voice, keyboard helper, phrase panel,
     * speech recognizer, phrase icon and hint, and finally runs judgeSlience.
     */
    private void initInputBar(final Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "20338")) {
            $ipChange.ipc$dispatch("20338", new Object[]{this, intent});
        } else {
            initShortCutPanel();
            // New shortcut data loads only when the function row is enabled for this intent and a
            // toolbar loader exists.
            if (this.isEnableRvFunction(intent) && mToolBarLoader != null) {
                this.loadNewShortCutData();
            }
            // Without an input bar all wiring is skipped, but judgeSlience still runs.
            if (richInputBar != null) {
                richInputBar.setOnSendTextListener(this);
                richInputBar.setOnTextChangeListener(this);
                richInputBar.setOnDisplayModeChangedListener(new RichInputBar.OnDisplayModeChangedListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onDisplayModeChanged(RichInputBar.Mode mode) {
                        if (AndroidInstantRuntime.support($ipChange, "20584")) {
                            $ipChange.ipc$dispatch("20584", new Object[]{this, mode});
                            return;
                        }
                        // Closing every panel first means at most the panel for the new mode is
                        // shown.
                        dismissPanels();
                        EIMLogUtil.d("LIMActivity", "mode :" + mode.name());
                        switch (mode) {
                            case KEYBOARD:
                                showKeyboard();
                                // On KEYBOARD, the @ panel appears only if isEnableShowAtPanel
                                // allows it and the client is not on IM2 or the conversation is a
                                // multi-party one.
                                if (isEnableShowAtPanel(intent) && (!EIMClient.useIm2() || EIMConvManager.getInstance().isTypeMulti())) {
                                    showTextAtPanel();
                                }
                                break;
                            case VOICE:
                                textHolder.setVisibility(View.GONE);
                                // VOICE opens no panel; it only asks for audio permission when
                                // needed.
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

                // Built only once. Later runs of initInputBar keep the existing controller and its
                // voice board.
                if (voiceController == null) {
                    voiceController = new VoiceController(richInputBar.getVoiceBoard(), this);
                    voiceController.setup();
                }

                // A new helper is created on every call and bound to the bar and the container
                // root.
                keyboardHelper = new KeyboardHelper(this);
                ViewGroup rootLayout = (ViewGroup) findViewById(R.id.container);
                keyboardHelper.bindRichInputBar(richInputBar);
                keyboardHelper.bindRootLayout(rootLayout);

                // Shared phrase data is cleared before a new phrase controller is built.
                PhraseDataMananger.INT().clear();
                // The "Phrase_switch" value chooses PhrasePanelControllerEx, which takes
                // loadPhraseCallback, over PhrasePanelController.
                if (isNewPhrase()) {
                    phrasePanelController = new PhrasePanelControllerEx(this, this, loadPhraseCallback);
                } else {
                    phrasePanelController = new PhrasePanelController(this, this);
                }
                // Setup reads getIntent(), not the intent parameter, so the two may differ if the
                // caller passes another intent.
                phrasePanelController.setup(this, getIntent(), mFixedPhraseLoader);
                phrasePanelController.attach(phrasePanelHolder);

                recognizeController = new SpeechRecognizerController(this);

                // Icon visibility depends only on SHOW_PHRASE_ICON. The panel opens at start only
                // when isShowPhrase also agrees.
                boolean isShowPhrask = intent.getBooleanExtra("me.ele.im.extra.SHOW_PHRASE_ICON", true);
                richInputBar.setIsShowPhrases(isShowPhrask);
                if (isShowPhrase(intent)) {
                    richInputBar.showPhrasesPanel();
                }

                String hintText = getInputHintText(intent);
                richInputBar.setHint(hintText);
            }

            judgeSlience();
        }
    }

    /**
     * Creates, sets up and attaches the emoticon controller on the first call, then returns that
     * same instance. emoticonPanelHolder must already be bound by initInputView.
     */
    private EmoticonPanelController getEmoticonPanelController() {
        if (AndroidInstantRuntime.support($ipChange, "20325")) {
            return (EmoticonPanelController) $ipChange.ipc$dispatch("20325", new Object[]{this});
        } else {
            synchronized (EmotionLock) {
                if (emoticonPanelController == null) {
                    emoticonPanelController = new EmoticonPanelController(this);
                    emoticonPanelController.setup(this);
                    emoticonPanelController.attach(emoticonPanelHolder);
                }
            }
            return emoticonPanelController;
        }
    }

    /**
     * Lazily builds the extension controller from the launch intent and attaches it to its holder.
     * The session id is taken from conversationId at first creation only, so later changes are not
     * passed on.
     */
    private ExtensionPanelController getExtensionPanelController() {
        if (AndroidInstantRuntime.support($ipChange, "20326")) {
            return (ExtensionPanelController) $ipChange.ipc$dispatch("20326", new Object[]{this});
        } else {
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
    }

    private boolean isNewPhrase() {
        if (AndroidInstantRuntime.support($ipChange, "20351")) {
            return (boolean) $ipChange.ipc$dispatch("20351", new Object[]{this});
        } else {
            return LimooSwitchManager.getInstance().getSwitchValue("Phrase_switch");
        }
    }

    /**
     * Unlike isShowExtensionIcon, a null intent gives false. Both extras default to true, so with
     * neither extra present and isNegative() false the result is true.
     */
    private boolean isShowPhrase(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "20353")) {
            return (boolean) $ipChange.ipc$dispatch("20353", new Object[]{this, intent});
        } else {
            if (intent == null) return false;
            boolean isShowPhraseIcon = intent.getBooleanExtra("me.ele.im.extra.SHOW_PHRASE_ICON", true);
            boolean isShowPhrsePanel = intent.getBooleanExtra("me.ele.im.extra.SHOW_PHRASE_PANEL", true);

            return isShowPhraseIcon && isShowPhrsePanel && !isNegative();
        }
    }

    /**
     * Stored commands are skipped when negativeRatingInputProcess() is true or the launch intent
     * is judged forbidden. Exposure reporting and listener registration happen in either case.
     */
    private void judgeSlience() {
        if (AndroidInstantRuntime.support($ipChange, "20356")) {
            $ipChange.ipc$dispatch("20356", new Object[]{this});
        } else {
            if (!((negativeRatingInputProcess()) || isForbiddenInvalid(getIntent()))) {
                executeSlienceCommand();
            }
            UTExposureInputBarEntrance();
            EIMManager.addConversationListener(eimUserId, conversationAdapter);
        }
    }

    /**
     * Looks up input_area inside richInputBar, so the bar must be set. Once the keyboard is shown,
     * the message list is kept pinned to the bottom if a message controller exists.
     */
    public void showKeyboard() {
        if (AndroidInstantRuntime.support($ipChange, "20438")) {
            $ipChange.ipc$dispatch("20438", new Object[]{this});
        } else {
            RichEditText richEditText = this.richInputBar.findViewById(R.id.input_area);

            if (richEditText != null) {
                me.ele.im.uikit.internal.Utils.showKeyboard(richEditText);
                if (messageController != null) {
                    messageController.setKeepBottom(true);
                }
            }
        }
    }

    /**
     * Reports four fixed entrance events, then one more: the keyboard event tagged "shortcut" when
     * the phrase panel is shown, otherwise the shortcut event.
     */
    private void UTExposureInputBarEntrance() {
        if (AndroidInstantRuntime.support($ipChange, "20100")) {
            $ipChange.ipc$dispatch("20100", new Object[]{this});
        } else {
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
    }

    /**
     * Skipped for large groups, with no conversation, or with no menu controller. An empty
     * keyboard operation is passed on as "0".
     */
    private void refreshKeyBoardMenu() {
        if (AndroidInstantRuntime.support($ipChange, "20406")) {
            $ipChange.ipc$dispatch("20406", new Object[]{this});
        } else {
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
    }

    /**
     * True only when the conversation's keyboard operation equals "1". A null operation gives
     * false because equals is called on the literal.
     */
    private boolean isForbidKeyBoard() {
        if (AndroidInstantRuntime.support($ipChange, "20347")) {
            return (boolean) $ipChange.ipc$dispatch("20347", new Object[]{this});
        } else {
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
    }

    /**
     * Reads the "commands" remote extension as a JSON list of Command and routes each non-empty
     * schema, in list order. The whole string is parsed before any schema runs, so malformed JSON
     * runs nothing and only logs the message.
     */
    private void executeSlienceCommand() {
        if (AndroidInstantRuntime.support($ipChange, "20153")) {
            $ipChange.ipc$dispatch("20153", new Object[]{this});
        } else {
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
                    // Null list entries, such as JSON nulls, are skipped without stopping the
                    // loop.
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
    }

    /**
     * Splits whole seconds into minutes and seconds without zero padding. For example 125000 ms
     * gives 125 s, which becomes "2:5". Sub-second parts are truncated, and -1500 ms gives "0:-1".
     */
    public static String getReplyTime(long mills) {
        if (AndroidInstantRuntime.support($ipChange, "20331")) {
            return (String) $ipChange.ipc$dispatch("20331", new Object[]{mills});
        } else {
            long second = mills / 1000;
            return (second / 60) + ":" + (second % 60);
        }
    }

    /**
     * Uses a fresh, empty Intent, so any extras read during disabling fall back to their defaults.
     * The hide flag is passed as false.
     */
    public void disableKeyboardOperation(String disableText) {
        if (AndroidInstantRuntime.support($ipChange, "20146")) {
            $ipChange.ipc$dispatch("20146", new Object[]{this, disableText});
        } else {
            disableInputBar(new Intent(), disableText, false);
        }
    }

    /**
     * Depends on disableView being bound. Before initInputView runs, the result is false.
     */
    private boolean isDisableInputBar() {
        if (AndroidInstantRuntime.support($ipChange, "20344")) {
            return (boolean) $ipChange.ipc$dispatch("20344", new Object[]{this});
        } else {
            return disableView != null && disableView.getVisibility() == View.VISIBLE;
        }
    }
}
