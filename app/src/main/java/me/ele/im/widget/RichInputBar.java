/*
 * A horizontal input bar that switches between text, voice, phrases and extension modes. Each mode
 * carries a bit mask that setDisplayMode reads to show or hide the child views. Button clicks and
 * focus changes on the text field all go through setDisplayMode. It records the new mode first,
 * tells the mode listener, then updates the audio and phrases buttons, swaps the text field and
 * the VoiceBoard, and chooses between the extension and send buttons. The text watcher also makes
 * that choice, so after any edit that leaves text in the field, the send button shows.
 */
package me.ele.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import me.ele.AppUtils;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.R;
import me.ele.im.Tracker;
import me.ele.im.voice.VoiceBoard;

/**
 * 富输入框。
 * 支持的功能：文字(默认)、语音、常用语、扩展
 *
 * setOnSendTextListener
 * setOnDisplayModeChangedListener
 * #resetDisplayMode 强制回到默认模式
 * #collapseExtraPanel 收起常用语、扩展面板
 */
public class RichInputBar extends LinearLayout {

    private View audioButton;
    private EditText inputArea;
    private VoiceBoard voiceBoard;
    private View phrasesButton;
    private View extensionButton;
    private View sendButton;

    private Tracker tracker;

    /**
     * Bits read by setDisplayMode: 0x1000 activates the audio button, 0x0100 shows the text field
     * instead of the VoiceBoard, 0x0010 activates the phrases button, and 0x0001 shows the
     * extension button regardless of text.
     */
    public enum DisplayMode {
        DEFAULT(0x0001 | 0x0100),

        VOICE(0x0001 | 0x1000),

        KEYBOARD(0x0100),

        PHRASES(0x0001 | 0x0100 | 0x0010),

        /**
         * Reuses DEFAULT's mask 0x0101, so the views look the same as in DEFAULT; the modes differ
         * only in the enum value the listener and the click handlers see.
         */
        EXTENSION(DEFAULT.toggle);

        private final int toggle;

        DisplayMode(int toggle) {
            this.toggle = toggle;
        }
    }

    /**
     * Null until initView's final call, so the first setDisplayMode(DEFAULT) always passes the
     * inequality check and lays out the views.
     */
    private DisplayMode displayMode;

    public RichInputBar(@NonNull Context context) {
        this(context, null);
    }

    public RichInputBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("WrongConstant")
    private void initView(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 6);
        setPadding(0, padding, 0, padding);
        View.inflate(context, R.layout.im_view_input_bar, this);

        tracker = (Tracker) context.getSystemService("me.ele.im.service.TRACKER");

        // 点击此按钮进入语音录音模式
        audioButton = findViewById(R.id.btn_audio);
        // Clicking again while in voice mode goes to KEYBOARD rather than DEFAULT, which also
        // focuses the text field.
        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (displayMode == DisplayMode.VOICE) {
                    setDisplayMode(DisplayMode.KEYBOARD);
                } else {
                    setDisplayMode(DisplayMode.VOICE);
                }
            }
        });

        // 获取到焦点时为文本输入模式并弹出软键盘，失去焦点时收起软键盘。
        inputArea = (EditText) findViewById(R.id.input_area);
        // Focus can come from a user tap or from setDisplayMode(KEYBOARD) itself; in the second
        // case the mode is already KEYBOARD, so the nested call returns at once.
        inputArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setDisplayMode(DisplayMode.KEYBOARD);
                    Utils.showKeyboard(view);
                } else {
                    Utils.hideKeyboard(view);
                }
            }
        });
        // Runs on every edit: non-empty text shows the send button and empty text shows the
        // extension button, whatever the current mode.
        inputArea.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean textEmpty = TextUtils.isEmpty(s);
                updateSendButton(textEmpty);
            }
        });

        // 长按录音区域。
        voiceBoard = (VoiceBoard) findViewById(R.id.voice_board);

        // 点击此按钮进入常用语模式
        phrasesButton = findViewById(R.id.btn_phrases);
        phrasesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (displayMode == DisplayMode.PHRASES) {
                    setDisplayMode(DisplayMode.KEYBOARD);
                } else {
                    setDisplayMode(DisplayMode.PHRASES);
                    // Tracked only when opening the phrases panel, not when toggling back to the
                    // keyboard.
                    tracker.track(view.getContext(), 4, null);
                }
            }
        });

        // 点击此按钮进入扩展模式
        extensionButton = findViewById(R.id.btn_extension);
        extensionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (displayMode == DisplayMode.EXTENSION) {
                    setDisplayMode(DisplayMode.KEYBOARD);
                } else {
                    setDisplayMode(DisplayMode.EXTENSION);
                }
            }
        });

        // 点击发送文本消息
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendTextListener != null) {
                    // The text is passed as is and the field is not emptied here; clearInput must
                    // be called separately. The tracker call below runs even with no listener set.
                    sendTextListener.onSend(inputArea.getText().toString());
                }
                tracker.track(view.getContext(), 0, null);
            }
        });

        // Needs every findViewById above to have run, since setDisplayMode touches all child
        // views.
        setDisplayMode(DisplayMode.DEFAULT);
    }

    private OnDisplayModeChangedListener displayModeListener;
    private OnSendTextListener sendTextListener;

    public void setOnDisplayModeChangedListener(OnDisplayModeChangedListener listener) {
        this.displayModeListener = listener;
    }

    public void setOnSendTextListener(OnSendTextListener listener) {
        this.sendTextListener = listener;
    }

    /**
     * 清空文本输入框
     */
    public void clearInput() {
        inputArea.setText("");
    }

    /**
     * 文本输入框是否获得焦点
     */
    public boolean hasInputFocus() {
        return inputArea.hasFocus();
    }

    /**
     * 外部可获取到录音按钮，来设置自定义的触摸事件
     */
    public VoiceBoard getVoiceBoard() {
        return voiceBoard;
    }

    /**
     * 处于常用语或扩展模式时，收起面板并回到默认模式。
     * 返回是否收起了面板。
     */
    public boolean collapseExtraPanel() {
        boolean result;
        // VOICE, KEYBOARD and DEFAULT leave the mode unchanged and return false.
        if (displayMode == DisplayMode.PHRASES || displayMode == DisplayMode.EXTENSION) {
            setDisplayMode(DisplayMode.DEFAULT);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 从常用语、扩展或文本模式重置到默认模式
     */
    public void resetDisplayMode() {
        // VOICE is left alone, so a bar in voice mode stays there.
        if (displayMode == DisplayMode.PHRASES || displayMode == DisplayMode.EXTENSION
            || displayMode == DisplayMode.KEYBOARD) {
            setDisplayMode(DisplayMode.DEFAULT);
        }
    }

    /**
     * 切换RichInputBar的显示模式
     */
    @SuppressWarnings("ResourceType")
    public void setDisplayMode(DisplayMode displayMode) {
        if (this.displayMode != displayMode) {
            // Stored before the listener and any focus changes run, so re-entrant calls from the
            // focus listener find the mode already set and stop.
            this.displayMode = displayMode;

            if (displayModeListener != null) {
                displayModeListener.onDisplayModeChanged(displayMode);
            }

            audioButton.setActivated((displayMode.toggle & 0x1000) > 0);

            // The text field stays visible in DEFAULT, KEYBOARD, PHRASES and EXTENSION; only
            // KEYBOARD focuses it, and the others clear focus, which hides the keyboard through
            // the focus listener.
            if ((displayMode.toggle & 0x0100) > 0) {
                inputArea.setVisibility(VISIBLE);
                if (displayMode == DisplayMode.KEYBOARD) {
                    inputArea.requestFocus();
                } else {
                    inputArea.clearFocus();
                }
                voiceBoard.setVisibility(GONE);
            } else {
                // Focus is cleared before hiding so the focus listener still hides the soft
                // keyboard when entering voice mode.
                inputArea.clearFocus();
                inputArea.setVisibility(GONE);
                voiceBoard.setVisibility(VISIBLE);
            }

            phrasesButton.setActivated((displayMode.toggle & 0x0010) > 0);

            // Only KEYBOARD lacks 0x0001, so it alone depends on the text: KEYBOARD with "hi"
            // passes false and shows send, KEYBOARD with an empty field passes true and shows
            // extension.
            updateSendButton((displayMode.toggle & 0x0001) > 0 || TextUtils.isEmpty(inputArea.getText()));
        }
    }

    private void updateSendButton(boolean showExtension) {
        // Exactly one of the two buttons is visible after each call.
        extensionButton.setVisibility(showExtension ? VISIBLE : GONE);
        sendButton.setVisibility(showExtension ? GONE : VISIBLE);
    }

    public interface OnDisplayModeChangedListener {
        void onDisplayModeChanged(DisplayMode displayMode);
    }


    public interface OnSendTextListener {
        void onSend(String tips);
    }

}
