/*
 * Renders a Muise module as a half-fold header that can stick at the top of a shop page. The
 * sticky height is parsed from the bound model in bindWithData, and the folding container reads it
 * back along with the view's measured height through the IHalfFoldHeader methods. When the
 * container reports a sticky state change, it is forwarded into the Muise instance as a message.
 * Every render outcome goes to the superclass first, then to MuiseMonitor (for failures) and a
 * fresh EleWeexRenderMonitor.
 */
package me.ele.newretail.shop.xsl.sticky;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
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

import me.ele.muise.render.EleWeexRenderMonitor;
import me.ele.newretail.shop.bridge.MuiseMonitor;

public class StickyHeaderWidget extends MuiseModWidget implements IHalfFoldHeader {


    /**
     * Maps each field of the parameter pack one-to-one onto the constructor, so the framework can
     * create this widget from a pack alone.
     */
    public static final Creator<BaseDynModParamPack, ? extends IMuiseModWidget> STICKY_CREATOR = new Creator<BaseDynModParamPack, IMuiseModWidget>() {
        @NonNull
        @Override
        public IMuiseModWidget create(BaseDynModParamPack param) {
            return new StickyHeaderWidget(param.activity, param.parent, param.modelAdapter, param.templateBean, param.container, param.setter);
        }
    };


    /**
     * The Muise side must listen for this event name; the payload's "state" is "1" when sticky and
     * "0" otherwise.
     */
    private static final String STICKY_STATE_EVENT = "nr_on_sticky_state_change";



    /**
     * Pixel height that stays visible when folded; it is 0 until non-null data is bound, and after
     * any parse failure.
     */
    private int stickyHeight;


    public StickyHeaderWidget(@NonNull Activity activity,
                              @NonNull IWidgetHolder parent,
                              @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
                              @NonNull TemplateBean templateBean,
                              @Nullable ViewGroup container,
                              @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, templateBean, container, setter);
    }

    @Override
    public void bindWithData(@Nullable MuiseBean data) {
        // The superclass binds first, so base rendering happens even for null data; null leaves
        // the previous stickyHeight unchanged.
        super.bindWithData(data);
        if (data == null) {
            return;
        }
        // Any exception while parsing, such as a null model or an unparsable size string, resets
        // the height to 0; the float pixel value is truncated by the int cast.
        try {
            stickyHeight = (int) MUSSizeUtil.attrStringToPixel(data.model.getString("stickyHeight"));
        } catch (Exception e) {
            stickyHeight = 0;
        }
    }

    @Override
    public int getStickyHeight() {
        return stickyHeight;
    }

    @Override
    public int getTotalHeight() {
        // Before the view exists the total height is 0; before the first layout pass the measured
        // height is also 0.
        if (getView() == null) {
            return 0;
        }
        return getView().getMeasuredHeight();
    }

    @Override
    public void onStateChanged(boolean isSticky) {
        // State changes that arrive before an instance exists are dropped, not queued.
        if (mMuiseRenderer.getMUSInstance() == null) {
            return;
        }
        JSONObject stateChange = new JSONObject();
        stateChange.put("state", isSticky ? "1" : "0");
        mMuiseRenderer.getMUSInstance().sendInstanceMessage("MUISE", STICKY_STATE_EVENT, stateChange);
    }

    @Override
    public View getHeaderView() {
        return getView();
    }


    @Override
    public void onRenderSuccess(MUSInstance instance) {
        super.onRenderSuccess(instance);
        ((WidgetModelAdapter) getModel()).getPageModel().tryFireFirstScreenPerfMesasureEvent();
        new EleWeexRenderMonitor(false).onRenderSuccess(instance);
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isRefresh) {
        super.onRenderFailed(instance, errCode, msg, isRefresh);
        // Each failure path runs MuiseMonitor.checkInstance with the message before reporting to a
        // newly created render monitor.
        MuiseMonitor.checkInstance(instance, msg);
        new EleWeexRenderMonitor(false).onRenderFailed(instance, errCode, msg, isRefresh);
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isRefresh) {
        super.onRefreshFailed(instance, errCode, msg, isRefresh);
        MuiseMonitor.checkInstance(instance, msg);
        new EleWeexRenderMonitor(false).onRefreshFailed(instance, errCode, msg, isRefresh);
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {
        super.onJSException(instance, errCode, msg);
        MuiseMonitor.checkInstance(instance, msg);
        new EleWeexRenderMonitor(false).onJSException(instance, errCode, msg);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        super.onFatalException(instance, errCode, msg);
        MuiseMonitor.checkInstance(instance, msg);
        new EleWeexRenderMonitor(false).onFatalException(instance, errCode, msg);
    }
}
