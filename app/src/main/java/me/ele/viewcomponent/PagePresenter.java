/*
 * Starts one page fetch through the data source and renders its outcome on the UI thread into
 * whichever view is attached when the fetch completes. requestPage must be called before
 * attachView, because attachView dereferences the pending task. Each attach shows loading if the
 * task is still running. It also adds a continuation that hides loading, renders either the page
 * or an error, and records the outcome with the tracker.
 */
package me.ele.viewcomponent;

import android.support.annotation.NonNull;
import android.util.Pair;

import bolts.Continuation;
import bolts.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ele.EventTracker;
import me.ele.TitleBarConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PagePresenter implements PageContracts.Presenter {

    private final PageContracts.PageDataSource dataSource;

    private String pageName;

    private Task<Pair<JSONArray, JSONObject>> pageTask;

    private PageContracts.PageView view;

    PagePresenter(PageContracts.PageDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void requestPage(@NonNull JSONObject params) {
        // Only the first request starts a fetch; later calls are ignored and the existing task is
        // kept.
        if (pageTask == null) {
            pageName = params.optString("page");
            EventTracker.onPageRequested(pageName);
            pageTask = dataSource.fetchPage(params);
        }
    }

    @Override
    public void attachView(PageContracts.PageView view) {
        this.view = view;
        if (view != null) {
            if (!pageTask.isCompleted()) {
                view.showLoading();
            }
            pageTask.continueWith(new Continuation<Pair<JSONArray, JSONObject>, Void>() {
                @Override
                public Void then(Task<Pair<JSONArray, JSONObject>> task) throws Exception {
                    // Reads the field at completion time rather than the captured argument, so
                    // attaching null before completion suppresses rendering.
                    final PageContracts.PageView target = PagePresenter.this.view;
                    if (target != null) { // View may have been detached
                        target.hideLoading();

                        if (task.isFaulted()) {
                            renderError(target, task.getError());
                            EventTracker.onPageLoaded(pageName, false);
                        } else {
                            renderPage(target, task.getResult());
                            EventTracker.onPageLoaded(pageName, true);
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    private static void renderPage(@NonNull PageContracts.PageView view, Pair<JSONArray, JSONObject> result) {
        List<JSONObject> viewComponents = new ArrayList<>();
        JSONArray pageViewComponents = result.first;
        JSONObject pageInfo = result.second;
        boolean titleBarVisible = false;
        // Entries that parse as a title bar configure the title and are left out of the component
        // list; if several do, the last one decides titleBarVisible.
        for (int i = 0, count = pageViewComponents.length(); i < count; ++i) {
            JSONObject viewComponent = pageViewComponents.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (viewComponent == null) {
                continue;
            }
            TitleBarConfig titleBarConfig = TitleBarConfig.fromJson(viewComponent);
            if (titleBarConfig != null) {
                view.setupTitle(titleBarConfig);
                titleBarVisible = titleBarConfig.hasVisibleBar();
                if (titleBarConfig.title != null) {
                    try {
                        // The title is copied into the page info object passed on to showContent.
                        pageInfo.put("page_title", titleBarConfig.title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                viewComponents.add(viewComponent);
            }
        }
        view.showContent(viewComponents, pageInfo, titleBarVisible);
    }

    private static void renderError(@NonNull PageContracts.PageView view, Throwable error) {
        // Network failures get a fixed message; other errors show their message text after a
        // prefix.
        if (error instanceof IOException) {
            view.showError("网络异常");
        } else {
            view.showError("页面加载异常：" + (error != null ? error.getMessage() : null));
        }
    }
}
