/*
 * Builds the search-framework widget that hosts the list footer, pairing a LoadingPresenter with a
 * LoadMoreView2. The framework's createIPresenter and createIView hooks go through newPresenter
 * and newView, which use the static creators. Each bind stores the footer bean and then asks the
 * presenter to update its loading state, so the footer refreshes on every bind. Other code reads
 * the stored bean through getFooterModel.
 */
package me.ele.newretail.shop.xsl.b.loading;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class FooterWidget extends BaseSrpWidget {
    private static final String TAG = "EleShopFooterWidget";
    /**
     * Factory the framework can call to build this widget, passing the pack's activity, parent
     * holder, model adapter, container and setter straight to the constructor.
     */
    public static final Creator<BaseSrpParamPack, IViewWidget> creatorWidget = new Creator<BaseSrpParamPack, IViewWidget>() {
        @NonNull
        @Override
        public IViewWidget create(BaseSrpParamPack pack) {
            return new FooterWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container,
                    pack.setter);
        }
    };
    /**
     * Presenter and view factories take no input, and each call returns a new instance; subclasses
     * can override newPresenter or newView rather than these fields.
     */
    public static final Creator<Void, LoadingPresenter> creatorPresenter = new Creator<Void, LoadingPresenter>() {
        @NonNull
        @Override
        public LoadingPresenter create(Void aVoid) {
            return new LoadingPresenter();
        }
    };
    public static final Creator<Void, LoadMoreView2> creatorView = new Creator<Void, LoadMoreView2>() {
        @NonNull
        @Override
        public LoadMoreView2 create(Void aVoid) {
            return new LoadMoreView2();
        }
    };

    /**
     * Bean from the latest non-null bind; it starts out null and is not replaced by a null bind.
     */
    private FooterBean model;

    @Override
    public void bindWithData(@Nullable Object data) {
        // Framework entry point: the cast means any non-null data that is not a FooterBean throws
        // ClassCastException.
        bindModel((FooterBean) data);
    }

    @Override
    protected IPresenter createIPresenter() {
        return newPresenter();
    }

    @Override
    protected IView createIView() {
        return newView();
    }

    public FooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder,
            @NonNull WidgetModelAdapter widgetModelAdapter, @Nullable ViewGroup viewGroup,
            @Nullable ViewSetter setter) {
        super(activity, holder, widgetModelAdapter, viewGroup, setter);
    }

    /**
     * Passes the data to the base widget first, then keeps a non-null bean as the model or clears
     * show on the stored model for null, and finally calls updateLoadingState(true) on the
     * presenter.
     */
    public void bindModel(@Nullable FooterBean data) {
        super.bindWithData(data);
        if (data == null) {
            this.model.show = false;
        } else {
            this.model = data;
        }

        ((LoadingPresenter) this.getPresenter()).updateLoadingState(true);
    }

    /**
     * Called from createIPresenter, so overriding it changes the presenter the framework attaches.
     */
    protected LoadingPresenter newPresenter() {
        return creatorPresenter.create(null);
    }

    protected FooterView newView() {
        return creatorView.create(null);
    }

    public FooterBean getFooterModel() {
        return this.model;
    }

    @Override
    protected String getLogTag() {
        // Same text as TAG.
        return "EleShopFooterWidget";
    }
}
