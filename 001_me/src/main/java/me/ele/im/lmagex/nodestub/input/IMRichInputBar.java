/*
 * A chat input bar that switches between typing, voice recording and three panels (phrases,
 * extension, emoticon) through a single current DisplayMode. Button clicks and focus changes call
 * setDisplayMode or toKeyboardMode, and setDisplayMode sets the focus, keyboard, field and voice
 * board visibility and button states from the mode's bit flags. Text edits drive toggleExtension,
 * which swaps the send button with the extension and phrase buttons, and report typed "@"
 * characters to the text listener. Panel changes and recorded voice are announced as broadcasts,
 * and most clicks and exposures are reported to EIMUTManager.
 */
package me.ele.im.lmagex.nodestub.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.R;
import me.ele.base.log.Logger;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.emoji.EmoticonConverter;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.utils.TextViewUndo;
import me.ele.im.lmagex.EmoticonReloader;
import me.ele.im.lmagex.NodeStateStore;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.voice.VoiceBoard;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.widget.RichEditText;

public class IMRichInputBar extends LinearLayout {
    private static final String TAG = "IMRichInputBar";

    /**
     * Each toggle is a bit mask, and setDisplayMode reads two of its bits. Bit 0 keeps the
     * extension and phrase buttons visible whatever the text is. Bit 8 (256) shows the text field,
     * and without it the voice board is shown instead. For example, DEFAULT is 1 | 256 = 257: the
     * field is shown, and the extension button is shown with send hidden. KEYBOARD is 256, so with
     * non-empty text the send button appears instead. VOICE is 4096 | 1, so the field is hidden
     * and the voice board shown.
     */
    public enum DisplayMode {
        DEFAULT(1 | 1 << 8),
        VOICE(1 << 12 | 1),
        KEYBOARD(1 << 8),
        PHRASES(1 | 1 << 4 | 1 << 8),
        EXTENSION(1 | 1 << 8),
        EMOTICON(1 << 12 | 1 << 8);

        private final int toggle;

        DisplayMode(int toggle) {
            this.toggle = toggle;
        }
    }

    /**
     * Receives the field's current text when the send button is clicked; the bar does not clear
     * the field itself.
     */
    public interface OnSendTextListener {
        void onSendText(String text);
    }

    /**
     * Called from setDisplayMode after the focus and keyboard have changed but before the views
     * are updated, and only when the mode really changes.
     */
    public interface OnDisplayModeChangedListener {
        void onDisplayModeChanged(DisplayMode mode);
    }

    /**
     * onInputTextChanged fires after every edit with the whole text, and onAtInput fires only when
     * a single typed character is "@".
     */
    public interface OnTextChangeListener {
        void onInputTextChanged(EditText editText, String text);

        void onAtInput();
    }

    /**
     * Starts as null, so the setDisplayMode(DEFAULT) call at the end of init always runs in full.
     * setIsShowPhrases checks it for null because it can be called before any mode is set.
     */
    private DisplayMode mode;
    private EIMTrackerCallback tracker;
    private OnDisplayModeChangedListener modeChangedListener;
    private OnSendTextListener sendTextListener;
    private OnTextChangeListener textChangeListener;
    private VoiceBoard voiceBoard;
    private VoiceController voiceController;
    private View audioBtn;
    private View phrasesBtn;
    private RichEditText inputView;
    private View sendBtn;
    private View extensionBtn;
    private View emoticonBtn;
    private int keyboardHeight;
    /**
     * Field initializers run after super() and before init, so both flags are already true when
     * init first calls toggleExtension.
     */
    private boolean isShowExtension = true;
    private TextViewUndo textViewUndo;
    private boolean mIsShowPhrases = true;

    public IMRichInputBar(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Passing false hides the button at once. Passing true shows nothing now, and the button
     * reappears on the next toggleExtension call.
     */
    public void setExtensionShow(boolean isShowExtension) {
        this.isShowExtension = isShowExtension;
        if (!isShowExtension && extensionBtn != null) {
            extensionBtn.setVisibility(GONE);
        }
    }

    /**
     * Inserts the mention's display string at the cursor, or appends it, then switches to keyboard
     * mode unless that mode is already active.
     */
    public void addAtText(boolean addInSelection, TextAtModel textAtModel) {
        if (addInSelection) {
            addTextInSelection(textAtModel.getAtNameString(), false);
        } else {
            addText(textAtModel.getAtNameString());
        }
        showKeyboard();
    }

    public IMRichInputBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Null or empty hints are ignored, so the field keeps its previous hint.
     */
    public void setHint(String hint) {
        if (inputView != null && !TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        setOrientation(HORIZONTAL);
        int padding = Utils.dp2px(context, 4.0f);
        setPadding(0, padding, 0, padding);
        View.inflate(context, R.layout.lmagex_im_view_input_bar, this);
        // The tracker comes from a named system service on the context, and the phrases and send
        // clicks call it without a null check.
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");

        audioBtn = findViewById(R.id.btn_audio);
        audioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle: from VOICE it returns to the keyboard through focus, and
                // otherwise it opens the voice board and broadcasts "HIDDEN" with height 0 so the
                // panel closes.
                if (mode == DisplayMode.VOICE) {
                    toKeyboardMode();
                    UTClickInputBarEntrance(audioBtn, "Click_IM_inputbox_keyboard", "cx89915", "dx88547", "audio");
                    UTExposureInputBarEntrance(audioBtn, "Expo_IM_inputbox_audio", "cx89883", "dx88515", null);
                } else {
                    setDisplayMode(DisplayMode.VOICE);
                    sendPanelBroad("HIDDEN", 0);
                    UTClickInputBarEntrance(audioBtn, "Click_IM_inputbox_audio", "cx89883", "dx88515", null);
                    UTExposureInputBarEntrance(audioBtn, "Expo_IM_inputbox_keyboard", "cx89915", "dx88547", "audio");
                }
            }
        });

        inputView = (RichEditText) findViewById(R.id.input_area);
        textViewUndo = new TextViewUndo(inputView);
        inputView.setCustomDeleteFlag("@", TextPanelController.TEXT_END_FLAG);
        // Gaining focus is how toKeyboardMode actually enters KEYBOARD mode. Losing focus, for
        // example when setDisplayMode clears it for another mode, hides the soft keyboard.
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setDisplayMode(DisplayMode.KEYBOARD);
                    UTClickInputBarEntrance(inputView, "Click_IM_inputbox", "cx81723", "dx76003", null);
                } else {
                    Utils.hideKeyboard(view);
                }
            }
        });
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                Logger.d(TAG, "onTextChanged: " + String.format("s=%s,start=%d,before=%d,count=%d", text, start, before, count));
                // Only a pure insertion of exactly one character passes these checks. Pastes,
                // deletions and replacements (before > 0) never trigger onAtInput.
                if (count == 0 || before > 0) {
                    return;
                }
                // only a single inserted character can trigger the @ listener
                if (count > 1) {
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Guards the one-character substring below; any other exception from it is printed
                // and not rethrown.
                if (start >= text.length()) {
                    return;
                }
                try {
                    if ("@".equals(text.toString().substring(start, start + 1)) && textChangeListener != null) {
                        textChangeListener.onAtInput();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text shows the extension and phrase buttons and hides send, and any text
                // does the reverse. This is applied on every edit whatever the mode's bit 0 is.
                toggleExtension(TextUtils.isEmpty(editable));
                if (textChangeListener != null) {
                    textChangeListener.onInputTextChanged(inputView, editable.toString());
                }
            }
        });
        voiceBoard = (VoiceBoard) findViewById(R.id.voice_board);
        // mSendVoiceListener is a field initializer and so is already set here; the controller
        // reports recordings back through it.
        voiceController = new VoiceController(voiceBoard, mSendVoiceListener);
        voiceController.setup();
        phrasesBtn = findViewById(R.id.btn_phrases);
        phrasesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the negative-rating state (when isNapos is false) the button opens no phrase
                // panel and only switches between DEFAULT and the keyboard.
                if (NegativeRatingManager.getInstance().isNegativeRating()
                        && !NegativeRatingManager.getInstance().isNapos()) {
                    if (mode == DisplayMode.DEFAULT) {
                        toKeyboardMode();
                    } else {
                        setDisplayMode(DisplayMode.DEFAULT);
                    }
                } else {
                    if (mode == DisplayMode.PHRASES) {
                        toKeyboardMode();
                        UTClickInputBarEntrance(audioBtn, "Click_IM_inputbox_keyboard", "cx89915", "dx88547", "shortcut");
                        UTExposureInputBarEntrance(phrasesBtn, "Expo_IM_inputbox_phrase", "cx89899", "dx88531", null);
                    } else {
                        // The panel is broadcast before the mode changes, at the default height of
                        // 240 from the one-argument overload.
                        sendPanelBroad("PHRASE");
                        setDisplayMode(DisplayMode.PHRASES);
                        tracker.onTracker(view.getContext(), 4, null);
                        UTClickInputBarEntrance(phrasesBtn, "Click_IM_inputbox_phrase", "cx89899", "dx88531", null);
                        UTExposureInputBarEntrance(phrasesBtn, "Expo_IM_inputbox_keyboard", "cx89915", "dx88547", "shortcut");
                    }
                }
            }
        });
        extensionBtn = findViewById(R.id.btn_extension);
        extensionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == DisplayMode.EXTENSION) {
                    toKeyboardMode();
                } else {
                    setDisplayMode(DisplayMode.EXTENSION);
                    sendPanelBroad("EXTENTION");
                    UTClickInputBarEntrance(extensionBtn, "Click_IM_inputbox_toolbox", "cx89907", "dx88539", null);
                }
            }
        });
        emoticonBtn = findViewById(R.id.btn_emoticon);
        // The remote switch only sets visibility; the click handler is attached either way.
        if (LimooSwitchManager.getInstance().getSwitchValue("Emoji_switch")) {
            emoticonBtn.setVisibility(VISIBLE);
        } else {
            emoticonBtn.setVisibility(GONE);
        }
        emoticonBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == DisplayMode.EMOTICON) {
                    // Unlike the other toggles, this sets KEYBOARD directly instead of going
                    // through toKeyboardMode and the focus listener.
                    setDisplayMode(DisplayMode.KEYBOARD);
                    UTClickInputBarEntrance(audioBtn, "Click_IM_inputbox_keyboard", "cx89915", "dx88547", "emoji");
                    UTExposureInputBarEntrance(emoticonBtn, "Expo_IM_inputbox_emoji", "cx89891", "dx88523", null);
                } else {
                    sendPanelBroad("EMOTION");
                    // When reloading is enabled, each opening of the emoticon panel first asks for
                    // the emoticons to be reloaded.
                    if (EmoticonReloader.enabled) {
                        EmoticonReloader.broadcast(context, "LIMOO_RELOAD_EMOTICON");
                    }
                    setDisplayMode(DisplayMode.EMOTICON);
                    UTClickInputBarEntrance(emoticonBtn, "Click_IM_inputbox_emoji", "cx89891", "dx88523", null);
                    UTExposureInputBarEntrance(emoticonBtn, "Expo_IM_inputbox_keyboard", "cx89915", "dx88547", "emoji");
                }
            }
        });

        sendBtn = findViewById(R.id.btn_send);
        // Requires the send button's background to be a GradientDrawable, because
        // updateSendBtnColor casts it.
        updateSendBtnColor();
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendTextListener != null) {
                    String text = inputView.getText().toString();
                    sendTextListener.onSendText(inputView.getText().toString());
                    UTSendText(true, view, text);
                }
                // This tracker call runs even when no send listener is set and no text is sent.
                tracker.onTracker(view.getContext(), 0, null);
            }
        });
        setDisplayMode(DisplayMode.DEFAULT);
    }

    private void sendPanelBroad(String order) {
        NodeStateStore.broadcast(getContext(), order, 240);
    }

    private void sendPanelBroad(String order, int viewHeight) {
        NodeStateStore.broadcast(getContext(), order, viewHeight);
    }

    /**
     * Tags the send-button event with the emoji type of the text. click chooses between a click
     * event and an exposure event, and both use the same spm "bx24059.cx94139.dx94291".
     */
    private void UTSendText(boolean click, View view, String text) {
        String sType = EmoticonConverter.getTextEmojiType(text);
        Map<String, String> map = EIMUTManager.getCurCidDataMap();
        map.put("limoo_biztype_ext", sType);
        if (click) {
            EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_Send_Button",
                    String.format("%s.%s.%s", "bx24059", "cx94139", "dx94291"), map);
        } else {
            EIMUTManager.getInstance().trackExposureView(view, "IM", "Expo_IM_Send_Button",
                    String.format("%s.%s.%s", "bx24059", "cx94139", "dx94291"), map);
        }
    }

    /**
     * Builds the spm as "bx24059.<bm>.<pm>" and adds the optional type under the key "type", while
     * the exposure variant below uses "limoo_biztype_ext". A null view records nothing.
     */
    private void UTClickInputBarEntrance(View view, String title, String bm, String pm, String type) {
        if (view == null) {
            return;
        }
        Map<String, String> map = EIMUTManager.getCurCidDataMap();
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        EIMUTManager.getInstance().trackClickEvent(view, "IM", title, String.format("%s.%s.%s", "bx24059", bm, pm), map);
    }

    public static void UTExposureInputBarEntrance(View view, String title, String bm, String pm, String type) {
        if (view == null) {
            return;
        }
        Map<String, String> map = EIMUTManager.getCurCidDataMap();
        if (!TextUtils.isEmpty(type)) {
            map.put("limoo_biztype_ext", type);
        }
        EIMUTManager.getInstance().trackExposureView(view, "IM", title, String.format("%s.%s.%s", "bx24059", bm, pm), map);
    }

    /**
     * Repaints the existing rounded background with the current brand color; call it again after
     * the brand color changes.
     */
    public void updateSendBtnColor() {
        GradientDrawable background = (GradientDrawable) sendBtn.getBackground();
        if (background != null) {
            background.setColor(BrandColorManager.getInstance().getParsedBrandColor());
            sendBtn.setBackground(background);
        }
    }

    public void showKeyboard() {
        if (mode == DisplayMode.KEYBOARD) {
            return;
        }
        toKeyboardMode();
    }

    public void setIsShowPhrases(boolean isShowPhrases) {
        this.mIsShowPhrases = isShowPhrases;
        if (inputView != null && phrasesBtn != null && mode != null) {
            // Uses the same visibility rule as setDisplayMode: shown when the mode has bit 0 or
            // the field is empty, and never when phrases are switched off.
            boolean isShow = (mode.toggle & 1) > 0 || TextUtils.isEmpty(inputView.getText());
            phrasesBtn.setVisibility(this.mIsShowPhrases && isShow ? VISIBLE : GONE);
        }
    }

    public void toKeyboardMode() {
        // requestFocus fires the focus listener, which moves to KEYBOARD mode. The field is made
        // visible first because a GONE view cannot take focus, which is the case in VOICE mode.
        inputView.setVisibility(VISIBLE);
        inputView.requestFocus();
    }

    public void focusAndShowInput() {
        inputView.findFocus();
        inputView.requestFocus();
        // The soft input is requested 150 ms later on the Timer's own thread, after focus has
        // settled. A new Timer is created on each call.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 150);
    }

    public void setOnDisplayModeChangedListener(OnDisplayModeChangedListener listener) {
        this.modeChangedListener = listener;
    }

    public void setOnSendTextListener(OnSendTextListener listener) {
        this.sendTextListener = listener;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void addTextInSelection(String textAndEmoticon, boolean isAtTrigger) {
        if (inputView == null) {
            return;
        }
        try {
            String text = "";
            if (inputView.getText() != null) {
                text = inputView.getText().toString();
            }
            int index = inputView.getSelectionStart();
            if (TextUtils.isEmpty(text)) {
                // text is empty
                inputView.setText(textAndEmoticon);
                inputView.setSelection(textAndEmoticon.length());
            } else if (index <= 0) {
                // selection is at the head or missing
                inputView.setText(textAndEmoticon + text.substring(index));
                inputView.setSelection(index + textAndEmoticon.length() - 1);
            } else if (isAtTrigger) {
                // replaces the typed @ before the selection
                inputView.setText(text.substring(0, index - 1) + textAndEmoticon + text.substring(index));
                inputView.setSelection(index + textAndEmoticon.length() - 1);
            } else {
                // normal situation
                inputView.setText(text.substring(0, index) + textAndEmoticon + text.substring(index));
                inputView.setSelection(index + textAndEmoticon.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends at the end, after any selection, and moves the cursor to the new end.
     */
    public void addText(String text) {
        inputView.setText(inputView.getText() + text);
        inputView.setSelection(inputView.getText().length());
    }

    public void clearText() {
        inputView.setText("");
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public boolean hasInputFocus() {
        return inputView.hasFocus();
    }

    public VoiceBoard getVoiceBoard() {
        return voiceBoard;
    }

    public void inputUndo() {
        textViewUndo.undo();
    }

    /**
     * Returns true only when it closed the phrases, extension or emoticon panel by going back to
     * DEFAULT, so the caller should consume the back press. VOICE and KEYBOARD return false.
     */
    public boolean onBackPressed() {
        if (mode == DisplayMode.PHRASES || mode == DisplayMode.EXTENSION || mode == DisplayMode.EMOTICON) {
            setDisplayMode(DisplayMode.DEFAULT);
            return true;
        }
        return false;
    }

    public void setDisplayMode(DisplayMode mode) {
        // Repeating the current mode does nothing. This early return also stops the requestFocus
        // below from re-entering through the focus listener.
        if (this.mode == mode) {
            return;
        }
        // The mode is stored before the focus changes because clearFocus and requestFocus call the
        // focus listener, which in turn calls setDisplayMode and must see the new mode.
        this.mode = mode;
        if (mode != DisplayMode.KEYBOARD) {
            inputView.clearFocus();
            Utils.hideKeyboard(this);
        } else {
            inputView.requestFocus();
            Utils.showKeyboard(inputView);
        }

        if (modeChangedListener != null) {
            modeChangedListener.onDisplayModeChanged(mode);
        }
        audioBtn.setActivated(mode == DisplayMode.VOICE);
        if ((mode.toggle & (1 << 8)) > 0) {
            inputView.setVisibility(VISIBLE);
            voiceBoard.setVisibility(GONE);
        } else {
            inputView.setVisibility(GONE);
            voiceBoard.setVisibility(VISIBLE);
        }
        phrasesBtn.setActivated(mode == DisplayMode.PHRASES);
        emoticonBtn.setActivated(mode == DisplayMode.EMOTICON);
        // Bit 0 keeps the extension and phrase buttons visible. Without it, as in KEYBOARD or
        // EMOTICON, they show only while the field is empty, and otherwise send shows.
        boolean isShow = (mode.toggle & 1) > 0 || TextUtils.isEmpty(inputView.getText());
        toggleExtension(isShow);
    }

    /**
     * The send button is always the opposite of isShow. The extension button also needs
     * isShowExtension, and the phrase button also needs mIsShowPhrases.
     */
    private void toggleExtension(boolean isShow) {
        if (isShowExtension) {
            extensionBtn.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            extensionBtn.setVisibility(GONE);
        }
        phrasesBtn.setVisibility(mIsShowPhrases && isShow ? VISIBLE : GONE);
        // The old visibility is read before it changes so that the exposure below is logged only
        // when the send button goes from hidden to visible with non-empty text, not on every
        // keystroke.
        boolean isLastShow = sendBtn.getVisibility() != GONE;
        sendBtn.setVisibility(isShow ? GONE : VISIBLE);
        // track exposure when the send button turns visible
        if (!isLastShow && !isShow && inputView != null && !TextUtils.isEmpty(inputView.getText())) {
            UTSendText(false, sendBtn, inputView.getText().toString());
        }
    }

    /**
     * Voice results are passed on as package-local broadcasts, and any exception is swallowed.
     */
    private VoiceController.OnSendVoiceListener mSendVoiceListener = new VoiceController.OnSendVoiceListener() {
        @Override
        public void onSendVoice(File file, long duration) {
            Logger.e(TAG, "onSendVoice.file: " + file);
            Logger.e(TAG, "onSendVoice.duration: " + duration);
            // Files under 100 bytes, or a null file, are dropped and nothing is broadcast.
            if (file != null && file.length() >= 100L) {
                try {
                    Context context = getContext();
                    Intent intent = new Intent("LIMOO_ON_SEND_VOICE");
                    intent.putExtra("LIMOO_ON_SEND_VOICE_FILE", file.getAbsolutePath());
                    intent.putExtra("LIMOO_ON_SEND_VOICE_DURATION", duration);
                    // setPackage limits delivery to receivers in this app's own package.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onBeginRecord() {
            try {
                Context context = getContext();
                Intent intent = new Intent("LIMOO_ON_BEGIN_RECORD");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    };
}
