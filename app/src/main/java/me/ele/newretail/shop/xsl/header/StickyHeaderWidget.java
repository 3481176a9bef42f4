/*
 * Supplies the IHalfFoldHeader host with a Muise-rendered header. bindWithData reads the sticky
 * height from the bound model, and getStickyHeight, getTotalHeight and getHeaderView report that
 * height, the view's measured height and the view itself. When the host reports a change of sticky
 * state, onStateChanged forwards it to the running Muise instance as a message. On a render
 * success and on the render, refresh, JS and fatal error callbacks, the base handling runs first
 * and monitor reporting follows. Each method first checks the instant-runtime hook.
 */
package me.ele.newretail.shop.xsl.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.IHalfFoldHeader;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.xsearchplugin.muise.MuiseModWidget;

import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.newretail.shop.bridge.MuiseMonitor;

/**
 * 吸顶栏Widget
 */

public class StickyHeaderWidget extends MuiseModWidget implements IHalfFoldHeader {
    private static transient IpChange $ipChange;
    /**
     * Builds the widget from the dynamic-module pack, passing its template bean along with the
     * activity, parent, model adapter, container and setter.
     */
    public static final Creator<BaseDynModParamPack, ? extends IMuiseModWidget>
            CREATOR = new Creator<BaseDynModParamPack, IMuiseModWidget>() {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public IMuiseModWidget create(BaseDynModParamPack pack) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14556")) {
                return (IMuiseModWidget) change.ipc$dispatch("14556", new Object[]{this, pack});
            } else {
                return new StickyHeaderWidget(pack.activity, pack.parent, pack.modelAdapter, pack.templateBean, pack.container, pack.setter);
            }
        }
    };

    /**
     * Event name under which sticky-state changes are sent to the Muise instance.
     */
    private static final String STICKY_STATE_EVENT = "nr_on_sticky_state_change";
    /**
     * Pixel height taken from the model's stickyHeight attribute. It is 0 before any bind or after
     * parsing throws, and a null bind leaves it unchanged.
     */
    private int stickyHeight;

    public StickyHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter, @NonNull TemplateBean templateBean, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, templateBean, container, setter);
    }

    @Override
    public void bindWithData(@Nullable MuiseBean data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15434")) {
            change.ipc$dispatch("15434", new Object[]{this, data});
        } else {
            // The base class binds first even for null data; only the sticky-height update is
            // skipped in that case.
            super.bindWithData(data);

            if (data == null) {
                return;
            }

            try {
                // attrStringToPixel turns the attribute string into a pixel value, and the int
                // cast truncates it toward zero. A null model or any exception from the conversion
                // lands in the catch and resets the height to 0.
                stickyHeight = (int) MUSSizeUtil.attrStringToPixel(data.model.getString("stickyHeight"));
            } catch (Exception e) {
                stickyHeight = 0;
            }
        }
    }


    @Override
    public int getStickyHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15459")) {
            return (Integer) change.ipc$dispatch("15459", new Object[]{this});
        } else {
            return stickyHeight;
        }
    }

    @Override
    public int getTotalHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15481")) {
            return (Integer) change.ipc$dispatch("15481", new Object[]{this});
        } else {
            // getMeasuredHeight is 0 until the view has been measured, so callers get 0 before the
            // first layout pass as well as when there is no view.
            return getView() == null ? 0 : getView().getMeasuredHeight();
        }
    }

    @Override
    public void onStateChanged(boolean isSticky) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15569")) {
            change.ipc$dispatch("15569", new Object[]{this, isSticky});
        } else {
            // Without a live instance the change is dropped rather than queued, so the template
            // learns the state only from the next change after the instance exists.
            if (mMuiseRenderer.getMUSInstance() == null) return;
            JSONObject params = new JSONObject();
            // The template receives the state as the string "1" when sticky and "0" otherwise.
            params.put("state", isSticky ? "1" : "0");
            mMuiseRenderer.getMUSInstance().sendInstanceMessage("MUISE", STICKY_STATE_EVENT, params);
        }
    }

    @Override
    public View getHeaderView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15455")) {
            return (View) change.ipc$dispatch("15455", new Object[]{this});
        } else {
            return getView();
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15559")) {
            change.ipc$dispatch("15559", new Object[]{this, instance});
        } else {
            super.onRenderSuccess(instance);
            // Once this header has rendered, the model adapter's page model is asked to try firing
            // its first-screen performance event.
            WidgetModelAdapter model = (WidgetModelAdapter) getModel();
            model.getPageModel().tryFireFirstScreenPerfMesasureEvent();
            // A new monitor is created for each report, and every error callback below follows the
            // same pattern.
            new WeexRenderMonitor(false).onRenderSuccess(instance);
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isRetry) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15546")) {
            change.ipc$dispatch("15546", new Object[]{this, instance, errCode, msg, isRetry});
        } else {
            super.onRenderFailed(instance, errCode, msg, isRetry);
            // checkInstance receives the instance and message after the base handling and before
            // the render monitor reports.
            MuiseMonitor.checkInstance(instance, msg);
            new WeexRenderMonitor(false).onRenderFailed(instance, errCode, msg, isRetry);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isRetry) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15524")) {
            change.ipc$dispatch("15524", new Object[]{this, instance, errCode, msg, isRetry});
        } else {
            super.onRefreshFailed(instance, errCode, msg, isRetry);
            // Refresh failures are reported the same way as render failures, through both
            // monitors.
            MuiseMonitor.checkInstance(instance, msg);
            new WeexRenderMonitor(false).onRefreshFailed(instance, errCode, msg, isRetry);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int type, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15508")) {
            change.ipc$dispatch("15508", new Object[]{this, instance, type, msg});
        } else {
            super.onJSException(instance, type, msg);
            // JS exceptions carry a type instead of an error code, and the monitor receives it
            // unchanged.
            MuiseMonitor.checkInstance(instance, msg);
            new WeexRenderMonitor(false).onJSException(instance, type, msg);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15492")) {
            change.ipc$dispatch("15492", new Object[]{this, instance, errCode, msg});
        } else {
            super.onFatalException(instance, errCode, msg);
            // Fatal exceptions follow the same order as the other error callbacks: base handling,
            // then checkInstance, then the render monitor.
            MuiseMonitor.checkInstance(instance, msg);
            new WeexRenderMonitor(false).onFatalException(instance, errCode, msg);
        }
    }
}
