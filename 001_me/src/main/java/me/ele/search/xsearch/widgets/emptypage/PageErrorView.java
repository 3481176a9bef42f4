/*
 * Shows error and empty-result pages for a whole result page, and records an exposure event for
 * each page it shows and a click event for each button press the controller reports. The setup
 * order is the same as in ChildErrorView, but the ErrorViewController is created with the true
 * flag. showErrorCode sets sessionExpired, which showNoProduct reads, and then tracks one exposure
 * with a buttonFunction state. The controller's button callback flows through onButtonClick into
 * trackClick. Both tracking methods call a method on activity, so init must run before any show
 * method.
 */
package me.ele.search.xsearch.widgets.emptypage;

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
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.xsearch.XSearchResult;
import me.ele.search.xsearch.SearchBarModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;

public class PageErrorView extends AbsView<FrameLayout, IBaseSrpPageErrorPresenter> implements IBaseSrpPageErrorView {
    public static final Creator<Void, PageErrorView> CREATOR = new Creator<Void, PageErrorView>() {
        @Override
        @NonNull
        public PageErrorView create(Void args) {
            return new PageErrorView();
        }
    };
    /**
     * These state strings are sent as the "buttonFunction" value of the exposure and click events.
     */
    public static final String STATE_NONE = "0";
    public static final String STATE_PROGRAM_ERROR = "1";
    public static final String STATE_RETRY = "2";
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_SESSION_EXPIRED = 419;
    public static final int CODE_NO_CONTENT = 204;
    public static final int CODE_EMPTY_CONTENT = 205;

    private FrameLayout container;
    private ErrorViewController pageHelper;
    private XSearchActivity activity;
    // Set when the last error code was 419, so the no-product page uses the 419 variant
    private boolean sessionExpired = false;

    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        return createContainer(context, parent);
    }

    public FrameLayout createContainer(Context context, @Nullable ViewGroup parent) {
        container = new FrameLayout(context);
        pageHelper = new ErrorViewController((XSearchActivity) context, container, true);
        return container;
    }

    @Override
    public void init(Activity activity) {
        this.activity = (XSearchActivity) activity;
    }

    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public FrameLayout getView() {
        return this.getContainer();
    }

    @Override
    public void setHeight(int h) {
    }

    @Override
    public void setMarginTop(int h) {
    }

    @Override
    public void showNoProduct() {
        // When called directly rather than through showErrorCode, this uses whatever
        // sessionExpired value the last showErrorCode call left behind.
        showError(sessionExpired ? 419 : 109);
    }

    @Override
    public void showProgramError(String errorMsg) {
        // The exposure is recorded with STATE_PROGRAM_ERROR before the page is shown.
        trackExposure(STATE_PROGRAM_ERROR);
        // The message must match this one fixed text exactly to select page 205, the same value as
        // CODE_EMPTY_CONTENT. Any other message, including null, selects page 3, because
        // TextUtils.equals returns false when only one side is null.
        if (TextUtils.equals("\u6682\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u5185\u5bb9", errorMsg)) {
            showError(205);
        } else {
            showError(3);
        }
    }

    @Override
    public void showNetError(String errorMsg) {

    }

    @Override
    public void setVisibility(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showErrorCode(String errorCode) {
        // Resetting first stops an earlier 419 from carrying over. For example, "419" followed by
        // "204" shows page 419 and then page 109.
        sessionExpired = false;
        // Only codes "1" and "419" change the state, both to STATE_RETRY; every other code reports
        // STATE_NONE.
        String state = STATE_NONE;
        if (String.valueOf(1).equals(errorCode)) {
            state = STATE_RETRY;
            showError(102);
        } else if (String.valueOf(204).equals(errorCode)) {
            showNoProduct();
        } else if (String.valueOf(419).equals(errorCode)) {
            sessionExpired = true;
            state = STATE_RETRY;
            showNoProduct();
        } else if (String.valueOf(3).equals(errorCode)) {
            showError(0);
        } else if (String.valueOf(21004).equals(errorCode)) {
            showError(108);
        } else if (String.valueOf(420).equals(errorCode)) {
            showError(12);
        } else {
            showNoProduct();
        }
        // Exactly one exposure is recorded per call, after the page is chosen, including for
        // unknown codes.
        trackExposure(state);
    }

    private void trackExposure(String state) {
        Map<String, String> args = new HashMap();
        // The keyword comes from the activity's search view provider, not from the page controller
        // that ChildErrorView uses.
        args.put("keyword", activity.getSearchViewProvider().getKeyword());
        // refer and rank_id are added only for a PageErrorPresenter whose current datasource has a
        // last result with meta; otherwise the event is sent without them.
        if (getPresenter() != null && getPresenter() instanceof PageErrorPresenter) {
            XSearchResult result = (XSearchResult) ((SearchBarModelAdapter) ((PageErrorPresenter)getPresenter()).getWidget().getModel()).getCurrentDatasource().getLastSearchResult();
            if (result != null && result.getMeta() != null) {
                args.put("refer", SearchExposureTracker.getReferOrDefault(result.getMeta().searchEntryCode,result.getMeta().searchEntryName));
                args.put("rank_id", result.getMeta().getRankId());
            }
        }
        args.put("buttonFunction", state);
        args.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        args.put("channel", "app");
        args.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        UTTrackerUtil.trackExpo("Exposure-Show_SearchKongPage", args, new UTTrackerUtil.SpmProvider() {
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

    private void showError(int error) {
        if (pageHelper == null) {
            return;
        }
        // The lambda captures this view, so the controller's button string reaches onButtonClick
        // and becomes the click event's buttonFunction.
        PageErrorView view = this;
        pageHelper.showError(error, (IPresenter) getPresenter(), s -> view.onButtonClick(s));
    }

    /**
     * Builds the same arguments as trackExposure but sends them as a click event named
     * "Button-Click_SearchKongPage".
     */
    private void trackClick(String state) {
        Map<String, String> args = new HashMap();
        args.put("keyword", activity.getSearchViewProvider().getKeyword());
        if (getPresenter() != null && getPresenter() instanceof PageErrorPresenter) {
            XSearchResult result = (XSearchResult) ((SearchBarModelAdapter) ((PageErrorPresenter)getPresenter()).getWidget().getModel()).getCurrentDatasource().getLastSearchResult();
            if (result != null && result.getMeta() != null) {
                args.put("refer", SearchExposureTracker.getReferOrDefault(result.getMeta().searchEntryCode,result.getMeta().searchEntryName));
                args.put("rank_id", result.getMeta().getRankId());
            }
        }
        args.put("buttonFunction", state);
        args.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        args.put("channel", "app");
        args.put("rainbow",SearchTrackUtils.getRainbowBuckets());
        UTTrackerUtil.trackClick("Button-Click_SearchKongPage",args,new UTTrackerUtil.SpmProvider() {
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
     * Here a button press only records the click event.
     */
    private void onButtonClick(String state) {
        trackClick(state);
    }
}
