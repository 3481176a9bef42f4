/*
 * Shows error and empty-result pages inside a FrameLayout for a child result page, and records an
 * exposure event when the no-product page appears. createView builds the container and an
 * ErrorViewController bound to it, and init supplies the activity used for tracking. showErrorCode
 * turns the framework's string error code into an integer page type for the controller.
 * showNoProduct may instead hide the view when an empty result will load its next page by itself.
 * Calls made before createView do nothing, because pageHelper is still null.
 */
package me.ele.search.xsearch.widgets.emptypage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IPresenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchResult;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;

public class ChildErrorView extends AbsView<FrameLayout, IBaseSrpErrorPresenter> implements IBaseSrpErrorView {

    /**
     * The framework builds instances through this no-argument creator; all real setup happens
     * later in createView and init.
     */
    public static final Creator<Void, ChildErrorView> CREATOR = new Creator<Void, ChildErrorView>() {
        @Override
        @NonNull
        public ChildErrorView create(Void args) {
            return new ChildErrorView();
        }
    };
    /**
     * Null until createContainer runs, which is why setHeight and setVisibility check it first.
     */
    private FrameLayout container;
    private ErrorViewController pageHelper;
    private XSearchActivity activity;


    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        return createContainer(context, parent);
    }

    public FrameLayout createContainer(Context context, @Nullable ViewGroup parent) {
        container = new FrameLayout(context);
        // Casting the context means this view only works when hosted by XSearchActivity; any other
        // Context throws ClassCastException. The false flag is what sets this controller apart
        // from the one PageErrorView creates with true.
        pageHelper = new ErrorViewController((XSearchActivity) context, container, false);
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
        if (container != null) {
            container.getLayoutParams().height = h;
        }
    }

    private void showError(int error) {
        if (pageHelper == null) {
            return;
        }
        // The controller hands a string back through this callback, which is forwarded to
        // reportEvent.
        pageHelper.showError(error, (IPresenter) getPresenter(), s -> reportEvent(s));
    }

    @Override
    public void showNoProduct() {
        // The auto-load check only runs for a ChildErrorPresenter; with any other presenter the
        // page is always shown.
        if (getPresenter() instanceof ChildErrorPresenter) {
            ChildErrorPresenter presenter = (ChildErrorPresenter) getPresenter();
            SearchBarModelAdapter model = (SearchBarModelAdapter) presenter.getWidget().getModel();
            XSearchDatasource datasource = model.getCurrentDatasource();
            XSearchResult result = (XSearchResult) datasource.getLastSearchResult();
            // An empty page that will load the next page by itself stays hidden
            if (result != null && CollectionUtils2.isEmpty(result.getCells()) && result.getMeta().autoLoadNextIfEmpty == 1
                    && datasource.hasNextPage()) {
                // Returning here also skips the exposure event below. For example, zero cells,
                // autoLoadNextIfEmpty 1 and hasNextPage true hide the view; with hasNextPage false
                // the code falls through to showError(109).
                setVisibility(false);
                return;
            }
        }
        showError(109);
        Map<String, String> args = new HashMap();
        // Stays null unless the widget model's scope datasource is an XSearchDatasource, in which
        // case getKeyword receives null.
        XSearchDatasource datasource = null;
        if (getPresenter() != null
                && getPresenter() instanceof BaseSrpErrorPresenter) {
            WidgetModelAdapter model = (WidgetModelAdapter) ((BaseSrpErrorPresenter) getPresenter())
                    .getWidget().getModel();
            if (model.getScopeDatasource() instanceof XSearchDatasource) {
                datasource = (XSearchDatasource) model.getScopeDatasource();
            }
        }
        args.put("keyword", SrpViewUtils.getSearchPageController(activity).getKeyword(datasource));
        if(getPresenter() != null && getPresenter() instanceof BaseSrpErrorPresenter) {
            // refer and rank_id come from the current datasource's last result, which is not
            // necessarily the scope datasource used for the keyword.
            XSearchResult result = (XSearchResult) ((SearchBarModelAdapter) ((BaseSrpErrorPresenter)getPresenter()).getWidget().getModel())
                    .getCurrentDatasource().getLastSearchResult();
            // When there is no result or no meta, refer and rank_id are simply left out of the
            // event.
            if (result != null && result.getMeta() != null) {
                args.put("refer", SearchExposureTracker.getReferOrDefault(result.getMeta().searchEntryCode, result.getMeta().searchEntryName));
                args.put("rank_id", result.getMeta().getRankId());
            }
        }
        args.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        args.put("channel", "app");
        args.put("rainbow",SearchTrackUtils.getRainbowBuckets());
        // The exposure event is tagged with spm c "SearchKongPage" and spm d "1".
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

    @Override
    public void showProgramError(String errorMsg) {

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
        // Codes are compared as strings, so a null code falls to the final branch. For example,
        // "21004" shows page 108, "420" shows page 12, and an unknown "500" takes the same
        // showNoProduct path as "204".
        if (String.valueOf(1).equals(errorCode)) {
            showError(102);
        } else if (String.valueOf(204).equals(errorCode)) {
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
    }

    private static void reportEvent(String action) {

    }
}
