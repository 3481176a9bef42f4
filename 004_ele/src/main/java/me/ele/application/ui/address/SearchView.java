/*
 * A search box made of an EditText and a delete icon that reports input through three listeners.
 * Every text change goes to onTextChange, which passes it to queryListener only when it differs
 * from lastQuery and shows the delete icon only for non-empty text. The keyboard's search action
 * and setQuery(..., true) go to submitListener; the delete icon empties the text and then calls
 * clearListener. observeQueries() offers the same change stream as an rx Observable by installing
 * its own queryListener when it is subscribed.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.StringUtils2;
import me.ele.ViewUtils;
import me.ele.application.R;
import me.ele.base.ViewInjector;

import rx.Observable;
import rx.Subscriber;

/**
 * 搜索框控件
 */
public class SearchView extends LinearLayout {

    /**
     * Default hint set in initViews; setHint replaces it.
     */
    private static final String HINT = "小区/写字楼/学校 等";

    @BindView(R.id.edit_search_view)
    protected EditText searchEditView;

    @BindView(R.id.delete_icon)
    protected View deleteIcon;

    /**
     * Last text seen by onTextChange. Because it starts empty, setting empty text at the start
     * triggers no change callback.
     */
    private String lastQuery = "";

    private QuerySubmitListener submitListener;

    /**
     * Only one change listener is kept; setQueryChangeListener and each observeQueries
     * subscription overwrite it.
     */
    private QueryChangeListener queryListener;

    private ClearQueryListener clearListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.address_search_view, this);
        ViewInjector.bind(this, this);
        setBackgroundResource(R.drawable.shape_round_background);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(HORIZONTAL);
        ViewUtils.expandTouchArea(deleteIcon, 10);

        searchEditView.setHint(HINT);

        searchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onTextChange(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed; returning false lets every other editor
                // action keep its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitListener.onQuerySubmitted(textView.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void setOnClearQueryListener(ClearQueryListener listener) {
        this.clearListener = listener;
    }

    @OnClick(R.id.delete_icon)
    public void onClickDelete(View view) {
        // Passing false stops the empty string from being submitted. setText still goes through
        // the watcher, so queryListener hears the change before clearListener runs.
        setQuery("", false);
        if (clearListener != null) {
            clearListener.onClearQuery();
        }
    }

    public void setSearchEditViewFocusChangeListener(OnFocusChangeListener listener) {
        searchEditView.setOnFocusChangeListener(listener);
    }

    public void setHint(String hint) {
        this.searchEditView.setHint(hint);
    }

    /**
     * setText fires the TextWatcher first, so when submit is true queryListener sees query before
     * submitListener does.
     */
    public void setQuery(String query, boolean submit) {
        this.searchEditView.setText(query);
        if (submit && this.submitListener != null) {
            submitListener.onQuerySubmitted(query);
        }
    }

    public void setQuerySubmitListener(QuerySubmitListener listener) {
        this.submitListener = listener;
    }

    public Observable<Query> observeQueries() {
        return Observable.create(new QueryOnSubscribe());
    }

    /**
     * Each subscription replaces queryListener, so only the latest subscriber gets changes. After
     * unsubscribing, its listener stays installed and just returns false.
     */
    final class QueryOnSubscribe implements Observable.OnSubscribe<Query> {

        @Override
        public void call(final Subscriber<? super Query> subscriber) {
            final QueryChangeListener listener = new QueryChangeListener() {
                @Override
                public boolean onQueryChanged(String query) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(new Query(query));
                        return true;
                    } else {
                        return false;
                    }
                }
            };
            queryListener = listener;

            // Emits the current text at once so that a subscriber starts with a value; later
            // values arrive through onTextChange.
            subscriber.onNext(new Query(String.valueOf(SearchView.this.searchEditView.getText().toString())));
        }
    }


    /**
     * Its constructor is private, so only SearchView creates instances.
     */
    public static final class Query {
        private String query;

        private Query(final String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }

    private void onTextChange(final CharSequence query) {
        // Example: with lastQuery "ab", typing "c" gives "abc" and fires the listener; setting the
        // text to "ab" while it is already "ab" fires nothing but still updates the icon.
        if (!TextUtils.equals(query, lastQuery)) {
            if (queryListener != null) {
                queryListener.onQueryChanged(query.toString());
            }
        }
        deleteIcon.setVisibility(StringUtils2.isEmpty(query) ? GONE : VISIBLE);
        // Stored last, so the comparison above always uses the previous value.
        lastQuery = query.toString();
    }

    public boolean hasText() {
        return StringUtils2.isNotEmpty(searchEditView.getText());
    }

    public void setQueryChangeListener(QueryChangeListener listener) {
        this.queryListener = listener;
    }

    public interface QueryChangeListener {

        /**
         * The return value tells whether the change was delivered; onTextChange ignores it.
         */
        boolean onQueryChanged(String query);
    }

    public interface QuerySubmitListener {

        void onQuerySubmitted(String query);
    }

    public interface ClearQueryListener {
        void onClearQuery();
    }

    public void clearSearchFocus() {
        searchEditView.clearFocus();
    }
}
