/*
 * Renders page-level search error states inside a FrameLayout drawn by an ErrorViewController and
 * logs exposure and click events for them. showErrorCode maps error code strings to page types and
 * records whether the session expired, so that showNoProduct can choose its page. It then logs one
 * exposure with a status value. showProgramError logs an error exposure, then shows a reset or
 * generic page. createView must run before anything is shown, and init must run before any
 * tracking, because tracking reads the activity's search query.
 */
package me.ele.search.xsearch.widgets.error;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IPresenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchBarModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;

/**
 * 页面级错误展示界面
 */
public class PageErrorView extends AbsView<FrameLayout, IBaseSrpPageErrorPresenter> implements IBaseSrpPageErrorView {

    private FrameLayout container;

    private ErrorViewController viewHelper;

    private XSearchActivity activity;

    /**
     * Set only for code 419 and cleared at the start of each showErrorCode. It stays true until
     * the next showErrorCode, so a later direct showNoProduct call also shows the expired-session
     * page.
     */
    private boolean sessionExpired = false;

    public static final Creator<Void, PageErrorView> CREATOR = new Creator<Void, PageErrorView>() {
        @NonNull
        @Override
        public PageErrorView create(Void aVoid) {
            return new PageErrorView();
        }
    };

    @Override
    public Object createView(Context context, @Nullable ViewGroup viewGroup) {
        return createFrameLayout(context, viewGroup);
    }

    @Override
    public Object getView() {
        return getContainer();
    }

    @Override
    public void showNoProduct() {
        if(sessionExpired){
            showErrorPage(CODE_SESSION_EXPIRED);
        }else {
            showErrorPage(109);
        }
    }

    /**
     * Builds the exposure payload with the query from the activity's search view provider, plus
     * refer and rank_id when the last result has meta. It also adds the status value, the global
     * keyword, the channel and the encoded buckets.
     */
    private void trackExposure(String value) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", activity.getSearchViewProvider().getQuery());
        if (getPresenter() != null && getPresenter() instanceof ErrorPagePresenter) {
            MutableSearchResult lastSearchResult = (MutableSearchResult) ((SearchBarModelAdapter)
                    (((ErrorPagePresenter) getPresenter()).getWidget().getModel()))
                    .getCurrentDatasource().getLastSearchResult();
            if (lastSearchResult != null && lastSearchResult.getMeta() != null) {
                map.put("refer", ReferUtils.buildRefer(lastSearchResult.getMeta().searchEntryCode, lastSearchResult.getMeta().searchEntryName));//入口code
                map.put("rank_id", lastSearchResult.getMeta().getRankId());
            }
        }
        map.put("buttonFunction", value);
        map.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        map.put("channel", "app");
        map.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        UTTrackerUtil.trackExpo("Exposure-Show_SearchKongPage", map, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpmc() {
                return "SearchKongPage";
            }
        });
    }

    /**
     * Same fields as trackExposure, but logged as a click event; value is the tracking value the
     * tapped button supplied.
     */
    private void trackClick(String value) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", activity.getSearchViewProvider().getQuery());
        if (getPresenter() != null && getPresenter() instanceof ErrorPagePresenter) {
            MutableSearchResult lastSearchResult = (MutableSearchResult) ((SearchBarModelAdapter)
                    (((ErrorPagePresenter) getPresenter()).getWidget().getModel()))
                    .getCurrentDatasource().getLastSearchResult();
            if (lastSearchResult != null && lastSearchResult.getMeta() != null) {
                map.put("refer", ReferUtils.buildRefer(lastSearchResult.getMeta().searchEntryCode, lastSearchResult.getMeta().searchEntryName));//入口code
                map.put("rank_id", lastSearchResult.getMeta().getRankId());
            }
        }
        map.put("buttonFunction", value);
        map.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        map.put("channel", "app");
        map.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        UTTrackerUtil.trackClick("Button-Click_SearchKongPage", map, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpmc() {
                return "SearchKongPage";
            }
        });
    }

    @Override
    public void showProgramError(String errorMessage) {
        trackExposure(STATUS_ERROR);
        // Only this exact message text switches to the reset page; the exposure above is logged
        // with STATUS_ERROR in either case.
        if (TextUtils.equals("暂无符合条件的内容", errorMessage)) {//改为无结果页面
            showErrorPage(CODE_RESET);
        } else {
            showErrorPage(3);
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showErrorCode(String errorCode) {
        // Cleared first, so a previous 419 does not carry into this call.
        sessionExpired = false;
        // Status stays NORMAL unless the code is 1 or 419, which log RETRY. For example, "419"
        // sets sessionExpired, shows page type 419 and tracks "2".
        String trackValue = STATUS_NORMAL;
        if (String.valueOf(1).equals(errorCode)) {
            showErrorPage(102);
            trackValue = STATUS_RETRY;
        } else if (String.valueOf(CODE_NO_CONTENT).equals(errorCode)) {
            // Both 204 and unknown codes reach showNoProduct; with sessionExpired false it shows
            // type 109.
            showNoProduct();
        } else if (String.valueOf(CODE_SESSION_EXPIRED).equals(errorCode)) {
            sessionExpired = true;
            showNoProduct();
            trackValue = STATUS_RETRY;
        } else if (String.valueOf(3).equals(errorCode)) {
            showErrorPage(0);
        } else if (String.valueOf(21004).equals(errorCode)) {
            showErrorPage(108);
        } else if (String.valueOf(420).equals(errorCode)) {
            showErrorPage(12);
        } else {
            showNoProduct();
        }
        // Exactly one exposure per call, logged after the page is shown.
        trackExposure(trackValue);
    }

    @Override
    public void showNetError(String errorMessage) {

    }

    private void showErrorPage(int type) {
        if (viewHelper == null) {
            return;
        }
        // Returns early until createView builds the controller; button taps come back through
        // retryTrackClick with the button's value.
        viewHelper.show(type, (IPresenter) getPresenter(), btnTracking -> retryTrackClick(btnTracking));
    }

    private void retryTrackClick(String trackValue) {
        trackClick(trackValue);
    }

    /**
     * Height and top margin are ignored by the page-level view.
     */
    @Override
    public void setHeight(int height) {

    }

    @Override
    public void setMarginTop(int marginTop) {

    }

    public FrameLayout createFrameLayout(Context context, @Nullable ViewGroup viewGroup) {
        container = new FrameLayout(context);
        // Built with true, where the child-page view passes false.
        viewHelper = new ErrorViewController((XSearchActivity)context,container,true);
        return container;
    }

    @Override
    public void init(Activity activity) {
        // Tracking dereferences this field, so init must run before any showErrorCode or
        // showProgramError call; any other activity type throws ClassCastException.
        this.activity = (XSearchActivity) activity;
    }

    public static final int CODE_UNAUTHORIZED = 401;
    /**
     * 419 serves both as the code matched in showErrorCode and as the page type passed to the
     * controller.
     */
    public static final int CODE_SESSION_EXPIRED = 419;
    public static final int CODE_NO_CONTENT = 204;
    /**
     * Used only as the page type for the reset message in showProgramError.
     */
    public static final int CODE_RESET = 205;
    /**
     * Status values sent as buttonFunction in exposures: 0 for ordinary codes, 1 for program
     * errors, 2 for codes 1 and 419.
     */
    public static final String STATUS_NORMAL = "0";
    public static final String STATUS_ERROR = "1";
    public static final String STATUS_RETRY = "2";

    public FrameLayout getContainer() {
        return container;
    }
}
