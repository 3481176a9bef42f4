/*
 * Wraps a SearchView and forwards its callbacks to the controller's listeners. The view's submit
 * callback goes to submitListener, which then clears focus. Its change callback goes to
 * queryListener, which is set only when someone subscribes to observeQuery. setQueryText records a
 * suppression flag. That flag is attached to the next QueryEvent and reset once that event reaches
 * a live subscriber, so subscribers can tell programmatic text from typed text. submit() searches
 * for the typed text; when the box is empty it routes the hint's URL if the router can open it,
 * and otherwise searches for the hint.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.Router;

import rx.Observable;
import rx.Subscriber;

public class SearchViewController {
    private final SearchView searchView;
    private FocusChangeListener focusListener;
    /**
     * Set only by QueryOnSubscribe.call, so text changes are dropped until observeQuery has been
     * subscribed.
     */
    private QuerySubmitListener queryListener;
    private QueryTextListener submitListener;
    private Context context;
    /**
     * Set by setQueryText, copied into QueryEvents, and reset after one event is delivered.
     */
    private boolean suppressNext;

    public SearchViewController(Context context) {
        this(context, 0);
    }

    public SearchViewController(Context context, int flags) {
        this.context = context;
        searchView = new SearchView(context, flags);
        // FrameLayout params are set here because setGravity casts to that type.
        searchView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchView.setOnQueryChangeListener(new SearchView.OnQueryChangeListener() {
            @Override
            public void onQuerySubmit(String query) {
                if (submitListener != null) {
                    submitListener.onQueryChange(query);
                    // Focus is cleared only when a submit listener is present.
                    searchView.clearFocus();
                }
            }

            @Override
            public void onQueryChange(String query) {
                if (queryListener != null) {
                    queryListener.onQuerySubmit(query);
                }
            }
        });
        searchView.setOnFocusChangeListener(new SearchView.OnEditorFocusListener() {
            @Override
            public void onEditorFocused() {
                if (focusListener != null) {
                    focusListener.onFocus();
                }
            }

            @Override
            public void onEditorUnfocused() {
                if (focusListener != null) {
                    focusListener.onBlur();
                }
            }
        });
    }

    public void setGravity(int gravity) {
        ((FrameLayout.LayoutParams)searchView.getLayoutParams()).gravity = gravity;
    }

    public void setSubmitText(String text) {
        searchView.setSubmitText(text);
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public SearchViewController setFocusListener(FocusChangeListener focusListener) {
        this.focusListener = focusListener;
        return this;
    }

    public void setHintRes(int hintRes) {
        searchView.setHint(context.getString(hintRes));
    }

    public void setHint(String hint) {
        searchView.setHint(hint);
    }

    public void setHintAndSuggestion(String hint, String hintSuggestion) {
        searchView.setQueryHints(hint, hintSuggestion);
    }

    public SearchViewController searchFor(String query) {
        // Text set this way is marked as suppressed, so the resulting QueryEvent reports
        // isSuppressed() as true.
        setQueryText(query, true);
        return this;
    }

    public SearchViewController submit() {
        final String query = getQuery();
        // For example, with an empty box, the hint "pizza" and no URL the router can open, this
        // calls searchFor("pizza").
        if (TextUtils.isEmpty(query)) {
            // an empty query opens the hint's link if it can be routed, else searches for the hint
            final String suggestion = searchView.getQueryUrl();
            if (!TextUtils.isEmpty(suggestion) && Router.canOpen(context, suggestion)) {
                Router.open(context, suggestion);
            } else {
                searchFor(searchView.getQueryHint());
            }
        } else {
            searchFor(query);
        }

        return this;
    }

    public Observable<SearchViewController.QueryEvent> observeQuery() {
        // Each subscription replaces queryListener, so only the latest subscriber receives
        // changes, and the current text is emitted as soon as it subscribes.
        return Observable.create(new QueryOnSubscribe(searchView));
    }

    public void setSubmitListener(QueryTextListener submitListener) {
         this.submitListener = submitListener;
    }

    public String getQuery() {
        return searchView.getQuery().toString();
    }

    public void setQueryText(String query, boolean suppressed) {
        // The flag is stored before setQuery, so a change callback fired during setQuery already
        // sees it.
        this.suppressNext = suppressed;
        searchView.setQuery(query, suppressed);
    }

    public boolean hasQuery() {
        return !TextUtils.isEmpty(getQuery());
    }

    public interface QueryTextListener {

        void onQueryChange(String query);
    }

    public interface QuerySubmitListener {
        boolean onQuerySubmit(String query);
    }

    public interface FocusChangeListener {

        void onFocus();

        void onBlur();
    }

    /**
     * An inner class so it can set the controller's queryListener and read and reset suppressNext.
     */
    final class QueryOnSubscribe implements Observable.OnSubscribe<QueryEvent> {
        private final SearchView searchView;

        QueryOnSubscribe(SearchView view) {
            searchView = view;
        }

        @Override
        public void call(final Subscriber<? super QueryEvent> subscriber) {

            QuerySubmitListener listener = new QuerySubmitListener() {
                @Override
                public boolean onQuerySubmit(String query) {
                    boolean result = false;
                    // Events go only to a subscriber that is still subscribed. Returning false
                    // means nothing was delivered, and suppressNext is then left set.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(new QueryEvent(query, suppressNext));
                        result = true;
                        // Reset after one delivered event, so only the change caused by
                        // setQueryText is marked as suppressed.
                        suppressNext = false;
                    }
                    return result;
                }
            };
            queryListener = listener;

            // The initial event carries the current flag but does not reset it.
            subscriber.onNext(new QueryEvent(String.valueOf(searchView.getQuery()), suppressNext));
        }
    }

    /**
     * Immutable value with a private constructor, so instances are created only inside this
     * controller.
     */
    public static final class QueryEvent {
        private String query;
        private boolean suppressed;

        private QueryEvent(String query, boolean suppressed) {
            this.query = query;
            this.suppressed = suppressed;
        }

        public String getQuery() {
            return query;
        }

        public boolean isSuppressed() {
            return suppressed;
        }
    }
}
