package com.taobao.android.xsearchplugin.muise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * A list cell drawn by its Muise template. Until the template has rendered, the cell shows a
 * placeholder of the configured colour at the height the cell last rendered at in this list style,
 * or at the configured stub height before that.
 */
public class BaseMuiseCellViewHolder extends WidgetViewHolder<MuiseCellBean, WidgetModelAdapter> {
    private static final String LOG_TAG = "BaseMuiseCellViewHolder";

    @NonNull
    protected final View mPlaceHolder;
    @NonNull
    protected final FrameLayout mRenderContainer;
    @NonNull
    protected final AbsMuiseRender mMuiseRender;

    public BaseMuiseCellViewHolder(@NonNull Activity activity, @NonNull WidgetModelAdapter modelAdapter,
                                   @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle,
                                   @Nullable ViewGroup container, int boundWidth) {
        super(createItemView(activity), activity, parent, listStyle, boundWidth, modelAdapter);
        FrameLayout root = (FrameLayout) itemView;
        mPlaceHolder = root.getChildAt(0);
        mRenderContainer = (FrameLayout) root.getChildAt(1);
        setUpPlaceHolderColor(mPlaceHolder);
        mMuiseRender = new AbsMuiseRender(activity, getCore(), mRenderContainer) {
            @Override
            protected void onRenderResult(boolean success) {
                onMuiseRenderResult(success);
            }

            @Override
            public void onRenderSuccess(MUSInstance instance) {
                super.onRenderSuccess(instance);
                BaseMuiseCellViewHolder.this.onRenderSuccess(instance);
            }

            @Override
            public void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
                super.onRenderFailed(instance, errorCode, errorMessage, isRefresh);
                BaseMuiseCellViewHolder.this.onRenderFailed(instance, errorCode, errorMessage, isRefresh);
            }

            @Override
            public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
                super.onRefreshFailed(instance, errorCode, errorMessage, isRefresh);
                BaseMuiseCellViewHolder.this.onRefreshFailed(instance, errorCode, errorMessage, isRefresh);
            }

            @Override
            public void onJSException(MUSInstance instance, int errorCode, String errorMessage) {
                super.onJSException(instance, errorCode, errorMessage);
                BaseMuiseCellViewHolder.this.onJSException(instance, errorCode, errorMessage);
            }

            @Override
            public void onFatalException(MUSInstance instance, int errorCode, String errorMessage) {
                super.onFatalException(instance, errorCode, errorMessage);
                BaseMuiseCellViewHolder.this.onFatalException(instance, errorCode, errorMessage);
            }
        };
    }

    /**
     * Hooks called after the cell's render has handled each engine result; subclasses add their
     * own handling (monitoring) here.
     */
    public void onRenderSuccess(MUSInstance instance) {
    }

    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
    }

    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
    }

    public void onJSException(MUSInstance instance, int errorCode, String errorMessage) {
    }

    public void onFatalException(MUSInstance instance, int errorCode, String errorMessage) {
    }

    /**
     * The cell's root: the placeholder under the render container, both filling the cell.
     */
    private static FrameLayout createItemView(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(new View(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new FrameLayout(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    protected void onBind(int position, MuiseCellBean data) {
        if (data == null || data.mMuiseBean == null) {
            return;
        }
        data.requestLayout = true;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(isFullSpan(getListStyle(), data));
        }
        initCellHeight(data.mMuiseBean);
        showPlaceHolderAndHideRenderContainer();
        mMuiseRender.render(data.mMuiseBean, findTemplate(data.mMuiseBean));
    }

    @Nullable
    private TemplateBean findTemplate(MuiseBean bean) {
        WidgetModelAdapter model = getModel();
        BaseSearchDatasource datasource = model == null ? null : model.getScopeDatasource();
        BaseSearchResult result = datasource == null ? null : (BaseSearchResult) datasource.getTotalSearchResult();
        return result == null ? null : result.getTemplate(bean.type);
    }

    /**
     * Called when the engine reports a render or refresh. Either way the cell's layout is done, so
     * a list that waits for it scrolls on; on success the content replaces the placeholder and its
     * height is kept for the next bind in this style.
     */
    protected void onMuiseRenderResult(boolean success) {
        MuiseCellBean data = getData();
        if (data != null) {
            data.layoutCalcDone = true;
        }
        if (!success) {
            return;
        }
        showRenderContainerAndHidePlaceHolder();
        if (data != null && data.mMuiseBean != null && mRenderContainer.getHeight() > 0) {
            data.mMuiseBean.updateCachedHeight(getListStyle(), mRenderContainer.getHeight());
        }
    }

    protected void setUpPlaceHolderColor(View placeHolderView) {
        placeHolderView.setBackgroundColor(getCore().config().cell().PLACE_HOLDER_COLOR);
    }

    /**
     * The height the bean last rendered at in this style, or the style's stub height before that.
     */
    protected void initCellHeight(MuiseBean data) {
        int height = data.getCachedHeight(getListStyle());
        if (height <= 0) {
            height = getListStyle() == ListStyle.LIST
                    ? getCore().config().cell().LIST_STUB_HEIGHT
                    : getCore().config().cell().WF_STUB_HEIGHT;
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = height;
        itemView.setLayoutParams(params);
    }

    protected void showPlaceHolderAndHideRenderContainer() {
        mPlaceHolder.setVisibility(View.VISIBLE);
        mRenderContainer.setVisibility(View.INVISIBLE);
    }

    protected void showRenderContainerAndHidePlaceHolder() {
        mRenderContainer.setVisibility(View.VISIBLE);
        mPlaceHolder.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(params);
    }

    /**
     * A list cell spans the row; a waterfall cell takes one column.
     */
    protected boolean isFullSpan(ListStyle listStyle, MuiseCellBean muiseCellBean) {
        return listStyle == ListStyle.LIST;
    }

    @Override
    protected void onComponentDestroy() {
        mMuiseRender.destroy();
    }

    @Override
    public View findView(int resId) {
        return getParent().findView(resId);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
