/*
 * Scrollable container that inflates a layout holding a search-history view and a
 * most-searched-words view, binds both through ViewInjector and injects ShopBiz and
 * AddressService. Construction wires the two children: history taps are reported with the keyword
 * and forwarded to the WordsClickedListener, and the history is loaded at once. A most-searched
 * word that carries a URL is opened through Router; otherwise its word goes to the listener and,
 * while isSaveHistory is true, is added to SearchHistory. Until setOnWordsClickedListener is
 * called, taps are only reported or saved.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.TrackUtils2;
import me.ele.router.Router;
import me.ele.service.address.AddressService;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.model.MostSearchWord;
import me.ele.shopping.ui.search.SearchHistory;

import rx.Subscription;

/**
 * 热搜词和搜索历史的容器View
 */

public class SearchWordsView extends ScrollView {
    public static transient volatile IpChange $ipChange;

    @Inject
    public ShopBiz shopBiz;
    @Inject
    public AddressService addressService;
    /**
     * Unsubscribed by cancelRequestMostSearchWords when non-null.
     */
    public Subscription mostSearchWordSubscription;
    @BindView(R.id.history_view)
    public SearchHistoryView historyView;
    @BindView(R.id.most_search_word_view)
    public MostSearchWordsView mostSearchWordsView;
    /**
     * Defaults to true; when false, tapped most-searched words are not added to SearchHistory,
     * while history taps are unaffected.
     */
    public boolean isSaveHistory = true;
    private WordsClickedListener onWordsClickedListener;

    static {
        ReportUtil.addClassCallTime(251674522);
    }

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
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Inflating must come before binding so history_view and most_search_word_view exist, and
        // binding must come before the init calls that dereference those fields.
        inflate(getContext(), R.layout.sp_view_search_words, this);
        ViewInjector.bind(this);
        // Fills the @Inject fields shopBiz and addressService.
        ViewInjector.inject((Object) this);
        setBackgroundResource(R.color.white);
        initHistoryView();
        initMostSearchWords();
    }

    /**
     * 初始化历史记录容器视图
     */
    public void initHistoryView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initHistoryView.()V", new Object[]{this});
            return;
        }
        historyView.setOnItemClickListener(new SearchHistoryView.ItemClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onItemClick(View view, final String searchWord) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("a.(Landroid/view/View;Ljava/lang/String;)V", new Object[]{this, view, searchWord});
                    return;
                }
                // Capacity 2 fits the two tracking params put below.
                Map<String, Object> trackParams = new HashMap<>(2);
                trackParams.put("keyword", searchWord);
                trackParams.put("type", "搜索历史");
                // The click is reported with id 2876 even when no WordsClickedListener is set.
                TrackUtils2.trackViewClick(SearchWordsView.this, 2876, trackParams);
                if (onWordsClickedListener != null) {
                    onWordsClickedListener.onWordClicked(searchWord);
                }
            }
        });

        // Populates the history right away, which also decides whether historyView is visible or
        // gone.
        historyView.update();
    }

    /**
     * 初始化热搜词视图
     */
    public void initMostSearchWords() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initMostSearchWords.()V", new Object[]{this});
            return;
        }
        mostSearchWordsView.setOnItemClickListener(new MostSearchWordsView.ItemClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onItemClick(View view, MostSearchWord mostSearchWord) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("a.(Landroid/view/View;Lme/ele/shopping/biz/model/bc;)V",
                            new Object[]{this, view, mostSearchWord});
                    return;
                }

                // The URL branch skips both the listener and the history save.
                if (mostSearchWord.hasUrl()) {
                    String url = mostSearchWord.getUrl();
                    Router.open(getContext(), url);
                } else {

                    if (onWordsClickedListener != null) {
                        onWordsClickedListener.onWordClicked(mostSearchWord.getWord());
                    }

                    //保存搜索记录
                    if (isSaveHistory) {
                        // Only storage is updated; historyView is not rebuilt here, so the new
                        // word shows after a later update().
                        SearchHistory.addHistory(mostSearchWord.getWord());
                    }
                }
            }
        });
    }

    /**
     * 取消请求热搜词请求
     */
    public void cancelRequestMostSearchWords() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("cancelRequestMostSearchWords.()V", new Object[]{this});
            return;
        }
        // Null until a request subscription is stored, in which case there is nothing to cancel.
        if (mostSearchWordSubscription != null) {
            mostSearchWordSubscription.unsubscribe();
        }
    }

    public void showDefaultView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showDefaultView.()V", new Object[]{this});
            return;
        }
        // Refreshes only while historyView is VISIBLE; when it is GONE, this call leaves it
        // unchanged.
        if (historyView != null && historyView.getVisibility() == View.VISIBLE) {
            historyView.update();
        }
    }

    public void setOnWordsClickedListener(WordsClickedListener onWordsClickedListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setOnWordsClickedListener.(Lme/ele/shopping/ui/search/views/SearchWordsView$b;)V",
                    new Object[]{this, onWordsClickedListener});
            return;
        }
        // Replaces any earlier listener; both click handlers read the field at tap time.
        this.onWordsClickedListener = onWordsClickedListener;
    }

    public interface PostListener {
        void post(Runnable r);
    }

    /**
     * Receives the word chosen from history or from a most-searched word without a URL.
     */
    public interface WordsClickedListener {
        void onWordClicked(String word);
    }
}
