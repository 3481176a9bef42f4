/*
 * Implements a chat input bar with a text field and a send button, inflated from a layout and
 * wired up in init. A display mode drives the soft keyboard: setDisplayMode is the one place that
 * moves focus and shows or hides the keyboard, and the focus listener, back handling, panel hiding
 * and keyboard callbacks all route through it. The send button passes the current text to an
 * optional listener and reports a tracker event. init must run before any other method, since it
 * assigns the views that the rest use.
 */
package me.ele.im.limoo.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import me.ele.R;
import me.ele.im.limoo.utils.IKeyboardOperate;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.utils.CursorHelper;

/**
 * Keyboard open and close notifications arrive through the IKeyboardOperate callbacks, which keep
 * mode consistent when the keyboard changes outside this view.
 */
public class AiRichInputBar extends FrameLayout implements IKeyboardOperate {
    private EditText inputView;
    private ImageView sendBtn;
    /**
     * Captured from KeyboardHelper on the first keyboard open; zero means not yet recorded.
     */
    private int keyboardHeight;
    /**
     * Null until init calls setDisplayMode(DEFAULT), so that first call always passes the equality
     * guard.
     */
    private Mode mode;
    private OnInputFocusListener onFocusListener;
    private OnSendTextListener sendTextListener;
    private EIMTrackerCallback tracker;
    private EIMImageLoaderAdapter mImageLoader;

    public AiRichInputBar(@NonNull Context context) {
        this(context, null);
    }

    public AiRichInputBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Null or empty hints are ignored, so the layout's existing hint stays.
     */
    public void setHint(String tips) {
        if (inputView != null && !TextUtils.isEmpty(tips)) {
            inputView.setHint(tips);
        }
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        View.inflate(context, R.layout.im_view_ai_input_bar, this);
        // The tracker and image loader are looked up as named services on the context; the casts
        // assume the context supplies objects of these types.
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");
        mImageLoader = (EIMImageLoaderAdapter) context.getSystemService("me.ele.im.service.IMAGE_LOADER");
        inputView = (EditText) findViewById(R.id.input_area);//修改光标颜色
        CursorHelper.setCursorDrawable(inputView);
        // Gaining focus switches to KEYBOARD mode before notifying the listener; losing focus only
        // hides the keyboard and leaves mode unchanged.
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setDisplayMode(Mode.KEYBOARD);
                    if (onFocusListener != null) {
                        onFocusListener.onFocus();
                    }
                } else {
                    Utils.hideKeyboard(v);
                }
            }
        });
        sendBtn = (ImageView) findViewById(R.id.btn_send);
        setDisable(false);

        mImageLoader.loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01QYcKY31fMO1faZXwa_!!6000000003992-2-tps-212-200.png", sendBtn, new EIMImageLoaderAdapter.Quality(106, 100), 1);
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendTextListener != null) {
                    // The text is passed as it stands and the field is not cleared here; callers
                    // use clearText after sending.
                    sendTextListener.onSendText(inputView.getText().toString());
                }
                tracker.onTracker(v.getContext(), 0, null);
            }
        });
        // Entering DEFAULT clears focus and hides the keyboard, so the bar starts idle after
        // inflation.
        setDisplayMode(Mode.DEFAULT);
    }

    public void showKeyboard() {
        if (mode == Mode.KEYBOARD) {
            return;
        }
        // Requesting focus fires the focus listener, which performs the switch to KEYBOARD mode.
        toKeyboardMode();
    }

    public void setDisable(boolean disable) {
        if (sendBtn != null) {
            sendBtn.setEnabled(!disable);
            // An alpha of 50 out of 255 dims the icon while the button is disabled.
            sendBtn.setImageAlpha(disable ? 50 : 255);
        }
    }

    public void toKeyboardMode() {
        inputView.setVisibility(VISIBLE);
        inputView.requestFocus();
    }

    // Shows the soft keyboard after a short delay
    public void focusAndShowInput() {
        inputView.findFocus();
        inputView.requestFocus();
        // The task runs on the Timer's own thread after 150 ms, giving the focus request time to
        // take effect before the input method is asked to show.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager ims =
                    (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                ims.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                ims.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }
        }, 150);
    }

    public void setOnFocusListener(OnInputFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    public void setOnSendTextListener(OnSendTextListener sendTextListener) {
        this.sendTextListener = sendTextListener;
    }

    /**
     * deletePrevious是否删除前一个字符
     */
    public void addTextInSelection(String text, boolean deletePrevious) {
        if (inputView == null) {
            return;
        }
        try {
            String source = "";
            if (inputView.getText() != null) {
                source = inputView.getText().toString();
            }
            // Example: source "abc", caret 2, text "x". Without deletePrevious the result is
            // "abxc" with the caret at 3; with deletePrevious the character before the caret is
            // replaced, giving "axc" with the caret at 2.
            int inputIdx = inputView.getSelectionStart();
            // An empty field just takes the text with the caret at its end; deletePrevious has no
            // effect in this case.
            if (TextUtils.isEmpty(source)) {
                inputView.setText(text);
                inputView.setSelection(text.length());
            } else {
                // A caret at the start puts the text ahead of the whole source.
                if (inputIdx <= 0) {
                    inputView.setText(text + source.substring(inputIdx));
                    inputView.setSelection(inputIdx + text.length() - 1);
                } else {
                    if (!deletePrevious) {
                        inputView.setText(source.substring(0, inputIdx) + text + source.substring(inputIdx));
                        inputView.setSelection(inputIdx + text.length());
                    } else {
                        inputView.setText(source.substring(0, inputIdx - 1) + text + source.substring(inputIdx));
                        inputView.setSelection(inputIdx + text.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addText(String text) {
        // Appends at the end regardless of the caret, then moves the caret to the end.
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

    public boolean onBackPressed() {
        // Back closes an open panel mode by returning to DEFAULT and reports the event as
        // consumed; KEYBOARD, VOICE and DEFAULT return false so the caller handles back.
        if (mode == Mode.PHRASES || mode == Mode.EXTENSION || mode == Mode.EMOTICON) {
            setDisplayMode(Mode.DEFAULT);
            return true;
        }
        return false;
    }

    public void hidePanels() {
        // Unlike onBackPressed, KEYBOARD is also reset here; VOICE is left as it is.
        if (mode == Mode.PHRASES || mode == Mode.EXTENSION || mode == Mode.KEYBOARD || mode == Mode.EMOTICON) {
            setDisplayMode(Mode.DEFAULT);
        }
    }

    @Override
    public void onKeyboardClosed() {
        // Only keyboard mode depends on the soft keyboard, so an outside close returns to DEFAULT
        // without disturbing a panel mode.
        if (mode == Mode.KEYBOARD) {
            setDisplayMode(Mode.DEFAULT);
        }
    }

    @Override
    public void onKeyboardOpened() {
        // Later openings keep the first recorded height.
        if (keyboardHeight == 0) {
            keyboardHeight = KeyboardHelper.inputPanelHeight;
        }
    }

    public void setDisplayMode(Mode mode) {
        // This guard stops re-entry. requestFocus below can fire the focus listener, which calls
        // back with KEYBOARD and returns here at once.
        if (this.mode == mode) {
            return;
        }
        // The mode is stored before focus changes, so a nested listener call sees the new value.
        this.mode = mode;
        if (mode != Mode.KEYBOARD) {
            inputView.clearFocus();
            Utils.hideKeyboard(this);
        } else {
            inputView.requestFocus();
            Utils.showKeyboard(inputView);
        }
        // Both views stay visible in every mode; only focus and keyboard state differ.
        inputView.setVisibility(VISIBLE);
        sendBtn.setVisibility(VISIBLE);
    }

    /**
     * Modes chosen through setDisplayMode; each constant holds an integer toggle set by its
     * constructor.
     */
    public enum Mode {

        /**
         * default
         */
        DEFAULT(257),
        /**
         * 语音录制
         */
        VOICE(4097),
        /**
         * 键盘
         */
        KEYBOARD(256),
        /**
         * 常用语
         */
        PHRASES(273),
        /**
         * 扩充功能面板
         */
        EXTENSION(257),
        /**
         * Emoticon
         */
        EMOTICON(4352);
        private final int toggle;

        Mode(int toggle) {
            this.toggle = toggle;
        }

    }

    /**
     * Called after the field gains focus and the bar has switched to KEYBOARD mode.
     */
    public interface OnInputFocusListener {
        void onFocus();
    }

    /**
     * Receives the field's text when the send button is tapped.
     */
    public interface OnSendTextListener {
        void onSendText(String text);
    }

}
