package com.taobao.android.xsearchplugin.muise;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewWidget;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * A search-frame mod widget that shows its MuiseBean with the mod's template in a FrameLayout.
 * The render goes through an AbsMuiseRender; each result of the template reaches this widget's
 * render-listener methods, which subclasses override. ViewWidget is taken raw because
 * IMuiseModWidget extends the raw IViewWidget.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MuiseModWidget extends ViewWidget implements IMuiseModWidget, IMUSRenderListener {

    @NonNull
    protected final TemplateBean mTemplateBean;
    @Nullable
    protected AbsMuiseRender mMuiseRenderer;

    public MuiseModWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                          @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
                          @NonNull TemplateBean templateBean, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
        mTemplateBean = templateBean;
    }

    @Override
    public FrameLayout getView() {
        return (FrameLayout) super.getView();
    }

    @Override
    protected FrameLayout onCreateView() {
        FrameLayout view = new FrameLayout(mActivity);
        mMuiseRenderer = new AbsMuiseRender(mActivity, getCore(), view) {
            @Override
            protected void onRenderResult(boolean success) {
            }

            @Override
            public void onPrepareSuccess(MUSInstance instance) {
                super.onPrepareSuccess(instance);
                MuiseModWidget.this.onPrepareSuccess(instance);
            }

            @Override
            public void onRenderSuccess(MUSInstance instance) {
                super.onRenderSuccess(instance);
                MuiseModWidget.this.onRenderSuccess(instance);
            }

            @Override
            public void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
                super.onRenderFailed(instance, errorCode, errorMessage, isRefresh);
                MuiseModWidget.this.onRenderFailed(instance, errorCode, errorMessage, isRefresh);
            }

            @Override
            public void onRefreshSuccess(MUSInstance instance) {
                super.onRefreshSuccess(instance);
                MuiseModWidget.this.onRefreshSuccess(instance);
            }

            @Override
            public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
                super.onRefreshFailed(instance, errorCode, errorMessage, isRefresh);
                MuiseModWidget.this.onRefreshFailed(instance, errorCode, errorMessage, isRefresh);
            }

            @Override
            public void onJSException(MUSInstance instance, int errorCode, String errorMessage) {
                super.onJSException(instance, errorCode, errorMessage);
                MuiseModWidget.this.onJSException(instance, errorCode, errorMessage);
            }

            @Override
            public void onFatalException(MUSInstance instance, int errorCode, String errorMessage) {
                super.onFatalException(instance, errorCode, errorMessage);
                MuiseModWidget.this.onFatalException(instance, errorCode, errorMessage);
            }

            @Override
            public void onForeground(MUSInstance instance) {
                super.onForeground(instance);
                MuiseModWidget.this.onForeground(instance);
            }

            @Override
            public void onDestroyed(MUSDKInstance instance) {
                super.onDestroyed(instance);
                MuiseModWidget.this.onDestroyed(instance);
            }
        };
        return view;
    }

    /**
     * The frame binds through the raw IViewWidget; the bean goes on to bindWithData(MuiseBean).
     */
    @Override
    public void bindWithData(Object data) {
        bindWithData((MuiseBean) data);
    }

    /**
     * Keeps the bean and renders it with the template; a null bean is only kept.
     */
    public void bindWithData(@Nullable MuiseBean data) {
        super.bindWithData((Object) data);
        if (data == null) {
            return;
        }
        ensureView();
        if (mMuiseRenderer != null) {
            mMuiseRenderer.render(data, mTemplateBean);
        }
    }

    @NonNull
    public TemplateBean getTemplateBean() {
        return mTemplateBean;
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String errorMessage) {
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String errorMessage) {
    }

    @Override
    public void onForeground(MUSInstance instance) {
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        if (mMuiseRenderer != null) {
            mMuiseRenderer.destroy();
        }
    }
}
