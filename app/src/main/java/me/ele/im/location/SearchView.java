/*
 * A search box made of an EditText and a delete icon. Every text change goes through
 * onTextChanged. It notifies the query-change listener only when the text differs from the last
 * stored query, shows the delete icon only while there is input, and then stores the text. The
 * keyboard's search action and setQuery with flag true both send the text to the submit listener.
 * queryTextChanges offers text changes as an RxJava Observable by installing its own query-change
 * listener. destroy detaches listeners and views and swaps the view's context.
 */
package me.ele.im.location;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import me.ele.im.base.utils.AppContext;
import me.ele.R;

import rx.Observable;
import rx.Subscriber;

public class SearchView extends LinearLayout {

    protected View deleteIcon;
    protected EditText searchEditView;

    private TextWatcher textWatcher;
    private ClearQueryListener onClearQueryListener;
    private QueryTextChangeListener onQueryTextChange;
    private QuerySubmitListener myQuerySubmitListener;
    private SearchClickListener onSearchClickListener;
    private TextView.OnEditorActionListener onEditorActionListener;
    private DeleteIconVisibilityListener deleteIconVisibilityListener;

    /**
     * The last text seen by onTextChanged. It starts empty, so the first non-empty input counts as
     * a change.
     */
    private String query = "";

    /**
     * Applied as the hint in init; setHint replaces it.
     */
    public static final String DEFAULT_SEARCH_HINT = "小区/写字楼/学校 等";

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.im_address_search_view, this);
        searchEditView = (EditText) findViewById(R.id.edit_search_view);
        deleteIcon = findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickDelete(view);
            }
        });

        setBackgroundResource(R.drawable.im_shape_round_background);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(HORIZONTAL);

        TouchDelegateUtils.expandTouchArea(deleteIcon, 10);
        searchEditView.setHint(DEFAULT_SEARCH_HINT);

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SearchView.this.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        onEditorActionListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The event is consumed only for the search action when a submit listener is set.
                // Returning false otherwise lets the EditText handle the action itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && myQuerySubmitListener != null) {
                    myQuerySubmitListener.onQuerySubmit(textView.getText().toString());
                    return true;
                }

                return false;
            }
        };

        searchEditView.addTextChangedListener(textWatcher);
        searchEditView.setOnEditorActionListener(onEditorActionListener);
        searchEditView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnSearchClickListener(SearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public void setOnClearQueryListener(ClearQueryListener onClearQueryListener) {
        this.onClearQueryListener = onClearQueryListener;
    }

    public void onClickDelete(View view) {
        // setText("") runs the text watcher right away, which hides the delete icon and notifies
        // the change listeners before onClear is called.
        setQuery("", false);
        if (this.onClearQueryListener != null) {
            this.onClearQueryListener.onClear();
        }
    }

    public void setSearchEditViewFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.searchEditView.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setHint(String hint) {
        this.searchEditView.setHint(hint);
    }

    /**
     * Because setText fires the watcher synchronously, the query-change listener sees the new
     * content before the submit listener does. flag only controls whether submit follows.
     */
    public void setQuery(String content, boolean flag) {
        this.searchEditView.setText(content);
        if (flag && this.myQuerySubmitListener != null) {
            this.myQuerySubmitListener.onQuerySubmit(content);
        }
    }

    public void setQuerySubmitListener(QuerySubmitListener myQuerySubmitListener) {
        this.myQuerySubmitListener = myQuerySubmitListener;
    }

    public Observable<QueryTextEvent> queryTextChanges() {
        return Observable.create(new QueryTextChangesOnSubscribe());
    }

    public boolean hasQuery() {
        // Reads the EditText's current text, not the stored query field.
        return StringUtils2.isNotEmpty(this.searchEditView.getText());
    }

    private void onTextChanged(CharSequence s) {
        // Compares content, not identity. Setting "abc" again when query is already "abc" sends no
        // change notification but still refreshes the delete icon.
        boolean changed = !TextUtils.equals(s, query);
        if (changed && onQueryTextChange != null) {
            onQueryTextChange.onQueryTextChange(s.toString());
        }
        boolean hasAnyInput = !StringUtils2.isEmpty(s);
        deleteIcon.setVisibility(hasAnyInput ? VISIBLE : GONE);
        if (deleteIconVisibilityListener != null) {
            deleteIconVisibilityListener.onDeleteIconVisibilityChanged(hasAnyInput);
        }
        // Stored only after the notifications, so the next comparison uses this text.
        this.query = s.toString();
    }

    public void setDeleteIconVisibilityListener(@NonNull DeleteIconVisibilityListener deleteIconVisibilityListener) {
        this.deleteIconVisibilityListener = deleteIconVisibilityListener;
    }

    public void setQueryChangeListener(QueryTextChangeListener queryTextChangeListener) {
        this.onQueryTextChange = queryTextChangeListener;
    }

    public void clearSearchEditFocus() {
        searchEditView.clearFocus();
    }


    /**
     * Order matters: focus and text/editor/focus listeners are cleared before the EditText is
     * removed, then this view is taken out of its parent. Finally, View's private mContext field
     * is pointed at the application context from AppContext.
     */
    public void destroy() {
        clearSearchEditFocus();
        searchEditView.removeTextChangedListener(textWatcher);
        searchEditView.setOnEditorActionListener(null);
        searchEditView.setOnFocusChangeListener(null);
        removeView(searchEditView);
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        // Swap the view's context so the original one is no longer held
        try {
            // Reflection failures are only printed, so destroy still returns normally if the field
            // cannot be found or set.
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(this, AppContext.singleton().getContext());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public interface QueryTextChangeListener {
        /**
         * The Rx-backed listener returns whether it emitted an event. onTextChanged ignores the
         * return value.
         */
        boolean onQueryTextChange(String s);
    }

    public interface QuerySubmitListener {
        void onQuerySubmit(String s);
    }

    public interface ClearQueryListener {
        void onClear();
    }

    public interface SearchClickListener {
        void onClick(View view);
    }

    /**
     * Has a private constructor, so only SearchView creates these. Each holds one text snapshot.
     */
    public static final class QueryTextEvent {
        private String text;

        private QueryTextEvent(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public interface DeleteIconVisibilityListener {
        void onDeleteIconVisibilityChanged(boolean visible);
    }

    /**
     * An inner, non-static class, so it can replace the enclosing view's onQueryTextChange and
     * read its EditText.
     */
    public final class QueryTextChangesOnSubscribe implements Observable.OnSubscribe<QueryTextEvent> {

        QueryTextChangesOnSubscribe() {
        }

        @Override
        public void call(Subscriber<? super QueryTextEvent> subscriber) {
            subscribe(subscriber);
        }

        public void subscribe(final Subscriber<? super QueryTextEvent> subscriber) {

            QueryTextChangeListener listener = new QueryTextChangeListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(new QueryTextEvent(newText));
                        return true;
                    }
                    return false;
                }
            };
            // Replaces any listener set through setQueryChangeListener, and a later subscription
            // replaces this one, so only the newest subscriber receives changes. After
            // unsubscribing, the listener stays installed but emits nothing.
            onQueryTextChange = listener;
            // Emit the current text right away
            subscriber.onNext(new QueryTextEvent(String.valueOf(searchEditView.getText().toString())));

        }
    }
}
