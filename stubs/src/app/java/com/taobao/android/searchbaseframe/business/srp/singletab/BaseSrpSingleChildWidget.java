// Stand-in for the search frame's single-page widget (com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildWidget), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.AddRemoveViewSetter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The frame that a result page without tabs shows its one native child page in, made as the
 * page's tab fragments make theirs.
 */
public class BaseSrpSingleChildWidget extends BaseSrpWidget<FrameLayout, IView, BaseSrpSingleChildPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpSingleChildWidget {
    @Nullable
    private IBaseSrpNormalChildPageWidget mChildPageWidget;

    public BaseSrpSingleChildWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                                    @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                    @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected IView createIView() {
        return new AbsView<FrameLayout, BaseSrpSingleChildPresenter>() {
            private FrameLayout mFrame;

            @Override
            public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
                mFrame = new FrameLayout(context);
                mFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return mFrame;
            }

            @Override
            public FrameLayout getView() {
                return mFrame;
            }
        };
    }

    @Override
    protected BaseSrpSingleChildPresenter createIPresenter() {
        return new BaseSrpSingleChildPresenter();
    }

    @Override
    public void createChildPageWidget() {
        if (mChildPageWidget != null) {
            mChildPageWidget.destroyAndRemoveFromParent();
        }
        FrameLayout frame = ensureView();
        ChildPageFactory factory = c().factory().childPage();
        mChildPageWidget = factory.normalChildPageWidget.create(getCreatorParam()
                .setContainer(frame)
                .setSetter(new AddRemoveViewSetter(frame)));
        mChildPageWidget.setTabArguments(new Bundle());
        mChildPageWidget.attachToContainer();
        mChildPageWidget.bindHeaderPartner();
        mChildPageWidget.showHeaderWidgets();
        mChildPageWidget.updateSharedComponent();
    }

    @Override
    public void bindChildWithData() {
        if (mChildPageWidget != null) {
            mChildPageWidget.bindWithData(null);
        }
    }
}
