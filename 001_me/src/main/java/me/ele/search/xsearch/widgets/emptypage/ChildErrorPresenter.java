/*
 * Presenter for a child page's error view on the search result page. It decides on each bind-data
 * event whether to show the error state, and it sizes that view. CREATOR builds instances for the
 * framework's creator lookup. onEventMainThread reads the total search result from the widget's
 * scope datasource and calls handleResult(true), except for a prohibited query or when a result
 * page exists and the result has items. updateHeight replaces the base sizing only while the
 * header scene mask has a positive height.
 */
package me.ele.search.xsearch.widgets.emptypage;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.xsearch.XSearchResult;

public class ChildErrorPresenter extends BaseSrpErrorPresenter {
    public static final Creator<Void, ChildErrorPresenter> CREATOR = new Creator<Void, ChildErrorPresenter>() {
        @Override
        @NonNull
        public ChildErrorPresenter create(Void data) {
            return new ChildErrorPresenter();
        }
    };

    @Override
    public void onEventMainThread(CommonChildPageEvent.BindData data) {
        BaseSearchResult lastSearchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
        // A prohibited query skips handleResult entirely, so this presenter shows nothing for it.
        if (!(lastSearchResult instanceof XSearchResult) || !((XSearchResult) lastSearchResult).getMeta().prohibitedQuery) {
            // Example: a result page exists and the XSearchResult reports items, so no call is
            // made; a missing result page, a non-XSearchResult or no items shows the error.
            if (SrpViewUtils.getResultPage((XSearchActivity) getWidget().getActivity()) == null || !(lastSearchResult instanceof XSearchResult) || !((XSearchResult) lastSearchResult).getHasItems()) {
                handleResult(true);
            }
        }
    }

    @Override
    public void updateHeight() {
        if ((getIView() instanceof ChildErrorView) && (getWidget().getRoot() instanceof IWidgetHolder)) {
            View view = ((IWidgetHolder) getWidget().getRoot()).findView(R.id.libsf_srp_header_scene_mask);
            // A mask that is missing or has zero height falls through to the base sizing; a popup
            // uses its top inset as the height, otherwise the height is screen height minus the
            // fake toolbar height and the popup bottom inset.
            if (view != null && view.getLayoutParams().height > 0) {
                if (SrpViewUtils.isPopupActivity(getWidget().getActivity())) {
                    getIView().setHeight(SrpViewUtils.getPopupTopInset(getWidget().getActivity()));
                    return;
                }
                getIView().setHeight((ScreenUtil2.screenHeight() - ((XSearchActivity) getWidget().getActivity()).getFakeToolBarHeight()) - SrpViewUtils.getPopupBottomInset(getWidget().getActivity()));
                return;
            }
        }
        super.updateHeight();
    }
}
