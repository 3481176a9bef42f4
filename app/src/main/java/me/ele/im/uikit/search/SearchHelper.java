/*
 * Bridges the chat SDK's callback-based search service to EIMCallback results. searchChatByKeyword
 * asks the SDK which conversations contain a keyword, then maps each hit through
 * searchChatByConversation to an RxJava Observable that runs a second, per-conversation message
 * search. The merged, de-duplicated results are collected into one list and delivered once.
 * searchMsgInConversation runs a single message search limited to one conversation id. Both paths
 * turn raw hits into EIMMessage objects via parseSearchMsgToEIMMsg, and the keyword path shares
 * one mutable params object across all its per-conversation searches.
 */
package me.ele.im.uikit.search;

import android.annotation.SuppressLint;

import com.alibaba.dingpaas.aim.AIMSearchChatContentListener;
import com.alibaba.dingpaas.aim.AIMSearchChatContentParams;
import com.alibaba.dingpaas.aim.AIMSearchChatResult;
import com.alibaba.dingpaas.aim.AIMSearchConvByContentListener;
import com.alibaba.dingpaas.aim.AIMSearchConversationResult;
import com.alibaba.dingpaas.base.DPSError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageImpl;
import me.ele.im.uikit.EIMCallback;

public class SearchHelper {
    
    /**
     * offset and maxNum apply to the conversation lookup, and through the shared params they also
     * apply to every per-conversation message search.
     */
    public static void searchChatByKeyword(final String userId, String keyword, int offset, int maxNum, final EIMCallback<List<EIMSearchResult>> callbck) {
        try {
            final AIMSearchChatContentParams params = new AIMSearchChatContentParams();
            params.keyword = keyword;
            params.offset = offset;
            params.maxNum = maxNum;
            params.isAsc = false;
            EIMClient.getSearchService().SearchConversationByContent(userId, params, new AIMSearchConvByContentListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onSuccess(ArrayList<AIMSearchConversationResult> arrayList, int count) {
                    if (arrayList != null) {
                        // flatMap subscribes to each conversation's search and merges results as
                        // the SDK callbacks arrive. The list order therefore follows completion,
                        // not the SDK's conversation order. Conversations that
                        // searchChatByConversation skips contribute nothing.
                        Observable.fromIterable(arrayList).flatMap(new Function<AIMSearchConversationResult, ObservableSource<EIMSearchResult>>() {
                            @Override
                            public ObservableSource<EIMSearchResult> apply(AIMSearchConversationResult searchConversationResult) throws Exception {
                                return searchChatByConversation(userId, params, searchConversationResult);
                            }
                        }).distinct().collect(new Callable<List<EIMSearchResult>>() {
                            @Override
                            public List<EIMSearchResult> call() throws Exception {
                                return new ArrayList<>();
                            }
                        }, new BiConsumer<List<EIMSearchResult>, EIMSearchResult>() {
                            @Override
                            public void accept(List<EIMSearchResult> eimSearchResults, EIMSearchResult eimSearchResult) throws Exception {
                                eimSearchResults.add(eimSearchResult);
                            }
                        }).subscribe(new Consumer<List<EIMSearchResult>>() {
                            @Override
                            public void accept(List<EIMSearchResult> eimSearchResults) throws Exception {
                                callbck.onResult(eimSearchResults);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                callbck.onResult(new ArrayList<EIMSearchResult>());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(DPSError dpsError) {
                    // A failed conversation lookup is reported as an empty list, the same shape as
                    // having no matches.
                    callbck.onResult(new ArrayList<EIMSearchResult>());
                }
            });
        } catch (SDKNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches messages in one conversation by restricting cids to conversationId. The result
     * carries only messages and no conversation.
     */
    public static void searchMsgInConversation(final String userId, String conversationId, String keyword, int offset, int maxNum, final EIMCallback<EIMSearchResult> callbck) {
        final AIMSearchChatContentParams params = new AIMSearchChatContentParams();
        params.keyword = keyword;
        params.offset = offset;
        params.maxNum = maxNum;
        params.isAsc = false;
        params.cids = new ArrayList<>();
        params.cids.add(conversationId);
        try {
            EIMClient.getSearchService().SearchChatContent(userId, params, new AIMSearchChatContentListener() {
                @Override
                public void onSuccess(ArrayList<AIMSearchChatResult> arrayList, int i) {
                    List<EIMMessage> list = parseSearchMsgToEIMMsg(arrayList);
                    EIMSearchResult result = new EIMSearchResult(null, list);
                    callbck.onResult(result);
                }

                @Override
                public void onFailure(DPSError dpsError) {
                    // Unlike the keyword search, failure here is reported as null rather than as
                    // an empty list, so callers must null-check.
                    callbck.onResult(null);
                }
            });
        } catch (SDKNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps each raw SDK hit's message in an EIMMessageImpl, keeping SDK order. A null input
     * yields an empty list.
     */
    private static List<EIMMessage> parseSearchMsgToEIMMsg(ArrayList<AIMSearchChatResult> arrayList) {
        List<EIMMessage> list = new ArrayList<>();
        if (arrayList != null) {
            for (AIMSearchChatResult result : arrayList) {
                list.add(new EIMMessageImpl(result.getMessage()));
            }
        }
        return list;
    }

    /**
     * Turns one conversation hit into a cold Observable. When subscribed, it runs the message
     * search and emits one EIMSearchResult followed by completion, or an error.
     */
    private static Observable<EIMSearchResult> searchChatByConversation(final String userId, final AIMSearchChatContentParams params, final AIMSearchConversationResult aimSearchConversationResult) throws SDKNotInitException {
        if (params == null || aimSearchConversationResult == null || aimSearchConversationResult.conversation == null) {
            // RxJava 2 does not accept null items; skip this conversation
            return Observable.empty();
        }
        return Observable.create(new ObservableOnSubscribe<EIMSearchResult>() {
            @Override
            public void subscribe(final ObservableEmitter<EIMSearchResult> e) throws Exception {
                // If the downstream is already disposed, the subscription is abandoned and no SDK
                // call is made.
                if (e.isDisposed()) {
                    return;
                }
                if (params == null) {
                    e.onError(new Exception("searchChatByConversation params 不能为空"));
                } else {
                    // All conversations of one keyword search share this params object. Its cids
                    // list is cleared and refilled with only this conversation's id just before
                    // each SDK call, which limits the call to that id.
                    ArrayList<String> cids = params.getCids();
                    if (cids == null) {
                        cids = new ArrayList<>();
                    }
                    cids.clear();
                    cids.add(aimSearchConversationResult.getConversation().getCid());
                    params.cids = cids;
                    EIMClient.getSearchService().SearchChatContent(userId, params, new AIMSearchChatContentListener() {
                        @Override
                        public void onSuccess(ArrayList<AIMSearchChatResult> arrayList, int i) {
                            EIMSearchResult result = new EIMSearchResult(new EIMConversationImpl(aimSearchConversationResult.getConversation()), parseSearchMsgToEIMMsg(arrayList));
                            // The source emits exactly one item and then completes, so flatMap
                            // counts this inner source as finished.
                            e.onNext(result);
                            e.onComplete();
                        }

                        @Override
                        public void onFailure(DPSError dpsError) {
                            // The error carries the SDK error and the params text. Downstream in
                            // searchChatByKeyword, it turns the whole result into an empty list.
                            e.onError(new Exception("searchChatByConversation fail " + dpsError.toString() + params.toString()));
                        }
                    });
                }
            }
        });
    }
}
