/*
 * A vertical comment box that inflates its own layout with an edit text, a length counter and an
 * error hint. After the first edit the counter keeps showing the current length. While attached to
 * a window the field is registered on the event bus. A BlockedWordsEvent posted there highlights
 * the matching words, shows an error and posts an InputFieldEvent naming this field, and focusing
 * the edit text clears that error state. setInput either fills the box for editing or turns it
 * into a read-only display that hides itself when empty.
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

import me.ele.BlockedWordHighlighter;
import me.ele.EditTextTouchListener;
import me.ele.ResourceUtils2;
import me.ele.StringUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.order.R;

public class CommentInputField extends LinearLayout {
    @BindView(R.id.comment_input)
    protected EditText editText;

    @BindView(R.id.length_counter)
    protected TextView textLengthCountView;

    /**
     * Used only as the denominator of the counter text; nothing here blocks longer input.
     */
    static final int MAX_TEXT_LENGTH = 140;

    /**
     * Kept as a single instance so setInput can remove exactly this watcher. The first edit makes
     * the counter visible.
     */
    final TextWatcher textWatcher = new EmptyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            textLengthCountView.setVisibility(VISIBLE);
            updateLengthCount();
        }
    };
    @BindView(R.id.error_hint)
    protected TextView errorHint;

    public CommentInputField(Context context) {
        super(context);
        init();
    }

    public CommentInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    void init() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.od_view_comment_area, this);
        // Binds the annotated fields, which are null until this runs, so all listener setup must
        // come after it.
        ViewInjector.inject(this, this);

        editText.addTextChangedListener(textWatcher);

        // INVISIBLE rather than GONE keeps the counter's space reserved until the first edit,
        // while its text is already set to zero out of 140.
        textLengthCountView.setVisibility(INVISIBLE);
        updateLengthCount();
        editText.setOnTouchListener(new EditTextTouchListener());
        // Focusing the edit text clears the activated state and the error set by
        // highlightBlockedWords. Replacing this listener through setOnEditTextFocusChangeListener
        // drops that behaviour.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setActivated(false);
                    setErrorText(0);
                }
            }
        });
        // Registration is tied to window attachment, so the bus holds the field only while it is
        // attached; onEvent is the handler it delivers to.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus2.getInstance().register(CommentInputField.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getInstance().unregister(CommentInputField.this);
            }
        });
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHint(@StringRes int hintRes) {
        editText.setHint(hintRes);
    }

    private void updateLengthCount() {
        // For example, 12 typed characters render as 12/140 followed by the unit suffix.
        textLengthCountView.setText(String.format("%d/%d个字", getInput().length(), MAX_TEXT_LENGTH));
    }

    public void setErrorText(@StringRes int errorText) {
        // Zero means no error and hides the hint; any other value is treated as a string resource
        // and shown.
        if (errorText == 0) {
            errorHint.setVisibility(View.GONE);
        } else {
            errorHint.setVisibility(View.VISIBLE);
            errorHint.setText(errorText);
        }
    }

    public boolean requestInputFocus() {
        return editText.requestFocus();
    }

    public OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return editText.getOnFocusChangeListener();
    }

    public void setOnEditTextFocusChangeListener(OnFocusChangeListener listener) {
        this.editText.setOnFocusChangeListener(listener);
    }

    public boolean hasInput() {
        return StringUtils.isNotEmpty(editText.getText());
    }

    public String getInput() {
        return editText.getText().toString();
    }


    public void setInput(String comment) {
        setInput(comment, false);
    }

    public void setInput(String comment, boolean editable) {
        // On the editable path setText fires the watcher, so the counter becomes visible with the
        // new length.
        if (editable) {
            editText.setText(comment);
            setVisibility(VISIBLE);
        } else {
            // The watcher is removed first so that setText neither reveals nor updates the
            // counter.
            editText.removeTextChangedListener(textWatcher);
            editText.setText(comment);
            editText.setEnabled(false);
            // Empty or whitespace-only text hides the edit text itself.
            editText.setVisibility(StringUtils.isBlank(comment) ? GONE : VISIBLE);
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
            editText.setKeyListener(null);
            textLengthCountView.setVisibility(View.GONE);
            errorHint.setVisibility(GONE);

            // hasInput checks for non-empty text, so the whole field is hidden only when the
            // comment is empty.
            setVisibility(hasInput() ? VISIBLE : GONE);
        }
    }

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

    public void onEvent(BlockedWordsEvent event) {
        highlightBlockedWords(event.getWords());
    }

    public static class BlockedWordsEvent {
        public BlockedWordsEvent(@NonNull List<String> words) {
            this.words = words;
        }

        @NonNull
        private List<String> words;

        @NonNull
        public List<String> getWords() {
            return words;
        }
    }

    public void highlightBlockedWords(@NonNull List<String> blockedWords) {
        String input = getInput();
        // Runs only when there is text and the field itself is enabled. The flag returned by
        // highlight tells whether any blocked word was found. It sets the error hint and the
        // activated state, and decides whether the event is posted.
        if (!TextUtils.isEmpty(input) && isEnabled()) {
            boolean contains = BlockedWordHighlighter.highlight(editText, input, blockedWords, ResourceUtils2.getColor(R.color.red5));
            setErrorText(contains ? R.string.od_blocked_words_included : 0);
            setActivated(contains);
            if (contains) {
                EventBus2.getInstance().post(new InputFieldEvent(this));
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
}
