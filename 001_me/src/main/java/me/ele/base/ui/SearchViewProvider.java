/*
 * Action provider that wraps a SearchView, inflated together with a confirm button and a
 * focus-blocking view, and returns that layout as its action view. The constructor wires focus,
 * query-text and close listeners that each receive this provider. The public setters store close,
 * submit and search listeners in package-visible fields. Every query write goes through
 * setQueryAndSubmit, which records whether the query was submitted. expand and collapse keep the
 * expanded flag and an optional collapsible action view in step with the SearchView.
 */
package me.ele.base.ui;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.view.CollapsibleActionView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;

import rx.Observable;

public class SearchViewProvider extends ActionProvider {

    private TextView confirmButton;
    private ViewGroup actionLayout;
    private View focusBlockView;

    /**
     * Final and assigned once in the constructor; getSearchView hands out this same instance.
     */
    final SearchView searchView;

    private CollapsibleActionView actionView;

    /**
     * Set true by expand and false by collapse; toggleExpanded reads isIconified rather than this
     * flag.
     */
    boolean expanded;

    // whether the last query set through setQueryAndSubmit was submitted
    boolean querySubmitted;

    CloseListener closeListener;

    SubmitListener submitListener;

    SearchListener listener;

    public SearchViewProvider(Context context) {
        super(context);
        // No parent is passed, so the root's layout attributes are not turned into layout params
        // here.
        actionLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.search_view_layout, null, false);
        confirmButton = (TextView) actionLayout.findViewById(R.id.extra_search_confirm_btn);
        searchView = (SearchView) actionLayout.findViewById(R.id.search_view);
        focusBlockView = actionLayout.findViewById(R.id.search_view_block_focus);
        searchView.setOnQueryTextFocusChangeListener(new FocusChangeListener(this));
        searchView.setOnQueryTextListener(new QueryTextListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Makes the blocking view able or unable to take focus, both from the keypad and in touch
     * mode.
     */
    public void setFocusBlockFocusable(boolean focusable) {
        focusBlockView.setFocusable(focusable);
        focusBlockView.setFocusableInTouchMode(focusable);
    }

    public SearchViewProvider setConfirmButton(int resid, View.OnClickListener onClickListener) {
        confirmButton.setText(resid);
        confirmButton.setOnClickListener(onClickListener);
        return this;
    }

    public SearchViewProvider setConfirmClickListener(View.OnClickListener onClickListener) {
        confirmButton.setOnClickListener(onClickListener);
        return this;
    }

    public void setConfirmVisibility(int visibility) {
        confirmButton.setVisibility(visibility);
    }

    public SearchViewProvider setListener(SearchListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Change search view query hint.
     */
    public SearchViewProvider setQueryHint(int resId) {
        searchView.setQueryHint(getContext().getString(resId));
        return this;
    }

    /**
     * Change search view query and submit the query(trigger the searchView listener)
     */
    public SearchViewProvider setQuery(String query) {
        // Unlike setQueryWithoutSubmit, this submits, so the query text listener's submit callback
        // fires.
        setQueryAndSubmit(query, true);
        return this;
    }

    /**
     * Re-submits whatever text the box holds now, even an empty string.
     */
    public SearchViewProvider reapplyQuery() {
        return setQuery(this.getQuery());
    }

    /**
     * Observe query changes when user input query
     */
    public Observable<QueryEvent> observeQueryChanges() {
        // Each call builds a new observable whose subscription logic is QueryObservable.
        return Observable.create(new QueryObservable(this, searchView));
    }

    public boolean hasFocus() {
        return searchView.hasFocus();
    }

    public SearchViewProvider setIconifiedByDefault(boolean iconified) {
        searchView.setIconifiedByDefault(iconified);
        return this;
    }

    public void clearFocus() {
        searchView.clearFocus();
    }

    public SearchViewProvider setSubmitButtonEnabled(boolean enabled) {
        searchView.setSubmitButtonEnabled(enabled);
        return this;
    }

    @Override
    public View onCreateActionView() {
        return actionLayout;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public SearchViewProvider setActionView(CollapsibleActionView actionView) {
        this.actionView = actionView;
        return this;
    }

    public String getQuery() {
        return searchView.getQuery().toString();
    }

    public void setQueryWithoutSubmit(String query) {
        setQueryAndSubmit(query, false);
    }

    /**
     * The flag is stored before SearchView.setQuery because that call fires the query text
     * listener, which then sees the current value.
     */
    public void setQueryAndSubmit(String query, boolean submit) {
        this.querySubmitted = submit;
        searchView.setQuery(query, submit);
    }

    public boolean hasQuery() {
        return !TextUtils.isEmpty(getQuery());
    }

    /**
     * Clears the text without submitting, after which hasQuery returns false.
     */
    public void clearQueryText() {
        setQueryAndSubmit("", false);
    }

    /**
     * Collapses the search edit box unless the searchView is iconified.
     *
     * @return true if the searchView was collapsed, false otherwise.
     */
    public boolean toggleExpanded() {
        // Example: an iconified view is left untouched and false is returned; an expanded one is
        // collapsed and true is returned.
        boolean action = false;

        if (isIconified()) {
            action = false;
        } else {
            collapse();
            action = true;
        }
        return action;
    }

    /**
     * Determines whether the searchView is in an iconified state or not.
     *
     * @return true if the searchView is in an iconified state, false otherwise.
     */
    public boolean isIconified() {
        return searchView.isIconified();
    }

    /**
     * Expand searchView to input mode
     *
     * @param requestFocus request focus to searchView or not
     */
    public void expand(boolean requestFocus) {
        // The SearchView is expanded first, then the optional action view, then the flag is set.
        // Focus is requested or cleared last, so it applies to the expanded view.
        searchView.onActionViewExpanded();
        if (actionView != null) {
            actionView.onActionViewExpanded();
        }
        expanded = true;
        if (requestFocus) {
            searchView.requestFocus();
        } else {
            searchView.clearFocus();
        }
    }

    /**
     * Collapses the SearchView.
     */
    final void collapse() {
        // Mirrors expand in the same order, but leaves focus alone.
        searchView.onActionViewCollapsed();
        if (actionView != null) {
            actionView.onActionViewCollapsed();
        }
        expanded = false;
    }
}
