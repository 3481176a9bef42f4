/*
 * Hot-word panel for searching inside one shop. It hides the history part, turns off history
 * saving, then loads that shop's hot words and shows them in the inherited mostSearchWordsView.
 * setShopId must be called before requestHotWords, because Observable.just captures the shop id
 * when the chain is built. The fetch runs on the io scheduler, the conversion and result handling
 * run on the main thread, and the final update is handed to the PostListener.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ListUtils;
import me.ele.shopping.biz.model.HotWordItem;
import me.ele.shopping.biz.model.MostSearchWord;

import retrofit2.Response;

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

    public InsideSearchHotWordsView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public InsideSearchHotWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after the super constructor returns, so it overrides whatever the parent set up.
        isSaveHistory = false;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * 店铺内搜索不显示搜索历史
     */
    @Override
    public void initHistoryView() {
        this.historyView.setVisibility(View.GONE);
    }

    public void requestHotWords(PostListener listener) {

        // The subscription is kept in the inherited field.
        mostSearchWordSubscription = Observable.just(shopId).map(new Func1<String, Response<List<HotWordItem>>>() {
            @Override
            public Response<List<HotWordItem>> call(String s) {
                return fetchHotWords(s);
            }

            public Response<List<HotWordItem>> fetchHotWords(String s) {
                Response<List<HotWordItem>> response = null;
                // An IOException leaves response null, and that null flows into the next map step
                // instead of reaching the error handler.
                try {
                    response = shopBiz.getHotWords(s);
                } catch (IOException ignored) {
                }
                return response;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .map(new Func1<Response<List<HotWordItem>>, List<MostSearchWord>>() {
                    @Override
                    public List<MostSearchWord> call(Response<List<HotWordItem>> listResponse) {
                        return toHotWords(listResponse);
                    }

                    public List<MostSearchWord> toHotWords(Response<List<HotWordItem>> response) {
                        List<MostSearchWord> result = null;
                        // A null response, a failed status or a null body all yield null. A
                        // successful empty body yields an empty list.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            result = new ArrayList<>();
                            for (HotWordItem word : response.body()) {
                                // Each item is built with 0 as its third argument.
                                result.add(new MostSearchWord(word.getWord(), word.getScheme(), 0));
                            }
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Action1<List<MostSearchWord>>() {
                    @Override
                    public void call(List<MostSearchWord> mostSearchWords) {
                        onHotWords(mostSearchWords);
                    }

                    public void onHotWords(final List<MostSearchWord> list) {
                        // A null list or listener ends here, so a failed fetch leaves the panel
                        // unchanged.
                        if (listener == null || list == null) {
                            return;
                        }
                        listener.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ListUtils.isNotEmpty(list)) {
                                    List<MostSearchWord> copy = new ArrayList<>(list);
                                    // A leading word that contains "@" is dropped, so ["@x", "a",
                                    // "b"] shows as ["a", "b"]. The copy keeps the emitted list
                                    // untouched.
                                    if (copy.get(0).getWord().contains("@")) {
                                        copy = copy.subList(1, copy.size());
                                    }
                                    // shopId is read when the runnable runs, not when the request
                                    // was made.
                                    mostSearchWordsView.update(copy, shopId);
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    // Errors are swallowed with no change to the view.
                    public void onError(Throwable throwable) {
                    }
                });
    }
}
