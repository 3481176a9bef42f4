/*
 * Base scroll container for the search-suggestion screen. Subclasses supply the history, guess,
 * guide and hot-keyword refreshes. This class holds the shared history view and the listener that
 * is told which word was tapped, together with its search entry.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.biz.model.HotKeywordResponse;

public abstract class AbsSearchWordsView extends NestedScrollView {

    public WordsClickedListener onWordsClickedListener;
    @BindView(2131494583)
    public SearchHistoryView vHistoryView;

    public AbsSearchWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void updateHistory();

    public abstract void clearGuess();

    public abstract void resetGuide();

    public abstract void updateUI(HotKeywordResponse keywordResponse);

    /**
     * History is refreshed only when the bound history view exists and is currently visible. A
     * hidden or unbound one is left untouched.
     */
    public void showDefaultView() {
        if (vHistoryView != null && vHistoryView.getVisibility() == View.VISIBLE) {
            vHistoryView.update();
        }
    }

    public void setOnWordsClickedListener(WordsClickedListener onWordsClickedListener) {
        this.onWordsClickedListener = onWordsClickedListener;
    }

    public interface WordsClickedListener {
        void onWordsClicked(String words, SearchRequest.SearchEntry guideInfo);
    }
}
