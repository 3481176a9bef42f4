/*
 * Hot-word panel for searching within one shop, with the history section turned off. setShopId
 * must be called before loadHotWords. loadHotWords fetches the shop's hot words off the main
 * thread, converts them to HotWord objects and posts them through the callback into
 * mostSearchWordsView. Failed, null or empty results leave the words already shown unchanged.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ele.shopping.biz.model.HotWord;
import me.ele.SearchKeyWord;
import me.ele.CollectionUtils;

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
        this(context, attrs, -1);
    }

    public InsideSearchHotWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.showHistory = false;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    protected void hideHistoryView() {
        historyView.setVisibility(GONE);
    }

    @Override
    public void loadHotWords(final SearchWordsView.Callback callback) {
        // Observable.just captures shopId now, so a later setShopId does not affect this load. The
        // request runs in the first map on the io scheduler, and observeOn moves the conversion
        // and the subscriber to the main thread.
        subscription = Observable.just(shopId)
                .map(new Func1<String, Response<List<SearchKeyWord>>>() {
                    @Override
                    public Response<List<SearchKeyWord>> call(String id) {
                        // An IOException leaves rsp null, and the next map turns that into a null
                        // list, so nothing is shown.
                        Response<List<SearchKeyWord>> rsp = null;
                        try {
                            rsp = searchApi.getHotWords(id);
                        } catch (IOException e) {
                        }
                        return rsp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Response<List<SearchKeyWord>>, List<HotWord>>() {
                    @Override
                    public List<HotWord> call(Response<List<SearchKeyWord>> response) {
                        List<HotWord> result = null;
                        // Only a successful response with a body is converted; each keyword keeps
                        // its word and scheme, with 0 as the third argument.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            result = new ArrayList<>();
                            List<SearchKeyWord> searchKeyWords = response.body();
                            for (SearchKeyWord searchKeyWord : searchKeyWords){
                                HotWord hotWord = new HotWord(searchKeyWord.getWord(), searchKeyWord.getScheme(), 0);
                                result.add(hotWord);
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<HotWord>>() {
                    @Override
                    public void call(List<HotWord> words) {
                        showHotWords(words);
                    }

                    public void showHotWords(final List<HotWord> words) {
                        // A null callback or list skips the update; an empty list is posted but
                        // changes nothing.
                        if (callback != null && words != null) {
                            callback.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (CollectionUtils.isNotEmpty(words)) {
                                        // The copy is trimmed instead of the response list; if the
                                        // only word contains "@", setWords receives an empty list.
                                        List<HotWord> _words = new ArrayList<HotWord>(words);
                                        // 首个词含"@"时不展示
                                        if (_words.get(0).getWord().contains("@")) {
                                            _words = _words.subList(1, _words.size());
                                        }
                                        mostSearchWordsView.setWords(_words);
                                    }
                                }
                            });

                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed, leaving the panel as it was.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
