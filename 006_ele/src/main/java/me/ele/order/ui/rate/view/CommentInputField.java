/*
 * Provides a vertical comment box made of an EditText, an error hint and a length counter that
 * shows the current character count against 140. The counter starts invisible and appears after
 * the first text change, and gaining focus clears the error state. While attached to a window the
 * field is registered with EventCenter. A BlockedWordsEvent makes it highlight the listed words in
 * red, show an error and post an InputFieldEvent naming itself. setInputText can instead lock the
 * box into a read-only display that hides itself when there is no comment.
 */
package me.ele.order.ui.rate.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.BlockedWordsHighlighter;
import me.ele.ResourceHelper;
import me.ele.TextHelper;
import me.ele.base.EventCenter;
import me.ele.base.ViewBinder;
import me.ele.order.R;
import me.ele.order.utils.NestedScrollTouchListener;

public class CommentInputField extends LinearLayout {
    @BindView(R.id.push_big_notification_icon2)
    protected EditText editText;
    @BindView(R.id.tv_sku_count)
    protected TextView errorHint;
    @BindView(R.id.ivCountOperationDecrease)
    protected TextView textLengthCountView;

    /**
     * Kept in a field so the read-only path can remove it again; after every edit it reveals the
     * counter and refreshes it.
     */
    final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            textLengthCountView.setVisibility(VISIBLE);
            updateLengthCounter();
        }
    };

    public CommentInputField(Context context) {
        super(context);
        initView();
    }

    public CommentInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Inflation and binding must come before the listeners are added, because the bound fields are
     * null until then.
     */
    void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.od_view_comment_area, this);
        ViewBinder.bind(this, this);
        editText.addTextChangedListener(textWatcher);
        // INVISIBLE rather than GONE keeps the counter's space, so showing it on the first edit
        // does not shift the layout.
        textLengthCountView.setVisibility(INVISIBLE);
        updateLengthCounter();
        editText.setOnTouchListener(new NestedScrollTouchListener());
        // Gaining focus clears the activated state and the error. setOnEditTextFocusChangeListener
        // replaces this listener, so callers who need this behaviour can fetch it first with
        // getOnEditTextFocusChangeListener.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setActivated(false);
                    setErrorText(0);
                }
            }
        });
        // Tying registration to attachment means events reach onEvent only while the view is
        // attached, and a detached view is unregistered.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventCenter.getInstance().register(CommentInputField.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventCenter.getInstance().unregister(CommentInputField.this);
            }
        });
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHint(@StringRes int hintId) {
        editText.setHint(hintId);
    }

    /**
     * Counts the UTF-16 chars of the raw text; for example, twelve characters show as 12/140
     * followed by a fixed unit suffix.
     */
    private void updateLengthCounter() {
        textLengthCountView.setText(String.format("%d/%d个字", getInput().length(), 140));
    }

    /**
     * Zero means no error and hides the hint; any other value is a string resource shown in it.
     */
    public void setErrorText(@StringRes int textId) {
        if (textId == 0) {
            errorHint.setVisibility(GONE);
        } else {
            errorHint.setVisibility(VISIBLE);
            errorHint.setText(textId);
        }
    }

    public boolean requestInputFocus() {
        return editText.requestFocus();
    }

    public OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return editText.getOnFocusChangeListener();
    }

    public void setOnEditTextFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Blank text, such as whitespace only, counts as no input, unlike getInput, which returns the
     * raw text.
     */
    public boolean hasInput() {
        return TextHelper.isNotBlank(editText.getText());
    }

    public String getInput() {
        return editText.getText().toString();
    }

    /**
     * The one-argument form uses read-only mode.
     */
    public void setInputText(String text) {
        setInputText(text, false);
    }

    public void setInputText(String text, boolean editable) {
        // Editable mode keeps the watcher attached, so setting text here also shows the counter.
        if (editable) {
            editText.setText(text);
            setVisibility(VISIBLE);
        } else {
            // Read-only display of an existing comment
            editText.removeTextChangedListener(textWatcher);
            // The watcher is removed before setText so the read-only text does not reveal the
            // counter.
            editText.setText(text);
            editText.setEnabled(false);
            // The EditText hides only for empty text, while the whole field hides for blank text:
            // for "  " the EditText stays visible but the field is GONE.
            editText.setVisibility(TextHelper.isEmpty(text) ? GONE : VISIBLE);
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
            // Clearing the key listener, together with the focus and cursor settings, stops
            // keyboard input on the disabled field.
            editText.setKeyListener(null);
            textLengthCountView.setVisibility(GONE);
            errorHint.setVisibility(GONE);
            setVisibility(!hasInput() ? GONE : VISIBLE);
        }
    }

    public void onEvent(BlockedWordsEvent event) {
        checkBlockedWords(event.getBlockedWords());
    }

    public void checkBlockedWords(@NonNull List<String> words) {
        String input = getInput();
        // Empty input is skipped; isEnabled refers to this layout, not to the EditText that
        // read-only mode disables.
        if (!TextUtils.isEmpty(input) && isEnabled()) {
            // highlight returns whether any listed word was found in the input.
            boolean hasBlockedWords = BlockedWordsHighlighter.highlight(editText, input, words, ResourceHelper.getColor(R.color.red5));
            setErrorText(hasBlockedWords ? R.string.od_blocked_words_included : 0);
            setActivated(hasBlockedWords);
            if (hasBlockedWords) {
                // Posted only when a blocked word is found, carrying this field so a receiver can
                // tell which input failed.
                EventCenter.getInstance().post(new InputFieldEvent(this));
            }
        }
    }

    public static class InputFieldEvent {
        private CommentInputField inputField;

        public InputFieldEvent(CommentInputField inputField) {
            this.inputField = inputField;
        }

        public CommentInputField getInputField() {
            return inputField;
        }
    }

    public static class BlockedWordsEvent {
        @NonNull
        private List<String> blockedWords;

        public BlockedWordsEvent(@NonNull List<String> words) {
            blockedWords = words;
        }

        @NonNull
        public List<String> getBlockedWords() {
            return blockedWords;
        }
    }

    /**
     * Implements every callback as a no-op so a subclass can override only the ones it needs.
     */
    public static class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
