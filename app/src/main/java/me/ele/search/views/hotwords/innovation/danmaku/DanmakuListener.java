/*
 * Callbacks a danmaku view reports to its host: add and scroll lifecycle events, item clicks with
 * a chance to intercept them, and a queried preload count.
 */
package me.ele.search.views.hotwords.innovation.danmaku;

import android.view.View;

import androidx.annotation.NonNull;

import me.ele.search.biz.model.SearchIPResponse;

public interface DanmakuListener {
    void onAddStart();

    void onAddFinish();

    void onScrollStart();

    void onScrollStop();

    void onItemClick(View view, @NonNull SearchIPResponse.Word word);

    boolean interceptItemClick(View view, @NonNull SearchIPResponse.Word word);

    int getPreloadCount();

}
