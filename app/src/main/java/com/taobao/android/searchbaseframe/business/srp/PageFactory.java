/*
 * Holds the default builders for the parts of a search results page: page presenter and view,
 * header widget, loading widget and presenter, and error widget and presenter. Each builder is a
 * static Creator constant whose create method either hands the call to its $ipChange hook or
 * constructs a new object. Widget builders read their constructor arguments from a
 * BaseSrpParamPack, while presenter and view builders ignore their Void input. An instance starts
 * with its public fields pointing at these defaults, and any field can be reassigned to change
 * which part gets built.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.header.LayeredSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.page.BaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.BaseSrpPageLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageView;
import com.taobao.android.searchbaseframe.business.srp.page.IBaseSrpPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.page.IBaseSrpPageView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidget;

public class PageFactory {

    /**
     * The Void input is never read, so callers can pass null; each call returns a new presenter
     * and nothing is cached.
     */
    public static final Creator<Void, BaseSrpPagePresenter> SRP_PAGE_PRESENTER_CREATOR = new Creator<Void, BaseSrpPagePresenter>() {
        // Static per anonymous class, so one hook value is shared by every call to this creator;
        // each creator below has its own such field and its own key string.
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public BaseSrpPagePresenter create(Void input) {
            IpChange change = $ipChange;
            // When support returns true, ipc$dispatch receives the creator and its input, and its
            // result is cast and returned in place of the object built below; the cast throws
            // ClassCastException if the hook returns another type.
            if (AndroidInstantRuntime.support(change, "120204")) {
                return (BaseSrpPagePresenter) change.ipc$dispatch("120204", new Object[]{this, input});
            }
            return new BaseSrpPagePresenter();
        }
    };

    /**
     * Same shape as the presenter creator: Void input is ignored and a new BaseSrpPageView is
     * built on each call.
     */
    public static final Creator<Void, BaseSrpPageView> SRP_PAGE_VIEW_CREATOR = new Creator<Void, BaseSrpPageView>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public BaseSrpPageView create(Void input) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120617")) {
                return (BaseSrpPageView) change.ipc$dispatch("120617", new Object[]{this, input});
            }
            return new BaseSrpPageView();
        }
    };

    /**
     * Unlike the presenter creators, the input is read, so it must be non-null on the direct path
     * or the field access throws NullPointerException.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpHeaderWidget> SRP_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpHeaderWidget>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public BaseSrpHeaderWidget create(BaseSrpParamPack input) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120227")) {
                return (BaseSrpHeaderWidget) change.ipc$dispatch("120227", new Object[]{this, input});
            }
            // The five pack fields are passed positionally in this order; the loading and error
            // widget creators below use the same order, so a change to the pack layout affects all
            // four widget creators.
            return new BaseSrpHeaderWidget(
                    input.activity,
                    input.parent,
                    input.modelAdapter,
                    input.container,
                    input.setter
            );
        }
    };

    /**
     * The field type promises BaseSrpHeaderWidget while create returns LayeredSrpHeaderWidget,
     * which compiles as a covariant override. Callers holding this constant see the base type
     * unless they cast, and it can be assigned to the headerWidget field in place of the default.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpHeaderWidget> LAYERED_SRP_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpHeaderWidget>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public LayeredSrpHeaderWidget create(BaseSrpParamPack input) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120811")) {
                return (LayeredSrpHeaderWidget) change.ipc$dispatch("120811", new Object[]{this, input});
            }
            return new LayeredSrpHeaderWidget(
                    input.activity,
                    input.parent,
                    input.modelAdapter,
                    input.container,
                    input.setter
            );
        }
    };

    /**
     * Builds the loading widget from the same five pack fields; the pack must be non-null.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpPageLoadingWidget> PAGE_LOADING_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpPageLoadingWidget>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public BaseSrpPageLoadingWidget create(BaseSrpParamPack input) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120489")) {
                return (BaseSrpPageLoadingWidget) change.ipc$dispatch("120489", new Object[]{this, input});
            }
            return new BaseSrpPageLoadingWidget(
                    input.activity,
                    input.parent,
                    input.modelAdapter,
                    input.container,
                    input.setter
            );
        }
    };

    /**
     * Ignores its input and returns a new loading presenter on every call.
     */
    public static final Creator<Void, BaseSrpPageLoadingPresenter> PAGE_LOADING_PRESENTER_CREATOR = new Creator<Void, BaseSrpPageLoadingPresenter>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public BaseSrpPageLoadingPresenter create(Void input) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120756")) {
                return (BaseSrpPageLoadingPresenter) change.ipc$dispatch("120756", new Object[]{this, input});
            }
            return new BaseSrpPageLoadingPresenter();
        }
    };

    /**
     * Builds the error widget from the pack fields in the same order as the other widget creators.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpPageErrorWidget> SRP_PAGE_ERROR_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpPageErrorWidget>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public BaseSrpPageErrorWidget create(BaseSrpParamPack input) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120480")) {
                return (BaseSrpPageErrorWidget) change.ipc$dispatch("120480", new Object[]{this, input});
            }
            return new BaseSrpPageErrorWidget(
                    input.activity,
                    input.parent,
                    input.modelAdapter,
                    input.container,
                    input.setter
            );
        }
    };

    /**
     * Ignores its input and returns a new error presenter on every call.
     */
    public static final Creator<Void, BaseSrpPageErrorPresenter> SRP_PAGE_ERROR_PRESENTER_CREATOR = new Creator<Void, BaseSrpPageErrorPresenter>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public BaseSrpPageErrorPresenter create(Void input) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120596")) {
                return (BaseSrpPageErrorPresenter) change.ipc$dispatch("120596", new Object[]{this, input});
            }
            return new BaseSrpPageErrorPresenter();
        }
    };

    /**
     * The bounded wildcard lets any creator whose product implements the interface be assigned,
     * not only the static default.
     */
    public Creator<Void, ? extends IBaseSrpPagePresenter> pagePresenter = SRP_PAGE_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpPageView> pageView = SRP_PAGE_VIEW_CREATOR;

    /**
     * Defaults to the plain header; assign LAYERED_SRP_HEADER_WIDGET_CREATOR here to build layered
     * headers instead.
     */
    public Creator<BaseSrpParamPack, ? extends IBaseSrpHeaderWidget> headerWidget = SRP_HEADER_WIDGET_CREATOR;

    /**
     * Typed only as IWidget, so a replacement creator may build any widget and callers get no
     * loading-specific methods through this field.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = PAGE_LOADING_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseSrpPageLoadingPresenter> loadingPresenter = PAGE_LOADING_PRESENTER_CREATOR;

    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = SRP_PAGE_ERROR_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseSrpPageErrorPresenter> errorPresenter = SRP_PAGE_ERROR_PRESENTER_CREATOR;

    /**
     * These two fields have no default, so they are null until assigned and code reading them must
     * allow for null.
     */
    public Creator<Void, ? extends IBaseSrpPageLoadingView> loadingView;
    public Creator<Void, ? extends IBaseSrpPageErrorView> errorView;
}
