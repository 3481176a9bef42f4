/*
 * A scrolling panel that shows the search history and a list of hot words. After inflation and
 * injection, history clicks are tracked and passed to the word listener. A hot word with a URL is
 * routed to it; any other is passed to the listener and recorded in history. loadWords subscribes
 * to an Observable of hot words and gives the caller a Runnable that fills the list, and
 * cancelLoad unsubscribes.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.Router;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.HotWord;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SearchWordsView extends ScrollView {

    @BindView(R.id.search_history_list_layout)
    protected SearchHistoryView historyView;
    @BindView(R.id.most_searched_keywords)
    protected MostSearchWordsView mostSearchWordsView;
    @Inject
    protected ShopDataService searchService;
    @Inject
    protected UserService2 dataService;
    /**
     * Holds only the most recent load; each call to loadWords replaces it, so cancelLoad cancels
     * only the latest.
     */
    protected Subscription subscription;
    /**
     * Controls only whether clicked hot words are added to history; history clicks are tracked
     * either way.
     */
    protected boolean trackEnabled = true;
    private OnWordClickListener wordClickListener;

    public SearchWordsView(Context context) {
        this(context, null);
    }

    public SearchWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_search_words, this);
        ViewInjector.inject(this);
        // The view bindings come first, then the injected services; both services must be set
        // before loadWords builds its source.
        ViewInjector.injectMembers(this);

        setBackgroundResource(R.color.white);
        setupHistory();
        setupMostSearched();
    }

    protected void setupHistory() {
        historyView.setOnItemClickListener(new SearchHistoryView.KeywordClickListener() {
            @Override
            public void onKeywordClick(View view, String word) {
                // The tracking payload carries the clicked keyword and a fixed type label, sent
                // with event id 2876.
                final Map<String, Object> data = new HashMap<>(2);
                data.put("keyword",word);
                data.put("type","搜索历史");
                TrackUtils.trackEvent(SearchWordsView.this,2876,data);
                if (wordClickListener != null) {
                    wordClickListener.onWordClick(word);
                }
            }
        });
        historyView.refresh();
    }

    protected void setupMostSearched() {
        mostSearchWordsView.setOnItemClickListener(new MostSearchWordsView.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, HotWord hotWord) {
                // A hot word with a URL opens it directly, skipping both the word listener and
                // history.
                if (hotWord.hasUrl()) {
                    Router.open(getContext(), hotWord.getUrl());
                } else {
                    if (wordClickListener != null) {
                        wordClickListener.onWordClick(hotWord.getWord());
                    }
                    if (trackEnabled) {
                        SearchHistory.addHistory(hotWord.getWord());
                    }
                }
            }
        });
    }

    /**
     * Nothing is applied on delivery. Each list is wrapped in a Runnable and handed to the
     * listener, which decides when and where to run it. With a null listener the result is
     * dropped, and only onNext is handled.
     */
    public void loadWords(final OnWordsReadyListener listener) {
        subscription = Observable.create(new SearchShopsOnSubscribe(ActivityUtils.getActivity(this), searchService, dataService))
                .subscribe(new Action1<List<HotWord>>() {
                    public void call(final List<HotWord> list) {
                        Runnable action = new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty list leaves the keywords already shown
                                // unchanged.
                                if (CollectionUtils.isNotEmpty(list)) {
                                    List<HotWord> hotWordList = new ArrayList<>(list);
                                    if (hotWordList.get(0).getWord().contains("@")) {//头部包含多余一个元素不需要展示
                                        // When the first word contains "@" it is dropped. For
                                        // example, 5 words with "@" in the first give 4 shown,
                                        // taken as a subList view of the copied list.
                                        List<HotWord> realData = hotWordList.subList(1, hotWordList.size());
                                        mostSearchWordsView.setKeywords(realData);
                                    } else {
                                        mostSearchWordsView.setKeywords(hotWordList);
                                    }
                                }
                            }
                        };

                        if (listener != null) {
                            listener.onReady(action);
                        }
                    }
                });
    }

    public void cancelLoad() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * The history is refreshed only while it is visible; a hidden history keeps its old content.
     */
    public void refreshHistory() {
        if (historyView != null && historyView.getVisibility() == VISIBLE) {
            historyView.refresh();
        }
    }

    public void setOnWordsClickedListener(OnWordClickListener listener) {
        this.wordClickListener = listener;
    }

    public interface OnWordClickListener {
        void onWordClick(String word);
    }

    public interface OnWordsReadyListener {
        void onReady(Runnable action);
    }

}
