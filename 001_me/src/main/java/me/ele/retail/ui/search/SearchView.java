/*
 * Compound search box that inflates an edit field and a delete icon and reports to a single
 * listener. Every text change is forwarded to onSearchTextChanged and toggles the delete icon,
 * while the keyboard search action is forwarded to onSearchSubmitted. Clearing through the delete
 * icon goes through the same text watcher, so the listener also receives the empty string.
 */
package me.ele.retail.ui.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.KeyboardUtils;
import me.ele.retail.R;
import me.ele.retail.util.simple.SimpleTextWatcher;

public class SearchView extends LinearLayout implements TextView.OnEditorActionListener {

    private EditText editText;
    private ImageView deleteView;
    private OnSearchTextChangeListener onSearchTextChangeListener;
    /**
     * Initialized as a field, so it already exists when the constructor's init() registers it.
     * Example: text "ab" is reported as "ab" and shows the delete icon; empty text hides the icon.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (onSearchTextChangeListener != null) {
                onSearchTextChangeListener.onSearchTextChanged(editable.toString());
            }
            deleteView.setVisibility(editable.length() > 0 ? VISIBLE : GONE);
        }
    };

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init() runs once per instance.
     */
    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.re_search_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        editText = (EditText) findViewById(R.id.edit_text);
        deleteView = (ImageView) findViewById(R.id.iv_search_delete);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(textWatcher);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which reports "" and hides this icon;
                // focus then returns to the field through KeyboardUtils.
                editText.setText("");
                KeyboardUtils.from(view.getContext()).focus(editText);
            }
        });
    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener callback) {
        onSearchTextChangeListener = callback;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                if (onSearchTextChangeListener != null) {
                    onSearchTextChangeListener.onSearchSubmitted(textView.getText().toString());
                }
                return true;
        }
        return false;
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public interface OnSearchTextChangeListener {
        void onSearchTextChanged(@NonNull String text);

        void onSearchSubmitted(@NonNull String text);
    }
}
