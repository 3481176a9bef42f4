/*
 * Builds the chat input bar: one horizontal row with a voice toggle, a text field that trades
 * places with a voice board, and buttons for phrases, emoticons, extensions and sending. Every
 * state change goes through setDisplayMode, which stores the current Mode, moves focus and the
 * soft keyboard, notifies the mode listener, and then sets view visibility from bit flags in
 * Mode.toggle. Button clicks, focus changes, keyboard open and close callbacks and back presses
 * all lead into that method. A text watcher swaps the extension and send buttons as the text
 * empties or fills, and reports each "@" typed. Clicks and exposures are reported to EIMUTManager
 * along the way.
 */
package me.ele.im.uikit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.emoji.EmoticonConverter;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.utils.IKeyboardOperate;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.limoo.utils.TextViewUndo;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.utils.CursorHelper;
import me.ele.im.uikit.voice.VoiceBoard;

public class RichInputBar extends LinearLayout implements IKeyboardOperate {
    /**
     * Static handler read at the top of each method of the bar other than the constructors. When
     * AndroidInstantRuntime reports support for that method's key, the call and its arguments go
     * to ipc$dispatch and the method body below is skipped. The anonymous listener classes each
     * carry their own copy of this field.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RichInputBar";

    private View audioBtn;
    private RichEditText inputView;
    private VoiceBoard voiceBoard;
    private View phrasesBtn;
    private View extensionBtn;
    private View sendBtn;
    private View emoticonBtn;

    /**
     * Current panel state. It is null only until init's final setDisplayMode(Mode.DEFAULT) runs.
     * setDisplayMode compares against it by identity, so DEFAULT and EXTENSION are distinct states
     * even though they share the same toggle bits.
     */
    private Mode mode;
    private OnDisplayModeChangedListener modeChangedListener;
    private OnSendTextListener sendTextListener;


    /**
     * Wraps inputView so that inputUndo can revert edits; it is created right after the field is
     * found in init.
     */
    private TextViewUndo textViewUndo;
    /**
     * Filled once from KeyboardHelper.inputPanelHeight, on the first onKeyboardOpened after the
     * value is still zero.
     */
    private int keyboardHeight;
    private EIMTrackerCallback tracker;

    private OnTextChangeListener textChangeListener;

    /**
     * When false, toggleExtension keeps the extension button gone whatever the mode or text.
     */
    private boolean isShowExtension = true;

    /**
     * When false, toggleExtension and setIsShowPhrases keep the phrases button gone.
     */
    private boolean mIsShowPhrases = true;

    public RichInputBar(@NonNull Context context) {
        this(context, null);
    }

    public RichInputBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Hides the button at once when turned off. Turning it back on shows nothing until
     * toggleExtension next runs, on a text change or a mode change.
     */
    public void setExtensionShow(boolean isShowExtension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17362")) {
            change.ipc$dispatch("17362", new Object[]{this, isShowExtension});
            return;
        }
        this.isShowExtension = isShowExtension;
        if (!this.isShowExtension) {
            if (extensionBtn != null) {
                extensionBtn.setVisibility(GONE);
            }
        }
    }


    /**
     * A null or empty hint is ignored, so the previous hint stays in place.
     */
    public void setHint(String hint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17366")) {
            change.ipc$dispatch("17366", new Object[]{this, hint});
            return;
        }
        if (inputView != null && !TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
    }

    /**
     * Inflates the layout into this view, looks up each child, wires its listeners and ends in
     * DEFAULT mode. The lookups must come before that final call, because setDisplayMode touches
     * every child view.
     */
    @SuppressLint("WrongConstant")
    private void init(final Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17332")) {
            change.ipc$dispatch("17332", new Object[]{this, context});
            return;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(HORIZONTAL);
        // Bottom gravity keeps the buttons aligned with the lower edge while the text field grows
        // over several lines.
        setGravity(Gravity.BOTTOM);
        int padding = Utils.dp2px(context, 8.0f);
        setPadding(0, padding, 0, padding);
        inflate(context, R.layout.im_view_input_bar, this);

        // The tracker is fetched through a custom service name on the context and is later called
        // without a null check in the phrases and send handlers.
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");
        audioBtn = findViewById(R.id.btn_audio);
        audioBtn.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17268")) {
                    change.ipc$dispatch("17268", new Object[]{this, v});
                    return;
                }
                // Acts as a toggle: in VOICE it goes back to the keyboard and reports the keyboard
                // click and the audio exposure. In any other mode it opens the voice board and
                // reports the mirror pair of events.
                if (mode == Mode.VOICE) {
                    toKeyboardMode();

                    //监控(录音的“键盘”键)
                    UTClickInputBarEntrance(audioBtn, "Click_IM_inputbox_keyboard",
                        "cx89915", "dx88547", "audio");
                    //监控(录音的曝光)
                    UTExposureInputBarEntrance(audioBtn, "Expo_IM_inputbox_audio",
                        "cx89883", "dx88515", null);
                } else {
                    setDisplayMode(Mode.VOICE);

                    //监控(录音键)
                    UTClickInputBarEntrance(audioBtn, "Click_IM_inputbox_audio",
                        "cx89883", "dx88515", null);
                    //监控（键盘键的曝光）
                    UTExposureInputBarEntrance(audioBtn, "Expo_IM_inputbox_keyboard",
                        "cx89915", "dx88547", "audio");
                }
            }
        });

        inputView = (RichEditText) findViewById(R.id.input_area);
        textViewUndo = new TextViewUndo(inputView);
        // Sets "@" and the panel's end flag on the field, for its custom delete handling of
        // mention text.
        inputView.setCustomDeleteFlag("@", TextPanelController.TEXT_END_FLAG);
        CursorHelper.setCursorDrawable(inputView);
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17232")) {
                    change.ipc$dispatch("17232", new Object[]{this, v, hasFocus});
                    return;
                }
                // Gaining focus is what actually puts the bar into KEYBOARD mode. toKeyboardMode
                // and showKeyboard depend on this, since they only request focus. Losing focus
                // only hides the keyboard and leaves the mode unchanged.
                if (hasFocus) {
                    setDisplayMode(Mode.KEYBOARD);
                    //监控(输入框点击)
                    UTClickInputBarEntrance(inputView, "Click_IM_inputbox",
                        "cx81723", "dx76003", null);
                } else {
                    Utils.hideKeyboard(v);
                }
            }
        });
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17257")) {
                    change.ipc$dispatch("17257", new Object[]{this, s, start, before, count});
                    return;
                }
                LogUtil2.d(TAG, "onTextChanged: " + String.format("s=%s,start=%d,before=%d,count=%d", s, start, before, count));
                // Treats the change as an insertion only when characters were added and none were
                // replaced. Multi-character inserts, such as pastes, are ignored, so a pasted "@"
                // does not fire onAddAtText.
                boolean isAdd = count != 0 && before <= 0;
                if (isAdd) {
                    if (count > 1) {
                        //粘贴
                        return;
                    }
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // Guards the one-character substring below. For example, typing "@" after
                    // "abc" gives s="abc@" and start=3, so substring(3, 4) is "@" and the listener
                    // fires.
                    if (start >= s.length()) {
                        return;
                    }
                    try {
                        String atStr = s.toString().substring(start, start + 1);
                        if ("@".equals(atStr)) {
                            if (null != textChangeListener) {
                                textChangeListener.onAddAtText();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17253")) {
                    change.ipc$dispatch("17253", new Object[]{this, s});
                    return;
                }
                // An empty text shows the extension and phrases buttons; any text shows the send
                // button instead. This runs on every edit, without the mode's bit that
                // setDisplayMode also checks.
                toggleExtension(TextUtils.isEmpty(s));
                if (null != textChangeListener) {
                    textChangeListener.onChangeText(TextUtils.isEmpty(s));
                }
            }
        });

        voiceBoard = (VoiceBoard) findViewById(R.id.voice_board);
        phrasesBtn = findViewById(R.id.btn_phrases);
        phrasesBtn.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17437")) {
                    change.ipc$dispatch("17437", new Object[]{this, v});
                    return;
                }
                // While a negative rating is active and isNapos is false, this button only
                // switches between DEFAULT and the keyboard, and the phrases panel is never
                // opened.
                if (NegativeRatingManager.getInstance().isNegativeRating() && !NegativeRatingManager.getInstance().isNapos()) {
                    if (mode == Mode.DEFAULT) {
                        toKeyboardMode();
                    } else {
                        setDisplayMode(Mode.DEFAULT);
                    }
                } else {
                    // Same toggle pattern as the audio button: leave PHRASES for the keyboard, or
                    // enter PHRASES and call tracker code 4, with paired click and exposure events
                    // in each direction.
                    if (mode == Mode.PHRASES) {
                        toKeyboardMode();

                        //监控(快捷语时的“键盘”键)
                        UTClickInputBarEntrance(audioBtn, "Click_IM_inputbox_keyboard",
                            "cx89915", "dx88547", "shortcut");
                        //监控(快捷语按钮的曝光)
                        UTExposureInputBarEntrance(phrasesBtn, "Expo_IM_inputbox_phrase",
                            "cx89899", "dx88531", null);

                    } else {
                        setDisplayMode(Mode.PHRASES);
                        tracker.onTracker(v.getContext(), 4, null);
                        //监控(快捷语按钮)
                        UTClickInputBarEntrance(phrasesBtn, "Click_IM_inputbox_phrase",
                            "cx89899", "dx88531", null);
                        //监控（键盘键的曝光）
                        UTExposureInputBarEntrance(phrasesBtn, "Expo_IM_inputbox_keyboard",
                            "cx89915", "dx88547", "shortcut");

                    }
                }
            }
        });
        extensionBtn = findViewById(R.id.btn_extension);
        extensionBtn.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17486")) {
                    change.ipc$dispatch("17486", new Object[]{this, v});
                    return;
                }
                // Pressing the button again while in EXTENSION returns to the keyboard; only
                // opening the toolbox is reported.
                if (mode == Mode.EXTENSION) {
                    toKeyboardMode();
                } else {
                    setDisplayMode(Mode.EXTENSION);
                    //监控(工具栏点击)
                    UTClickInputBarEntrance(extensionBtn, "Click_IM_inputbox_toolbox",
                        "cx89907", "dx88539", null);
                }
            }
        });
        emoticonBtn = findViewById(R.id.btn_emoticon);
        // The emoticon button is shown only when the remote switch "Emoji_switch" is on. The click
        // listener is attached either way.
        if (LimooSwitchManager.getInstance().getSwitchValue("Emoji_switch")) {
            emoticonBtn.setVisibility(VISIBLE);
        } else {
            emoticonBtn.setVisibility(GONE);
        }
        emoticonBtn.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17426")) {
                    change.ipc$dispatch("17426", new Object[]{this, v});
                    return;
                }
                // Unlike the other toggles, leaving EMOTICON calls setDisplayMode(KEYBOARD)
                // directly rather than toKeyboardMode. That raises the keyboard explicitly instead
                // of depending on the focus listener.
                if (mode == Mode.EMOTICON) {//close emojify
                    setDisplayMode(Mode.KEYBOARD);
                    //监控(表情时的“键盘”键)
                    UTClickInputBarEntrance(audioBtn, "Click_IM_inputbox_keyboard",
                        "cx89915", "dx88547", "emoji");
                    //监控(表情按钮的曝光)
                    UTExposureInputBarEntrance(emoticonBtn, "Expo_IM_inputbox_emoji",
                        "cx89891", "dx88523", null);
                } else {
                    setDisplayMode(Mode.EMOTICON);
                    //监控(表情按钮)
                    UTClickInputBarEntrance(emoticonBtn, "Click_IM_inputbox_emoji",
                        "cx89891", "dx88523", null);
                    //监控（键盘键的曝光）
                    UTExposureInputBarEntrance(emoticonBtn, "Expo_IM_inputbox_keyboard",
                        "cx89915", "dx88547", "emoji");
                }
            }
        });
        sendBtn = findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17244")) {
                    change.ipc$dispatch("17244", new Object[]{this, v});
                    return;
                }
                // The text is sent and reported only when a listener is set, and the field is not
                // cleared here. The tracker call with code 0 runs even when no listener is set.
                if (sendTextListener != null) {
                    String content = inputView.getText().toString();
                    sendTextListener.onSendText(inputView.getText().toString());
                    UTSendText(true, v, content);
                }
                tracker.onTracker(v.getContext(), 0, null);

            }
        });


        //默认模式
        setDisplayMode(Mode.DEFAULT);
    }

    /**
     * Reports the send button with the emoji type found in the text, stored under
     * "limoo_biztype_ext". fromClick selects a click event; false selects an exposure event, which
     * toggleExtension uses when the button appears.
     */
    private void UTSendText(boolean fromClick, View v, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17297")) {
            change.ipc$dispatch("17297", new Object[]{this, fromClick, v, text});
            return;
        }
        String emojiType = EmoticonConverter.getTextEmojiType(text);
        Map<String, String> properties = EIMUTManager.getCurCidDataMap();
        properties.put("limoo_biztype_ext", emojiType);
        if (fromClick) {
            //监控(发送按钮点击)
            EIMUTManager.getInstance().trackClickEvent(v, "IM", "Click_IM_Send_Button",
                String.format("%s.%s.%s", "bx24059", "cx94139", "dx94291"),
                properties);
        } else {
            //监控(发送按钮曝光)
            EIMUTManager.getInstance().trackExposureView(v, "IM", "Expo_IM_Send_Button",
                String.format("%s.%s.%s", "bx24059", "cx94139", "dx94291"),
                properties);
        }
    }

    /**
     * 输入栏，的入口的UT。
     */
    private void UTClickInputBarEntrance(View view, String eventName, String cX,
                                         String dX, String emojiType) {
        // The three parts of the event id are joined with dots as "bx24059.cX.dX". A non-empty
        // emojiType is added under "type", while the exposure variant uses "limoo_biztype_ext".
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17284")) {
            change.ipc$dispatch("17284", new Object[]{this, view, eventName, cX, dX, emojiType});
            return;
        }
        if (view == null) {
            return;
        }
        Map<String, String> properties = EIMUTManager.getCurCidDataMap();
        if (!TextUtils.isEmpty(emojiType)) {
            properties.put("type", emojiType);
        }
        EIMUTManager.getInstance().trackClickEvent(view, "IM", eventName,
            String.format("%s.%s.%s", "bx24059", cX, dX), properties);
    }

    /**
     * 输入栏，的入口的UT。
     */
    public static void UTExposureInputBarEntrance(View view, String eventName, String cX,
                                                  String dX, String emojiType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17292")) {
            change.ipc$dispatch("17292", new Object[]{view, eventName, cX, dX, emojiType});
            return;
        }
        if (view == null) {
            return;
        }
        Map<String, String> properties = EIMUTManager.getCurCidDataMap();
        if (!TextUtils.isEmpty(emojiType)) {
            properties.put("limoo_biztype_ext", emojiType);
        }
        EIMUTManager.getInstance().trackExposureView(view, "IM", eventName,
            String.format("%s.%s.%s", "bx24059", cX, dX), properties);
    }

    public void updateSendBtnColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17406")) {
            change.ipc$dispatch("17406", new Object[]{this});
            return;
        }
        // Assumes the send button's background is a GradientDrawable; any other drawable type
        // would throw on this cast. The brand color is applied to that drawable before it is set
        // back on the button.
        GradientDrawable background = (GradientDrawable) sendBtn.getBackground();
        if (background != null) {
            background.setColor(BrandColorManager.getInstance().getParsedBrandColor());
            sendBtn.setBackground(background);
        }
    }

    public void showKeyboard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17395")) {
            change.ipc$dispatch("17395", new Object[]{this});
            return;
        }
        // Doing nothing when already in KEYBOARD avoids another focus request. Otherwise
        // toKeyboardMode's focus request triggers the focus listener, which switches the mode.
        if (mode == Mode.KEYBOARD) {
            return;
        }
        toKeyboardMode();
    }

    public void setIsShowPhrases(boolean isShowPhrases) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17373")) {
            change.ipc$dispatch("17373", new Object[]{this, isShowPhrases});
            return;
        }
        mIsShowPhrases = isShowPhrases;
        if (inputView == null || phrasesBtn == null || mode == null) {
            return;
        }
        // Same rule as in setDisplayMode: modes with bit 0x1 show the phrases button whatever the
        // text, and other modes show it only while the field is empty.
        boolean isEmpty = (mode.toggle & 1) > 0 || TextUtils.isEmpty(inputView.getText());
        phrasesBtn.setVisibility(mIsShowPhrases && isEmpty ? VISIBLE : GONE);
    }

    public void toKeyboardMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17400")) {
            change.ipc$dispatch("17400", new Object[]{this});
            return;
        }
        // The field is made visible first, because a view that is gone cannot take focus. The mode
        // then changes through the focus listener, not here.
        inputView.setVisibility(VISIBLE);
        inputView.requestFocus();
    }

    public void focusAndShowInput(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17318")) {
            change.ipc$dispatch("17318", new Object[]{this});
            return;
        }
        // Requests focus first, then forces the soft keyboard after 150 ms on the Timer's own
        // background thread. The delay gives the focus change time to settle before the input
        // method is asked to show.
        inputView.findFocus();
        inputView.requestFocus();
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17451")) {
                    change.ipc$dispatch("17451", new Object[]{this});
                    return;
                }
                InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //通过imm强制显示输入法
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                // Calls toggleSoftInput with SHOW_FORCED right after showSoftInput, so the
                // keyboard is forced on even if the first call was not honoured.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        };
        timer.schedule(timerTask, 150L);
    }

    public void setOnDisplayModeChangedListener(OnDisplayModeChangedListener modeChangedListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17380")) {
            change.ipc$dispatch("17380", new Object[]{this, modeChangedListener});
            return;
        }
        this.modeChangedListener = modeChangedListener;
    }

    public void setOnSendTextListener(OnSendTextListener sendTextListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17386")) {
            change.ipc$dispatch("17386", new Object[]{this, sendTextListener});
            return;
        }
        this.sendTextListener = sendTextListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17391")) {
            change.ipc$dispatch("17391", new Object[]{this, textChangeListener});
            return;
        }
        this.textChangeListener = textChangeListener;
    }

    public void addTextInSelection(String text, boolean isReplaceAtFlag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17307")) {
            change.ipc$dispatch("17307", new Object[]{this, text, isReplaceAtFlag});
            return;
        }
        if (null == inputView) {
            return;
        }
        try {
            String currentText = "";
            if (null != inputView.getText()) {
                currentText = inputView.getText().toString();
            }
            int start = inputView.getSelectionStart();
            // On an empty field the text is just set and the cursor moved to its end.
            if (TextUtils.isEmpty(currentText)) {
                inputView.setText(text);
                inputView.setSelection(text.length());
            } else {
                // A cursor at 0 puts the text at the front. A negative start (no selection) makes
                // substring throw, which the catch below absorbs, leaving the field unchanged.
                if (start <= 0) {
                    inputView.setText(text + currentText.substring(start));
                    inputView.setSelection(start + text.length() - 1);
                } else {
                    // Plain insertion: "abcd" with the cursor at 2 and text "X" gives "abXcd",
                    // with the cursor at 3, right after the insert.
                    if (!isReplaceAtFlag) {
                        inputView.setText(currentText.substring(0, start) + text + currentText.substring
                            (start));
                        inputView.setSelection(start + text.length());
                    } else {
                        inputView.setText(currentText.substring(0, start - 1) + text +
                            currentText.substring(start));
                        inputView.setSelection(start + text.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void addText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17304")) {
            change.ipc$dispatch("17304", new Object[]{this, text});
            return;
        }
        // The concatenation turns the current content into a String, so the field is reset to
        // plain text with text appended, and the cursor moves to the end.
        inputView.setText(inputView.getText() + text);
        inputView.setSelection(inputView.getText().length());
    }

    public void clearText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17311")) {
            change.ipc$dispatch("17311", new Object[]{this});
            return;
        }
        inputView.setText("");
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17319")) {
            return (String) change.ipc$dispatch("17319", new Object[]{this});
        }
        return inputView.getText().toString();
    }

    public boolean hasInputFocus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17324")) {
            return (Boolean) change.ipc$dispatch("17324", new Object[]{this});
        }
        return inputView.hasFocus();
    }

    public VoiceBoard getVoiceBoard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17321")) {
            return (VoiceBoard) change.ipc$dispatch("17321", new Object[]{this});
        }
        return voiceBoard;
    }

    public void inputUndo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17335")) {
            change.ipc$dispatch("17335", new Object[]{this});
            return;
        }
        textViewUndo.undo();
    }

    /**
     * Consumes the back press only in the three panel modes, returning to DEFAULT. VOICE, KEYBOARD
     * and DEFAULT return false, leaving the back press to the caller.
     */
    public boolean onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17341")) {
            return (Boolean) change.ipc$dispatch("17341", new Object[]{this});
        }
        if (mode == Mode.PHRASES || mode == Mode.EXTENSION || mode == Mode.EMOTICON) {
            setDisplayMode(Mode.DEFAULT);
            return true;
        }
        return false;
    }

    public void hidePanels() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17326")) {
            change.ipc$dispatch("17326", new Object[]{this});
            return;
        }
        // Collapses every open panel and the keyboard to DEFAULT, but leaves VOICE in place.
        if (mode == Mode.PHRASES || mode == Mode.EXTENSION || mode == Mode.KEYBOARD
            || mode == Mode.EMOTICON) {
            setDisplayMode(Mode.DEFAULT);
        }
    }

    @Override
    public void onKeyboardClosed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17345")) {
            change.ipc$dispatch("17345", new Object[]{this});
            return;
        }
        // Only KEYBOARD falls back to DEFAULT. The panel modes hide the keyboard themselves, so
        // the keyboard closing must not undo them.
        if (mode == Mode.KEYBOARD) {
            setDisplayMode(Mode.DEFAULT);
        }
    }

    @Override
    public void onKeyboardOpened() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17349")) {
            change.ipc$dispatch("17349", new Object[]{this});
            return;
        }
        if (keyboardHeight == 0) {
            keyboardHeight = KeyboardHelper.inputPanelHeight;
        }
    }

    public void showPhrasesPanel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17397")) {
            change.ipc$dispatch("17397", new Object[]{this});
            return;
        }
        // Opens the panel and calls tracker code 4 only when PHRASES is not already showing, so
        // repeat calls report nothing.
        if (mode != Mode.PHRASES) {
            setDisplayMode(Mode.PHRASES);
            tracker.onTracker(getContext(), 4, null);
        }
    }

    public void setDisplayMode(Mode mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17352")) {
            change.ipc$dispatch("17352", new Object[]{this, mode});
            return;
        }
        // This early return stops recursion. Assigning this.mode before requestFocus means the
        // focus listener's own setDisplayMode(KEYBOARD) call returns here at once. It also means
        // listeners are not told about a repeat of the same mode.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;

        // Every mode except KEYBOARD drops focus and hides the soft keyboard. Clearing focus also
        // fires the focus listener's hide path.
        if (mode != Mode.KEYBOARD) {
            inputView.clearFocus();
            Utils.hideKeyboard(this);
        } else {
            inputView.requestFocus();
            Utils.showKeyboard(inputView);
        }

        // The listener is notified after focus and keyboard have changed, but before any button or
        // panel visibility below is updated.
        if (modeChangedListener != null) {
            modeChangedListener.onDisplayModeChanged(mode);
        }

        // audio btn
        audioBtn.setActivated(mode == Mode.VOICE);

        // Bit 0x100 selects the text field; without it the voice board replaces the field. Of the
        // six modes, VOICE is the only one lacking this bit.
        if ((mode.toggle & 0x100) > 0) {
            inputView.setVisibility(VISIBLE);
            voiceBoard.setVisibility(GONE);
        } else {
            inputView.setVisibility(GONE);
            voiceBoard.setVisibility(VISIBLE);
        }

        // phrases btn
        phrasesBtn.setActivated(mode == Mode.PHRASES);

        // emojify btn
        emoticonBtn.setActivated(mode == Mode.EMOTICON);

        // extension/send btn
        boolean isExtension = (mode.toggle & 1) > 0 || TextUtils.isEmpty(inputView.getText());
        toggleExtension(isExtension);
    }

    /**
     * The send button and the extension button are shown one at a time, never both, unless
     * isShowExtension hides the extension button too. Phrases follow the extension side, gated by
     * mIsShowPhrases.
     */
    private void toggleExtension(boolean isExtension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17403")) {
            change.ipc$dispatch("17403", new Object[]{this, isExtension});
            return;
        }
        if (isShowExtension) {
            extensionBtn.setVisibility(isExtension ? VISIBLE : GONE);
        } else {
            extensionBtn.setVisibility(GONE);
        }

        phrasesBtn.setVisibility(mIsShowPhrases && isExtension ? VISIBLE : GONE);
        // The old visibility is read before it is changed, so the exposure below fires only when
        // send goes from gone to shown and the field has text.
        boolean lastVisible = sendBtn.getVisibility() != GONE;
        sendBtn.setVisibility(!isExtension ? VISIBLE : GONE);

        //发送按钮由隐藏变为显示时曝光
        if (!lastVisible && !isExtension) {
            if (null != inputView
                && !TextUtils.isEmpty(inputView.getText())) {
                UTSendText(false, sendBtn, inputView.getText().toString());
            }
        }
    }

    /**
     * Receives each actual mode change from setDisplayMode; repeats of the current mode are
     * filtered out before this is called.
     */
    public interface OnDisplayModeChangedListener {
        void onDisplayModeChanged(Mode mode);
    }

    /**
     * Receives the field's full text when the send button is clicked. The bar does not clear the
     * field itself.
     */
    public interface OnSendTextListener {
        void onSendText(String text);
    }

    /**
     * onAddAtText fires when a single "@" is typed, and onChangeText fires after every edit with
     * whether the field is now empty.
     */
    public interface OnTextChangeListener{
        void onAddAtText();
        void onChangeText(boolean isEmpty);
    }


    /**
     * Each mode's toggle packs flags read by setDisplayMode and setIsShowPhrases. Bit 0x100 shows
     * the text field instead of the voice board. Bit 0x1 keeps the extension and phrases buttons
     * visible whatever the text. The 0x10 and 0x1000 bits are not read in this class.
     */
    public enum Mode {
        DEFAULT(0x0101),

        VOICE(0x1001),

        KEYBOARD(0x0100),

        PHRASES(0x0111),

        EXTENSION(0x0101),

        EMOTICON(0x1100);

        /**
         * Read only through bitwise masks; two modes may share a value because mode identity, not
         * this number, decides equality.
         */
        private final int toggle;

        Mode(int toggle) {
            this.toggle = toggle;
        }
    }
}
