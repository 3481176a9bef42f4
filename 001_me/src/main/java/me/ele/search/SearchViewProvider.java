/*
 * Wraps a SearchView and bridges it to the rest of the search page. Query edits are forwarded to a
 * listener installed by observeQuery, submissions and focus changes go to an ActionListener, and
 * performSearch decides what an explicit search does when the box is empty. Several shared flags
 * shape what observers see: userTriggered marks whether the next query change came from the user,
 * and suppressLoad lets one programmatic change pass without emitting. submitting and updatingText
 * are raised only while performSearch is inside a submission. trackExposure builds the exposure
 * event for a shown search hint.
 */
package me.ele.search;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Size;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Router;
import me.ele.search.biz.model.SearchHint;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.views.SearchView;
import me.ele.service.search.ActionListener;
import me.ele.service.search.QuerySubmitListener;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

public class SearchViewProvider implements QuerySubmitListener {
    private final Context context;
    /**
     * Each QueryOnSubscribe subscription sets this and replaces the earlier one, so only the
     * latest subscriber receives query changes. It is null until observeQuery is subscribed.
     */
    private QueryListener matchListener;
    public String navUrl;
    private ActionListener searchCallback;
    private final SearchView searchView;
    private boolean submitting;
    /**
     * True means query changes are emitted. searchQuietly and setOptimizeQuery set it false to
     * mute the next change, and the listener restores it after skipping that one.
     */
    private boolean suppressLoad = true;
    private boolean updatingText;
    private boolean userTriggered;
    private String hintText;

    public SearchViewProvider(Context ctx) {
        this(ctx, 0, false);
    }

    public SearchViewProvider(Context ctx, int source, boolean hasResult) {
        this.context = ctx;
        this.searchView = new SearchView(ctx, source, hasResult);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 16;
        this.searchView.setLayoutParams(layoutParams);
        this.searchView.setOnQueryChangeListener(new SearchView.OnQueryChangeListener() {
            @Override
            public void onQueryChanged(String newText) {
                if (SearchViewProvider.this.matchListener != null) {
                    SearchViewProvider.this.matchListener.onQuery(newText);
                }
            }

            @Override
            public void onQuerySubmitted(String s) {
                // Submissions reach the callback and clear focus only when a callback is set;
                // without one the box keeps focus.
                if (SearchViewProvider.this.searchCallback != null) {
                    SearchViewProvider.this.searchCallback.onTextChanged(s);
                    SearchViewProvider.this.searchView.clearFocus();
                }
            }
        });
        this.searchView.setOnFocusChangeListener(new SearchView.OnEditorFocusListener() {
            @Override
            public void onFocusLost() {
                if (SearchViewProvider.this.searchCallback != null) {
                    SearchViewProvider.this.searchCallback.onFocus();
                }
            }

            @Override
            public void onFocusGained() {
                if (SearchViewProvider.this.searchCallback != null) {
                    SearchViewProvider.this.searchCallback.onClear();
                }
            }
        });
    }

    public SearchView getSearchView() {
        return this.searchView;
    }

    public void clearInput() {
        this.searchView.clearUpWord();
    }

    public boolean isSubmitting() {
        return this.submitting;
    }

    public void hideKeyboard() {
        this.searchView.hideSoftInputForFirst();
    }

    public void setUpWord(String upWord) {
        this.searchView.updateEditorWithUpWord(upWord);
    }

    public void setFontColor(@Size(min = 1) String fontColor) {
        this.searchView.updateSearchViewFontColor(fontColor);
    }

    public void updateEditorBorder(@Size(min = 1) String fontColor) {
        this.searchView.updateSearchViewEditorBorder();
    }

    public void setSearchCallback(ActionListener searchCallback2) {
        this.searchCallback = searchCallback2;
    }

    public void setQueryHint(String bizHint, String upWord) {
        this.searchView.setQueryHint(bizHint, upWord);
    }

    public void setUserTriggered(boolean userTriggered2) {
        this.userTriggered = userTriggered2;
    }

    public boolean isUserTriggered() {
        return this.userTriggered;
    }

    public void setNavInfo(String navUrl2, String navText) {
        this.hintText = navText;
        this.navUrl = navUrl2;
    }

    public String getHintText() {
        return this.hintText;
    }

    /**
     * With text in the box this submits it as a user search, raising submitting around the call
     * only when keyCode is 1. With an empty box it first tries the query url held by the view. If
     * the router can open that url, it is opened with its nested navType and the search ends with
     * the bgWord flag set. Otherwise navUrl may be passed to the page navigator before falling
     * back to the hint.
     */
    public void performSearch(int keyCode) {
        String query = getQuery();
        if (TextUtils.isEmpty(query)) {
            String url = this.searchView.getQueryUrl();
            if (!TextUtils.isEmpty(url) && Router.canOpen(this.context, url)) {
                Router.open(this.context, stripNavType(url));
                SearchTrackParams.get(this.context).setFlag("bgWord", true);
                return;
            } else if ((this.context instanceof XSearchActivity) && StringUtils2.isNotEmpty(this.navUrl)) {
                ((XSearchActivity) this.context).getSearchComponent().getPageContext().getNavigator().setNavUrl(this.navUrl);
            }
            Editable editable = this.searchView.getEditText().getText();
            // updatingText stays true while the hint is written or submitted, so listeners that
            // check isUpdatingText can tell this update from user typing.
            this.updatingText = true;
            // An empty editor only shows the hint as default text and clears userTriggered; a
            // non-empty editor submits the hint as a user search.
            if (editable == null || TextUtils.isEmpty(editable.toString())) {
                setUserTriggered(false);
                this.searchView.setDefaultQueryText(this.searchView.getQueryHint());

            } else {
                onSubmit(this.searchView.getQueryHint(), true);
            }
            this.updatingText = false;
            return;
        }
        if (keyCode == 1) {
            this.submitting = true;
        }
        onSubmit(query, true);
        // Reset unconditionally, so submitting is true only during onSubmit.
        this.submitting = false;
    }

    public boolean isUpdatingText() {
        return this.updatingText;
    }

    // Copies the navType of the nested "url" parameter onto the outer url.
    private String stripNavType(String url) {
        try {
            Uri base = Uri.parse(url);
            String navType = Uri.parse(URLDecoder.decode(base.getQueryParameter("url"))).getQueryParameter("navType");
            if (StringUtils2.isNotEmpty(navType)) {
                return base.buildUpon().appendQueryParameter("navType", navType).build().toString();
            }
            return url;
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Each subscription installs a new matchListener and immediately emits the current query, so a
     * late subscriber still sees the box's present text.
     */
    public Observable<QueryEvent> observeQuery() {
        return Observable.create(new QueryOnSubscribe(this.searchView));
    }

    /**
     * true reads the view's query and false its optimized query; getQuery, getTrackedQuery and
     * hasQuery all read with true.
     */
    public String getQueryText(boolean optimize) {
        if (!optimize) {
            return this.searchView.getQueryOptimize().toString();
        }
        return this.searchView.getQuery().toString();
    }

    public String getQuery() {
        return getQueryText(true);
    }

    /** The search pages' name for getQuery: the plain text in the search box. */
    public String getKeyword() {
        return getQuery();
    }

    public String getTrackedQuery() {
        return SearchTrackUtils.resolveQuery(this.context, getQueryText(true));
    }

    public String getEditQuery() {
        return this.searchView.getEditTextQuery();
    }

    /**
     * Mutes the emission for the resulting change and submits it as not user-triggered.
     */
    public void searchQuietly(String query) {
        this.suppressLoad = false;
        onSubmit(query, false);
    }

    public void setDisplayText(String text) {
        this.searchView.setDisplayQuery(text);
    }

    public String getDisplayText() {
        return this.searchView.getDisplayQuery();
    }

    /**
     * Clears userTriggered and mutes the next emission before setting the optimized query, so
     * observers are not notified of that change.
     */
    public void setOptimizeQuery(String text) {
        this.suppressLoad = false;
        setUserTriggered(false);
        this.searchView.setQueryOptimize(text);
    }

    @Override
    public void onSubmit(String query, boolean fromSearch) {
        setUserTriggered(fromSearch);
        if (!this.searchView.setQuery(query, fromSearch)) {
            this.userTriggered = false;
        }
    }

    public void setQuerySilently(String text) {
        this.searchView.updateQuerySilently(text);
    }

    public boolean hasQuery() {
        return !TextUtils.isEmpty(getQuery());

    }

    public void resetQuery(String query) {
        // The up word is cleared before the new query is set.
        getSearchView().clearUpWord();
        getSearchView().updateQuery(query);
    }

    /**
     * The type value depends on whether the hint carries a url. keyword joins content and hint
     * with '@' and uses the literal null when the hint is empty: content a with hint b gives a@b,
     * and an empty hint gives a@null. Values from SearchTrackParams are added first, so the keys
     * put afterwards replace any of theirs with the same name.
     */
    public void trackExposure(@NotNull SearchHint hint) {
        String keyword;
        Map<String, String> args = new HashMap<>(8);
        if (StringUtils2.isNotEmpty(hint.getUrl())) {
            args.put("type", "直跳会场");
        } else {
            args.put("type", "搜索词");
        }
        args.putAll(SearchTrackParams.get(this.context).getParams());
        if (StringUtils2.isNotEmpty(hint.getUrl())) {
            args.put("url", hint.getUrl());
            keyword = hint.getContent() + "@" + hint.getHint();
            args.put("keyword", keyword);
            args.put("guideTrack", hint.getGuideTrack());
        } else if (StringUtils2.isNotEmpty(hint.getHint())) {
            keyword = hint.getContent() + "@" + hint.getHint();
            args.put("keyword", keyword);
            args.put("guideTrack", hint.getGuideTrack());
        } else {
            keyword = hint.getContent() + "@" + "null";
            args.put("keyword", keyword);
            args.put("guideTrack", hint.getGuideTrack());
        }
        // url and guideTrack are written again whichever branch ran, so the url key is set in
        // every case, even when the hint has no url.
        args.put("url", hint.getUrl());
        args.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        args.put("keyword_url", hint.getUrl());
        args.put("guideTrack", hint.getGuideTrack());
        args.put("rankId", hint.getRankId());
        args.put("carouselIndex", "" + hint.getIndex());
        args.put("gandalf_id", String.valueOf(2876));
        args.put("bgWordTrack", SearchTrackParams.get(this.context).getBgWordTrack());
        SearchTracker.putHintParams(args, hint);
        // The event is reported with spmc search and spmd 0.
        UTTrackerUtil.trackExpo("Exposure-Show_Shadingwords", args, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "search";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
    }

    public boolean hasWhiteGreeting() {
        if (this.searchView != null) {
            return this.searchView.shouldUseWhiteGreeting();
        }
        return false;
    }

    /**
     * Built only inside this class: once at subscription for the current text, and by the listener
     * for each emitted change.
     */
    public static final class QueryEvent {
        private final boolean fromUser;
        private final String query;

        private QueryEvent(String query2, boolean fromUser2) {
            this.query = query2;
            this.fromUser = fromUser2;
        }

        public String getQuery() {
            return this.query;
        }

        public boolean isFromUser() {
            return this.fromUser;
        }
    }

    /**
     * Returns true when the change was emitted to the subscriber and false when it was skipped.
     */
    public interface QueryListener {
        boolean onQuery(String str);
    }

    public final class QueryOnSubscribe implements Observable.OnSubscribe<QueryEvent> {
        private final SearchView searchView;

        QueryOnSubscribe(SearchView searchView2) {
            this.searchView = searchView2;
        }

        @Override
        public void call(final Subscriber<? super QueryEvent> subscriber) {
            SearchViewProvider.this.matchListener = new QueryListener() {
                @Override
                public boolean onQuery(String newText) {
                    // Emits only while subscribed and not muted by a quiet update; a mute lasts for one change.
                    if (!subscriber.isUnsubscribed() && SearchViewProvider.this.suppressLoad) {
                        // An emitted change clears the display text and reports userTriggered,
                        // which is then reset so the flag covers one change only.
                        SearchViewProvider.this.setDisplayText("");
                        subscriber.onNext(new QueryEvent(newText, SearchViewProvider.this.userTriggered));
                        SearchViewProvider.this.userTriggered = false;
                        return true;
                    }
                    // A skipped change still clears userTriggered and re-enables emission for the
                    // next change.
                    SearchViewProvider.this.userTriggered = false;
                    SearchViewProvider.this.suppressLoad = true;
                    return false;
                }
            };
            // The initial emission carries the current userTriggered value without resetting it.
            subscriber.onNext(new QueryEvent(String.valueOf(this.searchView.getQuery()), SearchViewProvider.this.userTriggered));
        }
    }
}
