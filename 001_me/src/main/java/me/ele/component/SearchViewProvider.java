/*
 * Wraps a SearchView, either supplied or built with full-width, wrap-height frame layout
 * parameters, and forwards its query and focus callbacks to optional listeners set later. A
 * submitted query goes to the text listener, which then clears focus, and each text change goes to
 * the query filter. queryEvents installs a filter that turns changes into SearchEvent2 items for
 * an Rx subscriber. The submitOnQuery flag is shared between setQuery and that filter, so the next
 * emitted event can report whether it came from a submit. submitOrRoute chooses between routing to
 * the view's query URL and submitting text.
 */
package me.ele.component;

import android.content.Context;
import android.support.v7.view.CollapsibleActionView;
import android.text.TextUtils;
import android.widget.FrameLayout;

import me.ele.component.widget.SearchView;
import me.ele.m.UrlRouter;

import rx.Observable;
import rx.Subscriber;

public class SearchViewProvider {

    private CollapsibleActionView collapsibleView;
    private SearchView searchView;
    private Context context;

    private TextChangeListener textListener;
    private SubmitListener submitListener;
    private QueryFilter queryFilter;
    private FocusListener focusListener;

    private boolean pending;
    /**
     * Set by every setQuery call and reset to false each time the Rx query filter emits a change
     * event.
     */
    private boolean submitOnQuery;

    public SearchViewProvider(SearchView searchView){
        this.searchView = searchView;
        this.context = searchView.getContext();
        initListeners();
    }

    public SearchViewProvider(Context context) {
        this(context, 0);
    }

    public SearchViewProvider(Context context, int style){
        this.context = context;
        this.searchView = new SearchView(context, style);
        // These FrameLayout parameters are what setGravity later casts and edits.
        this.searchView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        initListeners();
    }

    /**
     * Listener fields are read when a callback fires, not captured here, so setters called after
     * construction still take effect.
     */
    private void initListeners(){
        searchView.setOnQueryChangeListener(new SearchView.OnQueryChangeListener() {
            @Override
            public void onQuerySubmit(String query) {
                // Focus is cleared only when a text listener is set; without one a submit has no
                // effect here.
                if(textListener != null) {
                    textListener.onTextChange(query);
                    searchView.clearFocus();
                }
            }

            @Override
            public void onQueryTextChange(String query) {
                // Only the latest filter receives changes, because queryEvents replaces any
                // earlier one.
                if(queryFilter != null){
                    queryFilter.accept(query);
                }
            }
        });
        searchView.setOnFocusChangeListener(new SearchView.OnSearchFocusListener() {
            @Override
            public void onFocusGained() {
                if(focusListener != null) {
                    focusListener.onFocus();
                }
            }

            @Override
            public void onFocusLost() {
                if(focusListener != null) {
                    focusListener.onBlur();
                }
            }
        });
    }

    public SearchViewProvider setFocusListener(FocusListener focusListener){
        this.focusListener = focusListener;
        return this;
    }

    public void setQueryFilter(QueryFilter filter){
        this.queryFilter = filter;
    }

    public void setTextListener(TextChangeListener listener){
        this.textListener = listener;
    }

    public void setSubmitListener(SubmitListener listener){
        this.submitListener = listener;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Resolves the string resource through the stored context before setting it.
     */
    public void setHint(int hint){
        setHint(context.getString(hint));
    }

    public void setHint(String hint) {
        searchView.setHint(hint);
    }

    public void setQueryHint(String hint, String submitText) {
        searchView.setQueryHint(hint, submitText);
    }

    public void setSubmitText(String submitText) {
        searchView.setSubmitText(submitText);
    }

    public void setSubmitTextColor(int color) {
        searchView.setSubmitTextColor(color);
    }

    public String getQuery() {
        return searchView.getQuery().toString();
    }

    public void setQuery(String query) {
        setQuery(query, false);
    }

    public SearchViewProvider setQueryAndSubmit(String query){
        setQuery(query, true);
        return this;
    }

    /**
     * The flag is stored before the view is updated, so a change event raised during this call
     * already sees it.
     */
    public void setQuery(String query, boolean submit) {
        this.submitOnQuery = submit;
        searchView.setQuery(query, submit);
    }

    /**
     * An empty or null query counts as no query.
     */
    public boolean hasQuery() {
        return !TextUtils.isEmpty(getQuery());
    }

    public SearchViewProvider submitOrRoute() {
        String query = getQuery();
        // Example: an empty query with a routable query URL opens that URL and returns this
        // unchanged. With no URL or an unroutable one, a hint of "pizza" is submitted as the query
        // "pizza".
        if (TextUtils.isEmpty(query)) {
            // 输入为空时：queryUrl 可跳转则直接跳转，否则以提示词提交搜索
            String hotLink = searchView.getQueryUrl();
            if(!TextUtils.isEmpty(hotLink) && UrlRouter.canRoute(context, hotLink)) {
                UrlRouter.route(context, hotLink);
            }else {
                return setQueryAndSubmit(searchView.getQueryHint());
            }
        } else {
            return setQueryAndSubmit(query);
        }
        return this;
    }

    public void clearQuery() {
        setQuery("", false);
    }

    public boolean hasFocus(){
        return searchView.hasFocus();
    }

    /**
     * Assumes the view's layout parameters are FrameLayout.LayoutParams, as the context
     * constructors set them; any other type makes the cast throw.
     */
    public void setGravity(int gravity){
        ((FrameLayout.LayoutParams)searchView.getLayoutParams()).gravity = gravity;
    }

    public void clearFocus(){
        searchView.clearFocus();
    }

    public void applyFocus(){
        searchView.applyFocus();
    }

    public void setBlockFocus(boolean blockFocus) {
        searchView.setBlockFocus(blockFocus);
    }

    public void setSubmitTextVisible(boolean visible) {
        searchView.setSubmitTextVisible(visible);
    }

    public void setBackVisible(boolean visible) {
        searchView.setBackVisible(visible);
    }

    // rx
    public Observable<SearchEvent2> queryEvents() {
        // Each subscription installs its own filter through setQueryFilter, so the newest
        // subscriber replaces the previous one's feed.
        return Observable.create(new QueryOnSubscribe(searchView));
    }

    /**
     * Non-static so the filter it builds can read and clear the provider's submitOnQuery flag.
     */
    public final class QueryOnSubscribe implements Observable.OnSubscribe<SearchEvent2> {
        private final SearchView searchView;

        public QueryOnSubscribe(SearchView searchView) {
            this.searchView = searchView;
        }

        @Override
        public void call(final Subscriber<? super SearchEvent2> subscriber) {
            QueryFilter queryFilter = new QueryFilter() {
                @Override
                public boolean accept(String query) {
                    // After unsubscribe the filter stays installed but emits nothing and returns
                    // false.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(new SearchEvent2(query, submitOnQuery));
                        // Clearing here means only the first change after a submitting setQuery is
                        // flagged as a submit.
                        submitOnQuery = false;
                        return true;
                    }
                    return false;
                }
            };
            SearchViewProvider.this.setQueryFilter(queryFilter);
            // Subscribers get the current query at once; this initial event reads submitOnQuery
            // without clearing it.
            subscriber.onNext(new SearchEvent2(String.valueOf(searchView.getQuery()), submitOnQuery));
        }
    }

    public interface QueryFilter {

        /**
         * Returns true when the query was delivered to a live subscriber.
         */
        boolean accept(String query);
    }

    public interface TextChangeListener {
        void onTextChange(String textToRight);
    }

    public interface SubmitListener {

        void onSubmit(String query);
    }

    public interface FocusListener {
        void onFocus();

        void onBlur();
    }

    public static final class SearchEvent2 {

        private String query;
        private boolean submit;

        /**
         * Private, so events are only created by this class's Rx code.
         */
        private SearchEvent2(String query, boolean submit) {
            this.query = query;
            this.submit = submit;
        }

        public String getQuery() {
            return query;
        }

        public boolean isSubmit() {
            return submit;
        }
    }
}
