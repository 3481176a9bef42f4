/*
 * Builds the widget tree of a recommendation page when the widget starts a creation process.
 * startCreateProcess attaches the widget, adds a header when there is no pre-created RecyclerView
 * or the model asks for one, then creates exactly one content widget: a single child page or a
 * view pager. startXslCreateProcess attaches the widget and creates only the Xsl view pager
 * widget, with no header. init does no work, so child widgets exist only once one of these
 * processes runs.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseRcmdPagePresenter extends AbsPresenter<IBaseRcmdPageView, BaseRcmdPageWidget> implements IBaseRcmdPagePresenter {
    private static transient IpChange $ipChange;

    @Override
    public void startCreateProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81123")) {
            change.ipc$dispatch("81123", new Object[]{this});
            return;
        }
        getWidget().attachToContainer();
        // A header is created when no RecyclerView was pre-created, or when the model asks to show
        // one even though one was.
        if (getWidget().getPreCreatedRecyclerView() == null || ((WidgetModelAdapter) getWidget().getModel()).isShowHeader()) {
            getWidget().createHeaderWidget();
        }
        // The model's single child mode picks between one child page and a view pager; exactly one
        // of them is created.
        if (((WidgetModelAdapter) getWidget().getModel()).isSingleChildMode()) {
            getWidget().createChildPageWidget();
        } else {
            getWidget().createViewPagerWidget();
        }
    }

    @Override
    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81117")) {
            change.ipc$dispatch("81117", new Object[]{this});
            return;
        }

    }

    @Override
    public void startXslCreateProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81129")) {
            change.ipc$dispatch("81129", new Object[]{this});
            return;
        }
        // The Xsl path skips header creation and the single child or view pager choice.
        getWidget().attachToContainer();
        getWidget().createXslVPWidget();
    }

    static {
        ReportUtil.addClassCallTime(1232295348);
        ReportUtil.addClassCallTime(855903907);
    }
}
