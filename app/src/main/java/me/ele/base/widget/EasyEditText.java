/*
 * Wraps an inflated EditText together with a clear button and a password visibility toggle, all
 * configured from styled attributes. Text callbacks are handled here first and then forwarded to
 * an optional external TextWatcher. The clear button is shown only when the text is non-empty, the
 * field has focus and the keyboard is up, and KeyboardUtils reports keyboard changes through
 * onImeShown and onImeHidden. In digits-only phone mode, typing inserts spaces to give groups of
 * 3, 4 and 4 digits, and getTextString strips them out again. The IME action matching imeOptions
 * is routed to an OnImeActionClickedListener.
 */
package me.ele.base.widget;

import android.app.Activity;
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

import me.ele.R;
import me.ele.KeyboardUtils;
import me.ele.ImeStateListener;
import me.ele.DisplayUtils;

public class EasyEditText extends FrameLayout implements TextWatcher,
        View.OnFocusChangeListener, TextView.OnEditorActionListener, ImeStateListener {

    /**
     * Spaces must be accepted here, or the separators inserted by onTextChanged could not be typed
     * or kept.
     */
    private static final String DIGITS = "0123456789 -";
    private TextWatcher textWatcher;
    EditText editText;
    private View clearButton;
    private CheckBox passwordCheckBox;
    /**
     * Set only by the keyboard callbacks, so the clear button stays hidden while the keyboard is
     * closed.
     */
    private boolean clearVisibleAllowed;
    OnImeActionClickedListener imeActionListener;
    int imeOptions;
    private boolean digitsOnly;


    public EasyEditText(Context context) {
        this(context, null);
    }

    public EasyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflateLayout();
        editText = (EditText) findViewById(R.id.easy_edit_text);
        // The cast requires an Activity context, because the keyboard tracking needs its window.
        KeyboardUtils.getInstance(context).register(((Activity) context).getWindow(), this);
        applyAttributes(context, attrs);
    }

    public void applyAttributes(Context context, AttributeSet attrs) {
        // Defaults: 16 dp text size, color_4 text color, the EditText's current hint color,
        // TYPE_CLASS_TEXT input and imeOptions 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyEditText);
        final float textSize = a.getDimension(0,
                DisplayUtils.dipToPx(getContext(), 16.0F));
        final int textColor = a.getColor(1,
                getResources().getColor(R.color.color_4));
        final String text = a.getString(3);
        final String hint = a.getString(4);
        final int inputType = a.getInt(5, InputType.TYPE_CLASS_TEXT);
        imeOptions = a.getInt(6, 0);
        final int hintTextColor = a.getColor(2,
                editText.getCurrentHintTextColor());
        digitsOnly = a.getBoolean(7, false);
        a.recycle();

        if (getBackground() == null) {
            setBackgroundResource(R.drawable.text_field);
        }

        editText.setInputType(inputType);
        // The comparison is exact, so phone input combined with any other flag keeps the default
        // key listener.
        if (inputType == InputType.TYPE_CLASS_PHONE) {
            editText.setKeyListener(new DigitsKeyListener(this));
        }
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        editText.setText(text);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintTextColor);
        editText.setImeOptions(imeOptions);
        editText.setOnFocusChangeListener(this);
        // Actions whose id matches imeOptions go to imeActionListener through this handler.
        editText.setOnEditorActionListener(new ImeActionHandler(this));

        clearButton = findViewById(R.id.easy_edit_text_clear);
        clearButton.setOnClickListener(new ClearClickListener(this));

        passwordCheckBox = (CheckBox) findViewById(R.id.easy_edit_text_password_open);
        // The toggle appears only for exactly TYPE_CLASS_TEXT with the password variation.
        if (inputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            passwordCheckBox.setVisibility(VISIBLE);
            passwordCheckBox.setOnCheckedChangeListener(new PasswordToggleListener(this));
        }
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.easy_edit_text_layout, this, true);
    }

    public void setOnImeActionClickedListener(OnImeActionClickedListener listener) {
        imeActionListener = listener;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
        // 对自动加空格进行支持
        if (isDigitsOnly() && s != null && count > 0) {
            // Typing "138" becomes "138 ", and "138 1234" becomes "138 1234 ".
            if (s.length() == 3 || s.length() == 8) {
                editText.setText(s + " ");
                editText.setSelection(editText.getText().length());
            } else if (s.length() == 4 || s.length() == 9) {
                // Covers a digit arriving where a space belongs, so "1381" becomes "138 1".
                if (s.charAt(s.length() - 1) != ' ') {
                    editText.setText(s.subSequence(0, s.length() - 1) + " " + s.charAt(s.length() - 1));
                    editText.setSelection(editText.getText().length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows or hides the clear button before forwarding, so the outer watcher sees it already
        // in its new state.
        if (s != null && s.length() > 0) {
            showClearButton();
        } else {
            hideClearButton();
        }

        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    private void showClearButton() {
        if (clearButton != null && editText.isFocused() && clearVisibleAllowed) {
            clearButton.setVisibility(VISIBLE);
        }
    }

    private void hideClearButton() {
        if (clearButton != null) {
            clearButton.setVisibility(GONE);
        }
    }

    private boolean isDigitsOnly() {
        // Both the exact phone input type and the digitsOnly attribute are required.
        return editText.getInputType() == InputType.TYPE_CLASS_PHONE && digitsOnly;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getTextString() {
        // "138 1234 5678" is returned as "13812345678" in digits-only mode.
        return isDigitsOnly()
                ? editText.getText().toString().replace(" ", "")
                : editText.getText().toString();
    }

    public void setText(String text) {
        // A null text is ignored, and otherwise the cursor moves to the end.
        if (text != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    private OnFocusChangeListener focusChangeListener;

    /**
     * The listener is stored rather than registered on the frame, because focus events come from
     * the inner EditText through onFocusChange.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The external listener is notified only when focus is gained, not when it is lost.
        if (!hasFocus) {
            hideClearButton();
        } else {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                showClearButton();
            }
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

    @Override
    public void onImeShown() {
        // The flag is set before showClearButton runs, because that method checks it.
        clearVisibleAllowed = true;
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            showClearButton();
        }
    }

    @Override
    public void onImeHidden() {
        clearVisibleAllowed = false;
        hideClearButton();
    }
    /** Called when the IME action configured through imeOptions is pressed. */
    public interface OnImeActionClickedListener {
        void onImeActionClicked();
    }

    /** Accepts only digits, spaces and dashes, as a phone-number field. */
    static class DigitsKeyListener extends NumberKeyListener {
        private final EasyEditText owner;

        DigitsKeyListener(EasyEditText owner) {
            this.owner = owner;
        }

        @Override
        protected char[] getAcceptedChars() {
            return DIGITS.toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        }
    }

    /**
     * Consumes the action only when its id equals the configured imeOptions and a listener is set;
     * otherwise default handling continues.
     */
    static class ImeActionHandler implements TextView.OnEditorActionListener {
        private final EasyEditText owner;

        ImeActionHandler(EasyEditText owner) {
            this.owner = owner;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == owner.imeOptions && owner.imeActionListener != null) {
                owner.imeActionListener.onImeActionClicked();
                return true;
            }
            return false;
        }
    }

    /** Empties the field; afterTextChanged then hides the clear button again. */
    static class ClearClickListener implements View.OnClickListener {
        private final EasyEditText owner;

        ClearClickListener(EasyEditText owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.editText.setText("");
        }
    }

    /** Shows or hides the password and keeps the cursor where it was. */
    static class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
        private final EasyEditText owner;

        PasswordToggleListener(EasyEditText owner) {
            this.owner = owner;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setInputType can move the cursor, so its position is saved first and restored
            // afterwards.
            int selection = owner.editText.getSelectionStart();
            if (isChecked) {
                owner.editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
            } else {
                owner.editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            owner.editText.setSelection(selection);
        }
    }
}
