/*
 * Shows the search result page's error and empty states inside a FrameLayout that this view
 * creates and owns. init must run before createView, because building the container and every
 * later display call read the stored activity. showErrorCode picks a display by code: 401 shows an
 * error view whose retry opens the login route, 204 shows the no-result page, and other numeric
 * codes show an error view whose retry asks the result page to search again. If building an error
 * view throws, the code falls back to showNoProduct, which also sends an exposure tracking event.
 */
package me.ele.search.xsearch.widgets.error;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.ErrorViewManager;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UriRequest;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.FirstScreenTracker;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.views.NoSearchResultManager;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchResult;
import me.ele.search.xsearch.session.SearchSession;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;

public class SrpErrorView2 extends AbsView<FrameLayout, IBaseSrpErrorPresenter> implements IBaseSrpErrorView {

    /**
     * Factory used by the search framework; the Void argument is ignored and each call builds a
     * new, uninitialized view.
     */
    public static final Creator<Void, SrpErrorView2> CREATOR = new Creator<Void, SrpErrorView2>() {
        @NonNull
        @Override
        public SrpErrorView2 create(Void aVoid) {
            return new SrpErrorView2();
        }
    };
    /**
     * Stays null until createView runs, so every method that touches it checks for null first.
     */
    private FrameLayout container;
    /**
     * Set in init. The cast there throws ClassCastException if the host is not an XSearchActivity.
     */
    private XSearchActivity activity;
    private ErrorViewManager errorHelper = new ErrorViewManager();

    @Override
    public Object createView(Context context, @Nullable ViewGroup viewGroup) {
        return createContainer(context, viewGroup);
    }

    @Override
    public Object getView() {
        return getContainer();
    }

    @Override
    public void setHeight(int height) {
        if (container != null) {
            // Changes the height on the existing params object, which createContainer always sets.
            container.getLayoutParams().height = height;
        }
    }

    @Override
    public void showNoProduct() {
        NoSearchResultManager manager = new NoSearchResultManager();
        View error = manager.getEmptyView(activity, false, activity.contentUnique);

        // With no container, the empty view replaces the whole activity content instead of being
        // added to the container.
        if (container == null) {
            activity.setContentView(error);
        } else {
            // Clears any earlier error or empty view so only one is shown at a time.
            container.removeAllViews();
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(error, params);
        }

        final Map<String, String> map = new HashMap<>();
        map.put("keyword", SearchPageUtils.getPageController(activity).getKeyword());
        // The casts require the widget model to be a SearchBarModelAdapter and the last result an
        // XSearchResult. Any other types throw ClassCastException.
        if (getPresenter() != null && getPresenter() instanceof BaseSrpErrorPresenter) {
            final XSearchResult result = (XSearchResult) ((SearchBarModelAdapter) ((BaseSrpErrorPresenter) getPresenter())
                    .getWidget().getModel())
                    .getCurrentDatasource().getLastSearchResult();
            // refer and rank_id are added only when the last result and its response meta exist;
            // otherwise the event goes out without them.
            if (result != null && result.getResponseMeta() != null) {
                map.put("refer", SearchTrackUtils.getSourceName(result.getResponseMeta().searchEntryCode));
                map.put("rank_id", result.getResponseMeta().getRankId());
            }
        }
        map.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        map.put("channel", "app");
        map.put("rainbow", TrackUtils2.getRainbowBuckets());
        // Sends the empty-page exposure event with spm c "SearchKongPage" and spm d "1".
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

    @Override
    public void setVisibility(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showErrorCode(String eCode) {
        if (errorHelper != null) {
            if (container != null) {
                // Clears the old content before any branch draws a new one.
                container.removeAllViews();
            }
            if (String.valueOf(401).equals(eCode)) {
                //错误码401
                try {
                    // Code 401 gets an error view whose retry goes to login rather than searching
                    // again. If building it throws, the user sees the no-result page instead.
                    errorHelper.showErrorView2(container, Integer.parseInt(eCode), new ErrorViewManager.RetryListener() {
                        @Override
                        public void onRetry(View currentView, int errorType) {
                            try {
                                // Exceptions from building the login request are printed and
                                // swallowed, so a failed retry leaves the error view on screen.
                                UriRequest.builder(activity, "eleme://login")
                                          .getOrigin();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    showNoProduct();
                }
            } else if (String.valueOf(204).equals(eCode)) {
                //204
                showNoProduct();
            } else {
                //其他默认重新搜索
                try {
                    //网络情况下的错误码映射
                    if (String.valueOf(3).equals(eCode)) {
                        // Code 3 is drawn with the same error view as code 1. For example, "3"
                        // becomes "1" and parseInt gives 1.
                        eCode = "1";
                    }
                    // A code that is null or not numeric, such as "abc", makes parseInt throw
                    // NumberFormatException. That is caught below and shows the no-result page.
                    errorHelper.showErrorView2(container, Integer.parseInt(eCode), new ErrorViewManager.RetryListener() {
                        @Override
                        public void onRetry(View currentView, int errorType) {
                            // Restarts first-screen timing before the new request, so the timing
                            // covers the retried search.
                            FirstScreenTracker.startFirstScreen();
                            // The result page may be missing, in which case the retry does
                            // nothing.
                            if (SearchPageUtils.getResultPage(activity) != null) {
                                SearchPageUtils.getResultPage(activity).requestForError();
                            }
                        }
                    });
                } catch (Exception e) {
                    showNoProduct();
                }
            }
        }
    }

    public FrameLayout createContainer(Context context, @Nullable ViewGroup viewGroup) {
        container = new FrameLayout(context);
        container.setBackgroundColor(ResourceUtil.getColor(R.color.sc_search_common_background));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // On a filtered session, the top margin equals the default header height so the error view
        // sits below the header. This reads the activity, so init must have run.
        if (SearchSession.getInstance(activity).isFiltered()) {
            params.topMargin = SearchPageUtils.getHeaderHeightDefault(activity);
        }
        container.setLayoutParams(params);
        return container;
    }

    @Override
    public void init(Activity activity) {
        this.activity = (XSearchActivity) activity;
    }

    public FrameLayout getContainer() {
        return container;
    }

    /**
     * Left empty, so network errors change nothing in this container.
     */
    @Override
    public void showNetError(String eCode) {
        // Nothing is shown for network errors here.
    }

    @Override
    public void showProgramError(String eCode) {
        // Nothing is shown for program errors here.
    }
}
