/*
 * Plugs a load-more footer into the search framework's widget tree. The static creators build the
 * widget, its LoadingPresenter and a LoadMoreFooterView, and the base class obtains the presenter
 * and view through createIPresenter and createIView, which call those creators. Data arrives
 * through bindWithData, which keeps the bound FooterBean for getData and then asks the presenter
 * to update its loading state with true. Apart from the constructor, each method first checks the
 * instant-runtime hook; when the hook reports support, the call goes to it with this and the
 * arguments, and its result is returned instead of running the body.
 */
package me.ele.newretail.shop.xsl.footer;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class FooterWidget extends BaseSrpWidget<ViewGroup, IFooterView, LoadingPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, FooterBean> {
    private static transient IpChange $ipChange;
    /**
     * Factory the framework uses to build this widget from a parameter pack; it passes the pack's
     * activity, parent holder, model adapter, container and view setter straight to the
     * constructor.
     */
    public static final Creator<BaseSrpParamPack, IViewWidget> VIEW_CREATOR = new Creator<BaseSrpParamPack, IViewWidget>() {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public IViewWidget create(BaseSrpParamPack pack) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14562")) {
                return (IViewWidget) change.ipc$dispatch("14562", new Object[]{this, pack});
            } else {
                return new FooterWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
            }
        }
    };
    /**
     * createIPresenter calls this with null; the argument is ignored and each call returns a new
     * presenter.
     */
    public static final Creator<Void, LoadingPresenter> PRESENTER_CREATOR = new Creator<Void, LoadingPresenter>() {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public LoadingPresenter create(Void ignored) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15501")) {
                return (LoadingPresenter) change.ipc$dispatch("15501", new Object[]{this, ignored});
            }
            return new LoadingPresenter();
        }
    };
    /**
     * createIView uses this creator, not LoadMoreFooterView's own CREATOR; both build a fresh
     * LoadMoreFooterView on each call.
     */
    public static final Creator<Void, LoadMoreFooterView> CREATOR = new Creator<Void, LoadMoreFooterView>() {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public LoadMoreFooterView create(Void ignored) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14552")) {
                return (LoadMoreFooterView) change.ipc$dispatch("14552", new Object[]{this, ignored});
            }
            return new LoadMoreFooterView();
        }
    };
    private static final String TAG = "EleShopFooterWidget";
    /**
     * Holds the last non-null bean passed to bindWithData and is null until the first such bind.
     */
    private FooterBean data;

    public FooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    public void bindWithData(@Nullable FooterBean footerBean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15438")) {
            change.ipc$dispatch("15438", new Object[]{this, footerBean});
        } else {
            // The base class does its part of binding before the bean is stored here.
            super.bindWithData(footerBean);
            if (footerBean == null) {
                this.data.show = false;
            } else {
                // A non-null bean replaces whatever was stored before, so getData returns the most
                // recent one.
                this.data = footerBean;
            }

            // Runs on every bind, after the stored bean has been updated.
            this.getPresenter().updateLoadingState(true);
        }
    }

    @Override
    protected LoadingPresenter createIPresenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15446")) {
            return (LoadingPresenter) change.ipc$dispatch("15446", new Object[]{this});
        } else {
            // The creator is already typed to LoadingPresenter, so this cast cannot fail.
            return (LoadingPresenter) PRESENTER_CREATOR.create(null);
        }
    }

    @Override
    protected IFooterView createIView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15450")) {
            return (IFooterView) change.ipc$dispatch("15450", new Object[]{this});
        } else {
            return (IFooterView) CREATOR.create(null);
        }
    }

    public FooterBean getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15465")) {
            return (FooterBean) change.ipc$dispatch("15465", new Object[]{this});
        } else {
            return this.data;
        }
    }

    @Override
    protected String getLogTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15477")) {
            return (String) change.ipc$dispatch("15477", new Object[]{this});
        } else {
            // Returns the same text as TAG.
            return "EleShopFooterWidget";
        }
    }
}
