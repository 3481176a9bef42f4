/*
 * A list cell view holder for Muise-rendered search result cells, built through the static CREATOR
 * from a BaseSrpListCellParamPack. It adjusts the base holder so that once mMuiseRender reports
 * rendered(), cell-height setup and the switch back to the placeholder are skipped, leaving a
 * rendered cell's size and render container as they are. A cell whose model holds an
 * "xsearchColspan" key spans the full row whatever the list style. Every method first offers its
 * call to $ipChange and runs its own body only when AndroidInstantRuntime.support declines.
 */
package com.taobao.android.searchbaseframe.eleshop.muise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.xsearchplugin.muise.BaseMuiseCellViewHolder;

public class EleShopMuiseViewHolder extends BaseMuiseCellViewHolder {

    /**
     * Checked at the start of every method; when AndroidInstantRuntime.support accepts it for a
     * method's key, the call goes through ipc$dispatch and that method's own body is not run.
     */
    private static transient IpChange $ipChange;

    public EleShopMuiseViewHolder(@NonNull Activity activity, @NonNull WidgetModelAdapter modelAdapter, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, ViewGroup container, int boundWidth) {
        super(activity, modelAdapter, parent, listStyle, container, boundWidth);
    }


    /**
     * Factory that builds this holder from a parameter pack by passing six of the pack's fields
     * straight to the constructor, in the constructor's parameter order.
     */
    public static final Creator<BaseSrpListCellParamPack, EleShopMuiseViewHolder> CREATOR =
            new Creator<BaseSrpListCellParamPack, EleShopMuiseViewHolder>() {
                private static transient IpChange $ipChange;

                @NonNull
                @Override
                public EleShopMuiseViewHolder create(BaseSrpListCellParamPack param) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "59754")) {
                        // The dispatched result is cast and returned as the holder, so no holder
                        // is built here in that case.
                        return (EleShopMuiseViewHolder) ipChange.ipc$dispatch("59754", new Object[]{this, param});
                    }
                    return new EleShopMuiseViewHolder(param.activity, param.modelAdapter, param.parent, param.listStyle, param.container, param.boundWidth);
                }
            };

    @Override
    protected void setUpPlaceHolderColor(View placeHolderView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59728")) {
            ipChange.ipc$dispatch("59728", new Object[]{this, placeHolderView});
            return;
        }
        // Adds nothing to the base colouring; it only provides the redirect point.
        super.setUpPlaceHolderColor(placeHolderView);
    }

    @Override
    protected void initCellHeight(MuiseBean data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59710")) {
            ipChange.ipc$dispatch("59710", new Object[]{this, data});
            return;
        }
        // A rendered cell keeps whatever height it already has instead of having it set again from
        // data.
        if (mMuiseRender.rendered()) {
            return;
        }
        super.initCellHeight(data);
    }

    @Override
    protected void showPlaceHolderAndHideRenderContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59733")) {
            ipChange.ipc$dispatch("59733", new Object[]{this});
            return;
        }
        // Once rendered, the render container is not hidden again in favour of the placeholder.
        if (mMuiseRender.rendered()) {
            return;
        }
        super.showPlaceHolderAndHideRenderContainer();
    }

    @Override
    protected void showRenderContainerAndHidePlaceHolder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59741")) {
            ipChange.ipc$dispatch("59741", new Object[]{this});
            return;
        }
        // No rendered() check here, since showing the render container is wanted both before and
        // after rendering.
        super.showRenderContainerAndHidePlaceHolder();
    }

    @Override
    protected boolean isFullSpan(ListStyle listStyle, MuiseCellBean muiseCellBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59720")) {
            return ((Boolean) ipChange.ipc$dispatch("59720", new Object[]{this, listStyle, muiseCellBean})).booleanValue();
        }
        // Only the key's presence counts and its value is never read, so a "xsearchColspan" value
        // of 1 still makes the cell full span; muiseCellBean, its mMuiseBean and model are
        // dereferenced without null checks.
        if (muiseCellBean.mMuiseBean.model.containsKey("xsearchColspan")) {
            return true;
        }
        return super.isFullSpan(listStyle, muiseCellBean);
    }
}
