/*
 * Callback contract for a hot-words panel. Implementers handle taps on ordinary words and on
 * predicted words (the latter with a non-null helper), build the history view, refresh the guess
 * view from a response, and scroll to the top.
 */
package me.ele.search.views.hotwords;

import androidx.annotation.NonNull;

import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

public interface HotWordsCallback {
    void onWordClick(HotKeywordResponse.Entity word, SrpPredictClickHelper srpPredictClickHelper);

    void onPredictWordClick(HotKeywordResponse.Entity word, @NonNull SrpPredictClickHelper srpPredictClickHelper);

    void initHistoryView();

    void updateGuessView(HotKeywordResponse hotKeywordResponse);

    void scrollToTop();
}
