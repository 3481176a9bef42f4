/*
 * Extends the list-cell Muise view holder so that every render success, render or refresh failure,
 * JS exception and fatal exception is also reported to render monitoring. The four error callbacks
 * first run an instance check with the error message. A static creator builds these holders from a
 * cell parameter pack, so the list framework can construct them without naming this subclass.
 */
package me.ele.newretail.shop.xsl.muise;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.eleshop.muise.EleShopMuiseViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.newretail.shop.bridge.MuiseMonitor;

/**
 * EShopMuiseViewHolder 的实现类，在渲染和异常回调中追加检查与监控
 */

public class EleEShopMuiseViewHolder extends EleShopMuiseViewHolder {

    public EleEShopMuiseViewHolder(@NonNull Activity activity, @NonNull WidgetModelAdapter adapter,
                                   @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle,
                                   ViewGroup container, int boundWidth) {
        // All arguments pass through unchanged; this subclass keeps no state of its own.
        super(activity, adapter, parent, listStyle, container, boundWidth);
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        // Each override runs the base handling first, so monitoring sees the holder after its own
        // success or failure handling.
        super.onRenderSuccess(instance);
        // A new monitor is built with false on every callback, and none is kept between calls.
        new WeexRenderMonitor(false).onRenderSuccess(instance);
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMsg, boolean isMainThread) {
        super.onRenderFailed(instance, errorCode, errorMsg, isMainThread);
        // The instance check runs before the monitor report and receives the error message the
        // framework passed in.
        MuiseMonitor.checkInstance(instance, errorMsg);
        new WeexRenderMonitor(false).onRenderFailed(instance, errorCode, errorMsg, isMainThread);
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int code, String msg, boolean isMainThread) {
        // Refresh failures follow the same order as render failures: base handling, then the
        // instance check, then the monitor report.
        super.onRefreshFailed(instance, code, msg, isMainThread);
        MuiseMonitor.checkInstance(instance, msg);
        new WeexRenderMonitor(false).onRefreshFailed(instance, code, msg, isMainThread);
    }

    @Override
    public void onJSException(MUSInstance instance, int code, String msg) {
        super.onJSException(instance, code, msg);
        MuiseMonitor.checkInstance(instance, msg);
        new WeexRenderMonitor(false).onJSException(instance, code, msg);
    }

    @Override
    public void onFatalException(MUSInstance instance, int code, String msg) {
        super.onFatalException(instance, code, msg);
        MuiseMonitor.checkInstance(instance, msg);
        new WeexRenderMonitor(false).onFatalException(instance, code, msg);
    }

    /**
     * This is the factory the list framework calls for each cell. It is typed to the base holder,
     * so callers get this subclass behind an EleShopMuiseViewHolder reference.
     */
    public static final Creator<BaseSrpListCellParamPack, EleShopMuiseViewHolder> viewHolderCreator = new Creator<BaseSrpListCellParamPack, EleShopMuiseViewHolder>() {
        @NonNull
        @Override
        public EleShopMuiseViewHolder create(@NonNull BaseSrpListCellParamPack params) {
            // Each field of the param pack maps one-to-one, in order, onto a constructor argument.
            return new EleEShopMuiseViewHolder(
                    params.activity,
                    params.modelAdapter,
                    params.parent,
                    params.listStyle,
                    params.container,
                    params.boundWidth
            );
        }
    };
}
