/*
 * Provides a chat input bar built around a RichEditText, which inserts pushed text, emoji and
 * @mentions and sends messages through a MessageController looked up from the context's named
 * services. While the view is attached to a window it holds two receivers. A global one appends
 * pushed text, and a local one routes panel, keyboard, emoji, @ and send actions to the helpers
 * below. Typing a single "@" in a big group opens an AtMemberView whose picks are inserted at the
 * cursor and recorded on the controller, and sending drops recorded mentions that are no longer in
 * the text. Each text change remeasures the content height into the static toolBarHeight and
 * passes empty or non-empty transitions to b_2.b.
 */
package me.ele.im.lmagex.nodestub.input;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.R;
import me.ele.im.base.emoji.ChatEmoji;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.activity.member.AtMemberView;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.activity.member.UTTrackUtils;
import me.ele.im.limoo.utils.TextViewUndo;
import me.ele.im.lmagex.a_2;
import me.ele.im.lmagex.c.b_2;
import me.ele.im.location.d;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.widget.RichEditText;

/**
 * Needs a Context that answers the me.ele.im.service.* names through getSystemService; a failed
 * lookup falls back to false, an empty string or null instead of throwing.
 */
public class InputTextView extends LinearLayout {
    /**
     * Checked at the start of each method. When AndroidInstantRuntime.support reports a handler
     * for that method's id, the call and its arguments go to ipc$dispatch and the body below is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "InputTextView";
    /**
     * Value that every new instance writes back into the static toolBarHeight during init.
     */
    private static final int DEFAULT_HEIGHT = 36;
    private RichEditText inputView;
    /**
     * Zero means no height has been measured yet, so onAfterTextChanged then takes its first
     * measurement unconditionally.
     */
    private int lastTextH = 0;
    /**
     * Text seen at the previous change, compared with the new text to detect empty-to-non-empty
     * and non-empty-to-empty transitions.
     */
    private String mLastText = "";
    /**
     * Static, so it is shared by every instance; each new view's init resets it, and the latest
     * measurement from any instance wins.
     */
    public static int toolBarHeight = 36;
    private Context mContext;
    /**
     * Set when a panel is shown or the bar is reset, so the keyboard-closed broadcast that follows
     * does not clear focus and pass the reset action again; cleared whenever the keyboard opens.
     */
    private boolean isMistClose = false;
    /**
     * Wraps inputView and is used by the emoji-delete action to undo the last edit.
     */
    private TextViewUndo textViewUndo;
    private EIMTrackerCallback tracker;

    public InputTextView(@NonNull Context context) {
        this(context, null);
    }

    public InputTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19896")) {
            ipChange.ipc$dispatch("19896", new Object[]{this, context});
            return;
        }
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(HORIZONTAL);
        toolBarHeight = DEFAULT_HEIGHT;
        inflate(context, R.layout.lmagex_view_input_text, this);
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");
        inputView = (RichEditText) findViewById(R.id.lmagex_input_area_ret);
        textViewUndo = new TextViewUndo(inputView);
        // Registers "@" and TextPanelController.TEXT_END_FLAG as the start and end flags for
        // RichEditText's custom delete handling.
        inputView.setCustomDeleteFlag("@", TextPanelController.TEXT_END_FLAG);
        inputView
            .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19958")) {
                        ipChange.ipc$dispatch("19958", new Object[]{this, v, hasFocus});
                        return;
                    }

                    // Only gaining focus acts: it opens the keyboard, passes an editing action
                    // name to b_2.a and logs a click with spm bx24059.cx81723.dx76003 and no type
                    // entry, since contentType is null.
                    if (hasFocus) {
                        openKeyBoard();

                        b_2.a(mContext, "LIMN2MN_TextView_Editing");

                        UTClickInputBarEntrance(inputView, "Click_IM_inputbox",
                                                "cx81723", "dx76003", null);
                    }
                }
            });

        inputView.addTextChangedListener(new SimpleTextWatcher() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19944")) {
                    ipChange.ipc$dispatch("19944", new Object[]{this, s, start, before, count});
                    return;
                }

                // 点击删除回退
                if (count == 0 || before > 0) {
                    return;
                }

                // Multi-character inserts such as a paste are ignored; only a single typed
                // character can trigger the picker.
                if (count > 1) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    return;
                }

                // Guards the substring below against a start index past the end of the text.
                if (start >= s.length()) {
                    return;
                }


                try {
                    // Example: typing "@" after "hi " gives start 3 and count 1, and substring(3,
                    // 4) is "@", so the picker opens with show tracking on.
                    if ("@".equals(s.toString().substring(start, start + 1))) {
                        showAtMemberView(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19942")) {
                    ipChange.ipc$dispatch("19942", new Object[]{this, s});
                    return;
                }

                // Runs after every edit, including the setText calls made by the insertion
                // helpers, so the height is remeasured for those too.
                onAfterTextChanged(inputView, s.toString());
            }
        });
    }

    /**
     * Opens the member picker only when new_at_member_switch is on, the conversation is a big
     * group, and both the current uid and cid are non-empty; otherwise it returns silently.
     * isShowUT decides both the show-tracking event and the flag passed to AtMemberView.show.
     */
    private void showAtMemberView(boolean isShowUT) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19929")) {
            ipChange.ipc$dispatch("19929", new Object[]{this, isShowUT});
            return;
        }
        if (!LimooSwitchManager.getInstance().getSwitchValue("new_at_member_switch")) {
            return;
        }
        if (!isBigGroupFromService()) {
            return;
        }
        String cid = getCidFromService();
        EIMUserId eimUserId = EIMUserManager.INT().getCurrentEIMUserId();
        if (eimUserId != null && !TextUtils.isEmpty(eimUserId.uid) && !TextUtils.isEmpty(cid)) {
            // The keyboard is hidden before the picker shows, and the dismiss callback below
            // brings it back.
            Utils.hideKeyboard(inputView);
            // The picker is created once and reused on later opens; its insertion listener is
            // attached only at creation.
            if (mAtMemberView == null) {
                mAtMemberView = new AtMemberView(mContext, BaseIMActivity.getImageLoader());
                mAtMemberView.setOnAddAtTextListener(new IAddAtTextListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onAddAtText(List<TextAtModel> textAtModels, boolean atTail) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "19978")) {
                            ipChange.ipc$dispatch("19978", new Object[]{this, textAtModels, atTail});
                            return;
                        }
                        // The picker's atTail flag becomes isLongPress, so when it is true the
                        // character just before the cursor is replaced instead of kept.
                        addAtTextToRichInput(textAtModels, atTail);
                    }
                });
            }
            if (isShowUT) {
                UTTrackUtils.showUT(this, "大群");
            }
            mAtMemberView.show(eimUserId.uid, cid, new AtMemberView.onDismissListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void dismiss() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19994")) {
                        ipChange.ipc$dispatch("19994", new Object[]{this});
                        return;
                    }

                    // Focus is restored at once, but the keyboard is forced open only 150 ms
                    // later, from a new Timer created on each dismiss.
                    inputView.findFocus();
                    inputView.requestFocus();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "19971")) {
                                ipChange.ipc$dispatch("19971", new Object[]{this});
                                return;
                            }

                            InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                            inputMethodManager
                                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    }, 150);
                }
            }, isShowUT);
        }
    }

    /**
     * Clears isMistClose so a later keyboard-closed event counts again as a user dismissal, then
     * makes the field focusable in touch mode, focuses it and shows the keyboard.
     */
    private void openKeyBoard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19922")) {
            ipChange.ipc$dispatch("19922", new Object[]{this});
            return;
        }

        isMistClose = false;
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        Utils.showKeyboard(inputView);
    }

    /**
     * Lays the text out in a StaticLayout as wide as the field's content area, using the field's
     * line spacing, and adds the vertical padding to get the needed height; that height goes
     * through d.d before it is compared.
     */
    private void onAfterTextChanged(EditText msgEt, String msgText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19902")) {
            ipChange.ipc$dispatch("19902", new Object[]{this, msgEt, msgText});
            return;
        }

        // Any exception is swallowed, and the steps after the failing one, including the mLastText
        // update, are skipped.
        try {
            TextPaint textPaint = msgEt.getPaint();
            int ic_chat_more_gridButtonWidth = msgEt.getWidth() - msgEt.getPaddingLeft() - msgEt
                    .getPaddingRight();
            float lineSpacingMultiplier = msgEt.getLineSpacingMultiplier();
            float lineSpacingExtra = msgEt.getLineSpacingExtra();
            StaticLayout staticLayout = new StaticLayout(msgText, textPaint, ic_chat_more_gridButtonWidth,
                                                         Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
            int textHeight = staticLayout.getHeight() + msgEt.getPaddingTop() + msgEt.getPaddingBottom();
            int line = staticLayout.getLineCount();
            int textH = d.d(textHeight);


            // The first measurement is always published. After that the height is published again
            // only when it changed and the text fits in five lines or fewer. Example: growing from
            // 5 to 6 lines leaves toolBarHeight at the 5-line value, while shrinking back to 4
            // lines updates it.
            if (lastTextH == 0) {
                lastTextH = textH;
                toolBarHeight = textH;
                b_2.a(mContext, toolBarHeight);
            } else if (line <= 5 && lastTextH != textH) {
                toolBarHeight = textH;
                lastTextH = textH;
                b_2.a(mContext, toolBarHeight);
            }

            // Passes 1 to b_2.b when the text goes from empty to non-empty, and 0 on the reverse;
            // edits that stay non-empty pass nothing.
            if (!TextUtils.isEmpty(msgText) && TextUtils.isEmpty(mLastText)) {
                b_2.b(mContext, 1);
            }

            if (!TextUtils.isEmpty(mLastText) && TextUtils.isEmpty(msgText)) {
                b_2.b(mContext, 0);
            }

            // Updated only after both comparisons, so they always see the previous text.
            mLastText = msgText;




        } catch (Exception e) {}
    }

    /**
     * Called on every attach and paired with unRegisterBroadcast on detach.
     */
    private void registerBroadcast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19924")) {
            ipChange.ipc$dispatch("19924", new Object[]{this});
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        // add input string
        intentFilter.addAction("limoo_input_action");
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        }

        IntentFilter localIntentFilter = new IntentFilter();
        // delete emoji
        localIntentFilter.addAction("LIMM2NN_Emoji_Delete");
        // click emoji
        localIntentFilter.addAction("LIMM2NN_Emoji_Click");
        // emoji 发送
        localIntentFilter.addAction("LIMM2NN_Emoji_Send");
        // text 发送
        localIntentFilter.addAction("LIMM2NN_text_Send");
        // 展开面板
        localIntentFilter.addAction("LIMM2MN_Panel_ShowPanelContainer");
        // 收起面板
        localIntentFilter.addAction("LIMM2MN_Panel_ClosePanelContainer");
        // 点击插入@
        localIntentFilter.addAction("LIMOO_LOCAL_INSERT_AT_ROLE");
        // 点击按钮
        localIntentFilter.addAction("LIMM2NN_Click_Button");

        // 键盘收起
        localIntentFilter.addAction("LIMOO_LOCAL_KEYBOARD_CLOSED");
        // 键盘展开
        localIntentFilter.addAction("LIMOO_LOCAL_KEYBOARD_OPENED");
        // 输入栏重置
        localIntentFilter.addAction("LIMN2MN_Reset_Panel");

        // Registered through LocalBroadcastManager, so only in-process broadcasts reach this
        // receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocalBroadcastReceiver, localIntentFilter);
    }

    private void unRegisterBroadcast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19933")) {
            ipChange.ipc$dispatch("19933", new Object[]{this});
            return;
        }

        // Errors from either unregistration are printed and not rethrown, so detaching does not
        // fail here.
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadcastReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only limoo_input_action. Non-empty limoo_input_content is appended at the end of the
     * text, and the keyboard opens only when limoo_input_be_show_keyboard is true (default false);
     * other actions and any error are ignored.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19964")) {
                ipChange.ipc$dispatch("19964", new Object[]{this, context, intent});
                return;
            }

            try {
                String action = intent.getAction();
                if ("limoo_input_action".equals(action)) {
                    String content = intent.getStringExtra("limoo_input_content");
                    if (!TextUtils.isEmpty(content)) {
                        addText(content);
                        boolean showKeyboard = intent.getBooleanExtra("limoo_input_be_show_keyboard", false);
                        if (showKeyboard) {
                            openKeyBoard();
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    };


    /**
     * 监听输入面板、键盘和表情的本地广播
     */
    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19815")) {
                ipChange.ipc$dispatch("19815", new Object[]{this, context, intent});
                return;
            }

            // A null action makes the string switch throw, and the catch below prints it; unknown
            // actions fall to default and do nothing.
            String action = intent.getAction();
            try {
                switch (action) {
                case "LIMM2NN_Click_Button":
                    // actionType defaults to -1 when absent, and only 5, which inserts an
                    // @mention, is handled.
                    int intParamFromTemplate = b_2.a(intent, "actionType", -1);
                    switch (intParamFromTemplate) {
                    case 5:
                        String msgContent = b_2.d(intent, "msgContent");
                        String uid = b_2.d(intent, "uid");
                        String domain = b_2.d(intent, "domain");
                        // msgContent equal to TextAtModel.OTHER with no uid opens the picker
                        // without show tracking instead of inserting anything.
                        if (TextAtModel.OTHER.equals(msgContent) && TextUtils.isEmpty(uid)) {
                            showAtMemberView(false);
                            return;
                        }

                        if (TextUtils.isEmpty(msgContent) || TextUtils.isEmpty(uid)) {
                            return;
                        }

                        TextAtModel textAtModel = new TextAtModel(msgContent, new EIMUserId(uid, domain));
                        // In a big group the name goes in at the cursor, otherwise it is appended
                        // at the end. The model is then recorded on the controller here, because
                        // addAtText does not record it.
                        addAtText(isBigGroupFromService(), textAtModel);
                        MessageController messageController = getMessageControllerFromService();
                        if (messageController != null) {
                            messageController.addAtModel(textAtModel);
                        }
                        break;

                    default:
                        break;
                    }
                    break;

                case "LIMM2NN_text_Send":
                case "LIMM2NN_Emoji_Send":
                    sendText();
                    break;

                case "LIMN2MN_Reset_Panel":
                // Both set isMistClose before hiding the keyboard, so the keyboard-closed
                // broadcast this causes neither clears focus nor passes the reset action again.
                case "LIMM2MN_Panel_ShowPanelContainer":
                    isMistClose = true;
                    inputView.clearFocus();
                    Utils.hideKeyboard(inputView);
                    break;

                case "LIMOO_LOCAL_INSERT_AT_ROLE":
                    String nameFromTemplate = b_2.d(intent, "name");
                    String uidFromTemplate = b_2.d(intent, "uid");
                    String domainFromTemplate = b_2.d(intent, "domain");
                    if (!TextUtils.isEmpty(nameFromTemplate) && !TextUtils.isEmpty(uidFromTemplate)) {
                        TextAtModel atModel = new TextAtModel(nameFromTemplate,
                                                              new EIMUserId(uidFromTemplate, domainFromTemplate));
                        // Inserted at the cursor as a one-item list, keeping the character before
                        // it (isLongPress false); addTextInSelectionRichInput also records it on
                        // the controller.
                        addAtTextToRichInput(Collections.singletonList(atModel), false);
                    }
                    break;

                case "LIMOO_LOCAL_KEYBOARD_CLOSED":
                    // A keyboard closed by the user while the field is focused clears focus and
                    // passes the reset action name to b_2.a; closes that follow this view's own
                    // hide, when isMistClose is set, are skipped.
                    if (!isMistClose && inputView.hasFocus()) {
                        inputView.clearFocus();
                        b_2.a(mContext, "LIMN2MN_Reset_Panel");
                    }
                    break;

                case "LIMOO_LOCAL_KEYBOARD_OPENED":
                    isMistClose = false;
                    break;

                // Closing the panel hands input back to the keyboard, which also clears
                // isMistClose.
                case "LIMM2MN_Panel_ClosePanelContainer":
                    openKeyBoard();
                    break;

                case "LIMM2NN_Emoji_Delete":
                    // Emoji deletion undoes the last edit recorded by TextViewUndo rather than
                    // deleting a single character.
                    if (textViewUndo != null) {
                        textViewUndo.undo();
                    }
                    break;
                case "LIMM2NN_Emoji_Click":
                    // Reads id, emojiName and iconName from the TemplateObject in the params
                    // extra. A missing bundle, params or iconName throws and is caught below,
                    // after any emojiName has already been appended.
                    Bundle bundle = intent.getExtras();
                    TemplateObject data = (TemplateObject) bundle.get("params");
                    String code = (String) data.getValueAt("id");
                    String emojiText = (String) data.getValueAt("emojiName");
                    String emojiUrl = (String) data.getValueAt("iconName");
                    if (!TextUtils.isEmpty(emojiText)) {
                        addText(emojiText);
                    }
                    // Keeps the part after the last slash, so "emoji/smile.png" gives "smile.png";
                    // a value without a slash is kept whole because lastIndexOf returns -1.
                    String emojiName = emojiUrl.substring(emojiUrl.lastIndexOf("/") + 1);
                    EmojiMananger.INT().updateRecentlyEmoji(new ChatEmoji(code, emojiText, emojiName));
                    a_2.R = true;
                    break;

                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Does nothing for a null view. It builds the spm as bx24059 plus the two parts, for example
     * bx24059.cx81723.dx76003, adds a type entry to the current-conversation map only when
     * contentType is non-empty, and sends the result as an IM click event.
     */
    private void UTClickInputBarEntrance(View view, String eventId, String spm1, String spm2, String contentType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19842")) {
            ipChange.ipc$dispatch("19842", new Object[]{this, view, eventId, spm1, spm2, contentType});
            return;
        }

        if (view == null) {
            return;
        }

        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        if (!TextUtils.isEmpty(contentType)) {
            args.put("type", contentType);
        }
        EIMUTManager.getInstance().trackClickEvent(view, "IM", eventId,
                                                   String.format("%s.%s.%s", "bx24059", spm1, spm2), args);
    }

    /**
     * Created lazily by showAtMemberView and reused for the rest of the view's life.
     */
    private AtMemberView mAtMemberView;

    /**
     * Empty lists or a missing inputView do nothing. Otherwise the @ strings of the non-null
     * models are joined in order and inserted at the cursor in one edit, then the keyboard opens
     * and each model in the list is recorded on the controller when one is available.
     */
    private void addAtTextToRichInput(List<TextAtModel> textAtModels, boolean isLongPress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19857")) {
            ipChange.ipc$dispatch("19857", new Object[]{this, textAtModels, isLongPress});
            return;
        }

        if (CollectionUtils.isEmpty(textAtModels)) {
            return;
        }
        if (inputView == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (TextAtModel textAtModel : textAtModels) {
            if (textAtModel != null) {
                sb.append(textAtModel.getAtNameString());
            }
        }
        addTextInSelection(sb.toString(), isLongPress);

        openKeyBoard();
        MessageController messageController = getMessageControllerFromService();
        if (messageController != null) {
            for (TextAtModel textAtModel : textAtModels) {
                messageController.addAtModel(textAtModel);
            }
        }
    }

    /**
     * Rebuilds the whole text around getSelectionStart and then moves the cursor; exceptions are
     * printed, and if one is thrown before setText the text stays unchanged.
     */
    public void addTextInSelection(String text, boolean isLongPress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19862")) {
            ipChange.ipc$dispatch("19862", new Object[]{this, text, isLongPress});
            return;
        }

        if (inputView == null) {
            return;
        }
        try {
            String inputValue = inputView.getText() != null ? inputView.getText().toString() : "";
            int indexOfInputView = inputView.getSelectionStart();

            // 输入框内容为空
            if (TextUtils.isEmpty(inputValue)) {
                inputView.setText(text);
                inputView.setSelection(text.length());
                // 光标在最左侧
            } else if (indexOfInputView <= 0) {
                inputView.setText(text + inputValue.substring(indexOfInputView));
                inputView.setSelection(indexOfInputView + text.length() - 1);
                // 光标不在最左侧
            } else {
                // Example with "ab@", the cursor at 3 and "@Tom " inserted: without isLongPress
                // the result is "ab@@Tom " with the cursor at 8, and with it the "@" before the
                // cursor is replaced, giving "ab@Tom " with the cursor at 7.
                if (!isLongPress) {
                    inputView.setText(
                        inputValue.substring(0, indexOfInputView) + text + inputValue.substring(indexOfInputView));
                    inputView.setSelection(indexOfInputView + text.length());
                } else {
                    inputView.setText(
                        inputValue.substring(0, indexOfInputView - 1) + text + inputValue.substring(indexOfInputView));
                    inputView.setSelection(indexOfInputView + text.length() - 1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always appends at the end, whatever the cursor position, and moves the cursor to the new
     * end.
     */
    private void addText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19859")) {
            ipChange.ipc$dispatch("19859", new Object[]{this, text});
            return;
        }

        inputView.setText(inputView.getText() + text);
        inputView.setSelection(inputView.getText().length());
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19893")) {
            return (String) ipChange.ipc$dispatch("19893", new Object[]{this});
        }
        return inputView.getText().toString();
    }

    /**
     * isReverse chooses insertion at the cursor (true) or appending at the end (false), and the
     * keyboard opens either way; the model is not recorded on the controller here.
     */
    public void addAtText(boolean isReverse, TextAtModel textAtModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19851")) {
            ipChange.ipc$dispatch("19851", new Object[]{this, isReverse, textAtModel});
            return;
        }

        if (isReverse) {
            addTextInSelection(textAtModel.getAtNameString(), false);
        } else {
            addText(textAtModel.getAtNameString());
        }
        openKeyBoard();
    }

    /**
     * Whitespace-only text is refused with a notice through b_2.b, and the field is left as it
     * was.
     */
    private void sendText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19927")) {
            ipChange.ipc$dispatch("19927", new Object[]{this});
            return;
        }

        String text = inputView.getText().toString();
        if (text != null && text.trim().length() != 0) {
            // The two escaped literal sequences are removed before the length check, so they count
            // neither toward the limit nor in the sent text.
            if (text.contains("\\u0737")) {
                text = text.replace("\\u0737", "");
            }
            if (text.contains("\\u0736")) {
                text = text.replace("\\u0736", "");
            }
            // More than 1000 characters after stripping aborts with a notice and keeps the text in
            // the field for editing.
            if (text.length() > 1000) {
                b_2.b(mContext, "消息长度超限");
                return;
            }
            // Mentions missing from the final text are dropped before sending; the field is
            // cleared even when no controller is found.
            MessageController messageController = getMessageControllerFromService();
            if (messageController != null) {
                checkClearAtModel(messageController, text);
                messageController.sendTextMessage(text);
            }
            inputView.setText("");

        } else {
            b_2.b(mContext, "不能发送空白消息");
        }
    }

    /**
     * Iterates over a copy of getAtList so that removeAtModel can change the controller's list
     * during the loop. Example: if models for Tom and Ann are recorded and the text contains only
     * Tom's @ string, only Ann's model is removed.
     */
    private void checkClearAtModel(MessageController messageController, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19876")) {
            ipChange.ipc$dispatch("19876", new Object[]{this, messageController, text});
            return;
        }

        List<TextAtModel> atTextModels = new ArrayList<>(messageController.getAtList());
        for (TextAtModel textAtModel : atTextModels) {
            if (!text.contains(textAtModel.getAtNameString())) {
                messageController.removeAtModel(textAtModel);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19919")) {
            ipChange.ipc$dispatch("19919", new Object[]{this});
            return;
        }

        // super runs first, then the receivers are registered for as long as the view stays
        // attached.
        super.onAttachedToWindow();
        registerBroadcast();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19921")) {
            ipChange.ipc$dispatch("19921", new Object[]{this});
            return;
        }

        // Receivers are unregistered after super, matching the registration made on attach.
        super.onDetachedFromWindow();
        unRegisterBroadcast();
    }

    @SuppressLint("WrongConstant")
    private boolean isBigGroupFromService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19900")) {
            return (Boolean) ipChange.ipc$dispatch("19900", new Object[]{this});
        }

        try {
            Object result = mContext.getSystemService("me.ele.im.service.EIM_SERVICE_GET_CID_GROUP");
            return (Boolean) result;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    private String getCidFromService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19879")) {
            return (String) ipChange.ipc$dispatch("19879", new Object[]{this});
        }

        try {
            Object result = mContext.getSystemService("me.ele.im.service.EIM_SERVICE_GET_CID");
            return (String) result;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("WrongConstant")
    private MessageController getMessageControllerFromService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19887")) {
            return (MessageController) ipChange.ipc$dispatch("19887", new Object[]{this});
        }

        try {
            Object result = mContext.getSystemService("me.ele.im.service.EIM_SERVICE_MESSAGE_CONTROLLER");
            return (MessageController) result;
        } catch (Exception e) {
            return null;
        }
    }
}
