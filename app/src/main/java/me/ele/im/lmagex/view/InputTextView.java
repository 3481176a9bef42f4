/*
 * Hosts the chat input box inside a horizontal bar and links it to the rest of the chat screen
 * through broadcasts and context-provided services. Typing, focus changes and broadcasts from the
 * panel and emoji layers append text, insert @-mentions or send the message through the
 * MessageController. After each edit it measures the text, publishes a new bar height and reports
 * when the box becomes empty or non-empty. Receivers are registered on attach and removed on
 * detach, and the isMistClose flag tells the keyboard-closed event whether a panel hid the
 * keyboard on purpose.
 */
package me.ele.im.lmagex.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import me.ele.im.lmagex.BroadcastHelper;
import me.ele.im.lmagex.bridge2.LmagexHelper;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.utils.CursorHelper;
import me.ele.im.uikit.widget.RichEditText;

public class InputTextView extends LinearLayout {

    /**
     * Public and static, so every instance shares one value. It is reset to the default on each
     * init and rewritten by onAfterTextChanged whenever the measured height changes.
     */
    public static int toolBarHeight = 36;
    private final static int DEFAULT_HEIGHT =36;
    private final static String TAG = "InputTextView";
    private AtMemberView mAtMemberView;
    private EIMTrackerCallback tracker;
    private TextViewUndo textViewUndo;
    /**
     * Last height, in dp, that was broadcast. A new height is sent only when it differs from this
     * value.
     */
    private int lastTextH = 0;
    /**
     * Previous text, compared with the new text to detect changes between empty and non-empty.
     */
    private String mLastText = "";
    private Context mContext;
    private RichEditText inputView;
    /**
     * True while a panel has hidden the keyboard on purpose, so the keyboard-closed broadcast does
     * not clear focus or reset the panel again. It is cleared when the keyboard opens or
     * openKeyBoard runs.
     */
    private boolean isMistClose = false;

    public InputTextView(@NonNull Context context) {
        this(context, null);
    }

    public InputTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        this.mContext = context;
        setFocusable(true);
        // Resetting the shared static here means a newly built view starts from the single-line
        // height, even if an earlier instance left it taller.
        toolBarHeight = DEFAULT_HEIGHT;
        setFocusableInTouchMode(true);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.lmagex_view_input_text, this);

        // The tracker is looked up through a custom service name on the context, not a platform
        // service.
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");
        inputView = findViewById(R.id.lmagex_input_area_ret);
        CursorHelper.setCursorDrawable(inputView);
        textViewUndo = new TextViewUndo(inputView);
        // Lets the rich editor treat text running from "@" to the end flag as one unit when
        // deleting.
        inputView.setCustomDeleteFlag("@", TextPanelController.TEXT_END_FLAG);
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing. Gaining focus opens the keyboard, tells the panel
                // layer that editing began, and records a click event.
                if (!hasFocus) {
                    return;
                }
                openKeyBoard();
                LmagexHelper.sendLocalBroadcast(mContext, "LIMN2MN_TextView_Editing");
                UTClickInputBarEntrance(inputView, "Click_IM_inputbox", "cx81723", "dx76003", null);
            }
        });
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // only newly typed characters
                if (count == 0 || before > 0) {
                    return;
                }
                // pasted text
                if (count > 1) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Guards the substring below against a start outside the current text.
                if (start >= s.length()) {
                    return;
                }
                try {
                    String autoAddText = s.toString().substring(start, start + 1);
                    if ("@".equals(autoAddText)) {
                        // True marks the picker as opened by a typed character, which
                        // showAtMemberView uses to decide whether to log its show event.
                        showAtMemberView(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText calls made by this class, so height and
                // empty-state broadcasts follow programmatic changes too.
                onAfterTextChanged(inputView, s.toString());
            }
        });
    }

    public String getText() {
        return inputView.getText().toString();
    }

    /**
     * Big groups insert at the cursor. Otherwise the name is appended at the end of the text.
     */
    public void addAtText(boolean bigGroup, TextAtModel model) {
        if (bigGroup) {
            addTextInSelection(model.getAtNameString(), false);
        } else {
            addText(model.getAtNameString());
        }
        openKeyBoard();
    }

    /**
     * Receives the global "limoo_input_action" broadcast. Non-empty content is appended, and the
     * keyboard opens only if the intent asks for it. Any error is swallowed.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("limoo_input_action".equals(action)) {
                    String inputContent = intent.getStringExtra("limoo_input_content");
                    if (!TextUtils.isEmpty(inputContent)) {
                        addText(inputContent);
                        if (intent.getBooleanExtra("limoo_input_be_show_keyboard", false)) {
                            openKeyBoard();
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    };

    /**
     * Sends the current text as one message and clears the box, but only if every check passes.
     */
    private void sendText() {
        String content = inputView.getText().toString();
        // Blank or whitespace-only text shows a dialog and leaves the box unchanged.
        if (content == null || content.trim().length() == 0) {
            LmagexHelper.showMessageDialog(mContext, "不能发送空白消息");
            return;
        }
        // Removes two literal marker sequences before the length check, so they do not count
        // toward the limit.
        if (content.contains("\\u0737")) {
            content = content.replace("\\u0737", "");
        }
        if (content.contains("\\u0736")) {
            content = content.replace("\\u0736", "");
        }
        // Text longer than 1000 characters after stripping is kept in the box, and a dialog is
        // shown instead.
        if (content.length() > 1000) {
            LmagexHelper.showMessageDialog(mContext, "消息长度超限");
            return;
        }
        MessageController messageController = getMessageControllerFromService();
        if (messageController != null) {
            // Drops stale mentions before sending, so the message carries only mentions still
            // present in the text.
            checkClearAtModel(messageController, content);
            messageController.sendTextMessage(content);
        }
        // The box is cleared even when no controller was found and nothing was sent.
        inputView.setText("");
    }

    private void checkClearAtModel(MessageController messageController, String content) {
        // Works over a copy, so removing models from the controller while looping does not touch
        // the list being walked.
        ArrayList<TextAtModel> textAtModels = new ArrayList<>(messageController.getAtList());
        for (TextAtModel model : textAtModels) {
            // A mention stays only if its exact name string still appears. If the user deleted
            // "@Ann ", that model is removed.
            if (!content.contains(model.getAtNameString())) {
                messageController.removeAtModel(model);
            }
        }
    }

    /**
     * Handles the in-app broadcasts listed in registerBroadcast. The try wraps every case, so a
     * bad extra or an unknown null action is printed and ignored.
     */
    private final BroadcastReceiver mLocalBroadcastReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String action = intent.getAction();
                        switch (action) {
                            // Closing the panel container gives input back to the keyboard.
                            case "LIMM2MN_Panel_ClosePanelContainer":
                                openKeyBoard();
                                break;
                            case "LIMM2NN_Emoji_Delete":
                                // Emoji delete is handled as an undo of the last edit, not as a
                                // single-character delete.
                                if (textViewUndo != null) {
                                    textViewUndo.undo();
                                }
                                break;
                            case "LIMM2NN_Click_Button":
                                int actionType = LmagexHelper.getIntParam(intent, "actionType", -1);
                                String msgContent = LmagexHelper.getActionDataString(intent, "msgContent");
                                // Action type 5 is an @-mention. A msgContent equal to
                                // TextAtModel.OTHER with no uid opens the member picker, and a
                                // name with a uid inserts that mention and registers it with the
                                // controller. Action type 2 appends plain text.
                                if (actionType == 5) {
                                    String uid = LmagexHelper.getActionDataString(intent, "uid");
                                    String domain = LmagexHelper.getActionDataString(intent, "domain");
                                    if (TextAtModel.OTHER.equals(msgContent) && TextUtils.isEmpty(uid)) {
                                        // False means the picker was not opened by a typed "@", so
                                        // no typed-character show event is logged.
                                        showAtMemberView(false);
                                    } else if (!TextUtils.isEmpty(msgContent) && !TextUtils.isEmpty(uid)) {
                                        TextAtModel model = new TextAtModel(msgContent, new EIMUserId(uid, domain));
                                        addAtText(isBigGroupFromService(), model);
                                        MessageController messageController = getMessageControllerFromService();
                                        if (messageController != null) {
                                            messageController.addAtModel(model);
                                        }
                                    }
                                } else if (actionType == 2) {
                                    addText(msgContent);
                                    openKeyBoard();
                                }
                                break;
                            case "LIMM2NN_Emoji_Click":
                                // Emoji data arrives as a TemplateObject under "params". A missing
                                // key or a null iconName throws and ends in the catch.
                                TemplateObject param = (TemplateObject) intent.getExtras().get("params");
                                String emojiId = (String) param.getValueAt("id");
                                String emojiName = (String) param.getValueAt("emojiName");
                                String iconName = (String) param.getValueAt("iconName");
                                if (!TextUtils.isEmpty(emojiName)) {
                                    addText(emojiName);
                                }
                                // Only the part of the icon name after the last "/" is kept.
                                // "a/b/smile.png" becomes "smile.png", and a name with no "/" is
                                // kept whole.
                                String iconNameCache = iconName.substring(iconName.lastIndexOf("/") + 1);
                                ChatEmoji chatEmoji = new ChatEmoji(emojiId, emojiName, iconNameCache);
                                EmojiMananger.INT().updateRecentlyEmoji(chatEmoji);
                                // Shared flag read elsewhere so the emoji panel reloads its recent
                                // list.
                                BroadcastHelper.emojiNeedRefresh = true;
                                break;
                            case "LIMM2NN_text_Send":
                            case "LIMM2NN_Emoji_Send":
                                sendText();
                                break;
                            case "LIMOO_LOCAL_INSERT_AT_ROLE":
                                String nickName = LmagexHelper.getActionDataString(intent, "name");
                                String userId = LmagexHelper.getActionDataString(intent, "uid");
                                String domain = LmagexHelper.getActionDataString(intent, "domain");
                                if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)) {
                                    // This return leaves onReceive entirely, not just the switch.
                                    // Both name and uid are required.
                                    return;
                                }
                                TextAtModel model = new TextAtModel(nickName, new EIMUserId(userId, domain));
                                List<TextAtModel> modelList = Collections.singletonList(model);
                                // A single mention goes through the same path as picker results,
                                // with false as the flag.
                                addAtTextToRichInput(modelList, false);
                                break;
                            case "LIMOO_LOCAL_KEYBOARD_CLOSED":
                                // If the keyboard closed by itself while the box had focus, focus
                                // is dropped and the panel is told to reset. When a panel caused
                                // the close, isMistClose is true and nothing happens.
                                if (!isMistClose && inputView.hasFocus()) {
                                    inputView.clearFocus();
                                    LmagexHelper.sendLocalBroadcast(mContext, "LIMN2MN_Reset_Panel");
                                }
                                break;
                            case "LIMOO_LOCAL_KEYBOARD_OPENED":
                                isMistClose = false;
                                break;
                            case "LIMN2MN_Reset_Panel":
                            case "LIMM2MN_Panel_ShowPanelContainer":
                                // Set before hiding the keyboard, so the keyboard-closed event
                                // that follows is treated as intended and not as a user dismissal.
                                isMistClose = true;
                                inputView.clearFocus();
                                Utils.hideKeyboard(inputView);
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
     * Records a click event. It builds a three-part id "a.c.d" from a fixed first part and the
     * given codes, and adds "type" to the current-conversation map only when one is given.
     */
    private void UTClickInputBarEntrance(View view, String pageName,
                                         String codeC,
                                         String codeD, String type) {
        if (view == null) {return;}
        Map<String, String> utParams = EIMUTManager.getCurCidDataMap();
        if (!TextUtils.isEmpty(type)) {
            utParams.put("type", type);
        }
        String spma = "bx24059";
        String spmc = codeC;
        String spmd = codeD;

        EIMUTManager.getInstance().trackClickEvent(view, "IM", pageName,
                String.format("%s.%s.%s", spma, spmc, spmd), utParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Receivers live only while the view is attached, pairing with onDetachedFromWindow.
        registerBroadcast();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("limoo_input_action");
        // From API 33 on, a runtime receiver must say whether it is exported. This one is
        // registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, filter);
        }

        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("LIMM2NN_Emoji_Delete");
        localFilter.addAction("LIMM2NN_Emoji_Click");
        localFilter.addAction("LIMM2NN_Emoji_Send");
        localFilter.addAction("LIMM2NN_text_Send");
        localFilter.addAction("LIMM2MN_Panel_ShowPanelContainer");
        localFilter.addAction("LIMM2MN_Panel_ClosePanelContainer");
        localFilter.addAction("LIMOO_LOCAL_INSERT_AT_ROLE");
        localFilter.addAction("LIMM2NN_Click_Button");
        localFilter.addAction("LIMOO_LOCAL_KEYBOARD_CLOSED");
        localFilter.addAction("LIMOO_LOCAL_KEYBOARD_OPENED");
        localFilter.addAction("LIMN2MN_Reset_Panel");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocalBroadcastReceiver, localFilter);
    }

    private void unRegisterBroadcast() {
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
            // Both unregister calls share one try. If the first throws, for example because it was
            // never registered, the local receiver stays registered.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadcastReceiver);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private boolean isBigGroupFromService() {
        try {
            // The service returns a Boolean. A null or other type throws during unboxing or the
            // cast, which is caught and read as not a big group.
            return (Boolean) mContext.getSystemService("me.ele.im.service.EIM_SERVICE_GET_CID_GROUP");
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    private String getCidFromService() {
        try {
            // Returns "" on any lookup failure, which showAtMemberView treats as no conversation.
            return (String) mContext.getSystemService("me.ele.im.service.EIM_SERVICE_GET_CID");
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("WrongConstant")
    private MessageController getMessageControllerFromService() {
        try {
            // Null on failure, and every caller checks for null before use.
            return (MessageController) mContext.getSystemService("me.ele.im.service.EIM_SERVICE_MESSAGE_CONTROLLER");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lays the text out at the box's inner width to count lines, then derives the bar height in
     * dp. It also reports changes between empty and non-empty.
     */
    private void onAfterTextChanged(EditText editText, String text) {
        try {
            TextPaint paint = editText.getPaint();
            int width = editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight();
            float spacingMult = editText.getLineSpacingMultiplier();
            float spacingAdd = editText.getLineSpacingExtra();
            // Uses the box's own paint and line spacing, so the line count matches what the
            // EditText will show.
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, false);
            int lineCount = layout.getLineCount();
            int textHeight = layout.getHeight();
            // An empty layout, as before the view has a width, only records the text and skips all
            // broadcasts.
            if (lineCount <= 0 || textHeight <= 0) {
                mLastText = text;
                return;
            }
            // One line keeps the default height. Padding is added only for multi-line text.
            int currentTextH = DEFAULT_HEIGHT;
            if (lineCount > 1) {
                float padding = editText.getPaddingTop() + editText.getPaddingBottom();
                // Average line height. With 7 lines in 700 px, lineH is 100, so the height is
                // capped at 500 px, converted to dp, plus the padding in dp.
                int lineH = textHeight / lineCount;
                // at most five lines are shown
                currentTextH = DisplayUtil.pxToDp(lineCount > 5 ? lineH * 5 : textHeight) + DisplayUtil.pxToDp(padding);
            }
            // Broadcasts only on a real change, so typing within the same line count sends
            // nothing.
            if (lastTextH != currentTextH) {
                toolBarHeight = currentTextH;
                lastTextH = currentTextH;
                LmagexHelper.sendTextHeightChanged(mContext, toolBarHeight);
            }
            // Sends 1 when text appears in an empty box and 0 when the box empties. Edits that
            // keep it non-empty send nothing.
            if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(mLastText)) {
                LmagexHelper.sendTextContentChanged(mContext, 1);
            }
            if (!TextUtils.isEmpty(mLastText) && TextUtils.isEmpty(text)) {
                LmagexHelper.sendTextContentChanged(mContext, 0);
            }
            mLastText = text;
        } catch (Exception e) {
        }
    }

    /**
     * Clearing isMistClose first means the next keyboard-closed event is again treated as a user
     * dismissal.
     */
    private void openKeyBoard() {
        isMistClose = false;
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        Utils.showKeyboard(inputView);
    }

    /**
     * Inserts text at the cursor. With isCancelInputAt set, the single character before the
     * cursor, normally the typed "@", is replaced by the text.
     */
    public void addTextInSelection(String text, boolean isCancelInputAt) {
        if (inputView == null) {return;}
        try {
            String inputText = "";
            if (inputView.getText() != null) {
                inputText = inputView.getText().toString();
            }
            int cursorPosition = this.inputView.getSelectionStart();
            // An empty box takes the text as-is, with the caret at its end.
            if (TextUtils.isEmpty(inputText)) {
                inputView.setText(text);
                inputView.setSelection(text.length());
            } else if (cursorPosition <= 0) {
                inputView.setText(text + inputText.substring(cursorPosition));
                // At the start of the text, the caret is set one character short of the end of the
                // inserted text.
                inputView.setSelection(cursorPosition + text.length() - 1);
            } else {
                if (!isCancelInputAt) {
                    inputView.setText(inputText.substring(0, cursorPosition) + text + inputText.substring(cursorPosition));
                    inputView.setSelection(cursorPosition + text.length());
                } else {
                    // With "hi @" and the cursor at 4, inserting "@Ann " removes the typed "@",
                    // giving "hi @Ann ", and the caret goes to 4+5-1=8, the end of the insertion.
                    inputView.setText(inputText.substring(0, cursorPosition - 1) + text + inputText.substring(cursorPosition));
                    inputView.setSelection(cursorPosition + text.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always appends at the end, whatever the cursor position, then moves the caret to the end.
     */
    private void addText(String text) {
        this.inputView.setText(String.format("%s%s", this.inputView.getText(), text));
        this.inputView.setSelection(this.inputView.getText().length());
    }

    /**
     * Inserts the names of all non-null models at once, opens the keyboard, then registers every
     * model with the controller.
     */
    private void addAtTextToRichInput(List<TextAtModel> models, boolean isBigGroup) {
        if (CollectionUtils.isEmpty(models) || inputView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (TextAtModel model : models) {
            if (model != null) {
                text.append(model.getAtNameString());
            }
        }
        // The big-group flag is passed as isCancelInputAt, so picker results in big groups replace
        // the "@" typed before the cursor.
        addTextInSelection(text.toString(), isBigGroup);
        openKeyBoard();
        MessageController messageController = getMessageControllerFromService();
        if (messageController == null) {
            return;
        }
        // The null check covers only the text above. Here every model, null included, is handed to
        // the controller.
        for (TextAtModel model : models) {
            messageController.addAtModel(model);
        }
    }

    /**
     * Opens the member picker only when the feature switch is on, the chat is a big group, and
     * both the current user id and conversation id exist.
     */
    private void showAtMemberView(boolean bInputChar) {
        if (!LimooSwitchManager.getInstance().getSwitchValue("new_at_member_switch")) {
            return;
        }
        if (!isBigGroupFromService()) {
            return;
        }
        String cid = getCidFromService();
        EIMUserId userId = EIMUserManager.INT().getCurrentEIMUserId();
        if (userId == null || TextUtils.isEmpty(userId.uid) || TextUtils.isEmpty(cid)) {
            return;
        }
        // The keyboard is hidden before the picker appears. It is brought back when the picker is
        // dismissed.
        Utils.hideKeyboard(inputView);
        // The picker is built once and reused. Its listener sends chosen members back through
        // addAtTextToRichInput.
        if (mAtMemberView == null) {
            mAtMemberView = new AtMemberView(mContext, BaseIMActivity.getImageLoader());
            mAtMemberView.setOnAddAtTextListener(new IAddAtTextListener() {
                @Override
                public void onAddAtText(List<TextAtModel> models, boolean isBigGroup) {
                    addAtTextToRichInput(models, isBigGroup);
                }
            });
        }
        if (bInputChar) {
            UTTrackUtils.showUT(this, "大群");
        }
        mAtMemberView.show(userId.uid, cid,
                new AtMemberView.onDismissListener() {
                    @Override
                    public void dismiss() {
                        inputView.findFocus();
                        inputView.requestFocus();
                        // After dismissal, focus returns to the box and the keyboard is shown
                        // again after a 150 ms delay on a Timer.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager =
                                        (InputMethodManager) inputView.getContext().
                                                getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(inputView, 2);
                                inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }, 150);
                    }
                },
                bInputChar);
    }

}
