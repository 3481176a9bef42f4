/*
 * Loads search hot words through an Rx request and turns each response into an update task that is
 * handed to a caller callback instead of being run here. The callback decides when that task runs.
 * When it runs, it applies A/B-test data, arranges the response, stores extra query params,
 * applies a background-word hint and refreshes the attached words view. On the first request, with
 * an empty `from` and a logged-in user, it also starts a template warmup fetch, which is checked
 * for a non-empty result list before its success listener runs. `cancelRequest` unsubscribes the
 * most recent hot-word request.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.tools.TemplatePreloader;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.hotkeyword.HotKeywordRequest;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.utils.SearchThreadPool;
import me.ele.search.utils.mtop.CheckedMtopListener;
import me.ele.base.http.mtop.MtopError;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.views.hotwords.innovation.HotWordsState;
import me.ele.search.xsearch.config.SearchSession;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SearchHotWordsLoader {

    /**
     * The implementer receives the update task rather than having it run, so it chooses when the
     * task runs; until then `loaded` stays false and the view is not refreshed.
     */
    public interface HotWordsCallback {
        void onSuccess(Runnable updateTask, HotKeywordResponse response);
    }

    private AbsSearchWordsView wordsView;
    private MtopBusiness mtopBusiness;

    /**
     * Set to true only inside the update task, and only for a non-null response.
     */
    private boolean loaded;
    /**
     * Cleared at the end of every `requestHotWords` call, so only the very first call can trigger
     * the warmup fetch.
     */
    public boolean firstLoad = true;
    private Subscription subscription;

    private final Activity activity;

    public SearchHotWordsLoader(Activity activity) {
        this.activity = activity;
    }

    public void setWordsView(AbsSearchWordsView view) {
        wordsView = view;
    }



    protected AccountBridge accountManager = BaseApplication.getInstance(AccountBridge.class);
    protected AddressService configManager = BaseApplication.getInstance(AddressService.class);

    /**
     * Subscribes as soon as it is called and overwrites `subscription` with the new one, so
     * `cancelRequest` reaches only the latest request.
     */
    public void requestHotWords(String query, final String applyType, HashMap<String, String> requestParams, String from, String sessionId,
                                final Map<String, String> feedQueryExtraParams, final HotWordsCallback callback) {
        subscription = Observable.create(new HotKeywordRequest(configManager, sessionId, query, applyType, requestParams, activity)).subscribe(new Subscriber<HotKeywordResponse>() {
            @Override
            public void onCompleted() {
            }

            // Errors are dropped: the callback is not invoked, so the caller gets no signal that
            // the request failed.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HotKeywordResponse response) {
                handleResponse(response);
            }

            public void handleResponse(final HotKeywordResponse response) {
                // The page refer is set at once in `onNext`, whether or not the caller ever runs
                // the update task.
                if (response != null && !TextUtils.isEmpty(response.getGuideTrack())) {
                    SearchGlobal.getInstance(activity).setPageRefer(response.getGuideTrack());
                }

                Runnable updateTask = new Runnable() {
                    @Override
                    public void run() {
                        // A null response skips every state update but is still passed on to
                        // `wordsView.updateUI`.
                        if (response != null) {
                            // If the response carries `elemAbTest`, it updates the srp cache;
                            // otherwise the mid cache is updated with an empty map.
                            if (response.meta != null && response.meta.elemAbTest != null) {
                                AbTestManager.getInstance(activity).updateSrpCache(response.meta.elemAbTest);
                            } else {
                                AbTestManager.getInstance(activity).updateMidCache(Collections.EMPTY_MAP);
                            }
                            // Arranging happens before `loaded` is set and before the view update,
                            // so the view always receives the arranged data.
                            response.arrange();
                            loaded = true;

                            SearchGlobal.getInstance(activity).setStringParams(feedQueryExtraParams);

                            HotWordsState hotWords = SearchSession.getInstance(activity).getHotWords();
                            List<HotKeywordResponse.SearchBgWord> searchBgWords = response.bgWords;
                            HotKeywordResponse.SearchBgWord searchBgWord = null;
                            // Only the first background word is considered; an empty or null list
                            // leaves `searchBgWord` null and skips the hint.
                            if (CollectionUtils2.isNotEmpty(searchBgWords)) {
                                searchBgWord = searchBgWords.get(0);
                            }
                            // The hint needs a session hot-words state and non-empty factors, and
                            // it is applied only when the host activity is an `XSearchActivity`.
                            if (hotWords != null && searchBgWord != null && StringUtils2.isNotEmpty(searchBgWord.factors)) {
                                String resolveInnerBgWord = hotWords.resolveBgWords(searchBgWord.factors, true);
                                if (activity instanceof XSearchActivity) {
                                    ((XSearchActivity)activity).applyBgWordHint(response, resolveInnerBgWord);
                                }
                            }
                        }
                        if (wordsView != null) wordsView.updateUI(response);

                    }
                };

                if (callback != null) {
                    callback.onSuccess(updateTask, response);
                }
            }
        });

        // Example: a first call with `from` empty and a logged-in user warms up; if the first call
        // had a non-empty `from`, no later call warms up either, because `firstLoad` is already
        // false.
        if (firstLoad && TextUtils.isEmpty(from) && accountManager.isLogin()) {
            requestWarmupTemplates();
        }
        firstLoad = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Builds an executor, a success listener and a checking interceptor, then starts the fetch and
     * keeps the returned business in `mtopBusiness`.
     */
    public void requestWarmupTemplates() {
        TemplatePreloader.TaskExecutor2 executor = new TemplatePreloader.TaskExecutor2() {
            @Override
            public void execute(Runnable runnable) {
                // Template tasks are routed onto the shared search thread pool.
                SearchThreadPool.getInstance().execute(runnable);
            }
        };
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo outdo, Object data) {
                // Only a `TemplateTasksResult` payload is used, and only when `isOptimizeTwo`
                // holds; any other success is a no-op.
                if (data instanceof IMUSTemplateManager.TemplateTasksResult) {
                    IMUSTemplateManager.TemplateTasksResult result = (IMUSTemplateManager.TemplateTasksResult) data;
                    if (SearchGlobal.getInstance(activity).isOptimizeTwo())
                        WarmupImproveV2.prepareTemplates(response, result, activity);
                }
            }

            // Business and system errors are both ignored, so a failed warmup has no visible
            // effect.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        };

        CheckedMtopListener interceptor = new CheckedMtopListener("28649", true, activity) {
            // 结果列表为空时按错误处理
            @Override
            protected MtopError checkResponse(MtopBusiness business, MtopResponse response, Object source) {
                // Returning null accepts the response. Missing data, a missing `result` key or an
                // empty array all fall through to error "21003". For example, `result: []` gives
                // length 0 and an error, while `result: [x]` is accepted.
                try {
                    JSONArray resultArray = response.getDataJsonObject().getJSONArray("result");
                    if (resultArray.length() >= 1) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return createError("21003", "empty content");
            }
        };
        interceptor.setListener(listener);
        mtopBusiness = TemplatePreloader.fetchTemplates(
            null, true, "search", 15000, executor, interceptor);
        // The business object exists only after `fetchTemplates` returns, so the interceptor is
        // linked to it afterwards.
        interceptor.setBusiness(mtopBusiness);
    }

    public void cancelRequest() {
        // The field is read once into a local and left set, so repeated calls unsubscribe the same
        // subscription again, which RxJava treats as a no-op.
        Subscription s = subscription;
        if (s != null) {
            s.unsubscribe();
        }
    }
}
