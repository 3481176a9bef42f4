/*
 * Loads the hot-keyword panel data for a search page by subscribing to an Rx Observable built from
 * SearchRequest. Each response immediately updates the page refer from its guide track, then is
 * handed to the caller together with a Runnable. Running that Runnable applies the AB-test caches,
 * marks the presenter loaded, stores the string params, resolves a background-word hint and
 * refreshes the attached words view. The caller chooses when to run it through SuccessCallback. On
 * the first load, with no pageRefer and a logged-in user, it also starts a template warmup request
 * through TemplatePreloader.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.request.SearchRequest;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.remote.RemoteRequestWrapper;
import me.ele.search.utils.remote.RemoteResult;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.views.hotwords.innovation.HotWordsHeaderState;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HotWordsPresenter {
    /**
     * Patch hook checked at the top of each method: when AndroidInstantRuntime.support accepts the
     * method id, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private final Activity activity;
    /**
     * Holds the request built by the latest requestWarmup call; each call replaces it.
     */
    private MtopBusiness mtopBusiness;
    /**
     * Overwritten by each loadHotWords call; cancel unsubscribes only the subscription stored
     * here.
     */
    private Subscription subscription;
    private AbsSearchWordsView searchWordsView;
    /**
     * Set inside the update task rather than when the response arrives, so isLoaded stays false
     * until the caller runs that task with a non-null response.
     */
    private boolean hasResponse;
    /**
     * Cleared at the end of every loadHotWords call, so the warmup check there can pass at most
     * once unless a caller resets this public field.
     */
    public boolean firstLoad = true;

    /**
     * Used only for the login check that gates the warmup.
     */
    protected AccountFacade userService = BaseApplication.getInstance(AccountFacade.class);
    /**
     * Passed to SearchRequest when building the hot-word request.
     */
    protected AddressService abService = BaseApplication.getInstance(AddressService.class);

    public HotWordsPresenter(Activity pageActivity) {
        activity = pageActivity;
    }

    public void setSearchWordsView(AbsSearchWordsView view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3016")) {
            ipChange.ipc$dispatch("3016", new Object[]{this, view});
            return;
        }
        searchWordsView = view;
    }

    /**
     * keyword, shopId, extendedParams and businessSource go into SearchRequest, pageRefer only
     * gates the warmup, and stringParams and callback are captured for the update task.
     */
    public void loadHotWords(String keyword, String shopId, HashMap<String, String> extendedParams, String pageRefer, String businessSource, final Map<String, String> stringParams, final SuccessCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2999")) {
            ipChange.ipc$dispatch("2999", new Object[]{this, keyword, shopId, extendedParams, pageRefer, businessSource, stringParams, callback});
            return;
        }

        // No subscribeOn or observeOn is applied, so the subscriber callbacks run on whatever
        // thread SearchRequest emits from.
        Observable<HotKeywordResponse> observable = Observable.create(new SearchRequest(abService, businessSource, keyword, shopId, extendedParams, activity));
        subscription = observable.subscribe(new Subscriber<HotKeywordResponse>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCompleted() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3059")) {
                    ipChange.ipc$dispatch("3059", new Object[]{this});
                }
            }

            // Errors are dropped: the callback is not invoked and hasResponse stays false.
            @Override
            public void onError(Throwable e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3067")) {
                    ipChange.ipc$dispatch("3067", new Object[]{this, e});
                }
            }

            @Override
            public void onNext(HotKeywordResponse response) {
                handleResponse(response);
            }

            public void handleResponse(final HotKeywordResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3070")) {
                    ipChange.ipc$dispatch("3070", new Object[]{this, response});
                    return;
                }

                // The guide track overrides the page refer right away, before the caller decides
                // when to run the update task.
                if (response != null && !TextUtils.isEmpty(response.getGuideTrack())) {
                    SearchGlobal.getInstance(activity).setPageRefer(response.getGuideTrack());
                }
                // Built even for a null response; in that case only the view refresh runs, with
                // null.
                Runnable updateTask = new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "3084")) {
                            ipChange.ipc$dispatch("3084", new Object[]{this});
                            return;
                        }
                        if (response != null) {
                            // With elemAbTest present the SRP cache takes it. Otherwise the mid
                            // cache gets an empty map, so its current values become empty and its
                            // stored copy is rewritten as an empty JSON object.
                            if (null != response.meta && null != response.meta.elemAbTest) {
                                AbTestManager.getInstance(activity).updateSrpCache(response.meta.elemAbTest);
                            } else {
                                AbTestManager.getInstance(activity).updateMidCache(Collections.<String, Object>emptyMap());
                            }
                            // Runs before hasResponse is set and before updateUI, so the view
                            // receives the arranged response.
                            response.arrange();
                            hasResponse = true;
                            SearchGlobal.getInstance(activity).setStringParams(stringParams);
                            HotWordsHeaderState hotwordsPanel = SearchSession.getInstance(activity).getHotwordsPanel();
                            List<HotKeywordResponse.SearchBgWord> bgWords = response.bgWords;
                            // Only the first background word is used; a null or empty list gives
                            // null and skips the hint.
                            HotKeywordResponse.SearchBgWord bgWord =
                                    CollectionUtils2.isCollectionNotEmpty(bgWords) ? bgWords.get(0) : null;
                            // The hint needs a hotwords panel on the session, a first background
                            // word and non-empty factors. The resolved words are applied only when
                            // the activity is an XSearchActivity.
                            if (null != hotwordsPanel && null != bgWord &&
                                    StringUtils2.isNotEmpty(bgWord.factors)) {
                                String bgWords2 = hotwordsPanel.resolveBgWords(bgWord.factors, true);
                                if (activity instanceof XSearchActivity) {
                                    ((XSearchActivity)activity).applyBgWordHint(response, bgWords2);
                                }
                            }
                        }
                        // Reached even when response is null, so updateUI receives null in that
                        // case.
                        if (null != searchWordsView) {
                            searchWordsView.updateUI(response);
                        }
                    }
                };
                // Without a callback the update task is never run, so the caches and the view stay
                // untouched and isLoaded stays false.
                if (callback != null) {
                    callback.onSuccess(updateTask, response);
                }
            }
        });
        // Evaluated after subscribe has been called. It requires all three conditions: the first
        // load, an empty pageRefer and a logged-in user.
        if (firstLoad && TextUtils.isEmpty(pageRefer) && userService.isLoggedIn()) {
            requestWarmup();
        }
        firstLoad = false;
    }

    public boolean isLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2990")) {
            return ((Boolean) ipChange.ipc$dispatch("2990", new Object[]{this})).booleanValue();
        }
        return hasResponse;
    }

    /**
     * Builds an executor, a result listener and a request wrapper, then asks TemplatePreloader for
     * the search templates and binds the wrapper to the returned MtopBusiness.
     */
    public void requestWarmup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3026")) {
            ipChange.ipc$dispatch("3026", new Object[]{this});
            return;
        }
        TemplatePreloader.TaskExecutor2 executor = new TemplatePreloader.TaskExecutor2() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void execute(Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3109")) {
                    ipChange.ipc$dispatch("3109", new Object[]{this, runnable});
                    return;
                }
                // Template tasks from TemplatePreloader are posted to SearchExecutor instead of
                // running on the calling thread.
                SearchExecutor.getInstance().post(runnable);
            }
        };
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3138")) {
                    ipChange.ipc$dispatch("3138", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }
                // Acts only on a TemplateTasksResult payload, and only when
                // SearchGlobal.isOptimizeTwo is true; any other payload is ignored.
                if (o instanceof IMUSTemplateManager.TemplateTasksResult) {
                    IMUSTemplateManager.TemplateTasksResult result = (IMUSTemplateManager.TemplateTasksResult)o;
                    if (SearchGlobal.getInstance(activity).isOptimizeTwo()) {
                        WarmupImproveV2.onTemplatesLoaded(mtopResponse, result, activity);
                    }
                }
            }

            // Errors and system errors cause no retry and no state change.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3128")) {
                    ipChange.ipc$dispatch("3128", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3193")) {
                    ipChange.ipc$dispatch("3193", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                }
            }
        };
        RemoteRequestWrapper wrapper = new RemoteRequestWrapper("28649", true, activity) {
            private static transient /* synthetic */ IpChange $ipChange;

            // An empty "result" array is reported as an error
            @Override
            protected RemoteResult parseResult(MtopBusiness mtopBusiness, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2925")) {
                    return (RemoteResult) ipChange.ipc$dispatch("2925", new Object[]{this, mtopBusiness, mtopResponse, o});
                }
                // Returning null lets the response through. A missing result key or a parse
                // exception also ends at the error below, just like an empty array.
                try {
                    if (mtopResponse.getDataJsonObject().getJSONArray("result").length() >= 1) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return createError("21003", "empty content");
            }
        };
        // bind takes the MtopBusiness that requestTemplates returns, so it can only follow that
        // call; the listener is attached before the request is created.
        wrapper.setListener(listener);
        mtopBusiness = TemplatePreloader.requestTemplates(null, true, "search", 15000, executor, wrapper);
        wrapper.bind(mtopBusiness);
    }

    /**
     * Stops only the hot-word subscription; the warmup request held in mtopBusiness is not
     * cancelled here.
     */
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2977")) {
            ipChange.ipc$dispatch("2977", new Object[]{this});
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * onSuccess gets the response before any of its effects are applied, and the response may be
     * null.
     */
    public interface SuccessCallback {
        /**
         * 可使用 updateTask 在合适的时机去更新界面
         *
         * @param updateTask 更新 UI 的 Runnable
         */
        void onSuccess(Runnable updateTask, HotKeywordResponse response);
    }
}
