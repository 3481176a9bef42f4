/*
 * Wraps an inflated EditText in a FrameLayout and adds a clear button, a show-password checkbox
 * and optional phone-number spacing, all configured once from XML attributes in setup. The inner
 * EditText reports text, focus and editor-action events to this class, which applies its own
 * behavior and then forwards them to at most one external TextWatcher, focus listener or
 * ImeActionClickedListener. The clear button depends on shared state: isSoftKeyboardShow, set by
 * the keyboard visibility callbacks, plus the EditText's focus and non-empty text. The layout must
 * be inflated by setContextView before setup looks up its child views.
 */
package me.ele.pay.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.pay.TrackingHelper;
import me.ele.pay.ui.util.DimenUtils;

/**
 * 输入框控件
 */
public class EasyEditText extends FrameLayout implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener, KeyboardHelper2.KeyboardVisibilityListener {
    /**
     * Characters the phone key listener accepts: the ten digits, a space and a hyphen, so the
     * spaces that segmentation inserts are also valid input.
     */
    private static final String PHONE_INPUT_TYPE_ACCEPTED = "0123456789 -";

    /**
     * 是否正在显示输入法
     */
    private boolean isSoftKeyboardShow;

    /**
     * 组件输入框
     */
    private EditText editText;

    /**
     * 组件即时清空输入框控件
     */
    private View clearInputView;

    /**
     * 变更回调
     */
    private TextWatcher textWatcher;

    /**
     * 获取焦点改变监听
     */
    private View.OnFocusChangeListener onFocusChangeListener;

    /**
     * 点击软键盘action状态码
     */
    private int imeActionId;

    /**
     * Set from the inputTypePhoneSegmentation attribute; spacing is only applied while the
     * EditText's input type is also exactly TYPE_CLASS_PHONE.
     */
    private boolean inputTypePhoneSegmentation;

    /**
     * 点击软键盘完成状态码回调
     */
    private ImeActionClickedListener onImeActionClickedListener;

    @Override
    public void onShow() {
        // The clear icon is shown only if the text is non-empty, and showClearIcon additionally
        // requires focus.
        isSoftKeyboardShow = true;
        if (!TextUtils.isEmpty(this.editText.getText().toString())) {
            showClearIcon();
        }
    }

    @Override
    public void onHide() {
        isSoftKeyboardShow = false;
        hideClearIcon();
    }

    public EasyEditText(Context context) {
        this(context, null);
    }

    public EasyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setContextView();

        // The layout inflated by setContextView must contain this id, the clear view and the
        // password checkbox, or the casts and listener calls in setup fail.
        this.editText = (EditText) findViewById(R.id.easy_edit_text);

        setup(context, attrs);
    }

    public void setup(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EasyEditText);

        // The 16dp default is converted to pixels here because setTextSize below uses
        // COMPLEX_UNIT_PX and would otherwise scale it a second time.
        float textSize = typedArray.getDimension(R.styleable.EasyEditText_android_textSize, DimenUtils.dpToPx(getContext(), 16.0F));
        int textColor = typedArray.getColor(R.styleable.EasyEditText_android_textColor, getResources().getColor(R.color.pay_color_4));

        String text = typedArray.getString(R.styleable.EasyEditText_android_text);
        String hintText = typedArray.getString(R.styleable.EasyEditText_android_hint);
        int inputType = typedArray.getInt(R.styleable.EasyEditText_android_inputType, InputType.TYPE_CLASS_TEXT);
        this.imeActionId = typedArray.getInt(R.styleable.EasyEditText_android_imeOptions, 0);

        int hintTextColor = typedArray.getColor(R.styleable.EasyEditText_android_textColorHint, this.editText.getCurrentHintTextColor());
        this.inputTypePhoneSegmentation = typedArray.getBoolean(R.styleable.EasyEditText_inputTypePhoneSegmentation, false);
        typedArray.recycle();

        // The default background is applied only when the XML or a style did not already set one.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.pay_text_password_background);
        }
        this.editText.setInputType(inputType);
        if (inputType == InputType.TYPE_CLASS_PHONE) {
            // Replaces the default key handling so a phone field accepts only the characters in
            // PHONE_INPUT_TYPE_ACCEPTED while still reporting the phone input class to the
            // keyboard.
            this.editText.setKeyListener(new NumberKeyListener() {

                @Override
                protected char[] getAcceptedChars() {
                    return PHONE_INPUT_TYPE_ACCEPTED.toCharArray();
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
        }
        this.editText.setOnEditorActionListener(this);
        this.editText.addTextChangedListener(this);
        // The text watcher is already attached, so the initial text passes through onTextChanged
        // and afterTextChanged; clearInputView is still null at this point, which is why the show
        // and hide helpers check it.
        this.editText.setText(text);
        this.editText.setHint(hintText);
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.editText.setTextColor(textColor);
        this.editText.setHintTextColor(hintTextColor);
        this.editText.setImeOptions(this.imeActionId);

        this.editText.setOnFocusChangeListener(this);
        // Replaces the listener set above. It consumes the action only when actionId equals the
        // imeOptions value read from XML and a listener is registered; any other action returns
        // false so default handling runs.
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EasyEditText.this.imeActionId && EasyEditText.this.onImeActionClickedListener != null) {
                    EasyEditText.this.onImeActionClickedListener.onImeActionClicked();
                    return true;
                }
                return false;
            }
        });
        this.clearInputView = findViewById(R.id.easy_edit_text_clear);
        this.clearInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyEditText.this.editText.setText("");
            }
        });

        CheckBox cb = (CheckBox) findViewById(R.id.easy_edit_text_password_open);
        // The checkbox appears only when the input type is exactly text plus password; any other
        // flag combined with it leaves the checkbox hidden.
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            cb.setVisibility(View.VISIBLE);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("status", isChecked);
                    TrackingHelper.sendEventWithParams("1486", eventMap);

                    // 切换输入类型后恢复光标位置
                    int selection = editText.getSelectionStart();
                    if (isChecked) {
                        editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                                InputType.TYPE_CLASS_TEXT);
                    } else {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    editText.setSelection(selection);
                }
            });
        }
    }

    protected void setContextView() {
        LayoutInflater.from(getContext()).inflate(R.layout.password_edit_text_layout, this, true);
    }

    public void setOnImeActionClickedListener(ImeActionClickedListener imeActionClickedListener) {
        this.onImeActionClickedListener = imeActionClickedListener;
    }

    /**
     * Holds a single watcher; a second call replaces the first rather than adding to it.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            this.textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.textWatcher != null) {
            this.textWatcher.onTextChanged(s, start, before, count);
        }

        // Inserts spaces to produce a 3-4-4 layout. For example, typing "138" becomes "138 ", and
        // pasting "13812" splits as the text grows. The setText calls re-enter this method, but
        // the new text ends in a space or has a length other than 3, 4, 8 or 9, so the recursion
        // stops. The count > 0 check skips deletions, so backspacing over a space is not undone.
        if (this.isInputTypePhoneSegmentation() && s != null && count > 0) {
            if (s.length() == 3 || s.length() == 8) {
                this.editText.setText(s + " ");
                this.editText.setSelection(this.editText.getText().length());
            } else if (s.length() == 4 || s.length() == 9) {
                // Covers a fourth or ninth character typed right after the space was removed, e.g.
                // "1381" becomes "138 1" and "138 12345" becomes "138 1234 5".
                if (s.charAt(s.length() - 1) != ' ') {
                    this.editText.setText(s.subSequence(0, s.length() - 1) + " " + s.charAt(s.length() - 1));
                    this.editText.setSelection(this.editText.getText().length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon follows the text: it is hidden when the text becomes empty, and shown
        // when it is non-empty, subject to focus and keyboard state.
        if (s != null && s.length() > 0) {
            showClearIcon();
        } else {
            hideClearIcon();
        }

        if (this.textWatcher != null) {
            this.textWatcher.afterTextChanged(s);
        }
    }

    private void showClearIcon() {
        // 获取焦点且输入法键盘弹出时候,才显示即时清空框
        if (clearInputView != null
                && editText.isFocused()
                && isSoftKeyboardShow) {
            this.clearInputView.setVisibility(VISIBLE);
        }
    }

    private void hideClearIcon() {
        if (this.clearInputView != null) {
            this.clearInputView.setVisibility(GONE);
        }
    }

    public EditText getEditText() {
        return this.editText;
    }

    /**
     * 获取输入的文本
     */
    public String getTextString() {
        // Strips the inserted spaces so callers get the bare digits, e.g. "138 1234 5678" becomes
        // "13812345678"; without segmentation the raw text is returned.
        if (isInputTypePhoneSegmentation()) {
            return this.editText.getText().toString().replace(" ", "");
        } else {
            return this.editText.getText().toString();
        }
    }

    public void setText(String text) {
        // Null is ignored and leaves the current text unchanged; otherwise the cursor is moved to
        // the end of the new text.
        if (text != null) {
            this.editText.setText(text);
            this.editText.setSelection(text.length());
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Stored rather than passed to the FrameLayout, because the inner EditText holds focus and
        // reports to onFocusChange, which relays the event.
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus loss this returns before the external listener is called, so that listener only
        // hears about focus being gained.
        if (!hasFocus) {
            hideClearIcon();
            return;
        }
        if (!TextUtils.isEmpty(this.editText.getText().toString())) {
            showClearIcon();
        }

        if (this.onFocusChangeListener != null) {
            this.onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private boolean isInputTypePhoneSegmentation() {
        // Checks the live input type, so a later setInputType on the EditText can turn
        // segmentation off even when the attribute was true.
        return this.editText.getInputType() == InputType.TYPE_CLASS_PHONE && inputTypePhoneSegmentation;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Always returns false; editor actions are handled by the anonymous listener installed in
        // setup.
        return false;
    }

    /**
     * Notified when the soft keyboard action matching the view's imeOptions is pressed.
     */
    public interface ImeActionClickedListener {
        void onImeActionClicked();
    }
}
