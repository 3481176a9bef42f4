/*
 * Runs the error area of the search result page: a FrameLayout container that shows the no-result
 * empty view, a program-error view with a change-word button, or an ErrorViewManager page chosen
 * by response code. The framework makes the view through CREATOR, passes the activity to init,
 * then calls createView, and after that the show methods draw into the container held in a field.
 * showErrorCode sends 401 to a login page, 204 and 419 to the empty view (419 with loginRequired
 * set), and any other code to a retry page. showProgramError and showErrorCode each send an
 * exposure event, and their buttons send click events with the same shared fields.
 */
package me.ele.search.xsearch.widgets.error;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.ErrorViewManager;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.router.UriRequest;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.BackgroundExecutor2;
import me.ele.search.utils.FirstScreenTracker;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.views.NoSearchResultManager;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;
import me.ele.search.xsearch.session.SearchSession;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;

/**
 * The presenter is typed as IBaseSrpPageErrorPresenter, but the tracking and retry code read the
 * search datasource only when it is a SrpPageErrorPresenter.
 */
public class SrpErrorView extends AbsView<FrameLayout, IBaseSrpPageErrorPresenter> implements IBaseSrpPageErrorView {

    /**
     * Each of these values is sent as buttonFunction in both the exposure and the click events, so
     * the two events for one page can be matched.
     */
    public static final String BUTTON_RETRY = "0";

    public static final String BUTTON_CHANGE_WORD = "1";

    public static final String BUTTON_LOGIN = "2";

    public static final Creator<Void, SrpErrorView> CREATOR = new Creator<Void, SrpErrorView>() {
        @NonNull
        @Override
        public SrpErrorView create(Void unused) {
            return new SrpErrorView();
        }
    };

    /**
     * Set in init. buildContainer passes it to SearchSession and to the header-height lookup, so
     * init should run before createView.
     */
    private XSearchActivity activity;
    /**
     * Replaced on each buildContainer call. showNoProduct falls back to the activity content view
     * when it is still null.
     */
    private FrameLayout container;
    private View noResultView;
    /**
     * Passed to the empty view builder. It is set true only for code 419, and false for 204 and
     * for every fallback after an exception.
     */
    private boolean loginRequired = false;

    private ErrorViewManager errorPageManager = new ErrorViewManager();

    /**
     * These codes are compared as strings against the responseCode text, for example "401".
     */
    public static final int CODE_NO_CONTENT = 204;//链路正常但是没有数据

    public static final int CODE_UNAUTHORIZED = 401;

    public static final int CODE_LOGIN_EXPIRED = 419;//登录过期

    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        return buildContainer(context, parent);
    }

    @Override
    public Object getView() {
        return getContainer();
    }

    @Override
    public void showNoProduct() {
        // A new manager is made on each call. The empty view depends on loginRequired and on the
        // activity's contentUnique value.
        NoSearchResultManager manger = new NoSearchResultManager();
        View view = manger.getEmptyView(activity, loginRequired, activity.contentUnique);
        if (container != null) {
            // Earlier error pages are dropped so the empty view fills the container alone.
            container.removeAllViews();
            container.addView(view, new ViewGroup.MarginLayoutParams(-1, -1));
        } else {
            activity.setContentView(view);
        }
    }

    /**
     * 曝光
     *
     * @param buttonFunction 0重试 1换个词 2登录
     */
    private void trackExposure(String buttonFunction) {
        // Builds the shared event fields: the query text, the entry source and rank id of the last
        // search result if there is one, the button value, the guide keyword, a fixed "app"
        // channel and the bucket string.
        Map<String, String> map = new HashMap<>();
        map.put("keyword", activity.getSearchViewProvider().getQuery());
        if (getPresenter() != null && getPresenter() instanceof SrpPageErrorPresenter) {
            // This cast chain assumes the presenter's widget model is a SearchBarModelAdapter
            // whose current datasource returns an XSearchResult.
            XSearchResult searchResult =
                    (XSearchResult) ((SearchBarModelAdapter) (((SrpPageErrorPresenter) getPresenter())
                            .getWidget().getModel())).getCurrentDatasource()
                            .getLastSearchResult();
            if (searchResult != null && searchResult.getResponseMeta() != null) {
                map.put("refer", SearchTrackUtils.getSourceName(searchResult.getResponseMeta().searchEntryCode));
                map.put("rank_id", searchResult.getResponseMeta().getRankId());
            }
        }
        map.put("buttonFunction", buttonFunction);
        map.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        map.put("channel", "app");
        map.put("rainbow", TrackUtils2.getRainbowBuckets());
        // The exposure is reported under spm C "SearchKongPage" and spm D "1", the same pair
        // trackClick uses.
        UTTrackerUtil.trackExpo("Exposure-Show_SearchKongPage", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "SearchKongPage";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    /**
     * 点击
     *
     * @param buttonFunction 0重试 1换个词 2登录
     */
    private void trackClick(String buttonFunction) {
        // Fills the same fields as trackExposure and differs only in the event name and the
        // tracker call.
        Map<String, String> map = new HashMap<>();
        map.put("keyword", activity.getSearchViewProvider().getQuery());
        if (getPresenter() != null && getPresenter() instanceof SrpPageErrorPresenter) {
            XSearchResult searchResult =
                    (XSearchResult) ((SearchBarModelAdapter) (((SrpPageErrorPresenter) getPresenter())
                            .getWidget().getModel())).getCurrentDatasource()
                            .getLastSearchResult();
            if (searchResult != null && searchResult.getResponseMeta() != null) {
                map.put("refer", SearchTrackUtils.getSourceName(searchResult.getResponseMeta().searchEntryCode));
                map.put("rank_id", searchResult.getResponseMeta().getRankId());
            }
        }
        map.put("buttonFunction", buttonFunction);
        map.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        map.put("channel", "app");
        map.put("rainbow", TrackUtils2.getRainbowBuckets());
        UTTrackerUtil.trackClick("Button-Click_SearchKongPage", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "SearchKongPage";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    @Override
    public void showProgramError(String msg) {
        // The exposure is sent before the view is built and always carries "1" (change word), the
        // only button this page offers.
        trackExposure(BUTTON_CHANGE_WORD);
        if (this.errorPageManager != null) {
            this.errorPageManager.clearErrorView2(container);
        }
        EleErrorView errorView = new EleErrorView(activity);
        errorView.setTag("errorview_tag");
        errorView.setErrorType(3);
        errorView.setErrorTitle(msg);
        errorView.setErrorSubtitle("");
        errorView.setPositiveButtonEnable(true);
        errorView.setPositiveButtonText("换个词");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the search view into its active state, then records the click.
                activity.getSearchViewProvider().getSearchView().showActive();
                trackClick(BUTTON_CHANGE_WORD);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // The view starts a quarter of the way down the content. For example, a content height of
        // 1600 gives a top margin of 400.
        params.topMargin = (ScreenUtils2.getContentHeight() / 4);
        // No null check is made here, so container is expected to exist from createView.
        container.addView(errorView, params);
    }

    @Override
    public void setVisibility(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showErrorCode(String responseCode) {
        // Starts as "2" and stays there for 401 and 419. It becomes "0" for 204 and for every
        // other code.
        String code = BUTTON_LOGIN;
        // If the manager is null, nothing is drawn, but the exposure below is still sent with "2".
        if (errorPageManager != null) {
            if (container != null) {
                container.removeAllViews();
            }

            if (String.valueOf(CODE_UNAUTHORIZED).equals(responseCode)) {
                code = BUTTON_LOGIN;
                // If showing the 401 page throws, the empty view without a login prompt is shown
                // instead. The exposure still reports "2".
                try {
                    errorPageManager.showErrorView2(container, Integer.parseInt(responseCode),
                            new ErrorViewManager.RetryListener() {
                                @Override
                                public void onRetry(View rootView, int state) {
                                    // Records the login click before building the login route
                                    // request.
                                    trackClick(BUTTON_LOGIN);
                                    try {
                                        UriRequest.builder(activity, "eleme://login").getOrigin();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                } catch (Exception e) {
                    this.loginRequired = false;
                    showNoProduct();
                }
            } else if (String.valueOf(CODE_NO_CONTENT).equals(responseCode)) {
                this.loginRequired = false;
                showNoProduct();
                code = BUTTON_RETRY;
            } else if (String.valueOf(CODE_LOGIN_EXPIRED).equals(responseCode)) {
                // 419 shows the empty view in its login form, and the exposure keeps the value
                // "2".
                this.loginRequired = true;
                showNoProduct();
            } else {
                // 其他错误，重试
                code = BUTTON_RETRY;
                try {
                    // Code "3" is shown as error page 1 before parsing.
                    if (String.valueOf(3).equals(responseCode)) {
                        responseCode = "1";
                    }
                    // A code that is not a number, such as "FAIL_SYS", makes parseInt throw. The
                    // catch below then shows the empty view.
                    errorPageManager.showErrorView2(container, Integer.parseInt(responseCode),
                            new ErrorViewManager.RetryListener() {
                                @Override
                                public void onRetry(View rootView, int state) {
                                    // Restarts first-screen timing before either retry path begins
                                    // loading.
                                    FirstScreenTracker.startFirstScreen();

                                    // 把tabId带上，直接loadTab
                                    XSearchResultView xSearchResultView = SearchPageUtils.getResultPage(activity);

                                    // On a tabbed result page that is past its initial layout, the
                                    // retry reloads only the current tab, using the tabId
                                    // parameter of the current datasource.
                                    if (xSearchResultView instanceof XSearchResultViewBridge
                                            && xSearchResultView.getView() instanceof XSearchTabContainerLayout
                                            && !xSearchResultView.isInitialSearchLayout()
                                    ) {
                                        if (getPresenter() instanceof SrpPageErrorPresenter) {
                                            SrpPageErrorPresenter srpPageErrorPresenter = (SrpPageErrorPresenter) getPresenter();
                                            if (srpPageErrorPresenter.getWidget() != null && ((BaseSrpPageErrorWidget) srpPageErrorPresenter.getWidget()).getModel() != null) {
                                                XSearchDatasource currentDatasource = (XSearchDatasource) ((WidgetModelAdapter) ((BaseSrpPageErrorWidget) srpPageErrorPresenter.getWidget()).getModel()).getCurrentDatasource();
                                                String tabId = currentDatasource.getParamValue("tabId");
                                                if (!TextUtils.isEmpty(tabId)) {
                                                    xSearchResultView.loadTab(tabId);
                                                    // Returning here skips both the click event and the
                                                    // full search that follow.
                                                    return;
                                                }
                                            }
                                        }
                                    }

                                    // Click tracking runs on the background executor, while
                                    // doSearch runs directly in the retry callback.
                                    BackgroundExecutor2.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            trackClick(BUTTON_RETRY);
                                        }
                                    });

                                    activity.doSearch(2);
                                }
                            });
                } catch (Exception e) {
                    this.loginRequired = false;
                    showNoProduct();
                }
            }
        }

        // Sent after the page is drawn, with the button value chosen above.
        trackExposure(code);

    }

    public FrameLayout buildContainer(Context context, @Nullable ViewGroup parent) {
        // Each call makes a new container and overwrites the field, so the show methods draw into
        // the most recent one.
        container = new FrameLayout(context);
        container.setBackgroundColor(ResourceUtil.getColor(R.color.sc_search_common_background));

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // When the session is filtered, the container is pushed down by the default header height.
        if (SearchSession.getInstance(activity).isFiltered()) {
            params.topMargin = SearchPageUtils.getHeaderHeightDefault(activity);
        }
        container.setLayoutParams(params);

        // Inflated only once, even if buildContainer runs again.
        if (noResultView == null) {
            noResultView = LayoutInflater.from(context)
                                         .inflate(R.layout.sc_search_no_results_layout, null, false);
        }

        return container;
    }

    @Override
    public void init(Activity activity) {
        // The cast throws if the host activity is not an XSearchActivity.
        this.activity = (XSearchActivity) activity;
    }

    public FrameLayout getContainer() {
        return container;
    }

    /**
     * Height requests do nothing, so the container keeps the match-parent size set in
     * buildContainer.
     */
    @Override
    public void setHeight(int height) {

    }

    /**
     * Top margin requests do nothing. The margin comes only from the filter check in
     * buildContainer.
     */
    @Override
    public void setMarginTop(int topMargin) {
    }

    /**
     * Network errors passed here draw nothing and send no event.
     */
    @Override
    public void showNetError(String e) {
    }

}
