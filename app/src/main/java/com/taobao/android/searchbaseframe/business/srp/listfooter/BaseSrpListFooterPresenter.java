/*
 * Keeps the list footer area in step with search results. init attaches the widget, subscribes
 * this presenter to the scope datasource and to scope events named "childPageWidget", and the
 * handlers below then clear or rebuild the footers. A new search clears the footers as soon as it
 * starts. A finished search, or a child page binding data, rebuilds them from the last search
 * result: it reads the theme's listFooters names in order and adds the matching mod bean for each.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpListFooterPresenter extends AbsPresenter<IBaseSrpListFooterView, BaseSrpListFooterWidget> implements IBaseSrpListFooterPresenter {

    private static transient IpChange $ipChange;
    private static final String TAG = "BaseSrpListFooterPresenter";

    @Override
    public void init() {
        // When AndroidInstantRuntime reports support for this id, the call is handed to $ipChange
        // and the body below is skipped; the same guard opens every method in these files.
        if(AndroidInstantRuntime.support($ipChange,"120746")){
            $ipChange.ipc$dispatch("120746",new Object[]{this});
            return;
        }
        getWidget().attachToContainer();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    private void handleSearchResult() {
        if(AndroidInstantRuntime.support($ipChange,"120734")){
            $ipChange.ipc$dispatch("120734",new Object[]{this});
            return;
        }
        // Footers are cleared first, so running this for both the After event and a BindData event
        // leaves one set rather than duplicates; on a null or failed result the footer list stays
        // empty.
        getWidget().removeAllFooters();
        BaseSearchResult result = (BaseSearchResult)getWidget().getModel().getScopeDatasource().getLastSearchResult();
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) {
            return;
        }
        // Names are handled in theme order, so footers appear in that order; an empty name, or a
        // name with no matching mod, is logged and skipped without stopping the loop.
        for(String mod:result.getThemeBean().listFooters) {
            if(TextUtils.isEmpty(mod)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(mod);
            if(bean == null) {
                c().log().e(TAG, "no mod for : "+mod,false);
                continue;
            }
            getWidget().addListFooter(bean);
        }
    }

    public void onEventMainThread(final SearchEvent.Before event) {
        if(AndroidInstantRuntime.support($ipChange,"120752")){
            $ipChange.ipc$dispatch("120752",new Object[]{this,event});
            return;
        }
        // A search for which isNew() is false leaves the current footers in place until the After
        // handler rebuilds them.
        if (!event.isNew()) {
            return;
        }
        getWidget().removeAllFooters();
    }

    public void onEventMainThread(SearchEvent.After event) {
        if(AndroidInstantRuntime.support($ipChange,"120765")){
            $ipChange.ipc$dispatch("120765",new Object[]{this,event});
            return;
        }
        handleSearchResult();
    }

    /**
     * Rebuilds footers when a child page binds data, from the same last search result that the
     * After handler uses.
     */
    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        if(AndroidInstantRuntime.support($ipChange,"120771")){
            $ipChange.ipc$dispatch("120771",new Object[]{this,event});
            return;
        }
        handleSearchResult();
    }
}
