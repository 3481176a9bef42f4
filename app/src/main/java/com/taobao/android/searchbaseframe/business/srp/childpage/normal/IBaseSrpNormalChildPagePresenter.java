/*
 * Presenter contract pairing the normal child page view with its widget, adding a data-binding
 * call and a scene-layer height provider setter.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseSrpNormalChildPagePresenter extends IPresenter<IBaseSrpNormalChildPageView, BaseSrpNormalChildPageWidget> {
    void bindData();

    /**
     * The interface sets no order between this call and bindData.
     */
    void setSceneLayerHeightProvider(ISceneLayerHeightProvider provider);
}
