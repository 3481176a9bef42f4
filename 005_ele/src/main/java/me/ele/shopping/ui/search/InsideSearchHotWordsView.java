/*
 * Hot-words panel for searching inside a single shop. The history section is hidden, tracking is
 * switched off, and the words come from fetchShopHotWords for the shop id set by setShopId.
 * loadWords fetches and converts the results in an Rx chain, then hands a Runnable to the caller's
 * listener. That Runnable drops a leading word containing "@" and shows the rest in
 * mostSearchWordsView. setShopId must be called before loadWords, because the id is read when
 * loadWords is called.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.HotWord;
import me.ele.shopping.biz.model.SearchSuggestion2;

import retrofit2.ai;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InsideSearchHotWordsView extends SearchWordsView {

    private String shopId;

    public InsideSearchHotWordsView(Context context) {
        this(context, null);
    }

    public InsideSearchHotWordsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public InsideSearchHotWordsView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        // Sets the inherited trackEnabled flag to false right after the superclass constructor.
        trackEnabled = false;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    protected void setupHistory() {
        // History has no place inside a shop, so the history view is always hidden here.
        historyView.setVisibility(GONE);
    }

    @Override
    public void loadWords(final OnWordsReadyListener listener) {
        // The subscription is stored in the inherited field, which keeps a handle to this request.
        subscription = Observable.just(shopId)
                .map(new Func1<String, ai<List<SearchSuggestion2>>>() {
                    @Override
                    public ai<List<SearchSuggestion2>> call(String shopId) {
                        ai<List<SearchSuggestion2>> response = null;
                        try {
                            // An IOException leaves response null, and the next step turns that
                            // into a null list.
                            response = searchService.fetchShopHotWords(shopId);
                        } catch (IOException e) {
                        }
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<ai<List<SearchSuggestion2>>, List<HotWord>>() {
                    @Override
                    public List<HotWord> call(ai<List<SearchSuggestion2>> response) {
                        List<HotWord> result = null;
                        // A list is built only when e() returns true and f() is non-null.
                        // Otherwise null is passed on and the listener is never called.
                        if (response != null && response.e() && response.f() != null) {
                            result = new ArrayList<HotWord>();
                            for (SearchSuggestion2 suggestion : response.f()) {
                                // Each suggestion keeps its word and scheme; the third argument is
                                // always 0.
                                result.add(new HotWord(suggestion.getWord(), suggestion.getScheme(), 0));
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<HotWord>>() {
                    @Override
                    public void call(final List<HotWord> list) {
                        // A null listener or null list ends the chain silently. An empty list
                        // still reaches onReady, but nothing is shown.
                        if (listener != null && list != null) {
                            listener.onReady(new Runnable() {
                                @Override
                                public void run() {
                                    if (CollectionUtils.isNotEmpty(list)) {
                                        // Works on a copy, so trimming never changes the list
                                        // passed in.
                                        List<HotWord> result = new ArrayList<HotWord>(list);
                                        // Example: ["@x", "a", "b"] becomes ["a", "b"]. Only the
                                        // first word is checked.
                                        if (result.get(0).getWord().contains("@")) {
                                            result = result.subList(1, result.size());
                                        }
                                        mostSearchWordsView.showWords(result);
                                    }
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
