/*
 * Wraps an EditText from an inflated layout inside a FrameLayout and adds a clear button, a
 * password show/hide checkbox and optional 3-4-4 phone number spacing. The constructor inflates
 * the layout through setContextView and registers for soft keyboard show/hide events. It then
 * calls setup, which reads the XML attributes and wires listeners onto the inner EditText. The
 * view itself acts as the EditText's TextWatcher and focus listener, and it forwards events to one
 * caller-supplied watcher and one focus listener. The clear button is visible only when the text
 * is non-empty, the EditText has focus and isSoftKeyboardShow is true.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.ScreenUtil2;

public class EasyEditText extends FrameLayout implements TextWatcher,
    View.OnFocusChangeListener, TextView.OnEditorActionListener, SoftKeyboardHelper.KeyboardListener {

    /**
     * Matches a trimmed value shaped like "138 1234 5678"; text already in this shape is left
     * alone by the formatter.
     */
    private static final String FORMATTED_CELL_HONE_REGEX = "^1\\d{2} \\d{4} \\d{4}$"; //只支持3-4-4的格式，有其他需求请重写正则
    /**
     * Characters the phone key listener accepts: digits plus the space used as a separator.
     */
    private static final String PHONE_INPUT_TYPE_ACCEPTED = "0123456789 ";

    /**
     * 右边清除icon的展示状态，如果为true则任何时候都不展示该icon
     */
    private boolean isAlwayDisableClearButton;

    private View clearInputView;
    private EditText editText;
    private CheckBox checkBox;
    // 输入类型是电话(包含分割符)
    private boolean inputTypePhoneSegmentation;

    /**
     * Holds the imeOptions value from XML; an editor action whose id equals it triggers
     * onImeActionClickedListener.
     */
    private int imeActionId;

    /**
     * Holds at most one caller watcher, which is fed from this view's own TextWatcher callbacks.
     */
    private TextWatcher textWatcher;
    private OnFocusChangeListener onFocusChangeListener;

    private OnImeActionClickedListener onImeActionClickedListener;

    /**
     * Updated by onShow and onHide; the clear button is only made visible while this is true.
     */
    private boolean isSoftKeyboardShow;

    public EasyEditText(Context context) {
        this(context, null, 0);
    }

    public EasyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setContextView runs before any findViewById, and subclasses override it to inflate
        // another layout, which must still contain the easy_edit_text, easy_edit_text_clear and
        // easy_edit_text_password_open views.
        setContextView();
        editText = (EditText) findViewById(R.id.easy_edit_text);
        // Registers this view for keyboard show/hide callbacks on the hosting Activity's window;
        // those callbacks drive onShow and onHide.
        SoftKeyboardHelper.getInstance(context).register(ViewUtils5.getActivity(context).getWindow(), this);
        setup(context, attrs);
    }

    public void setup(Context context, AttributeSet attrs) {

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EasyEditText);
        // The default is 16dp converted to pixels, which is why the size is later applied with
        // COMPLEX_UNIT_PX.
        float textSize = attributes.getDimension(R.styleable.EasyEditText_android_textSize, ScreenUtil2.dpToPx(16.0F));
        int textColor = attributes.getColor(R.styleable.EasyEditText_android_textColor, getResources().getColor(R.color.color_4));
        String text = attributes.getString(R.styleable.EasyEditText_android_text);
        String hint = attributes.getString(R.styleable.EasyEditText_android_hint);
        int inputType = attributes.getInt(R.styleable.EasyEditText_android_inputType, EditorInfo.TYPE_CLASS_TEXT);
        // -1 means no length limit; setMaxLength skips it.
        int maxLength = attributes.getInt(R.styleable.EasyEditText_android_maxLength, -1);
        imeActionId = attributes.getInt(R.styleable.EasyEditText_android_imeOptions, 0);
        int hintColor = attributes.getColor(R.styleable.EasyEditText_android_textColorHint, editText.getCurrentHintTextColor());
        boolean inputTypePhoneSegmentation = attributes.getBoolean(R.styleable.EasyEditText_inputTypePhoneSegmentation, false);
        Drawable clearIcon = attributes.getDrawable(R.styleable.EasyEditText_clearIcon);
        int gravity = attributes.getInt(R.styleable.EasyEditText_android_gravity, editText.getGravity());

        attributes.recycle();

        // The text_field drawable is only used when XML or style supplied no background.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.text_field);
        }

        // checkBox is still null here, so a subclass that calls setCheckBoxType from setInputType
        // does nothing yet; the call after checkBox is found sets up the password toggle.
        setInputType(inputType);
        editText.setGravity(gravity);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);

        // The filter and the phone watcher are installed before the initial text is set, so the
        // XML text is length-limited and formatted like typed input; the limit also counts
        // separator spaces.
        setMaxLength(maxLength);
        setInputTypePhoneSegmentation(inputTypePhoneSegmentation);
        editText.setText(text);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        editText.setImeOptions(imeActionId);
        editText.setOnFocusChangeListener(this);
        // An EditText keeps a single editor action listener, so this one replaces the listener set
        // above. It consumes the action only when the id matches imeActionId and a listener is
        // registered; otherwise it returns false and default handling runs.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == imeActionId) {
                    if (onImeActionClickedListener != null) {
                        onImeActionClickedListener.onImeActionClicked();
                        return true;
                    }
                }
                return false;
            }
        });

        clearInputView = findViewById(R.id.easy_edit_text_clear);

        if (clearIcon != null) {
            ((ImageView) clearInputView).setImageDrawable(clearIcon);
        }

        clearInputView.setContentDescription("清除");
        clearInputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs afterTextChanged, which hides this button again.
                editText.setText("");
            }
        });

        checkBox = (CheckBox) findViewById(R.id.easy_edit_text_password_open);
        setCheckBoxType(inputType);
    }

    /**
     * When true, showClearIcon also hides the button, so it stays hidden until this is set back to
     * false.
     */
    public void setDisableClearButton(boolean isAlwayDisableClearButton) {
        this.isAlwayDisableClearButton = isAlwayDisableClearButton;
        if (isAlwayDisableClearButton) hideClearIcon();
    }

    /**
     * For TYPE_CLASS_PHONE, a key listener limited to digits and space replaces the default one,
     * so the separator spaces are allowed; other types keep the EditText's own key listener.
     */
    public void setInputType(int type) {
        editText.setInputType(type);
        if (type == InputType.TYPE_CLASS_PHONE) {
            editText.setKeyListener(new NumberKeyListener() {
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
    }

    /**
     * Only type 129 shows the toggle; any other type leaves the checkbox as the layout defines it.
     */
    public void setCheckBoxType(int type) {
        // 129: 密码输入, 145: 可见密码输入
        if (checkBox != null && type == 129) {
            ViewUtils3.setTouchPadding(checkBox, 12);

            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The caret position is saved and restored around the input type switch, so
                    // toggling visibility does not move the cursor.
                    int pos = editText.getSelectionStart();
                    if (isChecked) {
                        editText.setInputType(145);
                    } else {
                        editText.setInputType(129);
                    }
                    editText.setSelection(pos);
                    // The description names what the next tap does: hide when the password is
                    // shown, show when it is hidden.
                    if (isChecked) {
                        checkBox.setContentDescription("隐藏密码 按钮");
                    } else {
                        checkBox.setContentDescription("显示密码 按钮");
                    }
                }
            });
        }
    }

    /**
     * Any value other than -1 replaces every existing filter on the EditText with a single
     * LengthFilter.
     */
    public void setMaxLength(int maxLength) {
        if (maxLength != -1) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }

    /**
     * Passing false never clears the flag, and each true call adds another
     * PhoneSegmentationWatcher. Spacing also needs the EditText's input type to be
     * TYPE_CLASS_PHONE (see isInputTypePhoneSegmentation).
     */
    public void setInputTypePhoneSegmentation(boolean inputTypePhoneSegmentation) {
        if (inputTypePhoneSegmentation) {
            this.inputTypePhoneSegmentation = true;
            editText.addTextChangedListener(new PhoneSegmentationWatcher());
        }
    }

    protected void setContextView() {
        LayoutInflater.from(getContext()).inflate(R.layout.easy_edit_text_layout, this, true);
    }

    public void setOnImeActionClickedListener(OnImeActionClickedListener listener) {
        this.onImeActionClickedListener = listener;
    }

    /**
     * Unlike EditText's method, this keeps only one watcher; a second call replaces the first.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void beforeTextChanged(CharSequence charSequence, int i,
        int i2, int i3) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(charSequence, i, i2, i3);
        }
    }

    public void onTextChanged(CharSequence input, int i, int i2, int i3) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(input, i, i2, i3);
        }
        // Spaces are added only on insertion (i3 > 0), so deleting never re-adds them. Typing
        // "138" gives length 3 and becomes "138 ". That setText re-enters this method with length
        // 4 ending in a space, so nothing more happens. A fourth character arriving with no space
        // before it, as in "1381", becomes "138 1". Lengths 8 and 9 handle the second gap the same
        // way, and the caret is moved to the end after each rewrite.
        if (isInputTypePhoneSegmentation() && input != null && i3 > 0) {
            if (input.length() == 3 || input.length() == 8) {
                editText.setText(input + " ");
                editText.setSelection(editText.getText().length());
            } else if (input.length() == 4 || input.length() == 9) {
                if (input.charAt(input.length() - 1) != ' ') {
                    editText.setText(input.subSequence(0, input.length() - 1) + " " + input.charAt(input.length() - 1));
                    editText.setSelection(editText.getText().length());
                }
            }
        }
    }

    public void afterTextChanged(Editable arg0) {
        // The clear icon follows emptiness first, then the caller's watcher runs.
        if (arg0 != null && arg0.length() > 0) {
            showClearIcon();
        } else {
            hideClearIcon();
        }
        if (textWatcher != null) {
            textWatcher.afterTextChanged(arg0);
        }
    }

    private void showClearIcon() {
        if (isAlwayDisableClearButton) {
            if (clearInputView != null) {
                clearInputView.setVisibility(View.GONE);
            }
        } else {
            // Shown only when focused and the keyboard is up; otherwise visibility is left
            // unchanged.
            if (clearInputView != null && editText.isFocused() && isSoftKeyboardShow) {
                clearInputView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideClearIcon() {
        if (clearInputView != null) {
            clearInputView.setVisibility(View.GONE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getTextString() {
        Editable editable = editText.getText();
        // With spacing active the separators are stripped, so "138 1234 5678" returns
        // "13812345678"; a null Editable gives an empty string.
        if (isInputTypePhoneSegmentation() && editable != null) {
            return editable.toString().replace(" ", "");
        } else {
            return editable != null ? editable.toString() : "";
        }
    }

    public void setText(String text) {
        // null is ignored; otherwise the caret goes to the end of the new text.
        if (text != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        onFocusChangeListener = focusChangeListener;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // On focus loss the method returns before forwarding, so the caller's listener only hears
        // focus gains.
        if (!hasFocus) {
            hideClearIcon();
            return;
        }
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            showClearIcon();
        }
        //如果需要对焦点变化的监听，则返回给使用方
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    private boolean isInputTypePhoneSegmentation() {
        // Both the stored flag and the current input type must agree, so switching the type away
        // from phone turns spacing off in onTextChanged and getTextString.
        return editText.getInputType() == InputType.TYPE_CLASS_PHONE && inputTypePhoneSegmentation;
    }

    /**
     * Returns false so the action is not consumed; setup later replaces this listener on the
     * EditText.
     */
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onShow() {
        isSoftKeyboardShow = true;
        // On keyboard show the icon comes back only when there is text; showClearIcon also checks
        // focus.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            showClearIcon();
        }
    }

    @Override
    public void onHide() {
        isSoftKeyboardShow = false;
        hideClearIcon();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // After detaching, reflection replaces View's private mContext with the application
            // object; if the field is missing or inaccessible, the exception is printed and the
            // context stays as it was.
            Field contextField = View.class.getDeclaredField("mContext");
            contextField.setAccessible(true);
            contextField.set(this, BaseApplication.get());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reformats the whole text to 3-4-4 after each change, working alongside the per-character
     * spacing in onTextChanged, for example on pasted numbers.
     */
    public class PhoneSegmentationWatcher implements TextWatcher {

        private PhoneSegmentationWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            formatPhoneNumber(s);
        }

        /**
         * 格式化手机号码 3-4-4
         */
        private void formatPhoneNumber(Editable s) {
            if (StringUtils2.isEmpty(s.toString())) {
                return;
            }

            // Example: "13812345678" does not match the regex and has no spaces to strip; if
            // StringUtils2 accepts it, spaces inserted at index 3 and then 8 give "138 1234 5678".
            // Replacing the Editable fires this watcher again, and the formatted text now matches
            // the regex and returns, which ends the recursion.
            String formattedPhoneNumber = s.toString().trim();
            if (Pattern.matches(FORMATTED_CELL_HONE_REGEX, formattedPhoneNumber)) {
                return;
            }

            String phoneNumber = formattedPhoneNumber.replace(" ", "");
            if (StringUtils2.isPhoneNumber(phoneNumber)) {
                StringBuilder builder = new StringBuilder(phoneNumber);
                builder.insert(3, " ");
                builder.insert(8, " ");

                formattedPhoneNumber = builder.toString();
                s.replace(0, s.length(), formattedPhoneNumber);

                // The caret move is posted so it runs after the current edit dispatch finishes,
                // leaving the cursor at the end.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setSelection(editText.length());
                    }
                });
            }
        }
    }

    /**
     * Called when the keyboard's editor action id equals imeActionId.
     */
    public interface OnImeActionClickedListener {
        void onImeActionClicked();
    }
}
