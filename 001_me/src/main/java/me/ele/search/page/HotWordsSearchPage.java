/*
 * Builds and drives the hot-words view of the search middle page: it creates the view, requests
 * hot keywords through HotKeywordLoader and applies the results. createHotWordsView creates the
 * view once and binds it to the loader, and refreshHotWords or requestHotWords then fetch keywords
 * unless a one-shot skip flag is set. Each loaded result arrives as a runnable that is run at once
 * on the main thread, posted to it, or held in pendingRunnable while the activity's transition is
 * pending. Styling from the response reaches the search bar and the activity through the two
 * HotKeywordCallback methods.
 */
package me.ele.search.page;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.views.hotwords.SearchHotWordsView;
import me.ele.search.xsearch.SearchController;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.search.Expandable;

import org.jetbrains.annotations.NotNull;

public class HotWordsSearchPage extends BaseSearchPage implements HotKeywordCallback {

    private final HotKeywordLoader hotWordsRequester;
    private SearchHotWordsView hotWordsView;
    /**
     * One-shot flag: the next refreshHotWords call clears it and sends no request.
     */
    private boolean skipNextRequest;
    /**
     * Shared by the expand listener and the 200 ms fallback; each sets it to null after use, so
     * whichever acts first applies the held result and the other finds nothing.
     */
    private Runnable pendingRunnable;

    static {
        ReportUtil.addClassCallTime(825457053);
        ReportUtil.addClassCallTime(-929945706);
    }

    public HotWordsSearchPage(Activity activity, @NotNull SearchController controller) {
        super(activity, controller);
        hotWordsRequester = new HotKeywordLoader(activity);
        controller.addPageListener(new Expandable() {

            static {
                ReportUtil.addClassCallTime(-1304720662);
                ReportUtil.addClassCallTime(-2010005385);
            }

            @Override
            public void setExpanded(boolean expanded) {
                // Posts rather than runs, so the result is applied on a later main-thread message;
                // nulling it stops the delayed fallback from applying it a second time.
                if (pendingRunnable != null) {
                    MainHandler.handler.post(pendingRunnable);
                    pendingRunnable = null;
                }
            }
        });
    }

    public void setSkipNextRequest(boolean skipNextRequest) {
        this.skipNextRequest = skipNextRequest;
    }

    /**
     * Only the first call builds the view, so skipPage matters only then; with it true the view is
     * not registered through createPage2. Every call still rebinds the view to the loader, makes
     * it visible and resets it to the default view.
     */
    public View createHotWordsView(boolean skipPage) {
        if (this.hotWordsView == null) {
            hotWordsView = new SearchHotWordsView(activity);
            if (!skipPage) {
                createPage2(hotWordsView, "SearchMiddlePage");
            }
            hotWordsView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            // Only the new navigation bar style gets a white background and a radius array whose
            // first four entries are 12 dp in pixels and whose last four are zero.
            if (SearchGlobal.getInstance(activity).isNewNaviBarStyle()) {
                int cornerRadius = ScreenUtils2.dp2px(12.0F);
                hotWordsView.setBackgroundColor(Color.WHITE);
                hotWordsView.setRadius(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
            }
            hotWordsView.setISearchPage(this);
            hotWordsView.setOnWordsClickedListener(new AbsSearchWordsView.OnWordsClickedListener() {

                static {
                    ReportUtil.addClassCallTime(-1304720661);
                    ReportUtil.addClassCallTime(-95766674);
                }

                @Override
                public void onWordsClicked(String text, String factor, SearchRequest.SearchEntry entry) {
                    // Fills the search box without interception, then searches for the clicked
                    // entry with its factor under the "factors" key.
                    searchViewProvider.setQueryNoIntercept(text);
                    HashMap<String, Object> params = new HashMap<>(4);
                    params.put("factors", factor);
                    searchContext.searchWithParams(entry, params);
                }
            });
        }
        hotWordsRequester.setWordsView(hotWordsView);
        hotWordsView.setVisibility(View.VISIBLE);
        hotWordsView.showDefaultView();
        return hotWordsView;
    }

    public void showPage() {
        onPageAppear3();
    }

    public void hidePage() {
        onPageDisappear2();
    }

    public void refreshHotWords(boolean clear, String mask, HashMap<String, String> params) {
        // hotWordsView is dereferenced here, so createHotWordsView must run first; history is
        // updated, and optionally cleared, even when the request is skipped.
        getHotWordsView().updateHistory();
        if (clear) {
            hotWordsView.clear();
        }
        if (skipNextRequest) {
            skipNextRequest = false;
            return;
        }
        // An empty string is passed for isActivityFloorVisibleEnable on this path.
        requestHotWords(mask, params, "");
    }

    public void destroyPage() {
        if (hotWordsView != null) {
            hotWordsView.onDestroy();
        }
        onPageDestroy2();
        hotWordsRequester.unsubscribe();
    }

    public void requestHotWords(String mask, HashMap<String, String> params, String isActivityFloorVisibleEnable) {
        String middlePageKey = SearchSession.getInstance(activity).getMiddlePageName();
        hotWordsRequester.requestHotKeywords(mask, StringUtils2.nullToEmpty(middlePageKey), params, isActivityFloorVisibleEnable, new HotKeywordLoader.HotKeywordCallback() {

            static {
                ReportUtil.addClassCallTime(-1304720660);
                ReportUtil.addClassCallTime(1973599293);
            }

            @Override
            public void onLoaded(Runnable runnable, HotKeywordResponse response) {
                ((XSearchActivity) activity).contentUnique.setNeedNotify(true);
                if (response == null)
                    return;
                // While a transition is pending the result is held, and released either by the
                // controller's expand callback or by this 200 ms fallback.
                if (((XSearchActivity) activity).transitionPending) {
                    pendingRunnable = runnable;
                    MainHandler.handler.postDelayed(new Runnable() {

                        static {
                            ReportUtil.addClassCallTime(293897337);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            // transitionPending is cleared only when this fallback is the one that
                            // applies the result.
                            if (pendingRunnable != null) {
                                pendingRunnable.run();
                                pendingRunnable = null;
                                ((XSearchActivity) activity).transitionPending = false;
                            }
                        }
                    }, 200L);
                } else if (MUSThreadUtil.isMainThread()) {
                    runnable.run();
                } else {
                    MainHandler.handler.post(runnable);
                }
            }
        });
        ((XSearchActivity) activity).utTracker.onHotWordsRequested();

    }

    public AbsSearchWordsView getHotWordsView() {
        return hotWordsView;
    }

    public String getRankId() {
        // Needs the view to exist; a null rank id becomes an empty string.
        return StringUtils2.nullToEmpty(hotWordsView.getRankId());
    }

    @Override
    public void onHotKeywords(HotKeywordResponse response) {
        // The search button background is updated only when the response has a bar style, using
        // its rgbFrom and rgbTo colours.
        if (response.meta != null && response.meta.barStyle != null) {
            if(searchViewProvider != null) {
                searchViewProvider.updateSearchViewBtnBg(response.meta.barStyle.rgbFrom, response.meta.barStyle.rgbTo);
            }
        }
    }

    @Override
    public void onHotKeywordsWithBackground(HotKeywordResponse response, BitmapDrawable drawable) {
        // Recycled bitmaps are skipped, and unlike the other methods this one checks the activity
        // type before casting; meta is applied only when present.
        if (!drawable.getBitmap().isRecycled() && (activity instanceof XSearchActivity)) {
            ((XSearchActivity) activity).setBackgroundDrawable(drawable);
            ((XSearchActivity) activity).updateStatusBarStyle();
            if (response.meta != null) {
                ((XSearchActivity) activity).setMeta(response.meta);
            }
        }
    }
}
